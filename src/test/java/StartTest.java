/*
 * Starts the game and checks that the canvas holds both screens. It then checks that fire on the
 * menu opens the training screen in state 7, and that key -7 moves it on to state 8.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void startMakesCanvasAndScreensAndKeysReachTheScreen() throws Exception {
        final GameConfig canvas = Harness.canvas();
        assertNotNull(canvas.race);
        assertNotNull(canvas.training);
        canvas.openScreen(0);
        Harness.ticked(canvas, 30);
        assertTrue(canvas.hasMenu());
        canvas.keyPressed(canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
        Harness.ticked(canvas, 30);
        assertSame(canvas.training, Harness.current(canvas));
        assertEquals(7, canvas.training.screenId);
        canvas.keyPressed(-7);
        canvas.update(30);
        assertEquals(8, canvas.training.screenId);
    }
}
