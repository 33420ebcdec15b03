/*
 * Simulates one boxer in a fight, with ring positions in 16.16 fixed point and health and stamina
 * in 1/256 units. Each tick, one of handleKey (the player), updateAi (the opponent) or updateSlow
 * (the tutorial's trainer) sets walking or guarding, or starts a punch. update then advances the
 * action state machine, regenerates, and moves him. A punch resolves once, at the end of its
 * wind-up: resolve checks reach and the rival's guard, and rival.takeHit applies damage, knockback
 * and knockdowns. rival and owner must be set before any of these run.
 */
import javax.microedition.lcdui.Graphics;

/** A boxer: his stats, health and stamina, steps and punches, the player's keys, the opponent's and the trainer's boxing. */
public final class Car {
    // keys: left/right step; fire jab, forward+fire cross, back+fire hook, up+fire uppercut, down+fire body jab,
    // down+left/right+fire body hook; hold up to guard the head, hold down to guard the body
    private static final int STANCE = 0, STEP = 1, GUARD = 2, PUNCH = 3, HIT = 4, DOWN = 5, UP = 6;
    /**
     * Ms the knockdown fall lasts; isFlagTime turns true after it, and an opponent's get-up time
     * counts from it plus 500.
     */
    private static final int FALL_MS = 600;
    /**
     * Closest the two may stand: 44 px in 16.16 fixed point, kept by place on the side each one
     * faces.
     */
    private static final int GAP = 44 << 16;
    // per punch kind (jab, cross, hook, uppercut, body jab, body hook)
    private static final int[] POSE = {129, 130, 16, 146, 83, 144};
    /**
     * Ms until the fist resolves, and ms of the whole punch, both at normal pace; startPunch
     * scales them.
     */
    private static final int[] WIND = {120, 180, 220, 260, 140, 220};
    private static final int[] TOTAL = {320, 440, 500, 560, 340, 500};
    /**
     * Reach in pixels (compared with distanceTo), base damage in whole health units, stamina cost
     * in whole units.
     */
    private static final int[] REACH = {78, 82, 64, 58, 74, 62};
    private static final int[] POWER = {12, 20, 26, 32, 10, 24};
    private static final int[] COST = {30, 45, 60, 75, 30, 60};

    public Car rival;
    public RaceScreen owner;
    public boolean isPlayer;
    public String name = "";
    /**
     * Ring position in 16.16 fixed point; worldX gives whole pixels.
     */
    public int laneX;
    public boolean frozen;
    public boolean crashed;
    public boolean reached;
    public boolean visible;
    public boolean hasArrow;
    public boolean phaseFlag;
    /**
     * Ms left of the trainer's pause after a lesson is done; when it runs out, phaseFlag is set.
     */
    public int lapCountdown;
    /**
     * Whole units of damage taken this round, plus a bonus per knockdown.
     */
    public int progress;
    /**
     * Knockdowns over the whole fight; roundDowns counts them within one round.
     */
    public int raceCount;
    /**
     * The checks mode > GUARD and mode >= DOWN rely on the order STANCE..UP, where everything
     * above GUARD is busy; setMode can also set 23 or 24.
     */
    public int mode;

    private final int ringStart;
    private final int ringEnd;
    private final GameConfig canvas;
    /**
     * +1 or -1, the side the rival is on; walking forward and knockback use it.
     */
    private int dir = 1;
    // health and stamina in 1/256 units
    private int maxHealth;
    private int maxStamina;
    private int health;
    /**
     * Regeneration stops at the caps; hits lower them for good.
     */
    private int healthCap;
    private int stamina;
    private int staminaCap;
    private int power;
    private int defence;
    private int speed;
    /**
     * Per punch kind, counts for the whole fight.
     */
    private final int[] thrown = new int[6];
    private final int[] landed = new int[6];
    private int kind;
    /**
     * The current punch's scaled timings; hitDone turns true once it resolved.
     */
    private int wind;
    private int total;
    private boolean hitDone;
    private boolean hitBody;
    private int actTime;
    private int clock;
    private int sinceHit;
    private int getUpAt;
    private int roundDowns;
    private int walk;
    private boolean guard;
    private boolean guardLow;
    private boolean firePrev;
    private boolean moving;
    /**
     * moveTo's destination; fwd and back sum fixed-point distance from his own steps, for lessons
     * 0 and 1.
     */
    private int target;
    private int fwd;
    private int back;
    /**
     * Grows with each punch, so the rival's AI reacts once per punch through seenPunch and
     * counterId.
     */
    private int punchId;
    private int seenPunch;
    private int counterId;
    private int aiTimer;
    /**
     * His own punches that hit the rival's guard, or missed.
     */
    private int blocks;
    private int misses;
    /**
     * -1 makes updateSlow take a fresh baseline on its first call.
     */
    private int seenLesson = -1;
    private int lessonBase;

