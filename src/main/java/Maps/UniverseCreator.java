/*
 * Builds a whole generated robot-world game as text maps and scripts, stored in GamePanel's map
 * pack and script table. createGame either keeps the fixed standard start or calls
 * generateNormalGame, which resets shared state and runs generateWorld. generateWorld picks zones,
 * writes the overworld and the shop, and then, for each level, sizes a grid of floors by modules
 * and has MazeMaker lay out a maze there. It turns the maze into one module letter per cell, and
 * generateMap splices a randomly chosen pack map into each cell, offset to that cell's position.
 * Each map is stored with putMapString at a column and row (levels in column 0, shop in 1, boss in
 * 2), with scripts and a GameSpawn entry. floorCount, doorOnLeft and oddScript advance once per
 * level, so levels must be built in order, and static fields such as mazes are read later by
 * drawMaze.
 */
package Maps;

import DataStructures.PlayerSave;

import Game.DebuggerClass;
import Game.GamePanel;

import LanneDex.OverworldLocation;
import LanneDex.RobotFactory;
import LanneDex.Shop;

import Utilities.Dice;
import Utilities.PointInt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Builds the generated levels, the overworld, the shop and the boss map.
 */
public class UniverseCreator {

    /**
     * Overworld link lists, rebuilt empty by cleanUp. Generation fills only world1: first the Shop
     * link, then one RobotFactory link per level in level order.
     */
    public static ArrayList<OverworldLocation> world1;
    public static ArrayList<OverworldLocation> world2;
    public static ArrayList<OverworldLocation> world3;

    /**
     * Number of generated levels. Each one gets its own maze, its own map row in floorColumn and
     * its own overworld link.
     */
    public static int levels = 3;
    /**
     * The current level's module (column) count. It is static and is overwritten per level in
     * generateWorld before createLevel runs, so every helper reading it sees the size of the level
     * being built.
     */
    public static int modulesPerLevel = 9;
    /**
     * The current level's floor (row) count, set alongside modulesPerLevel in generateWorld.
     */
    public static int floorsPerLevel = 4;
    /**
     * Target cell count per level: floorsPerLevel is this divided by modulesPerLevel, rounded
     * down, then raised to floorsCountMin if lower.
     */
    public int roomCountApprox = 36;
    /**
     * Together with modulesCountMax this sets the module range: Dice.roll(6) + 13 - 6 - 1 gives 7
     * to 12 modules, taking a roll as 1..n, as the index arithmetic elsewhere in this class does.
     */
    public int modulesCountMin = 6;
    public int floorsCountMin = 3;
    public int modulesCountMax = 13;
    /**
     * Floor for the module count of levels whose unique value is 1.
     */
    int robotBossMinModules = 12;
    /**
     * Map pack column holding the overworld at row 0 and the levels at rows 1 upward.
     */
    public static int floorColumn = 0; // added to get to a specific X value on the map
    /**
     * Map pack column for shops; the row is shopCount.
     */
    public static int shopColumn = 1;
    /**
     * Map pack column for bosses; the row is bossCount.
     */
    public static int bossColumn = 2;
    public static int maxColumns = 2;
    public static final float scoreScale = 50;
    /**
     * Map row for the next level. It starts at 1 because row 0 of floorColumn is the overworld,
     * and createLevel increments it after each level.
     */
    int floorCount = 1; // added to get to a specific Y value on the map
    int shopCount = 0;
    int bossCount = 0;
    /**
     * Flipped after every level in generateMap. It decides which end's door gets a real link, and
     * MazeMaker also receives it.
     */
    boolean doorOnLeft = false;
    /**
     * Flipped after every level in generateScripts. Because it starts false like doorOnLeft, both
     * flip together, and the player starts at the end opposite the door that received a link.
     */
    boolean oddScript = false;
    int world = 0; // 0-Robot, 1-Zombie, 2-Cave
    /**
     * Written as each level's diff line and then raised by difficultyRaiseBy, giving 25, 30 and 35
     * for three levels.
     */
    int difficulty = 25;
    int difficultyRaiseBy = 5;
    char[] robotUnique = new char[]{'g', 'p', 'a', 't'};
    public static int startMapX;
    public static int startMapY;

    // ZONE CHANGES
    public static int ROBOTWORLD = 0;

    /**
     * Zone ids. fillZones offers 1 to 5 for world 0, and robotZones names them for spawn labels.
     */
    public static int BLUEZONE = 1;
    public static int REDZONE = 2;
    public static int PURPLEZONE = 3;
    public static int GREENZONE = 4;
    public static int YELLOWZONE = 5;

    /**
     * Zone id to display name, filled by cleanUp and used in level spawn labels.
     */
    public static HashMap<Integer, String> robotZones = new HashMap<Integer, String>();

    // TEST STUFF
    int testTractorX;
    /**
     * Pixel position recorded by rewriteSpecial beside a tractor module. It places the miniboss
     * spawn and, when DebuggerClass.testTractor is set, the player's start.
     */
    int testTractorY;
    /**
     * When true, the next level puts the player at the end opposite the usual one. generateScripts
     * clears it after that one level.
     */
    boolean testDoor = false;
    /**
     * When false, generateWorld builds no shop and no Shop link.
     */
    boolean createShop = true;
    /**
     * -1 leaves zone choice random. Any other value forces all three picks in generateZoneFreq to
     * this zone.
     */
    public static int testZone = -1;
    /**
     * When non-empty, module index 1 on every floor uses this pack key in place of the random
     * candidate.
     */
    public static String testMap = "";
    /**
     * Scales levelMax in the door check floorCount == levelMax * mult - mult. With 1 and 6 this
     * matches row 5.
     */
    int mult = 1;

    /**
     * Candidate pack keys ("x y") for the module being built, refilled for each cell before the
     * random pick.
     */
    ArrayList<String> maps;
    /**
     * Level index to unique value, passed to MazeMaker and written as the map's unique line.
     * Indexes absent here get NO_MINI_BOSS.
     */
    HashMap<Integer, Integer> uniqueLevels = new HashMap<Integer, Integer>();
    /**
     * Mazes keyed by level index and indexed [module][floor]. Together with the two size maps
     * below, they let drawMaze redraw any generated level.
     */
    public static HashMap<Integer, MazeNode[][]> mazes = new HashMap<Integer, MazeNode[][]>();
    public static HashMap<Integer, Integer> mazeModuleNums = new HashMap<Integer, Integer>();
    public static HashMap<Integer, Integer> mazeFloorsNums = new HashMap<Integer, Integer>();
    private boolean playerPlaced = false;

    /**
     * Labelled start points for every map built here; cleared by cleanUp before a new game.
     */
    public static final ArrayList<GameSpawn> gameSpawns = new ArrayList<GameSpawn>();

    public static final int STANDARD_GAME = 0, PROCEDURAL_GAME = 1;
    /**
     * createGame generates a world for any value other than STANDARD_GAME.
     */
    public static int gameType = STANDARD_GAME; // switches between game types

    /**
     * Declared void, so this is an ordinary empty method; instances come from Java's implicit
     * no-argument constructor.
     */
    public void UniverseCreator() {
    }

