package Maps;

import Automation.AutomationHandler;
import Automation.ScriptReader;

import WelteVo.BadGuy;
import WelteVo.RobotWorld.BreakBrick;

import Cameras.Camera;
import Game.GameMode;
import Game.GamePanel;
import Game.ObjectNode;
import Objects.Napalm;
import Objects.Player;

import LanneDex.OverworldLocation;
import LanneDex.OverworldRenderable;
import LanneDex.PlayerStart;
import Utilities.Dice;
import Utilities.PointInt;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.TreeSet;

import org.jbox2d.collision.AABB;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.World;

public class Map implements AutomationHandler, Serializable {

    public World box2D;

    public int mapLocX;
    public int mapLocY;

    public int dimX;
    public int dimY;

    private int zone = 0;

    public Camera camera;

    public Body groundBody;
    public ObjectNode[] objectList = new ObjectNode[layers];

    public HashMap<Integer, HashMap<Integer, ArrayList>> spawners = new HashMap<>();
    public ArrayList<BadGuy>[] collidableBreakBricks;

    int modules = 0;
    public int floorsNum = 0;

    public int deadEndLeft;
    public int deadEndRight;

    public int encountersNum = 0;

    /**
     * Row-major index x + y*modules, built by repeated addition; with modules=4, (1,2) gives 9. A
     * y of zero or below returns x unchanged.
     */
    private int modulesToLinear(int x, int y) {
        while (y > 0) {
            x += modules;
            y--;
        }
        return x;
    }

    long napalmCount = 0;

    public int getNumModules() {
        return modules;
    }

    // Builds the physics world when a map file exists and does not mark this map as part of another
    private void initBox2D(int x, int y) throws FileNotFoundException {
        if (GamePanel.containsMapFile(mapLocX + " " + mapLocY)) {
            Scanner sc = new Scanner(GamePanel.getMapFile(mapLocX + " " + mapLocY));
            // Only the first token is read; an empty file or one starting with "partOf" leaves
            // box2D and groundBody unchanged.
            if (sc.hasNext()) if (!sc.next().equals("partOf")) {

                AABB mapAABB = new AABB();

                Vec2 gravity = new Vec2(0, (float) (GamePanel.Gravity / GamePanel.scaleFactor));

                boolean doSleep = true;
                mapAABB.lowerBound.set(-50.0f, -50.0f);
                // The world box reaches 50 units past the map on every side, in pixels divided by
                // scaleFactor like the gravity.
                mapAABB.upperBound.set(x / GamePanel.scaleFactor + 50.0f, y / GamePanel.scaleFactor + 50.0f);

                box2D = new World(mapAABB, gravity, doSleep);
                box2D.setWarmStarting(true);
                box2D.setPositionCorrection(true);
                box2D.setContinuousPhysics(true);

                // static ground body at the origin
                BodyDef groundBodyDef = new BodyDef();
                groundBodyDef.position.set(0, 0);
                groundBody = box2D.createBody(groundBodyDef);
            }
            sc.close();
        }
    }

    public int levelNumber;

    public HashMap<String, DeadEnd> deadEnds = new HashMap<>();

    public int getZone() {
        return zone;
    }

    public void readScript(String file) {
        ScriptReader.readScript(file, this);
    }

    public void addBreakBrick(BreakBrick brick) {
        int mod = convertXYToModule(brick.getCenterX(), brick.getCenterY());
        // Needs createExtraneousLists to have run, and the brick's center must fall inside the
        // module grid or the index is out of range.
        collidableBreakBricks[mod].add(brick);
    }

    private int convertXYToModule(double x, double y) {
        // Modules are 800 by 480 px, so the point (1700, 500) lands in module (2, 1), index
        // 2+modules. Coordinates are truncated before dividing.
        y = (int) y / 480;
        x = (int) x / 800;
        return modulesToLinear((int) x, (int) y);
    }

