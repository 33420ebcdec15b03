/** The 20 boxers: ten to pick in an exhibition, all of them on the career ladder (0 is the top). */
public final class GameTables {
    // per boxer: health x10, stamina x10, power, defence, speed (see GameConfig.statIcons)
    public static final int[][] statTable = {
        {880, 860, 88, 84, 86}, {840, 820, 84, 82, 80}, {800, 800, 80, 78, 78}, {780, 760, 78, 76, 74},
        {760, 740, 74, 74, 72}, {720, 720, 72, 70, 70}, {700, 680, 70, 68, 66}, {660, 660, 66, 66, 64},
        {640, 620, 64, 62, 62}, {600, 600, 60, 60, 58}, {560, 560, 56, 56, 56}, {540, 520, 52, 54, 52},
        {500, 500, 50, 50, 50}, {480, 460, 46, 48, 46}, {440, 440, 44, 44, 42}, {400, 400, 40, 42, 40},
        {380, 360, 36, 38, 36}, {340, 340, 34, 34, 34}, {300, 320, 30, 32, 30}, {280, 280, 28, 28, 28}
    };
    public static final String[][] levelNames = {
        {"Dario", "Velasko"}, {"Tomas", "Brennick"}, {"Ike", "Mallory"}, {"Ruben", "Okafor"},
        {"Sven", "Lindqvar"}, {"Paulo", "Ferrat"}, {"Jonah", "Kreel"}, {"Marek", "Dusil"},
        {"Hugo", "Castaine"}, {"Eli", "Varga"}, {"Nico", "Partridge"}, {"Abel", "Sorensk"},
        {"Lars", "Quimby"}, {"Otis", "Benedek"}, {"Felix", "Ambrose"}, {"Gil", "Harkness"},
        {"Rafe", "Dunmore"}, {"Cole", "Pettiford"}, {"Benny", "Lusk"}, {"Ned", "Crowder"}
    };

    public static int lastLevelIndex() {
        return levelNames.length - 1;
    }
}