    public Car(final int ringStart, final int ringEnd, final GameConfig canvas) {
        this.ringStart = ringStart;
        this.ringEnd = ringEnd;
        this.canvas = canvas;
    }

    // the chosen boxer's row in an exhibition or the tutorial, the player's own stats in the career
    public void run() {
        final GameConfig c = this.canvas;
        // The player in the career uses his saved stats and name; everyone else uses a table row.
        final boolean own = this.isPlayer && c.isTimed();
        final int row = this.isPlayer ? c.selectedLeft : c.selectedRight;
        final int[] s = new int[5];
        System.arraycopy(own ? c.playerStats : GameTables.statTable[row], 0, s, 0, 5);
        this.name = own ? c.playerName : GameTables.levelNames[row][1];
        // Career opponents at difficulty 2 or 3 get +100 health and stamina (up to 1000) and +10
        // on the rest (up to 100).
        if (!this.isPlayer && c.isTimed() && (c.difficulty == 2 || c.difficulty == 3)) {
            for (int i = 0; i < 5; ++i) {
                s[i] = Math.min(s[i] + (i < 2 ? 100 : 10), i < 2 ? 1000 : 100);
            }
        }
        // + binds before <<, so s[0]=200 gives 500 units, 128000.
        this.maxHealth = 300 + s[0] << 8;
        this.maxStamina = 300 + s[1] << 8;
        this.power = s[2];
        this.defence = s[3];
        this.speed = s[4];
        this.reset();
    }

    public int worldX() {
        return this.laneX >> 16;
    }

    public int distanceTo(final Car other) {
        return Math.abs(this.worldX() - other.worldX());
    }

    // walks there while the fight is stopped
    public void moveTo(final int x) {
        // update walks him to this clamped target at walking speed, even while guarding.
        this.target = Math.max(this.ringStart, Math.min(this.ringEnd, x));
        this.moving = true;
    }

    public void setDirection(final int d) {
        this.dir = d;
    }

    public void placeOnTrack() {
        this.moving = false;
        this.laneX = Math.max(this.ringStart, Math.min(this.ringEnd, this.laneX));
        this.setAct(STANCE);
    }

    public void reset() {
        this.health = this.healthCap = this.maxHealth;
        this.stamina = this.staminaCap = this.maxStamina;
    }

    public void clearForRace() {
        for (int i = 0; i < 6; ++i) {
            this.thrown[i] = 0;
            this.landed[i] = 0;
        }
        this.raceCount = 0;
        this.crashed = false;
        this.progress = 0;
        this.roundDowns = 0;
        this.resetPosition();
    }

    public void prepareStart() {
        this.resetPosition();
        this.hasArrow = this.isPlayer;
    }

    // a round starts: the rest in the corner brings back half of what can still come back
    public void initRace() {
        this.progress = 0;
        this.roundDowns = 0;
        // Health makes up half the gap to its cap: cap 400, health 100 gives 250. The stamina cap
        // makes up half its gap to the maximum, and stamina fills to it.
        this.health += this.healthCap - this.health >> 1;
        this.staminaCap += this.maxStamina - this.staminaCap >> 1;
        this.stamina = this.staminaCap;
        this.phaseFlag = false;
        this.lapCountdown = 0;
        this.seenLesson = -1;
        this.aiTimer = 0;
        this.prepareStart();
    }

    public void resetPosition() {
        // A boxer left below one unit starts again at half his cap, at least one unit.
        if (this.health < 1 << 8) {
            this.health = Math.max(this.healthCap >> 1, 1 << 8);
        }
        this.setAct(STANCE);
        this.walk = 0;
        this.guard = false;
        this.visible = false;
        this.reached = false;
        this.moving = false;
    }