    private void createExtraneousLists() {
        // Create array for brickbreaks occurring at each module
        int mod = modulesToLinear(modules, floorsNum);
        // Sized modulesToLinear(modules, floorsNum), which is modules*(floorsNum+1); with 4
        // modules and 2 floors that is 12 lists.
        collidableBreakBricks = new ArrayList[mod];
        for (int i = 0; i < mod; i++) {
            collidableBreakBricks[i] = new ArrayList<>();
        }
    }

    public void addNapalm(double x, double y) {
        // nextNapalm gives keys nplm0, nplm1 and so on, unique within this map, all on layer 1.
        objectList[1].insert("nplm" + nextNapalm(), new Napalm(this, x, y));
    }

    private long nextNapalm() {
        return napalmCount++;
    }

    // ENCOUNTERS

    public HashMap<String, Encounter> encounters = new HashMap<>();
    public Encounter[][] encountersActual; // Not all rooms with an encounter file will have an encounter.

    private void createEncounters() {
        int amount = GameMode.numberOfEncounters(levelNumber);
        // Never asks for more encounters than there are encounter files; picked entries are
        // removed so none repeats.
        if (amount > encounters.size()) amount = encounters.size();
        encountersActual = new Encounter[modules][floorsNum];
        ArrayList<Encounter> a = new ArrayList<>();
        // Sorted keys give the same candidate order every run, so only the dice rolls decide the
        // picks.
        for (String s : new TreeSet<>(encounters.keySet())) {
            // iterate over a sorted set so the order is consistent
            a.add(encounters.get(s));
        }

        for (int i = 0; i < amount; i++) {
            Encounter e = a.remove(Dice.roll(a.size()) - 1);
            // modX must be below modules and modY below floorsNum.
            encountersActual[e.modX][e.modY] = e;
            System.out.println("Added encounter to: (" + e.modX + "," + e.modY + ")");
        }
    }

    private boolean encounterHappening = false;

    void encounterStart(int modX, int timer) {
        encounterHappening = true;
    }

    /**
     * Hands control back to the camera and counts the finished encounter.
     */
    void encounterEnd() {
        encounterHappening = false;
        camera.setActive();
        encountersNum++;
    }

    private void initExtraDeadEnds() {
        for (int y = 0; y < floorsNum; y++) {
            // Left dead ends sit in column 0 and right ones in column modules, one past the last
            // module; with 4 modules the first floor's keys are "0x0" and "4x0".
            deadEnds.put("0x" + y, new DeadEnd());
            deadEnds.get("0x" + y).left = true;

            deadEnds.put(modules + "x" + y, new DeadEnd());
            deadEnds.get(modules + "x" + y).right = true;
        }
    }

    // remove the enemies from the set rooms to begin the encounter
    private void emptyRooms() {
        for (int x = 0; x < modules; x++) {
            for (int y = 0; y < floorsNum; y++) {
                // Same index as modulesToLinear(x, y), which is how spawners is keyed. Must run
                // after createEncounters has filled encountersActual.
                int moduleNum = x + y * modules;
                if (encountersActual[x][y] != null) {
                    spawners.remove(moduleNum);
                    System.out.println("removed enemies from: (" + x + "," + y + ")");
                }
            }
        }
    }

    static GameSpawn OverworldGameSpawn;

    public static OverworldLocation nextLocation;
    public static BufferedImage overworldMapImage;
    public static int overworldGridWidth = 16;
    public static int overworldGridHeight = 16;
    public OverworldMapTile[][] worldOneTiles = new OverworldMapTile[0][0];
    public OverworldMapTile[][] worldTwoTiles = new OverworldMapTile[0][0];
    public OverworldMapTile[][] worldThreeTiles = new OverworldMapTile[0][0];

    // Initialized versions of the tile arrays, restored by clearOverworld.
    public OverworldMapTile[][] worldOneTilesInit = new OverworldMapTile[0][0];
    public OverworldMapTile[][] worldTwoTilesInit = new OverworldMapTile[0][0];
    public OverworldMapTile[][] worldThreeTilesInit = new OverworldMapTile[0][0];