    private void generateNormalGame() {
        // A generated game starts on the overworld, which createOverworld stores at column 0, row
        // 0.
        startMapX = 0;
        startMapY = 0;

        // Must run before generateWorld: world1 is null until cleanUp creates it, and the shop,
        // floor and boss counters must restart at 0, 1 and 0.
        cleanUp();

        // Level index 1 gets unique value 1, which generateWorld sizes to at least
        // robotBossMinModules. With testTractor on, level 0 gets it too.
        uniqueLevels.put(1, 1);
        if (DebuggerClass.testTractor) {
            uniqueLevels.put(0, 1);
        }

        generateWorld(ROBOTWORLD, levels, world1);

    }

    /**
     *
     * @param world 0-robots, 1-zombies, 2-caves
     * @param levels number of levels to generate
     * @param mapWorld
     */
    private void generateWorld(int world, int levels, ArrayList<OverworldLocation> mapWorld) {
        ArrayList<Integer> zoneTypes = new ArrayList<Integer>();
        // For world 0 this yields zone ids 1 to 5; other worlds get an empty list.
        fillZones(zoneTypes, world);
        int[] zones = new int[levels];
        // generateZoneFreq writes into the passed array and returns that same array.
        zones = generateZoneFreq(zones, zoneTypes, levels);

        // Built before any level, so the Shop link is world1's first entry and the level links
        // follow it.
        createOverworld();
        if (createShop) {
            createShop(world1);
        }

        int uniqueLevel = LevelMappingVars.NO_MINI_BOSS;
        for (int i = 0; i < levels; i++) {

            // determines what unique thing will show up on the level
            if (uniqueLevels.containsKey(i)) {
                uniqueLevel = uniqueLevels.get(i);
            } else {
                uniqueLevel = LevelMappingVars.NO_MINI_BOSS;
            }

            // determines the size of the level
            modulesPerLevel = Dice.roll(modulesCountMin) + modulesCountMax - modulesCountMin - 1;

            // Example: a level with unique value 1 that rolled 8 modules is raised to 12.
            if (uniqueLevel == 1 && modulesPerLevel < robotBossMinModules) {
                modulesPerLevel = robotBossMinModules;
            }

            // Example: 10 modules gives 36 / 10 = 3 floors; 7 modules gives 5; 12 gives 3, the
            // minimum.
            floorsPerLevel = roomCountApprox / modulesPerLevel;
            if (floorsPerLevel < floorsCountMin) {
                floorsPerLevel = floorsCountMin;
            }

            // Stored per level index so drawMaze knows the grid size after these statics move on
            // to the next level.
            mazeFloorsNums.put(i, floorsPerLevel);
            mazeModuleNums.put(i, modulesPerLevel);

            // Passes the zone picked for this level index and the world1 list for its overworld
            // link.
            createLevel(i, world, zones[i], uniqueLevel, world1);
        }
        // One boss, made after all levels, at bossColumn row 0; the argument 0 also sets its layer
        // offset and id suffix.
        createBoss(0);
        world++;
    }

    private int[] generateZoneFreq(int[] zones, ArrayList<Integer> zoneTypes, int levels) {

        // This local shadows the static gameType and is set to 1, so the first branch is the one
        // that runs.
        int gameType = 1;
        if (gameType == 1) {
            // Each pick removes its zone from the list, so the three zones differ. Example: list
            // [1,2,3,4,5] and a roll of 3 take index 2, zone 3, leaving [1,2,4,5]. Three removals
            // need at least three entries, which fillZones gives world 0.
            int zone1 = Dice.roll(zoneTypes.size()) - 1;
            zone1 = zoneTypes.remove(zone1);
            int zone2 = Dice.roll(zoneTypes.size()) - 1;
            zone2 = zoneTypes.remove(zone2);
            int zone3 = Dice.roll(zoneTypes.size()) - 1;
            zone3 = zoneTypes.remove(zone3);

            // Overrides all three picks after they are drawn, so the list is still consumed as
            // usual.
            if (testZone != -1) {
                zone1 = testZone;
                zone2 = testZone;
                zone3 = testZone;
            }
            zones[0] = zone1;
            // The length checks let fewer than three levels take only the picks they need.
            if (zones.length > 1) {
                zones[1] = zone2;
            }
            if (zones.length > 2) {
                zones[2] = zone3;
            }
        } else if (gameType == 2) {
            // In this branch, each level after the first has a 7-in-20 chance to take a new unused
            // zone; otherwise, or once the list runs out, it repeats the previous level's zone.
            for (int i = 1; i < levels; i++) {
                // starts with the first zone already assigned and finding a new area
                // for the area and keeping going until game done
                if (Dice.roll(20) <= 7) {
                    if (zoneTypes.size() > 0) {
                        int random = Dice.roll(zoneTypes.size()) - 1;
                        zones[i] = zoneTypes.get(random);
                        zoneTypes.remove(random);
                    } else {
                        zones[i] = zones[i - 1];
                    }
                } else {
                    zones[i] = zones[i - 1];
                }
            }
        }
        return zones;
    }

    public void createLevel(int levelCount, int world, int zone, int uniqueLevel, ArrayList<OverworldLocation> mapWorld) {
        // Indexed [floor][module], the reverse of the maze's [module][floor].
        char[][] levelMap = new char[floorsPerLevel][];
        // Entrance and exit floors are drawn separately and can be the same floor.
        int entranceLevel = Dice.roll(levelMap.length) - 1;
        int exitLevel = Dice.roll(levelMap.length) - 1;

        for (int i = 0; i < floorsPerLevel; i++) {
            // Each floor gets its own letter chain; only the entrance floor starts with 'a' and
            // only the exit floor ends with 'f'.
            levelMap[i] = createLevelMapping(entranceLevel == i, exitLevel == i);
        }
        // MazeMaker receives the sizes, both end floors, the unique value and door side. The maze
        // is stored by level index for drawMaze.
        mazes.put(levelCount, MazeMaker.generateMaze(floorsPerLevel, modulesPerLevel,
                entranceLevel, exitLevel, uniqueLevel, doorOnLeft));
        // Must come before overlayMaze: it reads and rewrites the neighbours of tractor cells
        // while they are still plain b to e letters, and overlayMaze afterwards turns the tractor
        // cells themselves into 'm' and 'n'.
        rewriteSpecial(mazes.get(levelCount), levelMap);
        overlayMaze(mazes.get(levelCount), levelMap);
        // Runs after the overlay, so only 'b' cells the maze left unchanged can become the gold
        // room, with a 50 in 100 chance.
        boolean goldRoom = overlayGoldRoom(50, levelMap);
        System.out.println("Gold Room Generated: " + goldRoom);
        for (int i = 0; i < floorsPerLevel; i++) {
            System.out.println(levelMap[i]);
        }
        generateMap(levelCount, world, levelMap, zone, uniqueLevel, entranceLevel, exitLevel, mapWorld);
        levelMap = null;
        // Moves to the row the next level will use. generateMap has already written this level at
        // the old value.
        floorCount++;
    }

    private char[] createLevelMapping(boolean entrance, boolean exit) {
        char[] levelMapping = new char[modulesPerLevel];
        for (int i = 0; i < modulesPerLevel; i++) {
            // Entrance floors start from ' ', which createNextLevel maps to 'a'. Other floors
            // start from a random b, c, d or e, so their first module is that letter's successor.
            char lastLevel = ' ';
            if (!entrance) {
                lastLevel = randomStandardRoom();
            }

            if (exit && i == modulesPerLevel) {
                lastLevel = 'f'; // exit level
            } else if (i > 0) {
                lastLevel = levelMapping[i - 1];
            }

            levelMapping[i] = createNextLevel(lastLevel);
        }
        // Forces the fixed end letters after the random chain is built.
        levelMapping = cleanUpMapping(levelMapping, entrance, exit);
        return levelMapping;
    }

