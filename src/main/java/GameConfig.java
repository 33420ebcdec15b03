import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

/** The game's one canvas: input, screens, menus, text, sound and the career that both screens share. */
public final class GameConfig extends Canvas {
    public static final int[] statIcons = {22, 23, 24, 25, 26};
    public static int textLayout;
    public static String defaultName = "";
    private static final Random random = new Random();
    // soft key events and the text of each label
    private static final int[] eventIds = {2, 4, 8, 16, 32, 64, 256, 1024, 2048};
    private static final int[] eventTexts = {8, 9, 10, 11, 12, 14, 15, 17, 18};
    // the main menu (Exhibition, Career, Tutorial, Exit) and the pause menu (Continue, Quit)
    private static final int[][] menuItems = {{20, 21, 27, 28}, {30, 31}};
    private static final int[] menuTitles = {19, 29};
    // what openScreen and pushScreen open
    private static final int MENU = 0;
    private static final int FIGHT = 1;
    private static final int TRAINING = 2;

    public boolean stopped;
    public int[] gameSprites;
    public int[] resourceTable;
    public int resourceCount;
    public TextFont bodyFont;
    public TextFont titleFont;
    public TextFont smallFont;
    public boolean compactHud;
    public String subtitle = "";
    public String separator = "0";
    public int palette0 = 0, palette1 = 1, palette2 = 2, palette3 = 3, palette4 = 4;
    public int palette5 = 5, palette6 = 6, palette7 = 7, palette8 = 8, palette9 = 9;
    public int soloSprite = 10;
    public int timedSprite = 11;
    public int playMode;
    public int keyMode;
    public int menuMode;
    public int menuIndex = -1;
    public int menuSubIndex = -1;
    // the fight that is set up: boxers, venue
    public int selectedLeft;
    public int selectedRight = 1;
    public int carModel;
    // the career
    public boolean hasSave;
    public String playerName = "";
    public int nameLength;
    public int[] playerStats = new int[5];
    public int difficulty;
    public int maxLevel;
    public int lastLevel;
    public int selectedLevel;
    public int attemptLimit;
    public int reward;
    public boolean levelPicked;
    public boolean bonusClaimed = true;
    public int bonusCount;
    public int score;
    public int raceWins;
    public int raceLosses;
    public int matchWins;
    public int bestTime;
    public int bestLaps;
    public int[][] statPairs = new int[6][2];
    public boolean newBest;
    public boolean pendingRace;
    public boolean dirty;

    private final GameMIDlet midlet;
    public SpriteBank spriteBank;
    public RaceScreen race;
    public TrainingScreen training;
    private BaseScreen current;
    private Thread loader;
    private int requestedScreen = -1;
    private int requestedState = -1;
    private int pendingState = -1;
    private String[] texts;
    private int keys;
    private int latched;
    private int event;
    private int leftEvent = -1;
    private int rightEvent = -1;
    private int popupText = -1;
    private boolean overlay;
    private int round;
    private Vector hudLines = new Vector();
    private int hudWidth;

