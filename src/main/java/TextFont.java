import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The game's text face over the phone's own Font (no bitmap font art exists). */
public final class TextFont {
    private final Font face;
    private final int color;
    public final int height;
    public final int lineHeight;
    public final int spacing;

    public TextFont(final int style, final int size, final int color) {
        this.face = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
        this.color = color;
        this.height = this.face.getHeight();
        this.lineHeight = this.height + 1;
        this.spacing = 0;
    }

    // anchors as Graphics has them; VCENTER, which drawString refuses, centres the line on y
    public void drawText(final Graphics g, final String s, final int x, int y, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            anchor &= ~Graphics.VCENTER;
            y -= this.height >> 1;
        }
        if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
            anchor |= Graphics.TOP;
        }
        if ((anchor & (Graphics.HCENTER | Graphics.RIGHT)) == 0) {
            anchor |= Graphics.LEFT;
        }
        g.setFont(this.face);
        g.setColor(this.color);
        g.drawString(s, x, y, anchor);
    }

    public int stringWidth(final String s) {
        return this.face.stringWidth(s);
    }

    public int charWidth(final char c) {
        return this.face.charWidth(c);
    }
}
