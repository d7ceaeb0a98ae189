/*
 * Loads one level or the overworld from a token-based map file and runs it. The constructor resets
 * the shared static tables, and loadMap fills the tile layers, object layers, collision partition,
 * ladder and encounter tables and overworld tile grids. initialize then sets up teams, per-module
 * break brick lists, global objects, overworld generation and the camera. Each frame, update steps
 * ore, hit stats, states, events, buildings, teams, object layers, one notification and the
 * bullets, and drawLayers paints layers back to front with parallax. Collision queries share one
 * order: encounter border, static partition, collidable objects, enemies, then break bricks of the
 * point's module.
 */
package Maps;
import A_RTS.GeneralBuilding;
import A_RTS.GeneralUnitDistancePackage;
import A_RTS.Ore;
import A_RTS.OrePartition;
import A_RTS.StandardGameCamera;
import A_RTS.Team;
import A_RTS.Tower;

import Automation.AutomationHandler;
import Automation.AutomationState;

import WelteVo.BadGuy;

import Cameras.Camera;
import Cameras.OverworldCamera;
import Cameras.RobotBossCamera;

import DataStructures.BinarySearchNode;
import DataStructures.BinarySearchPartition;
import DataStructures.Collision;
import DataStructures.LinkLinker;
import DataStructures.LinkStandard;
import DataStructures.TileData;

import Effects.Dust;
import Effects.HitStat;
import Events.MEventQueue;
import Game.GameMode;
import Game.GamePanel;
import Game.ObjectNode;
import Game.TileNode;
import Interfaces.FrontOfPlayerDrawable;
import Interfaces.GravFlipperInt;
import Interfaces.HurtWater;
import Interfaces.ItemActivator;
import Interfaces.LightSourceObject;
import Objects.Bullet;
import Objects.Curtain;
import Objects.GameObject;
import Objects.Honey;
import Objects.Ladder;
import Objects.PitChecker;
import Objects.PlatformDirChanger;
import Objects.ScrollingGFX;
import Objects.SparkGen;
import Objects.SpikeSmallCeiling;
import Objects.SpikeSmallFloor;
import Objects.Water;

import LanneDex.OverworldLocation;
import LanneDex.OverworldRenderable;
import PowerUps.PowerUp;

import Utilities.Bounds;
import Utilities.NotifyList;
import Utilities.PhysicsUpdateList;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;
import A_RTS.BulletDamagePackage;
import Utilities.Dice;
import Utilities.Vector;
import java.awt.Graphics2D;
import java.util.TreeSet;
import Cameras.DungeonCamera;
import Cameras.PanningCamera;
import Collectables.Collectable;
import Effects.Wording;
import Interfaces.CameraFollowable;
import Objects.Player;
import PowerUps.Amulet;
import PowerUps.AngelsWings;
import PowerUps.DamageUp;
import PowerUps.HeartUp;
import PowerUps.IceBlaster;
import PowerUps.JetPack;
import PowerUps.LaserWhip;
import PowerUps.SatelliteShotgun;
import PowerUps.WeaponLevelUp;
import Utilities.PhysicsAdder;
import java.awt.Color;
import java.util.Iterator;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;
import Automation.ScriptReader;
import WelteVo.MapPopulator;
import Game.StaticValues;
import Game.DebuggerClass;
import java.awt.geom.Area;
import A_RTS.PlayerAI;
import A_RTS.PlayerHuman;
import DataStructures.INIData;
import Game.StaticImages;
import Scripts.RobotBossScript;
import Utilities.LineCollPoint;
import WelteVo.RobotWorld.BreakBrick;
import WelteVo.RobotWorld.Missile;
import Events.MEvent;
import Objects.Acid;
import Objects.Big_Box;
import Objects.Box;
import Objects.Door;
import Objects.GravFlipper_Ceiling;
import Objects.HoverPlatform;
import Objects.Lantern;
import Objects.Pickup;
import Objects.PlantShooter;
import Objects.Projectile;
import Objects.QuestionCrate;
import Objects.WallLaser;
import Objects.Napalm;
import LanneDex.PlayerStart;
import Utilities.PointInt;
import java.io.FileNotFoundException;
import org.jbox2d.collision.AABB;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import LanneDex.OverworldRenderableComparator;
import LanneDex.PhaseWorld;
import LanneDex.ZombieVillage;
import java.util.Collections;
import AI.OverworldPathMaker;
import AI.OverworldPathShortest;
import AI.PathPoint;

/**
 * Holds one level's physics world, tile and obstacle layers, bullets, teams and decorations, and
 * draws them back to front; layer indices run from 0 to layers - 1.
 * Holds map size, tagged tiles, objects and collisions, and the overworld tile grids, paths and
 * their cached image. Static fields are shared by every Map and are not written by Java
 * serialization.
 */
public class Map implements AutomationHandler, Serializable{
	
	/**
	 * When true, every rectangle added through setCollisionBounds and every non-reflective polygon
	 * bumps collisionCount, and the constructor prints that count next to BinarySearchNode's own
	 * count. Being static, it switches this logging for every Map at once.
	 */
	public static boolean DEBUG_COLLISIONS = false;
	/**Determines the grand scheme of the map.*/
	public SpecialMap specialMap = null;
	
	/**
	 * Name of the world passed to the constructor; within this class only getWorld reads it back.
	 */
	private String world;
	/**Place to dump information we don't care about, since files are read linearly*/
	private String disposable;
	//point to our gamepanel in order to be able to access
	/**The map's parent...*/
	/** All drawing is done through this object. */
	public GamePanel gp;
	/**Are we a part of something bigger?*/
	public boolean partOf = false;
	/**What coordinates is our whole map part of?**/
	public int partOfX = 0;
	/**
	 * Together with partOfX these come from a "partOf" line in the map file, which also sets
	 * partOf and the two jump sizes below.
	 */
	public int partOfY = 0;
	/**Used to determine the new starting locations of things when this one changes.*/
	int jumpWidth;
	/**
	 * Read from the same "partOf" line as partOfX and partOfY.
	 */
	int jumpHeight;
	//location of map in grid
	/**Where are we on the CURRENT map system...not game.*/
	public int mapLocX;
	/**
	 * With mapLocX this forms the "x y" key used by GamePanel.getMapFile, containsMapFile and
	 * globalObjects, and the "x_y" prefix of the script file names that loadScripts looks up.
	 */
	public int mapLocY;
	//dimension of map
	/**How big are we?*/
	/** Total pixel dimensions of this map. */
	public int dimX;//width
	/**
	 * Set from the "dim" line, which also sizes the collision partition and the overworld grids
	 * from these values. Maps no larger than 800 by 480 are not scrolled by updateCamera and are
	 * not positioned by resetCamera.
	 */
	public int dimY;//height
	/**where are you at?*/
	public int floorX;
	/**
	 * Read from a "floorLocation" line; setNextLocation picks the overworld location whose floorX
	 * and floorY equal this pair.
	 */
	public int floorY;

	/**Where are we in the game?*/
	private int worldN = 0;
	/**
	 * Read from a "zone" line, like worldN above it is read from a "world" line (world 0 makes
	 * isRobotWorld true). initializeDust passes the zone to each Dust, and zone 4 switches acid to
	 * its "alt1" look.
	 */
	private int zone = 0;
	

	public double superScrollingSpeed = 0F;

	//X, Y coordinates of the client's player as drawn on the screen
	/** X coordinate of ClientPlayer's Player, in terms of pixels within the screen. */
	public double drawingOffsetX = 0;
	/** Y coordinate of ClientPlayer's Player, in terms of pixels within the screen. */
	public double drawingOffsetY = 0;
	public int offSetXVel = 0;
	public int offSetYVel = 0;
	
	
	int bufferX = 30;
	int maxX = 160;
	double screenSlideVelX = 0;


	float screenSlideAccX = .25F;
	float screenSlideDecX = .35F;

	/**
	 * Replaced wholesale rather than reconfigured: setCamera, setStandardGameCamera,
	 * setDungeonCamera, setPanningCamera and command 21 each build a new camera, and updateCamera
	 * calls its update once per frame.
	 */
	public Camera camera;
	public boolean fellOffCliff;
	/**
	 * The arrays below are sized from this value at construction; changing it later does not
	 * resize them.
	 */
	//Number of layers used for this game
	/**Layers of the tiles on this map.*/
	//Used in order to draw a map.
	/** Total number of layers this map has. */
	public static int layers = 9;
	float groundFriction = 0.2f;
		
	float groundRestitution = 1f;
	/**
	 * Arrays are sized from the static layers value when the Map is built. A layer index must be
	 * below 9, so acidLayer (6) and frontOfPlayerLayer (5) have to stay under it.
	 */
	//List of tiles
	/**
	 * Sized from layers when the Map is built.
	 */
	//The arrays
	/** An array that holds a reference to the two-dimensional array of tiles on every map layer. */
	public TileNode[] tileLayers = new TileNode[layers];

	/**
	 * Layer of the map line being parsed. The acid case of insertEntity overwrites it with
	 * acidLayer, and because loadMap reads currentLayer again after insertEntity returns, acid is
	 * inserted into that layer's object node.
	 */
	private int currentLayer;
	
	private String currentImage;

	private boolean imageFound = false;

	/** Image used as a background for the entire map. */
	private BufferedImage background;

	private boolean read = false;

	private int imgLoopX = 0;
	private int imgLoopY = 0;

	int birdID = 0;
	
	/** An array that holds a reference to the root of an obstacle tree for every map layer. */
	public ObjectNode[] objectList = new ObjectNode[layers];
	private String name;
	private String faderID;
	private String image;
	private String id;
	private String spec1;
	private String spec2;
	private String spec3;

	private String switchState;

	/**
	 * Reset to false at the start of each map line and set from the optional boolean that comes
	 * before the position on "o" lines.
	 */
	private boolean isGlobal = false;

	private int objX;

	private int objY;

	/**
	 * Filled from a "!G gx gy" marker on "o" lines and reset to 0 at the start of every map line.
	 */
	private int grabPointX;

	private int grabPointY;
	
	//Where is the wind blowing...
	private double windAngle = 0;
	/**
	 * windAngle and this value are read from a "wind" line. The speed in the file is divided by
	 * 25, so a value of 50 becomes 2.0.
	 */
	private double windSpeed = 0;
	int totalPagodas = 0;
	int windLimit = 180;

	/**
	 * Only the literal "true" on a "day" line keeps this true; any other word sets it false.
	 * getDay returns it.
	 */
	boolean day = true;

	/**
	 * Holds the raw token of a "darkness" line. "false" means none, and "true" means total
	 * darkness, in which tiles are drawn through the darkness area. "l", "r", "t" or "b" select
	 * the side that darkens, and any value other than "false" counts as covered.
	 */
	String darkness = "false";
	
	/**
	 * update takes at most one notification per call. Messages of the form "delete-layer-id"
	 * remove that id from that layer's object node.
	 */
	public NotifyList notifications;
	
	/**
	 * addEvent attaches each event to this queue and to this map, and update advances the queue
	 * once per frame.
	 */
	public MEventQueue events = new MEventQueue(gp, this);

	/**
	 * getDimension stores the "dim" values here during construction; dimX and dimY are set only
	 * when loadMap reaches the same line.
	 */
	int tempDimX = 0;
	int tempDimY = 0;
	

	/**
	 * dustList is filled only in a robot world (worldN 0) by initializeDust, and dust() steps it
	 * only at graphics level 1.
	 */
	private boolean dust = true;
	/** Dust the player kicks up while walking, if any. */
	ArrayList<Dust> dustList = new ArrayList();
	/**
	 * Number of Dust particles initializeDust creates. It creates them only while the list is
	 * still empty, so repeated initialize calls do not add more.
	 */
	int dustCount = 300;
	
	/**
	 * Scratch values for the camera movement of one frame. updateCamera copies the offsets here
	 * before moving the camera and then subtracts the new offsets, leaving the delta that each
	 * Dust receives.
	 */
	double parallexX;
	double parallexY;
	/** The horizontal offset of the map being explored relative to the overworld map in the background. */
	double plexx;
	/**
	 * plexx, declared just above, adds the old minus the new drawingOffsetX after every camera
	 * update, and drawLayers multiplies it by each layer's parallax factor. If the offset goes
	 * from -100 to -104, plexx grows by 4.
	 */
	double plexy;

	/** Box2D world that holds all bodies in this map. */
	public World box2D;
	/**
	 * Padded physics bounds set by initBox2D; drawn as an orange rectangle when
	 * GamePanel.debugArea is set.
	 */
	private AABB box2DBounds;
	public Body groundBody;
	
	/**
	 * processControlState walks this list while states update. The copy-on-write list iterates
	 * over a snapshot, so states added during the walk do not disturb it; finished states are
	 * collected in controlStateRemoveList and removed afterwards.
	 */
	public List<AutomationState> controlStates= new CopyOnWriteArrayList<AutomationState>();	
	public List<AutomationState> controlStateRemoveList= new ArrayList();
	
	/**
	 * Filled through addToLists for objects with the linkList attribute. containsLink and
	 * getLinkedObject search it in insertion order and resolve a match to an object by its layer
	 * and id.
	 */
	public ArrayList<LinkLinker> linkList = new ArrayList();
	/**
	 * checkUpActions offers the client player to these objects in order and stops at the first one
	 * whose check returns true.
	 */
	public ArrayList<GameObject> upActionList = new ArrayList();
	/**
	 * Layer and id pairs of objects with the collidableList attribute; the checkCollidableObjects
	 * helpers ask the object node of each pair's layer to test the point or box.
	 */
	public ArrayList<LinkStandard> collidableList = new ArrayList();
	public ArrayList<LightSourceObject> lightSourceList = new ArrayList();
	public ArrayList<PlatformDirChanger> platDirectionList = new ArrayList();
	/**
	 * Gravity flippers registered by addToLists; checkGravFlippers stops at the first one that
	 * reports a collision.
	 */
	public ArrayList<GravFlipperInt> gravFlipList = new ArrayList();

	public ArrayList<GameObject> deathList = new ArrayList();
	public ArrayList<Water> waterList = new ArrayList();
	public ArrayList<HurtWater> hurtWaterList = new ArrayList();
	
	/*BAD GUY*/
	public HashMap<Integer, HashMap<Integer, ArrayList>> spawners= new HashMap();
	/**
	 * Maps a module number (moduleX + moduleY * modules) to ladders keyed by their "x"+"x"+"y"
	 * pixel position. insertEntity fills it for ladders whose switchState is not "true", and
	 * chooseLadders deletes the runs it wants to keep, so the entries left when its closing sweep
	 * runs are the candidates for removal.
	 */
	public HashMap<Integer, HashMap<String, Ladder>> ladderSorter= new HashMap();
	/**
	 * Per-module results of chooseLadders: which corners hold ladders, whether the module may pick
	 * its own layout, and the bottom side type chosen for it, which the module below reads as its
	 * top type.
	 */
	public HashMap<Integer, LadderStats> ladderStats= new HashMap();
	
	/**
	 * Extra solids that only the checkCollForBadGuy family tests; the player collision queries do
	 * not look at them.
	 */
	public ArrayList<GameObject> badGuyCollidableObjects = new ArrayList();
	/**
	 * Reflective collision bounds are stored here instead of in the partition, so among the
	 * queries only checkCollForBadGuyExtra and ladderDontReplaceCheck test them.
	 */
	public ArrayList<Collision> badGuyCollisions = new ArrayList();
	
	public ArrayList<Honey> honeyList= new ArrayList();
	/**List of bullets.**/
	//Individual array lists for bullets, weapons effects and ladders
	//Bullets
	public ArrayList<Bullet> bulletListBehind= new ArrayList();
	/**
	 * bulletListBehind, declared above, is drawn on the layer before playerLayer and this list on
	 * playerLayer. While drawing, bullets outside the screen margin are turned off, and
	 * updateBullets removes bullets that are no longer active.
	 */
	public ArrayList<Bullet> bulletListInFront= new ArrayList();
	public ArrayList<BadGuy> collidableWelteVo= new ArrayList();
	/**
	 * One list per linear module number, built by createExtraneousLists. Collision queries look
	 * only in the list of the module holding the tested point, or the box's corner, so a brick is
	 * found only from points in its own module; indices outside the array are skipped.
	 */
	public ArrayList<BadGuy>[] collidableBreakBricks;
	public ArrayList<PowerUp> shopItems= new ArrayList();
	public ArrayList<Curtain> curtains= new ArrayList();
	/**
	 * Each PitChecker is stepped by updatePitCheckers; insertEntity sets its y to the value from
	 * the file plus 480 times the current module row.
	 */
	public ArrayList<PitChecker> pitCheckers = new ArrayList();
	public ArrayList<SparkGen> sparkGens = new ArrayList();
	//hit stats.
	/** An array list of stats that pop up from damage dealt. */
	public ArrayList<HitStat> hitStats = new ArrayList();
	//Ladders for us to hang from
	/** An array list of ladders on this map. */
	public ArrayList<Ladder> ladders = new ArrayList();
	//Platform for one-way collision
	/** An array list of platforms on this map. */
	public ArrayList<Bounds> platforms = new ArrayList();
	/**
	 * This has 8 slots, independent of layers (9), so scrolling graphics layers run 0 to 7.
	 * necessaryScrollGFXLayer (3) indexes into this array.
	 */
	//Scrollable Graphics that animate
	public ArrayList<ScrollingGFX> scrollingGFXList[] = new ArrayList[8];
	/** The layer indexed for ScrollingGFX's to be drawn on always, so they can be easily removed if running on low graphics. */
	public static int necessaryScrollGFXLayer = 3;
	/** An array list of objects that should be drawn on top of the player regardless of what layer is being drawn. */
	public ArrayList<FrontOfPlayerDrawable> frontOfPlayerList = new ArrayList();
	/**
	 * After the players on this layer are drawn, drawLayers draws frontOfPlayerList here, so those
	 * objects cover players standing on the layer.
	 */
	public int frontOfPlayerLayer = 5;
	/**
	 * purchaseItem counts this down and clears the player's held shop item when it reaches zero.
	 */
	public int canBuy = 0;
	/**
	 * Register rectangle tested by checkWithinRegister with inclusive edges; initShop moves it and
	 * resizes it to 56 by 40 depending on doorOnLeft.
	 */
	public int registerX = 252;
	public int registerY = 116;
	public int registerW = 30;
	public int registerH = 28;
	/** Update list of all physics controlled elements in this map. */
	public PhysicsUpdateList physicsUpdate;
	
	private boolean reflectionsEnabled = false;
	
	//Export binary partition here.
	//Binary search Partition used for finding and adding collision elements by x coordinate.
	public BinarySearchPartition binarySearchPartition= new BinarySearchPartition();
	/**
	 * Separate partition for fader regions. updateFaders asks it which faders hold the client
	 * player's centre, checkFaders tests a point, and the debug overlays outline it.
	 */
	public BinarySearchPartition faderBSP = new BinarySearchPartition();
	/**
	 * Incremented only while DEBUG_COLLISIONS is on.
	 */
	int collisionCount = 0;

	public static Rectangle R;
	/**
	 * Read from a "diff" line and passed to MapPopulator.populateThis.
	 */
	int difficulty = 0;
	
	//dungeon logic vars.
	public int uniqueType = 0;
	/** Bonus points, reduced over time while the player is in the level. */
	int bonusPoints = 360;
	/**
	 * bonusPoints, above, starts at 360. updateBonusPoints counts bonusTimer down from 30 to 0 and
	 * on the next call resets it and subtracts bonusPointsSubtract. One point therefore goes every
	 * 31 qualifying calls, and 360 points last 11,160 calls.
	 */
	int bonusTimerMax = 30;
	int bonusTimer = bonusTimerMax;
	int bonusPointsSubtract = 1;
	
	/**
	 * Read from a "door" line; initShop uses it to choose the door position and the register
	 * placement.
	 */
	public boolean doorOnLeft = false;
	/** Flag determining if the map is a shop and should draw shop items for sale. */
	public boolean shop = false;
	/**
	 * Text drawn first by drawShopText through shopString, which starts as this string. The shop
	 * flag above is set by a "shop" line or by a "shop.gif" background.
	 */
	String nonItemShopString = "Heehehe... you can trust meee!";
	String shopString = nonItemShopString;
	/**
	 * Set by setCollisionBounds when a non-reflective rectangle at x 288 (right) or x 16 (left) is
	 * added while shop is already true. A "shop" line or shop background must therefore come
	 * before those "cb" lines.
	 */
	Collision shopRemoveL;
	Collision shopRemoveR;
	/**
	 * Rebuilt on every updateShop call; drawLayers fills the polygons on layer 1 while shop is
	 * true.
	 */
	Polygon[] shopPoly;
	int polygons = 5;
	/**
	 * Wave phases for the shop bands, with polygons * 2 = 10 entries. updateShop reads offset[i]
	 * and offset[i + 3] for the top and bottom edge of band i, and also nudges offset[i * 2] for i
	 * above 1, so indices up to 8 are used.
	 */
	long[] offset = new long[polygons * 2];
	
	/**
	 * Prize pools refilled by fillItemSlotsSinglePlayer. The generateItemSlot methods remove the
	 * entry they pick, so an item is handed out at most once per refill.
	 */
	ArrayList<ItemActivator> itemSlot1 = new ArrayList();
	ArrayList<ItemActivator> itemSlot3 = new ArrayList();

	
	/**
	 * Read from a "boss" line. 0 gives the standard camera and lets initLadders prune ladders. 1
	 * selects the robot boss camera, pins the dead ends to the first 800 pixels and starts
	 * RobotBossScript.
	 */
	public int boss = 0;
	//robo miniboss positions.
	public int roboMiniBossStart = -1;
	/**
	 * roboMiniBossStart, above, and this end value stay -1 until "roboMBS" and "roboMBE" lines are
	 * read. Both lines also write the floor, so the later of the two wins.
	 */
	public int roboMiniBossEnd = -1;
	public int roboMiniBossFloor = -1;
	//where this level is.
	public int levelNumber;
	
	/**
	 * Static running total of WelteVo; populateMap stores the difference before and after
	 * population in numWelteVo.
	 */
	public static int totalNumWelteVo = 0;
	public int numWelteVo = 0;
	/**
	 * Set by updateModuleInfo from the client player's centre. The floor is centreY / 480 clamped
	 * to 0..floorsNum - 1, and the module is centreX / 800 without clamping.
	 * getClientPlayerModuleY and getClientPlayerModuleX return them.
	 */
	public int clientPlayerOnFloor = 0;
	public int clientPlayerOnModule = 0;


	//keyed by module "XxY"; left/right flags mark the dead end's side.
	public HashMap<String, DeadEnd> deadEnds = new HashMap();
	/**
	 * Module of the most recent "module" line. Later "deadend", "encounter", "ladder",
	 * "pitchecker" and "questioncrate" entries are filed under it, so each module's entries must
	 * follow its "module" line.
	 */
	int moduleX = 0;
	int moduleY = 0;
	/**
	 * Modules per floor. A module is 800 by 480 pixels, and its linear number is x + y * modules.
	 */
	int modules = 0;
	public int floorsNum = 0;
	/**
	 * entranceLevel and exitLevel, read from "ent" and "exit" lines, are floor numbers.
	 * updateBonusPoints pauses while the player is left of x 400 on the entrance floor or in the
	 * last module of the exit floor.
	 */
	int entranceLevel = 0;
	int exitLevel = 0;
	/**
	 * Pixel range the player may reach on the current floor. updateDeadEndLocations computes it,
	 * and drawLayers passes it to each object node's draw.
	 */
	public int deadEndLeft;
	public int deadEndRight;
	
	private int acidAdded = 0;
	
	/**
	 * Layer that insertEntity forces onto acid, regardless of the layer given in the file.
	 */
	public static int acidLayer = 6;
	
	/**
	 * Counter behind newMissileId; ids run "MSLE0", "MSLE1" and so on for the life of the map.
	 */
	long missileIds = 0;
	
	private String border;

	/**
	 * Counter behind nextNapalm, giving the ids "nplm0", "nplm1" and so on for napalm on layer 1.
	 */
	long napalmCount = 0;
	
	// ENCOUNTERS
	public HashMap<String, Encounter> encounters = new HashMap();
	/**
	 * encounters, above, collects one Encounter per module key "XxY" as encounter entries are
	 * read. createEncounters copies a random subset into this [modules][floorsNum] grid.
	 */
	public Encounter[][] encountersActual; // Not all rooms with an encounter file will have an encounter.
	/**
	 * True between encounterStart and encounterEnd. While set, encounterBorder treats everything
	 * outside the client player's module as solid, and updateDeadEndLocations locks the bounds to
	 * that module.
	 */
	private boolean encounterHappening = false;
	public int encountersNum = 0;
	
	/**
	 * Static spawn record; initOverworld writes the player coordinates into it when placing the
	 * client player.
	 */
	static GameSpawn OverworldGameSpawn;
	/**
	 * Set by setNextLocation on a level map to the overworld location matching its floor position.
	 * initOverworld moves the player there and clears it, and treats a null value as the first
	 * visit.
	 */
	public static OverworldLocation nextLocation;
	/**
	 * Shared pre-rendered overworld. clearOverworld drops it, and initOverworldStaticImage creates
	 * it at dimX by dimY and paints the walls, edges, obstacles, tiles and paths into it.
	 */
	public static BufferedImage overworldMapImage;
	
	/*END BAD GUYE*/
	/** Flag for whether or not this map is part of the overworld. */
	//render as overworld or not
	public boolean overworld = false;
	
	
	//size of one overworld grid cell in pixels
	public static int overworldGridWidth = 16;
	/**
	 * Overworld cells are overworldGridWidth by this many pixels, so a 1600 by 960 map gives a 100
	 * by 60 grid.
	 */
	public static int overworldGridHeight = 16;
	
