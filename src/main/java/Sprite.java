import javax.microedition.lcdui.Graphics;

public final class Sprite {
    public boolean playing;

    public void play(final int id, final boolean visible, final boolean loop) {
    }

    public void advance(final int ms) {
    }

    public void draw(final Graphics g, final int x, final int y) {
    }
}
