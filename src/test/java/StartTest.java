import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void startMakesCanvasAndScreensAndKeysReachTheScreen() throws Exception {
        final GameConfig canvas = Harness.midlet().canvas();
        assertNotNull(canvas.race);
        assertNotNull(canvas.training);
        assertTrue(canvas.hasMenu());
        canvas.keyPressed(canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
        Harness.ticked(canvas, 30);
        assertSame(canvas.training, canvas.currentScreen());
        assertEquals(7, canvas.training.screenId);
    }
}
