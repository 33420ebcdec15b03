/*
 * Checks that each main-menu row leads to its own screen, and that the pause menu and the
 * end-of-fight popup lead back to the menu. Every test starts from screen 0, ticked until ready.
 * choose moves the highlight down row times from the top and then presses fire.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class ModesTest {
    private GameConfig canvas;

    @Before
    public void toMainMenu() throws Exception {
        this.canvas = Harness.canvas();
        this.canvas.openScreen(0);
        Harness.ticked(this.canvas, 30);
    }

    // picks the main menu's row and presses fire
    private void choose(final int row) throws Exception {
        // This relies on the highlight starting at row 0 after toMainMenu.
        for (int i = 0; i < row; ++i) {
            this.canvas.keyPressed(this.canvas.getKeyCode(javax.microedition.lcdui.Canvas.DOWN));
        }
        this.canvas.keyPressed(this.canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
        Harness.ticked(this.canvas, 30);
    }

    @Test
    public void eachModeOpensItsFirstScreen() throws Exception {
        choose(1);
        assertTrue(this.canvas.isTimed());
        assertEquals(46, this.canvas.training.screenId);
        // The menu is reopened so that row 2 is counted from the top again.
        toMainMenu();
        choose(2);
        assertTrue(this.canvas.isSolo());
        assertSame(this.canvas.race, Harness.current(this.canvas));
        assertEquals(22, this.canvas.race.screenId);
        // One 2100 update moves the solo race from state 22 on to 21.
        Harness.ticked(this.canvas, 2100);
        assertEquals(21, this.canvas.race.screenId);
    }

    @Test
    public void pauseMenuStopsTheScreenAndGoesOnOrQuits() throws Exception {
        choose(0);
        assertEquals(7, this.canvas.training.screenId);
        this.canvas.keyPressed(-6);
        this.canvas.update(30);
        assertTrue(this.canvas.hasMenu());
        // With the pause menu open, right and then fire close it and leave the training screen in
        // state 7.
        this.canvas.keyPressed(this.canvas.getKeyCode(javax.microedition.lcdui.Canvas.RIGHT));
        this.canvas.update(30);
        this.canvas.keyPressed(this.canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
        assertFalse(this.canvas.hasMenu());
        assertEquals(7, this.canvas.training.screenId);
        this.canvas.keyPressed(-6);
        this.canvas.update(30);
        // Down and then fire leave for the main menu: no screen is current and menuIndex is back
        // at 0.
        this.canvas.keyPressed(this.canvas.getKeyCode(javax.microedition.lcdui.Canvas.DOWN));
        this.canvas.keyPressed(this.canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
        Harness.ticked(this.canvas, 30);
        assertNull(Harness.current(this.canvas));
        assertEquals(0, this.canvas.menuIndex);
    }

    @Test
    public void afterAFightTheMessageLeadsBackToItsMenu() throws Exception {
        this.canvas.playMode = 0;
        this.canvas.openScreen(1);
        Harness.ticked(this.canvas, 30);
        final Field dialog = RaceScreen.class.getDeclaredField("dialogTextId");
        dialog.setAccessible(true);
        // The dialog text id is set through reflection before setState(17), which must then show a
        // popup; key -7 closes it and returns to the main menu.
        dialog.setInt(this.canvas.race, 7);
        this.canvas.race.setState(17);
        assertTrue(this.canvas.hasPopup());
        this.canvas.keyPressed(-7);
        Harness.ticked(this.canvas, 30);
        assertNull(Harness.current(this.canvas));
        assertEquals(0, this.canvas.menuIndex);
    }
}
