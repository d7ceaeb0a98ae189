/*
 * Runs a one-shot enemy encounter tied to one zone (modX, modY), driven by update once per frame.
 * It waits until the player crosses the zone's horizontal midpoint, then moves through numbered
 * phases: a camera hold timed by cameraRecorrectTime, a spawn phase, and a wait until every BadGuy
 * in encounterList is dead. It then tells the current map the encounter ended and stops reacting.
 * Spawn slots added with addSpawner carry a type letter, which encounterToSpawner turns into a
 * Spawner holding a randomly picked enemy alt string from the random helpers.
 */
package Maps;

import WelteVo.BadGuy;
import WelteVo.Spawner;

import Game.GamePanel;

import Objects.Player;

import Utilities.Dice;

import java.util.ArrayList;

public class Encounter {

    /**
     * Zone indices; the x index is scaled by 800 in getPlayerChanged, so modX 3 puts the trigger
     * line at x 2800.
     */
    int modX;
    int modY;

    /**
     * Spawn slots in the order they were added; each keeps its type letter and position.
     */
    ArrayList<EncounterSpawner> spawners = new ArrayList<EncounterSpawner>();

    /**
     * Side of the trigger line the player was on at the last check; playerSideKnown stays false
     * until the first check records it.
     */
    private boolean playerOnLeft;
    private boolean playerSideKnown;

    /**
     * Once false, update does nothing, so an encounter runs at most once.
     */
    boolean active = true;
    // -1 = not active,
    int phase = -1;
    /**
     * Updates left in phase 1 or 2, lowered by one per update call.
     */
    int timer = -1;
    // how long to lock camera on enemies to let player know that there are
    // weltevo coming
    public static int cameraRecorrectTime = 10;

    public enum EncounterEnum {
        alt1, alt2, alt3, alt4, alt5
    }

    // alts
    public static final String fwomp = "alt1";
    /**
     * These alt strings are what a Spawner receives; only alt1 to alt5 are also EncounterEnum
     * names, so only those can go through toEncounterType.
     */
    public static final String rolobot = "alt2";
    public static final String superFwomp = "alt3";
    public static final String mr_tur_floor = "alt4";
    public static final String mr_tur_ceil = "alt5";
    public static final String mrs_tur_floor = "alt6";
    public static final String mrs_tur_ceil = "alt7";
    public static final String laserBud = "alt9";
    public static final String superFwompUni = "alt23";
    public static final String hunter = "alt24";
    public static final String stalker = "alt27";
    public static final String rotator = "alt28";
    public static final String roboRadish = "alt29";

    /**
     * BadGuys whose deaths end phase 3; if the list is empty, phase 3 ends on its first update.
     */
    private ArrayList<BadGuy> encounterList = new ArrayList<BadGuy>();

    private static int warpDelay = 20;

    /**
     * When false, entering phase 3 removes every BadGuy in dontCountTowardsCompletionList from
     * encounterList, so those enemies no longer block completion.
     */
    boolean turretsCount = true;// count robo turrets

    private ArrayList<BadGuy> dontCountTowardsCompletionList;

    /**
     * A new encounter is active and in phase -1, so the player's side is only recorded on the
     * first update.
     */
    public Encounter(int modx, int mody) {
        modX = modx;
        modY = mody;
    }

    /**
     * The type should be one of EncounterSpawner's letters; encounterToSpawner returns null for
     * any other letter.
     */
    public void addSpawner(char type, int x, int y) {
        spawners.add(new EncounterSpawner(type, x, y));
    }

    public int getModX() {
        return modX;
    }

    /**
     * Advances by at most one phase per call, so each transition happens on a separate frame.
     */
    public void update(Player p, int currentImageX, int currentImageY) {

        if (active) {
            if (phase == -1) {
                // Activation happens only on an actual crossing; the first call only records which
                // side the player starts on.
                if (getPlayerChanged(p)) {
                    activate();
                }
            } else if (phase == 1) {
                // With cameraRecorrectTime at 10, the timer counts 10 down to 0 over ten updates,
                // and the eleventh update enters phase 2.
                if (timer > 0) {// waiting until the camera is recorrected
                    timer--;
                } else {// phase 2
                    System.out.println("phase 2");
                    phase = 2;
                    setWelteVoSpawn();
                }
            } else if (phase == 2) {// spawning time is over
                if (timer > 0) {

                    timer--;

                } else if (timer <= 0) {// phase 3
                    System.out.println("phase 3");
                    phase = 3;
                    timer = -1;
                    for (BadGuy b : encounterList)
                        b.stopWarpStuff();
                    if (!turretsCount)
                        for (BadGuy b : dontCountTowardsCompletionList)
                            encounterList.remove(b);
                }
            } else if (phase == 3) {
                // Returns at the first living BadGuy, so deactivate runs only on an update where
                // all listed BadGuys are dead.
                for (BadGuy b : encounterList)
                    if (!b.isDead()) {
                        return;
                    }
                // all bad guys in list are dead
                System.out.println("phase finished");
                deactivate();

            }
        }

    }