    boolean[][] blockedOverworldTiles = new boolean[0][0];
    int overworldMapCreateStep = 100;
    int overworldMapTileMin = 120;
    float overworldTilePercentOfMap = 0.2f;
    int overworldMapTileCount = 0;
    int overworldMapTileCountInit = 0;

    ArrayList<OverworldLocation> overworldZones = new ArrayList<>();
    ArrayList<OverworldMapTile> overworldMapEdges = new ArrayList<>();
    ArrayList<OverworldMapTile> overworldMapObstacles = new ArrayList<>();
    ArrayList<OverworldMapTile> overworldMapWalls = new ArrayList<>();

    public static ArrayList<OverworldLocation> overworldMapLocations = new ArrayList<>();
    ArrayList<OverworldLocation> overworldMapLocationsWorld1 = new ArrayList<>();
    ArrayList<OverworldLocation> overworldMapLocationsWorld2 = new ArrayList<>();
    ArrayList<OverworldLocation> overworldMapLocationsWorld3 = new ArrayList<>();
    ArrayList<OverworldRenderable> overworldMapRenderables = new ArrayList<>();

    int[][] angledWallCheck;

    public OverworldNode[][] overworldPathActual = new OverworldNode[0][0];
    public boolean[][] overworldPathTemporary = new boolean[0][0];

    boolean mapLockedToModule = true;

    public static ArrayList<Object> toRemove = new ArrayList<>();

    private void clearOverworld() {
        overworldMapImage = null;

        overworldMapEdges.clear();
        overworldMapObstacles.clear();
        overworldMapWalls.clear();
        overworldZones.clear();
        overworldMapLocations.clear();
        overworldMapLocationsWorld1.clear();
        overworldMapLocationsWorld2.clear();
        overworldMapLocationsWorld3.clear();
        overworldMapRenderables.clear();
        overworldMapTileCount = overworldMapTileCountInit;

        for (int x = 0; x < blockedOverworldTiles.length; x++) {
            for (int y = 0; y < blockedOverworldTiles[x].length; y++) {
                blockedOverworldTiles[x][y] = false;
            }
        }

        // Copy tiles from the initialized set
        for (int x = 0; x < worldOneTiles.length; x++) {
            // Working tiles are rebuilt as new objects from the Init arrays, so generation can
            // change them without touching the Init set. Both sets must share dimensions, which
            // setOverworldArrays keeps.
            for (int y = 0; y < worldOneTiles[x].length; y++) {
                if (worldOneTilesInit[x][y] != null) {
                    worldOneTiles[x][y] = new OverworldMapTile(worldOneTilesInit[x][y].type, worldOneTilesInit[x][y].x, worldOneTilesInit[x][y].y, worldOneTilesInit[x][y].world);
                } else {
                    worldOneTiles[x][y] = null;
                }
            }
        }

        for (int x = 0; x < worldTwoTiles.length; x++) {
            for (int y = 0; y < worldTwoTiles[x].length; y++) {
                if (worldTwoTilesInit[x][y] != null) {
                    worldTwoTiles[x][y] = new OverworldMapTile(worldTwoTilesInit[x][y].type, worldTwoTilesInit[x][y].x, worldTwoTilesInit[x][y].y, worldTwoTilesInit[x][y].world);
                } else {
                    worldTwoTiles[x][y] = null;
                }
            }
        }

        for (int x = 0; x < worldThreeTiles.length; x++) {
            for (int y = 0; y < worldThreeTiles[x].length; y++) {
                if (worldThreeTilesInit[x][y] != null) {
                    worldThreeTiles[x][y] = new OverworldMapTile(worldThreeTilesInit[x][y].type, worldThreeTilesInit[x][y].x, worldThreeTilesInit[x][y].y, worldThreeTilesInit[x][y].world);
                } else {
                    worldThreeTiles[x][y] = null;
                }
            }
        }

        for (int x = 0; x < overworldPathTemporary.length; x++) {
            for (int y = 0; y < overworldPathTemporary[x].length; y++) {
                overworldPathTemporary[x][y] = false;
            }
        }

        for (int x = 0; x < overworldPathActual.length; x++) {
            for (int y = 0; y < overworldPathActual[x].length; y++) {
                overworldPathActual[x][y] = null;
            }
        }

        angledWallCheck = null;
    }