    public void handleKey(final int keys, final int event) {
        // Fire is key 5 or FIRE; only its rising edge starts a punch.
        final boolean fire = (keys & 0x1020) != 0;
        final boolean press = fire && !this.firePrev;
        // Stored before the busy check, so fire held through a punch starts nothing when it ends.
        this.firePrev = fire;
        this.walk = 0;
        this.guard = false;
        if (this.frozen || this.mode > GUARD) {
            return;
        }
        final boolean up = (keys & 0x2004) != 0;
        final boolean down = (keys & 0x4100) != 0;
        // +1 for right (6 or RIGHT), -1 for left.
        final int h = (keys & 0x10040) != 0 ? 1 : (keys & 0x8010) != 0 ? -1 : 0;
        if (press) {
            // Facing right: right+fire is a cross (h equals dir), left+fire a hook.
            this.startPunch(down ? (h != 0 ? 5 : 4) : up ? 3 : h == this.dir ? 1 : h != 0 ? 2 : 0);
        }
        else if (up || down) {
            this.guard = true;
            this.guardLow = down;
        }
        else {
            this.walk = h;
        }
    }

    public void updateAi(final long ms) {
        if (this.frozen || this.mode > GUARD) {
            return;
        }
        final Car r = this.rival;
        // Once per rival punch, a chance of 15+defence/2 percent (defence 40 gives 35) to guard at
        // its height. aiTimer holds the guard until the punch ends plus 100 ms.
        if (r.mode == PUNCH && r.punchId != this.seenPunch) {
            this.seenPunch = r.punchId;
            if (GameConfig.randomInt(0, 99) < 15 + this.defence / 2) {
                this.walk = 0;
                this.guard = true;
                this.guardLow = r.kind >= 4;
                this.aiTimer = r.total - r.actTime + 100;
                return;
            }
        }
        // counter while his fist comes back
        if (r.mode == PUNCH && r.hitDone && r.punchId != this.counterId && this.distanceTo(r) <= REACH[1]) {
            this.counterId = r.punchId;
            if (GameConfig.randomInt(0, 99) < 10 + this.speed / 3) {
                this.guard = false;
                this.startPunch(GameConfig.randomInt(0, 1));
                return;
            }
        }
        if ((this.aiTimer -= (int) ms) > 0) {
            return;
        }
        // Next decision in 200-500 ms, scaled by 130-0.6*speed percent: speed 50 keeps it, speed
        // 100 makes it 70%.
        this.aiTimer = GameConfig.randomInt(200, 500) * (130 - this.speed * 6 / 10) / 100;
        this.walk = 0;
        this.guard = false;
        final int d = this.distanceTo(r);
        final int p = GameConfig.randomInt(0, 99);
        // Out of reach he walks in. Under a fifth of stamina, p<40 retreats. Otherwise p<65
        // punches, 65-71 guards high, 72-74 guards low, 75-84 backs off, and the rest stands.
        if (d > 72) {
            this.walk = this.dir;
        }
        else if (p < 40 && this.stamina < this.maxStamina / 5) {
            this.walk = -this.dir;
        }
        else if (p < 65) {
            final int k = GameConfig.randomInt(0, 5);
            // A kind that can't reach falls back to the jab (78) or the body jab (74), both beyond
            // the 72 px here.
            this.startPunch(REACH[k] >= d ? k : k < 4 ? 0 : 4);
        }
        else if (p < 75) {
            this.guard = true;
            this.guardLow = p >= 72;
        }
        else if (p < 85) {
            this.walk = -this.dir;
        }
    }

    // the tutorial's trainer: one lesson per text (owner.lessonIndex), "well done" when the player did it
    public void updateSlow(final long ms) {
        if (this.lapCountdown > 0) {
            if ((this.lapCountdown -= (int) ms) <= 0) {
                this.lapCountdown = 0;
                this.phaseFlag = true;
            }
            this.walk = 0;
            this.guard = false;
            return;
        }
        final int lesson = this.owner.lessonIndex;
        final int score = this.lessonScore(lesson);
        if (lesson != this.seenLesson) {
            this.seenLesson = lesson;
            this.lessonBase = score;
        }
        // Lessons 0 and 1 need 24 px of stepping, lesson 15 three landed punches, the others one.
        if (score - this.lessonBase >= (lesson < 2 ? 24 << 16 : lesson == 15 ? 3 : 1)) {
            this.lapCountdown = 4000;
            return;
        }
        if (this.frozen || this.mode > GUARD) {
            return;
        }
        // Lessons 13 and 14 hold a high or low guard; only 8, 9, 12 and 15 attack.
        this.guard = lesson == 13 || lesson == 14;
        this.guardLow = lesson == 14;
        this.walk = 0;
        final int k = lesson == 8 || lesson == 15 ? 0 : lesson == 9 ? 4 : lesson == 12 ? 3 : -1;
        if (k < 0) {
            return;
        }
        this.aiTimer -= (int) ms;
        // In lesson 12 he backs off for 500 ms after each uppercut (the timer falls from 1500 to
        // 1000), then closes to 50 px. The others close to 72 px and punch every 1500 ms.
        if (lesson == 12 && this.aiTimer > 1000) {
            this.walk = -this.dir;
        }
        else if (this.distanceTo(this.rival) > (lesson == 12 ? 50 : 72)) {
            this.walk = this.dir;
        }
        else if (this.aiTimer <= 0) {
            this.aiTimer = 1500;
            this.startPunch(k);
        }
    }

