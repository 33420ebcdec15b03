import javax.microedition.lcdui.Graphics;

public final class RaceScreen extends BaseScreen implements Runnable {
    private static byte totalLaps;
    public static final int frameTableA[] = {
        1063, 4, 0, 1, 0, 1064, 4, 0, 1, 0, 1065, 4, 0, 1, 0, 1066, 4, 0, 1, 0,
        1081, 4, 0, 0, 0, 1082, 4, 0, 0, 0,
        1010, 4, 10, 2, 0, 1011, 4, 10, 2, 0, 1012, 4, 10, 2, 0, 1013, 4, 10, 2, 0, 1014, 4, 10, 2, 0,
        1088, 4, 10, 2, 0, 1089, 4, 10, 2, 0, 1090, 4, 10, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableB[] = {
        1063, 4, 1, 1, 0, 1064, 4, 1, 1, 0, 1065, 4, 1, 1, 0, 1066, 4, 1, 1, 0,
        1081, 4, 5, 0, 0, 1082, 4, 5, 0, 0,
        1010, 4, 11, 2, 0, 1011, 4, 11, 2, 0, 1012, 4, 11, 2, 0, 1013, 4, 11, 2, 0, 1014, 4, 11, 2, 0,
        1088, 4, 11, 2, 0, 1089, 4, 11, 2, 0, 1090, 4, 11, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableC[] = {
        1063, 4, 2, 1, 0, 1064, 4, 2, 1, 0, 1065, 4, 2, 1, 0, 1066, 4, 2, 1, 0,
        1081, 4, 2, 0, 0, 1082, 4, 2, 0, 0,
        1010, 4, 6, 2, 0, 1011, 4, 6, 2, 0, 1012, 4, 6, 2, 0, 1013, 4, 6, 2, 0, 1014, 4, 6, 2, 0,
        1088, 4, 6, 2, 0, 1089, 4, 6, 2, 0, 1090, 4, 6, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableD[] = {
        1063, 4, 5, 1, 0, 1064, 4, 5, 1, 0, 1065, 4, 5, 1, 0, 1066, 4, 5, 1, 0,
        1081, 4, 0, 0, 0, 1082, 4, 0, 0, 0,
        1010, 4, 3, 2, 0, 1011, 4, 3, 2, 0, 1012, 4, 3, 2, 0, 1013, 4, 3, 2, 0, 1014, 4, 3, 2, 0,
        1088, 4, 3, 2, 0, 1089, 4, 3, 2, 0, 1090, 4, 3, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableE[] = {
        1063, 4, 4, 1, 0, 1064, 4, 4, 1, 0, 1065, 4, 4, 1, 0, 1066, 4, 4, 1, 0,
        1081, 4, 4, 0, 0, 1082, 4, 4, 0, 0,
        1010, 4, 8, 2, 0, 1011, 4, 8, 2, 0, 1012, 4, 8, 2, 0, 1013, 4, 8, 2, 0, 1014, 4, 8, 2, 0,
        1088, 4, 8, 2, 0, 1089, 4, 8, 2, 0, 1090, 4, 8, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableF[] = {
        1063, 4, 3, 1, 0, 1064, 4, 3, 1, 0, 1065, 4, 3, 1, 0, 1066, 4, 3, 1, 0,
        1081, 4, 0, 0, 0, 1082, 4, 0, 0, 0,
        1010, 4, 7, 2, 0, 1011, 4, 7, 2, 0, 1012, 4, 7, 2, 0, 1013, 4, 7, 2, 0, 1014, 4, 7, 2, 0,
        1088, 4, 7, 2, 0, 1089, 4, 7, 2, 0, 1090, 4, 7, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableG[] = {
        1063, 4, 0, 1, 0, 1064, 4, 0, 1, 0, 1065, 4, 0, 1, 0, 1066, 4, 0, 1, 0,
        1081, 4, 6, 0, 0, 1082, 4, 6, 0, 0,
        1010, 4, 2, 2, 0, 1011, 4, 2, 2, 0, 1012, 4, 2, 2, 0, 1013, 4, 2, 2, 0, 1014, 4, 2, 2, 0,
        1088, 4, 2, 2, 0, 1089, 4, 2, 2, 0, 1090, 4, 2, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableH[] = {
        1063, 4, 3, 1, 0, 1064, 4, 3, 1, 0, 1065, 4, 3, 1, 0, 1066, 4, 3, 1, 0,
        1081, 4, 6, 0, 0, 1082, 4, 6, 0, 0,
        1010, 4, 9, 2, 0, 1011, 4, 9, 2, 0, 1012, 4, 9, 2, 0, 1013, 4, 9, 2, 0, 1014, 4, 9, 2, 0,
        1088, 4, 9, 2, 0, 1089, 4, 9, 2, 0, 1090, 4, 9, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableI[] = {
        1063, 4, 3, 1, 0, 1064, 4, 3, 1, 0, 1065, 4, 3, 1, 0, 1066, 4, 3, 1, 0,
        1081, 4, 4, 0, 0, 1082, 4, 4, 0, 0,
        1010, 4, 4, 2, 0, 1011, 4, 4, 2, 0, 1012, 4, 4, 2, 0, 1013, 4, 4, 2, 0, 1014, 4, 4, 2, 0,
        1088, 4, 4, 2, 0, 1089, 4, 4, 2, 0, 1090, 4, 4, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableJ[] = {
        1063, 4, 5, 1, 0, 1064, 4, 5, 1, 0, 1065, 4, 5, 1, 0, 1066, 4, 5, 1, 0,
        1081, 4, 5, 0, 0, 1082, 4, 5, 0, 0,
        1010, 4, 1, 2, 0, 1011, 4, 1, 2, 0, 1012, 4, 1, 2, 0, 1013, 4, 1, 2, 0, 1014, 4, 1, 2, 0,
        1088, 4, 1, 2, 0, 1089, 4, 1, 2, 0, 1090, 4, 1, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableK[] = {
        1063, 4, 4, 1, 0, 1064, 4, 4, 1, 0, 1065, 4, 4, 1, 0, 1066, 4, 4, 1, 0,
        1081, 4, 3, 0, 0, 1082, 4, 3, 0, 0,
        1010, 4, 6, 2, 0, 1011, 4, 6, 2, 0, 1012, 4, 6, 2, 0, 1013, 4, 6, 2, 0, 1014, 4, 6, 2, 0,
        1088, 4, 6, 2, 0, 1089, 4, 6, 2, 0, 1090, 4, 6, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableL[] = {
        1063, 4, 5, 1, 0, 1064, 4, 5, 1, 0, 1065, 4, 5, 1, 0, 1066, 4, 5, 1, 0,
        1081, 4, 4, 0, 0, 1082, 4, 4, 0, 0,
        1010, 4, 6, 2, 0, 1011, 4, 6, 2, 0, 1012, 4, 6, 2, 0, 1013, 4, 6, 2, 0, 1014, 4, 6, 2, 0,
        1088, 4, 6, 2, 0, 1089, 4, 6, 2, 0, 1090, 4, 6, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableM[] = {
        1063, 4, 3, 1, 0, 1064, 4, 3, 1, 0, 1065, 4, 3, 1, 0, 1066, 4, 3, 1, 0,
        1081, 4, 5, 0, 0, 1082, 4, 5, 0, 0,
        1010, 4, 1, 2, 0, 1011, 4, 1, 2, 0, 1012, 4, 1, 2, 0, 1013, 4, 1, 2, 0, 1014, 4, 1, 2, 0,
        1088, 4, 1, 2, 0, 1089, 4, 1, 2, 0, 1090, 4, 1, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableN[] = {
        1063, 4, 2, 1, 0, 1064, 4, 2, 1, 0, 1065, 4, 2, 1, 0, 1066, 4, 2, 1, 0,
        1081, 4, 0, 0, 0, 1082, 4, 0, 0, 0,
        1010, 4, 8, 2, 0, 1011, 4, 8, 2, 0, 1012, 4, 8, 2, 0, 1013, 4, 8, 2, 0, 1014, 4, 8, 2, 0,
        1088, 4, 8, 2, 0, 1089, 4, 8, 2, 0, 1090, 4, 8, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableO[] = {
        1063, 4, 4, 1, 0, 1064, 4, 4, 1, 0, 1065, 4, 4, 1, 0, 1066, 4, 4, 1, 0,
        1081, 4, 4, 0, 0, 1082, 4, 4, 0, 0,
        1010, 4, 11, 2, 0, 1011, 4, 11, 2, 0, 1012, 4, 11, 2, 0, 1013, 4, 11, 2, 0, 1014, 4, 11, 2, 0,
        1088, 4, 11, 2, 0, 1089, 4, 11, 2, 0, 1090, 4, 11, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableP[] = {
        1063, 4, 2, 1, 0, 1064, 4, 2, 1, 0, 1065, 4, 2, 1, 0, 1066, 4, 2, 1, 0,
        1081, 4, 3, 0, 0, 1082, 4, 3, 0, 0,
        1010, 4, 6, 2, 0, 1011, 4, 6, 2, 0, 1012, 4, 6, 2, 0, 1013, 4, 6, 2, 0, 1014, 4, 6, 2, 0,
        1088, 4, 6, 2, 0, 1089, 4, 6, 2, 0, 1090, 4, 6, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableQ[] = {
        1063, 4, 3, 1, 0, 1064, 4, 3, 1, 0, 1065, 4, 3, 1, 0, 1066, 4, 3, 1, 0,
        1081, 4, 2, 0, 0, 1082, 4, 2, 0, 0,
        1010, 4, 6, 2, 0, 1011, 4, 6, 2, 0, 1012, 4, 6, 2, 0, 1013, 4, 6, 2, 0, 1014, 4, 6, 2, 0,
        1088, 4, 6, 2, 0, 1089, 4, 6, 2, 0, 1090, 4, 6, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableR[] = {
        1063, 4, 4, 1, 0, 1064, 4, 4, 1, 0, 1065, 4, 4, 1, 0, 1066, 4, 4, 1, 0,
        1081, 4, 6, 0, 0, 1082, 4, 6, 0, 0,
        1010, 4, 1, 2, 0, 1011, 4, 1, 2, 0, 1012, 4, 1, 2, 0, 1013, 4, 1, 2, 0, 1014, 4, 1, 2, 0,
        1088, 4, 1, 2, 0, 1089, 4, 1, 2, 0, 1090, 4, 1, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableS[] = {
        1063, 4, 1, 1, 0, 1064, 4, 1, 1, 0, 1065, 4, 1, 1, 0, 1066, 4, 1, 1, 0,
        1081, 4, 5, 0, 0, 1082, 4, 5, 0, 0,
        1010, 4, 8, 2, 0, 1011, 4, 8, 2, 0, 1012, 4, 8, 2, 0, 1013, 4, 8, 2, 0, 1014, 4, 8, 2, 0,
        1088, 4, 8, 2, 0, 1089, 4, 8, 2, 0, 1090, 4, 8, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableT[] = {
        1063, 4, 5, 1, 0, 1064, 4, 5, 1, 0, 1065, 4, 5, 1, 0, 1066, 4, 5, 1, 0,
        1081, 4, 3, 0, 0, 1082, 4, 3, 0, 0,
        1010, 4, 11, 2, 0, 1011, 4, 11, 2, 0, 1012, 4, 11, 2, 0, 1013, 4, 11, 2, 0, 1014, 4, 11, 2, 0,
        1088, 4, 11, 2, 0, 1089, 4, 11, 2, 0, 1090, 4, 11, 2, 0,
        1067, 0, 0, 0, 0
    };
    public static final int frameTableU[] = {
        1063, 4, 2, 1, 0, 1064, 4, 2, 1, 0, 1065, 4, 2, 1, 0, 1066, 4, 2, 1, 0,
        1081, 4, 6, 0, 0, 1082, 4, 6, 0, 0,
        1010, 4, 5, 2, 0, 1011, 4, 5, 2, 0, 1012, 4, 5, 2, 0, 1013, 4, 5, 2, 0, 1014, 4, 5, 2, 0,
        1088, 4, 5, 2, 0, 1089, 4, 5, 2, 0, 1090, 4, 5, 2, 0,
        1068, 0, 0, 0, 0
    };
    public static final int frameTableV[] = {
        1063, 4, 2, 1, 0, 1064, 4, 2, 1, 0, 1065, 4, 2, 1, 0, 1066, 4, 2, 1, 0,
        1081, 4, 6, 0, 0, 1082, 4, 6, 0, 0,
        1010, 4, 5, 2, 0, 1011, 4, 5, 2, 0, 1012, 4, 5, 2, 0, 1013, 4, 5, 2, 0, 1014, 4, 5, 2, 0,
        1088, 4, 5, 2, 0, 1089, 4, 5, 2, 0, 1090, 4, 5, 2, 0,
        1052, 0, 0, 0, 0
    };
    public static final int frameTableW[] = {
        1063, 4, 0, 1, 0, 1064, 4, 0, 1, 0, 1065, 4, 0, 1, 0, 1066, 4, 0, 1, 0,
        1081, 4, 2, 0, 0, 1082, 4, 2, 0, 0,
        1010, 4, 5, 2, 0, 1011, 4, 5, 2, 0, 1012, 4, 5, 2, 0, 1013, 4, 5, 2, 0, 1014, 4, 5, 2, 0,
        1088, 4, 5, 2, 0, 1089, 4, 5, 2, 0, 1090, 4, 5, 2, 0,
        1052, 4, 1, 3, 0
    };
    public static final int blockingStates[] = {14, 17, 18};
    private static int lessonText;
    public final short lessonTexts[] = {
        104, 87, 89, 88, 90, 94, 96, 95, 97, 91, 92, 98, 99, 100, 101, 102, 103
    };
    private final short iconIds[] = {66, 67, 68, 69, 70, 71};
    private final short modelIds[] = {3, 4, 5, 6, 7};
    private byte lapIndex;
    private long remainingTime;
    private byte playerWins;
    private int pendingState;
    private boolean stateChanging;
    public int lessonIndex;
    private int phase;
    private SpriteBank sprites;
    private Car playerCar;
    private Car aiCar;
    private Car leader;
    private Car focusCar;
    private Car crashedCar;
    private Sprite flagSprite;
    private Sprite bannerSprite;
    private Sprite arrowSprite;
    private Sprite overlaySprite;
    private int dialogIndex;
    private int dialogTextId;
    private int cameraX;
    private int cameraTarget;
    private int cameraVelocity;
    public int scrollX;
    private int minCameraX;
    private int maxCameraX;
    private int followMode = 0;
    private int trackStartX;
    private int trackEndX;
    private int playerLaneStart;
    private int aiLaneStart;
    private int trackBottomY;
    private int hudTop;
    private int trackTop;
    private int spriteBaseY;
    private int countdownY;
    private int verticalSpeed;
    private int minY;
    private int maxY;
    private long countdownStartTime;
    private Sprite countdownSprite;
    private int minX;
    private int maxX;
    private int minTargetY;
    private int maxTargetY;
    private int centerX;
    private int centerY;
    private int radiusSquared;
    private boolean clearScreen;
    private boolean needsRepaint;
    private boolean needsHudRepaint;
    private int targetX;
    private int targetY;
    private int steerX;
    private int steerY;
    private int playerSpeedScale;
    private int aiSpeedScale;
    private int playerBoostScale;
    private int aiBoostScale;
    private long frameCounter;
    private int playerSpriteId;
    private int aiSpriteId;
    private boolean effectActive;
    private int effectDirection;
    private int effectAmplitude;
    private int effectOffset;
    private int effectTime;
    private int effectPeriod;
    private int effectDecay;

    // 16.16 fixed-point multiply
    private static final int fixedMul(final int n, final int n2) {
        return (int) (n * (long) n2 >> 16);
    }

    // 16.16 fixed-point divide
    private static final int fixedDiv(final int n, final int n2) {
        return (int) (((long) n << 16) / n2);
    }

    public final void paintSideBars(final Graphics graphics) {
        final int n4 = GameCanvas.getWidth() - 40;
        final int n5 = GameCanvas.getWidth();
        final int n6 = GameCanvas.getHeight() - this.sprites.spriteHeight(132, 0);
        int n7 = 0;
        int n9 = -40;
        graphics.setColor(0);
        graphics.fillRect(0, 0, 40, n6);
        graphics.fillRect(n4, 0, 40, n6);
        graphics.setColor(-15133690);
        for (int i = 0; i <= n6; i += 20) {
            graphics.drawLine(40 - 1, n7 - 1, 0, n9 - 1);
            graphics.drawLine(40 - 1, n9 - 1, 0, n7 - 1);
            graphics.drawLine(40 - 1, n7 + 1, 0, n9 + 1);
            graphics.drawLine(40 - 1, n9 + 1, 0, n7 + 1);
            graphics.drawLine(n5, n7 - 1, n4, n9 - 1);
            graphics.drawLine(n5, n9 - 1, n4, n7 - 1);
            graphics.drawLine(n5, n7 + 1, n4, n9 + 1);
            graphics.drawLine(n5, n9 + 1, n4, n7 + 1);
            n7 += 20;
            n9 += 20;
        }
    }

    public RaceScreen(final GameConfig gameConfig, final SpriteBank sprites) {
        super(gameConfig);
        this.sprites = sprites;
        this.dialogIndex = -1;
        this.dialogTextId = -1;
        this.stateChanging = false;
        if (gameConfig.titleFont == null) {
            gameConfig.getWidth();
        }
        else {
            gameConfig.titleFont.stringWidth(gameConfig.getText(32));
        }
        System.gc();
    }

    private void loadCarSprite(final boolean mirrored, final int[] frameTable, final int n) {
        this.sprites.mirrored = mirrored;
        this.sprites.frameTable = frameTable;
        this.sprites.loadFrame(GameCanvas.gameSprites, n);
        this.sprites.mirrored = false;
        this.sprites.prepare();
        this.sprites.commit();
        super.loadStep += 2;
    }

    @Override
    public final synchronized void loadScene() {
        try {
            RaceScreen.totalLaps = GameCanvas.lapCount();
            super.loadStep = 1;
            if (GameCanvas.stopped) {
                return;
            }
            this.playerSpriteId = this.selectSpriteIndex(true);
            this.aiSpriteId = this.selectSpriteIndex(false);
            this.sprites.mirrored = false;
            super.loadStep = 5;
            if (GameCanvas.stopped) {
                return;
            }
            this.sprites.loadRange(GameCanvas.resourceTable, this.playerSpriteId, GameCanvas.resourceCount);
            super.loadStep = 10;
            if (GameCanvas.stopped) {
                return;
            }
            this.flagSprite = this.sprites.newSprite();
            this.flagSprite.play(141, true, false);
            this.countdownSprite = this.sprites.newSprite();
            this.countdownSprite.play(128, true, false);
            this.countdownSprite.playing = false;
            final int height = GameCanvas.getHeight();
            this.countdownY = height << 16;
            this.verticalSpeed = 0;
            this.minY = height - 33 << 16;
            this.maxY = height << 16;
            this.countdownStartTime = 0L;
            this.sprites.loadFrame(GameCanvas.gameSprites, this.modelIds[GameCanvas.carModel]);
            super.loadStep = 15;
            final int[] a = this.selectFrames(true);
            final int[] b = this.selectFrames(false);
            this.loadCarSprite(false, a, 13);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 13);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 14);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 14);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 15);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 15);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 129);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 129);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 145);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 145);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 130);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 130);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 16);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 16);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 146);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 146);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 83);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 83);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 144);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 144);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 84);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 84);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 81);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 81);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 82);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 82);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 17);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(true, b, 17);
            if (GameCanvas.stopped) {
                return;
            }
            this.loadCarSprite(false, a, 0);
            if (GameCanvas.stopped) {
                return;
            }
            this.sprites.mirrored = true;
            this.sprites.loadRange(GameCanvas.resourceTable, this.aiSpriteId, GameCanvas.resourceCount);
            this.loadCarSprite(true, b, 0);
            if (GameCanvas.stopped) {
                return;
            }
            this.sprites.mirrored = false;
            this.sprites.prepare();
            this.sprites.commit();
            if (GameCanvas.stopped) {
                return;
            }
            this.sprites.loadFrame(GameCanvas.gameSprites, 140);
            this.sprites.loadFrame(GameCanvas.gameSprites, 141);
            this.sprites.loadFrame(GameCanvas.gameSprites, 142);
            this.sprites.loadFrame(GameCanvas.gameSprites, 143);
            if (GameCanvas.stopped) {
                return;
            }
            this.sprites.loadFrame(GameCanvas.gameSprites, 97);
            super.loadStep = 74;
            this.sprites.loadFrame(GameCanvas.gameSprites, 126);
            super.loadStep = 76;
            this.sprites.loadFrame(GameCanvas.gameSprites, 127);
            super.loadStep = 78;
            if (GameCanvas.stopped) {
                return;
            }
            this.sprites.loadFrame(GameCanvas.gameSprites, 108);
            super.loadStep = 80;
            this.sprites.loadFrame(GameCanvas.gameSprites, 132);
            super.loadStep = 82;
            this.sprites.loadFrame(GameCanvas.gameSprites, 133);
            super.loadStep = 84;
            this.sprites.loadFrame(GameCanvas.gameSprites, 131);
            super.loadStep = 86;
            if (GameCanvas.stopped) {
                return;
            }
            this.sprites.loadFrame(GameCanvas.gameSprites, 120);
            super.loadStep = 88;
            this.sprites.loadFrame(GameCanvas.gameSprites, 122);
            super.loadStep = 90;
            this.sprites.loadFrame(GameCanvas.gameSprites, 93);
            this.sprites.loadFrame(GameCanvas.gameSprites, 94);
            this.sprites.loadFrame(GameCanvas.gameSprites, 95);
            super.loadStep = 92;
            this.sprites.loadFrame(GameCanvas.gameSprites, 96);
            this.sprites.loadFrame(GameCanvas.gameSprites, 128);
            this.sprites.loadFrame(GameCanvas.gameSprites, 123);
            this.sprites.loadFrame(GameCanvas.gameSprites, 77);
            if (GameCanvas.stopped) {
                return;
            }
            this.trackStartX = (this.sprites.spriteWidth(127, 0) - 248) / 2 + 40 << 16;
            this.trackEndX = this.trackStartX + 16252928 - 2621440;
            this.minCameraX = GameCanvas.getWidth() / 2 << 16;
            this.maxCameraX = (this.sprites.spriteWidth(127, 0) + 80 << 16) - this.minCameraX;
            final int a2 = fixedDiv(this.trackEndX - this.trackStartX, 1310720);
            this.playerLaneStart = this.trackStartX + fixedMul(a2, 327680);
            this.aiLaneStart = this.trackStartX + fixedMul(a2, 983040);
            this.playerCar = new Car(this.trackStartX, this.trackEndX, GameCanvas);
            super.loadStep = 94;
            (this.aiCar = new Car(this.trackStartX, this.trackEndX, GameCanvas)).rival = this.playerCar;
            this.playerCar.rival = this.aiCar;
            super.loadStep = 96;
            if (GameCanvas.stopped) {
                return;
            }
            this.playerCar.owner = this;
            this.playerCar.laneX = this.playerLaneStart;
            this.playerCar.setDirection(1);
            this.playerCar.isPlayer = true;
            this.aiCar.owner = this;
            this.aiCar.laneX = this.aiLaneStart;
            this.aiCar.setDirection(-1);
            this.aiCar.isPlayer = false;
            this.trackTop = this.sprites.spriteHeight(97, 0) - 27;
            this.trackBottomY = this.trackTop + this.sprites.spriteHeight(this.modelIds[GameCanvas.carModel], 0);
            this.hudTop = GameCanvas.getHeight() - this.sprites.spriteHeight(126, 0) - this.sprites.spriteHeight(132, 0);
            this.spriteBaseY = this.hudTop + 1;
            if (GameCanvas.stopped) {
                return;
            }
            final int n = this.sprites.spriteWidth(142, 0) >> 1;
            this.minX = n + 40 << 16;
            this.maxX = GameCanvas.getWidth() - n - 1 - 40 << 16;
            this.minTargetY = this.sprites.spriteHeight(97, 0) + n << 16;
            this.maxTargetY = this.hudTop - n - 1 << 16;
            this.centerX = this.minX + (this.maxX - this.minX >> 1);
            this.centerY = this.minTargetY + (this.maxTargetY - this.minTargetY >> 1);
            this.radiusSquared = fixedMul(this.centerX - this.minX, this.centerX - this.minX);
            this.radiusSquared += fixedMul(this.centerY - this.minTargetY, this.centerY - this.minTargetY);
            if (GameCanvas.stopped) {
                return;
            }
            this.playerCar.run();
            if (GameCanvas.stopped) {
                return;
            }
            this.aiCar.run();
            super.loadStep = 97;
            GameCanvas.postEvent(64, -1);
            if (GameCanvas.stopped) {
                return;
            }
            this.playerSpeedScale = 276824064 / (this.playerCar.maxSpeed() << 11);
            this.aiSpeedScale = 276824064 / (this.aiCar.maxSpeed() << 11);
            this.playerBoostScale = 276824064 / (this.playerCar.boostCapacity() << 11);
            this.aiBoostScale = 276824064 / (this.aiCar.boostCapacity() << 11);
            (this.arrowSprite = this.sprites.newSprite()).play(108, true, true);
            this.overlaySprite = this.sprites.newSprite();
            super.loadStep = 100;
            this.resetRace();
            if (GameCanvas.isSolo()) {
                this.setState(22);
            }
            else {
                this.setState(1);
            }
            this.resetEffect();
            ready = true;
        }
        catch (OutOfMemoryError error) {
            if (GameCanvas.stopped) {
                return;
            }
            error.printStackTrace();
            GameCanvas.onOutOfMemory();
        }
        System.gc();
    }

    private void resetRace() {
        this.remainingTime = 0L;
        this.lapIndex = 0;
        this.playerWins = 0;
        this.cameraX = ((this.maxCameraX + this.minCameraX) >> 1);
        this.playerCar.laneX = this.playerLaneStart;
        this.playerCar.clearForRace();
        this.playerCar.reset();
        this.playerCar.placeOnTrack();
        this.aiCar.laneX = this.aiLaneStart;
        this.aiCar.clearForRace();
        this.aiCar.reset();
        this.aiCar.placeOnTrack();
        GameCanvas.postEvent(64, -1);
        this.clearScreen = true;
        this.needsRepaint = true;
        this.needsHudRepaint = true;
        this.frameCounter = 0L;
        this.crashedCar = null;
        this.leader = null;
        this.focusCar = null;
        this.resetEffect();
        this.setState(1);
    }

    public final synchronized void resume() {
        if (this.screenId != 10 && this.screenId != 11 && this.screenId != 12 && this.screenId != 19 && this.screenId != 20 && this.screenId != 14 && this.screenId != 17 && this.screenId != 18 && this.stateChanging) {
            this.screenId = this.pendingState;
            this.stateTime = 0L;
        }
        if (ready) {
            boolean notBlocking = true;
            for (int i = 0; notBlocking && i < RaceScreen.blockingStates.length; ++i) {
                if (this.screenId == RaceScreen.blockingStates[i]) {
                    notBlocking = false;
                }
            }
            if (notBlocking) {
                GameCanvas.goBack();
            }
        }
    }

    public final synchronized void requestRepaint() {
        this.needsRepaint = true;
        this.needsHudRepaint = true;
    }

    @Override
    public final synchronized void unload() {
        this.arrowSprite = null;
        this.overlaySprite = null;
        this.sprites.release(77);
        this.sprites.release(123);
        this.sprites.release(128);
        this.sprites.release(96);
        this.sprites.release(95);
        this.sprites.release(94);
        this.sprites.release(93);
        this.sprites.release(122);
        this.sprites.release(120);
        this.sprites.release(131);
        this.sprites.release(133);
        this.sprites.release(132);
        this.sprites.release(108);
        this.sprites.release(127);
        this.sprites.release(126);
        this.sprites.release(97);
        this.sprites.release(143);
        this.sprites.release(142);
        this.sprites.release(141);
        this.sprites.release(140);
        this.sprites.release(0);
        this.sprites.release(17);
        this.sprites.release(82);
        this.sprites.release(81);
        this.sprites.release(84);
        this.sprites.release(144);
        this.sprites.release(83);
        this.sprites.release(146);
        this.sprites.release(16);
        this.sprites.release(130);
        this.sprites.release(145);
        this.sprites.release(129);
        this.sprites.release(15);
        this.sprites.release(14);
        this.sprites.release(13);
        this.sprites.release(this.modelIds[GameCanvas.carModel]);
        this.countdownSprite = null;
        this.flagSprite = null;
        this.aiCar = null;
        this.playerCar = null;
        System.gc();
    }

    @Override
    public final void paint(final Graphics graphics) {
        if (this.clearScreen) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameCanvas.getWidth(), GameCanvas.getHeight());
            this.clearScreen = false;
        }
        if ((this.screenId == 5 || this.screenId == 4) && this.leader == this.playerCar) {
            this.paintChase(graphics);
            ++this.frameCounter;
            return;
        }
        switch (this.screenId) {
            case 11:
                this.paintStatusPanel(graphics);
                break;
            case 12:
            case 19:
            case 20:
                this.paintResultScreen(graphics);
                break;
            case 18:
                break;
            default:
                if (this.screenId == 2 && !this.needsRepaint) {
                    this.paintTrackBack(graphics);
                }
                else {
                    if (GameCanvas.isSolo()) {
                        this.paintHudFrame(graphics);
                    }
                    this.paintTrackBack(graphics);
                    this.needsRepaint = false;
                }
                graphics.clipRect(0, 0, GameCanvas.getWidth(), GameCanvas.getHeight() - this.sprites.spriteHeight(132, 0));
                this.paintCars(graphics);
                this.paintRoadMarks(graphics);
                this.paintSideBars(graphics);
                if (GameCanvas.isSolo()) {
                    this.paintHudFrame(graphics);
                }
                else {
                    this.paintHud(graphics);
                }
                this.paintCountdown(graphics);
                if (GameCanvas.hasMenu() || GameCanvas.hasPopup() || GameCanvas.hasOverlay()) {
                    GameCanvas.drawOverlay(graphics);
                    this.needsHudRepaint = true;
                    this.needsRepaint = true;
                }
                switch (this.screenId) {
                    case 4:
                    case 5:
                        if (this.leader != this.playerCar) {
                            this.paintPopup(graphics);
                            break;
                        }
                        break;
                    case 6:
                        this.paintTextBanner(graphics, 127);
                        break;
                    case 10:
                        this.paintDialog(graphics);
                        break;
                    case 15:
                        if (this.stateTime > 1000L) {
                            this.paintTextBanner(graphics, 126);
                            break;
                        }
                        break;
                    case 23:
                        this.paintMessage(graphics);
                        break;
                }
                break;
        }
        ++this.frameCounter;
    }

    private void paintCars(final Graphics graphics) {
        if (this.playerCar == null || this.aiCar == null) {
            return;
        }
        graphics.setColor(0);
        graphics.fillRect(0, this.trackBottomY + this.sprites.spriteHeight(127, 0), GameCanvas.getWidth(), GameCanvas.getHeight());
        if (this.playerCar.isLeading()) {
            this.paintPlayerCarShadow(graphics);
            this.paintAiCarShadow(graphics);
            this.paintAiCar(graphics);
            this.paintPlayerCar(graphics);
        }
        else if (this.aiCar.isLeading()) {
            this.paintAiCarShadow(graphics);
            this.paintPlayerCarShadow(graphics);
            this.paintPlayerCar(graphics);
            this.paintAiCar(graphics);
        }
        else if (this.playerCar.isColliding()) {
            if (this.aiCar.isRecovering()) {
                this.paintPlayerCar(graphics);
                this.paintAiCar(graphics);
            }
            else {
                this.paintAiCar(graphics);
                this.paintPlayerCar(graphics);
            }
        }
        else if (this.playerCar.isRecovering()) {
            if (this.playerCar.mode != 4) {
                this.paintPlayerCar(graphics);
                this.paintAiCar(graphics);
            }
            else {
                this.paintAiCar(graphics);
                this.paintPlayerCar(graphics);
            }
        }
        else {
            this.paintPlayerCar(graphics);
            this.paintAiCar(graphics);
        }
        if (this.playerCar.visible) {
            this.paintCar(graphics, this.playerCar);
        }
        else if (this.aiCar.visible) {
            this.paintCar(graphics, this.aiCar);
        }
    }

    private void paintAiCar(final Graphics graphics) {
        this.sprites.loadRange(GameCanvas.resourceTable, this.aiSpriteId, GameCanvas.resourceCount);
        final int screenX = this.screenX(this.aiCar);
        this.aiCar.paint(graphics, screenX, this.spriteBaseY);
        if (this.aiCar.hasArrow) {
            this.arrowSprite.draw(graphics, screenX, this.spriteBaseY);
        }
    }

    private void paintPlayerCar(final Graphics graphics) {
        this.sprites.loadRange(GameCanvas.resourceTable, this.playerSpriteId, GameCanvas.resourceCount);
        final int screenX = this.screenX(this.playerCar);
        this.playerCar.paint(graphics, screenX, this.spriteBaseY);
        if (this.playerCar.hasArrow) {
            this.arrowSprite.draw(graphics, screenX, this.spriteBaseY);
        }
    }

    private void paintAiCarShadow(final Graphics graphics) {
        this.aiCar.paintShadow(graphics, this.screenX(this.aiCar), this.spriteBaseY);
    }

    private void paintPlayerCarShadow(final Graphics graphics) {
        this.playerCar.paintShadow(graphics, this.screenX(this.playerCar), this.spriteBaseY);
    }

    private void paintCountdown(final Graphics graphics) {
        if (this.countdownY < this.maxY) {
            this.countdownSprite.draw(graphics, GameCanvas.getWidth() >> 1, this.countdownY >> 16);
        }
    }

    private void paintHudFrame(final Graphics graphics) {
        final int clipX = graphics.getClipX();
        graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        final int width = GameCanvas.getWidth();
        final int n = 2 * this.sprites.spriteHeight(97, 0) - 3;
        graphics.setClip(0, 0, clipWidth, n);
        graphics.setColor(15765006);
        graphics.drawRect(0, 0, width - 1, n - 1);
        graphics.setColor(16763674);
        graphics.drawRect(1, 1, width - 3, n - 3);
        graphics.setColor(15765006);
        graphics.drawRect(2, 2, width - 5, n - 5);
        final TextFont font = GameCanvas.bodyFont;
        if (GameCanvas.compactHud) {
            graphics.setColor(0);
            graphics.fillRect(3, 3, width - 6, n - 6);
            GameCanvas.drawTextId(graphics, 120, font, width >> 1, n >> 1, 3);
        }
        else if (this.needsHudRepaint) {
            graphics.setColor(0);
            graphics.fillRect(3, 3, width - 6, n - 6);
            GameCanvas.drawTextBox(graphics, RaceScreen.lessonText, GameCanvas.bodyFont, GameCanvas.getWidth() - 8, 10, 4, 4, 20);
            this.needsHudRepaint = false;
        }
        graphics.setClip(clipX, n, clipWidth, clipHeight);
    }

    private void paintHud(final Graphics graphics) {
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        if (this.needsHudRepaint) {
            graphics.setColor(0);
            graphics.fillRect(40, 0, GameCanvas.getWidth() - 80, this.sprites.spriteHeight(97, 0));
            this.sprites.drawFrame(graphics, 97, 0, 40, 0, false, false);
            this.paintCarNames(graphics);
            this.paintPlayerSpeed(graphics);
            this.paintPlayerBoost(graphics);
            this.paintAiSpeed(graphics);
            this.paintAiBoost(graphics);
            this.paintLapCount(graphics);
            this.needsHudRepaint = false;
        }
        else {
            // refresh one gauge per frame
            switch ((int)(this.frameCounter & 0xFFFFL) & 0x3) {
                case 0: {
                    this.paintPlayerSpeed(graphics);
                    break;
                }
                case 1: {
                    this.paintAiSpeed(graphics);
                    break;
                }
                case 2: {
                    this.paintPlayerBoost(graphics);
                    break;
                }
                case 3: {
                    this.paintAiBoost(graphics);
                    break;
                }
            }
        }
        this.paintTimer(graphics);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private void paintMessage(final Graphics graphics) {
        GameCanvas.drawOverlay(graphics, '\u0001', 96, -1, null, 0, 36);
    }

    private void paintCenteredBox(final Graphics graphics, int n, int n2) {
        n += 22;
        n2 += 22;
        this.paintBox(graphics, GameCanvas.getWidth() - n >> 1, GameCanvas.getHeight() - n2 >> 1, n, n2);
    }

    private void paintBox(final Graphics graphics, final int n, final int n2, final int n3, final int n4) {
        graphics.setColor(15765006);
        graphics.drawRect(n, n2, n3 - 1, n4 - 1);
        graphics.setColor(16763674);
        graphics.drawRect(n + 1, n2 + 1, n3 - 3, n4 - 3);
        graphics.setColor(15765006);
        graphics.drawRect(n + 2, n2 + 2, n3 - 5, n4 - 5);
        graphics.setColor(0);
        graphics.fillRect(n + 3, n2 + 3, n3 - 6, n4 - 6);
    }

    private void paintTextBanner(final Graphics graphics, final int n) {
        final TextFont font = GameCanvas.bodyFont;
        this.paintCenteredBox(graphics, GameCanvas.getText(n).length() * (font.charWidth('x') + font.spacing) - 1, font.height);
        GameCanvas.drawTextId(graphics, n, font, GameCanvas.getWidth() >> 1, GameCanvas.getHeight() >> 1, 3);
    }

    private void paintStatusPanel(final Graphics graphics) {
        final TextFont font = GameCanvas.bodyFont;
        graphics.setColor(5570560);
        graphics.fillRect(0, 0, GameCanvas.getWidth(), GameCanvas.getHeight());
        GameCanvas.drawHeader(graphics, 2, 15);
        GameCanvas.drawTextId(graphics, 117, GameCanvas.titleFont, 131, 2, 17);
        GameCanvas.drawTextId(graphics, 51, font, 126, 25, 17);
        GameCanvas.drawTextId(graphics, 52, font, 159, 25, 17);
        GameCanvas.drawTextId(graphics, 53, font, 197, 25, 24);
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 6; ++i) {
            final int rowY = 42 + i * 14;
            GameCanvas.drawTextId(graphics, this.iconIds[i], font, 14, rowY, 20);
            buffer.setLength(0);
            buffer.append(this.playerCar.stat(i, 0));
            font.drawText(graphics, buffer.toString(), 126, rowY, 17);
            buffer.setLength(0);
            buffer.append(this.playerCar.stat(i, 1));
            font.drawText(graphics, buffer.toString(), 159, rowY, 17);
            buffer.setLength(0);
            buffer.append(this.playerCar.stat(i, 4));
            buffer.append(GameCanvas.getText(54));
            font.drawText(graphics, buffer.toString(), 197, rowY, 24);
        }
        graphics.setColor(12682593);
        graphics.fillRect(9, 126, 192, 2);
        graphics.fillRect(9, 173, 192, 2);
        GameCanvas.drawTextId(graphics, 58, font, 14, 132, 20);
        buffer.setLength(0);
        buffer.append(this.aiCar.raceCount);
        font.drawText(graphics, buffer.toString(), 197, 132, 24);
        GameCanvas.drawTextId(graphics, 59, font, 14, 146, 20);
        buffer.setLength(0);
        buffer.append(this.playerWins);
        font.drawText(graphics, buffer.toString(), 197, 146, 24);
        GameCanvas.drawTextId(graphics, 60, font, 14, 160, 20);
        buffer.setLength(0);
        buffer.append(this.lapIndex + 1 - this.playerWins);
        font.drawText(graphics, buffer.toString(), 197, 160, 24);
        if (GameCanvas.isTimed()) {
            buffer.setLength(0);
            buffer.append(GameCanvas.getText(61)).append(GameCanvas.raceWins);
            GameCanvas.titleFont.drawText(graphics, buffer.toString(), 14, 178, 20);
            buffer.setLength(0);
            buffer.append(GameCanvas.getText(62)).append(GameCanvas.raceLosses);
            GameCanvas.titleFont.drawText(graphics, buffer.toString(), 197, 178, 24);
        }
        buffer.setLength(0);
        this.clearScreen = false;
        this.needsRepaint = false;
    }

    public final void paintChase(final Graphics graphics) {
        this.needsRepaint = true;
        this.paintHud(graphics);
        this.paintTrackBack(graphics);
        this.paintSideBars(graphics);
        graphics.clipRect(40, 0, GameCanvas.getWidth() - 80, GameCanvas.getHeight() - this.sprites.spriteHeight(132, 0));
        this.paintCars(graphics);
        this.paintRoadMarks(graphics);
        this.sprites.drawFrame(graphics, 142, 0, this.targetX >> 16, this.targetY >> 16, false, false);
        this.sprites.drawFrame(graphics, 143, 0, this.centerX >> 16, this.centerY >> 16, false, false);
        if (this.screenId == 5) {
            this.flagSprite.draw(graphics, this.centerX >> 16, this.centerY >> 16);
            return;
        }
        this.paintPopup(graphics);
    }

    public final void paintPopup(final Graphics graphics) {
        if (this.stateTime > 1000L && this.stateTime % 1000L < 940L) {
            this.sprites.drawFrame(graphics, 140, (int)((this.stateTime - 1000L) / 1000L), this.centerX >> 16, this.centerY >> 16, false, false);
        }
    }

    private void updateTargetPosition(final long n) {
        final int a = fixedMul((int)n << 16, 3000);
        final int a2 = fixedMul(a, this.steerX);
        final int a3 = fixedMul(a, this.steerY);
        this.targetX += a2;
        this.targetY += a3;
        final int n5 = this.centerX - this.targetX;
        final int n6 = this.centerY - this.targetY;
        final int a4 = fixedMul(fixedDiv(this.radiusSquared - (fixedMul(n5, n5) + fixedMul(n6, n6)), this.radiusSquared), this.leader.steerForce());
        final int a5 = fixedMul(a4, -a2);
        final int a6 = fixedMul(a4, -a3);
        this.targetX += a5;
        this.targetY += a6;
        this.targetX += (GameConfig.randomInt(0, 2) - 1 << 16);
        this.targetY += (GameConfig.randomInt(0, 2) - 1 << 16);
        if (this.targetX < this.minX) {
            this.targetX = this.minX;
        }
        else if (this.targetX > this.maxX) {
            this.targetX = this.maxX;
        }
        if (this.targetY < this.minTargetY) {
            this.targetY = this.minTargetY;
        }
        else if (this.targetY > this.maxTargetY) {
            this.targetY = this.maxTargetY;
        }
        final int n7 = this.centerX - this.targetX;
        final int n8 = this.centerY - this.targetY;
        if (fixedMul(n7, n7) + fixedMul(n8, n8) < 1638400) {
            this.targetX = this.centerX;
            this.targetY = this.centerY;
            this.playerCar.reached = true;
            this.setState(5);
        }
    }

    public final void paintResultScreen(final Graphics graphics) {
        final int n = GameCanvas.getWidth() >> 1;
        graphics.setColor(5570560);
        graphics.fillRect(0, 0, GameCanvas.getWidth(), GameCanvas.getHeight());
        switch (this.screenId) {
            case 12: {
                GameCanvas.drawTextId(graphics, 133, GameCanvas.titleFont, n, 17, 17);
                GameCanvas.titleFont.drawText(graphics, GameCanvas.subtitle, n, 31, 17);
                this.sprites.drawFrame(graphics, 22, 0, 126, 54, false, false);
                this.paintFrame(graphics, 125, 53, 73, 103);
                break;
            }
            case 19: {
                this.sprites.drawFrame(graphics, 147, 0, 89, 60, false, false);
                this.paintFrame(graphics, 89, 59, 140, 100);
                GameCanvas.drawTextId(graphics, 134, GameCanvas.titleFont, n, 20, 17);
                break;
            }
            case 20: {
                if (this.stateTime > 750L) {
                    GameCanvas.drawTextId(graphics, 135, GameCanvas.titleFont, n, 8, 17);
                }
                if (this.stateTime > 1500L) {
                    int medalId = 136;
                    if (GameCanvas.difficulty == 1) {
                        medalId = 137;
                    }
                    else if (GameCanvas.difficulty == 2) {
                        medalId = 138;
                    }
                    GameCanvas.drawTextBox(graphics, medalId, GameCanvas.titleFont, GameCanvas.getWidth() - 4, 12, n, 22, 17);
                }
                this.sprites.drawFrame(graphics, 22, 0, 126, 47, false, false);
                this.bannerSprite.draw(graphics, 125, 47);
                this.paintFrame(graphics, 125, 47, 73, 103);
                if (this.stateTime > 3000L && GameCanvas.difficulty == 2) {
                    GameCanvas.drawTextId(graphics, 139, GameCanvas.titleFont, n, 180, 17);
                    break;
                }
                break;
            }
        }
    }

    public final void paintFrame(final Graphics graphics, final int n, final int n2, final int n3, final int n4) {
        graphics.setColor(15765006);
        graphics.drawRect(n + 1, n2 + 1, n3 - 3, n4 - 3);
        graphics.setColor(16763674);
        graphics.drawRect(n, n2, n3 - 1, n4 - 1);
    }

    public final void updateRace(final long n) {
        if (this.playerCar == null || this.aiCar == null) {
            return;
        }
        this.arrowSprite.advance((int)n);
        this.overlaySprite.advance((int)n);
        if (!this.overlaySprite.playing) {
            this.resetEffect();
        }
        this.updateEffect(n);
        if (this.screenId == 2) {
            this.aiCar.updateAi(n);
        }
        if (this.screenId == 21) {
            if (this.lessonIndex >= 16) {
                this.aiCar.updateAi(n);
            }
            else {
                this.aiCar.updateSlow(n);
            }
        }
        this.playerCar.update(n);
        this.aiCar.update(n);
        if (this.screenId == 17) {
            return;
        }
        if (this.remainingTime - n <= 7000L && 7000L <= this.remainingTime + (n << 1)) {
            this.verticalSpeed = -4325;
        }
        if (this.countdownStartTime - 4000L - n <= this.remainingTime && this.remainingTime <= this.countdownStartTime - 4000L + (n << 1)) {
            this.verticalSpeed = 4325;
        }
        if (this.verticalSpeed != 0) {
            this.countdownY += (int)(this.verticalSpeed * n);
            if (this.countdownY > this.maxY) {
                this.countdownY = this.maxY;
                this.verticalSpeed = 0;
            }
            else if (this.countdownY < this.minY) {
                this.countdownY = this.minY;
                this.verticalSpeed = 0;
            }
        }
        this.countdownSprite.advance((int)n);
        this.stateTime += n;
        if (this.playerCar != null && this.playerCar.isFinished()) {
            this.leader = this.playerCar;
        }
        else if (this.aiCar != null && this.aiCar.isFinished()) {
            this.leader = this.aiCar;
        }
        switch (this.screenId) {
            case 1: {
                this.updateIntroTimer(n);
                break;
            }
            case 2: {
                this.updateCollisions(n);
                break;
            }
            case 3: {
                this.updateFinish(n);
                break;
            }
            case 5: {
                this.updateFlag(n);
                break;
            }
            case 6: {
                this.updateTimeOut(n);
                break;
            }
            case 4: {
                if (this.screenId == 4) {
                    this.updateCrash(n);
                    break;
                }
                break;
            }
            case 21: {
                this.updateLaps(n);
                break;
            }
            case 18: {
                this.updateRepaint(n);
                break;
            }
            case 20: {
                this.updateBanner(n);
                break;
            }
            case 15: {
                this.updateStart(n);
                break;
            }
            case 24: {
                if (this.stateTime > 1500L) {
                    this.setState(6);
                    break;
                }
                break;
            }
            case 22: {
                this.updateIntro(n);
                break;
            }
        }
        this.updateCamera();
        this.updateCameraMotion(n);
    }

    private void updateStart(final long n) {
        if (this.stateTime > 2000L && GameCanvas.isRaceReady()) {
            this.setState(2);
        }
    }

    private void updateIntro(final long n) {
        RaceScreen.lessonText = this.lessonTexts[this.lessonIndex];
        GameCanvas.setHudText(this.lessonTexts[this.lessonIndex], GameCanvas.bodyFont, GameCanvas.getWidth() - 8);
        if (this.stateTime > 2000L && GameCanvas.isRaceReady()) {
            this.setState(21);
        }
    }

    private void updateCollisions(final long n) {
        if (this.checkTimeout(n)) {
            return;
        }
        if (this.leader != null) {
            this.setState(3);
            return;
        }
        if (this.playerCar != null && this.playerCar.crashed) {
            this.crashedCar = this.playerCar;
            this.focusCar = this.aiCar;
            this.setState(10);
            return;
        }
        if (this.aiCar != null && this.aiCar.crashed) {
            this.crashedCar = this.aiCar;
            this.focusCar = this.playerCar;
            this.setState(10);
        }
    }

    private void updateLaps(final long n) {
        if (this.aiCar.phaseFlag) {
            this.aiCar.phaseFlag = false;
            this.needsHudRepaint = false;
            ++this.lessonIndex;
            this.phase = 3;
        }
        if (this.aiCar.lapCountdown > 2000) {
            if (this.phase != 1 && !this.needsHudRepaint) {
                return;
            }
            lessonText = 106;
            GameCanvas.setHudText(106, GameCanvas.bodyFont, GameCanvas.getWidth() - 8);
            this.needsHudRepaint = true;
            this.phase = 2;
        }
        else if (this.aiCar.lapCountdown > 0) {
            if (this.phase != 2 && !this.needsHudRepaint) {
                return;
            }
            lessonText = 107;
            GameCanvas.setHudText(107, GameCanvas.bodyFont, GameCanvas.getWidth() - 8);
            this.needsHudRepaint = true;
            this.phase = 0;
        }
        else {
            lessonText = this.lessonTexts[this.lessonIndex];
            GameCanvas.setHudText(this.lessonTexts[this.lessonIndex], GameCanvas.bodyFont, GameCanvas.getWidth() - 8);
            this.needsHudRepaint = true;
            this.phase = 1;
        }
    }

    private void updateFinish(final long n) {
        if (this.checkTimeout(n)) {
            return;
        }
        if (this.leader.isFlagTime()) {
            this.setState(4);
        }
    }

    private void updateCrash(final long n) {
        if (this.checkTimeout(n)) {
            return;
        }
        if (this.leader == this.aiCar && !this.leader.isFinished()) {
            this.leader = null;
            this.setState(2);
            return;
        }
        if (this.stateTime > 11000L) {
            if (this.leader.isFinished()) {
                this.focusCar = this.leader.rival;
                if (this.focusCar == this.playerCar) {
                    switch (GameCanvas.difficulty) {
                        case 1: {
                            ++GameCanvas.bonusCount;
                            break;
                        }
                    }
                    ++this.playerWins;
                }
                this.setState(10);
            }
        }
        else if (this.playerCar != null && this.playerCar.isFinished()) {
            this.updateTargetPosition(n);
        }
    }

    private void updateFlag(final long n) {
        if (this.checkTimeout(n)) {
            return;
        }
        if (this.stateTime >= 700L) {
            this.leader = null;
            this.setState(2);
            return;
        }
        this.flagSprite.advance((int)n);
    }

    private void updateTimeOut(final long n) {
        if (this.stateTime > 750L && !GameCanvas.hasOverlay()) {
            GameCanvas.nextRace();
            return;
        }
        if (this.stateTime > 2250L && GameCanvas.hasOverlay()) {
            if (this.lapIndex == RaceScreen.totalLaps - 1) {
                this.setState(10);
                return;
            }
            if (this.screenId == 6) {
                ++this.lapIndex;
                this.setState(15);
            }
        }
    }

    private void updateBanner(final long n) {
        this.bannerSprite.advance((int)n);
        if (GameCanvas.menuIndex == -1 && GameCanvas.menuSubIndex == -1 && this.stateTime > 3500L) {
            GameCanvas.postEvent(-1, 2);
        }
    }

    private void updateRepaint(final long n) {
        GameCanvas.repaint();
        if (this.stateTime > 200L) {
            this.setState(14);
        }
    }

    @Override
    public final void handleInput(final int n, final int n2) {
        if (n2 == 64) {
            GameCanvas.clearInput();
            GameCanvas.goBack();
            return;
        }
        switch (this.screenId) {
            case 2: {
                this.handleRaceKey(n, n2);
                return;
            }
            case 4: {
                this.handleSteerKey(n, n2);
                return;
            }
            case 10:
            case 12:
            case 19:
            case 20: {
                this.handleChoiceKey(n, n2);
                return;
            }
            case 11: {
                this.handleDialogKey(n, n2);
                return;
            }
            case 15: {
                this.handleMenuKey(n, n2);
                return;
            }
            case 21: {
                this.handleRaceKey(n, n2);
                return;
            }
            case 23: {
                this.handleResultKey(n, n2);
                break;
            }
        }
    }

    private void handleMenuKey(final int n, final int n2) {
        if (n2 == 64) {
            GameCanvas.clearInput();
            GameCanvas.goBack();
        }
    }

    private void handleRaceKey(final int n, final int n2) {
        if (n2 == 64) {
            GameCanvas.clearInput();
            GameCanvas.goBack();
            return;
        }
        this.playerCar.handleKey(n, n2);
    }

    private void handleResultKey(final int n, final int n2) {
        if (n2 == 16) {
            GameCanvas.clearInput();
            this.resetRace();
            return;
        }
        if (n2 == 32) {
            GameCanvas.clearInput();
            this.dialogTextId = 7;
            this.setState(18);
        }
    }

    private void handleSteerKey(final int n, final int n2) {
        if ((n & 0x8010) != 0x0) {
            this.steerX = -65536;
        }
        else if ((n & 0x10040) != 0x0) {
            this.steerX = 65536;
        }
        else {
            this.steerX = 0;
        }
        if ((n & 0x2004) != 0x0) {
            this.steerY = -65536;
        }
        else if ((n & 0x4100) != 0x0) {
            this.steerY = 65536;
        }
        else {
            this.steerY = 0;
        }
    }

    private boolean isNearFinish() {
        if ((GameCanvas.difficulty == 0 && GameCanvas.maxLevel <= 15) || (GameCanvas.difficulty == 1 && GameCanvas.maxLevel <= 1) || (GameCanvas.difficulty == 2 && GameCanvas.maxLevel <= 1)) {
            return true;
        }
        return false;
    }

    private void handleChoiceKey(final int n, final int n2) {
        if ((n & 0x1020) != 0x0 || n2 == 2) {
            if (this.screenId == 10 && GameCanvas.isTimed() && this.focusCar == this.playerCar && this.isNearFinish()) {
                GameCanvas.playSound(4128);
                GameCanvas.clearInput();
                this.setState(12);
                return;
            }
            if (this.screenId == 12) {
                GameCanvas.playSound(4128);
                GameCanvas.clearInput();
                this.setState(19);
                return;
            }
            if (this.screenId == 19) {
                GameCanvas.playSound(4128);
                GameCanvas.clearInput();
                this.setState(20);
                return;
            }
            if (this.screenId == 20) {
                GameCanvas.playSound(4128);
                GameCanvas.clearInput();
                if (this.stateTime > 3500L) {
                    GameCanvas.restart();
                    this.dialogTextId = 44;
                    this.sprites.release(147);
                    GameCanvas.postEvent(-1, -1);
                    this.dialogIndex = 0;
                    this.setState(18);
                    return;
                }
            }
            else {
                GameCanvas.playSound(4128);
                GameCanvas.clearInput();
                GameCanvas.stopSounds();
                this.setState(11);
            }
        }
    }

    private void handleDialogKey(final int n, final int n2) {
        if ((n & 0x1020) != 0x0 || n2 == 2) {
            GameCanvas.playSound(4128);
            GameCanvas.clearInput();
            this.dialogIndex = 0;
            if (GameCanvas.isTimed()) {
                if (this.focusCar == this.playerCar) {
                    this.dialogTextId = 44;
                }
                else {
                    this.dialogTextId = 13;
                }
                this.setState(18);
                return;
            }
            this.setState(23);
        }
    }

    @Override
    public final void setState(final int pendingState) {
        if (pendingState == 2 || pendingState == 21) {
            this.playerCar.frozen = false;
            this.aiCar.frozen = false;
        }
        else {
            this.playerCar.frozen = true;
            this.aiCar.frozen = true;
        }
        this.pendingState = pendingState;
        this.stateChanging = true;
        switch (pendingState) {
            case 1: {
                this.prepareRace();
                break;
            }
            case 5: {
                this.resetFlag();
                break;
            }
            case 4: {
                this.startAiTurn();
                break;
            }
            case 6: {
                this.resetCars();
                break;
            }
            case 2: {
                this.requestDisplayRefresh();
                break;
            }
            case 3: {
                this.nudgeAi();
                break;
            }
            case 10: {
                GameCanvas.stopSounds();
                this.finishRace();
                break;
            }
            case 11: {
                this.startDisplay();
                break;
            }
            case 17: {
                this.showDialog();
                break;
            }
            case 19: {
                this.loadAwardSprite();
                break;
            }
            case 20: {
                this.loadBanner();
                break;
            }
            case 12: {
                this.showWinScreen();
                break;
            }
            case 22: {
                this.restartRace();
                break;
            }
            case 18: {
                this.clearOverlay();
                break;
            }
            case 23: {
                this.showEndPrompt();
                break;
            }
            case 24: {
                this.resetEffect();
                this.playerCar.resetPosition();
                this.aiCar.resetPosition();
                break;
            }
            case 21: {
                this.requestHudRefresh();
                break;
            }
            case 15: {
                this.startCountdown(pendingState);
                break;
            }
            case 14: {
                this.showResults();
                return;
            }
        }
        this.stateTime = 0L;
        this.screenId = pendingState;
        this.stateChanging = false;
        System.gc();
    }

    private void showDialog() {
        if (this.dialogTextId != -1) {
            GameCanvas.showMessage(this.dialogIndex, this.dialogTextId);
            this.dialogTextId = -1;
            return;
        }
        GameCanvas.showPrompt(this.dialogIndex);
    }

    private synchronized void restartRace() {
        if (GameCanvas.stopped) {
            this.resume();
            return;
        }
        this.lessonIndex = 0;
        this.resetTargets();
        this.centerCamera();
        GameCanvas.beginRun();
        GameCanvas.resetRun();
        this.playerCar.initRace();
        this.aiCar.initRace();
    }

    private void showEndPrompt() {
        GameCanvas.setHudText(36, GameCanvas.bodyFont, 80);
        GameCanvas.postEvent(32, 16);
        this.needsHudRepaint = true;
    }

    private synchronized void startCountdown(final int n) {
        if (GameCanvas.stopped) {
            this.resume();
            return;
        }
        if (!GameCanvas.isSolo()) {
            this.verticalSpeed = -4325;
        }
        this.resetTargets();
        this.centerCamera();
        GameCanvas.resetRun();
        this.playerCar.initRace();
        this.aiCar.initRace();
    }

    private synchronized void requestDisplayRefresh() {
        if (this.screenId == 15) {
            this.remainingTime = 180000L;
            GameConfig.setSlot(0);
            this.resetCountdown();
        }
        this.needsRepaint = true;
        this.needsHudRepaint = true;
    }

    private synchronized void requestHudRefresh() {
        this.needsRepaint = true;
        this.needsHudRepaint = true;
    }

    private void prepareRace() {
        this.playerCar.prepareStart();
        this.aiCar.prepareStart();
        GameCanvas.beginRun();
        GameCanvas.resetRun();
        this.countdownY = this.maxY;
        if (!GameCanvas.isSolo()) {
            this.verticalSpeed = -4325;
        }
    }

    private void updateIntroTimer(final long n) {
        if (this.stateTime > 2000L) {
            this.setState(15);
        }
    }

    private void nudgeAi() {
        if (this.leader == null) {
            return;
        }
        if (this.leader == this.playerCar) {
            this.aiCar.moveTo(this.playerCar.laneX + 7864320);
            return;
        }
        this.playerCar.moveTo(this.aiCar.laneX - 7864320);
    }

    private void startAiTurn() {
        GameCanvas.postEvent(64, -1);
        if (this.leader == null) {
            return;
        }
        if (this.leader == this.playerCar) {
            if (GameConfig.randomInt(0, 1) == 1) {
                this.targetX = this.minX;
            }
            else {
                this.targetX = this.maxX;
            }
            if (GameConfig.randomInt(0, 1) == 1) {
                this.targetY = this.minTargetY;
            }
            else {
                this.targetY = this.maxTargetY;
            }
            this.steerX = 0;
            this.steerY = 0;
        }
    }

    private void resetFlag() {
        this.flagSprite.play(141, true, false);
    }

    private void resetCars() {
        GameConfig.setSlot(0);
        this.resetCountdown();
        this.resetEffect();
        this.playerCar.resetPosition();
        this.aiCar.resetPosition();
        if (this.playerCar.progress <= this.aiCar.progress) {
            ++this.playerWins;
        }
        if (this.lapIndex < RaceScreen.totalLaps - 1) {
            this.playerCar.moveTo(this.trackStartX);
            this.aiCar.moveTo(this.trackEndX);
        }
    }

    private synchronized void finishRace() {
        GameCanvas.resetRun();
        this.needsHudRepaint = true;
        GameCanvas.postEvent(-1, 2);
        if (this.focusCar == null) {
            if (this.playerWins > RaceScreen.totalLaps >> 1) {
                this.focusCar = this.playerCar;
                ++GameCanvas.matchWins;
            }
            else {
                this.focusCar = this.aiCar;
            }
            this.leader = null;
        }
        if (GameCanvas.isTimed()) {
            if (this.focusCar == this.playerCar) {
                ++GameCanvas.raceWins;
                GameCanvas.newBest = true;
                if (GameCanvas.maxLevel > GameCanvas.attemptLimit) {
                    GameCanvas.maxLevel = GameCanvas.attemptLimit;
                }
                GameCanvas.score += GameCanvas.reward;
                GameCanvas.addScore(GameCanvas.reward);
                GameCanvas.pendingRace = false;
                GameCanvas.dirty = false;
                GameCanvas.setLevel(GameCanvas.attemptLimit - 1);
            }
            else {
                GameCanvas.pendingRace = false;
                GameCanvas.newBest = false;
                if (GameCanvas.difficulty == 0 || GameCanvas.difficulty == 1) {
                    ++GameCanvas.maxLevel;
                }
                if (GameCanvas.difficulty == 2) {
                    GameCanvas.maxLevel = 11;
                }
                ++GameCanvas.raceLosses;
            }
        }
        this.focusCar.setMode(23);
        this.focusCar.rival.setMode(24);
    }

    private void startDisplay() {
        this.clearScreen = true;
        this.needsRepaint = true;
        this.verticalSpeed = 0;
        this.countdownY = this.maxY;
        GameCanvas.postEvent(64, 2);
    }

    private void showWinScreen() {
        GameCanvas.endRun();
        System.gc();
        this.sprites.mirrored = false;
        final int[] frameTable = { 1029, 4, 2, 1, 0, 1030, 4, 6, 0, 0, 1031, 0, 0, 0, 0 };
        this.sprites.frameTable = frameTable;
        this.sprites.loadFrame(GameCanvas.gameSprites, 22);
        this.sprites.prepare();
        this.sprites.commit();
    }

    private void loadAwardSprite() {
        this.sprites.loadFrame(GameCanvas.gameSprites, 147);
    }

    private void loadBanner() {
        this.sprites.release(147);
        this.sprites.loadFrame(GameCanvas.gameSprites, 135);
        (this.bannerSprite = this.sprites.newSprite()).play(135, true, true);
        GameCanvas.postEvent(-1, -1);
    }

    private void clearOverlay() {
        GameCanvas.postEvent(-1, -1);
    }

    private void showResults() {
        GameCanvas.postEvent(-1, -1);
        this.dialogIndex = 0;
        if (GameCanvas.isTimed() && GameCanvas.hasSave) {
            final int[][] array = new int[6][2];
            this.playerCar.recordTimes(array);
            GameCanvas.saveTimes(array);
        }
        else if (GameCanvas.isTimed()) {
            this.dialogTextId = 16;
        }
        else {
            this.dialogTextId = 7;
        }
        GameCanvas.stopSounds();
        this.setState(17);
    }

    private void resetTargets() {
        this.playerCar.laneX = this.playerLaneStart;
        this.aiCar.laneX = this.aiLaneStart;
    }

    private String formatTime(final long n) {
        if (n <= 0L) {
            return "0:00";
        }
        long minutes = 0L;
        long seconds;
        if ((seconds = n / 1000L) >= 60L) {
            minutes = seconds / 60L;
            seconds %= 60L;
        }
        final StringBuffer buffer = new StringBuffer().append(minutes).append(":");
        if (seconds < 10L) {
            buffer.append(0);
        }
        buffer.append(seconds);
        return buffer.toString();
    }

    private void paintTrackBack(final Graphics graphics) {
        this.sprites.drawFrame(graphics, this.modelIds[GameCanvas.carModel], 0, this.effectOffset + 40, this.trackTop, false, false);
        this.paintTrackFront(graphics);
    }

    private void paintTrackFront(final Graphics graphics) {
        this.sprites.drawFrame(graphics, 127, 0, -this.scrollX + this.effectOffset + 40, this.trackBottomY, false, false);
    }

    private void paintRoadMarks(final Graphics graphics) {
        final int n = fixedMul(this.cameraX, 327680) + 32768 >> 16;
        final int spriteWidth = this.sprites.spriteWidth(126, 0);
        for (int n2 = -(n % spriteWidth); n2 < GameCanvas.getWidth(); n2 += spriteWidth) {
            this.sprites.drawFrame(graphics, 126, 0, n2 + this.effectOffset, this.hudTop, false, false);
            this.sprites.drawFrame(graphics, 126, 0, n2 + this.effectOffset, this.hudTop - 13, false, false);
        }
    }

    private void updateCamera() {
        if (this.playerCar == null || this.aiCar == null) {
            return;
        }
        if (this.playerCar.distanceTo(this.aiCar) <= GameCanvas.getWidth() - 31) {
            this.cameraTarget = this.playerCar.laneX + this.aiCar.laneX >> 1;
        }
        else if (this.followMode == 1) {
            this.cameraTarget = this.aiCar.worldX() - (GameCanvas.getWidth() >> 1) + 15 << 16;
        }
        else {
            this.cameraTarget = this.playerCar.worldX() + (GameCanvas.getWidth() >> 1) - 15 << 16;
        }
        if (this.cameraTarget < this.minCameraX) {
            this.cameraTarget = this.minCameraX;
        }
        else if (this.cameraTarget >= this.maxCameraX) {
            this.cameraTarget = this.maxCameraX - 1;
        }
    }

    private void updateCameraMotion(long n) {
        if (n > 200L) {
            n = 200L;
        }
        final int n2 = this.cameraTarget - this.cameraX;
        int n3;
        // damped spring toward the target, stepped in 20 ms slices
        for (n3 = (int)n << 16; n3 > 1310720; n3 -= 1310720) {
            this.cameraVelocity += fixedMul(fixedMul(426, 1310720), n2);
            this.cameraVelocity -= fixedMul(16384, this.cameraVelocity);
        }
        if (n3 > 0) {
            this.cameraVelocity += fixedMul(fixedMul(426, n3), n2);
            this.cameraVelocity -= fixedMul(16384, this.cameraVelocity);
        }
        this.cameraX += this.cameraVelocity;
        if (this.cameraX >= this.maxCameraX) {
            this.cameraX = this.maxCameraX - 1;
            if (this.cameraVelocity > 0) {
                this.cameraVelocity = 0;
            }
        }
        else if (this.cameraX < 0) {
            this.cameraX = 0;
            if (this.cameraVelocity < 0) {
                this.cameraVelocity = 0;
            }
        }
        this.scrollX = (this.cameraX + 32768 >> 16) - (GameCanvas.getWidth() >> 1);
    }

    private int screenX(final Car car) {
        return car.worldX() - this.scrollX;
    }

    private void centerCamera() {
        this.updateCamera();
        this.cameraX = this.cameraTarget;
    }

    private void paintCarNames(final Graphics graphics) {
        final int n = GameCanvas.getWidth() - 42;
        if (this.playerCar != null) {
            GameCanvas.bodyFont.drawText(graphics, this.playerCar.name, 42, 14, 20);
        }
        if (this.aiCar != null) {
            GameCanvas.bodyFont.drawText(graphics, this.aiCar.name, n, 14, 24);
        }
    }

    private void paintPlayerSpeed(final Graphics graphics) {
        int n = this.playerCar.currentSpeed();
        final int n2 = this.playerCar.trailingSpeed();
        if (n < 0) {
            n = 0;
        }
        final int n4 = (n << 11) * this.playerSpeedScale >> 11;
        final int n5 = n4 + 1024;
        graphics.setColor(2772479);
        graphics.fillRect(40, 7, n5 >> 11, 4);
        if (n5 >> 11 < 66) {
            final int n6 = (n2 << 11) * this.playerSpeedScale >> 22;
            graphics.setColor(1452165);
            graphics.fillRect(40 + (n5 >> 11), 7, n6 - (n5 >> 11), 4);
            if (n6 < 66) {
                graphics.setColor(0);
                graphics.fillRect(40 + n6, 7, 66 - n6, 4);
            }
        }
        this.sprites.drawFrame(graphics, 93, 0, 40, 0, false, false);
    }

    private void paintPlayerBoost(final Graphics graphics) {
        int n = this.playerCar.boostLevel();
        final int n2 = this.playerCar.boostTarget();
        if (n < 0) {
            n = 0;
        }
        final int n4 = (n << 11) * this.playerBoostScale >> 11;
        int n5 = n4 + 1024;
        if (this.playerCar.isBoosting() && (System.currentTimeMillis() & 0xFFL) > 128L) {
            graphics.setColor(16777130);
        }
        else {
            graphics.setColor(16305701);
        }
        graphics.fillRect(40, 23, n5 >> 11, 4);
        n5 >>= 11;
        if (n5 < 66) {
            final int n6 = (n2 << 11) * this.playerBoostScale >> 22;
            graphics.setColor(8810012);
            graphics.fillRect(40 + n5, 23, n6 - n5, 4);
            if (n6 < 66) {
                graphics.setColor(0);
                graphics.fillRect(40 + n6, 23, 66 - n6, 4);
            }
        }
        this.sprites.drawFrame(graphics, 94, 0, 40, 0, false, false);
    }

    private void paintAiSpeed(final Graphics graphics) {
        int n = this.aiCar.currentSpeed();
        final int n2 = this.aiCar.trailingSpeed();
        if (n < 0) {
            n = 0;
        }
        final int n4 = (n << 11) * this.aiSpeedScale >> 11;
        final int n5 = n4 + 1024;
        graphics.setColor(16651264);
        graphics.fillRect(280 - (n5 >> 11), 7, n5 >> 11, 4);
        if (n5 >> 11 < 66) {
            final int n6 = (n2 << 11) * this.aiSpeedScale >> 22;
            graphics.setColor(9246477);
            graphics.fillRect(280 - n6, 7, n6 - (n5 >> 11), 4);
            if (n6 < 66) {
                graphics.setColor(0);
                graphics.fillRect(214, 7, 66 - n6, 4);
            }
        }
        this.sprites.drawFrame(graphics, 95, 0, 40, 0, false, false);
    }

    private void paintAiBoost(final Graphics graphics) {
        int n = this.aiCar.boostLevel();
        final int n2 = this.aiCar.boostTarget();
        if (n < 0) {
            n = 0;
        }
        final int n4 = (n << 11) * this.aiBoostScale >> 11;
        int n5 = n4 + 1024;
        if (this.aiCar.isBoosting() && (System.currentTimeMillis() & 0xFFL) > 128L) {
            graphics.setColor(16777130);
        }
        else {
            graphics.setColor(16305701);
        }
        graphics.fillRect(280 - (n5 >> 11), 23, n5 >> 11, 4);
        n5 >>= 11;
        if (n5 < 66) {
            final int n6 = (n2 << 11) * this.aiBoostScale >> 22;
            graphics.setColor(8810012);
            graphics.fillRect(280 - n6, 23, n6 - n5, 4);
            if (n6 < 66) {
                graphics.setColor(0);
                graphics.fillRect(214, 23, 66 - n6, 4);
            }
        }
        this.sprites.drawFrame(graphics, 96, 0, 40, 0, false, false);
    }

    private void paintTimer(final Graphics graphics) {
        graphics.setClip(146, 19, GameCanvas.smallFont.stringWidth("0:00"), GameCanvas.smallFont.height);
        this.sprites.drawSpriteClipped(graphics, 97, 0, 40, 0, false, false, true);
        final String formatTime = formatTime(this.remainingTime);
        GameCanvas.smallFont.drawText(graphics, formatTime, 146, 19, 20);
    }

    private void paintLapCount(final Graphics graphics) {
        final StringBuffer append = new StringBuffer().append(this.lapIndex + 1);
        GameCanvas.bodyFont.drawText(graphics, append.toString(), 171, 18, 17);
        append.setLength(0);
    }

    public final int[] selectFrames(final boolean b) {
        final int[][] array = { RaceScreen.frameTableB, RaceScreen.frameTableF, RaceScreen.frameTableG, RaceScreen.frameTableJ, RaceScreen.frameTableC, RaceScreen.frameTableH, RaceScreen.frameTableA, RaceScreen.frameTableI, RaceScreen.frameTableD, RaceScreen.frameTableE, RaceScreen.frameTableK, RaceScreen.frameTableL, RaceScreen.frameTableM, RaceScreen.frameTableN, RaceScreen.frameTableO, RaceScreen.frameTableP, RaceScreen.frameTableQ, RaceScreen.frameTableR, RaceScreen.frameTableS, RaceScreen.frameTableT };
        if (GameCanvas.isSolo()) {
            if (b) {
                return RaceScreen.frameTableV;
            }
            return RaceScreen.frameTableW;
        }
        else {
            if (b && GameCanvas.isTimed()) {
                return RaceScreen.frameTableU;
            }
            if (b) {
                return array[GameCanvas.selectedLeft];
            }
            return array[GameCanvas.selectedRight];
        }
    }

    public final int selectSpriteIndex(final boolean b) {
        final int[] array = { GameCanvas.palette0, GameCanvas.palette1, GameCanvas.palette2, GameCanvas.palette3, GameCanvas.palette4, GameCanvas.palette5, GameCanvas.palette6, GameCanvas.palette7, GameCanvas.palette8, GameCanvas.palette9, this.sprites.configValue(1017), this.sprites.configValue(1018), this.sprites.configValue(1019), this.sprites.configValue(1020), this.sprites.configValue(1021), this.sprites.configValue(1017), this.sprites.configValue(1018), this.sprites.configValue(1019), this.sprites.configValue(1020), this.sprites.configValue(1021) };
        if (GameCanvas.isSolo()) {
            return GameCanvas.soloSprite;
        }
        if (b) {
            if (GameCanvas.isTimed()) {
                return GameCanvas.timedSprite;
            }
            return array[GameCanvas.selectedLeft];
        }
        else {
            return array[GameCanvas.selectedRight];
        }
    }

    public final void markDirty() {
        this.needsRepaint = true;
        this.needsHudRepaint = true;
    }

    private boolean checkTimeout(final long n) {
        if (!this.playerCar.visible && !this.aiCar.visible) {
            this.remainingTime -= n;
        }
        if (this.remainingTime < 0L && this.screenId == 2) {
            if (this.playerCar.isDone() || this.aiCar.isDone()) {
                this.setState(24);
            }
            else {
                this.setState(6);
            }
            this.leader = null;
            this.remainingTime = 0L;
            return true;
        }
        return false;
    }

    private void paintCar(final Graphics graphics, final Car car) {
        final int n = this.screenX(car) + car.offsetX();
        final int n2 = this.spriteBaseY + car.offsetY();
        this.overlaySprite.draw(graphics, n, n2);
    }

    public final void startEffect(final int amplitude, final int period, final int decay) {
        this.effectActive = true;
        this.effectAmplitude = amplitude;
        this.effectPeriod = period;
        this.effectDecay = decay;
        this.overlaySprite.play(123, true, false);
    }

    public final boolean isEffectDone() {
        if (!this.overlaySprite.playing) {
            return true;
        }
        return false;
    }

    public final void updateEffect(final long n) {
        if (this.effectActive) {
            this.effectOffset = this.effectAmplitude * this.effectDirection;
            this.effectDirection = 0 - this.effectDirection;
            this.effectTime += (int)n;
            if (this.effectTime >= this.effectPeriod && this.effectAmplitude > 0) {
                this.effectAmplitude -= this.effectDecay;
                this.effectTime = 0;
            }
        }
    }

    private void resetEffect() {
        this.effectActive = false;
        this.effectOffset = 0;
        this.effectAmplitude = 0;
        this.effectDirection = -1;
        this.effectTime = 0;
        this.effectDecay = 0;
        this.effectPeriod = 0;
    }

    private void resetCountdown() {
        this.countdownSprite.play(128, true, false);
        this.countdownStartTime = this.remainingTime;
    }

    private void paintDialog(final Graphics graphics) {
        final int n = GameCanvas.getHeight() >> 2;
        final int n2 = GameCanvas.bodyFont.height + 8;
        final String name = this.playerCar.name;
        String s2;
        String s3;
        if (this.crashedCar == this.playerCar) {
            s2 = GameCanvas.getText(129);
            s3 = GameCanvas.getText(132);
        }
        else {
            String s;
            if (this.focusCar == this.playerCar) {
                s = GameCanvas.getText(128);
            }
            else {
                s = GameCanvas.getText(129);
            }
            s2 = s;
            if (this.leader == null && this.crashedCar == null) {
                s3 = GameCanvas.getText(130);
            }
            else {
                s3 = GameCanvas.getText(131);
            }
        }
        final int max = Math.max(GameCanvas.bodyFont.stringWidth(name), Math.max(GameCanvas.bodyFont.stringWidth(s2), GameCanvas.bodyFont.stringWidth(s3)));
        int n3 = max + 32;
        if (n3 > GameCanvas.getWidth()) {
            n3 = GameCanvas.getWidth();
        }
        this.paintBox(graphics, GameCanvas.getWidth() - n3 >> 1, n, n3, n2 * 3 + 8);
        GameCanvas.bodyFont.drawText(graphics, name, GameCanvas.getWidth() >> 1, n + 8, 1);
        GameCanvas.bodyFont.drawText(graphics, s2, GameCanvas.getWidth() >> 1, n + 8 + n2, 1);
        GameCanvas.bodyFont.drawText(graphics, s3, GameCanvas.getWidth() >> 1, n + 8 + n2 + n2, 1);
    }
}
