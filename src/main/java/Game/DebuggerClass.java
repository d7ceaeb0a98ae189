/*
 * Sets static developer switches at startup from marker files under the development folder. Each
 * flag turns on only when its file exists, so with no folder every default holds. init also
 * changes the passed player, seeds Dice from a seed file, and can set UniverseCreator.testMap from
 * a text file. Other code reads the public static flags after init has run.
 */
package Game;

import Maps.UniverseCreator;

import Objects.Player;

import Utilities.Dice;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

public class DebuggerClass {

    public static boolean debug = false;
    public static boolean debugObstacles = false;
    public static boolean debugHearts = false;
    public static boolean canRecord = false;
    public static boolean drawBadGuyObstacles = false;
    public static boolean drawAi = false;
    public static boolean useSpawnPercents = true;
    public static boolean onlyLayer7 = false;
    public static boolean drawBulletTrails = false;
    public static boolean mappingGen = false;
    public static boolean mappingGenInit = false;
    public static boolean mappingGenExit = false;
    public static boolean mappingGenFirstLevelOnly = false;
    public static boolean testTractor = false;
    public static boolean outputTempScripts = false;
    public static boolean seedSet = false;
    public static String hashSeed = "";

    public static void init(Player p) {

        // The four nested flags are checked only inside this block, so their marker files have no
        // effect unless development/debug also exists.
        if (new File("development/debug").exists()) {
            debug = true;
            if (new File("development/debugobstacles").exists()) {
                debugObstacles = true;
            }
            if (new File("development/drawbadguyobstacles").exists()) {
                drawBadGuyObstacles = true;
            }
            if (new File("development/debughearts").exists()) {
                debugHearts = true;
            }
            if (new File("development/canrecordscreen").exists()) {
                canRecord = true;
            }
        }
        // This is the only switch that changes the passed player rather than a static flag.
        if (new File("development/jetpack").exists()) {
            p.jetHover = true;
        }
        // Only the first whitespace-separated token is used. A token beginning with // is skipped,
        // which leaves the seed unset. Otherwise the seed is the String.hashCode of the text, and
        // the text is kept in hashSeed.
        if (new File("development/seed.txt").exists()) {
            try (Scanner sc = new Scanner(new File("development/seed.txt"))) {
                if (sc.hasNext()) {
                    String s = sc.next();
                    if (!s.startsWith("//")) {
                        hashSeed = s;
                        Dice.setSeed(hashSeed.hashCode());
                        seedSet = true;
                    }
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        // This runs after seed.txt, so when both files hold a usable token the raw seed replaces
        // the hashed one. hashSeed is cleared to show the seed came from a number.
        if (new File("development/seed_raw.txt").exists()) {
            try (Scanner sc = new Scanner(new File("development/seed_raw.txt"))) {
                // hasNextLong already requires the token to be a valid long, so parseLong cannot
                // fail here. A token such as //123 fails hasNextLong, so the startsWith check
                // below never sees it.
                if (sc.hasNextLong()) {
                    String s = sc.next();
                    if (!s.startsWith("//")) {
                        hashSeed = "";
                        Dice.setSeed(Long.parseLong(s));
                        seedSet = true;
                    }
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        // One marker file sets both mapping flags.
        if (new File("development/mapgen").exists()) {
            mappingGen = true;
            mappingGenInit = true;
        }
        if (new File("development/mapgenexit").exists()) {
            mappingGenExit = true;
        }
        if (new File("development/testtractor").exists()) {
            testTractor = true;
        }
        if (new File("development/textmap.txt").exists()) {
            try (Scanner sc = new Scanner(new File("development/textmap.txt"))) {
                // hasNext only checks that a token exists, but nextLine then takes the whole
                // current line, trimmed.
                if (sc.hasNext()) {
                    UniverseCreator.testMap = sc.nextLine().trim();
                    System.out.println(UniverseCreator.testMap);
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        if (new File("development/mapgenlimitonefloor").exists()) {
            mappingGenFirstLevelOnly = true;
        }
        if (new File("development/drawai").exists()) {
            drawAi = true;
        }
        // This switch turns a default of true to false, unlike the others, which turn switches on.
        if (new File("development/disablespawnpercents").exists()) {
            useSpawnPercents = false;
        }
        if (new File("development/onlylayer7").exists()) {
            onlyLayer7 = true;
        }
    }
}
