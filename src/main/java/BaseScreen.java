import javax.microedition.lcdui.Graphics;

/** What the fight and the menus share: the one canvas (under both its names), the state and the loading. */
public abstract class BaseScreen implements Runnable {
    protected final GameConfig GameCanvas;
    protected final GameConfig canvas;
    public int screenId;
    public long stateTime;
    public int loadStep;
    public boolean ready;

    public BaseScreen(final GameConfig gameConfig) {
        this.GameCanvas = gameConfig;
        this.canvas = gameConfig;
    }

    // loads the screen on the loader's thread; the canvas draws the bar from loadStep meanwhile
    public void run() {
        this.ready = false;
        this.loadStep = 0;
        this.loadScene();
    }

    public abstract void loadScene();

    public abstract void unload();

    public abstract void paint(Graphics graphics);

    public abstract void handleInput(int keys, int event);

    public abstract void setState(int state);
}
