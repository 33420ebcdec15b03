import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TrainingScreen extends BaseScreen
implements Runnable
{

    public static final int[] stateIds = {
        1, 10, 11, 28, 46
    };
    private int iconIds[] = {
        -1, 111, 122, 112, 44
    };
    private final int lastTab = iconIds.length - 1;
    private final byte stepSizes[] = {
        10, 10, 1, 1, 1
    };
    private final short rowIcons[] = {
        24, 23, 22, 26, 25
    };
    private final short menuIcons[] = {
        66, 67, 68, 69, 70, 71
    };
    private final short itemSprites[] = {
        35, 37, 45, 43, 33, 41, 31, 49, 47, 39, 23, 24, 
        25, 26, 27, 23, 24, 25, 26, 27
    };
    private final short tierIcons[] = {
        8, 9, 10, 11, 12
    };
    private final short titleIds[] = {
        140, 141, 142, 143, 144
    };
    private SpriteBank spriteBank;
    private Sprite titleSprite;
    private Sprite statsSprite;
    private Sprite buttonSprite;
    private Sprite stepButtons[];
    private Sprite arrowButtons[];
    private int tabIndex;
    private int selectedIndex;
    private int baseLevel;
    private int titleImage;
    private int altTitleImage;
    private int pendingState;
    private int nextState;
    private int bonus;
    private int leftIndex;
    private int rightIndex;
    private int centerIndex;
    private int rowIndex;
    private int budget;
    private int repaintCount;
    private boolean loaded;
    private int slotCount;
    private int visibleLevels[];
    private boolean leftReady;
    private boolean rightReady;
    private boolean bannerReady;
    private boolean needsRedraw;
    private int currentStats[];
    private int savedStats[];
    private int repeatDelay;
    private int holdTimer;
    private int heldKeys;
    private boolean holding;
    private StringBuffer textBuffer;
    private char letters[];
    private int leftClip[];
    private int rightClip[];

    public TrainingScreen(GameConfig config, SpriteBank spriteBank)
    {
        super(config);
        this.spriteBank = spriteBank;
        tabIndex = 0;
        rowIndex = 0;
        leftReady = false;
        rightReady = false;
        bannerReady = false;
        needsRedraw = true;
        budget = 0;
        repaintCount = 0;
        textBuffer = new StringBuffer();
        bonus = 0;
        leftIndex = 0;
        rightIndex = 1;
        centerIndex = 0;
        pendingState = -1;
        setScreenState();
        currentStats = new int[GameTables.statTable[0].length];
        savedStats = new int[GameTables.statTable[0].length];
        letters = new char[27];
        for(int i = 0; i < 26; i++)
            letters[i] = (char)(65 + i);

        letters[26] = ' ';
        System.gc();
    }

    public final synchronized void loadScene()
    {
        loadStep = 1;
        spriteBank.loadFrame(canvas.gameSprites, 90);
        spriteBank.loadFrame(canvas.gameSprites, 89);
        spriteBank.loadFrame(canvas.gameSprites, 92);
        spriteBank.loadFrame(canvas.gameSprites, 91);
        spriteBank.loadFrame(canvas.gameSprites, 100);
        spriteBank.loadFrame(canvas.gameSprites, 88);
        loadStep = 20;
        if(canvas.stopped)
        {
            return;
        } else
        {
            titleSprite = spriteBank.newSprite();
            titleSprite.play(88, true, true);
            statsSprite = spriteBank.newSprite();
            statsSprite.play(88, true, true);
            buttonSprite = spriteBank.newSprite();
            buttonSprite.play(88, true, true);
            loadStep = 30;
            loadStep = 50;
            loadStep = 60;
            if(canvas.stopped)
            {
                return;
            }
            int leftArea[] = {
                120, 43, 84, 75
            };
            int rightArea[] = {
                105, 53, 119, 104
            };
            leftClip = leftArea;
            rightClip = rightArea;
            loadStep = 70;
            if(canvas.stopped)
            {
                return;
            }
            restoreSelection();
            loadStep = 80;
            stepButtons = new Sprite[10];
            for(int i = 0; i < 10; i++)
            {
                stepButtons[i] = spriteBank.newSprite();
                if(i % 2 == 0)
                    stepButtons[i].play(90, true, true);
                else
                    stepButtons[i].play(92, true, true);
            }

            loadStep = 90;
            if(canvas.stopped)
            {
                return;
            }
            arrowButtons = new Sprite[2];
            arrowButtons[0] = spriteBank.newSprite();
            arrowButtons[0].play(90, true, true);
            arrowButtons[1] = spriteBank.newSprite();
            arrowButtons[1].play(92, true, true);
            loaded = false;
            System.currentTimeMillis();
            screenId = -1;
            loadStep = 100;
            ready = true;
            System.gc();
            return;
        }
    }

    public final void restoreSelection()
    {
        if(canvas.hasSave)
        {
            int entry = 114;
            if(canvas.levelPicked)
                entry = 110;
            if(!canvas.bonusClaimed)
                entry = 115;
            if(entry == 110)
            {
                setScreenState();
                buildLevelList();
                for(int i = 0; i < visibleLevels.length; i++)
                    if(visibleLevels[i] == canvas.selectedLevel)
                        selectedIndex = i;

                commitLevel();
            }
            if(canvas.hasSave)
                bonus = canvas.lastLevel;
            iconIds[0] = entry;
        }
    }

    public final void leaveUnlisted()
    {
        if(ready)
        {
            boolean unlisted = true;
            for(int i = 0; unlisted && i < stateIds.length; i++)
                if(screenId == stateIds[i])
                    unlisted = false;

            if(unlisted)
                canvas.goBack();
        }
    }

    public final void resume()
    {
        needsRedraw = true;
        System.currentTimeMillis();
    }

    public final synchronized void unload()
    {
        arrowButtons[1] = null;
        arrowButtons[0] = null;
        arrowButtons = null;
        for(int i = 0; i < stepButtons.length; i++)
            stepButtons[i] = null;

        stepButtons = null;
        buttonSprite = null;
        statsSprite = null;
        titleSprite = null;
        spriteBank.release(88);
        spriteBank.release(100);
        spriteBank.release(91);
        spriteBank.release(92);
        spriteBank.release(89);
        spriteBank.release(90);
        canvas.stopSounds();
        System.gc();
    }

    public final void paint(Graphics g)
    {
        switch(screenId)
        {
        case 1:
            paintIntro(g);
            return;

        case 7:
        case 8:
            paintPickItems(g);
            return;

        case 9:
            paintBonus(g);
            return;
			
        case 13:
        case 20:
            paintStats(g);
            return;

        case 16:
        case 17:
        case 19:
        case 44:
            paintUpgrade(g);
            return;

        case 18:
            if(needsRedraw)
            {
                paintIntroList(g);
                return;
            }
            break;

        case 10:
            if(needsRedraw && repaintCount < 1)
            {
                paintCompare(g);
                return;
            }
            break;

        case 23:
            paintLevel(g);
            return;

        case 45:
            paintRanking(g);
            return;

        case 46:
            paintSplash(g);
            return;
        }
    }

    private void paintSplash(Graphics g)
    {
        if(needsRedraw)
        {
            needsRedraw = false;
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            g.setColor(0xffffff);
            g.fillRect(0, 0, width, height);
            spriteBank.drawFrame(g, 75, 0, width >> 1, height >> 1, false, false);
        }
    }

    private void paintIntro(Graphics g)
    {
        if(needsRedraw)
        {
            needsRedraw = false;
            spriteBank.drawFrame(g, 18, 0, 0, 0, false, false);
            spriteBank.drawFrame(g, 79, 0, 0, 15, false, false);
            spriteBank.drawFrame(g, 136, 0, 0, -7, false, false);
        }
    }

    private void paintCompare(Graphics g)
    {
        if(needsRedraw)
        {
            needsRedraw = false;
            int width = canvas.getWidth();
            int centerX = width >> 1;
            drawBackdrop(g);
            canvas.drawTextId(g, 145, canvas.bodyFont, centerX, 21, 17);

            g.setColor(0xf08e0e);
            g.drawRect(56, 31, 169, 17);
            g.drawRect(96, 187, 169, 17);
            g.setColor(26553);
            g.fillRect(56, 32, 170, 16);
            g.setColor(0xb90e00);
            g.fillRect(96, 188, 170, 16);
            String leftName = canvas.isTimed() ? canvas.playerName : GameTables.levelNames[leftIndex][1];
            String rightName = canvas.isTimed() ? GameTables.levelNames[visibleLevels[selectedIndex]][1] : GameTables.levelNames[rightIndex][1];
            canvas.titleFont.drawText(g, leftName, 59, 35, 20);
            canvas.titleFont.drawText(g, rightName, 167, 191, 24);
            if(!canvas.isTimed())
            {
                spriteBank.drawFrame(g, itemSprites[leftIndex], 0, 57, 49, false, false);
                spriteBank.drawFrame(g, itemSprites[rightIndex], 0, 265 - spriteBank.spriteWidth(itemSprites[rightIndex], 0), 187 - spriteBank.spriteHeight(itemSprites[rightIndex], 0), false, true);
            } else
            {
                int clipX = g.getClipX();
                int clipY = g.getClipY();
                int clipWidth = g.getClipWidth();
                int clipHeight = g.getClipHeight();
                g.setClip(57, 49, 70, 90);
                spriteBank.drawFrame(g, 22, 0, 57, 49, false, false);
                g.setClip(195, 97, 70, 89);
                spriteBank.drawFrame(g, itemSprites[visibleLevels[selectedIndex]], 0, 265 - spriteBank.spriteWidth(itemSprites[visibleLevels[selectedIndex]], 0), 187 - spriteBank.spriteHeight(itemSprites[visibleLevels[selectedIndex]], 0) + 10, false, true);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            g.setColor(0xf08e0e);
            g.drawRect(56, 48, 72, 92);
            g.drawRect(193, 95, 72, 92);
            spriteBank.drawFrame(g, 152, 0, centerX, 118, false, false);
        }
        repaintCount++;
    }

    private void paintPickItems(Graphics g)
    {
        if(needsRedraw)
        {
            needsRedraw = false;
            int centerX = canvas.getWidth() >> 1;
            int oldClip[] = {
                g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()
            };
            TextFont textFont = canvas.bodyFont;
            drawBackdrop(g);
            g.setColor(0);
            g.drawRect(65, 23, 70, 112);
            g.drawRect(180, 23, 70, 112);
            g.fillRect(65, 130, 71, 70);
            g.fillRect(180, 130, 71, 70);
            if(!leftReady)
            {
                spriteBank.loadFrame(canvas.gameSprites, itemSprites[leftIndex]);
                leftReady = true;
            }
            try
            {
                g.setClip(66, 24, 69, 83);
                spriteBank.drawFrame(g, itemSprites[leftIndex], 0, 65, 23, false, false);
            }
            catch(NullPointerException e)
            {
                needsRedraw = true;
                leftReady = false;
            }
            if(!rightReady)
            {
                spriteBank.loadFrame(canvas.gameSprites, itemSprites[rightIndex]);
                rightReady = true;
            }
            try
            {
                g.setClip(181, 24, 69, 83);
                spriteBank.drawFrame(g, itemSprites[rightIndex], 0, 180, 23, false, false);
            }
            catch(NullPointerException e)
            {
                needsRedraw = true;
                rightReady = false;
            }
            g.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            g.setColor(0xff1400);
            g.drawRect(65, 110, 70, 27);
            g.drawRect(180, 110, 70, 27);
            g.setColor(0x9f0002);
            g.fillRect(66, 111, 69, 26);
            g.fillRect(181, 111, 69, 26);
            String leftNames[] = GameTables.levelNames[leftIndex];
            textFont.drawText(g, leftNames[0], 67, 112, 20);
            textFont.drawText(g, leftNames[1], 67, 124, 20);
            String rightNames[] = GameTables.levelNames[rightIndex];
            textFont.drawText(g, rightNames[0], 182, 112, 20);
            textFont.drawText(g, rightNames[1], 182, 124, 20);

            textBuffer.setLength(0);
            for(int side = 0; side < 2; side++)
            {
                int[] stats = GameTables.statTable[side == 0 ? leftIndex : rightIndex];
                int labelX = side == 0 ? 67 : 182;
                int valueX = side == 0 ? 134 : 249;
                for(int k = 0; k < GameConfig.statIcons.length; k++)
                {
                    canvas.drawTextId(g, GameConfig.statIcons[k], textFont, labelX, 140 + k * 12, 20);
                    // 410 / 4096 scales the raw value down to about a tenth
                    switch(k)
                    {
                    case 0:
                        textBuffer.append(stats[2]);
                        break;

                    case 1:
                        textBuffer.append(stats[1] * 410 >> 12);
                        break;

                    case 2:
                        textBuffer.append(stats[0] * 410 >> 12);
                        break;

                    case 3:
                        textBuffer.append(stats[4]);
                        break;

                    case 4:
                        textBuffer.append(stats[3]);
                        break;
                    }
                    textFont.drawText(g, textBuffer.toString(), valueX, 140 + k * 12, 24);
                    textBuffer.setLength(0);
                }

            }

            int titleId = 123;
            int frameX = 63;
            int outlineX = 178;
            if(screenId == 8)
            {
                frameX = 178;
                outlineX = 63;
                titleId = 124;
            }
            canvas.drawTextId(g, titleId, canvas.titleFont, canvas.getWidth() >> 1, 7, 17);
            drawFrame(g, frameX, 21, 75, 89);
            drawFrame(g, frameX, 108, 75, 94);
            g.setColor(0x594808);
            g.drawRect(outlineX, 21, 74, 180);
            g.drawRect(outlineX + 1, 22, 72, 178);
            g.fillRect(outlineX + 2, 108, 71, 2);
            spriteBank.drawFrame(g, 152, 0, centerX, 114, false, false);
        }
        int leftX = 57;
        int rightX = 138;
        if(screenId == 8)
        {
            leftX = 172;
            rightX = 253;
        }
        arrowButtons[0].draw(g, leftX, 124);
        arrowButtons[1].draw(g, rightX, 124);
    }

    private void paintBonus(Graphics g)
    {
        if(needsRedraw)
        {
            needsRedraw = false;
            drawBackdrop(g);
            canvas.drawTextId(g, 125, canvas.titleFont, canvas.getWidth() >> 1, 7, 17);
            if(!bannerReady)
            {
                spriteBank.loadFrame(canvas.gameSprites, tierIcons[centerIndex]);
                bannerReady = true;
            }
            spriteBank.drawFrame(g, tierIcons[centerIndex], 0, 80, 29, false, false);
            g.setColor(0);
            g.drawRect(80, 29, 163, 144);
            canvas.drawTextId(g, titleIds[centerIndex], canvas.titleFont, canvas.getWidth() >> 1, 180, 17);
            drawFrame(g, 65, 20, 194, 179);
        }
        arrowButtons[0].draw(g, 71, 110);
        arrowButtons[1].draw(g, 247, 110);
    }

    private void paintStats(Graphics g)
    {
        int halfRow = spriteBank.spriteHeight(100, 0) >> 1;
        int rowHeight = spriteBank.spriteHeight(100, 0);
        if(needsRedraw)
        {
            needsRedraw = false;
            drawBackdrop(g);
            canvas.drawTextId(g, 121, canvas.titleFont, 5, 7, 20);
            int oldClip[] = {
                g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()
            };
            g.setClip(19, 46, 59, 95);
            spriteBank.drawFrame(g, 22, 0, 12, 43, false, false);
            g.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            spriteBank.drawFrame(g, 51, 0, 0, -16, false, false);
            g.setColor(0xac554e);
            g.drawLine(19, 43, 77, 43);
            g.drawLine(19, 141, 77, 141);
            g.setColor(0x5c0303);
            g.drawLine(19, 44, 77, 44);
            g.drawLine(19, 142, 77, 142);
            g.setColor(0x2e0d0b);
            g.drawLine(19, 45, 77, 45);
            g.drawLine(19, 143, 77, 143);
            g.setColor(0xd67005);
            g.drawRect(120, 128, 107, 45);
            g.setColor(0);
            g.fillRect(121, 129, 106, 44);
            textBuffer.setLength(0);
            String prefix = canvas.getText(56);
            String suffix = "";
            if(GameConfig.textLayout == 2)
            {
                // this layout puts the text's last character after the value
                suffix = prefix.substring(prefix.length() - 1);
                prefix = prefix.substring(0, prefix.length() - 1);
            }
            textBuffer.append(prefix).append(canvas.separator).append(suffix);
            canvas.bodyFont.drawText(g, textBuffer.toString(), 123, 160, 20);
            textBuffer.setLength(0);
            canvas.drawTextId(g, altTitleImage, canvas.bodyFont, 123, 132, 20);
            canvas.bodyFont.drawText(g, (new StringBuffer()).append(canvas.getText(42)).append(" ").append(canvas.maxLevel - baseLevel).toString(), 123, 146, 20);
            canvas.drawPanel(g, 5, 150, 87, 23, 4, 4);
            canvas.titleFont.drawText(g, canvas.playerName, 48, 156, 17);
        } else
        {
            g.setClip(leftClip[0], leftClip[1], leftClip[2], leftClip[3]);
            drawBackdrop(g);
        }
        canvas.drawIcon(g, 120, 43 + tabIndex * rowHeight, 85, 0);
        for(int i = 0; i < iconIds.length; i++)
            if(iconIds[i] >= 0)
                canvas.drawTextId(g, iconIds[i], canvas.bodyFont, 123, 43 + rowHeight * i + halfRow, 6);

        if(screenId == 20)
            canvas.drawOverlay(g, '\u0001', 120, 112, null, 0, 116);

    }

    private void paintUpgrade(Graphics g)
    {
        int rowHeight = spriteBank.spriteHeight(100, 0);
        int halfRow = rowHeight >> 1;
        int textY = 49 + (14 + canvas.bodyFont.lineHeight >> 1);
        if(needsRedraw)
        {
            needsRedraw = false;
            drawBackdrop(g);
            int icon = -1;
            switch(screenId)
            {
            case 16:
            case 17:
            case 44:
                icon = 119;
                break;

            case 19:
                icon = 122;
                break;
            }
            canvas.drawTextId(g, icon, canvas.titleFont, 5, 8, 20);

            int oldClip[] = {
                g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()
            };
            g.setClip(7, 45, 70, 92);
            spriteBank.drawFrame(g, 22, 0, 5, 45, false, false);
            g.setColor(0xd67005);
            g.drawRect(7, 45, 69, 91);
            g.setColor(0);
            g.drawRect(8, 46, 67, 89);
            g.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        } else
        {
            g.setClip(rightClip[0], rightClip[1], rightClip[2], rightClip[3]);
            drawBackdrop(g);
        }
        int baseY;
        if(screenId == 16 || screenId == 17 || screenId == 44)
        {
            g.drawLine(106, 46, 225, 46);
            g.setColor(0);
            g.drawLine(106, 78, 225, 78);
            g.setColor(0xd67005);
            g.drawRect(105, 45, 121, 32);
            canvas.drawTextId(g, 39, canvas.bodyFont, 108, 49, 20);
            canvas.drawTextId(g, 40, canvas.bodyFont, 108, 63, 20);
            textBuffer.setLength(0);
            textBuffer.append(budget);
            canvas.bodyFont.drawText(g, textBuffer.toString(), 222, textY + 2, 10);
            textBuffer.setLength(0);
            canvas.drawIcon(g, 105, 82 + rowIndex * rowHeight, 120, 0);
            baseY = 82;
        } else
        {
            drawUnderline(g, 105, 45, 120);
            drawUnderline(g, 105, 141, 120);
            baseY = 59;
        }
        int scaledStats[] = {
            currentStats[0] * 410 >> 12, currentStats[1] * 410 >> 12, currentStats[2], currentStats[3], currentStats[4]
        };
        int scaledSaved[] = {
            canvas.playerStats[0] * 410 >> 12, canvas.playerStats[1] * 410 >> 12, canvas.playerStats[2], canvas.playerStats[3], canvas.playerStats[4]
        };
        int buttonOffsetY = -(spriteBank.spriteHeight(90, 0) >> 1);
        for(int i = 0; i < 5; i++)
        {
            int rowY = baseY + i * rowHeight + halfRow;
            canvas.drawTextId(g, rowIcons[i], canvas.bodyFont, 108, rowY, 6);
            textBuffer.setLength(0);
            if(screenId != 16 && screenId != 17 && screenId != 44)
                textBuffer.append(scaledSaved[i]).append(canvas.getText(54));
            else
                textBuffer.append(scaledStats[i]).append(canvas.getText(54));
            canvas.bodyFont.drawText(g, textBuffer.toString(), 218, rowY, 10);
            textBuffer.setLength(0);
            if(screenId == 16 || screenId == 17 || screenId == 44)
            {
                stepButtons[2 * i].draw(g, 183, rowY + buttonOffsetY);
                stepButtons[2 * i + 1].draw(g, 221, rowY + buttonOffsetY);
            }
        }

        if(screenId == 17)
            canvas.drawOverlay(g, '\u0001', 120, 21, null, 0, 41);
    }

    public final void drawUnderline(Graphics g, int x, int y, int width)
    {
        g.setColor(0);
        g.drawLine(x + 1, y + 1, (x + width) - 2, y + 1);
        g.setColor(0xff1400);
        g.drawLine(x, y, (x + width) - 1, y);
    }

    public final void drawFrame(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(0xf08e0e);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
        g.setColor(0xffcb1a);
        g.drawRect(x, y, width - 1, height - 1);
    }
	
    private void paintIntroList(Graphics g)
    {
        if(needsRedraw)
        {
            needsRedraw = false;
            drawBackdrop(g);
            canvas.drawHeader(g, 2, 15);
            canvas.drawTextId(g, 111, canvas.titleFont, 131, 2, 17);
            canvas.drawTextId(g, 51, canvas.bodyFont, 136, 25, 17);
            canvas.drawTextId(g, 52, canvas.bodyFont, 159, 25, 17);
            canvas.drawTextId(g, 53, canvas.bodyFont, 197, 25, 24);
            textBuffer.setLength(0);
            for(int i = 0; i < 6; i++)
            {
                int rowY = 42 + i * 14;
                canvas.drawTextId(g, menuIcons[i], canvas.bodyFont, 14, rowY, 20);
                textBuffer.setLength(0);
                textBuffer.append(statValue(i, 0));
                canvas.bodyFont.drawText(g, textBuffer.toString(), 136, rowY, 17);
                textBuffer.setLength(0);
                textBuffer.append(statValue(i, 1));
                canvas.bodyFont.drawText(g, textBuffer.toString(), 159, rowY, 17);
                textBuffer.setLength(0);
                textBuffer.append(statValue(i, 4)).append(canvas.getText(54));
                canvas.bodyFont.drawText(g, textBuffer.toString(), 197, rowY, 24);
            }

            g.setColor(0xc18561);
            g.fillRect(9, 126, 194, 2);
            g.fillRect(9, 173, 194, 2);
            canvas.drawTextId(g, 84, canvas.bodyFont, 14, 132, 20);
            textBuffer.setLength(0);
            textBuffer.append(canvas.bestTime);
            canvas.bodyFont.drawText(g, textBuffer.toString(), 197, 132, 24);
            canvas.drawTextId(g, 85, canvas.bodyFont, 14, 146, 20);
            textBuffer.setLength(0);
            textBuffer.append(canvas.bestLaps);
            canvas.bodyFont.drawText(g, textBuffer.toString(), 197, 146, 24);
            canvas.drawTextId(g, 86, canvas.bodyFont, 14, 160, 20);
            textBuffer.setLength(0);
            textBuffer.append(canvas.getText(55));
            textBuffer.append(canvas.separator);
            canvas.bodyFont.drawText(g, textBuffer.toString(), 197, 160, 24);
            textBuffer.setLength(0);
            textBuffer.append(canvas.getText(61)).append(canvas.raceWins);
            canvas.titleFont.drawText(g, textBuffer.toString(), 14, 178, 20);
            textBuffer.setLength(0);
            textBuffer.append(canvas.getText(62)).append(canvas.raceLosses);
            canvas.titleFont.drawText(g, textBuffer.toString(), 197, 178, 24);
            textBuffer.setLength(0);
        }
    }

    private void paintLevel(Graphics g)
    {
        if(needsRedraw)
        {
            needsRedraw = false;
            TextFont textFont = canvas.bodyFont;
            drawBackdrop(g);
            canvas.drawTextId(g, 114, canvas.titleFont, 5, 7, 20);
            canvas.drawIcon(g, 13, 144, 102, 0);
            textBuffer.setLength(0);
            textBuffer.append(selectedIndex + 1).append(canvas.getText(45)).append(visibleLevels.length);
            textFont.drawText(g, textBuffer.toString(), 39, 146, 20);
            int oldClip[] = {
                g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()
            };
            if(!leftReady)
            {
                if(visibleLevels[selectedIndex] > 9)
                    loadLevelSprite(false);
                else
                    spriteBank.loadFrame(canvas.gameSprites, itemSprites[visibleLevels[selectedIndex]]);
                leftReady = true;
            }
            try
            {
                g.setColor(0x8b8b8b);
                g.drawRect(14, 45, 76, 95);
                g.setColor(0xffffff);
                g.fillRect(15, 46, 75, 94);
                if(canvas.maxLevel - baseLevel == 2 && visibleLevels[selectedIndex] == baseLevel)
                {
                    canvas.smallFont.drawText(g, canvas.getText(43), 48, 130, 17);
                } else
                {
                    String separator = " ";
                    if(GameConfig.textLayout == 2)
                        separator = "";
                    canvas.smallFont.drawText(g, (new StringBuffer()).append(canvas.getText(42)).append(separator).append(visibleLevels[selectedIndex] - baseLevel + 1).toString(), 48, 130, 17);
                }
                g.setClip(6, 48, 85, 80);
                spriteBank.drawFrame(g, itemSprites[visibleLevels[selectedIndex]], 0, 17, 47, false, false);
            }
            catch(NullPointerException e)
            {
                needsRedraw = true;
                leftReady = false;
            }
            g.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            int level = visibleLevels[selectedIndex];
            int stats[] = new int[GameTables.statTable[0].length];
            System.arraycopy(GameTables.statTable[level], 0, stats, 0, stats.length);
            stats[1] = stats[1] * 410 >> 12;
            stats[0] = stats[0] * 410 >> 12;
            if(canvas.difficulty == 2 || canvas.difficulty == 3)
            {
                for(int j = stats.length - 1; j >= 0; j--)
                {
                    stats[j] += 10;
                    if(stats[j] > 100)
                        stats[j] = 100;
                }

            }
            canvas.titleFont.drawText(g, GameTables.levelNames[level][0], 118, 46, 20);
            canvas.titleFont.drawText(g, GameTables.levelNames[level][1], 118, 59, 20);
            String statStrings[] = new String[5];
            textBuffer.setLength(0);
            statStrings[0] = textBuffer.append(stats[0]).append(canvas.getText(54)).toString();
            textBuffer.setLength(0);
            statStrings[1] = textBuffer.append(stats[1]).append(canvas.getText(54)).toString();
            textBuffer.setLength(0);
            statStrings[2] = textBuffer.append(stats[2]).append(canvas.getText(54)).toString();
            textBuffer.setLength(0);
            statStrings[3] = textBuffer.append(stats[3]).append(canvas.getText(54)).toString();
            textBuffer.setLength(0);
            statStrings[4] = textBuffer.append(stats[4]).append(canvas.getText(54)).toString();
            for(int k = 0; k < statStrings.length; k++)
            {
                int rowY = 78 + k * 12;
                canvas.drawTextId(g, rowIcons[k], textFont, 119, rowY, 20);
                textFont.drawText(g, statStrings[k], 216, rowY, 24);
            }
            drawFrame(g, 5, 162, 178, 43);
            int tier = level % 5;
            textBuffer.setLength(0);
            textBuffer.append(canvas.getText(46)).append(canvas.getText(titleIds[tier]));
            textFont.drawText(g, textBuffer.toString(), 10, 170, 20);
            textBuffer.setLength(0);
            textBuffer.append(canvas.getText(47)).append(canvas.getDifficultyName());
            textFont.drawText(g, textBuffer.toString(), 10, 182, 20);
            textBuffer.setLength(0);
            String prefix = canvas.getText(48);
            String suffix = "";
            if(GameConfig.textLayout == 2)
            {
                suffix = prefix.substring(prefix.length() - 1);
                prefix = prefix.substring(0, prefix.length() - 1);
            }
            textBuffer.append(prefix).append(levelCost(visibleLevels[selectedIndex])).append(suffix);
            textFont.drawText(g, textBuffer.toString(), 10, 194, 20);
            textBuffer.setLength(0);
        }
        arrowButtons[0].draw(g, 18, 147);
        arrowButtons[1].draw(g, 28, 147);
    }

    private void paintRanking(Graphics g)
    {
        if(needsRedraw)
        {
            needsRedraw = false;
            TextFont textFont = canvas.bodyFont;
            drawBackdrop(g);
            canvas.drawTextId(g, 44, canvas.titleFont, 5, 2, 20);
            canvas.drawTextId(g, titleImage, textFont, 5, 16, 20);
            int maxLevel = canvas.maxLevel;
            int tableWidth = canvas.getWidth() - 20;
            int middleX;
            int secondColumnX = (middleX = 10 + (tableWidth >> 1)) + 15;
            g.setColor(0x684937);
            g.fillRect(10, 25, tableWidth, 180);
            g.setColor(0x2d2018);
            for(int row = 0; row < 6; row++)
                g.fillRect(10, 25 + row * 2 * 15 + 15, tableWidth, 15);

            g.setColor(0xc18561);
            g.drawRect(10, 25, tableWidth, 180);
            g.drawLine(25, 25, 25, 204);
            g.drawLine(middleX, 25, middleX, 204);
            g.drawLine(secondColumnX, 25, secondColumnX, 204);
            String names[] = new String[slotCount + 1];
            for(int i = 0; i < names.length; i++)
            {
                if(i + 1 < maxLevel - baseLevel)
                    names[i] = GameTables.levelNames[i + baseLevel][1];
                else
                if(i + 1 == maxLevel - baseLevel)
                    names[i] = canvas.playerName;
                else
                    names[i] = GameTables.levelNames[(i - 1) + baseLevel][1];
            }

            int x = 25;
            int y = 28;
            int count = 24 < names.length ? 24 : names.length;
            for(int i = 0; i < count; i++)
            {
                textFont.drawText(g, Integer.toString(i + 1), x - 2, y, 24);
                textFont.drawText(g, names[i], x + 2, y, 20);
                y += 15;
                if(i == 11)
                {
                    x = secondColumnX;
                    y = 28;
                }
            }

        }
    }

    public final void setState(int screen)
    {
        switch(screen)
        {
        case 1:
            loadTitle();
            resetCamera();
            break;

        case 7:
        case 8:
            loadPickerSprites();
            showPicker(screen);
            break;

        case 9:
            startLevel();
            break;

        case 10:
            prepareCompare();
            startFaceOff(screen);
            break;

        case 11:
        case 28:
            popScreen();
            return;

        case 13:
            if(!canvas.hasSave)
            {
                if(screenId == 16)
                {
                    canvas.goBack();
                    return;
                }
                setState(16);
                return;
            }
            updateStats();
            openCareerMenu();
            break;

        case 16:
            prepareMenu();
            startCreate();
            break;

        case 17:
            askStartCareer();
            break;

        case 18:
            loadRecordSprite();
            showFinal();
            break;

        case 19:
            prepareMenu();
            playTune();
            break;

        case 20:
            updateStats();
            askRetire();
            break;

        case 23:
            beginLevel();
            break;

        case 44:
            prepareMenu();
            startUpgrade();
            break;

        case 45:
            openShop2();
            break;

        case 46:
            loadSplash();
            break;

        default:
            break;
        }
        screenId = screen;
        stateTime = 0L;
        needsRedraw = true;
        canvas.refreshView();
        canvas.clearInput();
        System.gc();
    }

    private void updateStats()
    {
        spriteBank.loadFrame(canvas.gameSprites, 18);
        spriteBank.loadFrame(canvas.gameSprites, 51);
        loadSprites();
    }

    private void loadSplash()
    {
        spriteBank.loadFrame(canvas.gameSprites, 75);
    }

    private void loadTitle()
    {
        spriteBank.loadFrame(canvas.gameSprites, 18);
        spriteBank.loadFrame(canvas.gameSprites, 79);
        spriteBank.loadFrame(canvas.gameSprites, 136);
    }

    private void loadPickerSprites()
    {
        spriteBank.loadFrame(canvas.gameSprites, 152);
        spriteBank.loadFrame(canvas.gameSprites, 18);
    }

    private void prepareCompare()
    {
        spriteBank.loadFrame(canvas.gameSprites, 18);
        spriteBank.loadFrame(canvas.gameSprites, 152);
        int opponent;
        if(canvas.isTimed())
        {
            loadSprites();
            opponent = visibleLevels[selectedIndex];
            commitLevel();
        } else
        {
            unloadSprites();
            spriteBank.loadFrame(canvas.gameSprites, itemSprites[leftIndex]);
            opponent = rightIndex;
            setSelection(leftIndex, rightIndex, centerIndex);
        }
        if(opponent > 9)
        {
            loadLevelSprite(true);
            return;
        }
        spriteBank.mirrored = true;
        spriteBank.loadFrame(canvas.gameSprites, itemSprites[opponent]);
    }

    private void prepareMenu()
    {
        loadSprites();
        spriteBank.loadFrame(canvas.gameSprites, 18);
    }

    private void loadRecordSprite()
    {
        spriteBank.loadFrame(canvas.gameSprites, 77);
    }

    private void popScreen()
    {
        if(pendingState != -1)
        {
            canvas.pushScreen(nextState, pendingState);
            pendingState = -1;
            return;
        }
        canvas.openScreen(nextState);
    }

    private void startUpgrade()
    {
        rowIndex = 0;
        budget = 10;
        for(int i = 0; i < currentStats.length; i++)
        {
            savedStats[i] = canvas.playerStats[i];
            currentStats[i] = savedStats[i];
        }
        canvas.postEvent(64, -1);
    }

    private void resetCamera()
    {
        canvas.postEvent(-1, 256);
    }

    private void showPicker(int screen)
    {
        canvas.clearSelection();
        if(screen != 8 || screenId != 7)
        {
            leftReady = false;
            rightReady = false;
        }
        if(screen == 7)
        {
            canvas.postEvent(64, 4);
        } else
        {
            canvas.postEvent(64, 4);
        }
    }

    private void startLevel()
    {
        canvas.clearSelection();
        bannerReady = false;
        canvas.postEvent(64, 4);
    }

    private void startFaceOff(int screen)
    {
        canvas.postEvent(-1, -1);
        screenId = screen;
        canvas.repaint();
        pendingState = -1;
        nextState = 1;
    }

    private void setScreenState()
    {
        if(canvas.difficulty == 0)
        {
            slotCount = 6;
            baseLevel = 14;
            titleImage = 149;
            altTitleImage = 146;
            if(canvas.maxLevel > 21)
                canvas.maxLevel = 21;
        } else
        if(canvas.difficulty == 1)
        {
            slotCount = 14;
            baseLevel = 0;
            titleImage = 150;
            altTitleImage = 147;
            if(canvas.maxLevel > 15)
                canvas.maxLevel = 15;
        } else
        if(canvas.difficulty == 2)
        {
            slotCount = 10;
            baseLevel = 0;
            titleImage = 151;
            altTitleImage = 148;
            if(canvas.maxLevel > 11)
                canvas.maxLevel = 11;
        } else
        if(canvas.difficulty == 3)
        {
            slotCount = 20;
            baseLevel = 0;
            titleImage = 151;
            altTitleImage = 148;
            if(canvas.maxLevel > 21)
                canvas.maxLevel = 21;
        }
    }

    private void openCareerMenu()
    {
        setScreenState();
        switch(screenId)
        {
        case 18:
            tabIndex = 1;
            break;

        case 19:
            tabIndex = 2;
            break;

        case 20:
            tabIndex = 3;
            break;

        case 45:
            tabIndex = 4;
            break;

        default:
            tabIndex = 0;
            break;
        }
        canvas.prepareRound();
        canvas.postEvent(64, 4);
    }

    private void startCreate()
    {
        if(screenId == 17)
        {
            canvas.postEvent(64, 2);
        } else
        {
            canvas.saveProgress();
            rowIndex = 0;
            budget = 135;
            for(int i = 0; i < currentStats.length; i++)
            {
                savedStats[i] = 0;
                currentStats[i] = 0;
            }

            canvas.postEvent(64, 2048);
        }
    }

    private void askStartCareer()
    {
        canvas.setHudText(41, canvas.bodyFont, 112);
        canvas.postEvent(32, 16);
    }

    private void showFinal()
    {
        canvas.postEvent(64, 1024);
    }

    private void askRetire()
    {
        canvas.setHudText(116, canvas.bodyFont, 112);
        canvas.postEvent(32, 16);
    }

    private void openShop2()
    {
        canvas.postEvent(64, 1024);
    }

    private void beginLevel()
    {
        selectedIndex = 0;
        unloadSprites();
        buildLevelList();
        canvas.postEvent(8, 4);
    }

    private void playTune()
    {
        canvas.postEvent(64, 1024);
    }

    private void releaseSplash()
    {
        spriteBank.release(75);
    }

    private void releaseTitle()
    {
        spriteBank.release(136);
        spriteBank.release(79);
    }

    private void releaseRecordSprite()
    {
        spriteBank.release(77);
    }

    public final void handleInput(int keys, int event)
    {
        switch(screenId)
        {
        case 1:
            tickBannerKey(keys, event);
            return;

        case 7:
        case 8:
            handlePickKey(keys, event);
            return;

        case 9:
            handleBonusKey(keys, event);
            return;

        case 13:
            handleStatsKey(keys, event);
            return;

        case 16:
        case 44:
            handleSelect(keys, event);
            return;

        case 17:
        case 20:
            handleConfirmKey(keys, event);
            return;

        case 18:
            handleIntroListKey(keys, event);
            return;

        case 19:
            handleRankKey(keys, event);
            return;

        case 23:
            handleLevelKey(keys, event);
            return;

        case 45:
            handleCompareKey(keys, event);
            break;
        }
    }

    private int defaultScreen()
    {
        if(canvas.playMode == 1)
        {
            if(canvas.hasSave)
                return 13;
            else
                return 16;
        } else
        {
            return 7;
        }
    }

    private void tickBannerKey(int keys, int event)
    {
        if((keys & 0x1020) > 0 || event == 256)
        {
            releaseTitle();
            if(canvas.isComplete())
            {
                canvas.goBack();
                canvas.showScreen(20);
            } else
            {
                setState(defaultScreen());
            }
            canvas.consumeInput(0x1020);
            canvas.clearInput();
        }
    }

    private void handlePickKey(int keys, int event)
    {
        boolean leftChanged = false;
        boolean rightChanged = false;
        int previous = 0;
        if((keys & 0x8010) > 0)
        {
            if(screenId == 7)
            {
                previous = leftIndex;
                leftIndex--;
                if(leftIndex < 0)
                    leftIndex = 9;
                leftChanged = true;
            } else
            if(screenId == 8)
            {
                previous = rightIndex;
                rightIndex--;
                if(rightIndex < 0)
                    rightIndex = 9;
                rightChanged = true;
            }
            arrowButtons[0].play(89, true, false);
            canvas.consumeInput(0x8010);
        } else
        if((keys & 0x10040) > 0)
        {
            if(screenId == 7)
            {
                previous = leftIndex;
                leftIndex++;
                if(leftIndex > 9)
                    leftIndex = 0;
                leftChanged = true;
            } else
            if(screenId == 8)
            {
                previous = rightIndex;
                rightIndex++;
                if(rightIndex > 9)
                    rightIndex = 0;
                rightChanged = true;
            }
            arrowButtons[1].play(91, true, false);
            canvas.consumeInput(0x10040);
        } else
        if((keys & 0x1000) <= 0 && (keys & 0x20) <= 0 && event != 4)
        {
            if(event == 8)
            {
                if(screenId == 7)
                {
                    canvas.goBack();
                } else
                if(screenId == 8)
                {
                    setState(7);
                }
                canvas.clearInput();
            } else
            if(event == 64)
            {
                canvas.clearInput();
                canvas.goBack();
            }
        } else
        {
            if(screenId == 7)
            {
                canvas.selectedLeft = leftIndex;
                setState(8);
                canvas.postEvent(64, 4);
            } else
            {
                canvas.selectedRight = rightIndex;
                setState(9);
                leftChanged = true;
                rightChanged = true;
            }
            canvas.consumeInput(0x1020);
            canvas.clearInput();
        }
        if(screenId == 9 && leftChanged && rightChanged)
        {
            spriteBank.release(itemSprites[leftIndex]);
            spriteBank.release(itemSprites[rightIndex]);
            leftReady = false;
            rightReady = false;
            return;
        }
        if(leftChanged)
        {
            // keep the sprite if the other side still shows it
            if(previous != rightIndex)
            {
                spriteBank.release(itemSprites[previous]);
                leftReady = false;
            }
            spriteBank.loadFrame(canvas.gameSprites, itemSprites[leftIndex]);
            needsRedraw = true;
            return;
        }
        if(rightChanged)
        {
            if(previous != leftIndex)
            {
                spriteBank.release(itemSprites[previous]);
                rightReady = false;
            }
            spriteBank.loadFrame(canvas.gameSprites, itemSprites[rightIndex]);
            needsRedraw = true;
        }
    }

    private void handleBonusKey(int keys, int event)
    {
        if((keys & 0x8010) > 0)
        {
            spriteBank.release(tierIcons[centerIndex]);
            centerIndex--;
            if(centerIndex < 0)
                centerIndex = 4;
            arrowButtons[0].play(89, true, false);
            bannerReady = false;
            needsRedraw = true;
            canvas.consumeInput(0x8010);
            return;
        }
        if((keys & 0x10040) > 0)
        {
            spriteBank.release(tierIcons[centerIndex]);
            centerIndex++;
            if(centerIndex >= 5)
                centerIndex = 0;
            arrowButtons[1].play(91, true, false);
            bannerReady = false;
            needsRedraw = true;
            canvas.consumeInput(0x10040);
            return;
        }
        if((keys & 0x1000) > 0 || (keys & 0x20) > 0 || event == 4)
        {
            setState(10);
            canvas.consumeInput(0x1020);
            canvas.clearInput();
            return;
        }
        if(event == 8)
        {
            spriteBank.release(tierIcons[centerIndex]);
            setState(8);
            canvas.clearInput();
        } else
        if(event == 64)
        {
            canvas.clearInput();
            canvas.goBack();
        }
    }

    private void handleStatsKey(int keys, int event)
    {
        if((keys & 0x1020) > 0 || event == 4)
        {
            activateTab();
            canvas.consumeInput(0x1020);
            canvas.clearInput();
        } else
        if(event == 64 || event == 8)
        {
            canvas.clearInput();
            canvas.goBack();
        } else
        {
            moveItemCursor(keys);
        }
    }

    private void handleLevelKey(int keys, int event)
    {
        boolean moved = false;
        int level = visibleLevels[selectedIndex];
        if((keys & 0x1000) > 0 || (keys & 0x20) > 0 || event == 4)
        {
            if(iconIds[0] == 114)
                iconIds[0] = 110;
            commitLevel();
            needsRedraw = true;
            spriteBank.release(itemSprites[level]);
            leftReady = false;
            canvas.consumeInput(0x1020);
            canvas.clearInput();
            setState(13);
            System.gc();
            return;
        }
        if((keys & 0x8000) > 0 || (keys & 0x10) > 0)
        {
            selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = visibleLevels.length - 1;
            arrowButtons[0].play(89, true, false);
            moved = true;
            canvas.consumeInput(0x8010);
        } else
        if((keys & 0x10000) > 0 || (keys & 0x40) > 0)
        {
            selectedIndex++;
            if(selectedIndex >= visibleLevels.length)
                selectedIndex = 0;
            arrowButtons[1].play(91, true, false);
            moved = true;
            canvas.consumeInput(0x10040);
        } else
        if(event == 8)
        {
            needsRedraw = true;
            spriteBank.release(itemSprites[level]);
            leftReady = false;
            setState(13);
            canvas.clearInput();
            System.gc();
            return;
        } else
        if(event == 64)
        {
            canvas.clearInput();
            canvas.goBack();
        }
        if(moved)
        {
            needsRedraw = true;
            spriteBank.release(itemSprites[level]);
            leftReady = false;
            System.gc();
        }
    }

    private void handleIntroListKey(int keys, int event)
    {
        if((keys & 0x1000) > 0 || (keys & 0x20) > 0 || event == 8 || event == 1024)
        {
            releaseRecordSprite();
            setState(13);
            canvas.consumeInput(0x1020);
            canvas.clearInput();
        } else
        if(event == 64)
        {
            canvas.clearInput();
            canvas.goBack();
        }
    }

    private void handleRankKey(int keys, int event)
    {
        if((keys & 0x1000) > 0 || (keys & 0x20) > 0 || event == 8 || event == 1024)
        {
            setState(13);
            canvas.consumeInput(0x1020);
            canvas.clearInput();
        } else
        if(event == 64)
        {
            canvas.clearInput();
            canvas.goBack();
        }
    }

    private void handleCompareKey(int keys, int event)
    {
        if((keys & 0x1000) > 0 || (keys & 0x20) > 0 || event == 8 || event == 1024)
        {
            setState(13);
            canvas.consumeInput(0x1020);
            canvas.clearInput();
        } else
        if(event == 64)
        {
            canvas.clearInput();
            canvas.goBack();
        }
    }

    public final void moveItemCursor(int keys)
    {
        if((keys & 0x2004) > 0)
        {
            tabIndex--;
            if(tabIndex < 0)
                tabIndex = lastTab;
            canvas.consumeInput(0x2004);
        } else
        if((keys & 0x4100) > 0)
        {
            tabIndex++;
            if(tabIndex > lastTab)
                tabIndex = 0;
            canvas.consumeInput(0x4100);
        }
    }

    public final void activateTab()
    {
        switch(tabIndex)
        {
        case 0:
            switch(iconIds[0])
            {
            case 110:
                setState(10);
                break;

            case 114:
                setState(23);
                break;

            case 115:
                setState(44);
                break;
            }
            return;

        case 1:
            setState(18);
            return;

        case 2:
            setState(19);
            return;

        case 3:
            setState(20);
            return;

        case 4:
            setState(45);
            break;
        }
    }

    public final void tick(long l)
    {
        stateTime += l;
        if(holdTimer >= 0)
            holdTimer -= l;
        repeatDelay -= l;
        if(repeatDelay < 0)
            repeatDelay = 0;
        switch(screenId)
        {
        case 7:
        case 8:
            tickItems(l);
            return;

        case 9:
            tickBonus(l);
            return;

        case 10:
            tickIntro(l);
            return;

        case 16:
        case 44:
            tickSteps(l);
            break;

        case 23:
            tickList(l);
            return;

        case 46:
            checkTimeout(l);
            return;
        }
    }

    private int statValue(int row, int kind)
    {
        int total = canvas.statPairs[row][1];
        int value = canvas.statPairs[row][0];
        switch(kind)
        {
        case 0:
            return value;

        case 1:
            return total;

        case 3:
            return total - value;

        case 4:
            if(total == 0)
                return 0;
            else
                return value * 100 / total;

        case 5:
            if(total == 0)
                return 0;
            else
                return ((total - value) * 100) / total;

        case 2:
        default:
            return -1;
        }
    }

    private void checkTimeout(long l)
    {
        if(stateTime >= 3000L)
        {
            if(GameConfig.textLayout == -1)
            {
                canvas.goBack();
                canvas.showScreen(13);
            } else
            {
                setState(1);
            }
            releaseSplash();
        }
    }

    private void tickItems(long l)
    {
        tickArrows(l);
    }

    private void tickBonus(long l)
    {
        tickArrows(l);
    }

    private void tickIntro(long l)
    {
        if(stateTime >= 120L)
        {
            pendingState = -1;
            nextState = 1;
            setState(11);
        }
    }

    private void tickList(long l)
    {
        tickArrows(l);
    }

    private void tickArrows(long l)
    {
        if(!arrowButtons[0].playing)
        {
            arrowButtons[0].play(90, true, true);
            needsRedraw = true;
        }
        if(!arrowButtons[1].playing)
        {
            arrowButtons[1].play(92, true, true);
            needsRedraw = true;
        }
        arrowButtons[0].advance((int)l);
        arrowButtons[1].advance((int)l);
    }

    private void tickSteps(long l)
    {
        for(int i = 0; i < stepButtons.length; i++)
        {
            if(!stepButtons[i].playing)
            {
                if(i % 2 == 0)
                    stepButtons[i].play(90, true, true);
                else
                    stepButtons[i].play(92, true, true);
            }
            stepButtons[i].advance((int)l);
        }

        boolean allMaxed = true;
        for(int j = 0; j < 5; j++)
            if(currentStats[j] < 100 * stepSizes[j])
                allMaxed = false;

        if(allMaxed)
            canvas.postEvent(64, 2);
    }

    private void buildLevelList()
    {
        if(canvas.difficulty != 3)
        {
            if(canvas.difficulty == 2)
            {
                visibleLevels = new int[1];
                visibleLevels[0] = canvas.maxLevel - 2;
                return;
            }
            // up to three levels below the current one, highest first
            Vector vector = new Vector(3);
            for(int i = (canvas.maxLevel - baseLevel) - 2; i >= 0; i--)
            {
                if(i != 0 || canvas.maxLevel - baseLevel <= 2)
                    vector.addElement(new Integer(i + baseLevel));
                if(vector.size() >= 3)
                    break;
            }

            visibleLevels = new int[vector.size()];
            for(int j = visibleLevels.length - 1; j >= 0; j--)
                visibleLevels[j] = ((Integer)vector.elementAt(j)).intValue();

            return;
        } else
        {
            visibleLevels = new int[slotCount];
            for(int k = 0; k < visibleLevels.length; k++)
                visibleLevels[(visibleLevels.length - k) - 1] = k;

        }
    }

    private void commitLevel()
    {
        int group = visibleLevels[selectedIndex] % 5;
        canvas.carModel = group;
        canvas.selectedLevel = visibleLevels[selectedIndex];
        canvas.selectedRight = canvas.selectedLevel;
        canvas.attemptLimit = visibleLevels[selectedIndex] + 1;
        canvas.reward = levelCost(visibleLevels[selectedIndex]);
        canvas.levelPicked = true;
        canvas.saveProgress();
    }

    private int levelCost(int level)
    {
        if(level == 0)
            return 500000;
        if(level < 5)
            return 25000;
        if(level < 9)
            return 15000;
        return level >= 12 ? 1000 : 6000;
    }

    private void handleSelect(int keys, int event)
    {
        int step = 1;
        if(holding)
        {
            if((heldKeys & keys) == 0)
                holding = false;
            else
            if(holdTimer < 0)
                step = 1;
        }
        int current = currentStats[rowIndex] / stepSizes[rowIndex];
        int saved = savedStats[rowIndex] / stepSizes[rowIndex];

        if((keys & 0x8010) > 0)
        {
            Sprite button = stepButtons[rowIndex << 1];
            boolean changed = false;
            if(!holding || (heldKeys & keys) == 0)
            {
                heldKeys = keys;
                holding = true;
                holdTimer = 500;
            }
            if(repeatDelay <= 0)
            {
                repeatDelay = 100;
                if(current - 1 < saved)
                    step = current - saved;
                if(step > 0 && current > saved)
                {
                    currentStats[rowIndex] -= step * stepSizes[rowIndex];
                    if(current < saved)
                        currentStats[rowIndex] = saved;
                    changed = true;
                    button.play(89, true, false);
                }
            }
            if(changed)
            {
                if(screenId == 16)
                {
                    budget += step;
                    if(135 < budget)
                        budget = 135;
                } else
                if(screenId == 44)
                {
                    budget += step;
                    if(10 < budget)
                        budget = 10;
                }
            }
            if(screenId == 16 && budget > 130)
            {
                canvas.postEvent(64, 0x800);
                return;
            } else
            if(budget > 0)
            {
                canvas.postEvent(64, -1);
                return;
            } else
            if(budget <= 0)
            {
                canvas.postEvent(64, 2);
            }
        } else
        if((keys & 0x10040) > 0)
        {
            Sprite button = stepButtons[rowIndex * 2 + 1];
            boolean changed = false;
            if(!holding || (heldKeys & keys) == 0)
            {
                heldKeys = keys;
                holding = true;
                holdTimer = 500;
            }
            if(repeatDelay <= 0)
            {
                int cap = screenId == 16 ? 30 : 10;
                repeatDelay = 100;
                if(screenId == 16)
                {
                    int room;
                    if(current + 1 > cap && (room = cap - current) < 1)
                        step = room;
                    int total;
                    if(current + step > 135 && (total = 135 - current) < step)
                        step = total;
                    int remaining;
                    if(step > budget && (remaining = budget) < step)
                        step = remaining;
                } else
                if(screenId == 44)
                {
                    int room;
                    if(current + 1 > 100 && (room = 100 - current) < 1)
                        step = room;
                    int remaining;
                    if(step > budget && (remaining = budget) < step)
                        step = remaining;
                }
                int headroom;
                if(step > 0 && 0 < budget && (headroom = screenId == 16 ? 30 * stepSizes[rowIndex] - current : 10 * stepSizes[rowIndex]) > 0)
                {
                    currentStats[rowIndex] += step * stepSizes[rowIndex];
                    if(headroom < 0)
                        currentStats[rowIndex] = cap * stepSizes[rowIndex] + saved;
                    changed = true;
                    button.play(91, true, false);
                }
                if(changed)
                {
                    budget -= step;
                    if(0 > budget)
                        budget = 0;
                }
            }
            if(screenId == 16 && budget > 130)
            {
                canvas.postEvent(64, 0x800);
                return;
            }
            if(budget > 0)
            {
                canvas.postEvent(64, -1);
                return;
            } else
            if(budget <= 0)
            {
                canvas.postEvent(64, 2);
                return;
            }
        } else
        if((keys & 0x2004) > 0)
        {
            rowIndex--;
            if(0 > rowIndex)
                rowIndex = 4;
            canvas.consumeInput(0x2004);
        } else
        if((keys & 0x4100) > 0)
        {
            rowIndex++;
            if(4 < rowIndex)
                rowIndex = 0;
            canvas.consumeInput(0x4100);
        } else
        if(event == 2 || (canvas.keyMode == 2 || canvas.menuMode == 2) && (keys & 0x1020) > 0)
        {
            if(screenId == 16)
            {
                setState(17);
            } else
            if(screenId == 44)
            {
                for(int i = 0; i < currentStats.length; i++)
                    canvas.playerStats[i] = currentStats[i];

                if(iconIds[0] == 115)
                    iconIds[0] = 114;
                canvas.bonusClaimed = true;
                canvas.saveProgress();
                setState(13);
            }
            canvas.clearInput();
        } else
        if(screenId == 16 && event == 2048)
        {
            // spread the whole budget evenly over all stats
            int share = 135 / currentStats.length;
            for(int i = 0; i < currentStats.length; i++)
                currentStats[i] = share * stepSizes[i];

            budget = 135 - share * currentStats.length;
            if(budget > 0)
            {
                canvas.postEvent(64, -1);
            } else
            {
                canvas.postEvent(64, 2);
            }
            canvas.clearInput();
        } else
        if(event == 8)
        {
            canvas.clearInput();
            setState(13);
        } else
        if(event == 64)
        {
            canvas.clearInput();
            canvas.goBack();
        }
    }

    private void handleConfirmKey(int keys, int event)
    {
        if((keys & 0x1020) > 0 || event == 16)
        {
            if(screenId == 17)
            {
                canvas.recordResult(currentStats[2], currentStats[1], currentStats[0], currentStats[4], currentStats[3], bonus, GameTables.lastLevelIndex() + 1);
                canvas.nameLength = GameConfig.defaultName.length();
                canvas.playerName = GameConfig.defaultName;
                canvas.saveProgress();
                iconIds[0] = 114;
                setState(13);
            } else
            if(screenId == 20)
            {
                setState(16);
            }
            canvas.clearInput();
            canvas.consumeInput(0x1020);
        } else
        if(event == 32 || event == 8)
        {
            switch(screenId)
            {
            case 17:
                setState(16);
                break;

            case 20:
                setState(13);
                break;
            }
            canvas.clearInput();
            canvas.refreshView();
        }
    }

    private void loadSprites()
    {
        if(loaded)
        {
            return;
        } else
        {
            spriteBank.mirrored = false;
            int frames[] = {
                1029, 4, 2, 1, 0, 1030, 4, 6, 0, 0, 1031, 0, 0, 0, 0
            };
            spriteBank.frameTable = frames;
            spriteBank.loadFrame(canvas.gameSprites, 22);
            spriteBank.prepare();
            spriteBank.commit();
            loaded = true;
            return;
        }
    }

    private void loadLevelSprite(boolean autoFree)
    {
        spriteBank.mirrored = autoFree;
        int frames[] = spriteFrames();
        spriteBank.frameTable = frames;
        spriteBank.loadFrame(canvas.gameSprites, itemSprites[visibleLevels[selectedIndex]]);
        spriteBank.prepare();
        spriteBank.commit();
    }

    private void unloadSprites()
    {
        if(!loaded)
        {
            return;
        } else
        {
            spriteBank.release(22);
            System.gc();
            loaded = false;
            return;
        }
    }

    public final int[] spriteFrames()
    {
        int frames[][] = {
            LevelFrames.level0, LevelFrames.level1, LevelFrames.level2, LevelFrames.level3, LevelFrames.level4,
            LevelFrames.level5, LevelFrames.level6, LevelFrames.level7, LevelFrames.level8, LevelFrames.level9,
            LevelFrames.level10, LevelFrames.level11, LevelFrames.level12, LevelFrames.level13, LevelFrames.level14,
            LevelFrames.level15, LevelFrames.level16, LevelFrames.level17, LevelFrames.level18, LevelFrames.level19
        };
        return frames[visibleLevels[selectedIndex]];
    }

    public final void drawBackdrop(Graphics g)
    {
        spriteBank.drawFrame(g, 18, 0, 0, 0, false, false);
    }

    public final void setSelection(int left, int right, int center)
    {
        leftIndex = left;
        rightIndex = right;
        centerIndex = center;
        canvas.selectedLeft = leftIndex;
        canvas.selectedRight = rightIndex;
        canvas.carModel = centerIndex;
    }

    public final void invalidate()
    {
        needsRedraw = true;
    }
}