    /**
     * Picks d, e, c or b with equal chance, to seed the chain on floors without the entrance.
     */
    private char randomStandardRoom() {
        ArrayList<Character> chars = new ArrayList<Character>();
        chars.add('d');
        chars.add('e');
        chars.add('c');
        chars.add('b');
        return chars.get(Dice.roll(chars.size()) - 1);
    }

    private void fillZones(ArrayList<Integer> zoneTypes, int world) {
        switch (world) {
            case 0:
                zoneTypes.add(1);
                zoneTypes.add(2);
                zoneTypes.add(3);
                zoneTypes.add(4);
                zoneTypes.add(5);
                break;
            default:
                break;
        }
    }

    /**
     * Letter chain: after a, b or e (and n) comes b (70%) or c; after c comes d (60%) or e; after
     * d comes d (60%) or e. Example: a roll of 8 after 'b' gives 'c', and the next module must
     * then be d or e.
     */
    private char createNextLevel(char lastLevel) {
        int random = Dice.roll(10);

        switch (lastLevel) {
            case ' ':
                return 'a';
            case 'a':
                if (random <= 7) {
                    return 'b';
                } else {
                    return 'c';
                }
            case 'b':
                if (random <= 7) {
                    return 'b';
                } else {
                    return 'c';
                }
            case 'c':
                if (random <= 6) {
                    return 'd';
                } else {
                    return 'e';
                }
            case 'd':
                if (random <= 6) {
                    return 'd';
                } else {
                    return 'e';
                }
            case 'e':
                if (random <= 7) {
                    return 'b';
                } else {
                    return 'c';
                }
            // 'f' only repeats itself; any letter not listed gives ' '.
            case 'f':
                return 'f';
            case 'n':
                if (random <= 7) {
                    return 'b';
                } else {
                    return 'c';
                }
            default:
                return ' ';
        }
    }

    /**
     * On the entrance floor module 0 becomes 'a'. On the exit floor the last module becomes 'f',
     * and the one before it becomes b or e, the letters after which the chain starts again with b
     * or c.
     */
    private char[] cleanUpMapping(char[] mapping, boolean entranceFloor, boolean exitFloor) {
        if (entranceFloor) {
            mapping[0] = 'a';
        }
        if (exitFloor) {
            // Needs at least two modules; the module roll never gives fewer than 7.
            mapping[modulesPerLevel - 1] = 'f';
            if (mapping[modulesPerLevel - 2] == 'c') {
                mapping[modulesPerLevel - 2] = 'b';
            } else if (mapping[modulesPerLevel - 2] == 'd') {
                mapping[modulesPerLevel - 2] = 'e';
            }
        }
        return mapping;
    }