    public GameConfig(final GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        this.texts = readLines("/text.txt");
        defaultName = getText(49);
        this.bodyFont = new TextFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xffffff);
        this.titleFont = new TextFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xffcb1a);
        this.smallFont = new TextFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xd01010);
        this.gameSprites = SpriteBank.readTable("/sprites.txt");
        this.resourceTable = SpriteBank.readTable("/palettes.txt");
        this.resourceCount = 3;
        loadProgress();
        openMenu(MENU);
    }

    // ---- text

    static String[] readLines(final String name) {
        final Vector lines = new Vector();
        try {
            final InputStream in = GameConfig.class.getResourceAsStream(name);
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                bytes.write(c);
            }
            in.close();
            final String all = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            for (int i = 0; i <= all.length(); ++i) {
                if (i == all.length() || all.charAt(i) == '\n') {
                    String line = all.substring(start, i);
                    if (line.endsWith("\r")) {
                        line = line.substring(0, line.length() - 1);
                    }
                    if (i < all.length() || line.length() > 0) {
                        lines.addElement(line);
                    }
                    start = i + 1;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        final String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public String getText(final int id) {
        if (id < 0 || id >= this.texts.length) {
            return "";
        }
        return this.texts[id];
    }

    public void drawTextId(final Graphics g, final int id, final TextFont font, final int x, final int y, final int anchor) {
        if (id >= 0) {
            font.drawText(g, getText(id), x, y, anchor);
        }
    }

    // breaks a text into lines no wider than width
    public static Vector wrap(final String text, final TextFont font, final int width) {
        final Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int lastSpace = -1;
            while (end < text.length() && text.charAt(end) != '|' && font.stringWidth(text.substring(start, end + 1)) <= width) {
                if (text.charAt(end) == ' ') {
                    lastSpace = end;
                }
                ++end;
            }
            if (end < text.length() && text.charAt(end) != '|' && lastSpace > start) {
                end = lastSpace;
            }
            if (end == start && text.charAt(end) != '|') {
                ++end;
            }
            lines.addElement(text.substring(start, end).trim());
            start = end;
            if (start < text.length() && (text.charAt(start) == ' ' || text.charAt(start) == '|')) {
                ++start;
            }
        }
        return lines;
    }

    public void setHudText(final int id, final TextFont font, final int width) {
        this.hudLines = wrap(getText(id), font, width);
        this.hudWidth = width;
    }

    public void drawTextBox(final Graphics g, final int id, final TextFont font, final int width, final int lineHeight, final int x, final int y, final int anchor) {
        final Vector lines = wrap(getText(id), font, width);
        for (int i = 0; i < lines.size(); ++i) {
            font.drawText(g, (String)lines.elementAt(i), x, y + i * lineHeight, anchor);
        }
    }

    // the text that setHudText prepared, in a framed box at x (y -1: centred)
    public void drawOverlay(final Graphics g, final char style, final int x, int y, final int[] items, final int selected, final int id) {
        final int height = this.hudLines.size() * this.bodyFont.lineHeight + 12;
        if (y < 0) {
            y = (getHeight() - height) >> 1;
        }
        drawPanel(g, x, y, this.hudWidth + 12, height, 3, style);
        for (int i = 0; i < this.hudLines.size(); ++i) {
            this.bodyFont.drawText(g, (String)this.hudLines.elementAt(i), x + 6, y + 6 + i * this.bodyFont.lineHeight, 20);
        }
    }

    public void drawPanel(final Graphics g, final int x, final int y, final int width, final int height, final int border, final int style) {
        g.setColor(0xf08e0e);
        g.fillRect(x, y, width, height);
        g.setColor(0xffcb1a);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
        g.setColor(0);
        g.fillRect(x + border, y + border, width - 2 * border, height - 2 * border);
    }

    public void drawHeader(final Graphics g, final int y, final int height) {
        g.setColor(0x2d2018);
        g.fillRect(0, y, getWidth(), height);
        g.setColor(0xc18561);
        g.drawLine(0, y + height, getWidth(), y + height);
    }

    // the highlighted row
    public void drawIcon(final Graphics g, final int x, final int y, final int width, final int frame) {
        final int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(x, y, width, this.spriteBank.spriteHeight(100, frame));
        this.spriteBank.drawFrame(g, 100, frame, x, y, false, false);
        g.setClip(cx, cy, cw, ch);
    }

    public String getDifficultyName() {
        return getText(146 + (this.difficulty < 2 ? this.difficulty : 2));
    }

    // ---- modes

    public boolean isTimed() {
        return this.playMode == 1;
    }

    public boolean isSolo() {
        return this.playMode == 2;
    }

    public byte lapCount() {
        return 3;
    }

    public boolean isRaceReady() {
        return !hasMenu() && !hasPopup();
    }

    public void beginRun() {
        this.round = 0;
        this.matchWins = 0;
        this.overlay = false;
    }

    public void resetRun() {
        this.overlay = false;
    }

    // the title is won: the line under the new champion heading names the circuit
    public void endRun() {
        this.subtitle = getDifficultyName();
    }

    public void nextRace() {
        ++this.round;
        this.overlay = true;
    }

    public boolean hasOverlay() {
        return this.overlay;
    }

    public boolean hasMenu() {
        return this.menuIndex != -1;
    }

    public boolean hasPopup() {
        return this.popupText != -1;
    }

    public boolean isComplete() {
        return this.hasSave && this.difficulty >= 3;
    }

    public void onOutOfMemory() {
        this.requestedScreen = MENU;
    }

    // ---- screens

    public void openScreen(final int screen) {
        pushScreen(screen, -1);
    }

    public void pushScreen(final int screen, final int state) {
        this.requestedScreen = screen;
        this.requestedState = state;
    }

    // the screen under the menu that is open
    public void showScreen(final int state) {
        this.training.setState(state);
    }

    public void goBack() {
        openMenu(1);
    }

    public void refreshView() {
        repaint();
    }

    private void openMenu(final int menu) {
        this.menuIndex = menu;
        this.menuSubIndex = 0;
        clearInput();
        repaint();
    }

    private void closeMenu() {
        this.menuIndex = -1;
        this.menuSubIndex = -1;
        clearInput();
        if (this.current == this.training) {
            this.training.resume();
        }
        else if (this.current == this.race) {
            this.race.requestRepaint();
        }
    }

    public void showMessage(final int index, final int id) {
        this.popupText = id;
        this.menuSubIndex = index;
        clearInput();
    }

    public void showPrompt(final int index) {
        this.menuSubIndex = index;
        leaveFight();
    }

    // after a fight: the career menu for a career, else the main menu
    private void leaveFight() {
        this.popupText = -1;
        this.menuSubIndex = -1;
        if (isTimed() && this.hasSave) {
            pushScreen(TRAINING, 13);
        }
        else {
            this.requestedScreen = MENU;
        }
    }

    private void start(final BaseScreen screen, final int state) {
        leave();
        this.current = screen;
        this.pendingState = state;
        this.leftEvent = -1;
        this.rightEvent = -1;
        screen.ready = false;
        screen.loadStep = 0;
        this.loader = new Thread(screen);
        this.loader.start();
    }

    private void leave() {
        if (this.current != null) {
            this.stopped = true;
            try {
                this.loader.join();
            }
            catch (InterruptedException e) {
            }
            if (this.current.ready) {
                this.current.unload();
            }
            this.current.ready = false;
            this.stopped = false;
            this.current = null;
        }
        this.popupText = -1;
        this.menuIndex = -1;
        this.menuSubIndex = -1;
        stopSounds();
    }

    // one tick of the game, from the MIDlet's thread
    public synchronized void update(final long ms) {
        if (this.requestedScreen != -1) {
            final int screen = this.requestedScreen;
            this.requestedScreen = -1;
            if (screen == FIGHT) {
                start(this.race, -1);
            }
            else if (screen == MENU) {
                leave();
                openMenu(MENU);
            }
            else {
                start(this.training, this.requestedState);
            }
        }
        if (this.current == null || !this.current.ready) {
            return;
        }
        if (this.pendingState != -1) {
            final int state = this.pendingState;
            this.pendingState = -1;
            this.current.setState(state);
        }
        if (hasMenu() || hasPopup()) {
            return;
        }
        this.current.handleInput(this.keys | this.latched, this.event);
        this.latched = 0;
        this.event = 0;
        if (this.current == this.race) {
            this.race.updateRace(ms);
        }
        else {
            this.training.tick(ms);
        }
    }

    // ---- input

    public void clearInput() {
        this.keys = 0;
        this.latched = 0;
        this.event = 0;
    }

    public void consumeInput(final int mask) {
        this.keys &= ~mask;
        this.latched &= ~mask;
    }

    public void postEvent(final int left, final int right) {
        this.leftEvent = left;
        this.rightEvent = right;
        repaint();
    }

    public void clearSelection() {
        this.selectedLeft = 0;
        this.selectedRight = 0;
        this.carModel = 0;
    }

    private int keyBit(final int keyCode) {
        switch (keyCode) {
            case KEY_NUM2: return 0x2000;
            case KEY_NUM4: return 0x8000;
            case KEY_NUM5: return 0x1000;
            case KEY_NUM6: return 0x10000;
            case KEY_NUM8: return 0x4000;
        }
        int action = 0;
        try {
            action = getGameAction(keyCode);
        }
        catch (IllegalArgumentException e) {
        }
        switch (action) {
            case UP: return 0x4;
            case DOWN: return 0x100;
            case LEFT: return 0x10;
            case RIGHT: return 0x40;
            case FIRE: return 0x20;
        }
        return 0;
    }

    protected synchronized void keyPressed(final int keyCode) {
        int soft = 0;
        if (keyCode == -6 || keyCode == -7) {
            soft = softEvent(keyCode == -6);
        }
        if (hasPopup()) {
            if (soft == 2 || (keyBit(keyCode) & 0x1020) != 0) {
                leaveFight();
            }
            return;
        }
        if (hasMenu()) {
            menuKey(keyBit(keyCode), soft);
            return;
        }
        if (soft > 0) {
            this.event = soft;
        }
        final int bit = keyBit(keyCode);
        this.keys |= bit;
        this.latched |= bit;
    }

    protected synchronized void keyRepeated(final int keyCode) {
        if (!hasMenu() && !hasPopup()) {
            this.keys |= keyBit(keyCode);
        }
        else if (hasMenu()) {
            menuKey(keyBit(keyCode), 0);
        }
    }

    protected synchronized void keyReleased(final int keyCode) {
        this.keys &= ~keyBit(keyCode);
    }

    private void menuKey(final int bit, final int soft) {
        final int count = menuItems[this.menuIndex].length;
        if ((bit & 0x2004) != 0) {
            this.menuSubIndex = (this.menuSubIndex + count - 1) % count;
        }
        else if ((bit & 0x4100) != 0) {
            this.menuSubIndex = (this.menuSubIndex + 1) % count;
        }
        else if (soft == 64 && this.menuIndex == 1) {
            closeMenu();
        }
        else if ((bit & 0x1020) != 0 || soft == 4) {
            choose(menuItems[this.menuIndex][this.menuSubIndex]);
        }
        repaint();
    }

    private void choose(final int item) {
        switch (item) {
            case 20:
            case 21:
            case 27:
                this.playMode = item == 20 ? 0 : item == 21 ? 1 : 2;
                this.menuIndex = -1;
                this.menuSubIndex = -1;
                if (item == 27) {
                    openScreen(FIGHT);
                }
                else {
                    pushScreen(TRAINING, item == 20 ? 7 : 46);
                }
                break;
            case 28:
                this.midlet.quit();
                break;
            case 30:
                closeMenu();
                break;
            case 31:
                this.requestedScreen = MENU;
                break;
        }
    }

    // ---- painting

    protected synchronized void paint(final Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        if (this.current == null) {
            g.setColor(0x550000);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        else if (!this.current.ready) {
            paintLoading(g);
            return;
        }
        else {
            this.current.paint(g);
            g.setClip(0, 0, getWidth(), getHeight());
        }
        if (hasMenu() || hasPopup()) {
            drawOverlay(g);
        }
        paintSoftKeys(g);
    }

    private void paintLoading(final Graphics g) {
        final int width = getWidth() - 80;
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        drawTextId(g, 33, this.bodyFont, getWidth() >> 1, (getHeight() >> 1) - 20, 17);
        g.setColor(0xf08e0e);
        g.drawRect(40, getHeight() >> 1, width, 8);
        g.fillRect(40, getHeight() >> 1, width * this.current.loadStep / 100, 8);
    }

    private void paintSoftKeys(final Graphics g) {
        final int height = this.spriteBank.spriteHeight(132, 0);
        final int y = getHeight() - height;
        g.setColor(0x2d2018);
        g.fillRect(0, y, getWidth(), height);
        drawTextId(g, label(softEvent(true)), this.bodyFont, 4, y + (height >> 1), 6);
        drawTextId(g, label(softEvent(false)), this.bodyFont, getWidth() - 4, y + (height >> 1), 10);
    }

    // the event of a soft key: a message has OK, a menu Select (and Menu to close the pause menu)
    private int softEvent(final boolean left) {
        if (hasPopup()) {
            return left ? -1 : 2;
        }
        if (hasMenu()) {
            return left ? (this.menuIndex == 1 ? 64 : -1) : 4;
        }
        return left ? this.leftEvent : this.rightEvent;
    }

    private static int label(final int event) {
        for (int i = 0; i < eventIds.length; ++i) {
            if (eventIds[i] == event) {
                return eventTexts[i];
            }
        }
        return -1;
    }

    // what is drawn over a screen: the open menu, a message, or the rest between rounds
    public void drawOverlay(final Graphics g) {
        final int width = 180;
        final int x = (getWidth() - width) >> 1;
        if (hasPopup()) {
            setHudText(this.popupText, this.bodyFont, width - 12);
            drawOverlay(g, '\u0001', x, -1, null, 0, this.popupText);
        }
        else if (hasMenu()) {
            final int[] items = menuItems[this.menuIndex];
            final int row = this.bodyFont.lineHeight + 6;
            final int height = (items.length + 1) * row + 16;
            final int y = (getHeight() - height) >> 1;
            drawPanel(g, x, y, width, height, 3, 1);
            drawTextId(g, menuTitles[this.menuIndex], this.titleFont, getWidth() >> 1, y + 6, 17);
            for (int i = 0; i < items.length; ++i) {
                final int rowY = y + 8 + (i + 1) * row;
                if (i == this.menuSubIndex) {
                    g.setColor(0x9f0002);
                    g.fillRect(x + 6, rowY - 2, width - 12, row);
                }
                drawTextId(g, items[i], this.bodyFont, getWidth() >> 1, rowY, 17);
            }
        }
        else if (this.overlay) {
            final String text = getText(50) + this.round;
            final int w = this.bodyFont.stringWidth(text) + 24;
            drawPanel(g, (getWidth() - w) >> 1, 60, w, this.bodyFont.height + 14, 3, 1);
            this.bodyFont.drawText(g, text, getWidth() >> 1, 67, 17);
        }
    }

    // ---- sound

    // rings the bell: slot 0 at the start and the end of a round
    public static void setSlot(final int slot) {
        try {
            Manager.playTone(84 + slot, 900, 80);
        }
        catch (Exception e) {
        }
    }

    public void playSound(final int sound) {
        try {
            Manager.playTone(84, 60, 60);
        }
        catch (Exception e) {
        }
    }

    // a tone, once started, plays to its end
    public void stopSounds() {
    }

    public static int randomInt(final int lo, final int hi) {
        return lo + Math.abs(random.nextInt() % (hi - lo + 1));
    }

    // ---- career

    public void recordResult(final int power, final int stamina, final int health, final int speed, final int defence, final int last, final int level) {
        this.playerStats[0] = health;
        this.playerStats[1] = stamina;
        this.playerStats[2] = power;
        this.playerStats[3] = defence;
        this.playerStats[4] = speed;
        this.lastLevel = last;
        this.maxLevel = level;
        this.difficulty = 0;
        this.hasSave = true;
        this.levelPicked = false;
        this.bonusClaimed = true;
        this.bonusCount = 0;
        this.score = 0;
        this.raceWins = 0;
        this.raceLosses = 0;
        this.bestTime = 0;
        this.bestLaps = 0;
        this.statPairs = new int[6][2];
        prepareRound();
    }

    // the money line of the career screens
    public void prepareRound() {
        this.separator = String.valueOf(this.score);
    }

    public void addScore(final int amount) {
        if (amount > this.bestTime) {
            this.bestTime = amount;
        }
        prepareRound();
    }

    public void setLevel(final int level) {
        this.lastLevel = level;
    }

    // a career fight is over: its punches go into the record, a win earns bonus points
    public void saveTimes(final int[][] times) {
        for (int i = 0; i < 6; ++i) {
            this.statPairs[i][0] += times[i][0];
            this.statPairs[i][1] += times[i][1];
        }
        if (this.newBest) {
            this.bonusClaimed = false;
            if (this.matchWins == 0) {
                ++this.bestLaps;
            }
        }
        this.levelPicked = false;
        saveProgress();
    }

    // the title is won: on to the next circuit, from the bottom of its ladder
    public void restart() {
        if (this.difficulty < 3) {
            ++this.difficulty;
        }
        this.maxLevel = GameTables.lastLevelIndex() + 1;
        this.levelPicked = false;
        saveProgress();
    }

    public void saveProgress() {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(this.hasSave);
            out.writeUTF(this.playerName);
            for (int i = 0; i < 5; ++i) {
                out.writeInt(this.playerStats[i]);
            }
            final int[] values = {this.difficulty, this.maxLevel, this.lastLevel, this.selectedLevel, this.selectedRight, this.carModel, this.attemptLimit, this.reward, this.bonusCount, this.score, this.raceWins, this.raceLosses, this.bestTime, this.bestLaps};
            for (int i = 0; i < values.length; ++i) {
                out.writeInt(values[i]);
            }
            out.writeBoolean(this.levelPicked);
            out.writeBoolean(this.bonusClaimed);
            for (int i = 0; i < 6; ++i) {
                out.writeInt(this.statPairs[i][0]);
                out.writeInt(this.statPairs[i][1]);
            }
            final byte[] data = bytes.toByteArray();
            final RecordStore store = RecordStore.openRecordStore("career", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            }
            else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadProgress() {
        try {
            final RecordStore store = RecordStore.openRecordStore("career", true);
            if (store.getNumRecords() > 0) {
                final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                this.hasSave = in.readBoolean();
                this.playerName = in.readUTF();
                this.nameLength = this.playerName.length();
                for (int i = 0; i < 5; ++i) {
                    this.playerStats[i] = in.readInt();
                }
                this.difficulty = in.readInt();
                this.maxLevel = in.readInt();
                this.lastLevel = in.readInt();
                this.selectedLevel = in.readInt();
                this.selectedRight = in.readInt();
                this.carModel = in.readInt();
                this.attemptLimit = in.readInt();
                this.reward = in.readInt();
                this.bonusCount = in.readInt();
                this.score = in.readInt();
                this.raceWins = in.readInt();
                this.raceLosses = in.readInt();
                this.bestTime = in.readInt();
                this.bestLaps = in.readInt();
                this.levelPicked = in.readBoolean();
                this.bonusClaimed = in.readBoolean();
                for (int i = 0; i < 6; ++i) {
                    this.statPairs[i][0] = in.readInt();
                    this.statPairs[i][1] = in.readInt();
                }
                prepareRound();
            }
            store.closeRecordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- pause and resume

    protected void hideNotify() {
        if (this.current == this.race && !hasMenu() && !hasPopup()) {
            this.race.resume();
        }
        else if (this.current == this.training && !hasMenu() && !hasPopup()) {
            this.training.leaveUnlisted();
        }
    }

    protected void showNotify() {
        if (this.current == this.training) {
            this.training.resume();
        }
        else if (this.current == this.race) {
            this.race.requestRepaint();
        }
    }
}
