/** The 20 boxers' colour tables: the same tables as RaceScreen's, in the order its selectFrames lists them. */
public final class LevelFrames {
    /**
     * Each field holds the very array object of its RaceScreen table, not a copy, so a change made
     * through either name shows in both. The numbering follows the ladder of GameTables, so level0
     * goes with row 0 of statTable and levelNames, the top boxer.
     */
    public static final int[] level0 = RaceScreen.frameTableB;
    public static final int[] level1 = RaceScreen.frameTableF;
    public static final int[] level2 = RaceScreen.frameTableG;
    public static final int[] level3 = RaceScreen.frameTableJ;
    public static final int[] level4 = RaceScreen.frameTableC;
    public static final int[] level5 = RaceScreen.frameTableH;
    public static final int[] level6 = RaceScreen.frameTableA;
    public static final int[] level7 = RaceScreen.frameTableI;
    public static final int[] level8 = RaceScreen.frameTableD;
    public static final int[] level9 = RaceScreen.frameTableE;
    public static final int[] level10 = RaceScreen.frameTableK;
    public static final int[] level11 = RaceScreen.frameTableL;
    public static final int[] level12 = RaceScreen.frameTableM;
    public static final int[] level13 = RaceScreen.frameTableN;
    public static final int[] level14 = RaceScreen.frameTableO;
    public static final int[] level15 = RaceScreen.frameTableP;
    public static final int[] level16 = RaceScreen.frameTableQ;
    public static final int[] level17 = RaceScreen.frameTableR;
    public static final int[] level18 = RaceScreen.frameTableS;
    /**
     * level19 is the bottom boxer, 19 being GameTables.lastLevelIndex() for its 20 names.
     */
    public static final int[] level19 = RaceScreen.frameTableT;
}