	/**
	 * Each world grid is indexed [x][y].
	 */
	//overworld tiles
	public OverworldMapTile[][] worldOneTiles = new OverworldMapTile[0][0];
	/**
	 * The working grids, worldOneTiles above and these two, are rebuilt from the Init grids on
	 * each overworld visit and then grown, pathed and drawn.
	 */
	public OverworldMapTile[][] worldTwoTiles = new OverworldMapTile[0][0];
	public OverworldMapTile[][] worldThreeTiles = new OverworldMapTile[0][0];
	
	// Initialized versions of the tile arrays, restored by clearOverworld.
	public OverworldMapTile[][] worldOneTilesInit = new OverworldMapTile[0][0];;
	/**
	 * The Init grids hold only tiles read from tile_world entries in the map file. clearOverworld
	 * copies them into new working tiles, so generation does not change them.
	 */
	public OverworldMapTile[][] worldTwoTilesInit = new OverworldMapTile[0][0];;
	public OverworldMapTile[][] worldThreeTilesInit = new OverworldMapTile[0][0];;
	
	/**
	 * True for any cell holding a tile of any world after growth; edge classification treats these
	 * cells as solid and cells outside the grid as open.
	 */
	boolean[][] blockedOverworldTiles = new boolean[0][0];
	/**
	 * Number of random cells tried before the growth loop starts over. A successful placement
	 * restarts it at once, so this bounds the misses between successes.
	 */
	int overworldMapCreateStep = 100;
	/**
	 * Recomputed by setOverworldArrays as 20 percent of the grid cells; for a 100 by 60 grid that
	 * is 1,200 tiles, which growth must reach.
	 */
	int overworldMapTileMin = 120;
	float overworldTilePercentOfMap = 0.20F;
	
	/**
	 * Starts each visit at the count of tiles from the file and rises by one for each tile the
	 * growth loop adds.
	 */
	int overworldMapTileCount = 0;
	int overworldMapTileCountInit = 0;
	ArrayList<OverworldLocation> overworldZones = new ArrayList();
	ArrayList<OverworldMapTile> overworldMapEdges = new ArrayList();

	ArrayList<OverworldMapTile> overworldMapObstacles = new ArrayList();
	ArrayList<OverworldMapTile> overworldMapWalls = new ArrayList();

	/**
	 * Static list of every placed location across the three worlds. addLocation appends,
	 * clearOverworld empties it, and setNextLocation reads it on level maps.
	 */
	public static ArrayList<OverworldLocation> overworldMapLocations = new ArrayList();
	ArrayList<OverworldLocation> overworldMapLocationsWorld1 = new ArrayList();
	ArrayList<OverworldLocation> overworldMapLocationsWorld2 = new ArrayList();
	ArrayList<OverworldLocation> overworldMapLocationsWorld3 = new ArrayList();

	/**
	 * Holds the client player and the placed locations; drawOverWorldTiles sorts it with
	 * OverworldRenderableComparator every frame.
	 */
	ArrayList<OverworldRenderable> overworldMapRenderables = new ArrayList();


	/**
	 * Half-cell grid of 8 pixel cells marking the columns below angled walls with the wall's type.
	 * It is sized gridWidth * 2 by gridHeight * 2 + 4 so that marks up to four rows below the last
	 * cell fit.
	 */
	int[][] angledWallCheck;
	/**
	 * Path node per grid cell with its four connection flags, built by generateOverworldPath and
	 * drawn into the overworld image.
	 */
	public OverworldNode[][] overworldPathActual = new OverworldNode[0][0];
	/**
	 * Cells marked by generateOverworldPath along the routes found between locations; the location
	 * cells themselves are switched off and on around each search.
	 */
	public boolean[][] overworldPathTemporary = new boolean[0][0];
	
	int seedCount = 0;
	long seed = 0;
	
	/**
	 * Cleared by initOverworld.
	 */
	boolean mapLockedToModule = true;
	
	/*faders*/
	//The compilation of tiles that are FADING AWAY.
	public static HashMap<TileData, Float> faderTiles = new HashMap();
	//The compilation of FADERS that are currently in that FADING STATE.
	public static HashSet<String> faders = new HashSet();
	//The state of the compilation of fading tiles.
	private static HashSet<String> fadersTotal = new HashSet();
	/**
	 * Fade state. faders, above, holds the faders containing the player this frame, faderAlphas
	 * the current alpha of every fader seen so far, and faderTiles the alpha for each tile tagged
	 * with a fader's name; updateFaders keeps all three.
	 */
	public HashMap<String, Float> faderAlphas = new HashMap();
	/*non-critical stuff...*/
	//Variable to deal with incoming tags...gets loaded up, passed to function, and dumped
	private static ArrayList<String> tagArray = new ArrayList();
	
	//tag 			--> 		specific collections
	public static HashMap<String, ArrayList<GameObject>> taggedObjects = new HashMap();
	/**
	 * Tags from "!T" groups on map lines map to lists of tiles, objects or collisions. taggedTiles
	 * belongs to this map; the object and collision tables are static and are cleared by both the
	 * constructor and loadMap.
	 */
	public HashMap<String, ArrayList<TileData>> taggedTiles = new HashMap();
	public static HashMap<String, ArrayList<Collision>> taggedCollisions = new HashMap();
	//Parallaxing info...where, how far?
	/** The positioning offset to be applied to different layers. */
	// Defines parallaxing values for layers.  If a layer isn't included, it isn't parallaxing.
	public static HashMap<Integer, Float> parallaxing = new HashMap();
	/**
	 * Returns null when no tile carries the tag.
	 */
	public ArrayList<TileData> getTaggedTiles(String tag) {
		return taggedTiles.get(tag);
	}

	/**
	 * Read from a "lay" line. drawLayers draws buildings two layers below it, background units and
	 * rear bullets one layer below, and units and front bullets on it.
	 */
	private int playerLayer;

	public int mouseDragX;

	/**
	 * Scratch result of the range queries in updateBullets.
	 */
	private ArrayList<GeneralUnitDistancePackage> bulletUnitsToProcess;
	private Team toAttack;

	
	/**
	 * Static per-layer ore lists drawn by drawLayers; allOre, below, holds the same ore for
	 * update.
	 */
	public static HashMap<Integer, ArrayList<Ore>> oreByLayer = new HashMap();
	ArrayList<Ore> oreLayer;
	/**
	 * Our RTS/Economy Abstraction list!
	 */
	ArrayList<Ore> allOre = new ArrayList();
	/**
	 * Recreated by every constructor; insertEntity partitions each ore into it.
	 */
	public static OrePartition orePartition = new OrePartition();
	/**
	 * Towers made by initTowers. update steps the ones without a team and drops any that have
	 * gained one.
	 */
	ArrayList<GeneralBuilding> unownedBuildings = new ArrayList();
	/**
	 * Chooses the camera by checking overworld first, then boss 0 or 1; any other boss value on a
	 * level map leaves the current camera in place.
	 */
	private void setCamera() {
		if(overworld) {
			camera = new OverworldCamera(gp.myPlayer);
			camera.cameraPositionY = gp.myPlayer.getCenterY();
		} else if(boss == 0) {
			camera = new StandardGameCamera(gp.myPlayer);
		} else if(boss == 1){
			camera = new RobotBossCamera(gp.myPlayer);
		}
	}
	
	//turns every tile tagged "tower" into an unowned Tower building
	private void initTowers() {
		// Reads the "tower" entry in taggedTiles. With no such tag, get returns null and no
		// towers are made.
		ArrayList<TileData> towerTiles = getTaggedTiles("tower");
		if(towerTiles == null) {
			return;
		}
		for(TileData tempTower : towerTiles) {
			// Each tower takes the tile's position cast to int and keeps its angle, and the tile
			// is removed from its layer so that the building replaces its image.
			Tower tower = new Tower("tower", (int)tempTower.x, (int)tempTower.y, GamePanel.objectAnimMap, this, null, tempTower.angled, tempTower.angle);
			unownedBuildings.add(tower);
			removeTile(tempTower);
		}
	}
	
	/**
	 * Static scratch list shared by update (for buildings) and updateBullets (for bullets); both
	 * empty it after use.
	 */
	public static ArrayList<Object> toRemove = new ArrayList();
	/**
	 * Object roles that addToLists turns into list entries; empty, platDirectionList, hookList and
	 * reflective reach the default branch and add nothing.
	 */
	public enum Attributes {
		empty,
		linkList,
		upActionList,
		collidableList,
		lightSourceList,
		platDirectionList,
		gravFlipList,
		deathList,
		waterList,
		hookList,
		reflective,
		hurtWater
	}
	
	/**
	 * Entity names accepted on "o" lines. insertEntity calls Entities.valueOf on the name, so an
	 * unknown name throws an IllegalArgumentException; loadMap's catch reports it, and the rest of
	 * the file is not read. Names with no case in insertEntity produce nothing.
	 */
	public enum Entities {
		pagoda,
		door,
		gravfloor,
		gravceiling,
		fog_1,
		fog_2,
		fog_3,
		water,
		box,
		SaveTree,
		SpikeSmallFloor,
		SpikeSmallCeiling,
		doubleJump,
		spikeBox,
		plantShooter_left,
		plantShooter_right,
		plantShooter_up,
		plantShooter_down,
		lantern,
		big_box,
		fish,
		hook,
		star_generator,
		scrollingGFX,
		birds_far,
		spawner,
		acid,
		walllaser,
		walllaserlong,
		hoverplatform,
		breakbrick,
		pitchecker,
		sparkgen,
		ladder,
		questioncrate,
		encounter,
		tile_world_1,
		tile_world_2,
		tile_world_3,
		generalunit,
		ore,
		
	}
	
	/**
	 * The two teams are made each other's enemy in the constructor, and initialize assigns the
	 * human and AI players to them.
	 */
	Team alliedCollective = new Team("allied");
	Team rebelScum = new Team("rebel");
	
	/**
	 * Order matters: the static tables are reset first, object layers exist before loadMap inserts
	 * into them, and getDimension reads the file once for the "dim" values. loadMap also catches
	 * its own errors, so the catch here reports only what escapes it.
	 */
	public Map(GamePanel gameP, int x, int y, String currentWorld) throws IOException {
		//static state is shared between maps, so reset it for the new one
		faderTiles.clear();
		faders.clear();
		fadersTotal.clear();
		faderAlphas.clear();
		tagArray.clear();
		taggedObjects.clear();
		taggedTiles.clear();
		taggedCollisions.clear();
		parallaxing.clear();
		oreByLayer.clear();
		orePartition = new OrePartition();
		unownedBuildings.clear();
		toRemove.clear();
		alliedCollective.setEnemyTeam(rebelScum);
		rebelScum.setEnemyTeam(alliedCollective);
		physicsUpdate = new PhysicsUpdateList();
		world = currentWorld;
		mapLocX = x;
		mapLocY = y;
		gp = gameP;
		// Creates an empty object node for every layer so that loadMap can insert into them.
		initializeLayers();
			
		notifications = new NotifyList();
		
		getDimension();

		try {
			loadMap();
			
			if(DEBUG_COLLISIONS) {
				System.out.println("**=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=**");
				System.out.println("Map:" + mapLocX + ", " + mapLocY + " loaded " + collisionCount + " collisions.");
				
				System.out.println("Binary Partition for map:" + mapLocX + ", " + mapLocY + " has " + BinarySearchNode.collisionCount + " collisions.");
				// Reset so that the next map's partition count starts from zero.
				BinarySearchNode.collisionCount = 0;
			}
		} catch (Exception ex) {
			System.out.println(ex + "@map.constructor (could be from scanner reading blank/extra line(s) or an empty map file.) MAP: " + x + " " + y);
			ex.printStackTrace();
		}
	}
	/**
	 * Scales damage and, below, aggressiveness by levelNumber through GameMode.
	 */
	public float damageScale() {
		return GameMode.levelToDamage(levelNumber);
	}
	
	public float aggressiveness() {
		return GameMode.levelToAggressiveness(levelNumber);
	}
	public void clearBonusPoints() {
		bonusPoints = 0;
	}
	
	/**
	 * On normal maps (boss 0) chooseLadders first prunes ladders per module; every map then gets
	 * walkable ladder tops from initLadderPlatforms.
	 */
	private void initLadders() {
		if(boss == 0) {
			chooseLadders();
		}
		initLadderPlatforms();
	}

	
	/**
	 * Decides, module by module, which ladder runs survive. The first pass records which corners
	 * of each module hold ladders and whether the module may choose its own layout. The second
	 * pass goes floor by floor: it picks a bottom side type (1 left, 2 right, 3 both), takes the
	 * top type from the module above, keeps the runs those types name, and turns the other ladders
	 * into tiles and collision or drops them.
	 */
	private void chooseLadders() {
		// Module-local ladder columns and rows. A module's left column is at 32 + 800 * x and its
		// right column at 272 + 800 * x; its top row is at 480 * y and its bottom row at 224 + 480
		// * y. For module x 2, y 1 that gives columns 1632 and 1872 and rows 480 and 704.
		int xLeft = 32;
		int xRight = 272;
		int yTop = 0;
		int yBot = 224;
		boolean topLeft = false;
		boolean topRight = false;
		boolean botLeft = false;
		boolean botRight = false;

		//check if switchable
		for (Integer i : new TreeSet<>(ladderSorter.keySet())) {
			int x = i;
			int y = 0;
			// Splits the linear number back into column and floor by repeated subtraction; with 3
			// modules per floor, number 7 gives x 1, y 2.
			while (x >= modules) {
				x -= modules;
				y++;
			}
			topLeft = false;
			topRight = false;
			botLeft = false;
			botRight = false;

			//calculate which are to be considered sides.
			int x1 = xLeft + x * 800;
			int x2 = xRight + x * 800;
			int y1 = yTop + y * 480;
			int y2 = yBot + y * 480;

			// Corner keys use the same "x"+"x"+"y" format that insertEntity writes, so a corner
			// counts only when a ladder sits exactly at that pixel.
			if (ladderSorter.get(i).containsKey(x1 + "x" + y1)) {
				topLeft = true;
			}
			if (ladderSorter.get(i).containsKey(x2 + "x" + y1)) {
				topRight = true;
			}
			if (ladderSorter.get(i).containsKey(x1 + "x" + y2)) {
				botLeft = true;
			}
			if (ladderSorter.get(i).containsKey(x2 + "x" + y2)) {
				botRight = true;
			}
			LadderStats l = new LadderStats();
			l.botLeft = botLeft;
			l.botRight = botRight;
			l.topLeft = topLeft;
			l.topRight = topRight;
			// determine if switchable
			boolean switchCheck = true;
			// A side with ladders at both its top and bottom corner is scanned upward in 16 pixel
			// steps from the bottom row. A complete column on either side makes the module fixed;
			// gaps, or sides missing a corner, leave it switchable.
			if (topRight && botRight) {
				switchCheck = false;
				for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
					if (!ladderSorter.get(i).containsKey(x2 + "x" + yCheck)) {
						switchCheck = true;
						break;
					}
				}
			}
			if (switchCheck) {
				if (topLeft && botLeft) {
					switchCheck = false;
					for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
						if (!ladderSorter.get(i).containsKey(x1 + "x" + yCheck)) {
							switchCheck = true;
							break;
						}
					}
				}
			}
			l.switchable = switchCheck;