    private void generateMap(int levelNumber, int world, char[][] levelMap,
            int zone, int uniqueType, int entranceLevel, int exitLevel,
            ArrayList<OverworldLocation> mapWorld) {
        // With mult 1 the door check compares floorCount to 6 * 1 - 1 = 5.
        int levelMax = 6;
        boolean robotMiniBoss = false;

        String worldType = "";
        String speedA = ""; // far back large background
        String speedB = ""; // next largest background
        String speedC = ""; // main background
        String speedD = ""; // foreground
        String fogSpeed = ""; // clouds, fog, etc.

        // Layer names and scroll speeds are set only for world 0; other worlds keep empty strings.
        if (world == 0) {
            worldType = "robo";
            speedA = ".005";
            speedB = ".015";
            speedC = ".065";
            speedD = ".08";
            fogSpeed = ".1";
        }

        String zoneString = "";
        // Pads the zone to two digits for file names, for example zone 3 becomes "03".
        if (zone < 10) {
            zoneString = "0" + zone;
        } else {
            zoneString = "" + zone;
        }

        String map = "";
        // Size in pixels at 800 by 480 per module. Example: 9 modules and 4 floors give dim 7200
        // 1920.
        map += "dim " + (800 * modulesPerLevel) + " " + (480 * floorsPerLevel) + System.getProperty("line.separator");
        map += "bg " + worldType + "_layer01_" + zoneString + ".gif" + System.getProperty("line.separator");
        map += "wind 0 0" + System.getProperty("line.separator");
        map += "modules " + modulesPerLevel + System.getProperty("line.separator");
        map += "day true" + System.getProperty("line.separator");
        // The 0-based level index, not the map pack row.
        map += "floor " + levelNumber + System.getProperty("line.separator");
        int diff = difficulty;
        map += "darkness false" + System.getProperty("line.separator");
        map += "diff " + diff + System.getProperty("line.separator");
        map += "door " + doorOnLeft + System.getProperty("line.separator");
        map += "unique " + uniqueType + System.getProperty("line.separator");
        map += "world " + world + System.getProperty("line.separator");
        map += "zone " + zone + System.getProperty("line.separator");
        map += "floors " + floorsPerLevel + System.getProperty("line.separator");
        map += "ent " + entranceLevel + System.getProperty("line.separator");
        map += "exit " + exitLevel + System.getProperty("line.separator");
        // The pack position this map is stored at below, so the map knows its own column and row.
        map += "floorLocation " + floorColumn + " " + floorCount + System.getProperty("line.separator");
        // A fresh random seed for each level map.
        map += "seed " + Dice.nextLong() + System.getProperty("line.separator");

        // Raised after use, so the first level gets the starting value.
        difficulty += this.difficultyRaiseBy;
        // With h at 0, every layer below starts at x 0 and its id ends in 0.
        int h = 0;
        map += "o 0 1 scrollingGFX rl_b_0 false " + (h * 800 * 2) + " " + 960 + " sgx.0b" + h + " " + speedA + " 0 null true" + System.getProperty("line.separator");
        map += "o 1 1 scrollingGFX rl_b_1 false " + (h * 800 * 2) + " " + 960 + " sgx.1b" + h + " " + speedA + " 0 null true" + System.getProperty("line.separator");
        map += "o 1 1 scrollingGFX rl_m_1 false " + (h * 800 * 2) + " " + 480 + " sgx.1m" + h + " " + speedA + " 0 null true" + System.getProperty("line.separator");
        map += "o 2 1 scrollingGFX rl_m_2 false " + (h * 800 * 2) + " " + 480 + " sgx.2m" + h + " " + speedB + " 0 null true" + System.getProperty("line.separator");
        map += "o 1 1 scrollingGFX rl_t_1 false " + (h * 800 * 2) + " " + 0 + " sgx.1t" + h + " " + speedA + " 0 null true" + System.getProperty("line.separator");
        map += "o 4 1 scrollingGFX rl_t_3 false " + (h * 800 * 2) + " " + 0 + " sgx.3t" + h + " " + speedC + " " + fogSpeed + " null true" + System.getProperty("line.separator");
        map += "o 3 1 scrollingGFX " + worldType + "_layer03_" + zoneString + " false " + (h * 800 * 2) + " 0 OBJ00.1S" + h + " " + speedD + " 0 true false" + System.getProperty("line.separator");
        String obj = "";
        // For each floor and module cell, collect candidate pack maps for its letter, pick one,
        // and copy its contents offset into this cell.
        for (int floorIndex = 0; floorIndex < levelMap.length; floorIndex++) {
            for (int i = 0; i < levelMap[floorIndex].length; i++) {
                // Vertical offset of this floor. Horizontal offset is i * 800, applied per entry
                // below.
                int posYOff = floorIndex * 480;
                map += "module " + i + " " + floorIndex + System.getProperty("line.separator");
                // The list is replaced for each cell, so only this cell's candidates are picked
                // from.
                if (maps != null) {
                    maps.clear();
                }
                maps = new ArrayList<String>();
                // Base pack row is 1000 for world 0, 2000 and 3000 for worlds 1 and 2; pack column
                // starts at 1000.
                int availableMapY = 1000;
                int mapX = 1000;
                if (world == 0) {
                    availableMapY = 1000;
                } else if (world == 1) {
                    availableMapY = 2000;
                } else if (world == 2) {
                    availableMapY = 3000;
                }
                // The letter picks pack keys. 'a', 'f', '9' and '0' name single maps in row 1000
                // at columns 1000, 1001, 1002 and 1004; the others add an offset to the row and
                // take every map along it. Example: 'c' in world 0 gives row 1002.
                switch (levelMap[floorIndex][i]) {
                    case '0':
                        mapX = 1004;
                        addSingleMap(mapX, availableMapY);
                        break;
                    case '1':
                        map += "deadend r" + System.getProperty("line.separator");
                        availableMapY += 35;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case '2':
                        map += "deadend r" + System.getProperty("line.separator");
                        availableMapY += 36;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case '3':
                        map += "deadend l" + System.getProperty("line.separator");
                        availableMapY += 37;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case '4':
                        map += "deadend l" + System.getProperty("line.separator");
                        availableMapY += 38;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case '9':
                        mapX = 1002;
                        addSingleMap(mapX, availableMapY);
                        break;
                    case 'A':
                        availableMapY += 12;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'B':
                        availableMapY += 13;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'C':
                        availableMapY += 14;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'D':
                        availableMapY += 15;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'E':
                        availableMapY += 16;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'F':
                        availableMapY += 17;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'G':
                        availableMapY += 18;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'H':
                        availableMapY += 19;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'I':
                        map += "deadend r" + System.getProperty("line.separator");
                        availableMapY += 20;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'J':
                        map += "deadend r" + System.getProperty("line.separator");
                        availableMapY += 21;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'K':
                        map += "deadend l" + System.getProperty("line.separator");
                        availableMapY += 22;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'L':
                        map += "deadend l" + System.getProperty("line.separator");
                        availableMapY += 23;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'M':
                        map += "deadend v" + System.getProperty("line.separator");
                        availableMapY += 24;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'N':
                        map += "deadend r" + System.getProperty("line.separator");
                        availableMapY += 25;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'O':
                        map += "deadend r" + System.getProperty("line.separator");
                        availableMapY += 26;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'P':
                        map += "deadend l" + System.getProperty("line.separator");
                        availableMapY += 27;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'Q':
                        map += "deadend l" + System.getProperty("line.separator");
                        availableMapY += 28;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'R':
                        map += "deadend v" + System.getProperty("line.separator");
                        availableMapY += 29;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'S':
                        map += "deadend l" + System.getProperty("line.separator");
                        availableMapY += 32;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'T':
                        map += "deadend l" + System.getProperty("line.separator");
                        availableMapY += 33;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'U':
                        map += "deadend r" + System.getProperty("line.separator");
                        availableMapY += 30;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'V':
                        map += "deadend r" + System.getProperty("line.separator");
                        availableMapY += 31;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'W':
                        map += "deadend v" + System.getProperty("line.separator");
                        availableMapY += 34;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'a':
                        mapX = 1000;
                        addSingleMap(mapX, availableMapY);
                        break;
                    case 'b':
                        // 'b' uses row 1001. In the robot world, blue, green and purple zones also
                        // add extra rows 1007, 1009 or 1010 to the candidates.
                        availableMapY += 1;
                        addRowOfMaps(mapX, availableMapY);
                        if (world == ROBOTWORLD) {
                            if (zone == BLUEZONE) {
                                addRowOfMaps(1000, 1007);
                                addRowOfMaps(1000, 1009);
                            } else if (zone == GREENZONE) {
                                addRowOfMaps(1000, 1009);
                            } else if (zone == PURPLEZONE) {
                                addRowOfMaps(1000, 1010);
                            }
                        }
                        break;
                    case 'c':
                        availableMapY += 2;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'd':
                        // 'd' uses row 1003. Blue and purple zones also add rows 1008 or 1011.
                        availableMapY += 3;
                        addRowOfMaps(mapX, availableMapY);
                        if (world == 0) {
                            if (zone == BLUEZONE) {
                                addRowOfMaps(1000, 1008);
                            } else if (zone == PURPLEZONE) {
                                addRowOfMaps(1000, 1011);
                            }
                        }
                        break;
                    case 'e':
                        availableMapY += 4;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'f':
                        mapX = 1001;
                        addSingleMap(mapX, availableMapY);
                        break;
                    case 'g':
                        availableMapY += 39;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'h':
                        availableMapY += 41;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'i':
                        availableMapY += 40;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'j':
                        availableMapY += 42;
                        mapX = 1000;
                        addRowOfMaps(mapX, availableMapY);
                        break;
                    case 'k':
                        // The miniboss cell uses row 1006 and makes this level add a Robot
                        // Miniboss spawn at the end.
                        availableMapY += 6;
                        addRowOfMaps(mapX, availableMapY);
                        robotMiniBoss = true;
                        break;
                    case 'l':
                        availableMapY += 5;
                        mapX = 1000;
                        addSingleMap(mapX, availableMapY);
                        break;
                    case 'm':
                        // Tractor cells record their module and floor in the map and use single
                        // maps at columns 1001 and 1002 of row 1005.
                        map += "roboMBS " + i + " " + floorIndex + System.getProperty("line.separator");
                        availableMapY += 5;
                        mapX = 1001;
                        addSingleMap(mapX, availableMapY);
                        break;
                    case 'n':
                        map += "roboMBE " + i + " " + floorIndex + System.getProperty("line.separator");
                        availableMapY += 5;
                        mapX = 1002;
                        addSingleMap(mapX, availableMapY);
                        break;
                    default:
                        break;
                }
                // Picks one candidate at random; a cell's letter must yield at least one existing
                // map.
                int randomMap = Dice.roll(maps.size()) - 1;
                String origMap = GamePanel.mapPack.getMapString(maps.get(randomMap));
                // The test override applies only to module index 1 on each floor.
                if (i == 1 && !testMap.equals("")) {
                    origMap = GamePanel.mapPack.getMapString(testMap);
                }
                // Reads the chosen map token by token. Each known keyword has its line copied with
                // positions shifted into this cell, and the rest of that line is then discarded
                // with nextLine.
                Scanner sc = new Scanner(origMap);
                String disposable = "";

                // Tokens not matched below, including those under the existing note, are skipped
                // one at a time and the scan goes on with the next token.
                while (sc.hasNextLine()) {
                    disposable = sc.next();

                    // Layout: keyword, two tokens, an optional boolean, x, y, id.
                    if (disposable.equals("mg")) {
                        map += disposable + " ";
                        map += sc.next() + " ";
                        map += sc.next() + " ";
                        if (sc.hasNextBoolean()) {
                            map += sc.nextBoolean() + " ";
                        }
                        int posx = sc.nextInt();
                        // Example: module 2, floor 1, x 100, y 50 becomes 1700 530.
                        map += (posx + i * 800) + " ";
                        int posy = sc.nextInt() + posYOff;
                        map += posy + " ";
                        String s = sc.next();
                        // Prefixing floor and module keeps ids unique when the same pack map
                        // appears in several cells.
                        map += floorIndex + "." + i + "." + s + " ";
                        map += System.getProperty("line.separator");
                        sc.nextLine();
                    } else if (disposable.equals("m")) {
                        map += disposable + " ";
                        map += sc.next() + " ";
                        map += sc.next() + " ";
                        map += sc.next() + " ";
                        if (sc.hasNextBoolean()) {
                            map += sc.nextBoolean() + " ";
                        }
                        int posx = sc.nextInt();
                        map += (posx + i * 800) + " ";
                        int posy = sc.nextInt() + posYOff;
                        map += posy + " ";
                        String s = sc.next();
                        map += floorIndex + "." + i + "." + s + " ";
                        map += System.getProperty("line.separator");
                        sc.nextLine();
                    } else if (disposable.equals("o")) {
                        // Objects are built in obj first so that door objects can be dropped after
                        // they are read.
                        boolean okay = true; // objects that are not okay do not get
                        // placed onto the map - doors!
                        obj = "";
                        obj += disposable + " ";
                        obj += sc.next() + " ";
                        obj += sc.next() + " ";
                        // Kept with its trailing space, which is why the door test compares
                        // against "door ".
                        String t = sc.next() + " ";
                        obj += t;
                        obj += sc.next() + " ";
                        if (sc.hasNextBoolean()) {
                            obj += sc.nextBoolean() + " ";
                        }
                        int posx = sc.nextInt();
                        obj += (posx + i * 800) + " ";
                        int posy = sc.nextInt() + posYOff;
                        obj += posy + " ";
                        String s = sc.next();
                        obj += floorIndex + "." + i + "." + s + " ";
                        obj += sc.next() + " ";

                        // Doors are kept only at module 0 of the entrance floor and at the last
                        // module of the exit floor; doors in every other cell are read and
                        // dropped.
                        if (t.equals("door ")) {
                            okay = false;
                            if (i == 0 && floorIndex == entranceLevel) { // entrance
                                okay = true;
                                if (doorOnLeft) {
                                    sc.next();
                                    // Replaces the door's next token with floorCount + 1, the row
                                    // the next level will be stored at.
                                    obj += (floorCount + 1) + " ";
                                    obj += sc.next() + " ";
                                    // At row 5 (with levelMax 6, mult 1) the last field becomes
                                    // false in place of the pack value.
                                    if (floorCount == levelMax * mult - mult) {
                                        obj += "false ";
                                    } else {
                                        obj += sc.next() + " ";
                                    }
                                } else {
                                    // The end without the link gets -1, nullz and false in place
                                    // of the pack values; the leftover tokens go with nextLine.
                                    sc.next();
                                    obj += (-1) + " ";
                                    obj += "nullz" + " ";
                                    obj += "false ";
                                }
                            } else if (i == modulesPerLevel - 1 && floorIndex == exitLevel) { // exit
                                okay = true;
                                if (!doorOnLeft) {
                                    sc.next();
                                    obj += (floorCount + 1) + " ";
                                    obj += sc.next() + " ";
                                    if (floorCount == levelMax * mult - mult) {
                                        obj += "false ";
                                    } else {
                                        obj += sc.next() + " ";
                                    }
                                } else {
                                    sc.next();
                                    obj += (-1) + " ";
                                    obj += "nullz" + " ";
                                    obj += "false ";
                                }
                            }
                        } else {
                            // Non-door objects copy three more tokens unchanged.
                            obj += sc.next() + " ";
                            obj += sc.next() + " ";
                            obj += sc.next() + " ";
                        }
                        obj += System.getProperty("line.separator");
                        if (okay) {
                            map += obj;
                        }
                        sc.nextLine();
                    } else if (disposable.equals("bg")) {
                        // The level's own header lines are already written, so these header
                        // keywords from the pack map are skipped.
                        sc.nextLine(); // don't want background, set to map beforehand
                    } else if (disposable.equals("cb")) {
                        // Layout: keyword, one token, x, y, two more tokens.
                        map += disposable + " ";
                        map += sc.next() + " ";
                        int posx = sc.nextInt();
                        map += (posx + i * 800) + " ";
                        int posy = sc.nextInt() + posYOff;
                        map += posy + " ";
                        map += sc.next() + " ";
                        map += sc.next() + " ";
                        map += System.getProperty("line.separator");
                        sc.nextLine();
                    } else if (disposable.equals("cv")) {
                        // Layout: keyword, one token, a point count, then that many x and y pairs,
                        // each shifted into this cell.
                        map += disposable + " ";
                        map += sc.next() + " ";
                        int pointC = sc.nextInt();
                        map += pointC + " ";
                        for (int j = 0; j < pointC; j++) {
                            int posx = sc.nextInt();
                            map += (posx + i * 800) + " ";
                            int posy = sc.nextInt() + posYOff;
                            map += posy + " ";
                        }
                        map += System.getProperty("line.separator");
                        sc.nextLine();
                    } else if (disposable.equals("wind")) {
                        sc.nextLine();
                    } else if (disposable.equals("wind")) {
                        sc.nextLine();
                    } else if (disposable.equals("partOf")) {
                        sc.nextLine();
                    } else if (disposable.equals("day")) {
                        sc.nextLine();
                    } else if (disposable.equals("darkness")) {
                        sc.nextLine();
                    } else if (disposable.equals("dim")) {
                        sc.nextLine();
                    }

                    // I don't use 'g' 'p' 'b' 'br' texture items or 'i' items
                }
            }
        }
        // Flips after the whole level is built, so consecutive levels link doors at alternating
        // ends.
        doorOnLeft = !doorOnLeft;
        // Stored at the column and row given in the floorLocation line above.
        GamePanel.mapPack.putMapString(floorColumn, floorCount, map);

        if (world == 0) {
            OverworldLocation link = new OverworldLocation();
            // Only the RobotFactory, which gets the row and zone, is kept. The plain
            // OverworldLocation made just before is replaced at once.
            link = new RobotFactory(floorCount, zone);
            link.zone = zone;
            link.floorX = floorColumn;
            link.floorY = floorCount;
            mapWorld.add(link);
        }
        map = null;
        // Called after doorOnLeft has flipped but before floorCount moves on, so the scripts are
        // keyed to this level's row.
        generateScripts(world, zone, entranceLevel, exitLevel);
        // Label uses a 1-based level number, for example "Level 2 (Red Zone)". The spawn point is
        // 0, 0.
        gameSpawns.add(new GameSpawn("Level " + (levelNumber + 1) + " ("
                + robotZones.get(zone) + ")", 0, 0, floorColumn, floorCount, false));
        // Uses the tractor position rewriteSpecial last recorded.
        if (robotMiniBoss) {
            gameSpawns.add(new GameSpawn("Robot Miniboss", testTractorX,
                    testTractorY, floorColumn, floorCount, true));
        }
    }