    private void setOverworldArrays() {
        // Grid cells are 16 by 16 px and partial cells are dropped; a 1600 by 960 map gives a 100
        // by 60 grid and a minimum of 1200 world tiles.
        overworldMapTileMin = (int) ((dimX / overworldGridWidth) * (dimY / overworldGridHeight) * overworldTilePercentOfMap);

        worldOneTiles = new OverworldMapTile[dimX / overworldGridWidth][dimY / overworldGridHeight];
        worldTwoTiles = new OverworldMapTile[dimX / overworldGridWidth][dimY / overworldGridHeight];
        worldThreeTiles = new OverworldMapTile[dimX / overworldGridWidth][dimY / overworldGridHeight];

        worldOneTilesInit = new OverworldMapTile[dimX / overworldGridWidth][dimY / overworldGridHeight];
        worldTwoTilesInit = new OverworldMapTile[dimX / overworldGridWidth][dimY / overworldGridHeight];
        worldThreeTilesInit = new OverworldMapTile[dimX / overworldGridWidth][dimY / overworldGridHeight];

        blockedOverworldTiles = new boolean[dimX / overworldGridWidth][dimY / overworldGridHeight];
        overworldPathActual = new OverworldNode[dimX / overworldGridWidth][dimY / overworldGridHeight];
        overworldPathTemporary = new boolean[dimX / overworldGridWidth][dimY / overworldGridHeight];
    }