			ladderStats.put(i, l);

		}
		//Determine which ladders to keep and not
		for (int y = 0; y < floorsNum; y++) {
			// Floors are walked top to bottom so that the module directly above is settled before
			// its bottom type becomes this module's top type.
			for (int x = 0; x < modules; x++) {
				int i = x + y * modules;
				// On floor 0 this index is negative and is not found in ladderStats, which leaves
				// typeTop at 0.
				int above = x + (y - 1) * modules;
				if (ladderStats.containsKey(i)) {
					LadderStats stat = ladderStats.get(i);
					int typeBot = 0;
					int typeTop = 0; //left, right, both
					if (ladderStats.containsKey(above)) {
						typeTop = ladderStats.get(above).typeBot;
						// A fixed module takes the bottom type of the module above as its own
						// bottom type.
						if (!stat.switchable) {
							typeBot = typeTop;
							stat.typeBot = typeTop;
						}
					}
					if (!stat.switchable) {
						// A fixed module with a top corner keeps what it inherited, which is 0
						// when nothing is above; without a top corner it rolls a fresh type.
						if (stat.topLeft || stat.topRight) {
							
						} else {
							// A first roll of 3 (both sides) is rolled once more, so both sides
							// needs two 3s in a row.
							typeBot = Dice.roll(3);
							if (typeBot == 3) {
								typeBot = Dice.roll(3);
							}
							stat.typeBot = typeBot;
						}
					} else {
						typeBot = Dice.roll(3);
						if (typeBot == 3) {
							typeBot = Dice.roll(3);
						}
						stat.typeBot = typeBot;
					}
					
					//determine the sides.
					int x1 = xLeft + x * 800;
					int x2 = xRight + x * 800;
					int y1 = yTop + y * 480;
					int y2 = yBot + y * 480;

					HashMap<String, Ladder> ladderMap = ladderSorter.get(i);

					//delete top ladders?
					if (typeTop == 1 || typeTop == 3) {
						// Ladders deleted from ladderMap here are spared, because the closing
						// sweep takes out only the ladders still in the map. Starting at the top
						// row, this walks down the left column while the ladders continue and
						// stops at the first gap, keeping the run that connects to the module
						// above.
						for (int yCheck = y1; yCheck < y2; yCheck += 16) {
							if (ladderMap.containsKey(x1 + "x" + yCheck)) {
								ladderMap.remove(x1 + "x" + yCheck);
							} else {
								break;
							}
						}
					}
					// Same walk down the right column when the module above leads down on the
					// right or on both sides.
					if (typeTop == 2 || typeTop == 3) { //same for second side
						for (int yCheck = y1; yCheck < y2; yCheck += 16) {
							if (ladderMap.containsKey(x2 + "x" + yCheck)) {
								ladderMap.remove(x2 + "x" + yCheck);
							} else {
								break;
							}
						}
					}
					if (typeBot == 1 || typeBot == 3) {
						// Same walk upward from the bottom row on the side this module leads down
						// from. The other column's ladders then get dontRemove, which stops the
						// closing sweep from keeping them through the top-type rule.
						for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
							if (ladderMap.containsKey(x1 + "x" + yCheck)) {
								ladderMap.remove(x1 + "x" + yCheck);
							} else {
								break;
							}
						}
						if (typeBot != 2) {
							for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
								if (ladderMap.containsKey(x2 + "x" + yCheck)) {
									ladderMap.get(x2 + "x" + yCheck).dontRemove = true;
								}
							}
						}
					}
					if (typeBot == 2 || typeBot == 3) { //same for second side.
						for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
							if (ladderMap.containsKey(x2 + "x" + yCheck)) {
								ladderMap.remove(x2 + "x" + yCheck);
							} else {
								break;
							}
						}
						if (typeBot != 1) {
							for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
								if (ladderMap.containsKey(x1 + "x" + yCheck)) {
									ladderMap.get(x1 + "x" + yCheck).dontRemove = true;
								}
							}
						}
					}
					// Horizontal middle of the module. With typeTop 1 or 3, ladders left of it are
					// kept, and with 2 or 3 ladders right of it, unless they are marked
					// dontRemove.
					int xHalf = x * 800 + 400;
					for (String ladInt : new TreeSet<>(ladderMap.keySet())) {
						Ladder ladder = ladderMap.get(ladInt);
						boolean remove = true;
						if ((typeTop == 1 || typeTop == 3) && !ladder.dontRemove) {
							if (ladder.posX < xHalf) {
								remove = false;
							}
						}
						if ((typeTop == 2 || typeTop == 3) && !ladder.dontRemove) {
							if (ladder.posX > xHalf) {
								remove = false;
							}
						}
						if (remove) {
							// A removed ladder with solid ground both 8 pixels right and 8 pixels
							// left of its 16 pixel cell, on its middle row, sits inside a wall, so
							// its cell is filled; otherwise the ladder simply disappears. Probes 8
							// pixels above and 8 pixels below the cell decide whether it is the
							// top, the bottom or a middle piece.
							if (checkBoundForCollision_CollisionsOnly((int)ladder.posX+24, (int) ladder.posY + 8)) {
								if (checkBoundForCollision_CollisionsOnly((int) ladder.posX - 8, (int) ladder.posY + 8)) {
									boolean top = true;
									boolean bottom = true;
									if (checkBoundForCollision_CollisionsOnly((int)ladder.posX+24, (int) ladder.posY + 24)) {
										if (checkBoundForCollision_CollisionsOnly((int)ladder.posX-8, (int) ladder.posY + 24)) {
											bottom = false;
										}
									}
									if (checkBoundForCollision_CollisionsOnly((int)ladder.posX+24, (int) ladder.posY - 8)) {
										if (checkBoundForCollision_CollisionsOnly((int)ladder.posX-8, (int) ladder.posY - 8)) {
											top = false;
										}
									}
									if (top) {
										String n = "r-00-05.gif";
										// The top piece uses one of three tile images, chosen by a
										// roll.
										int roll = Dice.roll(3);
										if (roll == 2) {
											n = "r-01-06.gif";
										} else if (roll == 3) {
											n = "r-03-03.gif";
										}
										// Tile keys are built from the double positions, so a
										// ladder at 32, 224 gets the key "lt32.0x224.0".
										tileLayers[4].insert("lt"+ladder.posX + "x" + ladder.posY, new TileData(n, (int)ladder.posX, (int)ladder.posY, 16, 16, false));
										// setCollisionBounds adds one to the width, so this solid
										// is 16 by 16 pixels.
										setCollisionBounds(false, (int)ladder.posX, (int)ladder.posY, 15, 16);
									} else if (bottom) {
										tileLayers[4].insert("lt"+ladder.posX + "x" + ladder.posY, new TileData("r-06-07.gif", (int)ladder.posX, (int)ladder.posY, 16, 16, false));
										setCollisionBounds(false, (int)ladder.posX, (int)ladder.posY, 15, 16);
									} else {
										// A middle piece gets no collision. Instead, layer 5 gets
										// matching tiles 16 pixels to each side, skipped where a
										// reflective collision covers the side probe, and layer 5
										// is created on first use.
										tileLayers[4].insert("lt"+ladder.posX + "x" + ladder.posY, new TileData("r-06-08.gif", (int)ladder.posX, (int)ladder.posY, 16, 16, false));
										int xAdd = 16;
										if (!ladderDontReplaceCheck((int)ladder.posX+24, (int) ladder.posY+8)) {
											if (tileLayers[5] == null) {
												tileLayers[5] = new TileNode(("lt2"+(ladder.posX+xAdd)+"x"+ladder.posY), new TileData("r-06-08.gif", (int)(ladder.posX+xAdd), (int)ladder.posY, 16, 16, false));
											} else {
												tileLayers[5].insert("lt2"+(ladder.posX+xAdd)+"x"+ladder.posY, new TileData("r-06-08.gif", (int)(ladder.posX+xAdd), (int)ladder.posY, 16, 16, false));
											}
										}
										if (!ladderDontReplaceCheck((int)ladder.posX-8, (int) ladder.posY+8)) {
											if (tileLayers[5] == null) {
												tileLayers[5] = new TileNode(("lt1"+(ladder.posX-xAdd)+"x"+ladder.posY), new TileData("r-06-08.gif", (int)(ladder.posX-xAdd), (int)ladder.posY, 16, 16, false));
											} else {
												tileLayers[5].insert("lt1"+(ladder.posX-xAdd)+"x"+ladder.posY, new TileData("r-06-08.gif", (int)(ladder.posX-xAdd), (int)ladder.posY, 16, 16, false));
											}
										}
									}
								}
							}
							// Removing the ladder from the list takes it out of drawing and out of
							// initLadderPlatforms.
							ladders.remove(ladder);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Marks as not-top every ladder with another ladder 16 pixels directly above it at the same x,
	 * comparing each pair once; each ladder still reporting top then gets a 16 by 2 platform at
	 * its position. Of two ladders at (32, 208) and (32, 224), the lower one is marked not-top.
	 */
	private void initLadderPlatforms() {
		for (int i = 0; i < ladders.size()-1; i++) {
			Ladder toCheck = ladders.get(i);
			for (int j = i + 1; j < ladders.size(); j++) {
				Ladder other = ladders.get(j);
				if (other.posX == toCheck.posX) {
					if (other.posY == toCheck.posY - 16) {
						toCheck.setNotTop();
					}
					if (other.posY - 16 == toCheck.posY) {
						other.setNotTop();
					}
				}
			}
		}
		for (Ladder l : ladders) {
			if (l.isTop()) {
				platforms.add(new Bounds((int) l.posX, (int) l.posY, 16, 2));
			}
		}
		Ladder toCheck = null;
		Ladder other = null;

	}
	
	/**
	 * Draws the ladders whose box falls within the screen, widened by objectOffScreenMax
	 * horizontally and by nextFloorOffset vertically. x and y are the negated camera position, so
	 * -x is the left screen edge in map pixels.
	 */
	private void drawLadders(Graphics2D g, int x, int y, int screenDimX, int screenDimY) {
		for (Ladder s : ladders) {
			double x1 = s.posX;
			double y1 = s.posY;

			int width = s.getImageWidth();
			int height = s.getImageHeight();
			if (x1 + width >= -x - ObjectNode.objectOffScreenMax) {
				if (x1 <= -x + screenDimX + ObjectNode.objectOffScreenMax) {
					if (y1 + height >= -y - ObjectNode.nextFloorOffset) {
						if (y1 <= -y + screenDimY + ObjectNode.nextFloorOffset) {
							s.draw(g, x, y);
						}
					}
				}
			}

		}
	}

	/**
	 * Computes the pixel range the client player can reach on the current floor. Scanning left
	 * from the player's module, it stops at a dead end marked left or at an active encounter the
	 * player is not left of; scanning right, at a dead end marked right or an active encounter the
	 * player is left of. With the player in module 3, no encounters in between, and a left dead
	 * end in module 1, deadEndLeft becomes 800.
	 */
	public void updateDeadEndLocations() {
		// Game type 0 keeps whatever bounds were set before.
		if (UniverseCreator.gameType == 0) {
			return;
		}
		int x = getClientPlayerModuleX();
		
		deadEndLeft = 0;
		deadEndRight = modules * 800;
		
		// During an encounter the range is exactly the player's module.
		if (encounterHappening) {
			deadEndLeft = x * 800;
			deadEndRight = (x+1) * 800;
		} else {
		
		// The left scan stops before module 0, whose left edge is already the default 0.
		for (int i = x; i > 0; i--) {
			if (deadEnds.containsKey(i + "x" + getClientPlayerModuleY())) {
				if (deadEnds.get(i + "x" + getClientPlayerModuleY()).left) {
					deadEndLeft = i * 800;
					break;
				}
			} 
			Encounter e = encountersActual[i][getClientPlayerModuleY()];
			if (e != null && e.active) {
				
				if (!e.playerOnLeft()) {
					deadEndLeft = i * 800;
					break;
				}
			}
		}
		for (int i = x; i < modules; i++) {
			if (deadEnds.containsKey(i + "x" + getClientPlayerModuleY())) {
				if (deadEnds.get(i + "x" + getClientPlayerModuleY()).right) {
					deadEndRight = (i+1) * 800;
					break;
				}
				
			} 
			Encounter e = encountersActual[i][getClientPlayerModuleY()];
			if (e != null && e.active) {
				
				if (e.playerOnLeft()) {
					deadEndRight = (i+1) * 800;
					break;
				}
				
			}
		}
		
		// When the player's own module holds an active encounter, one side is closed at that
		// module's edge, chosen by playerOnLeft. This runs only for module and floor numbers above
		// 0.
		if (x > 0) {
			if (getClientPlayerModuleY() > 0) {
				Encounter e = encountersActual[x][getClientPlayerModuleY()];
				if (e != null && e.active) {
					
					if (e.playerOnLeft()) {
						deadEndRight = (x+1) * 800;
					} else {
						deadEndLeft = x * 800;
					}
				}
			}
		}
		}
		
	}
	
	/**
	 * Turns each attribute of the object into a list entry. Only special3 is used, as the link
	 * name for linkList. The casts throw ClassCastException for an object that carries a light,
	 * gravity, water or hurt-water attribute without implementing the matching interface.
	 */
	private void addToLists(GameObject temp, String special1, String special2, String special3) {
		Attributes[] atts = temp.attribs;
		for (int i = 0; i < atts.length; i++) {
			if (atts[i] != null) {
				switch (Attributes.valueOf(atts[i].name())) {
					case linkList:
						addLink(temp.id, special3, temp.layer);
						break;
					case upActionList:
						upActionList.add(temp);
						break;
					case collidableList:
						addCollidableLink(temp.id, temp.layer);
						break;
					case lightSourceList:
						lightSourceList.add((LightSourceObject) temp);
						break;
					case gravFlipList:
						addGravFlipLink((GravFlipperInt) temp);
						break;
					case deathList:
						deathList.add(temp);
						break;
					case waterList:
						waterList.add((Water)temp);
						break;
					case hurtWater:
						hurtWaterList.add((HurtWater)temp);
						break;
					default:
						break;

				}
			}

		}
	}
	
	/**
	 * Delegates to the object node of the given layer.
	 */
	public void removeGlobalObject(int layer, String idIn) {
		objectList[layer].deleteGlobal(idIn);
	}
	
	public void removeCollision(Collision c) {
		binarySearchPartition.removeCollision(c);
	}
	
	public Bullet addBullet(boolean behind, int posX, int posY, Vector angle, int bulletMask, float damage, Bullet.BulletType bulletType, double distance) {
		
		System.out.println("CREATED A BULLET WITH BULLET TYPE");
		Thread.dumpStack();
		return null;
	}
	
	/**
	 * Creates the bullet and files it by depth: behind bullets are drawn on the layer before
	 * playerLayer, the others on playerLayer.
	 */
	public Bullet addBullet(boolean behind, int posX, int posY, Vector angle, int bulletMask, BulletDamagePackage damage, int bulletType, double distance) {
		
		Bullet b = new Bullet(posX, posY, angle, bulletMask, damage, bulletType, distance);
		if (behind) {
			bulletListBehind.add(b);
		} else {
			bulletListInFront.add(b);
		}
		return b;
	}

	public int getBonusPoints() {
		return bonusPoints;
	}

	/**
	 * Box form of the ladder-top platform test; the first platform containing the box returns
	 * true.
	 */
	public boolean checkLadderPlatforms(int x, int y, int w, int h) {
		for (Bounds b : platforms) {
			if (Bounds.checkWithin(b, x, y, w, h)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Point form of the ladder-top platform test.
	 */
	public boolean checkLadderPlatforms(int x, int y) {
		for (Bounds b : platforms) {
			if (Bounds.checkWithin(b, x, y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * During an encounter a box counts as blocked unless it lies inside the player's module, with
	 * strict left and top edges. In module 1 (x 800 to 1600) a box at x 800 is blocked, while the
	 * point form accepts x 800. Outside an encounter this test blocks nothing.
	 */
	public boolean encounterBorder(int x, int y, int w, int h) {
		if (encounterHappening) {
			int modX = getClientPlayerModuleX() * 800;
			int modY = getClientPlayerModuleY() * 480;
			if (x > modX && x + w <= modX + 800 && y > modY && y + h <= modY + 480) {

			} else {
				return true;
			}
		}
		return false;
	}

	public boolean encounterBorder(int x, int y) {
		if (encounterHappening) {
			int modX = getClientPlayerModuleX() * 800;
			int modY = getClientPlayerModuleY() * 480;
			if (x >= modX && x < modX + 800 && y >= modY && y < modY + 480) {

			} else {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Box collision test for enemies. In order it checks the encounter border, the static
	 * partition, enemy-only objects, collidable WelteVo, break bricks in the module of the box's
	 * corner, ladder platforms when asked, and collidable objects; the first hit returns true.
	 */
	public boolean checkCollForBadGuy(int x, int y, int w, int h, boolean checkLadderPlatforms) {
		if (encounterBorder(x, y, w, h)) {
			return true;
		}
		
		if (binarySearchPartition.collisionDetected(x, y, w, h)) {
			return true;
		} else {
			for (GameObject o : badGuyCollidableObjects) {
				if (o.checkCollision(x, y, w, h)) {
					return true;
				}
			}
			for (BadGuy b : collidableWelteVo) {
				if (b.checkWithin(x, y, w, h)) {
					return true;
				}
			}
			// convertXYToModule truncates toward zero, so x -5 still maps to module 0; the range
			// check skips anything beyond the module array.
			int mod = convertXYToModule(x, y);
			if (mod >= 0 && mod < collidableBreakBricks.length) {
				for (BadGuy b : collidableBreakBricks[mod]) {
					if (b.checkWithin(x, y, w, h)) {
						return true;
					}
				}
			}
			if (checkLadderPlatforms) {
				for (Bounds b : platforms) {
					if (Bounds.checkWithin(b, x, y, w, h)) {
						return true;
					}
				}
			}

			if (checkCollidableObjects(x, y, w, h)) {
				return true;
			}
		}

		return false;
	}

    /**
     * Point form of the enemy check with the same sources, except that collidable objects are
     * tested before the platforms.
     */
    public boolean checkCollForBadGuy(int x, int y, boolean checkLadderPlatforms) {
        if (encounterBorder(x, y)) {
            return true;
        }
        if (binarySearchPartition.collisionDetected(x, y)) {
            return true;
        }
        for (GameObject o : badGuyCollidableObjects) {
            if (o.checkCollision(x, y)) {
                return true;
            }
        }
        for (BadGuy b : collidableWelteVo) {
            if (b.checkWithin(x, y)) {
                return true;
            }
        }
        int mod = convertXYToModule(x, y);
        if (mod >= 0 && mod < collidableBreakBricks.length) {
            for (BadGuy b : collidableBreakBricks[mod]) {
                if (b.checkWithin(x, y)) {
                    return true;
                }
            }
        }
        if (checkCollidableObjects(x, y)) {
            return true;
        }
        if (checkLadderPlatforms) {
            for (Bounds b : platforms) {
                if (Bounds.checkWithin(b, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Like checkCollForBadGuy, but also tests the reflective collisions in badGuyCollisions.
     */
    public boolean checkCollForBadGuyExtra(int x, int y, int w, int h, boolean checkLadderPlatforms) {
        if (encounterBorder(x, y, w, h)) {
            return true;
        }
        if (binarySearchPartition.collisionDetected(x, y, w, h)) {
            return true;
        }
        for (GameObject o : badGuyCollidableObjects) {
            if (o.checkCollision(x, y, w, h)) {
                return true;
            }
        }
        for (Collision c : badGuyCollisions) {
            if (c.intersects(x, y, w, h)) {
                return true;
            }
        }
        for (BadGuy b : collidableWelteVo) {
            if (b.checkWithin(x, y, w, h)) {
                return true;
            }
        }
        int mod = convertXYToModule(x, y);
        if (mod >= 0 && mod < collidableBreakBricks.length) {
            for (BadGuy b : collidableBreakBricks[mod]) {
                if (b.checkWithin(x, y, w, h)) {
                    return true;
                }
            }
        }
        if (checkCollidableObjects(x, y, w, h)) {
            return true;
        }
        if (checkLadderPlatforms) {
            for (Bounds b : platforms) {
                if (Bounds.checkWithin(b, x, y, w, h)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * True when the point lies inside any reflective collision; chooseLadders uses it to skip side
     * filler tiles there.
     */
    public boolean ladderDontReplaceCheck(int x, int y) {
        for (Collision c : badGuyCollisions) {
            if (c.contains(x, y)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Point form of checkCollForBadGuyExtra.
     */
    public boolean checkCollForBadGuyExtra(int x, int y, boolean checkLadderPlatforms) {
        if (encounterBorder(x, y)) {
            return true;
        }
        if (binarySearchPartition.collisionDetected(x, y)) {
            return true;
        }
        for (GameObject o : badGuyCollidableObjects) {
            if (o.checkCollision(x, y)) {
                return true;
            }
        }
        for (Collision c : badGuyCollisions) {
            if (c.contains(x, y)) {
                return true;
            }
        }
        for (BadGuy b : collidableWelteVo) {
            if (b.checkWithin(x, y)) {
                return true;
            }
        }
        int mod = convertXYToModule(x, y);
        if (mod >= 0 && mod < collidableBreakBricks.length) {
            for (BadGuy b : collidableBreakBricks[mod]) {
                if (b.checkWithin(x, y)) {
                    return true;
                }
            }
        }
        if (checkCollidableObjects(x, y)) {
            return true;
        }
        if (checkLadderPlatforms) {
            for (Bounds b : platforms) {
                if (Bounds.checkWithin(b, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
    private void dust() {
        // Dust is stepped only at graphics level 1.
        if (GamePanel.graphicsLevel != 1) {
            return;
        }
        if (dust) {
            for (Dust d : dustList) {
                d.update(this);
            }

        }
    }
    /**
     * Fills dustList once, and only in a robot world, tagging each particle with the zone.
     */
    private void initializeDust() {
        if (dust) {
            if (isRobotWorld()) {
                if (dustList.isEmpty()) {
                    for (int i = 0; i < dustCount; i++) {
                        Dust d = new Dust();
                        d.setType(zone);
                        dustList.add(d);
                    }
                }
            }
        }
    }
    public void setStandardGameCamera() {
        camera = new StandardGameCamera(gp.myPlayer);
    }
    public void setDungeonCamera() {
        camera = new DungeonCamera(gp.myPlayer);
    }
    public void updateCamera() {
        // Moves the camera once per frame unless a menu or pause is active, then passes the
        // frame's movement to the dust and steps the scrolling graphics.
        if(GamePanel.menu || GamePanel.isPaused() || GamePanel.manualPaused){
            return;
        }
        // maps that fit on one screen are not scrolled
        if (dimX <= 800 && dimY <= 480) {
            // Maps that fit on one 800 by 480 screen stay at offset 0.
            drawingOffsetX = 0;
            drawingOffsetY = 0;
        } else {
            parallexX = drawingOffsetX;
            parallexY = drawingOffsetY;
            double pLexx = drawingOffsetX;
            camera.update(this);
            // If the offset goes from -100 to -104, the difference of 4 is added to plexx, which
            // drawLayers scales per layer for parallax.
            plexx += pLexx - drawingOffsetX;
        }
        // Afterwards parallexX holds the previous offset minus the new one, the same delta, which
        // each Dust uses to shift.
        parallexX -= drawingOffsetX;
        parallexY -= drawingOffsetY;
        for (Dust d : dustList) {
            d.update(parallexX, parallexY);
        }
        updateScrollingGFX();
    }
    /**
     * World 0 counts as the robot world.
     */
    private boolean isRobotWorld() {
        return worldN == 0;
    }
    /**
     * Forces are queued as events and applied when physicsUpdate runs, not at once.
     */
    public void addForce(GameObject addee, GameObject adder, boolean xOnly) {
        physicsUpdate.addEvent(new PhysicsAdder(addee, adder, xOnly));
    }
    public void addForce(double x, double y, GameObject adder, boolean xOnly) {
        physicsUpdate.addEvent(new PhysicsAdder(x, y, adder, xOnly));
    }
    /**
     * Chooses the Extra variant, which also tests reflective collisions, when checkExtra is set.
     */
    public boolean checkCollForBadGuy(int x, int y, int w, int h, boolean checkExtra, boolean checkLadderPlatforms) {
        if (checkExtra) {
            return checkCollForBadGuyExtra(x, y, w, h, checkLadderPlatforms);
        } else {
            return checkCollForBadGuy(x, y, w, h, checkLadderPlatforms);
        }
    }

    /**
     * Steps each shop item, then runs checkShopItems, whose result is not used here.
     */
    private void updateShopItems() {
        for (PowerUp s : shopItems) {
            s.update();
        }
        checkShopItems();
    }
    private void drawShopItems(Graphics2D g, int x, int y) {
        for (PowerUp s : shopItems) {
            // Items attached to the player are skipped here.
            if (s.isAttachedToPlayer()) {
                continue;
            }
            s.draw(g, x, y);
        }
    }
    /**
     * Inclusive on all edges: with the register at 247, 154 and a size of 56 by 40, x 303 is
     * inside and x 304 is not.
     */
    public boolean checkWithinRegister(double x, double y) {
        if (x < registerX) {
            return false;
        }
        if (x > registerX + registerW) {
            return false;
        }
        if (y < registerY) {
            return false;
        }
        if (y > registerY + registerH) {
            return false;
        }
        return true;
    }
    /**
     * Each purchase lowers canBuy. At zero, the player's held item is cleared if it is one of the
     * shop items and is the one being bought.
     */
    public void purchaseItem(Player p, PowerUp item) {
        canBuy--;
        if (canBuy == 0) {
            for (PowerUp s : shopItems) {
                if (p.shopItem == s && item == p.shopItem) {
                    p.shopItem = null;
                }
            }
        }
    }
    /**
     * Dice.roll(size) - 1 picks an index into the pool, and remove takes that item out, so it is
     * not offered twice before a refill.
     */
    private ItemActivator generateItemSlot1() {
        return itemSlot1.remove(Dice.roll(itemSlot1.size()) - 1);
    }
    private ItemActivator generateItemSlot2() {
        return itemSlot1.remove(Dice.roll(itemSlot1.size()) - 1);
    }
    private ItemActivator generateItemSlot3() {
        return itemSlot3.remove(Dice.roll(itemSlot3.size()) - 1);
    }
    /**
     * Refills the pools. Slot 1 gets five standard items, plus a JetPack when the player has no
     * jet hover; slot 3 gets only the weapons the player's gun lacks.
     */
    private void fillItemSlotsSinglePlayer() {
        //Slot1 items
        itemSlot1.clear();
        itemSlot1.add(new DamageUp());
        itemSlot1.add(new HeartUp());
        itemSlot1.add(new AngelsWings());
        itemSlot1.add(new WeaponLevelUp());
        itemSlot1.add(new Amulet());
        if (!GamePanel.getClientPlayer().jetHover) {
            itemSlot1.add(new JetPack());
        }
        itemSlot3.clear();
        if (!GamePanel.getClientPlayer().gun.hasLaserWhip()) {
            itemSlot3.add(new LaserWhip());
        }
        if (!GamePanel.getClientPlayer().gun.hasIceBlaster()) {
            itemSlot3.add(new IceBlaster());
        }
        if (!GamePanel.getClientPlayer().gun.hasSatelliteShotgun()) {
            itemSlot3.add(new SatelliteShotgun());
        }
    }
    /**
     * Draws the shopkeeper's lines centred at y 180 to 220 in 10 pixel steps.
     */
    public void drawShopText(Graphics2D dbg) {
        GamePanel.drawStringCentered(dbg, shopString, 180);
        GamePanel.drawStringCentered(dbg, "This is the shop.", 190);
        GamePanel.drawStringCentered(dbg, "This is where you get goodies", 200);
        GamePanel.drawStringCentered(dbg, "Now, go away.", 210);
        GamePanel.drawStringCentered(dbg, "Seriously, leave this place.", 220);
    }
    private void updatePitCheckers() {
        for (PitChecker p : pitCheckers) {
            p.update();
        }
    }
    /**
     * Only the encounter in the client player's module gets update; every other placed encounter
     * gets getPlayerChanged with the player.
     */
    private void updateEncounters() {
        int x = getClientPlayerModuleX();
        int y = getClientPlayerModuleY();
        for (int j = 0; j < floorsNum; j++) {
            for (int i = 0; i < modules; i++) {
                if (encountersActual[i][j] == null) {
                    continue;
                }
                if (i == x && j == y) {
                    encountersActual[x][y].update(GamePanel.getClientPlayer(), x, y);
                } else {
                    encountersActual[i][j].getPlayerChanged(GamePanel.getClientPlayer());
                }
            }
        }
    }
    /**
     * With badguy set, only living bad guys on every layer are tested and terrain is ignored;
     * otherwise only checkBoundForCollision's terrain and object tests run.
     */
    public boolean checkBoundForCollisionPlusBadGuy(double x, double y, boolean badguy) {
        if (badguy) {
            for (int i = 0; i < layers; i++) {
                if (objectList[i] == null) {
                    continue;
                }
                BadGuy g;
                for (Iterator iter = objectList[i].welteVo.values().iterator(); iter.hasNext();) {
                    g = (BadGuy) iter.next();
                    if (!g.isDead() && g.checkWithin(x, y)) {
                        return true;
                    }
                }
            }
        } else {
            if (checkBoundForCollision((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Turns every bullet off before emptying both lists.
     */
    public void clearBullets() {
        for (Bullet b : bulletListBehind) {
            b.turnOff();
        }
        for (Bullet b : bulletListInFront) {
            b.turnOff();
        }
        bulletListBehind.clear();
        bulletListInFront.clear();
    }
    /**
     * Hits each active bad guy whose centre is within about 444 pixels of the player horizontally;
     * vertical distance is ignored. Layer 3's collectable list is passed along with each hit.
     */
    public void hurtAllWelteVo(Player p, int dam) {
        for (int i = 0; i < layers; i++) {
            if (objectList[i] == null) {
                continue;
            }
            for (BadGuy g : objectList[i].welteVo.values()) {
                if (!g.isActive()) {
                    continue;
                }
                double xDist = g.getCenterX() - p.getCenterX();
                if (Math.abs(xDist) < 444.44444444444446) {
                    g.takeHit(p, dam, objectList[3].collectableList, false, true, true);
                }
            }
        }
    }
    /**
     * Collectables live on object layer 3.
     */
    public ArrayList<Collectable> getCollectableList() {
        return objectList[3].collectableList;
    }

    /**
     * Handles the numeric commands of the AutomationHandler interface: tints, fades of 150, 220 or
     * 400, turning the camera off or switching to a dungeon camera, title wording, and
     * checkpoints. Unknown codes are reported together with the map location.
     */
    public void processCommand(int c) {
        switch (c) {
            case 7:
                gp.setTint(Color.white);
                break;
            case 8:
                gp.setTint(Color.black);
                break;
            case 9:
                gp.clearTint();
                break;
            case 10:
                gp.setFadeIn(150);
                break;
            case 11:
                gp.setFadeOut(150);
                break;
            case 14:
                gp.setFadeIn(220);
                break;
            case 15:
                gp.setFadeOut(220);
                break;
            case 17:
                gp.setFadeIn(400);
                break;
            case 20:
                camera.turnOff();
                break;
            case 21:
                camera = new DungeonCamera(gp.myPlayer);
                break;
            case 22:
                GamePanel.titles.add(new Wording((short)1, 188, 62));
                break;
            case 23:
                GamePanel.titles.clear();
                break;
            case 27:
                GamePanel.createCheckpoint();
                break;
            default:
                System.out.println("Control command ("+c+")not recognized in map "+getLocation());
        }
    }
    /**
     * Updates every state, then removes the inactive ones, which are collected during the walk and
     * taken out after it.
     */
    public void processControlState() {
        for (AutomationState s : controlStates) {
            s.update();
            if (!s.active()) {
                controlStateRemoveList.add(s);
            }
        }
        for (AutomationState s : controlStateRemoveList) {
            controlStates.remove(s);
        }
        controlStateRemoveList.clear();
    }
    public void addState(AutomationState s) {
        controlStates.add(s);
    }
    /**
     * Rebuilds the camera first; on a map larger than one screen it then centres the camera on cl
     * and updates the map offset at once.
     */
    public void resetCamera(CameraFollowable cl) {
        setCamera();
        if (dimX <= 800 && dimY <= 480) {
            return;
        }
        camera.setCameraPosition(cl.getCenterX(), cl.getCenterY());
        camera.updateMapOffset(this);
    }
    /**
     * The new panning camera starts from where the old camera was.
     */
    public void setPanningCamera(int x, int y, double targetx, double targety, double velx, double vely) {
        double cameraPositionX = camera.getPositionX();
        double cameraPositionY = camera.getPositionY();
        camera = new PanningCamera(x, y, targetx, targety, velx, vely);
        camera.setCameraPosition(cameraPositionX, cameraPositionY);
    }
    /**
     * The camera position is the negated drawing offset.
     */
    public double getCameraX() {
        return -drawingOffsetX;
    }
    public double getCameraY() {
        return -drawingOffsetY;
    }
    /**
     * Tries the layers in order and stops after the first one that removes the tile.
     */
    public void removeTile(TileData d) {
        for (int i = 0; i < layers; i++) {
            if (tileLayers[i] == null) {
                continue;
            }
            if (tileLayers[i].removeTile(d)) {
                break;
            }
        }
    }
    /**
     * Same as removeTile(TileData), but by id.
     */
    public void removeTile(String objID) {
        for (int i = 0; i < layers; i++) {
            if (tileLayers[i] == null) {
                continue;
            }
            if (tileLayers[i].removeTile(objID)) {
                break;
            }
        }
        System.out.println("removing " + objID);
    }
    /**
     * Tests the static partition only, ignoring encounters, objects and enemies; chooseLadders
     * uses it to probe for walls.
     */
    public boolean checkBoundForCollision_CollisionsOnly(int x, int y) {
        if (binarySearchPartition.collisionDetected(x, y)) {
            return true;
        }
        return false;
    }
    /**
     * Box test for the player: encounter border, partition, collidable objects, collidable
     * WelteVo, then the break bricks of the corner's module. The doubles are truncated to int.
     */
    public boolean checkBoundForCollision(double x, double y, double w, double h) {
        if (encounterBorder((int) x, (int) y, (int) w, (int) h)) {
            return true;
        }
        if (binarySearchPartition.collisionDetected((int) x, (int) y, (int) w, (int) h)) {
            return true;
        }
        if (checkCollidableObjects(x, y, w, h)) {
            return true;
        }
        for (BadGuy b : collidableWelteVo) {
            if (b.checkWithin(x, y, w, h)) {
                return true;
            }
        }
        int mod = convertXYToModule(x, y);
        if (mod >= 0 && mod < collidableBreakBricks.length) {
            for (BadGuy b : collidableBreakBricks[mod]) {
                if (b.checkWithin(x, y, w, h)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Reads the whole map file for "dim" tokens into tempDimX and tempDimY only; the last pair
     * found wins, and errors are logged rather than thrown.
     */
    public void getDimension() {
        Scanner sc;
        try {
            sc = new Scanner(GamePanel.getMapFile(mapLocX + " " + mapLocY));

            while (sc.hasNext()) {
                disposable = sc.next();
                if (disposable.equals("dim")) {
                    tempDimX = sc.nextInt();
                    tempDimY = sc.nextInt();
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(Map.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
    }
    public void unloadMap() {
    }
	
	
	/**
	 * Each line of the map file starts with a keyword that picks a branch; the branch reads its
	 * fields and then discards the rest of the line with nextLine. Any exception stops reading for
	 * the rest of the file and is printed.
	 */
	public void loadMap()			//create the map off the file of current position.
	{
		try
		{
			// Cleared first so that loading again does not duplicate the tag entries.
			taggedTiles.clear();
			taggedObjects.clear();
			taggedCollisions.clear();
			
			
			float tempAngle = 0;
			
			boolean angled = false;
			
			Scanner sc = new Scanner(GamePanel.getMapFile(mapLocX+" "+mapLocY));
			
			while(sc.hasNextLine())
			{
				grabPointX = 0;
				grabPointY = 0;
				
				tempAngle = 0;
				angled = false;
				
				// Keyword token. An unmatched keyword reads nothing further, so the loop's next
				// token comes from the same line.
				disposable = sc.next();		//first call is a control state. Mob time, tile time, etc...
				
				isGlobal = false;
				
				// Tags collected on this line go into tagArray and are consumed by this line's
				// branch.
				tagArray.clear();		//All cycles have this garbage int hand.
				
				if (disposable.equals("mg"))
				{
					currentLayer = sc.nextInt();
										
					currentImage = sc.next();
					
					if (GamePanel.bufferedImages.containsKey(currentImage))
					{
					sc.nextInt();
					sc.nextInt();
					
					BufferedImage img = GamePanel.bufferedImages.get(currentImage);
					
					angled = false;
					
					id = sc.next();		//to get rid of trailing whitespace
					
					if (tileLayers[currentLayer] == null)
					{
					}
					}
				}
				else if (disposable.equals("m"))
				{
					// "m" lines place a tile: layer, a walkable token, the image name, an optional
					// boolean, an optional "!T count tags" group, x, y and id.
					currentLayer = sc.nextInt();
					
					disposable = sc.next();		//we need a throwaway variable here for isWalkable
					
					currentImage = sc.next();
					
					// A name whose fifth-last character is '#' carries a rotation in its last four
					// characters, so "wall.gif#90.0" gives 90. The rotated copy is registered once
					// under the full name, rotated by the negated angle.
					if (currentImage.charAt(currentImage.length()-5) == '#')
					{
						tempAngle = Float.parseFloat(currentImage.substring(currentImage.length()-4));
						
						if (!GamePanel.rotatedImages.containsKey(currentImage))
						{
							GamePanel.addRotatedTile(currentImage.substring(0, currentImage.length()-5), currentImage, -tempAngle);
						}
						angled = true;
					}
					
					//parsing is dumb...
					if (sc.hasNextBoolean())
					{
						sc.nextBoolean();		//remove extra whitespace. AKA the isGlobal parameter.
					}
					
					// Tags come before the position, so this token is either "!T" or the x
					// coordinate.
					String nextGuy = sc.next();
					
					if (nextGuy.equals("!T"))		//tags!
					{
						int tagCount = sc.nextInt();
						
						for (;tagCount > 0; --tagCount)		//put the tags up
						{
							tagArray.add(sc.next());
						}
						
						nextGuy = sc.next(); 		//We have tricked sc.nextInt()!
					}
										
					int posx = Integer.parseInt(nextGuy);
					int posy = sc.nextInt();
					
					//rotated images differ in size, so shift them to keep the original tile's center.
					
					if (tempAngle != 0)
					{
						// A rotated image has a different size, so the position shifts by half the
						// difference to keep the centre: a 16 by 16 tile whose rotated copy is 22
						// by 22 moves by -3 on each axis.
						BufferedImage i = GamePanel.bufferedImages.get(currentImage.substring(0,currentImage.length()-5));
						BufferedImage j = GamePanel.rotatedImages.get(currentImage);
						
						posx = posx + (i.getWidth()-j.getWidth())/2;
						posy = posy + (i.getHeight()-j.getHeight())/2;
					}
					
					id = sc.next();		//to get rid of trailing whitespace
					
					BufferedImage img = GamePanel.bufferedImages.get(currentImage);		//used for width/height grabbing later.
					
					if (tempAngle != 0)
					{
						img = GamePanel.rotatedImages.get(currentImage);
					}
					
					// The first tile on a layer becomes the root of that layer's tile node.
					if (tileLayers[currentLayer] == null)
					{
						TileData d = new TileData(currentImage, posx, posy, img.getWidth(), img.getHeight());
						
						processTileTags(d, tagArray);
						
						if (tempAngle != 0)
						{
							d.angled = true;
							d.angle = tempAngle;
						}
						
						tileLayers[currentLayer] = new TileNode(id, d);
					}
					else
					{
						TileData d = new TileData(currentImage, posx, posy, img.getWidth(), img.getHeight());
						processTileTags(d, tagArray);
						
						if (tempAngle != 0)
						{
							d.angled = true;
							d.angle = tempAngle;
						}
						
						tileLayers[currentLayer].insert(id, d);
					}
					
					sc.nextLine();
				}
				else if (disposable.equals("o"))
				{
					// "o" lines place an entity: layer, obstacle flag "1", entity name, optional
					// "!T" tags and then an optional "!G gx gy" in that order, the image or
					// "default", an optional global boolean, x, y, id, and up to four ignored
					// booleans.
					currentLayer = sc.nextInt();
					disposable = sc.next();			//remove trailing whitespace
					
					boolean obstac = false;
					
					if (disposable.equals("1"))
					{
						obstac = true;
					}
					
					name = sc.next();
					
					image = sc.next();
					
					if (image.equals("!T"))		//tags!
					{
						int tagCount = sc.nextInt();
						
						for (;tagCount > 0; --tagCount)		//put the tags up
						{
							tagArray.add(sc.next());
						}
						
						image = sc.next(); 		//We have tricked sc.nextInt()!
					}
					
					if (image.equals("!G"))		//grab point
					{
						grabPointX = sc.nextInt();
						grabPointY = sc.nextInt();
						image = sc.next();
					}
					
					// "default" means no alternate image.
					if (image.equals("default"))
					{
						image = "";
					}
					
					
					if (sc.hasNextBoolean())
					{
						isGlobal = sc.nextBoolean();
					}
						
					objX = sc.nextInt();
					objY = sc.nextInt();
					
					id = sc.next();		//to get rid of trailing whitespace
					
					if (sc.hasNextBoolean())
					{
						sc.nextBoolean();
					}
					if (sc.hasNextBoolean())
					{
						sc.nextBoolean();
					}
					if (sc.hasNextBoolean())
					{
						sc.nextBoolean();
					}
					if (sc.hasNextBoolean())
					{
						sc.nextBoolean();
					}
					
					
					// insertEntity returns a GameObject, a BadGuy or null. A null result is not
					// added to any layer, though the entity may still have been filed elsewhere,
					// as ladders, ore, scrolling graphics and encounters are.
					if (objectList[currentLayer] == null)
					{
						// The part of the name after its last underscore gives plant shooters
						// their direction.
						Object o = insertEntity(name, getSuffix(name), obstac, image, objX, objY, id, currentLayer, spec1, spec2, spec3, switchState);
						
						if (o != null)
						{
						if (o instanceof GameObject)
						{
							objectList[currentLayer] = new ObjectNode(id, (GameObject)o);
						}
						else if (o instanceof BadGuy)
						{
							objectList[currentLayer] = new ObjectNode();
							objectList[currentLayer].insert(id, (BadGuy)o);
						}
						}
					}
					else
					{
						Object o = insertEntity(name, getSuffix(name), obstac, image, objX, objY, id, currentLayer, spec1, spec2, spec3, switchState);
						
						if (o != null)
						{
							if (o instanceof GameObject)
							{
								objectList[currentLayer].insert(id, (GameObject)o);
							}
							else if (o instanceof BadGuy)
							{
								objectList[currentLayer].insert(id, (BadGuy)o);
							}
						}
					}
					
					sc.nextLine();
				}
				else if (disposable.equals("bg"))
				{
					try
					{
						// Two optional numbers before the background name are skipped. If the
						// lookup gives null, drawLayers fills the screen with black.
						if (sc.hasNextDouble())
						{
						sc.nextDouble();
						sc.nextDouble();
						}
						String t = sc.next();
						background = GamePanel.backgrounds.get(t);
						if (t.equals("shop.gif"))
						{
							shop = true;
						}
					}
					catch (Exception ex)
					{
						System.out.println(ex + "@map.loadmap.bg ");
						ex.printStackTrace();
					}
					sc.nextLine();
				}
				else if (disposable.equals("diff"))
				{
					difficulty = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("floor"))
				{
					levelNumber = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("unique"))
				{
					uniqueType = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("modules"))
				{
					modules = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("roboMBS"))			//starting position
				{
					roboMiniBossStart = sc.nextInt();
					roboMiniBossFloor = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("roboMBE"))			//ending position
				{
					roboMiniBossEnd = sc.nextInt();
					roboMiniBossFloor = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("module"))
				{
					moduleX = sc.nextInt();
					moduleY = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("deadend"))
				{
					// Only the first character counts: 'l' closes the left side, 'r' the right,
					// and 'v' both; any other letter records an entry with neither side set.
					char deadend = sc.next().charAt(0);
					deadEnds.put(moduleX+"x"+moduleY, new DeadEnd());
					if (deadend == 'l') 
					{
						deadEnds.get(moduleX+"x"+moduleY).left = true;
					}
					else if (deadend == 'r')
					{
						deadEnds.get(moduleX+"x"+moduleY).right = true;
					}
					else if (deadend == 'v')		//non-specific: both sides.
					{
						deadEnds.get(moduleX+"x"+moduleY).left = true;
						deadEnds.get(moduleX+"x"+moduleY).right = true;
					}
					sc.nextLine();
				}
				else if (disposable.equals("lay"))
				{
					// Changes the static layer count for every map and rebuilds both layer arrays,
					// discarding the tiles and objects read earlier, so a "lay" line must precede
					// them. One parallax factor is read per layer.
					layers = sc.nextInt();
					playerLayer = sc.nextInt();
					
					for (int i = 0; i < layers; i++)
					{
						parallaxing.put(i, sc.nextFloat());
					}
					
					initLayers();
					sc.nextLine();
				}
				
				else if (disposable.equals("cb"))			//collision bounds
				{
					// "cb" lines: a reflect flag of 1 or 0, optional tags, then x, y, width and
					// height.
					boolean tempy = false;
					if (sc.nextInt() == 1)
					{
						tempy = true;
					}
					
					String nextGuy = sc.next();
					
					if (nextGuy.equals("!T"))		//tags!
					{
						int tagCount = sc.nextInt();
						
						for (;tagCount > 0; --tagCount)		//put the tags up
						{
							tagArray.add(sc.next());
						}
						
						nextGuy = sc.next(); 		//We have tricked sc.nextInt()!
					}
					
					// Arguments are evaluated left to right, so the three nextInt calls read y,
					// width and height in that order.
					Collision c = setCollisionBounds(tempy, Integer.parseInt(nextGuy), sc.nextInt(), sc.nextInt(), sc.nextInt());
					processCollisionTags(c, tagArray);
					sc.nextLine();
				}
				else if (disposable.equals("cv"))
				{
					// "cv" lines: a reflect flag, optional tags, a point count, then that many x y
					// pairs.
					boolean tempy = false;
					if (sc.nextInt() == 1)
					{
						tempy = true;
					}
					
					String nextGuy = sc.next();
					
					if (nextGuy.equals("!T"))		//tags!
					{
						int tagCount = sc.nextInt();
						
						for (;tagCount > 0; --tagCount)		//put the tags up
						{
							tagArray.add(sc.next());
						}
						
						nextGuy = sc.next(); 		//We have tricked sc.nextInt()!
					}
					
					int pointC = Integer.parseInt(nextGuy);
					
					Polygon g = new Polygon();
					
					for (int i = 0; i < pointC; ++i)
					{
						g.addPoint(sc.nextInt(), sc.nextInt());
					}
					
					Collision c = setCollisionBounds(tempy, pointC, g);
					processCollisionTags(c, tagArray);
										
					sc.nextLine();
				}
				else if (disposable.equals("wind"))
				{
					windAngle = sc.nextDouble();
					windSpeed = sc.nextDouble()/25;
					sc.nextLine();
				}
				else if (disposable.equals("partOf"))
				{
					partOf = true;
					partOfX = sc.nextInt();
					partOfY = sc.nextInt();
					jumpWidth = sc.nextInt();
					jumpHeight = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("day"))
				{
					String t = sc.next();
					if (t.equals("true"))
					{
						day = true;
					}
					else
					{
						day = false;
					}
					sc.nextLine();
				}
				else if (disposable.equals("darkness"))
				{
					darkness = sc.next();
					sc.nextLine();
				}
				else if (disposable.equals("dim"))
				{
					// Sizes the collision partition and the overworld grids. tile_world entries
					// must come after this line, since entries outside the current grid are
					// skipped.
					dimX = sc.nextInt();
					dimY = sc.nextInt();	
					binarySearchPartition.createTree(dimX, dimY);
					setOverworldArrays();	
					sc.nextLine();
				}
				else if (disposable.equals("door"))
				{
					doorOnLeft = sc.nextBoolean();
					sc.nextLine();
				}
				else if (disposable.equals("world"))
				{
					worldN = sc.nextInt();	
					sc.nextLine();
				}
				else if (disposable.equals("zone"))
				{
					zone = sc.nextInt();	
					sc.nextLine();
				}
				else if (disposable.equals("floors"))
				{
					floorsNum = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("overworld"))
				{
					overworld = true;
					sc.nextLine();
				}
				else if (disposable.equals("ent"))			//entrance level
				{
					entranceLevel = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("exit"))			//exit level
				{
					exitLevel = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("shop"))
				{
					shop = true;
					sc.nextLine();
				}
				else if (disposable.equals("seed"))
				{
					seed = sc.nextLong();
					sc.nextLine();
				}
				else if (disposable.equals("floorLocation"))
				{
					floorX = sc.nextInt();
					floorY = sc.nextInt();
					
					sc.nextLine();
				}
				else if (disposable.equals("boss"))
				{
					boss = sc.nextInt();
					sc.nextLine();
				}
			}		
			sc.close();
		}
		catch(Exception ex)
		{
			System.out.println("ERROR LOADING MAP @ "+mapLocX+" "+mapLocY);
			ex.printStackTrace();
		}
				
	}
	
	/**
	 * Runs MapPopulator with a fresh random seed, then restores Dice's previous seed so that the
	 * game's other rolls continue as before. The enemy count is the change in the static total.
	 */
	public void populateMap()
	{
		int before = totalNumWelteVo;
		
		//grab seed...replace after
		
		long l = Dice.getSeed();
		
		Dice.setSeed((long) (Math.random()*Long.MAX_VALUE));
				
		//load in the weltevo and the powerups.
		MapPopulator.populateThis(this, objectList, spawners, mapLocX, mapLocY, difficulty, gp);
		
		Dice.setSeed(l);
		
		numWelteVo = totalNumWelteVo - before;
		System.out.println("Number of WelteVo: "+numWelteVo);
	}
	
	/**
	 * Runs "x_y.ms" if present, then "x_y_0.ms", "x_y_1.ms" and so on until a number is missing.
	 * It then builds a special map when GamePanel.specialMaps has one for this location, and runs
	 * the control states once.
	 */
	public void loadScripts()
	{
		if (GamePanel.scripts.containsKey(mapLocX+"_"+mapLocY+".ms"))
		{
			ScriptReader.readScript(mapLocX+"_"+mapLocY+".ms", this);
		}
		
		for (int i = 0; GamePanel.scripts.containsKey(mapLocX+"_"+mapLocY+"_"+i+".ms"); ++i)
		{
			ScriptReader.readScript(mapLocX+"_"+mapLocY+"_"+i+".ms", this);
		}
		
		if (GamePanel.specialMaps.containsKey(mapLocX+" "+mapLocY+" 0"+".map"))
		{
			specialMap = new SpecialMap(GamePanel.specialMaps.get(mapLocX+" "+mapLocY+" "+SpecialMap.START+".map"), this);
		}
		
		processControlState();
	}
	
	/**
	 * Fades out the faders the player is inside and fades the rest back in. A fader first seen
	 * inside starts at 1.0 and then drops by fadeOutValue per call, down to minFadeValue; faders
	 * the player has left rise by fadeInValue, up to 1.0. Each fader's alpha is copied to every
	 * tile tagged with its name.
	 */
	private void updateFaders()
	{
		faders.clear();
		
		// faders is replaced with the fader names that faderBSP reports at the player's centre.
		faders = faderBSP.collisionDetectedFader((int)GamePanel.getClientPlayer().getCenterX(), (int)GamePanel.getClientPlayer().getCenterY(), new HashSet<String>());
		
		// Starts from every fader seen so far; removing the ones containing the player leaves
		// those to fade back in.
		fadersTotal = new HashSet<String>();
		fadersTotal.addAll(faderAlphas.keySet());
		
		//remove all faders in newFaderState. Take out of the TotalState set. Repopulate newFaderState. 
		
		for (String s: faders)
		{
			fadersTotal.remove(s);
							
			float alpha = 1.0f;
			
			if (faderAlphas.containsKey(s))
			{
				alpha = faderAlphas.get(s);
				alpha = alpha - StaticValues.fadeOutValue;
				if (alpha < StaticValues.minFadeValue)
				{
					alpha = StaticValues.minFadeValue;
				}
				faderAlphas.put(s, alpha);
			}
			else
			{
				faderAlphas.put(s, alpha);
			}
			if (taggedTiles.containsKey(s))
			{
				for (TileData d: taggedTiles.get(s))
				{
					faderTiles.put(d, alpha);
				}
			}
		}
		
		//What's left in the total is out of the fading area. Fade them in!
		for (String s: fadersTotal)
		{
			float alpha = 1.0f;
			if (faderAlphas.containsKey(s))
			{
				alpha = faderAlphas.get(s);
				alpha += StaticValues.fadeInValue;
				if (alpha > 1.0f)
				{
					alpha = 1.0f;
				}
				faderAlphas.put(s, alpha);
			}
					
			if (taggedTiles.containsKey(s))
			{
				for (TileData d: taggedTiles.get(s))
				{
					faderTiles.put(d, alpha);
				}
			}
		}
	}
	
	public void update()
	{
		
		// Per-frame step. Ore, hit stats, dust, control states and events run on every screen;
		// teams, object layers and the AI player run only on the GAME screen. Then one
		// notification is handled and both bullet lists are processed.
		for (Ore o: this.allOre)
		{
			o.update();
		}
		
		for (HitStat h: hitStats)
		{
			h.update();
		}
		
		
		if (dust) dust();
		
		processControlState();
		
		//executes the portion of the event loop that is pertinent. Only the next command is executed.
		events.update();

		//unowned buildings update; ones that got a team are dropped from the list.
		for (GeneralBuilding b: unownedBuildings)
		{
			// Buildings that gained a team are collected and removed after the loop, since
			// removing during a for-each loop would throw ConcurrentModificationException.
			if (b.team == null)
			{
				b.update();
			}
			else
			{
				toRemove.add(b);
			}
		}
		
		for (Object b: toRemove)
		{
			unownedBuildings.remove((GeneralBuilding)b);
		}
		
		toRemove.clear();
		
		if (GamePanel.screen == GamePanel.GAME)
		{
			alliedCollective.update();
			rebelScum.update();
			
			for (int i = 0; i < layers; ++i)
			{
				objectList[i].update();
			}
			
			//ai player update...
			GamePanel.aiPlayer.think();
		}
		
		if (notifications.hasNotification())
		{
			// A message such as "delete-3-DD11" deletes id DD11 from object layer 3.
			String temp = notifications.getNotification();
			//delete-layer-id	type delete
			
			String[] temp2 = temp.split("-");
			
			if(temp2[0].equals("delete"))
			{
				if (temp2.length > 2 && temp2[1] != null && temp2[2] != null)
				objectList[Integer.parseInt(temp2[1])].delete(temp2[2]);
				else System.out.println("ERROR in map->update... incorrect parameters from notification");
			}
		}
		
		//bullet update
		updateBullets(bulletListBehind);
		updateBullets(bulletListInFront);
		
		if (!overworld)
		{
		}
	}
	
	/**
	 * Loops through and updates every ScrollingGFX that may have spawned on the map
	 */
	private void updateScrollingGFX() {
		for(int i = 0; i < scrollingGFXList.length; i++){
			if(scrollingGFXList[i] != null){
				for(ScrollingGFX s : scrollingGFXList[i]){
					s.update();
				}
			}
		}
	}
	/**
	 * Method updates what floor and module of the map ClientPlayer's Player's are on for minimap display. 
	 */
	private void updateModuleInfo() {
		// The floor is clamped to the floors of the map; with 2 floors, a centre y of 1000 gives
		// 2, which is clamped to 1.
		int yNext = (int) GamePanel.getClientPlayer().getCenterY()/480;
		if(yNext < 0)
			yNext = 0;
		if(yNext > floorsNum - 1)
			yNext = floorsNum - 1;
		if(yNext != clientPlayerOnFloor) {
		}
		clientPlayerOnFloor = yNext;
		// The module is not clamped, and the minimap is updated only while no screen transition
		// runs.
		clientPlayerOnModule = (int) GamePanel.getClientPlayer().getCenterX() / 800;
		if(!GamePanel.isScreenTransitionHappening())
			MiniMap.explore(levelNumber,MiniMap.MINIMAP_PADDING, clientPlayerOnModule, clientPlayerOnFloor);
	}
	
	public void physicsUpdate(){
		physicsUpdate.update();
	}
	/**
	 * Processes one list of bullets. A bullet whose mask differs from the human team's attacks the
	 * human team; one matching the human mask attacks the AI team, unless it also matches the AI
	 * mask, in which case it is skipped. Units and then buildings within range bulletSpeed * 2 of
	 * its centre are tested with its current and last positions, and the first hit takes the
	 * damage for its classification and ends the bullet.
	 */
	public void updateBullets(ArrayList<Bullet> bulletList){
		
		for(Bullet b : bulletList){
			if(b.isActive()){
			 toAttack = null;
				if(b.getBulletMask() != GamePanel.humanPlayer.team.bulletMask){
					toAttack = GamePanel.humanPlayer.team;
				}
				else if (b.getBulletMask() == GamePanel.aiPlayer.team.bulletMask){
					continue;
				}
				else toAttack = GamePanel.aiPlayer.team;
				
				bulletUnitsToProcess = toAttack.unitsBins.getUnitsInRange(b.getCenterX(), b.getCenterY(), b.bulletSpeed*2);
				for(GeneralUnitDistancePackage unitDist : bulletUnitsToProcess){
					if(unitDist.unit.isActive() && unitDist.unit.checkHit(b, b.posX, b.posY, b.lastPosX, b.lastPosY, b.width, b.height)){
						unitDist.unit.takeHit(null, b.damage.damages.get(unitDist.unit.classification), objectList[3].collectableList, false, true,true);
						b.kill(true);
						b.turnOff();
						break;
					}
				}
			}
			if(b.isActive()){
				bulletUnitsToProcess = toAttack.buildingsBins.getUnitsInRange(b.getCenterX(), b.getCenterY(), b.bulletSpeed*2);
				for(GeneralUnitDistancePackage unitDist : bulletUnitsToProcess){
					if(unitDist.unit.isActive() && unitDist.unit.checkHit(b, b.posX, b.posY, b.lastPosX, b.lastPosY, b.width, b.height)){
						unitDist.unit.takeHit(null, b.damage.damages.get(unitDist.unit.classification), objectList[3].collectableList, false, true,true);
						b.kill(true);
						b.turnOff();
						break;
					}
				}
			}
			
			
			
			// Bullets still alive then test terrain. Inactive bullets are queued and removed after
			// the loop, and every bullet reaching this point is updated once.
			if(b.isActive())
				b.checkCollisions();			
			if(!b.isActive())		
				toRemove.add(b);
			b.update();
		}
		for(Object b : toRemove){
			bulletList.remove((Bullet)b);
			b = null;
		}
		
		toRemove.clear();
	}

	/**
	 * Method used to draw this map in its entirety, regardless of how much room should be displayed on a single screen.
	 * @param g Graphics object to be drawn on.
	 * @param dimX The boundary that determines how far to the right this map should be drawn horizontally.
	 * @param dimY The boundary that determines how far down this map should be drawn vertically.
	 * @param offY The minimum Y value this map should be drawn at, and effectively what translates 0,0 on this map's coordinate grid.
	 */
	public void drawComplete(Graphics2D g, int dimX, int dimY, int offY) {
		// Unlike drawLayers, draws the whole map at once without parallax, culled to dimX by dimY
		// below offY.
		if (background == null) {
			g.setColor(Color.black);
			g.fillRect(0,offY,dimX,dimY);
		}
		else if (background.getWidth(null) == 1 & background.getHeight(null) == 1) {
			int c = background.getRGB(0, 0);
			g.setColor(new Color((c & 0xff0000) >> 16, (c & 0xff00)>>8 , (c & 0xff)));
			g.fillRect(0, offY, dimX, dimY);
		}
		else {
			g.drawImage(background, 0, offY, null);
			imgLoopX = background.getWidth(null);
			imgLoopY = background.getHeight(null);
			// Larger backgrounds are tiled from 0 across the whole area in steps of the image
			// size.
			for (int i = 0; i < dimX; i += imgLoopX)
				for (int j = 0; j < dimY; j += imgLoopY)
					g.drawImage(background, i, j + offY, null);
		}
		//Draws all layed objects in the level.
		for (int i = 0; i < layers; i++) {
			//Draws all Non-Null tile nodes in the work in progress map.
			if (tileLayers[i] != null) tileLayers[i].drawNonDark(g, GamePanel.bufferedImages, 0 + gp.translateX, offY + gp.translateY, dimX, dimY + offY); 
			//Draws all tiles in the obstracle tree. (Things you can collide and interact with)
			if (objectList[i] != null) 
				objectList[i].draw(g, 0 + gp.translateX, offY + gp.translateY, dimX, dimY + offY, 0, dimX);
			//Scrolling graphics and ladders.
			if (i == 1) {
				// At graphics level 1 every scrolling graphics layer is drawn; otherwise only
				// necessaryScrollGFXLayer is.
				if(GamePanel.graphicsLevel == 1){
					for(int si = 0; si < scrollingGFXList.length; si++){
						if(scrollingGFXList[si] != null){
							for(ScrollingGFX s : scrollingGFXList[si]){
								s.draw(g, gp.translateX, offY + gp.translateY);
							}
						}
					}
				}
				else{
					int si = this.necessaryScrollGFXLayer;
					if(scrollingGFXList[si] != null){
						for(ScrollingGFX s : scrollingGFXList[si]){
							s.draw(g, gp.translateX, offY + gp.translateY);
						}
					}
				}
				for (Ladder l : ladders) {
					l.draw(g, 0 + gp.translateX, offY + gp.translateY);
				}
			}
			
			
			
			//Draws every player on this layer.
			for (int p = GamePanel.players.length-1; p >= 0; p--) {
				if (GamePanel.players[p] != null) {
					if (i == GamePanel.players[p].layer) {
						GamePanel.players[p].draw(g, (int)(drawingOffsetX) + gp.translateX, (int)(drawingOffsetY) + gp.translateY);
					}
				}
			}

		}
		// Debug overlay: the partition in red, fader regions in amber and ladder platforms in
		// orange.
		if (DebuggerClass.debugObstacles) {
			g.setColor(Color.red);
			binarySearchPartition.drawCollisions(g, gp,(int)(drawingOffsetX),(int)(drawingOffsetY));
			g.setColor(new Color(220, 160, 0));
			faderBSP.drawCollisions(g, gp,(int)(drawingOffsetX),(int)(drawingOffsetY));
			g.setColor(Color.orange);
			for (Bounds b : platforms) {
				g.drawRect(b.offX + ((int)(drawingOffsetX)+gp.translateX), b.offY + ((int)(drawingOffsetY)+gp.translateY), b.width, b.height);
			}
		}
	}
	/**
	 * Method used to draw all currently visible elements of this map in a frame.  Each layer is iterated through, drawn from back to front.
	 * @param g Graphics2D object used to draw elements on in this frame.
	 * @param d Area of darkness to be used for lanterns and underground areas.
	 * @throws Exception
	 */
	public void drawLayers(Graphics2D g, Area d) throws Exception {
		// Output is clipped to one 800 by 480 screen.
		g.setClip(0, 0, 800, 480);
		//Draws background if there is one
		if (background == null) {
			g.setColor(Color.black);
			g.fillRect(0,0,800,480);
		}
		//If the image is only a pixel wide, it's probably just a color.
		else if (background.getWidth(null) == 1 & background.getHeight(null) == 1) {
			int c = background.getRGB(0, 0);
			g.setColor(new Color((c & 0xff0000) >> 16, (c & 0xff00)>>8 , (c & 0xff)));
			g.fillRect(0, 0, dimX, dimY);
		}
		//If it's larger than a pixel, then it can be tiled across the whole background.
		else {
			g.drawImage(background, 0, 0, null);
			imgLoopX = background.getWidth(null);
			imgLoopY = background.getHeight(null);
			for (int i = 0; i < gp.getX(); i += imgLoopX)
				for (int j = 0; j < gp.getY(); j += imgLoopY)
					g.drawImage(background, i, j, null);
		}
		
		//Draws the whole overworld with all of its parallaxing layers.
		if(overworld) {
			// The overworld draws only its static image and renderables and returns before any
			// layer is drawn.
			drawOverWorldTiles(g);
			return;
		}
		
		//Draws all layers and elements included within that layer!
		int screenDimX = 800, screenDimY = 480;
		// Layers are drawn from 0 upward, so higher layers cover lower ones.
		for(int i = 0; i < layers; i++) {
			int offX = (int)Math.round(drawingOffsetX);
			int offY = (int)Math.round(drawingOffsetY);
			int x = offX + gp.translateX;
			int y = offY + gp.translateY;
			
			//Sets the parallaxing for the layer, zero is default.
			float parallax = 0;
			// Layers without a parallax factor use 0 and do not shift. Ladders and bullets use x
			// and y, which are computed before the parallax shift.
			if(parallaxing.containsKey(i))
				parallax = parallaxing.get(i);
			//The x offset is translated by the parallax value for that layer.
			offX += (plexx * parallax);
			//This layer is reserved for background images that should be scrolling.
			if(i == 1){
				// Layer 1 also carries the scrolling graphics, dust, shop bands and ladders.
				if(GamePanel.graphicsLevel == 1){
					for(int si = 0; si < scrollingGFXList.length; si++){
						if(scrollingGFXList[si] != null){
							for(ScrollingGFX s : scrollingGFXList[si]){
								s.draw(g, offX + gp.translateX, offY + gp.translateY);
							}
						}
					}
					for (Dust r : dustList)
						r.draw(g, (int)(drawingOffsetX), (int)(drawingOffsetY));
				}
				else{
					int si = this.necessaryScrollGFXLayer;
					if(scrollingGFXList[si] != null){
						for(ScrollingGFX s : scrollingGFXList[si]){
							s.draw(g, gp.translateX, offY + gp.translateY);
						}
					}
				
				}
					if (shop && !overworld){
						g.setColor(new Color(164,112,218));
						for (int j = 0; j < polygons; j++)
							g.fillPolygon(shopPoly[j]);
					}
				
				drawLadders(g, x, y, screenDimX, screenDimY);
			}
			
			if (tileLayers[i] != null) {
				// In total darkness, tiles are drawn through the darkness area d.
				if (isTotalDarkness()){
					tileLayers[i].drawDarkness(g, 
							GamePanel.bufferedImages, d, offX +  gp.translateX, offY + gp.translateY, screenDimX, screenDimY);
				}
				else
					tileLayers[i].drawNonDark(g, GamePanel.bufferedImages, offX +  gp.translateX, offY + gp.translateY, screenDimX, screenDimY);
			}
			
			if(oreByLayer.containsKey(i)){
				oreLayer = oreByLayer.get(i);
				int offx = offX + gp.translateX;
				int offy = offY + gp.translateY;
				// Every ore is drawn, but each is first flagged on or off screen using the same
				// widened margins as the ladders.
				for(Ore o : oreLayer){
					offx = offX + gp.translateX;
					double x1 = o.posX, y1 = o.posY, width = o.getImageWidth(), height = o.getImageHeight();
					if ((x1 + width >= -offx - ObjectNode.objectOffScreenMax &&
							x1 <= -offx + screenDimX + ObjectNode.objectOffScreenMax &&
							 y1 + height >= -offy - ObjectNode.nextFloorOffset &&
							   y1 <= -offy + screenDimY + ObjectNode.nextFloorOffset)){
							o.setOnScreen();
					}
					else{
						o.setOffScreen();
					}
					o.draw(g,offx,offy);
					
				}
			}
			
			// Buildings are drawn two layers below the player's layer, the unowned ones first;
			// unowned buildings are culled against the widened screen.
			if(i == this.playerLayer - 2){
				int offx = offX + gp.translateX;
				int offy = offY + gp.translateY;
				for(BadGuy o : unownedBuildings){
					offx = offX + gp.translateX;
					double x1 = o.x, y1 = o.y, width = o.getImageWidth(), height = o.getImageHeight();
					if ((x1 + width >= -offx - ObjectNode.objectOffScreenMax &&
							x1 <= -offx + screenDimX + ObjectNode.objectOffScreenMax &&
							 y1 + height >= -offy - ObjectNode.nextFloorOffset &&
							   y1 <= -offy + screenDimY + ObjectNode.nextFloorOffset)){
							o.draw(g,offx,offy);
					}
					
					
				}
				alliedCollective.drawBuildings(g,offX + gp.translateX, offY + gp.translateY, screenDimX, screenDimY, 0, dimX);
				rebelScum.drawBuildings(g,offX + gp.translateX, offY + gp.translateY, screenDimX, screenDimY, 0, dimX);
			}
			
			// Background units go one layer below the player, and units go on the player's layer.
			if(i == this.playerLayer - 1){
				
				alliedCollective.drawBGUnits(g,offX + gp.translateX, offY + gp.translateY, screenDimX, screenDimY, 0, dimX);
				rebelScum.drawBGUnits(g,offX + gp.translateX, offY + gp.translateY, screenDimX, screenDimY, 0, dimX);
				
			}
			else if(i == this.playerLayer){
				alliedCollective.draw(g,offX + gp.translateX, offY + gp.translateY, screenDimX, screenDimY, 0, dimX);
				rebelScum.draw(g,offX + gp.translateX, offY + gp.translateY, screenDimX, screenDimY, 0, dimX);
				
				
			}
			//Draws tiles in obstacle tree and bullets for this layer.
			if (objectList[i] != null) {
				objectList[i].draw(g, offX + gp.translateX, offY + gp.translateY, screenDimX,screenDimY, deadEndLeft, deadEndRight);
				//Bullets behind the player are drawn on the layer before the player's, the others on the player's layer.
				if (i == this.playerLayer - 1)
					for (Bullet s : bulletListBehind) {
						// Rear bullets outside the screen, which is widened only horizontally, are
						// turned off instead of drawn.
						double x1 = s.posX, y1 = s.posY, width = s.getImageWidth(), height = s.getImageHeight();
						if (x1 + width >= -x - ObjectNode.objectOffScreenMax &&
								x1 <= -x + screenDimX + ObjectNode.objectOffScreenMax &&
								 y1 + height >= -y &&
								   y1 <= -y + screenDimY)
							s.draw(g, x, y);
						else s.turnOff();
					}
				else if (i == this.playerLayer) {
					for (Bullet s : bulletListInFront) {
						double x1 = s.posX, y1 = s.posY, width = s.getImageWidth(), height = s.getImageHeight();
						if (x1 + width >= -x - ObjectNode.objectOffScreenMax &&
								x1 <= -x + screenDimX + ObjectNode.objectOffScreenMax &&
								 y1 + height >= -y &&
								   y1 <= -y + screenDimY)
							
							
							s.draw(g, x, y);
						else s.turnOff();
					}
				}
				//Draws the shop if it's the layer before the player.
				if(i == this.playerLayer - 1){
					this.drawShopItems(g,offX + gp.translateX, offY + gp.translateY);
				}
			}

			//Draws every player that uses the current layer of this map, on the same screen as ClientPlayer.
			for (int p = GamePanel.players.length-1; p >= 0; p--) {
				if (GamePanel.players[p] != null) {
					if (i == GamePanel.players[p].layer) {
						// Players are drawn unless the current map is in total darkness while the
						// client's lantern count is below zero and its lantern is not stable.
						if (!GamePanel.getCurrentMap().isTotalDarkness() || gp.myPlayer.getLanternCount() >= 0 || gp.myPlayer.isLanternStable())
							GamePanel.players[p].draw(g, (int)(drawingOffsetX) + gp.translateX, (int)(drawingOffsetY) + gp.translateY);
					}
				}
			}
			
			if (i == this.frontOfPlayerLayer)
				for (FrontOfPlayerDrawable f : frontOfPlayerList) {
					f.drawFrontOfPlayer(g, (int)(drawingOffsetX) + gp.translateX, (int)(drawingOffsetY) + gp.translateY);
				}
			
		}
		//Draws outer boundry for world and polygon boundaries for the binary partition search tree if toggled on.
		if (GamePanel.debugArea) {
			g.setColor(Color.orange);
			R = new Rectangle();
			R.setFrameFromDiagonal((int)box2DBounds.upperBound.x,(int)box2DBounds.upperBound.y,(int)box2DBounds.lowerBound.x,(int)box2DBounds.lowerBound.y);
			g.draw(R);
		}
		if (DebuggerClass.debugObstacles) {
			g.setColor(Color.red);
			binarySearchPartition.drawCollisions(g, gp,(int)(drawingOffsetX),(int)(drawingOffsetY));
			g.setColor(Color.orange);
			for (Bounds b : platforms) {
				g.drawRect(b.offX + ((int)(drawingOffsetX)+gp.translateX), b.offY + ((int)(drawingOffsetY)+gp.translateY), b.width, b.height);
			}
		}
	}
	/**
	 * Method used to deduct bonus points each time the bonus timer runs out while players are in a level, until the points
	 * reach zero when it stops deducting points entirely.
	 */
	private void updateBonusPoints() {
		// Points drop only while the client player is active, no script is running and points
		// remain.
		if (GamePanel.getClientPlayer().isActive() && !GamePanel.scriptRunning && bonusPoints > 0) {
			// No points are lost while the player is in the last module of the exit floor, or in
			// the left half of the first module on the entrance floor.
			if (GamePanel.getClientPlayer().getCenterX() >= (modules-1)*800 && getClientPlayerModuleY() == exitLevel)
				return;
			if (GamePanel.getClientPlayer().getCenterX() < 400 && getClientPlayerModuleY() == entranceLevel)
				return;
			if (bonusTimer > 0)
				bonusTimer--;
			else {
				bonusTimer = bonusTimerMax;
				bonusPoints -= bonusPointsSubtract;
			}
		}
	}
	/**
	 * Method used to remove all inactive hit stats that were dealt to units by attacks.
	 */
	private void cleanOutOldHitStats() {
		// Inactive stats are collected first and removed after the loop. addHitStat runs this
		// before each new stat, so finished ones do not pile up.
		ArrayList<HitStat> toRemove = new ArrayList<HitStat>();
		for (HitStat hit : hitStats)
			if (!hit.active)
				toRemove.add(hit);
		for (HitStat hit : toRemove)
			hitStats.remove(hit);
	}
	
	/**
	 * Hit stat variants: text with a colour and an amount, an image frame, or text with a colour.
	 */
	public HitStat addHitStat(String string, Color color, int posX, int posY, float amount){
		cleanOutOldHitStats();
		HitStat h = new HitStat(string, color, posX, posY, amount);
		hitStats.add(h);
		return h;
	}
	
	public HitStat addHitStat(int posX, int posY, BufferedImage frame){
		cleanOutOldHitStats();
		HitStat h = new HitStat(posX, posY, frame);
		hitStats.add(h);
		return h;
	}
	
	public HitStat addHitStat(String string, Color color, int posX, int posY) {
		cleanOutOldHitStats();
		HitStat h = new HitStat(string, color, posX, posY);
		hitStats.add(h);
		return h;
	}	
		
	/**
	 * Empty once no points remain; otherwise "+" followed by the points, such as "+360".
	 */
	public String getBonusPointsString() {
		if (bonusPoints <= 0) {
			return "";
		}
		return "+" + bonusPoints;
	}
	
	public void resetBounds(){
		for(int i = 0;i < gp.getX();i++){
			for(int j = 0;j < gp.getY();j++){
			}
		}
	}
	

	/**
	 * Builds a rectangular polygon one pixel wider than asked: x 16 with width 15 spans 16 to 32.
	 * Reflective rectangles go to badGuyCollisions; the others go into the partition with the
	 * widened width.
	 */
	public Collision setCollisionBounds(boolean reflect,int x,int y,int width,int height) {
		width++;
		if(reflect){
			Polygon g = new Polygon();
			g.addPoint(x, y);
			g.addPoint(x+width,y);
			g.addPoint(x+width,y+height);
			g.addPoint(x,y+height);
			if(DEBUG_COLLISIONS){
				collisionCount++;
			}
			Collision c = new Collision(g,reflect);
			badGuyCollisions.add(c);
			return c;
		}
		Polygon g = new Polygon();
		g.addPoint(x, y);
		g.addPoint(x+width,y);
		g.addPoint(x+width,y+height);
		g.addPoint(x,y+height);
		if(DEBUG_COLLISIONS){
			collisionCount++;
		}			
		Collision c = new Collision(g,reflect);
		binarySearchPartition.add(c,x,y,width,height);
		// On shop maps, rectangles at x 288 and x 16 are remembered as the right and left
		// removable walls.
		if(shop && x == 288){
			shopRemoveR = c;
		}else if(shop && x == 16){
			shopRemoveL = c;
		}
		return c;
	}

	/**
	 * Reflective polygons go to badGuyCollisions; the others enter the partition under their
	 * bounding box.
	 */
	public Collision setCollisionBounds(boolean reflect,int count,Polygon g){
		//count is not used
		if(reflect){
			Collision c = new Collision(g,reflect);
			badGuyCollisions.add(c);
			return c;
		}
		if(DEBUG_COLLISIONS){
			collisionCount++;
		}
		Collision c = new Collision(g,reflect);
		binarySearchPartition.add(c,g.getBounds().x,g.getBounds().y,g.getBounds().width,g.getBounds().height);
		return c;
	}
	
	public boolean checkFaders(int x, int y){
		return faderBSP.collisionDetected(x, y);
	}

	/**
	 * Point test that may push objects: collidable objects receive p and addNewForce. Platforms
	 * are tested only when checkPlatforms is set.
	 */
	public boolean checkBoundForCollision(double x, double y, GameObject p, boolean addNewForce, boolean checkPlatforms){
		if(encounterBorder((int)x,(int)y)){
			return true;
		}else if(binarySearchPartition.collisionDetected((int)x,(int)y)){
			return true;
		}else if(checkCollidableObjects(x, y, p, addNewForce)){
			return true;
		}
		for(BadGuy b:collidableWelteVo){
			if(b.checkWithin(x, y)){
				return true;
			}
		}
		//check breakables in the module of the point
		int mod = convertXYToModule(x, y);
		if(mod >= 0 && mod < collidableBreakBricks.length){
			for(BadGuy b:collidableBreakBricks[mod]){
				if(b.checkWithin(x, y)){
					return true;
				}
			}			
		}
		if(!checkPlatforms){
			return false;
		}
		for(Bounds b:platforms){
			if(Bounds.checkWithin(b, x, y)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Form used for horizontal movement: objects receive the force for the x axis, and platforms
	 * are not tested.
	 */
	public boolean checkBoundForCollision_AddX(double x, double y, GameObject p, boolean addNewForce, float force){
		if(encounterBorder((int)x,(int)y)){
			return true;
		}else if(binarySearchPartition.collisionDetected((int)x,(int)y)){
			return true;
		}else if(checkCollidableObjects_AddX(x, y, p, addNewForce, force)){
			return true;
		}
		for(BadGuy b:collidableWelteVo){
			if(b.checkWithin(x, y)){
				return true;
			}
		}
		//check breakables in the module of the point
		int mod = convertXYToModule(x, y);
		if(mod >= 0 && mod < collidableBreakBricks.length){
			for(BadGuy b:collidableBreakBricks[mod]){
				if(b.checkWithin(x, y)){
					return true;
				}
			}			
		}
		return false;
	}
	
	/**
	 * Form used for vertical movement, with an optional platform test.
	 */
	public boolean checkBoundForCollision_AddY(double x, double y, GameObject p, boolean addNewForce, float force, boolean checkPlatforms){
		if(encounterBorder((int)x,(int)y)){
			return true;
		}else if(binarySearchPartition.collisionDetected((int)x,(int)y)){
			return true;
		}else if(checkCollidableObjects_AddY(x, y, p, addNewForce, force)){
			return true;
		}
		for(BadGuy b:collidableWelteVo){
			if(b.checkWithin(x, y)){
				return true;
			}
		}
		//check breakables in the module of the point
		int mod = convertXYToModule(x, y);
		if(mod >= 0 && mod < collidableBreakBricks.length){
			for(BadGuy b:collidableBreakBricks[mod]){
				if(b.checkWithin(x, y)){
					return true;
				}
			}			
		}
		if(!checkPlatforms){
			return false;
		}
		for(Bounds b:platforms){
			if(Bounds.checkWithin(b, x, y)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Points outside 0..dimX and 0..dimY count as solid here, unlike in the other point tests.
	 */
	public boolean checkBoundForCollisionPF(int x, int y){
		if(x < 0 || x > dimX || y < 0 || y > dimY){
			return true;
		}else if(encounterBorder(x,y)){
			return true;
		}else if(binarySearchPartition.collisionDetected(x,y)){
			return true;
		}else if(checkCollidableObjects(x, y)){
			return true;
		}
		for(BadGuy b:collidableWelteVo){
			if(b.checkWithin(x, y)){
				return true;
			}
		}
		//check breakables in the module of the point
		int mod = convertXYToModule(x, y);
		if(mod >= 0 && mod < collidableBreakBricks.length){
			for(BadGuy b:collidableBreakBricks[mod]){
				if(b.checkWithin(x, y)){
					return true;
				}
			}			
		}
		return false;		
	}
	
	
	/**
	 * Plain point test without forces or platforms.
	 */
	public boolean checkBoundForCollision(int x,int y){
		if(encounterBorder(x,y)){
			return true;
		}else if(binarySearchPartition.collisionDetected(x,y)){
			return true;
		}else if(checkCollidableObjects(x, y)){
			return true;
		}
		for(BadGuy b:collidableWelteVo){
			if(b.checkWithin(x, y)){
				return true;
			}
		}
		//check breakables in the module of the point
		int mod = convertXYToModule(x, y);
		if(mod >= 0 && mod < collidableBreakBricks.length){
			for(BadGuy b:collidableBreakBricks[mod]){
				if(b.checkWithin(x, y)){
					return true;
				}
			}			
		}
		return false;
	}

	/**
	 * Walks from (xC, yC) one pixel per step along angle angR, with y flipped because screen y
	 * grows downward. On a hit it returns the point one step beyond the hit, together with the
	 * step index; with no hit it returns the end point and amount. From (100, 50) at angle 0 with
	 * a wall at x 105, step 4 hits and (106, 50, 4) is returned.
	 */
	public LineCollPoint checkBoundForCollisionShootLine(double xC, double yC,double angR,int amount){
		double aX = Math.cos(angR);
		double aY = -Math.sin(angR);//up = -1, down = 1
		for(int i = 0;i < amount;i++){
			xC += aX;
			yC += aY;
			if(encounterBorder((int)xC,(int)yC)){
				xC += aX;
				yC += aY;
				return new LineCollPoint(xC,yC,i);
			}else if(binarySearchPartition.collisionDetected((int)xC,(int)yC)){
				xC += aX;
				yC += aY;
				return new LineCollPoint(xC,yC,i);
			}else if(checkCollidableObjects(xC,yC)){
				xC += aX;
				yC += aY;
				return new LineCollPoint(xC,yC,i);
			}
			for(BadGuy b:collidableWelteVo){
				// See-through WelteVo do not stop the line.
				if(!b.seeThrough && b.checkWithin(xC, yC)){
					xC += aX;
					yC += aY;
					return new LineCollPoint(xC,yC,i);
				}
			}
			int mod = convertXYToModule(xC, yC);
			if(mod >= 0 && mod < collidableBreakBricks.length){
				for(BadGuy b:collidableBreakBricks[mod]){
					if(b.checkWithin(xC, yC)){
						// Break brick hits return the hit point itself, without the extra step.
						return new LineCollPoint(xC,yC,i);
					}
				}			
			}
		}
		return new LineCollPoint(xC,yC,amount);
	}	
	
	/**
	 * Same walk with x mirrored, so angle 0 heads toward smaller x. Every kind of hit, break
	 * bricks included, returns the point one step beyond.
	 */
	public LineCollPoint checkBoundForCollisionShootLineFixed(double xC, double yC,double angR,int amount){
		double aX = -Math.cos(angR);
		double aY = -Math.sin(angR);//up = -1, down = 1
		for(int i = 0;i < amount;i++){
			xC += aX;
			yC += aY;
			if(encounterBorder((int)xC,(int)yC)){
				xC += aX;
				yC += aY;
				return new LineCollPoint(xC,yC,i);
			}else if(binarySearchPartition.collisionDetected((int)xC,(int)yC)){
				xC += aX;
				yC += aY;
				return new LineCollPoint(xC,yC,i);
			}else if(checkCollidableObjects(xC,yC)){
				xC += aX;
				yC += aY;
				return new LineCollPoint(xC,yC,i);
			}
			for(BadGuy b:collidableWelteVo){
				if(!b.seeThrough && b.checkWithin(xC, yC)){
					xC += aX;
					yC += aY;
					return new LineCollPoint(xC,yC,i);
				}
			}
			int mod = convertXYToModule(xC, yC);
			if(mod >= 0 && mod < collidableBreakBricks.length){
				for(BadGuy b:collidableBreakBricks[mod]){
					if(b.checkWithin(xC, yC)){
						xC += aX;
						yC += aY;
						return new LineCollPoint(xC,yC,i);
					}
				}			
			}
		}
		return new LineCollPoint(xC,yC,amount);
	}	
	
	/**
	 * True only in a 12 pixel band just left or right of the map, within 12 pixels vertically of
	 * its height. With dimX 800, x 805 and x 0 give true, while x 400 and x 820 give false.
	 */
	public boolean checkBound_IngoreExteriorX(int x,int y){
		if(y > -12 && y < dimY + 12 && x < dimX && x > 0){
			return false;
		}else if(y > -12 && y < dimY + 12 && x < dimX + 12 && x > -12){
			return true;
		}
		return false;
	}
	
	public boolean checkForReflective(int x,int y){
		return false;
	}

	public String getWorld(){
		return world;
	}

	/**
	 * Returns the name before the last '.', so "tree.gif" gives "tree"; a name without '.' comes
	 * back unchanged.
	 */
	public String getPrefix(String fnm){
		  int posn;
		  if ((posn = fnm.lastIndexOf(".")) == -1)
		  {
		   if(!fnm.equals("player")){
		   }
		   return fnm;
		  }else {
		   return fnm.substring(0,posn);
		  }
		 }

		/**
		 * Returns the text after the last '_', so "plantShooter_left" gives "left"; without '_'
		 * the whole name is returned.
		 */
		public String getSuffix(String fnm){
		  int posn;
		  if ((posn = fnm.lastIndexOf("_")) == -1)
		   return fnm;
		  else
		   return fnm.substring(posn+1,fnm.length());
		 }
	
		public boolean getDay(){
			return day;
		}
		
	/**
	 * Gives every layer an empty object node.
	 */
	public void initializeLayers(){
		for(int i = 0;i < layers;i++){
			objectList[i] = new ObjectNode();
		}
	}
	
	/**
	 * Collects the active bad guys on all layers that a vertical line of the given height from (x,
	 * y) hits.
	 */
	public ArrayList<BadGuy> checkWelteVoAgainstLineVert(double x,double y,int height){
		ArrayList<BadGuy> list = new ArrayList<BadGuy>();
		for(int i = 0;i < layers;i++){
			if(objectList[i] != null){
				for(BadGuy g:objectList[i].welteVo.values()){
					if(g.isActive() && g.checkHitAgainstLineVert(x,y,height)){
						list.add(g);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Replaces both layer arrays with new ones sized from the current layer count.
	 */
	private void initLayers(){
		objectList = new ObjectNode[layers];
		tileLayers = new TileNode[layers];
		initializeLayers();
	}
	
	
	public void initialize() {
		// Prepares the loaded map for play, in order: teams and towers on the GAME screen,
		// per-module break brick lists, cleared events and states, dust, reinserted global
		// objects, overworld generation and scripts, and finally the next overworld location and
		// the camera.
		if(GamePanel.screen == GamePanel.GAME){
			GamePanel.humanPlayer = new PlayerHuman("player");
			GamePanel.aiPlayer = new PlayerAI("ai");
			// The "debug" INI section decides which team the human plays, with "rebel" as the
			// default.
			if(INIData.getINIString("debug", "player_starts_as ", "rebel").equals("rebel")){
				rebelScum.init(GamePanel.humanPlayer);
				alliedCollective.init(GamePanel.aiPlayer);
			}else{
				alliedCollective.init(GamePanel.humanPlayer);
				rebelScum.init(GamePanel.aiPlayer);
			}
			initTowers();
		}
		if(!overworld){
		}
		// Sized from modules and floorsNum, so the "modules" and "floors" lines must already have
		// been read.
		createExtraneousLists();
		events.clear();
		controlStates.clear();
		initializeDust();
		// Global objects are removed from every layer before the ones stored for this location are
		// inserted again, so they are not doubled.
		for(int i = 0;i < layers;i++){
			objectList[i].deleteAllGlobal();
			objectList[i].initialize();
		}
		//re-add the global objects kept for this location
		if(GamePanel.globalObjects.containsKey(getLocation())){
			// Each stored global object is pointed at this map and registered in the attribute
			// lists again.
			for(GameObject o:GamePanel.globalObjects.get(getLocation())){
				objectList[o.layer].insertGlobal(o.id,o);
				o.map = this;
				addToLists(o, "","","");
				o.initialize();
			}
		}
		if(overworld){
			initOverworld();
			loadScripts();
		}
		processControlState();
		// The floor is reset to 0 until updateModuleInfo runs.
		clientPlayerOnFloor = 0;
		setNextLocation();
		setCamera();
	}

	public int getClientPlayerModuleY() {
		return clientPlayerOnFloor;
	}

	public int getClientPlayerModuleX() {
		return clientPlayerOnModule;
	}

	
/////SHOP
	public void initShop(){
		// Builds the shop with a fresh random seed and restores the old seed at the end; non-shop
		// maps return before anything is touched.
		long seed = Dice.getSeed();
		if(!shop){
			return;
		}
		Dice.setSeed((long)(Math.random()*Long.MAX_VALUE));
		shopItems.clear();
		curtains.clear();
		// Four curtains, at x 14, 36, 246 and 278.
		curtains.add(new Curtain(36,5,100,this,"Curtain2",StaticImages.curtain2));
		curtains.add(new Curtain(14,5,100,this,"Curtain1",StaticImages.curtain1));
		curtains.add(new Curtain(246,5,100,this,"Curtain3",StaticImages.curtain3));
		curtains.add(new Curtain(278,5,100,this,"Curtain4",StaticImages.curtain4));
		fillItemSlotsSinglePlayer();
		// Shops give no bonus.
		bonusPoints = 0;
		// Only indices 0 to 5 of the ten wave offsets are randomised here.
		for(int i = 0;i < 6;i++){
			offset[i] = Dice.roll(1024);
		}
		int ld = 16;
		int rd = 290;
		int yld = 16;
		int yrd = rd - 2;
		int yt = 64;
		int dlayer = 3;
		int tlayer = 4;
		GameObject o;
		//insert door
		if(doorOnLeft){
			// With the door at x 290 the register is placed relative to the map width: on an 800
			// wide map it lands at x 498.
			registerX = (dimX - 247) - 55;
			registerY = 154;
			registerW = 56;
			registerH = 40;
			// Door ids and link values are fixed; special2 is mapLocY + 1 as text.
			o = (GameObject)insertEntity("door","",false,"shop",rd,121,"DD11",dlayer,"0","" + (mapLocY + 1),"door","true");
		}else{
			registerX = 247;
			registerY = 154;
			registerW = 56;
			registerH = 40;
			o = (GameObject)insertEntity("door","",false,"shop",ld,121,"DD12",dlayer,"0","" + (mapLocY + 1),"door","true");
		}
		// The door is inserted into layer 3 directly, since initShop runs outside loadMap's
		// insertion code.
		if(objectList[dlayer] == null){
			if(o instanceof GameObject){
				objectList[dlayer] = new ObjectNode(o.id,o);
			}
		}else{
			if(o instanceof GameObject){
				objectList[dlayer].insert(o.id, o);
			}
		}
		createItems();
		Dice.setSeed(seed);
	}
	
	private void initZone(){
		if(worldN == 0){
			border = "robo_border.gif";
			if(zone == 2){
			}
		}
	}

	private void initBosses(){
		if(boss == 1){
			deadEndLeft = 0;
			deadEndRight = 800;
			RobotBossScript.init(this);
		}
	}
	
	/**
	 * Inserts into the object's layer and registers its attributes through the object's own map
	 * reference.
	 */
	public void addGeneralObject(GameObject o){
		if(objectList[o.layer] == null){
			objectList[o.layer] = new ObjectNode(o.id,o);
		}else{
			objectList[o.layer].insert(o.id, o);
		}
		o.map.addToLists(o, "","","");
	}
	
	public void createItems(){
	}

	/**
	 * Scans from the last item back, so the newest matching item wins; returns null when the
	 * player touches none.
	 */
	public PowerUp checkShopItems(){
		for(int i = shopItems.size()-1;i >= 0;i--){
			if(shopItems.get(i).checkWithin(GamePanel.getClientPlayer(),GamePanel.getClientPlayer().getCenterX(),GamePanel.getClientPlayer().getCenterY())){
				return shopItems.get(i);
			}
		}
		return null;
	}

	/**
	 * Animates the shop: curtains receive small random sideways forces, and five wavy bands are
	 * rebuilt from the wave offsets, which then drift.
	 */
	public void updateShop(){
		if(!shop){
			return;
		}
		for(Curtain c:curtains){
			double x = Dice.random()*0.1 - 0.05f;
			// Node 0 is skipped; each other node gets a force when Dice.random exceeds 0.7.
			for(int i = 1;i < c.getNumberOfNodes();i++){
				if(Dice.random() > 0.7f){
					c.addForce(i,x,Dice.random()*0.1 - 0.05f + x,1.0);
				}
			}
			c.update();
		}
		int xStart = 10;
		int xEnd = 790;//800 - xStart;
		int yStart = 25;
		int ySpace = 16;
		shopPoly = new Polygon[polygons];
		for(int i = 0;i < polygons;i++){
			int r = 400;
			shopPoly[i] = new Polygon();
			shopPoly[i].addPoint(xStart,yStart);
			for(int j = xStart;j < xEnd - 2;j += 2){
				// The top edge is sampled every 2 pixels: a sine of amplitude 10 and period 400
				// pixels, shifted by a third of offset[i], then raised by 10.
				int yy = (int)(yStart + 10*Math.sin((j + offset[i]/3)*2*Math.PI/r)) - 10;
				shopPoly[i].addPoint(j,yy);
			}
			shopPoly[i].addPoint(xEnd,yStart);
			shopPoly[i].addPoint(xEnd,yStart + ySpace);
			for(int j = xEnd;j > xStart + 2;j -= 2){
				// The bottom edge runs back from right to left with its own phase from offset[i +
				// 3], raised by 4.
				int yy = (int)(yStart + ySpace + 10*Math.sin((j + offset[i+3]/3)*2*Math.PI/r)) - 4;
				shopPoly[i].addPoint(j,yy);
			}
			shopPoly[i].addPoint(xStart,yStart + ySpace);
			// Bands start 30 pixels apart, and their heights run 16, 6, 16, 26 and 16 pixels as
			// ySpace changes.
			yStart += 30;
			if(i < 1){
				ySpace -= 10;
			}else if(i < 3){
				ySpace += 10;
			}else{
				ySpace -= 10;
			}
			// Offsets drift by small random steps and jump to the opposite extreme near the long
			// limits instead of overflowing.
			if(offset[i] - 5 > Long.MIN_VALUE){
				offset[i] -= Dice.roll(2);
				offset[i] -= Dice.roll(2);
			}else{
				offset[i] = Long.MAX_VALUE;
			}
			if(i > 1){
				if(offset[i*2] + 5 < Long.MAX_VALUE){
					offset[i*2] += Dice.roll(3) + 1;
				}else{
					offset[i*2] = Long.MIN_VALUE;
				}
			}
			if(offset[i + 3] + 4 < Long.MAX_VALUE){
				offset[i + 3] += Dice.roll(3);
			}else{
				offset[i + 3] = Long.MIN_VALUE;
			}
		}
	}
	
	public void clearNotifications(){
		notifications.clear();
	}
	
	/**
	 * Any darkness value other than "false" covers the map.
	 */
	public boolean isCoveredInDarkness(){
		return !darkness.equals("false");
	}
	
	public boolean isLeftGettingDarker(){
		return darkness.equals("l");
	}
	
	public boolean isRightGettingDarker(){
		return darkness.equals("r");
	}
	
	public boolean isTopGettingDarker(){
		return darkness.equals("t");
	}
	
	public boolean isBottomGettingDarker(){
		return darkness.equals("b");
	}
	
	public boolean isTotalDarkness(){
		return darkness.equals("true");
	}
	
	public void addLink(String id, String link, int layer){
		linkList.add(new LinkLinker(id, link, layer));
	}
	
	public void addGravFlipLink(GravFlipperInt g){
		gravFlipList.add(g);
	}
	
	public void addCollidableLink(String id, int layer){
		collidableList.add(new LinkStandard(id, layer));
	}
	
	public ArrayList<PlatformDirChanger> getPlatformDirectionChangers(){
		return platDirectionList;
	}
	
	public void addPlatformChanger(String type, int x, int y, int width, int height, String key, String vel){
		platDirectionList.add(new PlatformDirChanger(x, y, Integer.parseInt(type), key, vel));
	}
	
	/**
	 * True if any link matches.
	 */
	public boolean containsLink(String link){
		for(LinkLinker l: linkList){
			if(l.matchLink(link)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A shop item the player touches is picked up first; otherwise the first up-action object that
	 * accepts the player wins.
	 */
	public boolean checkUpActions(){
		//Check the interaction in the shop.
		
		PowerUp s = checkShopItems();
		if(s != null) {
			s.pickup(GamePanel.getClientPlayer());
			return true;
		}
		for(GameObject o: upActionList){
			if(o.check(GamePanel.getClientPlayer())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Resolves the first matching link to the object with its id on its layer; returns null when
	 * none matches.
	 */
	public GameObject getLinkedObject(String link){
		for(LinkLinker l: linkList){
			if(l.matchLink(link)){
				return objectList[l.getLayer()].returnObject(l.getID());
			}
		}
		return null;
	}
	
	/**
	 * Stops at the first flipper that reports contact with o at (x, y).
	 */
	public void checkGravFlippers(int x, int y, GameObject o){
		for(GravFlipperInt a: gravFlipList){
			if(a.checkCollision(x, y, o)){
				return;
			}
		}
	}
	
	/**
	 * Each helper asks the node on each collidable object's layer to test that object; the first
	 * hit returns true.
	 */
	private boolean checkCollidableObjects(double x, double y, GameObject p, boolean addNewForce){
		for(LinkStandard a: collidableList){
			if(objectList[a.getLayer()].checkCollision(a.getId(), x, y, p, addNewForce)){
				return true;
			}
		}
		return false;
	}
	private boolean checkCollidableObjects_AddX(double x, double y, GameObject p, boolean addNewForce, float force){
		for(LinkStandard a: collidableList){
			if(objectList[a.getLayer()].checkCollision_AddX(a.getId(), x, y, p, addNewForce, force)){
				return true;
			}
		}
		return false;
	}
	private boolean checkCollidableObjects_AddY(double x, double y, GameObject p, boolean addNewForce, float force){
		for(LinkStandard a: collidableList){
			if(objectList[a.getLayer()].checkCollision_AddY(a.getId(), x, y, p, addNewForce, force)){
				return true;
			}
		}
		return false;
	}
	private boolean checkCollidableObjects(double x, double y){
		for(LinkStandard a: collidableList){
			if(objectList[a.getLayer()].checkCollision(a.getId(), x, y)){
				return true;
			}
		}
		return false;
	}
	
	private boolean checkCollidableObjects(double x, double y, double w, double h){
		for(LinkStandard a: collidableList){
			if(objectList[a.getLayer()].checkCollision(a.getId(), x, y, w, h)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Creates or records one map entity by name. Overworld tile entries fill the Init grids, ore
	 * and scrolling graphics go to their own lists, and most objects get their attributes
	 * registered and are returned for loadMap to place in the layer; entries filed elsewhere
	 * return null.
	 */
	public Object insertEntity(String name, String suffix, boolean obstacle, String alt, int x, int y, String id, int layer, String special1, String special2, String special3, String switchState){
		GameObject temp;
		switch(Entities.valueOf(name)){
		case tile_world_1:
			// Pixel positions become 16 pixel grid cells, so x 40 lands in cell 2.
			int xGrid = x / overworldGridWidth;
			int yGrid = y / overworldGridHeight;
			// The bounds check uses world one's grid, which has the same size as the others; cells
			// outside it are dropped.
			if(xGrid < 0 || yGrid < 0 || xGrid >= worldOneTiles.length || yGrid >= worldOneTiles[0].length) break;
			// The first tile read for a cell wins.
			if(worldOneTilesInit[xGrid][yGrid] == null) {
				worldOneTilesInit[xGrid][yGrid] = new OverworldMapTile(1, x, y, 1);
				overworldMapTileCountInit++;
			}
			break;
		case ore:
			// Each ore goes into the shared partition, its layer's list and allOre; the layer list
			// is created on first use.
			Ore o = new Ore(this, x, y, alt, GamePanel.objectAnimMap);
			orePartition.partitionUnit(o);
			oreLayer = new ArrayList<Ore>();
			if(oreByLayer.containsKey(layer)) oreLayer = oreByLayer .get(layer);
			allOre.add(o);
			oreLayer.add(o);
			oreByLayer.put(layer, oreLayer);
			break;
		case tile_world_2:
			xGrid = x / overworldGridWidth;
			yGrid = y / overworldGridHeight;
			if(xGrid < 0 || yGrid < 0 || xGrid >= worldOneTiles.length || yGrid >= worldOneTiles[0].length) break;
			if(worldTwoTilesInit[xGrid][yGrid] == null) {
				worldTwoTilesInit[xGrid][yGrid] = new OverworldMapTile(1, x, y, 2);
				overworldMapTileCountInit++;
			}
			break;
		case generalunit:
			break;
		case tile_world_3:
			xGrid = x / overworldGridWidth;
			yGrid = y / overworldGridHeight;
			if(xGrid < 0 || yGrid < 0 || xGrid >= worldOneTiles.length || yGrid >= worldOneTiles[0].length) break;
			if(worldThreeTilesInit[xGrid][yGrid] == null) {
				worldThreeTilesInit[xGrid][yGrid] = new OverworldMapTile(1, x, y, 3);
				overworldMapTileCountInit++;
			}
			break;
		case lantern:
			temp = new Lantern(this, x, y, alt, GamePanel.objectAnimMap, id, layer);
			temp.addAttribute(Attributes.lightSourceList);
			addToLists(temp, special1, special2, special3);
			return temp;
		case sparkgen:
			break;
		case encounter:
			// Encounter entries add a spawner to the encounter of the current module, creating
			// that encounter on first use.
			String key = moduleX + "x"+moduleY;
			if(!encounters.containsKey(key)){
				encounters.put(key, new Encounter(moduleX, moduleY));
			}
			encounters.get(key).addSpawner(Encounter.toEncounterType(alt), x, y);
			break;
		case acid:
			// Acid is left out below the level at which acid pits first spawn.
			if(levelNumber < GameMode.badGuyFirstSpawn("acidpit")){
				break;
			}
			if(zone == 4) alt = "alt1";
			// Sets the layer that loadMap will insert into once this returns.
			currentLayer = acidLayer;
			temp = new Acid(this, x, y, alt, GamePanel.objectAnimMap, id,  acidLayer);
			temp.addAttribute(Attributes.hurtWater);
			addToLists(temp, special1, special2, special3);
			return temp;
		case hoverplatform:
			temp = new HoverPlatform(this, x, y, alt, GamePanel.objectAnimMap, id,  layer, 32, 12, switchState);
			temp.addAttribute(Attributes.collidableList);
			addToLists(temp, special1, special2, special3);
			return temp;
		case walllaser:
			// Wall lasers are gated by level like acid and are not registered in any list.
			if(levelNumber < GameMode.badGuyFirstSpawn("laserwall")){
				break;
			}
			temp = new WallLaser(this, x, y, alt, GamePanel.objectAnimMap, id, layer);
			return temp;
		case walllaserlong:
			if(levelNumber < GameMode.badGuyFirstSpawn("laserwall")){
				break;
			}
			temp = new WallLaser(this, x, y, alt, GamePanel.objectAnimMap, id, layer);
			((WallLaser)temp).setLong();
			return temp;
		case plantShooter_left:
			// All four directions build the same PlantShooter; the suffix of the name carries the
			// direction.
			return new PlantShooter(this, x, y, alt, GamePanel.objectAnimMap, id, layer, suffix);
		case plantShooter_up:
			return new PlantShooter(this, x, y, alt, GamePanel.objectAnimMap, id, layer, suffix);
		case plantShooter_down:
			return new PlantShooter(this, x, y, alt, GamePanel.objectAnimMap, id, layer, suffix);
		case plantShooter_right:
			return new PlantShooter(this, x, y, alt, GamePanel.objectAnimMap, id, layer, suffix);
		case doubleJump:
			return new Pickup(this, x, y, name, GamePanel.objectAnimMap);
		case scrollingGFX:
			// Scrolling graphics live only in their per-layer list and are not placed in the
			// object tree.
			if(scrollingGFXList[layer] == null){scrollingGFXList[layer] = new ArrayList<ScrollingGFX>();}
			ScrollingGFX gfx = new ScrollingGFX(this, x, y, alt, GamePanel.objectAnimMap, id, layer, special1, special2, special3.equals("true"), switchState.equals("true"));
			scrollingGFXList[layer].add(gfx);
			break;
		case door:
			temp = new Door(this, x, y, alt, GamePanel.objectAnimMap, id, layer, special1, special2, special3, switchState);
			temp.addAttribute(Attributes.linkList);
			temp.addAttribute(Attributes.upActionList);
			addToLists(temp, special1, special2, special3);
			return temp;
		case gravceiling:
			temp = new GravFlipper_Ceiling(this, x, y, alt, GamePanel.objectAnimMap, id, layer);
			temp.addAttribute(Attributes.gravFlipList);
			addToLists(temp, special1, special2, special3);
			return temp;
		case SpikeSmallCeiling:
			temp = new SpikeSmallCeiling(this, x, y, alt, GamePanel.objectAnimMap, id, layer);
			temp.addAttribute(Attributes.deathList);
			addToLists(temp, special1, special2, special3);
			return temp;
		case SpikeSmallFloor:
			temp = new SpikeSmallFloor(this, x, y, alt, GamePanel.objectAnimMap, id, layer);
			temp.addAttribute(Attributes.deathList);
			addToLists(temp, special1, special2, special3);
			return temp;
		case ladder:
			Ladder ladder = new Ladder(this, x, y, alt, GamePanel.objectAnimMap, id, layer);
			// Ladders with switchState "true" stay out of ladderSorter, so chooseLadders does not
			// prune them; every ladder is added to the ladder list.
			if(!"true".equals(switchState)){
				int moduleNum =  moduleX + (moduleY*modules);
				if(!ladderSorter.containsKey(moduleNum)){
					ladderSorter.put(moduleNum, new HashMap<String, Ladder>());
				}
				key = x+"x"+y;
				// A second ladder at the same pixel in a module is left out of the sorter.
				if(!ladderSorter.get(moduleNum).containsKey(key)){
					ladderSorter.get(moduleNum).put(key, ladder);
				}
			}
			ladders.add(ladder);
			break;
		case water:
			temp = new Water(this, x, y, id, layer, special1, special2);
			temp.addAttribute(Attributes.waterList);
			addToLists(temp, special1, special2, special3);
			return temp;
		case box:
			temp = new Box(this, x, y, alt, GamePanel.objectAnimMap, id, layer);
			temp.addAttribute(Attributes.collidableList);
			addToLists(temp, special1, special2, special3);
			return temp;
		case big_box:
			temp = new Big_Box(this, x, y, alt, GamePanel.objectAnimMap, id, layer);
			temp.addAttribute(Attributes.collidableList);
			addToLists(temp, special1, special2, special3);
			return temp;
		case breakbrick:
			// Break bricks receive layer 4's object node and a running number from
			// MapPopulator.bgNum; the text "null" in special1 means no limit.
			BreakBrick w = new BreakBrick(this, x, y, 2.0F, GamePanel.objectAnimMap, objectList[4], MapPopulator.bgNum++, true);
			if(!special1.equals("null")){w.setLim(Integer.parseInt(special1));}
			return w;
		case pitchecker:
			if(!special1.equals("null")){
				PitChecker p = new PitChecker();
				p.x = x;
				// Pit heights in the file are module-local and are shifted by the module row, so
				// 100 on row 2 becomes 1060.
				p.setPosY(Integer.parseInt(special1)+(480*moduleY));
				if(!special2.equals("null")){
					p.setExtraX(Integer.parseInt(special2));
				}
				pitCheckers.add(p);
			}
			break;
		case questioncrate:
			QuestionCrate temp2 = null;
			// A crate appears when the module's treasure score plus the level exceeds 1 and a
			// random draw is at most 0.98; the module's icon type is then set to
			// MiniMap.ICON_CHEST. Otherwise null is returned.
			int score = (int)UniverseCreator.mazes.get(levelNumber)[moduleX][moduleY].treasureScore+levelNumber;
			if(score > 1 && Dice.random() <= 0.98 ){
				UniverseCreator.mazes.get(levelNumber)[moduleX][moduleY].iconType = MiniMap.ICON_CHEST;
				temp2 = new QuestionCrate(this, x, y, alt, GamePanel.objectAnimMap, id, layer, moduleX, moduleY, switchState, levelNumber);
				temp2.addAttribute(Attributes.upActionList);
				temp2.setScore(score);
				addToLists(temp2, special1, special2, special3);
			}
			return temp2;
		}
		return null;
	}
	
	/**
	 * Missiles get a fresh "MSLE" id, and an object node is made for the layer if needed.
	 */
	public Missile addMissile(Missile missile, int layer){
		if(objectList[layer] == null){
			objectList[layer] = new ObjectNode();
		}
		objectList[layer].insert(newMissileId(), missile);
		return missile;
	}
	
	public String newMissileId(){
		return ("MSLE"+(missileIds++));
	}
	
	/**
	 * Counts how many full 480 pixel floors pos exceeds and adds that to j: pos 1000 with j 0
	 * gives 2, and exactly 480 counts as 0.
	 */
	public int getMapDisplacementY(double pos, int j){
		double y = pos;
		int jump = j;
		while(y > 480.0){
			y -= 480.0;
			jump++;
		}
		return jump;
	}
	
	/**
	 * Same for 800 pixel widths: pos 1700 gives 2.
	 */
	public int getMapDisplacementX(double pos, int j){
		double x = pos;
		int jump = j;
		while(x > 800.0){
			x -= 800.0;
			jump++;
		}
		return jump;
	}
	
	/**
	 * The "x y" location key.
	 */
	public String getLocation(){
		return mapLocX+" "+mapLocY;
	}
	
	public GameObject getObject(int layer, String id){
		return objectList[layer].getObject(id);
	}

	/**
	 * Projectiles are created by the layer's node, which is made if missing.
	 */
	public Projectile addProjectile(int layer, int posX, int posY, String particleType, int target, boolean towards,
			double speed, double maxSpeed, double xSpeed, double ySpeed, int freq, int dur, boolean killExit,
			boolean killCollision, boolean ghost, short deadly) {
		if(objectList[layer] == null){
			objectList[layer] = new ObjectNode();
		}
		return objectList[layer].addProjectile(this, posX, posY, particleType, (short)target, towards, speed, maxSpeed, xSpeed, ySpeed, freq, dur, killExit, killCollision, ghost, deadly);
	}
	
	public void addEvent(MEvent e){
		e.setParents(events, this);
		events.addEvent(e);
	}

    /**
     * Linear module number x + y * modules: with 4 modules per floor, (2, 3) gives 14.
     */
    private int modulesToLinear(int x, int y) {
        while (y > 0) {
            x += modules;
            y--;
        }
        return x;
    }

    public int getNumModules() {
        return modules;
    }

    // Builds the physics world when a map file exists and does not mark this map as part of another
    private void initBox2D(int x, int y) throws FileNotFoundException {
        // Only the first token of the map file is checked; a map beginning with "partOf" gets no
        // physics world of its own.
        if (GamePanel.containsMapFile(mapLocX + " " + mapLocY)) {
            Scanner sc = new Scanner(GamePanel.getMapFile(mapLocX + " " + mapLocY));
            if (sc.hasNext()) if (!sc.next().equals("partOf")) {

                AABB mapAABB = new AABB();

                Vec2 gravity = new Vec2(0, (float) (GamePanel.Gravity / GamePanel.scaleFactor));

                boolean doSleep = true;
                // The bounds run from -50 to the scaled map size plus 50, in physics units.
                mapAABB.lowerBound.set(-50.0f, -50.0f);
                mapAABB.upperBound.set(x / GamePanel.scaleFactor + 50.0f, y / GamePanel.scaleFactor + 50.0f);

                box2D = new World(gravity, doSleep);
                box2DBounds = mapAABB;
                box2D.setWarmStarting(true);
                box2D.setContinuousPhysics(true);

                // static ground body at the origin
                BodyDef groundBodyDef = new BodyDef();
                groundBodyDef.position.set(0, 0);
                groundBody = box2D.createBody(groundBodyDef);
            }
            sc.close();
        }
    }

    public int getZone() {
        return zone;
    }

    public void readScript(String file) {
        ScriptReader.readScript(file, this);
    }

    public void addBreakBrick(BreakBrick brick) {
        // Bricks are filed by the module of their centre.
        int mod = convertXYToModule(brick.getCenterX(), brick.getCenterY());
        collidableBreakBricks[mod].add(brick);
    }

    /**
     * Converts pixels to a linear module: (1700, 500) with 4 modules per floor gives column 2, row
     * 1 and number 6.
     */
    private int convertXYToModule(double x, double y) {
        y = (int) y / 480;
        x = (int) x / 800;
        return modulesToLinear((int) x, (int) y);
    }

    private void createExtraneousLists() {
        // Create array for brickbreaks occurring at each module
        int mod = modulesToLinear(modules, floorsNum);
        collidableBreakBricks = new ArrayList[mod];
        for (int i = 0; i < mod; i++) {
            collidableBreakBricks[i] = new ArrayList<>();
        }
    }

    public void addNapalm(double x, double y) {
        // Napalm goes on object layer 1 under a fresh "nplm" id.
        objectList[1].insert("nplm" + nextNapalm(), new Napalm(this, x, y));
    }

    private long nextNapalm() {
        return napalmCount++;
    }

    private void createEncounters() {
        // Picks how many encounters this level gets, capped by the number read, and places a
        // random subset. The keys are sorted first, so which rooms a given sequence of rolls picks
        // does not depend on map ordering.
        int amount = GameMode.numberOfEncounters(levelNumber);
        if (amount > encounters.size()) amount = encounters.size();
        encountersActual = new Encounter[modules][floorsNum];
        ArrayList<Encounter> a = new ArrayList<>();
        for (String s : new TreeSet<>(encounters.keySet())) {
            // iterate over a sorted set so the order is consistent
            a.add(encounters.get(s));
        }

        for (int i = 0; i < amount; i++) {
            Encounter e = a.remove(Dice.roll(a.size()) - 1);
            encountersActual[e.modX][e.modY] = e;
            System.out.println("Added encounter to: (" + e.modX + "," + e.modY + ")");
        }
    }

    void encounterStart(int modX, int timer) {
        // Only sets the flag.
        encounterHappening = true;
    }

    void encounterEnd() {
        // Clears the flag, reactivates the camera and counts the finished encounter.
        encounterHappening = false;
        camera.setActive();
        encountersNum++;
    }

    private void initExtraDeadEnds() {
        // Marks each floor's module 0 closed on the left and the module numbered modules closed on
        // the right.
        for (int y = 0; y < floorsNum; y++) {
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
                int moduleNum = x + y * modules;
                // Encounter rooms lose their normal spawners.
                if (encountersActual[x][y] != null) {
                    spawners.remove(moduleNum);
                    System.out.println("removed enemies from: (" + x + "," + y + ")");
                }
            }
        }
    }

    private void clearOverworld() {
        // Resets overworld generation: clears the derived lists and blocked flags, copies the Init
        // tiles into fresh working tiles, and clears the paths and the cached image so that a new
        // layout can be built.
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
        // Sizes every overworld grid from the map; 1600 by 960 gives 100 by 60 cells and a minimum
        // of 1,200 tiles.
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
        // Generates the overworld on each visit. It places a returning player, grows the three
        // worlds from the file tiles until the minimum is met, places locations and paths, adds
        // edge, obstacle and wall tiles around the land, and paints everything into the static
        // image.
        boolean firstOverworldVisit = false;
        mapLockedToModule = false;
        deadEndLeft = 0;
        deadEndRight = dimX;

        if (nextLocation != null) {
            // The player appears 4 pixels left of the location and lower by OVERWORLD_OFFSET_Y.
            GamePanel.getClientPlayer().posX = OverworldGameSpawn.playerX = nextLocation.x - 4;
            GamePanel.getClientPlayer().posY = OverworldGameSpawn.playerY = nextLocation.y + Player.OVERWORLD_OFFSET_Y;

            nextLocation = null;
        } else firstOverworldVisit = true;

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
                // Only cells empty in all three worlds can be grown into.
                if (worldOneTiles[x][y] == null && worldTwoTiles[x][y] == null && worldThreeTiles[x][y] == null) {
                    pickFrom.add(new PointInt(x, y));
                }
            }
        }

        // grow the worlds into random empty tiles next to existing ones
        l1: while (overworldMapTileCount < overworldMapTileMin) {
            for (int i = 0; i < overworldMapCreateStep; i++) {
                // A random empty cell is tried. Its four neighbours are checked in random order,
                // and the first world, in order one to three, with a tile on a neighbour claims
                // the cell with that neighbour's type.
                int check = Dice.roll(pickFrom.size()) - 1;
                PointInt checkPoint = pickFrom.get(check);

                // The offsets are copied so that adding the cell position does not change the
                // shared neighbour list.
                ArrayList<PointInt> edges = clonePointIntArray(surrounding);
                while (!edges.isEmpty()) {
                    PointInt p = edges.remove(Dice.roll(edges.size()) - 1);
                    p.x += checkPoint.x;
                    p.y += checkPoint.y;

                    for (int k = 0; k < types.size(); k++) {
                        OverworldMapTile[][] tileMap = types.get(k);

                        if (checkOverworldTile(p.x, p.y, gridWidth, gridHeight, tileMap)) {
                            tileMap[checkPoint.x][checkPoint.y] = new OverworldMapTile(tileMap[p.x][p.y].type, checkPoint.x * overworldGridWidth, checkPoint.y * overworldGridHeight, k + 1);
                            overworldMapTileCount++;
                            pickFrom.remove(check);
                            // After a success the outer loop restarts so that the count is checked
                            // again.
                            continue l1;
                        }
                    }
                }
            }
        }
        // Locations are placed before paths, since the paths connect them.
        generateOverworldNodes();
        generateOverworldPath();

        // Diagonals join the neighbour list for the edge pass.
        surrounding.add(new PointInt(-1, -1));
        surrounding.add(new PointInt(1, -1));
        surrounding.add(new PointInt(-1, 1));
        surrounding.add(new PointInt(1, 1));

        ArrayList<ArrayList<OverworldMapTile>> fullSquares = new ArrayList<>();

        // empty tiles next to a world tile get four quarter edge tiles
        l2: for (PointInt p : pickFrom) {
            // Each empty cell touching land on any of its eight sides is split into four 8 pixel
            // quarters. A quarter takes the world of its diagonal neighbour, or the first world
            // found touching the cell when that neighbour is empty.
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
                        continue l2;
                    }
                }
            }
        }

        // Land in any world marks the cell blocked.
        for (int x = 0; x < gridWidth; x++) {
            for (int y = 0; y < gridHeight; y++) {
                if (worldOneTiles[x][y] != null || worldTwoTiles[x][y] != null || worldThreeTiles[x][y] != null) {
                    blockedOverworldTiles[x][y] = true;
                }
            }
        }

        // drop edge tiles with no blocked tile around them
        ArrayList<OverworldMapTile> toRemove = new ArrayList<>();
        // Quarters with no blocked cell among the eight cells 8 pixels around them are dropped.
        for (OverworldMapTile t : overworldMapEdges) {
            int x = t.x;
            int y = t.y;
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
            // When all four quarters of a cell survive, they become one obstacle tile of the
            // cell's majority neighbouring world.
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

        // Edges get their final shapes and walls once blocking is known.
        generateOverworldEdges(gridWidth, gridHeight);

        initOverworldStaticImage();

        // On a first visit the player starts at world one's PlayerStart.
        if (firstOverworldVisit) {
            for (OverworldLocation l : overworldMapLocationsWorld1) {
                if (l instanceof PlayerStart) {
                    nextLocation = l;
                    GamePanel.getClientPlayer().posX = OverworldGameSpawn.playerX = nextLocation.x - 4;
                    GamePanel.getClientPlayer().posY = OverworldGameSpawn.playerY = nextLocation.y + Player.OVERWORLD_OFFSET_Y;
                }
            }
        }

    }

	/**
	 * Returns an integer that represents which world occupies the most neighboring tiles to a given overworld tile coordinate. Returns
	 * 0 if there are no surrounding tiles for worlds 1-3. On a tie, the lowest world with at least one neighboring tile is returned.
	 * @param x the grid coordinate of the x position of the given tile relative to the overworldGridWidth
	 * @param y the grid coordinate of the y position of the given tile relative to the overworldGridHeight
	 * @return the world number (1-3) or 0
	 */
	private int getSurroundingTypeOfMapTile(int x, int y) {
		int world1 = 0;
		int world2 = 0;
		int world3 = 0;
		ArrayList<PointInt> surrounding = new ArrayList<PointInt>();
		surrounding.add(new PointInt(-1,0));
		surrounding.add(new PointInt(1,0));
		surrounding.add(new PointInt(0,-1));
		surrounding.add(new PointInt(0,1));

		for(PointInt p:surrounding) {
			// Neighbours outside the grid are ignored.
			if(x+p.x >=0 && x+p.x < worldOneTiles.length && y+p.y >=0 && y+p.y < worldOneTiles[0].length) {
				if(worldOneTiles[x+p.x][y+p.y] != null) {
					world1++;
				}
				if(worldTwoTiles[x+p.x][y+p.y] != null) {
					world2++;
				}
				if(worldThreeTiles[x+p.x][y+p.y] != null) {
					world3++;
				}
			}
		}

		if(world1 > world2 && world1 > world3) {
			return 1;
		}

		if(world2 > world1 && world2 > world3) {
			return 2;
		}

		if(world3 > world1 && world3 > world2) {
			return 3;
		}

		if(world1 > 0) {
			return 1;
		}
		if(world2 > 0) {
			return 2;
		}
		if(world3 > 0) {
			return 3;
		}
		return 0;
	}


	/**
	 * Picks the type of each edge tile from the blocked tiles around it and adds wall tiles below the edges that need them.
	 * Angled walls are then adjusted by their horizontal neighbours. The graphics and shape of each tile are determined
	 * by the tile's type value.
	 */
	private void generateOverworldEdges(int gridWidth, int gridHeight) {
		// Wall marks are kept on the 8 pixel half grid, with four spare rows below.
		angledWallCheck = new int[gridWidth*2][gridHeight*2+4];

		HashMap<String, OverworldMapTile> angledWallTops = new HashMap<String, OverworldMapTile>();
		ArrayList<OverworldMapTile> angledWalls = new ArrayList<OverworldMapTile>();

		// Each edge quarter probes the cells 8 pixels left, right, up and down of it and at its
		// corners; the first matching pattern sets its type and graphics.
		for(OverworldMapTile t:overworldMapEdges) {
			int x = t.x;
			int y = t.y;
			int xleft = (x-8)/overworldGridWidth;
			int xright = (x+8)/overworldGridWidth;
			int yup = (y-8)/overworldGridHeight;
			int ydown = (y+8)/overworldGridHeight;
			x = x/overworldGridWidth;
			y = y/overworldGridHeight;

			if(overworldTilesBlocked(xright, ydown, gridWidth, gridHeight)
					&& !overworldTilesBlocked(x, ydown, gridWidth, gridHeight)
					&& !overworldTilesBlocked(xright, y, gridWidth, gridHeight)) {
				t.type = 15;
				t.setGraphics();
				continue;
			}

			else if(overworldTilesBlocked(xleft, ydown, gridWidth, gridHeight)
					&& !overworldTilesBlocked(x, ydown, gridWidth, gridHeight)
					&& !overworldTilesBlocked(xleft, y, gridWidth, gridHeight)) {
				t.type = 9;
				t.setGraphics();
				continue;
			}

			else if(overworldTilesBlocked(xright, y, gridWidth, gridHeight)
					&& overworldTilesBlocked(x, ydown, gridWidth, gridHeight)
					&& overworldTilesBlocked(xright, ydown, gridWidth, gridHeight)) {
				t.type = 12;
				t.setGraphics();
				continue;
			}

			else if(overworldTilesBlocked(xright, y, gridWidth, gridHeight)
					&& overworldTilesBlocked(xright, yup, gridWidth, gridHeight)
					&& overworldTilesBlocked(x, yup, gridWidth, gridHeight)) {
				t.type = 12;
				t.setGraphics();
				continue;
			}

			else if(overworldTilesBlocked(xleft, ydown, gridWidth, gridHeight)
					&& !overworldTilesBlocked(xleft, y, gridWidth, gridHeight)
					&& !overworldTilesBlocked(x, ydown, gridWidth, gridHeight)) {
				t.type = 12;
				t.setGraphics();
				continue;
			}

			else if(overworldTilesBlocked(xright, y, gridWidth, gridHeight) 
					&& !overworldTilesBlocked(xleft, ydown, gridWidth, gridHeight)) {
				t.type = 14;

				if(	overworldTilesBlocked(x, yup, gridWidth, gridHeight)
						|| overworldTilesBlocked(x, ydown, gridWidth, gridHeight)) {
					t.type = 12;
				}
				t.setGraphics();
				continue;
			}


			else if(overworldTilesBlocked(xright, ydown, gridWidth, gridHeight)
					&& !overworldTilesBlocked(x, ydown, gridWidth, gridHeight)
					&& !overworldTilesBlocked(xleft, y, gridWidth, gridHeight)) {
				t.type = 12;
				t.setGraphics();
				continue;
			}

			else if(overworldTilesBlocked(xleft, y, gridWidth, gridHeight)
					&& !overworldTilesBlocked(x, ydown, gridWidth, gridHeight)
					&& !overworldTilesBlocked(x, yup, gridWidth, gridHeight)) {
				t.type = 8;

				if(	overworldTilesBlocked(x, yup, gridWidth, gridHeight)
						|| overworldTilesBlocked(x, ydown, gridWidth, gridHeight)) {
					t.type = 12;
				}
				t.setGraphics();
				continue;
			}

			//angled wall entering from the upper left
			else if(overworldTilesBlocked(xleft, yup, gridWidth, gridHeight)
					&& !overworldTilesBlocked(xleft, y, gridWidth, gridHeight) 
					&& !overworldTilesBlocked(x, yup, gridWidth, gridHeight)) {
				// An angled wall piece goes 8 pixels below the quarter, and four half-cells below
				// the quarter's cell are marked with the wall's type.
				OverworldMapTile tile = new OverworldMapTile(22, t.x, t.y+8, t.world);
				angledWalls.add(tile);
				overworldMapWalls.add(tile);

				angledWallCheck[x*2][y*2+1] = tile.type;
				angledWallCheck[x*2][y*2+2] = tile.type;
				angledWallCheck[x*2][y*2+3] = tile.type;
				angledWallCheck[x*2][y*2+4] = tile.type;
				// Remembers the quarter above each angled wall, keyed by the wall's position, so
				// that its type can follow the wall's later adjustment.
				angledWallTops.put(tile.x+"x"+tile.y, t);

				t.type = 28;
				t.setGraphics();
				continue;
			}

			if(overworldTilesBlocked(x, yup, gridWidth, gridHeight) 
					&& overworldTilesBlocked(xleft, yup, gridWidth, gridHeight)
					&& overworldTilesBlocked(xleft, y, gridWidth, gridHeight)) {
				t.type = 12;
				t.setGraphics();
				continue;
			}

			//the tile above is blocked: add a straight wall below this edge
			if(overworldTilesBlocked(x, yup, gridWidth, gridHeight)) {
				// Land above gets a straight wall piece 8 pixels below.
				overworldMapWalls.add(new OverworldMapTile(17, t.x, t.y+8, t.world));
				t.type = 11;
				if(overworldTilesBlocked(xleft, y, gridWidth, gridHeight) || overworldTilesBlocked(xright, y, gridWidth, gridHeight)) {
					t.type = 12;
				}
				t.setGraphics();
				continue;
			}

			else if(overworldTilesBlocked(x, ydown, gridWidth, gridHeight) && !overworldTilesBlocked(xright, yup, gridWidth, gridHeight) && !overworldTilesBlocked(xleft, yup, gridWidth, gridHeight)) {
				t.type = 13;
				if(overworldTilesBlocked(xleft, y, gridWidth, gridHeight) || overworldTilesBlocked(xright, y, gridWidth, gridHeight)) {
					t.type = 12;
				}
				t.setGraphics();
				continue;
			}

			else if(overworldTilesBlocked(xleft, y, gridWidth, gridHeight) && overworldTilesBlocked(xleft, ydown, gridWidth, gridHeight)  && overworldTilesBlocked(x, ydown, gridWidth, gridHeight) ) {
				t.type = 12;
				t.setGraphics();
				continue;
			}

			//angled wall entering from the upper right
			else if(overworldTilesBlocked(xright, yup, gridWidth, gridHeight) && !overworldTilesBlocked(x, yup, gridWidth, gridHeight) && !overworldTilesBlocked(xright, y, gridWidth, gridHeight)) {
				OverworldMapTile tile = new OverworldMapTile(18, t.x, t.y+8, t.world);
				angledWalls.add(tile);
				overworldMapWalls.add(tile);
				angledWallCheck[x*2+1][y*2+1] = tile.type;
				angledWallCheck[x*2+1][y*2+2] = tile.type;
				angledWallCheck[x*2+1][y*2+3] = tile.type;
				angledWallCheck[x*2+1][y*2+4] = tile.type;
				angledWallTops.put(tile.x+"x"+tile.y, t);
				t.type = 26;
				t.setGraphics();
				continue;
			}
			else if(overworldTilesBlocked(xleft, yup, gridWidth, gridHeight) && overworldTilesBlocked(x, ydown, gridWidth, gridHeight)) {
				t.type = 12;
				t.setGraphics();
				continue;
			}

			else if(overworldTilesBlocked(xright, yup, gridWidth, gridHeight) && overworldTilesBlocked(x, ydown, gridWidth, gridHeight)) {
				t.type = 12;
				t.setGraphics();
				continue;
			}
		}

		/*Adjust angled wall types by their horizontal neighbours*/
		for(OverworldMapTile t: angledWalls) {
			// The second pass works in half-cell coordinates, so positions are divided by 8.
			int x = t.x;
			int y = t.y;
			int xleft = (x-8)/8;
			int xright = (x+8)/8;
			int yup = (y-8)/8;
			int ydown = (y+8)/8;
			x = x/8;
			y = y/8;

			// A marked left neighbour alone adds 1 to the type, a marked right neighbour alone
			// adds 2, and marks on both sides add 3. A type-22 wall with only a marked left
			// neighbour becomes 23, and its type-28 top becomes 29.
			if(angledWallCheck[xleft][y] == t.type && angledWallCheck[xright][y] != t.type) {//if left is wall but not right
				t.type = t.type+1;
				t.setGraphics();
				if(t.type == 23 && angledWallTops.containsKey(t.x+"x"+t.y) && angledWallTops.get(t.x+"x"+t.y).type == 28) {
					angledWallTops.get(t.x+"x"+t.y).type = 29;
					angledWallTops.get(t.x+"x"+t.y).setGraphics();
				}
				continue;
			}

			if(angledWallCheck[xleft][y] != t.type && angledWallCheck[xright][y] == t.type) {//if right is wall but not left
				t.type = t.type+2;
				t.setGraphics();
				if(t.type == 20 && angledWallTops.containsKey(t.x+"x"+t.y) && angledWallTops.get(t.x+"x"+t.y).type == 26) {
					angledWallTops.get(t.x+"x"+t.y).type = 27;
					angledWallTops.get(t.x+"x"+t.y).setGraphics();
				}
				continue;
			}

			if(angledWallCheck[xleft][y] == t.type && angledWallCheck[xright][y] == t.type) {//both sides, put in middle
				t.type = t.type+3;
				t.setGraphics();
				continue;
			}

			// An 18 or 22 that matched none of the patterns still switches its top to 27 or 29.
			if(t.type == 18 && angledWallTops.containsKey(t.x+"x"+t.y)) {
				angledWallTops.get(t.x+"x"+t.y).type = 27;
				angledWallTops.get(t.x+"x"+t.y).setGraphics();
			}

			if(t.type == 22 && angledWallTops.containsKey(t.x+"x"+t.y)) {
				angledWallTops.get(t.x+"x"+t.y).type = 29;
				angledWallTops.get(t.x+"x"+t.y).setGraphics();
			}
		}
	}

	/**
	 * Copies each point, so callers can change the copies freely.
	 */
	private ArrayList<PointInt> clonePointIntArray(ArrayList<PointInt> orig){
		ArrayList<PointInt> toReturn = new ArrayList<PointInt>();
		for(int i = 0; i < orig.size(); i++) {
			toReturn.add(new PointInt(orig.get(i).x, orig.get(i).y));
		}
		return toReturn;
	}
	
	/**
	 * Checks if a given overworld tile coordinate on a given world is occupied
	 * <br>
	 * ex: checkOverworldTile(15,20,100,50,worldTiles) = true;
	 * this would return true if the coordinate 15,20 is occupied by any tile on worldTiles, assuming it is within the gridwidth and gridheight
	 * @param x the grid coordinate of the x position of the given tile relative to the overworldGridWidth
	 * @param y the grid coordinate of the y position of the given tile relative to the overworldGridHeight
	 * @param gridWidth limits the x range of searchable tiles (min width = 0)
	 * @param gridHeight limits the y range of searchable tiles (min height = 0)
	 * @param tiles defines the 2d map to search (OverworldMapTile[][])
	 * @return boolean
	 */
	private boolean checkOverworldTile(int x, int y, int gridWidth, int gridHeight, OverworldMapTile[][] tiles) {
		if(x >= 0 && x < gridWidth && y >= 0 && y < gridHeight && tiles[x][y] != null) {
			return true; 
		}
		return false;
	}

	/**
	 * Retrieves the type value of the first map tile found at the given x y coordinates, checking the third, second and then first tile map.
	 * If the tile doesn't exist on any of them, 0 will be returned.
	 * @param x x relative to the overworldGridWidth
	 * @param y y relative to the overworldGridHeight
	 * @return type value or 0
	 */
	private int getRandomMapTileType(int x, int y, int gridWidth, int gridHeight, OverworldMapTile[][] tile1, OverworldMapTile[][] tile2, OverworldMapTile[][] tile3) {
		if(x >= 0 && x < gridWidth && y >= 0 && y < gridHeight) {
			ArrayList<OverworldMapTile[][]> tiles = new ArrayList<OverworldMapTile[][]>();
			tiles.add(tile1);
			tiles.add(tile2);
			tiles.add(tile3);
			while(!tiles.isEmpty()) {
				int i = tiles.size()-1;
				if(tiles.get(i)[x][y] != null) {
					return tiles.get(i)[x][y].type;
				}
				tiles.remove(i);
			}
		}
		return 0;
	}

	/**
	 * Cells outside the grid count as open.
	 */
	private boolean overworldTilesBlocked(int x, int y, int gridWidth, int gridHeight) {
		if(x >= 0 && x < gridWidth && y >= 0 && y < gridHeight) {
			return blockedOverworldTiles[x][y];
		}
		return false;
	}

	/**
	 * Draws the static image at the camera offset, then the zones, then the renderables, sorted by
	 * the comparator every frame.
	 */
	private void drawOverWorldTiles(Graphics2D g) {

		int offX = (int)(drawingOffsetX);
		int offY = (int)(drawingOffsetY);
		int x = offX+gp.translateX;
		int y = offY+gp.translateY;

		g.drawImage(overworldMapImage, x,y,null);

		for(OverworldLocation t:overworldZones) {
			t.drawOverworldRenderable(g,x,y);
		}

		Collections.sort(overworldMapRenderables, new OverworldRenderableComparator());

		for(OverworldRenderable l: overworldMapRenderables) {
			l.drawOverworldRenderable(g, x, y);
		}

	}
	/**
	 * returns the world of an overworld tile at the given grid coordinates, or 0 if there is none
	 * @param x
	 * @param y
	 * @return
	 */
	private int getTileWorldType(int x, int y) {
		// World one takes precedence over world two, and world two over world three.
		if(x >= 0 && x < worldOneTiles.length && y >= 0 && y < worldOneTiles[0].length) {
			if(worldOneTiles[x][y] != null) {
				return 1;
			}
			else if(worldTwoTiles[x][y] != null) {
				return 2;
			}
			else if(worldThreeTiles[x][y] != null) {
				return 3;
			}
		}
		return 0;
	}

	/**
	 * Places the locations of worlds one, two and three in that order.
	 */
	private void generateOverworldNodes() {
		generateWorld1Nodes();
		generateWorld2Nodes();
		generateWorld3Nodes();
	}

	/**
	 * World one gets every preset location from UniverseCreator.world1 plus a PlayerStart.
	 */
	private void generateWorld1Nodes() {
		//locations are for the game world. This is a temp Arraylist
		ArrayList<OverworldLocation> nodes = new ArrayList<OverworldLocation>();
		//add all preset locations
		for(OverworldLocation l : UniverseCreator.world1) {
			nodes.add(l);
		}
		nodes.add(new PlayerStart());

		ArrayList<PointInt> habitable = populateHabitableLocations(worldOneTiles);

		//place each location on a random habitable tile that is not next to another node
		for(OverworldLocation l:nodes) {
			addLocation(l, overworldMapLocationsWorld1, worldOneTiles, habitable, 1);
		}

	}

	/**
	 * World two gets five ZombieVillage locations numbered 6 to 10; world three gets five
	 * PhaseWorld locations, 11 to 15.
	 */
	private void generateWorld2Nodes() {
		//locations are for the game world. This is a temp Arraylist
		ArrayList<OverworldLocation> nodes = new ArrayList<OverworldLocation>();
		//add all preset locations
		nodes.add(new ZombieVillage(6));
		nodes.add(new ZombieVillage(7));
		nodes.add(new ZombieVillage(8));
		nodes.add(new ZombieVillage(9));
		nodes.add(new ZombieVillage(10));

		ArrayList<PointInt> habitable = populateHabitableLocations(worldTwoTiles);

		//place each location on a random habitable tile that is not next to another node
		for(OverworldLocation l:nodes) {
			addLocation(l, overworldMapLocationsWorld2, worldTwoTiles, habitable, 2);
		}
	}

	private void generateWorld3Nodes() {
		//this is a temp ArrayList that is populated and then placed into the world when generated
		ArrayList<OverworldLocation> nodes = new ArrayList<OverworldLocation>();
		//add all preset locations
		nodes.add(new PhaseWorld(11));
		nodes.add(new PhaseWorld(12));
		nodes.add(new PhaseWorld(13));
		nodes.add(new PhaseWorld(14));
		nodes.add(new PhaseWorld(15));
		//populate an arraylist with habitable locations, which are defined as locations that have a tile and are at least 1 away from the border
		ArrayList<PointInt> habitable = populateHabitableLocations(worldThreeTiles);

		//place each location on a random habitable tile that is not next to another node
		for(OverworldLocation l:nodes) {
			addLocation(l, overworldMapLocationsWorld3, worldThreeTiles, habitable, 3);
		}
	}

	/**
	 * Returns an ArrayList of points that reference tiles that can be placed on.
	 * @param tiles
	 * @return
	 */
	private ArrayList<PointInt> populateHabitableLocations(OverworldMapTile[][] tiles){
		// Habitable cells hold a tile of this world and are not on the grid's outer ring.
		ArrayList<PointInt> habitable = new ArrayList<PointInt>();
		for(int x = 1; x < tiles.length-1; x++) {
			for(int y = 1; y < tiles[0].length-1; y++) {
				if(tiles[x][y] != null) {
					habitable.add(new PointInt(x,y));
				}
			}
		}
		return habitable;
	}

	/**
	 * Places one location on a random habitable cell that is not a node and does not touch one on
	 * any of its eight sides. If no such cell remains, the world grows by one tile and placement
	 * is tried again. The chosen cell becomes a node, and the location is stored in its world
	 * list, the shared list and the renderables.
	 */
	private void addLocation(OverworldLocation l, ArrayList<OverworldLocation> lanneDex, OverworldMapTile[][] worldTiles, ArrayList<PointInt> habitable, int type) {
		ArrayList<PointInt> toRemove = new ArrayList<PointInt>();
		// Cells that are nodes or next to one are collected and removed after the scan.
		for(PointInt h: habitable) {
			//already a node
			if(getOverworldTileAt(h.x, h.y) != null && getOverworldTileAt(h.x, h.y).node == true) {
				toRemove.add(h);
			}

			ArrayList<PointInt> surrounding = new ArrayList<PointInt>();
			surrounding.add(new PointInt(-1,0));
			surrounding.add(new PointInt(1,0));
			surrounding.add(new PointInt(0,-1));
			surrounding.add(new PointInt(0,1));
			surrounding.add(new PointInt(-1,1));
			surrounding.add(new PointInt(-1,-1));
			surrounding.add(new PointInt(1,1));
			surrounding.add(new PointInt(1,-1));

			for(PointInt s:surrounding) {
				if(getOverworldTileAt(h.x+s.x, h.y+s.y) != null && getOverworldTileAt(h.x+s.x, h.y+s.y).node == true) {
					toRemove.add(h);
				}
			}
		}

		for(PointInt r:toRemove) {
			habitable.remove(r);
		}

		int random = habitable.size();
		if(random == 0) {
			extendWorldByOne(worldTiles, habitable, type);
			addLocation(l, lanneDex, worldTiles, habitable, type);
		}
		else {
			random = Dice.roll(random)-1;

			PointInt coordinate = habitable.get(random);
			habitable.remove(random);//remove from this list

			int x = coordinate.x;
			int y = coordinate.y;

			//mark that this is a node so other nodes can't be added too close
			worldTiles[x][y].node = true;
			worldTiles[x][y].world = type;
			worldTiles[x][y].setGraphics();

			// Locations store the pixel corner of their cell and its grid position.
			l.x = x * overworldGridWidth;
			l.y = y * overworldGridHeight;
			l.overworldGridX = x;
			l.overworldGridY = y;

			//add to map locations for later game generation
			lanneDex.add(l);
			overworldMapLocations.add(l);//cumulative of all locations
			overworldMapRenderables.add(l);
			if(l.getZone() != null) {
				overworldZones.add(l.getZone());
			}
		}
	}


    /**
     * Adds one tile to a world. Candidates are empty interior cells with no node around them whose
     * neighbouring majority is this world; one is chosen at random and made habitable. Without
     * candidates, tiles are grown around an existing node until one is added.
     */
    private void extendWorldByOne(OverworldMapTile[][] worldTiles, ArrayList<PointInt> habitable, int type) {
        ArrayList<PointInt> pickFrom = new ArrayList<PointInt>();

        ArrayList<PointInt> surrounding = new ArrayList<PointInt>();
        surrounding.add(new PointInt(-1, 0));
        surrounding.add(new PointInt(1, 0));
        surrounding.add(new PointInt(0, -1));
        surrounding.add(new PointInt(0, 1));
        surrounding.add(new PointInt(-1, 1));
        surrounding.add(new PointInt(-1, -1));
        surrounding.add(new PointInt(1, 1));
        surrounding.add(new PointInt(1, -1));

        for(int x = 1; x < worldTiles.length - 1; x++) {
            for(int y = 1; y < worldTiles[x].length - 1; y++) {
                boolean noneAround = true;
                for(PointInt s : surrounding)
                    if(getOverworldTileAt(x + s.x, y + s.y) != null && getOverworldTileAt(x + s.x, y + s.y).node)
                        noneAround = false;

                if(noneAround) {
                    if(getOverworldTileAt(x, y) == null) {
                        if(getSurroundingTypeOfMapTile(x, y) == type)
                            pickFrom.add(new PointInt(x, y));
                    }
                }
            }
        }

        int random = pickFrom.size();

        if(random == 0)
            for(boolean added = false; added == false; added = addSurroundingToPreviousNode(worldTiles, type));

        else {
            random = Dice.roll(random) - 1;
            PointInt p = pickFrom.get(random);
            habitable.add(p);
            worldTiles[p.x][p.y] = new OverworldMapTile(1, p.x * overworldGridWidth, p.y * overworldGridHeight, type);
        }
    }

    /**
     * World one's tile wins over world two's, and two's over three's; the coordinates must lie
     * inside the grid.
     */
    public OverworldMapTile getOverworldTileAt(int x, int y) {
        if(worldOneTiles[x][y] != null)
            return worldOneTiles[x][y];
        if(worldTwoTiles[x][y] != null)
            return worldTwoTiles[x][y];
        if(worldThreeTiles[x][y] != null)
            return worldThreeTiles[x][y];
        return null;
    }

    /**
     * Picks a random node of this world and tries a random number of distinct random directions
     * around it, at most eight, adding tiles to the empty cells; returns whether any tile was
     * added.
     */
    private boolean addSurroundingToPreviousNode(OverworldMapTile[][] worldTiles, int type) {
        ArrayList<PointInt> surrounding = new ArrayList<PointInt>();
        surrounding.add(new PointInt(-1, 0));
        surrounding.add(new PointInt(1, 0));
        surrounding.add(new PointInt(0, -1));
        surrounding.add(new PointInt(0, 1));
        surrounding.add(new PointInt(-1, 1));
        surrounding.add(new PointInt(-1, -1));
        surrounding.add(new PointInt(1, 1));
        surrounding.add(new PointInt(1, -1));

        ArrayList<PointInt> pickFrom = new ArrayList<PointInt>();
        for(int x = 1; x < worldTiles.length - 1; x++) {
            for(int y = 1; y < worldTiles[x].length - 1; y++) {
                if(worldTiles[x][y] != null && worldTiles[x][y].node == true)
                    pickFrom.add(new PointInt(x, y));
            }
        }

        int amount = Dice.roll(surrounding.size());
        int random = pickFrom.size();
        if(random != 0) {
            random = Dice.roll(random) - 1;
            PointInt p = pickFrom.get(random);
            int randomS;

            boolean addedOne = false;

            for(int i = 0; i < amount; i++) {
                randomS = surrounding.size();
                randomS = Dice.roll(randomS) - 1;
                PointInt s = surrounding.get(randomS);
                surrounding.remove(randomS);

                if(worldTiles[p.x + s.x][p.y + s.y] == null) {
                    worldTiles[p.x + s.x][p.y + s.y] = new OverworldMapTile(1, (p.x + s.x) * overworldGridWidth, (p.y + s.y) * overworldGridHeight, type);
                    addedOne = true;
                }

            }

            if(addedOne == false)
                return false;
            else
                return true;
        }

        return false;
    }

    /**
     * Empty tags are skipped.
     */
    private void processTileTags(TileData obj, ArrayList<String> tagArray) {
        for(String s : tagArray) {
            if(s.equals(""))
                continue;
            addToTagArray(taggedTiles, s, obj);
        }
    }

    private void processObjectTags(Object obj, ArrayList<String> tagArray) {
        for(String s : tagArray) {
            if(s.equals(""))
                continue;
            addToTagArray(taggedObjects, s, obj);
        }
    }

    /**
     * Reflective collisions also store the line's full tag list.
     */
    private void processCollisionTags(Object obj, ArrayList<String> tagArray) {
        for(String s : tagArray) {
            if(s.equals(""))
                continue;
            addToTagArray(taggedCollisions, s, obj);
            if(((Collision)obj).reflective)
                ((Collision)obj).addTags(tagArray);
        }
    }

    /**
     * Appends to the tag's list, creating it on first use; the map is untyped so that it serves
     * all three tag tables.
     */
    private void addToTagArray(HashMap tagArray, String s, Object obj) {
        if(tagArray.containsKey(s)) {
            ArrayList<Object> listing = (ArrayList<Object>)tagArray.get(s);
            listing.add(obj);
        } else {
            ArrayList<Object> listing = new ArrayList<Object>();
            listing.add(obj);
            tagArray.put(s, listing);
        }
    }

    /**
     * Connects the locations. Within each world, consecutive locations are joined by
     * OverworldPathMaker routes marked in overworldPathTemporary, then the closest pairs between
     * worlds one and two and between two and three are bridged. Shortest routes between every pair
     * of locations then build path nodes with connection flags, and path cells on open ground
     * receive a land tile.
     */
    private void generateOverworldPath() {
        ArrayList<ArrayList<OverworldLocation>> worlds = new ArrayList<ArrayList<OverworldLocation>>();
        worlds.add(overworldMapLocationsWorld1);
        worlds.add(overworldMapLocationsWorld2);
        worlds.add(overworldMapLocationsWorld3);

        for(ArrayList<OverworldLocation> worldToConnect : worlds) {
            // Location cells are cleared before routing, each pair's ends are cleared after its
            // route, and all location cells are set again once the world is done.
            for(OverworldLocation l : worldToConnect) {
                overworldPathTemporary[l.x / overworldGridWidth][l.y / overworldGridHeight] = false;
            }

            for(int i = 0; i < worldToConnect.size() - 1; i++) {
                OverworldLocation location1 = worldToConnect.get(i);
                OverworldLocation location2 = worldToConnect.get(i + 1);
                ArrayList<PathPoint> points = OverworldPathMaker.findPath(this, location1.x / overworldGridWidth, location1.y / overworldGridHeight, location2.x / overworldGridWidth, location2.y / overworldGridHeight, 1, false);
                for(PathPoint p : points) {
                    this.overworldPathTemporary[p.x][p.y] = true;
                }

                overworldPathTemporary[location1.x / overworldGridWidth][location1.y / overworldGridHeight] = false;
                overworldPathTemporary[location2.x / overworldGridWidth][location2.y / overworldGridHeight] = false;
            }

            for(OverworldLocation l : worldToConnect)
                overworldPathTemporary[l.x / overworldGridWidth][l.y / overworldGridHeight] = true;

        }

        OverworldLocationDistance worldOneToTwo = getClosestLocations(overworldMapLocationsWorld1, overworldMapLocationsWorld2);
        makePathFromLocationDistance(worldOneToTwo);

        OverworldLocationDistance worldTwoToThree = getClosestLocations(overworldMapLocationsWorld2, overworldMapLocationsWorld3);
        makePathFromLocationDistance(worldTwoToThree);

        ArrayList<PathPoint> finalPath = new ArrayList<PathPoint>();
        ArrayList<OverworldLocation> overworldMapLocations = new ArrayList<OverworldLocation>();
        for(ArrayList<OverworldLocation> worldToConnect : worlds)
            overworldMapLocations.addAll(worldToConnect);

        for(int i = 0; i < overworldMapLocations.size(); i++) {
            for(int j = 0; j < overworldMapLocations.size(); j++) {
                OverworldLocation location1 = overworldMapLocations.get(i);
                OverworldLocation location2 = overworldMapLocations.get(j);
                ArrayList<PathPoint> points = OverworldPathShortest.findPath(this, location1.x / overworldGridWidth, location1.y / overworldGridHeight, location2.x / overworldGridWidth, location2.y / overworldGridHeight, 1, false);

                // The start cell is appended so that the last step links the route to its start.
                points.add(new PathPoint(location1.x / overworldGridWidth, location1.y / overworldGridHeight, null));

                for(int k = 0; k < points.size() - 1; k++) {
                    int x1 = points.get(k).x;
                    int x2 = points.get(k + 1).x;
                    int y1 = points.get(k).y;
                    int y2 = points.get(k + 1).y;

                    OverworldNode node1 = new OverworldNode();
                    OverworldNode node2 = new OverworldNode();
                    if(this.overworldPathActual[x1][y1] != null)
                        node1 = this.overworldPathActual[x1][y1];
                    else
                        finalPath.add(new PathPoint(x1, y1, null));

                    if(this.overworldPathActual[x2][y2] != null)
                        node2 = this.overworldPathActual[x2][y2];
                    else
                        finalPath.add(new PathPoint(x2, y2, null));

                    this.overworldPathActual[x1][y1] = node1;
                    this.overworldPathActual[x2][y2] = node2;

                    // Only straight steps set connection flags; a diagonal step joins nothing.
                    if(x1 == x2) {
                        if(y1 > y2) {
                            node1.connected_up = true;
                            node2.connected_down = true;
                        } else {
                            node1.connected_down = true;
                            node2.connected_up = true;
                        }
                    }
                    else if(y1 == y2) {
                        if(x1 > x2) {
                            node1.connected_left = true;
                            node2.connected_right = true;
                        } else {
                            node1.connected_right = true;
                            node2.connected_left = true;
                        }
                    }
                }
            }
        }

        for(PathPoint p : finalPath) {
            int x = p.x;
            int y = p.y;

            // Cells already on land are skipped; the others take the majority neighbouring world,
            // and a cell with no land neighbour (type 0) gets nothing.
            if(worldOneTiles[x][y] != null || worldTwoTiles[x][y] != null || worldThreeTiles[x][y] != null)
                continue;

            int type = getSurroundingTypeOfMapTile(x, y);

            OverworldMapTile t = new OverworldMapTile(1, x * overworldGridWidth, y * overworldGridHeight, type);
            switch(type) {
                case 1:
                    worldOneTiles[x][y] = t;
                    break;
                case 2:
                    worldTwoTiles[x][y] = t;
                    break;
                case 3:
                    worldThreeTiles[x][y] = t;
                    break;
            }
        }
    }

    /**
     * Compares squared pixel distances over every pair; the first pair at the minimum wins.
     */
    private OverworldLocationDistance getClosestLocations(ArrayList<OverworldLocation> overworldMapLocationsWorld1, ArrayList<OverworldLocation> overworldMapLocationsWorld2) {
        ArrayList<OverworldLocationDistance> distances = new ArrayList<OverworldLocationDistance>();

        for(OverworldLocation l1 : overworldMapLocationsWorld1) {
            for(OverworldLocation l2 : overworldMapLocationsWorld2) {
                int a = l1.x - l2.x;
                int b = l1.y - l2.y;
                int dist = a * a + b * b;

                OverworldLocationDistance distance = new OverworldLocationDistance();
                distance.location1 = l1;
                distance.location2 = l2;
                distance.distance = dist;
                distances.add(distance);
            }
        }

        OverworldLocationDistance toReturn = distances.get(0);

        for(OverworldLocationDistance distance : distances) {
            if(distance.distance < toReturn.distance)
                toReturn = distance;
        }

        return toReturn;
    }

    /**
     * Marks the route and both of its ends.
     */
    private void makePathFromLocationDistance(OverworldLocationDistance distance) {
        OverworldLocation location1 = distance.location1;
        OverworldLocation location2 = distance.location2;

        ArrayList<PathPoint> points = OverworldPathMaker.findPath(this, location1.x / overworldGridWidth, location1.y / overworldGridHeight, location2.x / overworldGridWidth, location2.y / overworldGridHeight, 1, false);
        for(PathPoint p : points)
            this.overworldPathTemporary[p.x][p.y] = true;

        overworldPathTemporary[location1.x / overworldGridWidth][location1.y / overworldGridHeight] = true;
        overworldPathTemporary[location2.x / overworldGridWidth][location2.y / overworldGridHeight] = true;
    }

    private void initOverworldStaticImage() {
        // Paints walls, edges, obstacles, world tiles and then paths, so later pieces cover
        // earlier ones. An existing image is painted over, not cleared.
        if(overworldMapImage == null)
            overworldMapImage = new BufferedImage(dimX, dimY, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) overworldMapImage.getGraphics();

        for(OverworldMapTile t : overworldMapWalls)
            t.draw(g);
        for(OverworldMapTile t : overworldMapEdges)
            t.draw(g);
        for(OverworldMapTile t : overworldMapObstacles)
            t.draw(g);

        for(int x = 0; x < worldOneTiles.length; x++)
            for(int y = 0; y < worldOneTiles[x].length; y++)
                if(worldOneTiles[x][y] != null)
                    worldOneTiles[x][y].draw(g);
        for(int x = 0; x < worldTwoTiles.length; x++)
            for(int y = 0; y < worldTwoTiles[x].length; y++)
                if(worldTwoTiles[x][y] != null)
                    worldTwoTiles[x][y].draw(g);
        for(int x = 0; x < worldThreeTiles.length; x++)
            for(int y = 0; y < worldThreeTiles[x].length; y++)
                if(worldThreeTiles[x][y] != null)
                    worldThreeTiles[x][y].draw(g);

        for(int x = 0; x < overworldPathActual.length; x++) {
            for(int y = 0; y < overworldPathActual[x].length; y++) {
                if(overworldPathActual[x][y] != null) {
                    int sides = 0;
                    if(overworldPathActual[x][y].connected_up)
                        sides++;
                    if(overworldPathActual[x][y].connected_down)
                        sides++;
                    if(overworldPathActual[x][y].connected_left)
                        sides++;
                    if(overworldPathActual[x][y].connected_right)
                        sides++;

                    // Three or four connections draw a node with stubs. Two draw a straight piece
                    // or, for a corner, a node with stubs. Fewer draw a capped half for each
                    // connection.
                    if(sides == 4 || sides == 3) {
                        g.drawImage(StaticImages.overworld_node, x * overworldGridWidth + 3, y * overworldGridHeight + 3, null);
                        if(overworldPathActual[x][y].connected_up)
                            g.drawImage(StaticImages.overworld_vert_bit, x * overworldGridWidth + 6, y * overworldGridHeight, null);
                        if(overworldPathActual[x][y].connected_down)
                            g.drawImage(StaticImages.overworld_vert_bit, x * overworldGridWidth + 6, y * overworldGridHeight + 12, null);
                        if(overworldPathActual[x][y].connected_left)
                            g.drawImage(StaticImages.overworld_horiz_bit, x * overworldGridWidth, y * overworldGridHeight + 6, null);
                        if(overworldPathActual[x][y].connected_right)
                            g.drawImage(StaticImages.overworld_horiz_bit, x * overworldGridWidth + 12, y * overworldGridHeight + 6, null);
                    } else if(sides == 2) {
                        if(overworldPathActual[x][y].connected_up && overworldPathActual[x][y].connected_down) {
                            g.drawImage(StaticImages.overworld_vert, x * overworldGridWidth + 6, y * overworldGridHeight, null);
                            g.drawImage(StaticImages.overworld_vert, x * overworldGridWidth + 6, y * overworldGridHeight + 8, null);
                        }
                        else if (overworldPathActual[x][y].connected_left && overworldPathActual[x][y].connected_right) {
                            g.drawImage(StaticImages.overworld_horiz, x * overworldGridWidth + 8, y * overworldGridHeight + 6, null);
                            g.drawImage(StaticImages.overworld_horiz, x * overworldGridWidth, y * overworldGridHeight + 6, null);
                        } else {
                            g.drawImage(StaticImages.overworld_node, x * overworldGridWidth + 3, y * overworldGridHeight + 3, null);
                            if(overworldPathActual[x][y].connected_up) {
                                g.drawImage(StaticImages.overworld_vert_bit, x * overworldGridWidth + 6, y * overworldGridHeight, null);
                            }
                            if(overworldPathActual[x][y].connected_down) {
                                g.drawImage(StaticImages.overworld_vert_bit, x * overworldGridWidth + 6, y * overworldGridHeight + 12, null);
                            }
                            if(overworldPathActual[x][y].connected_left) {
                                g.drawImage(StaticImages.overworld_horiz_bit, x * overworldGridWidth, y * overworldGridHeight + 6, null);
                            }
                            if(overworldPathActual[x][y].connected_right) {
                                g.drawImage(StaticImages.overworld_horiz_bit, x * overworldGridWidth + 12, y * overworldGridHeight + 6, null);
                            }
                        }

                    } else {
                        if(overworldPathActual[x][y].connected_up) {
                            g.drawImage(StaticImages.overworld_vert, x * overworldGridWidth + 6, y * overworldGridHeight, null);
                            g.drawImage(StaticImages.overworld_bot_cap, x * overworldGridWidth + 6, y * overworldGridHeight + 8, null);
                        }
                        if(overworldPathActual[x][y].connected_down) {
                            g.drawImage(StaticImages.overworld_vert, x * overworldGridWidth + 6, y * overworldGridHeight + 8, null);
                            g.drawImage(StaticImages.overworld_top_cap, x * overworldGridWidth + 6, y * overworldGridHeight + 6, null);
                        }
                        if(overworldPathActual[x][y].connected_left) {
                            g.drawImage(StaticImages.overworld_horiz, x * overworldGridWidth, y * overworldGridHeight + 6, null);
                            g.drawImage(StaticImages.overworld_right_cap, x * overworldGridWidth + 8, y * overworldGridHeight + 6, null);
                        }
                        if(overworldPathActual[x][y].connected_right) {
                            g.drawImage(StaticImages.overworld_horiz, x * overworldGridWidth + 8, y * overworldGridHeight + 6, null);
                            g.drawImage(StaticImages.overworld_left_cap, x * overworldGridWidth + 6, y * overworldGridHeight + 6, null);
                        }
                    }

                }
            }
        }
    }

    /**
     * On a level map, the last overworld location whose floor position equals this map's becomes
     * nextLocation.
     */
    public void setNextLocation() {
        if(!overworld) {
            for(OverworldLocation l : overworldMapLocations)
                if(l.floorX == floorX && l.floorY == floorY)
                    nextLocation = l;
        }
    }

    /**
     * Steps the zones, then the renderables.
     */
    private void updateOverworldRenderables() {
        for(OverworldLocation z : overworldZones)
            z.updateAsOverworldRenderable();
        for(OverworldRenderable l : overworldMapRenderables)
            l.updateAsOverworldRenderable();
    }
}