    private void addSingleMap(int x, int y) {
        // Adds one pack key without checking that it exists.
        maps.add("" + x + " " + y);
    }
    /**
     * Walks the row rightward from x while the pack has a map there, stopping at the first gap.
     * Maps whose text starts with partOf are skipped. Example: keys at 1000, 1001 and 1002 with
     * 1003 missing yield up to three candidates.
     */
    private void addRowOfMaps(int x, int y) {
        while (GamePanel.mapPack.containsKey("" + x + " " + y)) {
            Scanner sc = new Scanner(GamePanel.mapPack.mapFiles.get("" + x + " " + y).getMapString());

            if (!sc.next().equals("partOf")) {
                maps.add("" + x + " " + y); // adds a possible row of maps to choose from
            }
            x++;
        }
    }

    private void generateScripts(int world, int zone, int entranceLevel,
            int exitLevel) {
        // A file in Temp named after the level's column and row is deleted if it exists; the
        // scripts themselves go into GamePanel.scripts.
        File mapScriptFile = new File("Temp/" + floorColumn + "_" + floorCount
                + "_0.ms");
        String songWorld = "robo";
        if (world == 1) {
            songWorld = "zomb";
        } else if (world == 2) {
            songWorld = "cave";
        }

        String zonePrefix = "0";
        if (zone > 9) {
            zonePrefix = "";
        }

        // Example: world 0, zone 3 gives robo03.ogg.
        String song = songWorld + zonePrefix + zone + ".ogg";
        String mapScript = "#START map"
                + System.getProperty("line.separator")
                + "loop_music 0 " + song + System.getProperty("line.separator")
                + "create_checkpoint 1 " + System.getProperty("line.separator")
                + "#END";

        if (mapScriptFile.exists()) {
            mapScriptFile.delete();
        }
        // Map script: loops the zone song and creates a checkpoint. Key pattern is
        // column_row_0.ms.
        GamePanel.scripts.put(floorColumn + "_" + floorCount + "_0.ms", mapScript);

        // Normally place player in the entrance, unless odds in which case its in the exit
        int startingX = 76, startingY = 120 + (entranceLevel * 480);
        if (oddScript) {
            // Example: 9 modules give 9 * 800 - 800 + 219 = 6619, inside the last module on the
            // exit floor.
            startingX = modulesPerLevel * 800 - 800 + 219;
            startingY = 120 + (exitLevel * 480);
        }
        // A tractor test starts the player 400 pixels left of the recorded tractor position.
        if (DebuggerClass.testTractor) {
            startingX = testTractorX - 400;
            startingY = 120 + (testTractorY);
        }
        // Swaps to the opposite end of what oddScript would choose; it is checked after the
        // tractor test, so it wins.
        if (testDoor) { // used to test doors
            if (!oddScript) {
                startingX = modulesPerLevel * 800 - 800 + 219;
                startingY = 120 + (exitLevel * 480);
            } else {
                startingX = 76;
                startingY = 120 + (entranceLevel * 480);
            }
            testDoor = false;
        }
        if (!playerPlaced) {
            playerPlaced = true;
        }

        // Flips per level, so the next level starts the player at the other end.
        oddScript = !oddScript;
        String playerScript = "#START player"
                + System.getProperty("line.separator")
                + "set_position 0 " + startingX + " " + startingY
                + System.getProperty("line.separator")
                + "follow_player 0 "
                + System.getProperty("line.separator")
                + "#END";
        // Player script: sets the start position and camera follow. Key pattern is
        // column_row_1.ms.
        GamePanel.scripts.put(floorColumn + "_" + floorCount + "_1.ms", playerScript);
    }