    // lessons: 0 step forward, 1 step back, 2-7 throw each punch, 8/9 block his jab/body jab, 10/11 land a head/body
    // punch, 12 step out of his uppercut (he steps back after each), 13 a body shot past his high guard,
    // 14 a head shot past his low guard, 15 land three
    private int lessonScore(final int lesson) {
        final Car p = this.rival;
        // Head punches are kinds 0-3; kinds 4 and 5 are body punches.
        final int head = p.landed[0] + p.landed[1] + p.landed[2] + p.landed[3];
        switch (lesson) {
            case 0:
                return p.fwd;
            case 1:
                return p.back;
            case 8:
            case 9:
                return this.blocks;
            case 12:
                return this.misses;
            case 10:
            case 14:
                return head;
            case 11:
            case 13:
                return p.landed[4] + p.landed[5];
            case 15:
                return head + p.landed[4] + p.landed[5];
        }
        // Lessons 2-7 count punches thrown of kind lesson-2.
        return p.thrown[lesson - 2];
    }

    public void update(final long ms) {
        final int t = (int) ms;
        this.clock += t;
        this.actTime += t;
        this.sinceHit += t;
        // While frozen, moving is kept, so moveTo still walks; otherwise it is dropped.
        if (this.frozen) {
            this.walk = 0;
            this.guard = false;
        }
        else {
            this.moving = false;
            this.hasArrow = false;
        }
        // The hit flash ends when the owner's effect is done or he has left HIT and DOWN.
        if (this.visible && (this.owner.isEffectDone() || this.mode != HIT && this.mode != DOWN)) {
            this.visible = false;
        }
        switch (this.mode) {
            case PUNCH:
                // Resolves exactly once, when the wind-up passes; the punch lasts until total.
                if (!this.hitDone && this.actTime >= this.wind) {
                    this.hitDone = true;
                    this.resolve();
                }
                if (this.actTime >= this.total) {
                    this.mode = STANCE;
                }
                break;
            case HIT:
                if (this.actTime >= 260) {
                    this.mode = STANCE;
                }
                break;
            case DOWN:
                // An opponent with getUpAt rises by himself; otherwise only reached lifts him.
                if (this.reached || this.getUpAt > 0 && this.actTime >= this.getUpAt) {
                    this.reached = false;
                    this.health = Math.max(this.healthCap >> 1, 1 << 8);
                    this.setAct(UP);
                }
                break;
            case UP:
                if (this.actTime >= 700) {
                    this.mode = STANCE;
                }
                break;
        }
        // Busy actions skip regeneration and movement.
        if (this.mode > GUARD) {
            return;
        }
        // The division comes first: max 204800 gives 6 per ms, so 40 ms gives 240. The outer max
        // never lowers stamina that is above its cap.
        this.stamina = Math.max(this.stamina, Math.min(this.staminaCap, this.stamina + this.maxStamina / 33000 * t));
        if (this.sinceHit > 2000) {
            // Only after 2 s without a hit: maxHealth 128000 over 40 ms gives 25, up to healthCap.
            this.health = Math.max(this.health, Math.min(this.healthCap, this.health + (int) ((long) this.maxHealth * t / 200000)));
        }
        this.mode = this.guard ? GUARD : STANCE;
        // moveTo's target wins over walking; guarding stops walking.
        final int v = this.moving ? (this.target > this.laneX ? 1 : -1) : this.guard ? 0 : this.walk;
        if (v == 0) {
            return;
        }
        this.mode = STEP;
        final int old = this.laneX;
        // Walking speed is 50+speed/2 px per second: speed 60 over 40 ms covers 3.2 px.
        int x = old + v * (int) (((long) (50 + this.speed / 2) << 16) * t / 1000);
        if (this.moving && (v > 0 ? x >= this.target : x <= this.target)) {
            x = this.target;
            this.moving = false;
        }
        this.place(x);
        // Only his own steps count, signed by dir so that forward is towards the rival.
        if (!this.moving) {
            final int d = (this.laneX - old) * this.dir;
            if (d > 0) {
                this.fwd += d;
            }
            else {
                this.back -= d;
            }
        }
    }

