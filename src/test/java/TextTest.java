/*
 * Checks the game's text table and its wrapping. Every id the code uses must have text, and each
 * text must fit its box in the body or title font. assertFits wraps a text with GameConfig.wrap
 * and checks each line's width and the line count. It then rejoins the lines to show that no word
 * was lost.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class TextTest {
    // every number GameConfig, RaceScreen and TrainingScreen ask for, with the id arrays they hold
    private static final int[] USED = {7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
        30, 31, 32, 33, 36, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 58, 59, 60, 61, 62,
        66, 67, 68, 69, 70, 71, 84, 85, 86, 87, 88, 89, 90, 91, 92, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104,
        106, 107, 110, 111, 112, 114, 115, 116, 117, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131,
        132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151};
    // {id, box width, most lines}: messages (168), the two questions (112), play again (80), the lessons (312)
    private static final int[][] BOXES = {{7, 168, 4}, {13, 168, 4}, {16, 168, 4}, {44, 168, 4}, {41, 112, 4},
        {116, 112, 4}, {36, 80, 1}, {106, 312, 4}, {107, 312, 4}};

    @Test
    public void everyNumberTheCodeAsksForHasText() throws Exception {
        final GameConfig canvas = Harness.canvas();
        for (int i = 0; i < USED.length; ++i) {
            // trim makes a text of only spaces fail.
            assertTrue("text " + USED[i], canvas.getText(USED[i]).trim().length() > 0);
        }
        final short[] lessons = canvas.race.lessonTexts;
        for (int i = 0; i < lessons.length; ++i) {
            // Lesson ids come from RaceScreen's lessonTexts rather than a fixed list.
            assertTrue("lesson " + i, canvas.getText(lessons[i]).length() > 0);
        }
    }

    @Test
    public void wrappedTextStaysInItsBox() throws Exception {
        final GameConfig canvas = Harness.canvas();
        for (int i = 0; i < BOXES.length; ++i) {
            assertFits(canvas.getText(BOXES[i][0]), canvas.bodyFont, BOXES[i][1], BOXES[i][2]);
        }
        final short[] lessons = canvas.race.lessonTexts;
        for (int i = 0; i < lessons.length; ++i) {
            assertFits(canvas.getText(lessons[i]), canvas.bodyFont, 312, 4);
        }
        // the title won, one line above the picture
        for (int id = 136; id <= 138; ++id) {
            assertFits(canvas.getText(id), canvas.titleFont, 316, 1);
        }
        // the record's column heads, centred at 136 and 159 and right-aligned at 197, do not run into each other
        final TextFont font = canvas.bodyFont;
        // The centred heads at 136 and 159 are 23 apart, so half of each width must fit within 23.
        // The right-aligned head ends at 197 and takes its whole width to the left, which leaves
        // 38 from 159.
        assertTrue(width(font, canvas, 51) / 2 + width(font, canvas, 52) / 2 < 23);
        assertTrue(width(font, canvas, 52) / 2 + width(font, canvas, 53) < 38);
    }

    @Test
    public void wrapBreaksAtABarAndAtTheLastSpaceThatFits() throws Exception {
        final TextFont font = Harness.canvas().bodyFont;
        // The bar forces a break and is not kept in either line.
        Vector lines = GameConfig.wrap("Jab|Cross, then hook", font, 312);
        assertEquals(2, lines.size());
        assertEquals("Jab", lines.elementAt(0));
        assertEquals("Cross, then hook", lines.elementAt(1));
        // At the width of "Cross, then h", the word "hook" cannot fit, so the break falls at the
        // last space before it.
        lines = GameConfig.wrap("Cross, then hook", font, font.stringWidth("Cross, then h"));
        assertEquals("Cross, then", lines.elementAt(0));
        assertEquals("hook", lines.elementAt(1));
    }

    private static int width(final TextFont font, final GameConfig canvas, final int id) {
        return font.stringWidth(canvas.getText(id));
    }

    // every line within the width, no more lines than the box holds, and no word lost
    private static void assertFits(final String text, final TextFont font, final int width, final int most) {
        final Vector lines = GameConfig.wrap(text, font, width);
        final StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.size(); ++i) {
            final String line = (String)lines.elementAt(i);
            assertTrue(line, font.stringWidth(line) <= width);
            joined.append(i > 0 ? " " : "").append(line);
        }
        assertTrue(text, lines.size() <= most);
        // Rejoining with single spaces must give the text with each bar turned into a space. For
        // example, "Jab|Cross, then hook" wraps to "Jab" and "Cross, then hook", which join as
        // "Jab Cross, then hook". This holds only when wrap drops exactly one space or bar at each
        // break.
        assertEquals(text.replace('|', ' '), joined.toString());
    }
}