    /**
     * The shop is pack map "1003 1000" plus single-cell header lines, stored at shopColumn, row
     * shopCount.
     */
    private void createShop(ArrayList<OverworldLocation> mapWorld) {
        String map = GamePanel.mapPack.getMapString("1003 1000");
        map += "floors 1" + System.getProperty("line.separator");
        map += "modules 1" + System.getProperty("line.separator");
        map += "door false" + System.getProperty("line.separator");
        map += "floorLocation " + shopColumn + " " + shopCount + System.getProperty("line.separator");
        map += "seed " + Dice.nextLong() + System.getProperty("line.separator");
        GamePanel.mapPack.putMapString(shopColumn, shopCount, map);
        // Runs before shopCount is incremented, so the scripts get the same row as the map.
        generateShopScript();

        // The spawn point 11, 125 matches the start set in generateShopScript.
        gameSpawns.add(new GameSpawn("Shop " + (shopCount + 1) + " (Shop)", 11, 125, shopColumn, shopCount, false));

        OverworldLocation link = new OverworldLocation();
        // Only the Shop object is kept and added to the list.
        link = new Shop();
        link.floorX = shopColumn;
        link.floorY = shopCount;
        mapWorld.add(link);
        // The next shop would take the next row.
        shopCount++;
    }

    private void generateShopScript() {
        String song = "shop.ogg";
        String mapScript = "#START map"
                + System.getProperty("line.separator")
                + "loop_music 0 " + song + System.getProperty("line.separator")
                + "create_checkpoint 1 " + System.getProperty("line.separator")
                + "#END";

        // Music loop and checkpoint for the shop map, keyed like the level scripts.
        GamePanel.scripts.put(shopColumn + "_" + shopCount + "_0.ms", mapScript);

        int startingX = 11, startingY = 125;
        String playerScript = "#START player"
                + System.getProperty("line.separator")
                + "set_position 0 " + startingX + " " + startingY
                + System.getProperty("line.separator")
                + "follow_player 0 "
                + System.getProperty("line.separator")
                + "#END";

        GamePanel.scripts.put(shopColumn + "_" + shopCount + "_1.ms", playerScript);
    }

    /**
     * The boss is pack map "990 1000" plus its own layers, stored at bossColumn, row bossCount.
     */
    private void createBoss(int bossNum) {
        String map = GamePanel.mapPack.getMapString("990 1000");
        map += "floors 1" + System.getProperty("line.separator");
        map += "boss " + 1 + System.getProperty("line.separator");
        String bossFloorBG = "robo_layer02_06";
        String bossFloorMG = "robo_layer03_06";
        // bossNum sets the layer x offset (bossNum * 1600) and the id suffix; createBoss(0) gives
        // 0 and S0.
        map += "o 0 1 scrollingGFX " + bossFloorBG + " false "
                + (bossNum * 800 * 2) + " 0 OBJ00."
                + 0 + "S" + bossNum + " " + ".025" + " 0 null false" + System.getProperty("line.separator");
        map += "o 1 1 scrollingGFX " + bossFloorMG + " false "
                + (bossNum * 800 * 2) + " 0 OBJ00."
                + 1 + "S" + bossNum + " " + ".075" + " 0 null false" + System.getProperty("line.separator");
        // The 1-based boss number written on the floor line.
        int level = bossCount + 1;
        map += "floor " + level + System.getProperty("line.separator");
        GamePanel.mapPack.putMapString(bossColumn, bossCount, map);
        // Runs before bossCount is incremented, so the scripts get the same row as the map.
        generateRobotBossScript();
        gameSpawns.add(new GameSpawn("Robot Boss", 44, 110, bossColumn, bossCount, true));
        bossCount++;
    }

    private void generateRobotBossScript() {
        File mapScriptFile = new File("Temp/" + bossColumn + "_" + bossCount
                + "_0.ms");
        String mapScript = "#START map"
                + System.getProperty("line.separator")
                + "create_checkpoint 1 " + System.getProperty("line.separator")
                + "#END";

        // The boss map script creates a checkpoint but sets no music.
        GamePanel.scripts.put(bossColumn + "_" + bossCount + "_0.ms", mapScript);

        File playerScriptFile = new File("Temp/" + bossColumn + "_" + bossCount
                + "_1.ms");

        // The player starts at x 64, y 0 on the boss map.
        int startingX = 64;
        String playerScript = "#START player"
                + System.getProperty("line.separator")
                + "set_position 0 " + startingX + " 0"
                + System.getProperty("line.separator")
                + "follow_player 0 "
                + System.getProperty("line.separator")
                + "#END";

        GamePanel.scripts.put(bossColumn + "_" + bossCount + "_1.ms", playerScript);
    }

