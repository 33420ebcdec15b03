import javax.microedition.lcdui.Graphics;

public final class SpriteBank {
    public boolean mirrored;
    public int[] frameTable;

    static int[] readTable(final String name) {
        return new int[0];
    }

    public void loadFrame(final int[] table, final int id) {
    }

    public void release(final int id) {
    }

    public int spriteWidth(final int id, final int frame) {
        return 1;
    }

    public int spriteHeight(final int id, final int frame) {
        return 1;
    }

    public void drawFrame(final Graphics g, final int id, final int frame, final int x, final int y, final boolean flip, final boolean mirror) {
    }

    public void drawSpriteClipped(final Graphics g, final int id, final int frame, final int x, final int y, final boolean flip, final boolean mirror, final boolean clipped) {
    }

    public void loadRange(final int[] resourceTable, final int index, final int resourceCount) {
    }

    public int configValue(final int id) {
        return 0;
    }

    public void prepare() {
    }

    public void commit() {
    }

    public Sprite newSprite() {
        return new Sprite();
    }
}
