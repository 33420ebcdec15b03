/*
 * Each test starts from a GameConfig built through Harness with no save, play mode 1 and
 * pushScreen(2, 13), ticked 30 times, which leaves the training screen on 16. Each press is a key
 * down, one 150 ms update and a key up, so the screen sees the key during a single tick. Private
 * fields are read by reflection. The tests cover the creation budget, ladder moves after a win and
 * a loss, and a save read back by a new canvas.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class CareerTest {
    private GameConfig canvas;

    @Before
    public void newCareer() throws Exception {
        this.canvas = Harness.canvas();
        this.canvas.hasSave = false;
        this.canvas.playMode = 1;
        this.canvas.pushScreen(2, 13);
        Harness.ticked(this.canvas, 30);
    }

    private void press(final int keyCode) {
        this.canvas.keyPressed(keyCode);
        this.canvas.update(150);
        this.canvas.keyReleased(keyCode);
    }

    private static Object field(final Object owner, final String name) throws Exception {
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void creationSpendsExactlyTheBudget() throws Exception {
        assertEquals(16, this.canvas.training.screenId);
        final int right = this.canvas.getKeyCode(Canvas.RIGHT);
        for (int i = 0; i < 40; ++i) {
            press(right);
        }
        assertEquals(105, field(this.canvas.training, "budget"));
        press(-7);
        assertEquals(16, this.canvas.training.screenId);
        // Screen 16 stays after the first -7 while 105 of the budget is unspent. Re-entering state
        // 16 and pressing -7 again spends it down to 0, and only then do further presses move to
        // 17 and 13.
        this.canvas.training.setState(16);
        press(-7);
        assertEquals(0, field(this.canvas.training, "budget"));
        press(-7);
        assertEquals(17, this.canvas.training.screenId);
        press(-7);
        assertEquals(13, this.canvas.training.screenId);
        assertTrue(this.canvas.hasSave);
        assertEquals(GameConfig.defaultName, this.canvas.playerName);
        assertArrayEquals(new int[] {270, 270, 27, 27, 27}, this.canvas.playerStats);
        // A new career's maxLevel of 20 is one past GameTables.lastLevelIndex(), below the bottom
        // boxer.
        assertEquals(20, this.canvas.maxLevel);
    }

    private void fightEnds(final boolean won) throws Exception {
        this.canvas.openScreen(1);
        Harness.ticked(this.canvas, 30);
        final Field focus = RaceScreen.class.getDeclaredField("focusCar");
        focus.setAccessible(true);
        // The outcome is chosen by pointing focusCar at the player's or the AI's car before state
        // 10 runs.
        focus.set(this.canvas.race, field(this.canvas.race, won ? "playerCar" : "aiCar"));
        this.canvas.race.setState(10);
    }

    @Test
    public void aWinTakesTheBeatenRankAndALossDropsOne() throws Exception {
        press(-7);
        press(-7);
        press(-7);
        assertEquals(13, this.canvas.training.screenId);
        final int fire = this.canvas.getKeyCode(Canvas.FIRE);
        press(fire);
        assertEquals(23, this.canvas.training.screenId);
        press(fire);
        assertEquals(18, this.canvas.selectedLevel);
        fightEnds(true);
        // Here a win takes maxLevel from 20 to 19, and the loss that follows puts it back to 20.
        assertEquals(19, this.canvas.maxLevel);
        assertEquals(1, this.canvas.raceWins);
        assertEquals(1000, this.canvas.score);
        fightEnds(false);
        assertEquals(20, this.canvas.maxLevel);
        assertEquals(1, this.canvas.raceLosses);
    }

    @Test
    public void theCareerIsSavedAndReadBack() throws Exception {
        this.canvas.recordResult(30, 300, 250, 25, 30, 0, 17);
        this.canvas.playerName = "Saved Boxer";
        this.canvas.statPairs[2][1] = 9;
        this.canvas.saveProgress();
        final GameConfig again = new GameConfig(Harness.midlet());
        assertTrue(again.hasSave);
        assertEquals("Saved Boxer", again.playerName);
        assertEquals(17, again.maxLevel);
        assertArrayEquals(new int[] {250, 300, 30, 30, 25}, again.playerStats);
        assertEquals(9, again.statPairs[2][1]);
    }
}