    // on the ring's axis, never through the rival
    private void place(int x) {
        if (this.rival != null) {
            final int r = this.rival.laneX;
            // The ring bounds are applied last, so they win over the gap.
            if (this.dir > 0 && x > r - GAP) {
                x = r - GAP;
            }
            else if (this.dir < 0 && x < r + GAP) {
                x = r + GAP;
            }
        }
        this.laneX = Math.max(this.ringStart, Math.min(this.ringEnd, x));
    }

    private void setAct(final int m) {
        this.mode = m;
        this.actTime = 0;
    }

    private void startPunch(final int k) {
        // slower when out of breath
        final int pace = 130 - this.speed * 6 / 10 + (this.stamina < COST[k] << 8 ? 40 : 0);
        this.kind = k;
        this.wind = WIND[k] * pace / 100;
        this.total = TOTAL[k] * pace / 100;
        this.hitDone = false;
        ++this.thrown[k];
        ++this.punchId;
        this.stamina = Math.max(0, this.stamina - (COST[k] << 8));
        this.setAct(PUNCH);
    }

    // the fist is out: out of reach, into the matching guard, or home
    private void resolve() {
        final Car r = this.rival;
        final boolean body = this.kind >= 4;
        // mode >= DOWN takes in UP, 23 and 24: a boxer on the floor or rising can't be hit.
        if (this.distanceTo(r) > REACH[this.kind] || r.mode >= DOWN) {
            ++this.misses;
            return;
        }
        // The matching guard blocks, and costs the blocker a quarter of the punch's cost.
        if (r.mode == GUARD && r.guardLow == body) {
            ++this.blocks;
            r.stamina = Math.max(0, r.stamina - (COST[this.kind] << 6));
            return;
        }
        ++this.landed[this.kind];
        // Damage is scaled by 60+power percent, then by 50% (no stamina) to 100% (full), then by
        // (200-defence)/200. A cross at power 40 with half stamina against defence 40 goes 5120,
        // 3840, 3072: 12 units.
        int d = (POWER[this.kind] << 8) * (60 + this.power) / 100;
        d = (int) ((long) d * (this.maxStamina + this.stamina) / (this.maxStamina << 1));
        r.takeHit(d * (200 - r.defence) / 200, body);
    }

    private void takeHit(final int d, final boolean body) {
        this.health -= d;
        // The cap loses half the damage, down to one unit at least.
        this.healthCap = Math.max(1 << 8, this.healthCap - d / 2);
        this.progress += d >> 8;
        if (body) {
            this.stamina = Math.max(0, this.stamina - d);
            // A body hit drains stamina, and its cap never falls below a fifth of the maximum.
            this.staminaCap = Math.max(this.maxStamina / 5, this.staminaCap - d / 3);
        }
        this.sinceHit = 0;
        this.hitBody = body;
        this.setAct(HIT);
        // Knocked back 4 px away from the rival, through place.
        this.place(this.laneX - this.dir * (4 << 16));
        // In solo play health stays at one unit, so he never goes down.
        if (this.canvas.isSolo() && this.health < 1 << 8) {
            this.health = 1 << 8;
        }
        if (this.health <= 0) {
            // down: the third time in a round stops the fight; the opponent decides now whether he beats the count
            this.health = 0;
            this.healthCap = Math.max(1 << 8, this.healthCap - (this.maxHealth >> 3));
            this.progress += this.maxHealth >> 10;
            ++this.raceCount;
            this.crashed = ++this.roundDowns >= 3;
            // Only a standing opponent who isn't stopped, and whose cap percent is at least a
            // random 10-60, gets up by himself, after 3100-9100 ms. 0 waits for reached.
            this.getUpAt = !this.isPlayer && !this.crashed && this.healthCap * 100 / this.maxHealth >= GameConfig.randomInt(10, 60)
                ? FALL_MS + 500 + 1000 * GameConfig.randomInt(2, 8) : 0;
            this.setAct(DOWN);
            this.visible = true;
            this.owner.startEffect(6, 80, 1);
            this.canvas.playSound(2);
        }
        else if (d >= 14 << 8) {
            this.visible = true;
            this.owner.startEffect(3, 60, 1);
            this.canvas.playSound(1);
        }
    }