    private void initOverworld() {
        boolean firstOverworldVisit = false;
        mapLockedToModule = false;
        // The overworld is one unlocked area whose dead ends are the map edges.
        deadEndLeft = 0;
        deadEndRight = dimX;

        if (nextLocation != null) {
            // nextLocation is used once: the player and the spawn move to it, then it is cleared.
            GamePanel.getClientPlayer().posX = OverworldGameSpawn.playerX = nextLocation.x - 4;
            GamePanel.getClientPlayer().posY = OverworldGameSpawn.playerY = nextLocation.y + Player.OVERWORLD_OFFSET_Y;

            nextLocation = null;
        } else firstOverworldVisit = true;

        // Runs before the player is re-added, since it empties overworldMapRenderables.
        clearOverworld();
        overworldMapRenderables.add(GamePanel.getClientPlayer());
        GamePanel.getClientPlayer().setMovementType('o');

        int gridWidth = dimX / overworldGridWidth;
        int gridHeight = dimY / overworldGridHeight;

        ArrayList<PointInt> surrounding = new ArrayList<>();
        surrounding.add(new PointInt(-1, 0));
        surrounding.add(new PointInt(1, 0));
        surrounding.add(new PointInt(0, -1));
        surrounding.add(new PointInt(0, 1));

        ArrayList<OverworldMapTile[][]> types = new ArrayList<>();
        types.add(worldOneTiles);
        types.add(worldTwoTiles);
        types.add(worldThreeTiles);

        ArrayList<PointInt> pickFrom = new ArrayList<>();

        // add all empty tiles
        for (int x = 0; x < gridWidth; x++) {
            for (int y = 0; y < gridHeight; y++) {
                if (worldOneTiles[x][y] == null && worldTwoTiles[x][y] == null && worldThreeTiles[x][y] == null) {
                    pickFrom.add(new PointInt(x, y));
                }
            }
        }

        // grow the worlds into random empty tiles next to existing ones
        l1: while (overworldMapTileCount < overworldMapTileMin) {
            // Growth only copies a neighbour's type, so the working arrays need at least one tile
            // restored from the Init arrays for the count to rise. continue l1 rechecks the count
            // after every placed tile.
            for (int i = 0; i < overworldMapCreateStep; i++) {
                int check = Dice.roll(pickFrom.size()) - 1;
                PointInt checkPoint = pickFrom.get(check);

                // p is shifted in place below, so the edges list must not hold the same PointInt
                // objects as surrounding, or the offsets would drift on every pass.
                ArrayList<PointInt> edges = clonePointIntArray(surrounding);
                while (!edges.isEmpty()) {
                    PointInt p = edges.remove(Dice.roll(edges.size()) - 1);
                    p.x += checkPoint.x;
                    p.y += checkPoint.y;

                    for (int k = 0; k < types.size(); k++) {
                        OverworldMapTile[][] tileMap = types.get(k);

                        if (checkOverworldTile(p.x, p.y, gridWidth, gridHeight, tileMap)) {
                            // The new tile takes the neighbour's type and joins world k+1. The
                            // cell leaves pickFrom so it cannot be filled twice.
                            tileMap[checkPoint.x][checkPoint.y] = new OverworldMapTile(tileMap[p.x][p.y].type, checkPoint.x * overworldGridWidth, checkPoint.y * overworldGridHeight, k + 1);
                            overworldMapTileCount++;
                            pickFrom.remove(check);
                            continue l1;
                        }
                    }
                }
            }
        }
        generateOverworldNodes();
        generateOverworldPath();

        // Diagonals are added only after growth, so worlds spread through the four side neighbours
        // while the edge pass below also looks at corners.
        surrounding.add(new PointInt(-1, -1));
        surrounding.add(new PointInt(1, -1));
        surrounding.add(new PointInt(-1, 1));
        surrounding.add(new PointInt(1, 1));

        ArrayList<ArrayList<OverworldMapTile>> fullSquares = new ArrayList<>();

        // empty tiles next to a world tile get four quarter edge tiles
        l2: for (PointInt p : pickFrom) {
            for (PointInt s : surrounding) {
                for (int k = 0; k < types.size(); k++) {
                    OverworldMapTile[][] t = types.get(k);

                    if (checkOverworldTile(p.x + s.x, p.y + s.y, gridWidth, gridHeight, t)) {
                        int world_type1 = getTileWorldType(p.x - 1, p.y - 1);
                        int world_type2 = getTileWorldType(p.x + 1, p.y - 1);
                        int world_type3 = getTileWorldType(p.x - 1, p.y + 1);
                        int world_type4 = getTileWorldType(p.x + 1, p.y + 1);

                        if (world_type1 == 0) world_type1 = k + 1;
                        if (world_type2 == 0) world_type2 = k + 1;
                        if (world_type3 == 0) world_type3 = k + 1;
                        if (world_type4 == 0) world_type4 = k + 1;

                        // Each empty cell next to a world becomes four 8 px quarters. A quarter
                        // takes the world of the diagonal neighbour in its direction, or world k+1
                        // when that neighbour is empty.
                        OverworldMapTile tile1 = new OverworldMapTile(4, p.x * overworldGridWidth, p.y * overworldGridHeight, world_type1);
                        OverworldMapTile tile2 = new OverworldMapTile(4, p.x * overworldGridWidth + 8, p.y * overworldGridHeight, world_type2);
                        OverworldMapTile tile3 = new OverworldMapTile(4, p.x * overworldGridWidth, p.y * overworldGridHeight + 8, world_type3);
                        OverworldMapTile tile4 = new OverworldMapTile(4, p.x * overworldGridWidth + 8, p.y * overworldGridHeight + 8, world_type4);

                        overworldMapEdges.add(tile1);
                        overworldMapEdges.add(tile2);
                        overworldMapEdges.add(tile3);
                        overworldMapEdges.add(tile4);

                        ArrayList<OverworldMapTile> square = new ArrayList<>();
                        square.add(tile1);
                        square.add(tile2);
                        square.add(tile3);
                        square.add(tile4);
                        fullSquares.add(square);
                        // One square per empty cell, even when it borders several worlds.
                        continue l2;
                    }
                }
            }
        }

        for (int x = 0; x < gridWidth; x++) {
            for (int y = 0; y < gridHeight; y++) {
                if (worldOneTiles[x][y] != null || worldTwoTiles[x][y] != null || worldThreeTiles[x][y] != null) {
                    blockedOverworldTiles[x][y] = true;
                }
            }
        }

        // drop edge tiles with no blocked tile around them
        ArrayList<OverworldMapTile> toRemove = new ArrayList<>();
        // Edges are collected first and removed after the loop, since removing while iterating
        // overworldMapEdges would throw ConcurrentModificationException. This local list hides the
        // static toRemove field.
        for (OverworldMapTile t : overworldMapEdges) {
            int x = t.x;
            int y = t.y;
            // Each quarter tile looks 8 px toward its own corner. A quarter at x=40 checks columns
            // 2 and 3, one at x=32 checks columns 1 and 2. At x=0, (0-8)/16 truncates to 0, so
            // column 0 stands in for its left neighbour.
            int xleft = (x - 8) / overworldGridWidth;
            int xright = (x + 8) / overworldGridWidth;
            int yup = (y - 8) / overworldGridHeight;
            int ydown = (y + 8) / overworldGridHeight;

            x /= overworldGridWidth;
            y /= overworldGridHeight;

            if (!overworldTilesBlocked(xleft, yup, gridWidth, gridHeight)
                    && !overworldTilesBlocked(xleft, ydown, gridWidth, gridHeight)
                    && !overworldTilesBlocked(xright, yup, gridWidth, gridHeight)
                    && !overworldTilesBlocked(xright, ydown, gridWidth, gridHeight)
                    && !overworldTilesBlocked(xleft, y, gridWidth, gridHeight)
                    && !overworldTilesBlocked(xright, y, gridWidth, gridHeight)
                    && !overworldTilesBlocked(x, yup, gridWidth, gridHeight)
                    && !overworldTilesBlocked(x, ydown, gridWidth, gridHeight)) {
                toRemove.add(t);
            }
        }
        for (OverworldMapTile t : toRemove) {
            overworldMapEdges.remove(t);
        }

        // Squares whose four edge tiles all remain become a single obstacle.
        for (ArrayList<OverworldMapTile> a : fullSquares) {
            // A square whose four quarters all survived pruning is surrounded by blocked cells, so
            // it becomes one full obstacle tile of type 1.
            if (overworldMapEdges.contains(a.get(0)) && overworldMapEdges.contains(a.get(1)) && overworldMapEdges.contains(a.get(2)) && overworldMapEdges.contains(a.get(3))) {
                int x = a.get(0).gridX;
                int y = a.get(0).gridY;
                int type = getSurroundingTypeOfMapTile(x, y);
                overworldMapObstacles.add(new OverworldMapTile(1, x * overworldGridWidth, y * overworldGridHeight, type));

                for (OverworldMapTile t : a) {
                    overworldMapEdges.remove(t);
                }
            }
            a.clear();
        }
        fullSquares.clear();

        generateOverworldEdges(gridWidth, gridHeight);

        initOverworldStaticImage();

        if (firstOverworldVisit) {
            // There is no break, so with several PlayerStart locations the last one wins.
            // nextLocation stays set, so the next call to initOverworld places the player there
            // too.
            for (OverworldLocation l : overworldMapLocationsWorld1) {
                if (l instanceof PlayerStart) {
                    nextLocation = l;
                    GamePanel.getClientPlayer().posX = OverworldGameSpawn.playerX = nextLocation.x - 4;
                    GamePanel.getClientPlayer().posY = OverworldGameSpawn.playerY = nextLocation.y + Player.OVERWORLD_OFFSET_Y;
                }
            }
        }

    }
}
