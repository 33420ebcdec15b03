import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game once in MicroEmulator's headless device, with the MIDlet's own loop stopped so a test ticks it. */
public final class Harness {
    private static GameMIDlet midlet;

    public static synchronized GameMIDlet midlet() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "320", "240", "--appclassloader", "system", "GameMIDlet"});
                }
            }).start();
            for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet); ++i) {
                Thread.sleep(50);
            }
            midlet = (GameMIDlet)MIDletBridge.getCurrentMIDlet();
            while (!(Display.getDisplay(midlet).getCurrent() instanceof GameConfig)) {
                Thread.sleep(20);
            }
            midlet.pauseApp();
            Thread.sleep(100);
        }
        return midlet;
    }

    public static GameConfig canvas() throws Exception {
        return (GameConfig)Display.getDisplay(midlet()).getCurrent();
    }

    // the screen the canvas shows, null for the main menu
    public static BaseScreen current(final GameConfig canvas) throws Exception {
        final Field field = GameConfig.class.getDeclaredField("current");
        field.setAccessible(true);
        return (BaseScreen)field.get(canvas);
    }

    // ticks the game until the screen has loaded
    public static GameConfig ticked(final GameConfig canvas, final int ms) throws Exception {
        canvas.update(ms);
        for (int i = 0; i < 400 && current(canvas) != null && !current(canvas).ready; ++i) {
            Thread.sleep(10);
        }
        canvas.update(ms);
        return canvas;
    }
}
