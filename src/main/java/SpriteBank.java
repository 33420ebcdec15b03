import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/** The numbered sprites of sprites.txt: loaded copies (normal and mirrored, each with its own colours) drawn as blank placeholders. */
public final class SpriteBank {
    // a boxer standing and facing right, one rectangle per part in 32nds of the sprite: colour
    // (0..3 the table's shoes, gloves, trunks, shirt; 4..6 the skin palette), left, top, right, bottom
    private static final int[] figure = {
        4, 13, 0, 20, 6,
        3, 11, 6, 21, 16,
        1, 7, 7, 11, 10,
        2, 11, 16, 21, 21,
        6, 12, 21, 20, 30,
        0, 11, 30, 22, 32,
        1, 21, 6, 26, 9
    };
    public boolean mirrored;
    public int[] frameTable;
    private int[] data;
    // per sprite id, the normal copy then the mirrored one: {record, shoes, gloves, trunks, shirt}, -1 unset
    private final int[][] copies = new int[2 * 153][];
    private int last;
    private int[] pending;
    private static final int[] light = {0xd8a878, 0xc09264, 0xa87c50};
    private int[] palette = light;
    private int paletteAt;
    private int paletteCount = 3;

    // the canvas's table of sprites.txt, needed for sizes before anything is loaded
    public SpriteBank(final int[] table) {
        this.data = table;
    }

    // whitespace-separated integers (0x for hex), '#' starts a comment to the end of the line
    static int[] readTable(final String name) {
        int[] values = new int[256];
        int count = 0;
        try {
            final InputStream in = SpriteBank.class.getResourceAsStream(name);
            int c = in.read();
            while (c != -1) {
                if (c == '#') {
                    while (c != -1 && c != '\n') {
                        c = in.read();
                    }
                }
                else if (c == '-' || c >= '0' && c <= '9') {
                    final StringBuffer token = new StringBuffer();
                    while (c == '-' || c == 'x' || c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F') {
                        token.append((char)c);
                        c = in.read();
                    }
                    final String s = token.toString();
                    if (count == values.length) {
                        final int[] more = new int[2 * count];
                        System.arraycopy(values, 0, more, 0, count);
                        values = more;
                    }
                    values[count++] = s.startsWith("0x") ? Integer.parseInt(s.substring(2), 16) : Integer.parseInt(s);
                }
                else {
                    c = in.read();
                }
            }
            in.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        final int[] table = new int[count];
        System.arraycopy(values, 0, table, 0, count);
        return table;
    }

    // where the record of a sprite or of a numbered value starts
    private int find(final int id) {
        int i = 0;
        while (this.data[i] != id) {
            i += this.data[i] >= 1000 ? 2 : this.data[i + 7] == -2 ? 11 : 8;
        }
        return i;
    }

    int field(final int id, final int field) {
        return this.data[find(id) + field];
    }

    // a copy in the colours its record names
    private int[] fresh(final int at) {
        final int[] copy = {at, -1, -1, -1, -1};
        for (int i = 0; this.data[at + 7] == -2 && i < 3; ++i) {
            if (this.data[at + 8 + i] >= 0) {
                copy[1 + i] = configValue(1100 + this.data[at + 8 + i]);
            }
        }
        return copy;
    }

    public void loadFrame(final int[] table, final int id) {
        this.data = table;
        this.last = id << 1 | (this.mirrored ? 1 : 0);
        if (this.copies[this.last] == null) {
            this.copies[this.last] = fresh(find(id));
        }
    }

    public void release(final int id) {
        this.copies[id << 1] = null;
        this.copies[id << 1 | 1] = null;
    }

    public int spriteWidth(final int id, final int frame) {
        return field(id, 1);
    }

    public int spriteHeight(final int id, final int frame) {
        return field(id, 2);
    }

    // a copy that is not loaded throws NullPointerException
    public void drawFrame(final Graphics g, final int id, final int frame, final int x, final int y, final boolean flip, final boolean mirror) {
        final int[] copy = this.copies[id << 1 | (mirror ? 1 : 0)];
        final int at = copy[0];
        final int w = this.data[at + 1], h = this.data[at + 2], look = this.data[at + 7];
        final int left = x - this.data[at + 3], top = y - this.data[at + 4];
        if (look == -2) {
            for (int i = 0; i < figure.length; i += 5) {
                int x0 = figure[i + 1], y0 = figure[i + 2], x1 = figure[i + 3], y1 = figure[i + 4], s;
                if (w > h) {
                    // lying: the body runs along x
                    s = x0; x0 = y0; y0 = s;
                    s = x1; x1 = y1; y1 = s;
                }
                if (mirror) {
                    s = x0; x0 = 32 - x1; x1 = 32 - s;
                }
                if (flip) {
                    s = y0; y0 = 32 - y1; y1 = 32 - s;
                }
                g.setColor(colour(copy, figure[i]));
                g.fillRect(left + (x0 * w >> 5), top + (y0 * h >> 5), (x1 * w >> 5) - (x0 * w >> 5), (y1 * h >> 5) - (y0 * h >> 5));
            }
            loadRange(light, 0, 3);
            return;
        }
        if (look >= 0) {
            g.setColor(look + frame * 0x0c0c0c);
            g.fillRect(left, top, w, h);
        }
        g.setColor(look >= 0 ? (look >> 1 & 0x7f7f7f) + 0x808080 : look == -3 ? 0x606060 + frame * 0x0f0f0f : 0xc0c0c0);
        g.drawRect(left, top, w - 1, h - 1);
    }

    private int colour(final int[] copy, final int part) {
        if (part >= 4) {
            return this.palette[this.paletteAt + (part - 4) % this.paletteCount];
        }
        if (copy[1 + part] != -1) {
            return copy[1 + part];
        }
        return part == 3 ? colour(copy, 5) : 0x606060;
    }

    // the caller has set the clip
    public void drawSpriteClipped(final Graphics g, final int id, final int frame, final int x, final int y, final boolean flip, final boolean mirror, final boolean clipped) {
        drawFrame(g, id, frame, x, y, flip, mirror);
    }

    // the skin palette for the next boxer figure drawn; the others are light
    public void loadRange(final int[] resourceTable, final int index, final int resourceCount) {
        this.palette = resourceTable;
        this.paletteAt = index * resourceCount;
        this.paletteCount = resourceCount;
    }

    public int configValue(final int id) {
        return field(id, 1);
    }

    // reads frameTable, groups of (slot, kind, colour, part, 0), for the copy loaded last: kind 4 gives
    // the part (0 shoes, 1 gloves, 2 trunks, 3 shirt) colour number 1100 + colour
    public void prepare() {
        this.pending = fresh(this.copies[this.last][0]);
        for (int i = 0; i + 4 < this.frameTable.length; i += 5) {
            if (this.frameTable[i + 1] == 4) {
                this.pending[1 + this.frameTable[i + 3]] = configValue(1100 + this.frameTable[i + 2]);
            }
        }
    }

    public void commit() {
        this.copies[this.last] = this.pending;
    }

    public Sprite newSprite() {
        final Sprite sprite = new Sprite();
        sprite.bank = this;
        return sprite;
    }
}