    /**
     * Returns true only on a call where the side flips. With modX 2 the line is at x 2000; a
     * player at 1990 and then at 2010 gives true. A center exactly on the line counts as the right
     * side, because the test is strict.
     */
    public boolean getPlayerChanged(Player p) {

        if (!playerSideKnown) {
            playerSideKnown = true;
            playerOnLeft = p.getCenterX() < (modX * 800) + 400;
            return false;
        }
        if (p.getCenterX() < (modX * 800) + 400) {// if at left of encounter
                                                  // zone
            if (!playerOnLeft) {
                playerOnLeft = true;
                return true;
            }
            playerOnLeft = true;
        } else {
            if (playerOnLeft) {
                playerOnLeft = false;
                return true;
            }
            playerOnLeft = false;
        }
        return false;
    }

    public int getModY() {
        return modY;
    }

    /**
     * Passes the hold time to the map together with modX, so the map knows how long the hold
     * lasts.
     */
    private void activate() {
        System.out.println("ENCOUNTER ACTIVATED!");
        phase = 1;
        System.out.println("phase 1");
        timer = cameraRecorrectTime;// wait to let player see enemies on both
                                    // sides
        GamePanel.getCurrentMap().encounterStart(modX, timer);
    }

    /**
     * Clearing active first means later update calls return without doing anything.
     */
    private void deactivate() {
        active = false;
        GamePanel.getCurrentMap().encounterEnd();
    }

    private void setWelteVoSpawn() {

    }

    /**
     * Places the spawner at the given x and y, not at the slot's stored position; letter 'a' and
     * unknown letters give null.
     */
    private Spawner encounterToSpawner(EncounterSpawner e, int x, int y) {
        char c = e.getType();

        switch (c) {
            case 'a': {// none
                return null;
            }
            case 'b': {// ground large
                return randomLargeGroundUnit(x, y);
            }
            case 'c': {// ground small
                return randomSmallGroundUnit(x, y);

            }
            case 'd': {// air
                return randomAirUnit(x, y);

            }
            case 'e': {// turtop
                return randomTurretTop(x, y);
            }
            case 'f': {// turbot
                return randomTurretBottom(x, y);
            }
        }
        return null;
    }

    /**
     * EncounterEnum.valueOf throws IllegalArgumentException for names outside alt1 to alt5, for
     * example "alt6". alt1 maps to large ground, alt2 to air, alt3 to turret bottom, alt4 to
     * turret top and alt5 to small ground.
     */
    public static char toEncounterType(String alt) {
        EncounterEnum e = EncounterEnum.valueOf(alt);

        switch (e) {

            case alt1: {
                return 'b';
            }
            case alt2: {
                return 'd';
            }
            case alt3: {
                return 'f';
            }
            case alt4: {
                return 'e';
            }
            case alt5: {
                return 'c';
            }

        }

        return 'a';
    }

    /**
     * Repeated entries act as weights: hunter fills 3 of 6 slots, rotator 2 and roboRadish 1. The
     * list index is the Dice.roll result minus one, so a roll of 1 picks the first entry.
     */
    static Spawner randomAirUnit(int x, int y) {
        ArrayList<String> s = new ArrayList<String>();
        s.add(hunter);
        s.add(hunter);
        s.add(hunter);
        s.add(rotator);
        s.add(rotator);
        s.add(roboRadish);
        return new Spawner(x, y, s.get(Dice.roll(s.size()) - 1));
    }

    /**
     * superFwomp fills 2 of the 5 slots, so it is the most likely large ground unit.
     */
    static Spawner randomLargeGroundUnit(int x, int y) {
        ArrayList<String> s = new ArrayList<String>();
        s.add(laserBud);
        s.add(superFwomp);
        s.add(superFwomp);
        s.add(superFwompUni);
        s.add(stalker);
        return new Spawner(x, y, s.get(Dice.roll(s.size()) - 1));
    }

    /**
     * This helper and the two turret helpers below choose between two entries.
     */
    static Spawner randomSmallGroundUnit(int x, int y) {
        ArrayList<String> s = new ArrayList<String>();
        s.add(fwomp);
        s.add(rolobot);
        return new Spawner(x, y, s.get(Dice.roll(s.size()) - 1));
    }

    static Spawner randomTurretTop(int x, int y) {
        ArrayList<String> s = new ArrayList<String>();
        s.add(mr_tur_ceil);
        s.add(mrs_tur_ceil);
        return new Spawner(x, y, s.get(Dice.roll(s.size()) - 1));
    }

    static Spawner randomTurretBottom(int x, int y) {
        ArrayList<String> s = new ArrayList<String>();
        s.add(mr_tur_floor);
        s.add(mrs_tur_floor);
        return new Spawner(x, y, s.get(Dice.roll(s.size()) - 1));
    }

    /**
     * Returns the side recorded at the last getPlayerChanged call.
     */
    boolean playerOnLeft() {
        return playerOnLeft;
    }
}
