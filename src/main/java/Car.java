import javax.microedition.lcdui.Graphics;

public final class Car {
    public Car rival;
    public RaceScreen owner;
    public boolean isPlayer;
    public String name = "";
    public int laneX;
    public boolean frozen;
    public boolean crashed;
    public boolean reached;
    public boolean visible;
    public boolean hasArrow;
    public boolean phaseFlag;
    public int lapCountdown;
    public int progress;
    public int raceCount;
    public int mode;

    public Car(final int ringStart, final int ringEnd, final GameConfig canvas) {
    }

    public void run() {
    }

    public int worldX() { return laneX >> 16; }
    public int distanceTo(final Car other) { return 0; }
    public void moveTo(final int x) { }
    public void setDirection(final int d) { }
    public void placeOnTrack() { }
    public void reset() { }
    public void clearForRace() { }
    public void prepareStart() { }
    public void initRace() { }
    public void resetPosition() { }
    public void handleKey(final int keys, final int event) { }
    public void updateAi(final long ms) { }
    public void updateSlow(final long ms) { }
    public void update(final long ms) { }
    public int currentSpeed() { return 1; }
    public int trailingSpeed() { return 1; }
    public int maxSpeed() { return 1; }
    public int boostLevel() { return 1; }
    public int boostTarget() { return 1; }
    public int boostCapacity() { return 1; }
    public boolean isBoosting() { return false; }
    public boolean isFinished() { return false; }
    public boolean isFlagTime() { return false; }
    public int steerForce() { return 0; }
    public boolean isDone() { return false; }
    public void setMode(final int m) { }
    public int stat(final int kind, final int column) { return 0; }
    public void recordTimes(final int[][] table) { }
    public void paint(final Graphics g, final int x, final int y) { }
    public void paintShadow(final Graphics g, final int x, final int y) { }
    public int offsetX() { return 0; }
    public int offsetY() { return 0; }
    public boolean isLeading() { return false; }
    public boolean isColliding() { return false; }
    public boolean isRecovering() { return false; }
}
