/*
 * Loads difficulty and spawning settings from a sectioned text file into static maps and answers
 * later lookups from them. loadGameMode feeds each line to interpret. A bracketed header line
 * selects which map the following data lines go into, and a line starting with [/ closes the
 * section. The lookup methods read the maps by zero-based level index or by bad guy name. On a
 * miss they print a message and return a fixed default. Entries accumulate across loads, and a
 * repeated key overwrites the earlier value.
 */
package Game;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Scanner;

public class GameMode {

    /**
     * Every map keyed by Integer uses a zero-based level index, because interpret subtracts 1 from
     * the level number written in the file.
     */
    private static HashMap<Integer, Integer> levelToModule = new HashMap<>();
    private static HashMap<Integer, Float> levelToHealth = new HashMap<>();
    private static HashMap<Integer, Float> levelToAggressiveness = new HashMap<>();
    /**
     * The maps keyed by String use the bad guy name, taken as the first token of the data line.
     */
    private static HashMap<String, Float> badGuyHealth = new HashMap<>();
    private static HashMap<String, Integer> badGuyFirstSpawn = new HashMap<>();
    private static HashMap<Integer, Float> spawnPercReg = new HashMap<>();
    private static HashMap<Integer, Float> spawnPercUnique = new HashMap<>();
    private static HashMap<Integer, Float> spawnPercTurret = new HashMap<>();
    private static HashMap<Integer, Float> spawnPercClutter = new HashMap<>();
    private static HashMap<Integer, Float> spawnPercObstacle = new HashMap<>();
    private static HashMap<String, Float> badGuyDamage = new HashMap<>();
    private static HashMap<Integer, Float> levelToDamage = new HashMap<>();
    private static HashMap<Integer, Integer> levelToEncounterBase = new HashMap<>();
    private static HashMap<Integer, Float> levelToEncounterIncrease = new HashMap<>();
    private static HashMap<Integer, Integer> numberOfEncounters = new HashMap<>();

    /**
     * This is the current section and persists between interpret calls. 0 means no section is
     * open, so data lines are ignored. It is not reset when a new file is loaded, so a file
     * starting with data lines uses whatever section was last open.
     */
    static int type = 0;
    static final int MODULES = 1, HEALTHMULT = 2, HEALTH = 3, SPAWN = 4, SPAWNPERCREG = 5, SPAWNPERCUNIQ = 6, SPAWNPERCTURR = 7, SPAWNPERCCLUTTER = 8,
            SPAWNPERCOBSTACLE = 9, AGGRESSIVENESS = 10, DAMAGE = 11, LEVELDAMAGE = 12, LEVELENCBASE = 13, LEVELENCINC = 14, LEVELENCNUM = 15;