    /**
     * Debug drawing of a stored maze in level-map pixel units, 800 by 480 per cell, shifted down
     * by offSetY. It returns early for a level index with no maze.
     */
    public static void drawMaze(Graphics2D g, int levelCount, int offSetY) {
        if (mazes.get(levelCount) == null) {
            return;
        }

        Stroke s = g.getStroke();
        int gridWidth = 2;
        g.setColor(Color.gray);
        g.setStroke(new BasicStroke(gridWidth * 2));
        for (int y = 0; y < mazeFloorsNums.get(levelCount); y++) {
            for (int x = 0; x < mazeModuleNums.get(levelCount); x++) {
                // Each cell shows its maze type at the top left and its treasureScore further
                // right.
                g.drawString("" + mazes.get(levelCount)[x][y].type, x * 800 + 12, y * 480 + 24 + offSetY);
                g.drawRect(x * 800 + gridWidth, y * 480 + gridWidth + offSetY, 800 - gridWidth, 480 - gridWidth);
                g.drawString("" + mazes.get(levelCount)[x][y].treasureScore, x * 800 + 300, y * 480 + 24 + offSetY);
            }
        }

        // Second pass draws the passages as thick lines from each cell centre to every open side.
        g.setStroke(new BasicStroke(8.0f));
        int halfWidth = 400;
        int halfHeight = 240;
        for (int y = 0; y < mazeFloorsNums.get(levelCount); y++) {
            for (int x = 0; x < mazeModuleNums.get(levelCount); x++) {
                // Colour order: touch3 white, else touch2 green, else untouched blue, else red.
                g.setColor(Color.red);
                if (mazes.get(levelCount)[x][y].touch3) {
                    g.setColor(Color.white);
                } else if (mazes.get(levelCount)[x][y].touch2) {
                    g.setColor(Color.green);
                } else if (!mazes.get(levelCount)[x][y].touch) {
                    g.setColor(Color.blue);
                }
                int cX = x * 800 + halfWidth, cY = y * 480 + halfHeight;
                if (mazes.get(levelCount)[x][y].openBottom) {
                    g.drawLine(cX, cY + offSetY, cX, cY + halfHeight + offSetY);
                }
                if (mazes.get(levelCount)[x][y].openTop) {
                    g.drawLine(cX, cY + offSetY, cX, cY - halfHeight + offSetY);
                }
                if (mazes.get(levelCount)[x][y].openLeft) {
                    g.drawLine(cX, cY + offSetY, cX - halfWidth, cY + offSetY);
                }
                if (mazes.get(levelCount)[x][y].openRight) {
                    g.drawLine(cX, cY + offSetY, cX + halfWidth, cY + offSetY);
                }
            }
        }

        // Restores the caller's stroke; the colour is left as last set.
        g.setStroke(s);
    }

    /**
     * For tractor cells (type 18 and 19), rewrites the neighbouring module letter and records the
     * tractor position.
     */
    private void rewriteSpecial(MazeNode[][] maze, char[][] levelMap) {
        for (int y = 0; y < floorsPerLevel; y++) {
            for (int x = 0; x < modulesPerLevel; x++) {
                if (maze[x][y].type == 18) {
                    // Reads column x - 1, so type 18 must never appear in column 0; type 19 reads
                    // x + 1 and must never be in the last column.
                    if (levelMap[y][x - 1] == 'd') {
                        levelMap[y][x - 1] = 'e';
                    } else if (levelMap[y][x - 1] == 'c') {
                        levelMap[y][x - 1] = 'b';
                    }
                    // Example: a type 18 at module 3, floor 1 records 2400, 720.
                    testTractorX = x * 800;
                    testTractorY = y * 480 + 240;
                } else if (maze[x][y].type == 19) {
                    if (levelMap[y][x + 1] == 'd') {
                        levelMap[y][x + 1] = 'c';
                    } else if (levelMap[y][x + 1] == 'e') {
                        levelMap[y][x + 1] = 'b';
                    }
                    // Only x is updated here; Y keeps any earlier value.
                    testTractorX = (x + 1) * 800;
                }
            }
        }
    }

