/*
 * startApp builds the GameConfig canvas once, then a SpriteBank over the canvas's gameSprites
 * table, then the race and training screens, which share that one bank, and shows the canvas. A
 * loop thread feeds update the real milliseconds since its last tick, repaints and waits for
 * painting, then sleeps 30 ms. It runs only while the volatile running flag, cleared by pauseApp
 * and destroyApp, stays set.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: makes the canvas, the sprites and the two screens, and ticks the game about 30 times a second. */
public final class GameMIDlet extends MIDlet implements Runnable {
    private GameConfig canvas;
    private volatile boolean running;

    protected void startApp() {
        if (this.canvas == null) {
            this.canvas = new GameConfig(this);
            this.canvas.spriteBank = new SpriteBank(this.canvas.gameSprites);
            // The bank is made before the screens because both constructors take it.
            this.canvas.race = new RaceScreen(this.canvas, this.canvas.spriteBank);
            this.canvas.training = new TrainingScreen(this.canvas, this.canvas.spriteBank);
        }
        Display.getDisplay(this).setCurrent(this.canvas);
        if (!this.running) {
            this.running = true;
            new Thread(this).start();
        }
    }

    protected void pauseApp() {
        this.running = false;
    }

    protected void destroyApp(final boolean unconditional) {
        this.running = false;
    }

    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (this.running) {
            final long now = System.currentTimeMillis();
            this.canvas.update(now - last);
            last = now;
            this.canvas.repaint();
            this.canvas.serviceRepaints();
            try {
                Thread.sleep(30);
            }
            catch (InterruptedException e) {
            }
        }
    }
}