    /**
     * A missing file is silently skipped and leaves every map unchanged. Only
     * FileNotFoundException is caught, so a malformed number on a data line propagates out of this
     * method.
     */
    public static void loadGameMode(String s) {
        try {
            File f = new File(s);
            if (f.exists()) {
                try (Scanner sc = new Scanner(f)) {
                    // hasNext looks for a token rather than a line, so trailing blank lines end
                    // the loop instead of reaching interpret.
                    while (sc.hasNext()) {
                        String string = sc.nextLine();
                        interpret(sc, string);
                    }
                }
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The Scanner argument is not read; parsing uses a new Scanner over the single line s. The
     * order of the checks matters. Comments and blank lines are dropped first, then exact headers
     * are matched, and only then any other [/ line closes the section. This means [/modules] and
     * [/anything] both reset type to 0.
     */
    public static void interpret(Scanner sc, String s) {
        s = s.trim();
        if (s.startsWith("//")) {
            return;
        }
        if (s.equals("")) {
            return;
        }
        if (s.equals("[modules]")) {
            type = MODULES;
            return;
        }
        if (s.equals("[healthMult]")) {
            type = HEALTHMULT;
            return;
        }
        if (s.equals("[health]")) {
            type = HEALTH;
            return;
        }
        if (s.equals("[spawn]")) {
            type = SPAWN;
            return;
        }
        if (s.equals("[damage]")) {
            type = DAMAGE;
            return;
        }
        if (s.equals("[spawnPercReg]")) {
            type = SPAWNPERCREG;
            return;
        }
        if (s.equals("[spawnPercUnique]")) {
            type = SPAWNPERCUNIQ;
            return;
        }
        if (s.equals("[spawnPercTurret]")) {
            type = SPAWNPERCTURR;
            return;
        }
        if (s.equals("[spawnPercClutter]")) {
            type = SPAWNPERCCLUTTER;
            return;
        }
        if (s.equals("[spawnPercObstacle]")) {
            type = SPAWNPERCOBSTACLE;
            return;
        }
        if (s.equals("[aggressiveness]")) {
            type = AGGRESSIVENESS;
            return;
        }
        if (s.equals("[damage]")) {
            type = DAMAGE;
            return;
        }
        if (s.equals("[damageMult]")) {
            type = LEVELDAMAGE;
            return;
        }
        if (s.equals("[encounterBaseAmount]")) {
            type = LEVELENCBASE;
            return;
        }
        if (s.equals("[encounterIncrease]")) {
            type = LEVELENCINC;
            return;
        }
        if (s.equals("[encounterNumber]")) {
            type = LEVELENCNUM;
            return;
        }
        // An unknown opening header such as [foo] does not match here. It falls through and is
        // parsed as a data line of the current section.
        if (s.startsWith("[/")) {
            type = 0;
            return;
        }
        // Each data line is a whitespace-separated record. Level sections read a label token,
        // which is discarded, then a one-based level, then a value. For example, under
        // [healthMult] the line "level 3 1.5" stores levelToHealth[2] = 1.5.
        Scanner scLine = new Scanner(s);

        // When type is 0 no case matches, so lines outside a section are ignored. A missing or
        // non-numeric token makes nextInt or nextFloat throw.
        switch (type) {
            case MODULES -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                int m = scLine.nextInt();
                levelToModule.put(i, m);
            }
            case HEALTHMULT -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                float f = scLine.nextFloat();
                levelToHealth.put(i, f);
            }
            // Per bad guy records are "name value". For example, "slime 2.5" under [health] stores
            // badGuyHealth["slime"] = 2.5.
            case HEALTH -> {
                String ss = scLine.next();
                float f = scLine.nextFloat();
                badGuyHealth.put(ss, f);
            }
            case DAMAGE -> {
                String ss = scLine.next();
                float f = scLine.nextFloat();
                badGuyDamage.put(ss, f);
            }
            // The value is the first level the bad guy may appear on, one-based in the file and
            // stored zero-based. For example, "slime 1" stores 0.
            case SPAWN -> {
                String ss = scLine.next();
                int i = scLine.nextInt() - 1;
                badGuyFirstSpawn.put(ss, i);
            }
            // The five spawn percentage sections share one rule. The file gives a percent, which
            // is divided by 100 and clamped to [0, 1]. For example, 25 becomes 0.25, 150 becomes
            // 1.5 and is clamped to 1, and -5 becomes 0.
            case SPAWNPERCREG -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                float f = scLine.nextFloat() / 100f;
                if (f < 0) {
                    f = 0;
                }
                if (f > 1) {
                    f = 1;
                }
                spawnPercReg.put(i, f);
            }
            case SPAWNPERCUNIQ -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                float f = scLine.nextFloat() / 100f;
                if (f < 0) {
                    f = 0;
                }
                if (f > 1) {
                    f = 1;
                }
                spawnPercUnique.put(i, f);
            }
            case SPAWNPERCTURR -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                float f = scLine.nextFloat() / 100f;
                if (f < 0) {
                    f = 0;
                }
                if (f > 1) {
                    f = 1;
                }
                spawnPercTurret.put(i, f);
            }
            case SPAWNPERCCLUTTER -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                float f = scLine.nextFloat() / 100f;
                if (f < 0) {
                    f = 0;
                }
                if (f > 1) {
                    f = 1;
                }
                spawnPercClutter.put(i, f);
            }
            case SPAWNPERCOBSTACLE -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                float f = scLine.nextFloat() / 100f;
                if (f < 0) {
                    f = 0;
                }
                if (f > 1) {
                    f = 1;
                }
                spawnPercObstacle.put(i, f);
            }
            case AGGRESSIVENESS -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                float f = scLine.nextFloat();
                levelToAggressiveness.put(i, f);
            }
            case LEVELDAMAGE -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                float f = scLine.nextFloat();
                levelToDamage.put(i, f);
            }
            // Encounter base and encounter number are read as integers. A decimal such as 2.5
            // makes nextInt throw, whereas encounterIncrease takes a float.
            case LEVELENCBASE -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                int f = scLine.nextInt();
                levelToEncounterBase.put(i, f);
            }
            case LEVELENCINC -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                float f = scLine.nextFloat();
                levelToEncounterIncrease.put(i, f);
            }
            case LEVELENCNUM -> {
                scLine.next();
                int i = scLine.nextInt() - 1;
                int f = scLine.nextInt();
                numberOfEncounters.put(i, f);
            }
        }
    }

    /**
     * Every lookup below follows the same pattern. It takes the zero-based level index (or a bad
     * guy name), logs the miss, and returns a fixed default when no entry was loaded. For example,
     * with "l 1 4" loaded under [modules], levelToModule(0) returns 4 and levelToModule(1) returns
     * 18.
     */
    public static int levelToModule(int levelCount) {
        if (!levelToModule.containsKey(levelCount)) {
            System.out.println("Couldn't find levelToModule mapping for level: " + levelCount);
            System.out.println("returning 18");
            return 18;
        }
        return levelToModule.get(levelCount);
    }

    /**
     * The health, damage and aggressiveness multipliers all default to 1, so a missing entry
     * leaves values unscaled.
     */
    public static float levelToHealth(int levelCount) {
        if (!levelToHealth.containsKey(levelCount)) {
            System.out.println("Couldn't find levelToHealth mapping for level: " + levelCount);
            System.out.println("returning 1");
            return 1;
        }
        return levelToHealth.get(levelCount);
    }

    public static float levelToDamage(int levelCount) {
        if (!levelToDamage.containsKey(levelCount)) {
            System.out.println("Couldn't find levelToDamage mapping for level: " + levelCount);
            System.out.println("returning 1");
            return 1;
        }
        return levelToDamage.get(levelCount);
    }

    public static float levelToAggressiveness(int levelCount) {
        if (!levelToAggressiveness.containsKey(levelCount)) {
            System.out.println("Couldn't find levelToAggresiveness mapping for level: " + levelCount);
            System.out.println("returning 1");
            return 1;
        }
        return levelToAggressiveness.get(levelCount);
    }

    public static float badGuyHealth(String type) {
        if (!badGuyHealth.containsKey(type)) {
            System.out.println("Couldn't find badGuyHealth mapping for badguy: " + type);
            System.out.println("returning 1");
            return 1;
        }
        return badGuyHealth.get(type);
    }

    public static float badGuyDamage(String type) {
        if (!badGuyDamage.containsKey(type)) {
            System.out.println("Couldn't find badGuyDamage mapping for badguy: " + type);
            System.out.println("returning 1");
            return 1;
        }
        return badGuyDamage.get(type);
    }

    /**
     * The default of 0 is the zero-based index of the first level, so a bad guy with no entry can
     * appear from the start.
     */
    public static int badGuyFirstSpawn(String type) {
        if (!badGuyFirstSpawn.containsKey(type)) {
            System.out.println("Couldn't find badGuyFirstSpawn mapping for badguy: " + type);
            System.out.println("returning 0");
            return 0;
        }
        return badGuyFirstSpawn.get(type);
    }

    /**
     * The spawn percentage lookups default to 0, unlike the multipliers. Any returned value lies
     * in [0, 1] because interpret clamps each one.
     */
    public static float spawnPercReg(int levelCount) {
        if (!spawnPercReg.containsKey(levelCount)) {
            System.out.println("Couldn't find spawn perc. for regular guys in mapping for level: " + levelCount);
            System.out.println("returning 0");
            return 0;
        }
        return spawnPercReg.get(levelCount);
    }

    public static float spawnPercTurret(int levelCount) {
        if (!spawnPercTurret.containsKey(levelCount)) {
            System.out.println("Couldn't find spawn perc. for turrets in mapping for level: " + levelCount);
            System.out.println("returning 0");
            return 0;
        }
        return spawnPercTurret.get(levelCount);
    }

    public static float spawnPercObstacle(int levelCount) {
        if (!spawnPercObstacle.containsKey(levelCount)) {
            System.out.println("Couldn't find spawn perc. for obstacles in mapping for level: " + levelCount);
            System.out.println("returning 0");
            return 0;
        }
        return spawnPercObstacle.get(levelCount);
    }

    public static float spawnPercClutter(int levelCount) {
        if (!spawnPercClutter.containsKey(levelCount)) {
            System.out.println("Couldn't find spawn perc. for clutter in mapping for level: " + levelCount);
            System.out.println("returning 0");
            return 0;
        }
        return spawnPercClutter.get(levelCount);
    }

    public static float spawnPercUnique(int levelCount) {
        if (!spawnPercUnique.containsKey(levelCount)) {
            System.out.println("Couldn't find spawn perc. for uniques in mapping for level: " + levelCount);
            System.out.println("returning 0");
            return 0;
        }
        return spawnPercUnique.get(levelCount);
    }

    /**
     * The encounter base and the number of encounters default to 1, and the increase defaults to
     * 1.0.
     */
    public static int levelToEncounterBase(int levelCount) {
        if (!levelToEncounterBase.containsKey(levelCount)) {
            System.out.println("Couldn't find levelToEncounterBase mapping for level: " + levelCount);
            System.out.println("returning 1");
            return 1;
        }
        return levelToEncounterBase.get(levelCount);
    }

    public static float levelToEncounterIncrease(int levelCount) {
        if (!levelToEncounterIncrease.containsKey(levelCount)) {
            System.out.println("Couldn't find levelToEncounterIncrease mapping for level: " + levelCount);
            System.out.println("returning 1");
            return 1;
        }
        return levelToEncounterIncrease.get(levelCount);
    }

    public static int numberOfEncounters(int levelCount) {
        if (!numberOfEncounters.containsKey(levelCount)) {
            System.out.println("Couldn't find numberOfEncounters mapping for level: " + levelCount);
            System.out.println("returning 1");
            return 1;
        }
        return numberOfEncounters.get(levelCount);
    }

}
