/*
 * A Sprite needs its bank, which newSprite sets, and a call to play before advance. advance reads
 * the record's field 6 as milliseconds per frame and field 5 as the frame count, and draw paints
 * the current frame unflipped and unmirrored.
 */
import javax.microedition.lcdui.Graphics;

/** One running animation of a bank's sprite; a one-shot stops on its last frame with playing false. */
public final class Sprite {
    public boolean playing;
    SpriteBank bank;
    private int id;
    private int frame;
    private int time;
    private boolean visible;
    private boolean loop;

    public void play(final int id, final boolean visible, final boolean loop) {
        this.id = id;
        this.visible = visible;
        this.loop = loop;
        this.frame = 0;
        this.time = 0;
        this.playing = true;
    }

    public void advance(final int ms) {
        final int step = this.playing ? this.bank.field(this.id, 6) : 0;
        if (step == 0) {
            return;
        }
        final int frames = this.bank.field(this.id, 5);
        this.time += ms;
        // With a step of 100 and 3 frames, advance(250) moves to frame 2 with 50 ms left; a
        // one-shot then stops on frame 2, with playing false, once 50 more arrive.
        while (this.playing && this.time >= step) {
            this.time -= step;
            if (++this.frame == frames) {
                this.frame = this.loop ? 0 : frames - 1;
                this.playing = this.loop;
            }
        }
    }

    public void draw(final Graphics g, final int x, final int y) {
        if (this.visible) {
            this.bank.drawFrame(g, this.id, this.frame, x, y, false, false);
        }
    }
}
