/*
 * Drives a whole fight through the headless game. toTheFirstBell opens screen 1 with playMode 0,
 * sides 3 and 4 and car model 0, then ticks until the race reaches state 2. Each test then feeds
 * key presses and 30-unit updates to the canvas. The field helper reads and writes private
 * RaceScreen and Car state through reflection. jab keeps the player at a fixed gap for all of its
 * updates, and until ticks until the screen reaches a wanted state. The tests cover hit and block
 * bookkeeping, a beaten opponent, the player getting up, and the points decision after three
 * rounds.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class FightTest {
    private GameConfig canvas;
    private RaceScreen race;
    private Car player;
    private Car ai;

    private static Field field(final Object owner, final String name) throws Exception {
        // getDeclaredField searches only the owner's own class, so a field declared in a
        // superclass throws NoSuchFieldException; setAccessible lets private fields be read and
        // set.
        final Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Before
    public void toTheFirstBell() throws Exception {
        this.canvas = Harness.canvas();
        this.canvas.playMode = 0;
        this.canvas.selectedLeft = 3;
        this.canvas.selectedRight = 4;
        this.canvas.carModel = 0;
        // The choices are set before the screen opens, and the screen is then ticked until it has
        // loaded.
        this.canvas.openScreen(1);
        Harness.ticked(this.canvas, 30);
        this.race = this.canvas.race;
        this.player = (Car) field(this.race, "playerCar").get(this.race);
        this.ai = (Car) field(this.race, "aiCar").get(this.race);
        until(2, 300);
        // The player's name comes from row 3 of levelNames, the same index given to selectedLeft.
        assertEquals(GameTables.levelNames[3][1], this.player.name);
    }

    private void until(final int state, final int ticks) {
        // The loop stops as soon as the state matches; if the ticks run out first, the assertion
        // below fails the test and reports the state reached.
        for (int i = 0; i < ticks && this.race.screenId != state; ++i) {
            this.canvas.update(30);
        }
        assertEquals(state, this.race.screenId);
    }

    // a jab from 50 px, the fist's whole way out and back
    private void jab() {
        // laneX uses 16 fraction bits, so the gap is 50 << 16 = 3276800. It is set again before
        // every tick because the fight moves the cars.
        this.player.laneX = this.ai.laneX - (50 << 16);
        // Fire is held for one update and then released, so one press gives one punch; 1 + 15 = 16
        // updates of 30 cover it.
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        this.canvas.update(30);
        this.canvas.keyReleased(Canvas.KEY_NUM5);
        for (int i = 0; i < 15; ++i) {
            this.player.laneX = this.ai.laneX - (50 << 16);
            this.canvas.update(30);
        }
    }

    @Test
    public void aJabLandsOrIsBlockedAndTheNumbersFollow() throws Exception {
        boolean landed = false;
        boolean blocked = false;
        // Jabs continue until both a hit and a block have been seen, 200 tries pass, or the screen
        // leaves state 2.
        for (int i = 0; i < 200 && !(landed && blocked) && this.race.screenId == 2; ++i) {
            // A landed jab must lower the AI's currentSpeed and raise its progress; a block must
            // leave progress unchanged.
            final int health = this.ai.currentSpeed();
            final int lost = this.ai.progress;
            final int hits = this.player.stat(0, 0);
            final int blocks = field(this.player, "blocks").getInt(this.player);
            jab();
            if (this.player.stat(0, 0) > hits) {
                landed = true;
                assertTrue(this.ai.currentSpeed() < health);
                assertTrue(this.ai.progress > lost);
            }
            else if (field(this.player, "blocks").getInt(this.player) > blocks) {
                blocked = true;
                assertTrue(this.ai.currentSpeed() >= health);
                assertEquals(lost, this.ai.progress);
            }
        }
        assertTrue(landed && blocked);
        assertTrue(this.ai.trailingSpeed() < this.ai.maxSpeed());
        final int[][] table = new int[6][2];
        this.player.recordTimes(table);
        // recordTimes copies the player's stats into row 0 of the table. stat(0, 4) must be the
        // whole-number percentage of column 0 over column 1; for example, 3 of 7 gives 300 / 7 =
        // 42.
        assertEquals(this.player.stat(0, 0), table[0][0]);
        assertEquals(this.player.stat(0, 1), table[0][1]);
        assertEquals(table[0][0] * 100 / table[0][1], this.player.stat(0, 4));
    }

    @Test
    public void aBeatenOpponentStaysDownForTheCount() throws Exception {
        // Health and its cap are lowered to 256 so repeated jabs can finish the AI within 200
        // tries.
        field(this.ai, "health").setInt(this.ai, 256);
        field(this.ai, "healthCap").setInt(this.ai, 256);
        for (int i = 0; i < 200 && this.race.screenId == 2; ++i) {
            jab();
        }
        assertEquals(1, this.ai.raceCount);
        // After the fall the screen must pass state 4 within 100 updates and reach state 10 within
        // 400.
        until(4, 100);
        until(10, 400);
        assertSame(this.player, field(this.race, "focusCar").get(this.race));
        assertEquals(23, this.player.mode);
        assertTrue(this.ai.isFinished());
    }

    @Test
    public void theFallenPlayerGetsUpBySteeringTheTargetHome() throws Exception {
        // Here the player's health is lowered, and the gap is held until the player is finished.
        field(this.player, "health").setInt(this.player, 256);
        for (int i = 0; i < 3000 && !this.player.isFinished(); ++i) {
            this.player.laneX = this.ai.laneX - (50 << 16);
            this.canvas.update(30);
        }
        until(4, 100);
        final int[] keys = {Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM2, Canvas.KEY_NUM8};
        for (int i = 0; i < 360 && this.race.screenId == 4; ++i) {
            // Subtraction binds tighter than >>, so this is (centerX - targetX) >> 16. The
            // arithmetic shift rounds down, so a gap of -0x8000 gives -1 and still presses a key,
            // while +0x8000 gives 0.
            final int dx = field(this.race, "centerX").getInt(this.race) - field(this.race, "targetX").getInt(this.race) >> 16;
            final int dy = field(this.race, "centerY").getInt(this.race) - field(this.race, "targetY").getInt(this.race) >> 16;
            // All four keys are released each tick so that only the directions still needed stay
            // pressed.
            for (int k = 0; k < 4; ++k) {
                this.canvas.keyReleased(keys[k]);
            }
            if (dx != 0) {
                // A negative dx presses keys[0] and a positive one keys[1]; dy picks keys[2] or
                // keys[3] the same way.
                this.canvas.keyPressed(keys[dx < 0 ? 0 : 1]);
            }
            if (dy != 0) {
                this.canvas.keyPressed(keys[dy < 0 ? 2 : 3]);
            }
            this.canvas.update(30);
        }
        for (int k = 0; k < 4; ++k) {
            this.canvas.keyReleased(keys[k]);
        }
        until(2, 60);
        assertFalse(this.player.isFinished());
        assertEquals(1, this.player.raceCount);
        assertTrue(this.player.currentSpeed() > 0);
    }

    @Test
    public void afterTheLastBellThePointsDecide() throws Exception {
        final Field clock = field(this.race, "remainingTime");
        int won = 0;
        for (int round = 0; round < 3; ++round) {
            // Each round must start with zero progress on both sides.
            until(2, 300);
            assertEquals(0, this.player.progress);
            assertEquals(0, this.ai.progress);
            // The clock is cut to 2000 so the round ends soon. Four jabs make 4 × 16 × 30 = 1920
            // of updates, and until(6, 200) ticks the rest.
            clock.setLong(this.race, 2000L);
            for (int i = 0; i < 4 && this.race.screenId == 2; ++i) {
                jab();
            }
            until(6, 200);
            // Progress rises on the side that is hit, so the player takes a round when hit no more
            // often than the AI, ties included.
            won += this.player.progress <= this.ai.progress ? 1 : 0;
        }
        until(10, 200);
        assertEquals(won, field(this.race, "playerWins").getByte(this.race));
        // Winning two of the three rounds decides which car is in focus.
        assertSame(won >= 2 ? this.player : this.ai, field(this.race, "focusCar").get(this.race));
        // Each fire press moves the result screens on: state 10 goes to 11, then 11 to 23.
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        this.canvas.update(30);
        this.canvas.keyReleased(Canvas.KEY_NUM5);
        assertEquals(11, this.race.screenId);
        this.canvas.keyPressed(Canvas.KEY_NUM5);
        this.canvas.update(30);
        this.canvas.keyReleased(Canvas.KEY_NUM5);
        assertEquals(23, this.race.screenId);
    }
}