    /**
     * Maps each maze type onto the cell's base letter. Types 1 to 13, 15 and 48 swap b, c, d or e
     * for a variant letter and leave other letters, such as 'a' and 'f', alone. Types 16 to 19
     * overwrite the cell outright.
     */
    private void overlayMaze(MazeNode[][] maze, char[][] levelMap) {
        for (int y = 0; y < floorsPerLevel; y++) {
            for (int x = 0; x < modulesPerLevel; x++) {
                // -1 marks cells the maze leaves alone.
                if (maze[x][y].type != -1) {
                    switch (maze[x][y].type) {
                        // Example: type 1 turns b, c, e, d into C, D, A, B; type 2 does the same
                        // with G, H, E, F.
                        case 1:
                            if (levelMap[y][x] == 'b') {
                                levelMap[y][x] = 'C';
                            } else if (levelMap[y][x] == 'c') {
                                levelMap[y][x] = 'D';
                            } else if (levelMap[y][x] == 'e') {
                                levelMap[y][x] = 'A';
                            } else if (levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'B';
                            }
                            break;
                        case 2:
                            if (levelMap[y][x] == 'b') {
                                levelMap[y][x] = 'G';
                            } else if (levelMap[y][x] == 'c') {
                                levelMap[y][x] = 'H';
                            } else if (levelMap[y][x] == 'e') {
                                levelMap[y][x] = 'E';
                            } else if (levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'F';
                            }
                            break;
                        case 3:
                            if (levelMap[y][x] == 'b') {
                                levelMap[y][x] = 'J';
                            } else if (levelMap[y][x] == 'c') {
                                levelMap[y][x] = 'J';
                            } else if (levelMap[y][x] == 'e') {
                                levelMap[y][x] = 'I';
                            } else if (levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'I';
                            }
                            break;
                        case 4:
                            if (levelMap[y][x] == 'b') {
                                levelMap[y][x] = 'L';
                            } else if (levelMap[y][x] == 'c') {
                                levelMap[y][x] = 'K';
                            } else if (levelMap[y][x] == 'e') {
                                levelMap[y][x] = 'L';
                            } else if (levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'K';
                            }
                            break;
                        case 5:
                            // Types 5, 8 and 11 turn any of the four base letters into a single
                            // letter: M, R or W.
                            if (levelMap[y][x] == 'b' || levelMap[y][x] == 'c' || levelMap[y][x] == 'e' || levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'M';
                            }
                            break;
                        case 6:
                            if (levelMap[y][x] == 'b') {
                                levelMap[y][x] = 'O';
                            } else if (levelMap[y][x] == 'c') {
                                levelMap[y][x] = 'O';
                            } else if (levelMap[y][x] == 'e') {
                                levelMap[y][x] = 'N';
                            } else if (levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'N';
                            }
                            break;
                        case 7:
                            if (levelMap[y][x] == 'b') {
                                levelMap[y][x] = 'Q';
                            } else if (levelMap[y][x] == 'e') {
                                levelMap[y][x] = 'Q';
                            } else if (levelMap[y][x] == 'c') {
                                levelMap[y][x] = 'P';
                            } else if (levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'P';
                            }
                            break;
                        case 8:
                            if (levelMap[y][x] == 'b' || levelMap[y][x] == 'c' || levelMap[y][x] == 'e' || levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'R';
                            }
                            break;
                        case 9:
                            // Types 9, 10, 12 and 13 split the four base letters into two pairs,
                            // each pair getting its own letter.
                            if (levelMap[y][x] == 'b' || levelMap[y][x] == 'e') {
                                levelMap[y][x] = 'S';
                            } else if (levelMap[y][x] == 'c' || levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'T';
                            }
                            break;
                        case 10:
                            if (levelMap[y][x] == 'b' || levelMap[y][x] == 'c') {
                                levelMap[y][x] = 'U';
                            } else if (levelMap[y][x] == 'e' || levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'V';
                            }
                            break;
                        case 11:
                            if (levelMap[y][x] == 'b' || levelMap[y][x] == 'c' || levelMap[y][x] == 'e' || levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'W';
                            }
                            break;
                        case 12:
                            if (levelMap[y][x] == 'b' || levelMap[y][x] == 'c') {
                                levelMap[y][x] = '2';
                            } else if (levelMap[y][x] == 'e' || levelMap[y][x] == 'd') {
                                levelMap[y][x] = '1';
                            }
                            break;
                        case 13:
                            if (levelMap[y][x] == 'b' || levelMap[y][x] == 'e') {
                                levelMap[y][x] = '4';
                            } else if (levelMap[y][x] == 'c' || levelMap[y][x] == 'd') {
                                levelMap[y][x] = '3';
                            }
                            break;
                        case 15:
                            // Type 15 gives the lower-case rows g to j that generateMap reads from
                            // rows 1039 to 1042.
                            if (levelMap[y][x] == 'b') {
                                levelMap[y][x] = 'h';
                            } else if (levelMap[y][x] == 'c') {
                                levelMap[y][x] = 'j';
                            } else if (levelMap[y][x] == 'e') {
                                levelMap[y][x] = 'g';
                            } else if (levelMap[y][x] == 'd') {
                                levelMap[y][x] = 'i';
                            }
                            break;
                        case 16: // robot MiniBoss special
                            levelMap[y][x] = 'k';
                            break;
                        case 17:
                            levelMap[y][x] = 'l';
                            break;
                        case 18: // left side tractor
                            levelMap[y][x] = 'm';
                            break;
                        case 19: // right side tractor
                            levelMap[y][x] = 'n';
                            break;
                        default:
                            break;
                        // Listed after default but still matched by value, since a switch goes by
                        // value, not case order.
                        case 48:
                            if (levelMap[y][x] == 'b' || levelMap[y][x] == 'c' || levelMap[y][x] == 'e' || levelMap[y][x] == 'd') {
                                levelMap[y][x] = '0';
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Overlays the possibility of a gold room
     *
     * @param oneInHundred chance out of 100 that a gold room is placed
     * @param levelMap module letters per floor
     * @return true if a gold room was placed
     */
    public boolean overlayGoldRoom(int oneInHundred, char[][] levelMap) {
        // Collects every 'b' cell left after the overlay. Each one is a candidate for the gold
        // room.
        ArrayList<PointInt> levels = new ArrayList<PointInt>();
        for (int y = 0; y < floorsPerLevel; y++) {
            for (int x = 0; x < modulesPerLevel; x++) {
                if (levelMap[y][x] == 'b') {
                    PointInt i = new PointInt(x, y);
                    levels.add(i);
                }
            }
        }
        if (levels.isEmpty()) {
            return false;
        }
        // Example: oneInHundred 50 places a room on rolls of 1 to 50.
        int random = Dice.roll(100);
        if (random <= oneInHundred) {
            PointInt i = levels.get(Dice.roll(levels.size()) - 1);
            // '9' makes generateMap use the single pack map "1002 1000".
            levelMap[i.y][i.x] = '9';
            return true;
        }
        return false;
    }

    private void cleanUp() {
        // clears everything before generating a game
        gameSpawns.clear();

        // Zone names, used in the level spawn labels.
        robotZones.put(BLUEZONE, "Blue Zone");
        robotZones.put(REDZONE, "Red Zone");
        robotZones.put(PURPLEZONE, "Purple Zone");
        robotZones.put(GREENZONE, "Green Zone");
        robotZones.put(YELLOWZONE, "Yellow Zone");

        world1 = new ArrayList<OverworldLocation>();
        world2 = new ArrayList<OverworldLocation>();
        world3 = new ArrayList<OverworldLocation>();

        // Counters restart so the new game's maps overwrite the same pack rows and script keys.
        shopCount = 0;
        floorCount = 1;
        bossCount = 0;
    }

    private void createOverworld() {
        // A random overworld map from pack row 990, with header lines added below.
        String map = this.getOneFromMapPackRow(990);
        map += "overworld" + System.getProperty("line.separator");
        map += "floors 1" + System.getProperty("line.separator");
        map += "modules 1" + System.getProperty("line.separator");
        map += "seed " + Dice.nextLong() + System.getProperty("line.separator");
        // Row 0 of floorColumn; levels start at row 1 because floorCount begins at 1.
        GamePanel.mapPack.putMapString(floorColumn, 0, map);
        // Kept on Map as well as in the spawn list.
        Map.OverworldGameSpawn = new GameSpawn("Level 0 (Overworld)", 12, 16,
                floorColumn, 0, true);
        gameSpawns.add(Map.OverworldGameSpawn);

        String song = "overworld.ogg";
        String mapScript = "#START map"
                + System.getProperty("line.separator")
                + "loop_music 0 " + song + System.getProperty("line.separator")
                + "create_checkpoint 1 " + System.getProperty("line.separator")
                + "#END";

        // The overworld gets only a music and checkpoint script, with no player script.
        GamePanel.scripts.put(floorColumn + "_" + 0 + "_0.ms", mapScript);
    }

    /**
     * Counts the run of consecutive keys after column 1000 in row y and picks one of them at
     * random. Example: keys at 1000, 1001 and 1002 give random = 2, then roll(3) - 1 chooses 0 to
     * 2. Column 1000 itself is read without a check.
     */
    private String getOneFromMapPackRow(int y) {
        int x = 1000;
        int random = 0;
        while (GamePanel.mapPack.containsKey((x + random + 1) + " " + y)) {
            random++;
        }
        random = Dice.roll(random + 1) - 1;
        return GamePanel.mapPack.getMapString((random + x) + " " + y);
    }

    /**
     * 0) standard 1) generated
     */
    public void createGame() {
        // The standard game uses fixed map 100, 100 and sets the player to 76, 120 directly.
        if (gameType == STANDARD_GAME) {
            startMapX = 100;
            startMapY = 100;
            PlayerSave.setLocation(76.0, 120.0);
        } else {
            // The generated game sets startMapX and startMapY to 0 inside generateNormalGame.
            generateNormalGame();
        }
        // Both paths end by pointing GamePanel and PlayerSave at the chosen start map.
        GamePanel.currentMapX = startMapX;
        GamePanel.currentMapY = startMapY;
        PlayerSave.setMap(startMapX, startMapY);
    }
}