    /**
     * These six return health, its cap and maximum, stamina, its cap and maximum, in whole units.
     */
    public int currentSpeed() {
        return this.health >> 8;
    }

    public int trailingSpeed() {
        return this.healthCap >> 8;
    }

    public int maxSpeed() {
        return this.maxHealth >> 8;
    }

    public int boostLevel() {
        return this.stamina >> 8;
    }

    public int boostTarget() {
        return this.staminaCap >> 8;
    }

    public int boostCapacity() {
        return this.maxStamina >> 8;
    }

    // tired: the stamina bar flashes
    public boolean isBoosting() {
        return this.stamina < this.maxStamina >> 2;
    }

    public boolean isFinished() {
        return this.mode == DOWN && !this.crashed;
    }

    public boolean isFlagTime() {
        return this.mode == DOWN && this.actTime >= FALL_MS;
    }

    // how hard the get-up target drifts back: the more hurt, the harder
    public int steerForce() {
        // 16384, plus up to 40000 by the share of cap lost, plus 4000 per down after the first, at
        // most 57000. Half the cap lost on a second down gives 40384.
        return Math.min(57000, 16384 + (int) ((long) (this.maxHealth - this.healthCap) * 40000 / this.maxHealth) + (this.roundDowns - 1) * 4000);
    }

    // in the middle of something when the bell goes
    public boolean isDone() {
        return this.mode >= PUNCH && this.mode <= UP;
    }

    public void setMode(final int m) {
        // Mode 24 is ignored while down, so a fallen boxer stays down.
        if (m != 24 || this.mode != DOWN) {
            this.setAct(m);
        }
        this.walk = 0;
        this.guard = false;
    }

    public int stat(final int kind, final int column) {
        final int l = this.landed[kind];
        final int n = this.thrown[kind];
        // Column 2 is accuracy in percent (3 of 4 gives 75), 0 when none were thrown.
        return column == 0 ? l : column == 1 ? n : n == 0 ? 0 : l * 100 / n;
    }

    public void recordTimes(final int[][] table) {
        for (int i = 0; i < 6; ++i) {
            table[i][0] = this.landed[i];
            table[i][1] = this.thrown[i];
        }
    }

    public void paint(final Graphics g, final int x, final int y) {
        // The stance frame flips every 400 ms, the step frame every 200 ms.
        int id = 13;
        int frame = 0;
        switch (this.mode) {
            case STANCE:
                frame = this.clock / 400 & 1;
                break;
            case STEP:
                id = 14;
                frame = this.clock / 200 & 1;
                break;
            case GUARD:
                id = 15;
                break;
            case PUNCH:
                id = POSE[this.kind];
                // Frame 1 once the punch has resolved.
                frame = this.hitDone ? 1 : 0;
                break;
            case HIT:
                id = this.hitBody ? 81 : 84;
                break;
            case DOWN:
                id = 82;
                break;
            case UP:
                id = 17;
                break;
            case 23:
                id = 0;
                break;
            case 24:
                id = 145;
                break;
        }
        // The opponent is drawn mirrored.
        this.canvas.spriteBank.drawFrame(g, id, frame, x, y, false, !this.isPlayer);
    }

    public void paintShadow(final Graphics g, final int x, final int y) {
        final int w = this.mode == DOWN ? 100 : 48;
        g.setColor(0x1a1a1a);
        g.fillArc(x - (w >> 1), y - 4, w, 8, 0, 360);
    }

    // where the flash of a hit is drawn
    public int offsetX() {
        return this.mode == DOWN ? 0 : this.dir * 12;
    }

    public int offsetY() {
        // Head hits flash at -100, body hits at -70, a boxer on the floor at -20.
        return this.mode == DOWN ? -20 : this.hitBody ? -70 : -100;
    }

    public boolean isLeading() {
        return this.mode == PUNCH;
    }

    public boolean isColliding() {
        // Within GAP+4 = 48 px and not punching.
        return this.mode != PUNCH && this.rival != null && this.distanceTo(this.rival) <= (GAP >> 16) + 4;
    }

    public boolean isRecovering() {
        return this.mode >= HIT && this.mode <= UP;
    }
}
