/*
 * Checks sprite data against fixed layout numbers and against what is actually drawn. Frames are
 * drawn onto a black 320 by 240 image, and single pixels are read back. Each SpriteBank is built
 * from the canvas's gameSprites table. A frame must be loaded before drawFrame, and a mirrored
 * draw also needs the mirrored copy loaded.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteTest {
    private static int pixel(final Image image, final int x, final int y) {
        final int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so black reads as 0.
        return rgb[0] & 0xffffff;
    }

    private static Image black() {
        final Image image = Image.createImage(320, 240);
        // A new Graphics draws in black until a colour is set, so this fills the image with 0.
        image.getGraphics().fillRect(0, 0, 320, 240);
        return image;
    }

    @Test
    public void fightLayoutFollowsTheDataFile() throws Exception {
        final int[] table = Harness.canvas().gameSprites;
        final SpriteBank bank = new SpriteBank(Harness.canvas().gameSprites);
        bank.loadFrame(table, 127);
        // the ring scrolls, and a boxer lying at the left rope, (w - 248) / 2 + 40, is whole in the view from x 40
        assertTrue((bank.spriteWidth(127, 0) - 248) / 2 + 40 - bank.spriteWidth(82, 0) / 2 >= 40);
        // the ring floor ends where the apron strips start, the boxers' feet are at y 210
        final int hudTop = 240 - bank.spriteHeight(126, 0) - bank.spriteHeight(132, 0);
        // With 27 taken off, these heights from the data must add up to 196, and hudTop must come
        // to 209.
        assertEquals(196, bank.spriteHeight(97, 0) - 27 + bank.spriteHeight(3, 0) + bank.spriteHeight(127, 0));
        assertEquals(209, hudTop);
        final Image image = black();
        bank.drawFrame(image.getGraphics(), 127, 0, 40, 136, false, false);
        // Frame 127 drawn at (40, 136) must cover (160, 170) but leave (160, 200) black.
        assertTrue(pixel(image, 160, 170) != 0);
        assertEquals(0, pixel(image, 160, 200));
    }

    @Test
    public void twoBoxersDifferAndFaceEachOtherAndReleaseNeedsReload() throws Exception {
        final GameConfig canvas = Harness.canvas();
        final SpriteBank bank = new SpriteBank(Harness.canvas().gameSprites);
        // Table A is loaded without the mirror flag, so only the plain copy exists and a mirrored
        // draw throws.
        bank.frameTable = RaceScreen.frameTableA;
        bank.loadFrame(canvas.gameSprites, 13);
        bank.prepare();
        bank.commit();
        try {
            bank.drawFrame(Image.createImage(64, 120).getGraphics(), 13, 0, 32, 120, false, true);
            fail("the mirrored copy was not loaded");
        }
        catch (NullPointerException e) {
        }
        // The mirror flag is set only while table B is loaded and committed. It is then cleared so
        // that later loads make plain copies.
        bank.mirrored = true;
        bank.frameTable = RaceScreen.frameTableB;
        bank.loadFrame(canvas.gameSprites, 13);
        bank.prepare();
        bank.commit();
        bank.mirrored = false;
        final Image image = black();
        final Graphics g = image.getGraphics();
        // The resource range is loaded before drawing and before configValue is read below.
        bank.loadRange(canvas.resourceTable, 0, canvas.resourceCount);
        bank.drawFrame(g, 13, 0, 100, 210, false, false);
        bank.drawFrame(g, 13, 1, 220, 210, false, true);
        // table A: red gloves, B: blue gloves; each lead glove is on the side facing the other boxer
        assertEquals(bank.configValue(1100), pixel(image, 100 + 15, 113));
        assertEquals(bank.configValue(1101), pixel(image, 220 - 15, 113));
        // The side of each boxer facing away must stay black.
        assertEquals(0, pixel(image, 100 - 15, 113));
        assertEquals(0, pixel(image, 220 + 15, 113));
        // trunks differ
        assertTrue(pixel(image, 100, 210 - 50) != pixel(image, 220, 210 - 50));
        // release drops the frame, so the next draw throws; after loadFrame the same draw
        // succeeds.
        bank.release(13);
        try {
            bank.drawFrame(g, 13, 0, 100, 210, false, false);
            fail("a released sprite was drawn");
        }
        catch (NullPointerException e) {
        }
        bank.loadFrame(canvas.gameSprites, 13);
        bank.drawFrame(g, 13, 0, 100, 210, false, false);
    }

    @Test
    public void oneShotEndsLoopGoesOn() throws Exception {
        Harness.midlet();
        final SpriteBank bank = new SpriteBank(Harness.canvas().gameSprites);
        final Sprite flash = bank.newSprite();
        final Sprite idle = bank.newSprite();
        // The two play calls differ only in the third flag: flash, with false, must stop, while
        // idle, with true, must keep playing. After 200 and then ten steps of 30, flash has had
        // 500 and has stopped, while idle has had 3000 and still plays.
        flash.play(123, true, false);
        idle.play(90, true, true);
        flash.advance(200);
        assertTrue(flash.playing);
        for (int i = 0; i < 10; ++i) {
            flash.advance(30);
            idle.advance(300);
        }
        assertFalse(flash.playing);
        assertTrue(idle.playing);
        // The frame is loaded so that draw has an image to use.
        bank.loadFrame(Harness.canvas().gameSprites, 123);
        flash.draw(Image.createImage(64, 64).getGraphics(), 32, 32);
    }
}
