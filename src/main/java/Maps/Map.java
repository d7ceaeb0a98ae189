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

public class Map implements AutomationHandler, Serializable{
	
	/**
	 * Static, so it switches collision logging for every map at once.
	 */
	public static boolean DEBUG_COLLISIONS = false;
	public SpecialMap specialMap = null;
	
	private String world;
	private String disposable;
	public GamePanel gp;
	public boolean partOf = false;
	public int partOfX = 0;
	public int partOfY = 0;
	int jumpWidth;
	int jumpHeight;
	public int mapLocX;
	public int mapLocY;
	public int dimX;//width
	public int dimY;//height
	public int floorX;
	public int floorY;

	private int worldN = 0;
	private int zone = 0;
	

	public double superScrollingSpeed = 0F;

	public double drawingOffsetX = 0;
	public double drawingOffsetY = 0;
	public int offSetXVel = 0;
	public int offSetYVel = 0;
	
	
	int bufferX = 30;
	int maxX = 160;
	double screenSlideVelX = 0;


	float screenSlideAccX = .25F;
	float screenSlideDecX = .35F;

	public Camera camera;
	public boolean fellOffCliff;
	public static int layers = 9;
	float groundFriction = 0.2f;
		
	float groundRestitution = 1f;
	/**
	 * Arrays are sized from the static layers value when the Map is built. A layer index must be
	 * below 9, so acidLayer (6) and frontOfPlayerLayer (5) have to stay under it.
	 */
	public TileNode[] tileLayers = new TileNode[layers];

	private int currentLayer;
	
	private String currentImage;

	private boolean imageFound = false;

	private BufferedImage background;

	private boolean read = false;

	private int imgLoopX = 0;
	private int imgLoopY = 0;

	int birdID = 0;
	
	public ObjectNode[] objectList = new ObjectNode[layers];
	private String name;
	private String faderID;
	private String image;
	private String id;
	private String spec1;
	private String spec2;
	private String spec3;

	private String switchState;

	private boolean isGlobal = false;

	private int objX;

	private int objY;

	private int grabPointX;

	private int grabPointY;
	
	private double windAngle = 0;
	private double windSpeed = 0;
	int totalPagodas = 0;
	int windLimit = 180;

	boolean day = true;

	String darkness = "false";
	
	public NotifyList notifications;
	
	public MEventQueue events = new MEventQueue(gp, this);

	int tempDimX = 0;
	int tempDimY = 0;
	

	private boolean dust = true;
	ArrayList<Dust> dustList = new ArrayList();
	int dustCount = 300;
	
	double parallexX;
	double parallexY;
	double plexx;
	double plexy;

	public World box2D;
	public Body groundBody;
	
	/**
	 * CopyOnWriteArrayList iterators work on a snapshot, so states can be added while the list is
	 * being walked without a ConcurrentModificationException.
	 */
	public List<AutomationState> controlStates= new CopyOnWriteArrayList<AutomationState>();	
	public List<AutomationState> controlStateRemoveList= new ArrayList();
	
	public ArrayList<LinkLinker> linkList = new ArrayList();
	public ArrayList<GameObject> upActionList = new ArrayList();
	public ArrayList<LinkStandard> collidableList = new ArrayList();
	public ArrayList<LightSourceObject> lightSourceList = new ArrayList();
	public ArrayList<PlatformDirChanger> platDirectionList = new ArrayList();
	public ArrayList<GravFlipperInt> gravFlipList = new ArrayList();

	public ArrayList<GameObject> deathList = new ArrayList();
	public ArrayList<Water> waterList = new ArrayList();
	public ArrayList<HurtWater> hurtWaterList = new ArrayList();
	
	public HashMap<Integer, HashMap<Integer, ArrayList>> spawners= new HashMap();
	public HashMap<Integer, HashMap<String, Ladder>> ladderSorter= new HashMap();
	public HashMap<Integer, LadderStats> ladderStats= new HashMap();
	
	public ArrayList<GameObject> badGuyCollidableObjects = new ArrayList();
	public ArrayList<Collision> badGuyCollisions = new ArrayList();
	
	public ArrayList<Honey> honeyList= new ArrayList();
	public ArrayList<Bullet> bulletListBehind= new ArrayList();
	public ArrayList<Bullet> bulletListInFront= new ArrayList();
	public ArrayList<BadGuy> collidableWelteVo= new ArrayList();
	public ArrayList<BadGuy>[] collidableBreakBricks;
	public ArrayList<PowerUp> shopItems= new ArrayList();
	public ArrayList<Curtain> curtains= new ArrayList();
	public ArrayList<PitChecker> pitCheckers = new ArrayList();
	public ArrayList<SparkGen> sparkGens = new ArrayList();
	public ArrayList<HitStat> hitStats = new ArrayList();
	public ArrayList<Ladder> ladders = new ArrayList();
	public ArrayList<Bounds> platforms = new ArrayList();
	/**
	 * This has 8 slots, independent of layers (9), so scrolling graphics layers run 0 to 7.
	 * necessaryScrollGFXLayer (3) indexes into this array.
	 */
	public ArrayList<ScrollingGFX> scrollingGFXList[] = new ArrayList[8];
	public static int necessaryScrollGFXLayer = 3;
	public ArrayList<FrontOfPlayerDrawable> frontOfPlayerList = new ArrayList();
	public int frontOfPlayerLayer = 5;
	public int canBuy = 0;
	public int registerX = 252;
	public int registerY = 116;
	public int registerW = 30;
	public int registerH = 28;
	public PhysicsUpdateList physicsUpdate;
	
	private boolean reflectionsEnabled = false;
	
	public BinarySearchPartition binarySearchPartition= new BinarySearchPartition();
	public BinarySearchPartition faderBSP = new BinarySearchPartition();
	int collisionCount = 0;

	public static Rectangle R;
	int difficulty = 0;
	
	public int uniqueType = 0;
	int bonusPoints = 360;
	int bonusTimerMax = 30;
	/**
	 * This depends on bonusTimerMax being declared above, because field initializers run in
	 * textual order. The timer starts full at 30.
	 */
	int bonusTimer = bonusTimerMax;
	int bonusPointsSubtract = 1;
	
	public boolean doorOnLeft = false;
	public boolean shop = false;
	String nonItemShopString = "Heehehe... you can trust meee!";
	String shopString = nonItemShopString;
	Collision shopRemoveL;
	Collision shopRemoveR;
	Polygon[] shopPoly;
	int polygons = 5;
	/**
	 * Two longs per polygon: 5 polygons give 10 entries.
	 */
	long[] offset = new long[polygons * 2];
	
	ArrayList<ItemActivator> itemSlot1 = new ArrayList();
	ArrayList<ItemActivator> itemSlot3 = new ArrayList();

	
	public int boss = 0;
	public int roboMiniBossStart = -1;
	public int roboMiniBossEnd = -1;
	public int roboMiniBossFloor = -1;
	public int levelNumber;
	
	/**
	 * This is static, so the count is shared by all maps and is not reset by the constructor.
	 */
	public static int totalNumWelteVo = 0;
	public int numWelteVo = 0;
	public int clientPlayerOnFloor = 0;
	public int clientPlayerOnModule = 0;


	public HashMap<String, DeadEnd> deadEnds = new HashMap();
	int moduleX = 0;
	int moduleY = 0;
	int modules = 0;
	public int floorsNum = 0;
	int entranceLevel = 0;
	int exitLevel = 0;
	public int deadEndLeft;
	public int deadEndRight;
	
	private int acidAdded = 0;
	
	public static int acidLayer = 6;
	
	long missileIds = 0;
	
	private String border;

	long napalmCount = 0;
	
	public HashMap<String, Encounter> encounters = new HashMap();
	public Encounter[][] encountersActual;
	private boolean encounterHappening = false;
	public int encountersNum = 0;
	
	static GameSpawn OverworldGameSpawn;
	public static OverworldLocation nextLocation;
	public static BufferedImage overworldMapImage;
	
	public boolean overworld = false;
	
	
	public static int overworldGridWidth = 16;
	public static int overworldGridHeight = 16;
	
	/**
	 * Zero-sized arrays rather than null, so length checks and loops are safe before the overworld
	 * is built.
	 */
	public OverworldMapTile[][] worldOneTiles = new OverworldMapTile[0][0];
	public OverworldMapTile[][] worldTwoTiles = new OverworldMapTile[0][0];
	public OverworldMapTile[][] worldThreeTiles = new OverworldMapTile[0][0];
	
	public OverworldMapTile[][] worldOneTilesInit = new OverworldMapTile[0][0];;
	public OverworldMapTile[][] worldTwoTilesInit = new OverworldMapTile[0][0];;
	public OverworldMapTile[][] worldThreeTilesInit = new OverworldMapTile[0][0];;
	
	boolean[][] blockedOverworldTiles = new boolean[0][0];
	int overworldMapCreateStep = 100;
	int overworldMapTileMin = 120;
	float overworldTilePercentOfMap = 0.20F;
	
	int overworldMapTileCount = 0;
	int overworldMapTileCountInit = 0;
	ArrayList<OverworldLocation> overworldZones = new ArrayList();
	ArrayList<OverworldMapTile> overworldMapEdges = new ArrayList();

	ArrayList<OverworldMapTile> overworldMapObstacles = new ArrayList();
	ArrayList<OverworldMapTile> overworldMapWalls = new ArrayList();

	public static ArrayList<OverworldLocation> overworldMapLocations = new ArrayList();
	ArrayList<OverworldLocation> overworldMapLocationsWorld1 = new ArrayList();
	ArrayList<OverworldLocation> overworldMapLocationsWorld2 = new ArrayList();
	ArrayList<OverworldLocation> overworldMapLocationsWorld3 = new ArrayList();

	ArrayList<OverworldRenderable> overworldMapRenderables = new ArrayList();


	int[][] angledWallCheck;
	public OverworldNode[][] overworldPathActual = new OverworldNode[0][0];
	public boolean[][] overworldPathTemporary = new boolean[0][0];
	
	int seedCount = 0;
	long seed = 0;
	
	boolean mapLockedToModule = true;
	
	public static HashMap<TileData, Float> faderTiles = new HashMap();
	public static HashSet<String> faders = new HashSet();
	private static HashSet<String> fadersTotal = new HashSet();
	public HashMap<String, Float> faderAlphas = new HashMap();
	private static ArrayList<String> tagArray = new ArrayList();
	
	public static HashMap<String, ArrayList<GameObject>> taggedObjects = new HashMap();
	public HashMap<String, ArrayList<TileData>> taggedTiles = new HashMap();
	public static HashMap<String, ArrayList<Collision>> taggedCollisions = new HashMap();
	public static HashMap<Integer, Float> parallaxing = new HashMap();
	/**
	 * Returns null for an unknown tag, and otherwise the stored list itself rather than a copy.
	 */
	public ArrayList<TileData> getTaggedTiles(String tag) {
		return taggedTiles.get(tag);
	}

	private int playerLayer;

	public int mouseDragX;

	private ArrayList<GeneralUnitDistancePackage> bulletUnitsToProcess;
	private Team toAttack;

	
	public static HashMap<Integer, ArrayList<Ore>> oreByLayer = new HashMap();
	ArrayList<Ore> oreLayer;
	ArrayList<Ore> allOre = new ArrayList();
	public static OrePartition orePartition = new OrePartition();
	ArrayList<GeneralBuilding> unownedBuildings = new ArrayList();
	/**
	 * Overworld wins over the boss setting. Any boss value other than 0 or 1 leaves camera as it
	 * was, which is null on a fresh map.
	 */
	private void setCamera() {
		if(overworld) {
			camera = new OverworldCamera(gp.myPlayer);
			// The overworld camera starts vertically on the player's centre.
			camera.cameraPositionY = gp.myPlayer.getCenterY();
		} else if(boss == 0) {
			camera = new StandardGameCamera(gp.myPlayer);
		} else if(boss == 1){
			camera = new RobotBossCamera(gp.myPlayer);
		}
	}
	
	//turns every tile tagged "tower" into an unowned Tower building
	private void initTowers() {
		// Needs a "tower" entry in taggedTiles. With no such tag, get returns null and the
		// for-each throws a NullPointerException.
		for(TileData tempTower : getTaggedTiles("tower")) {
			Tower tower = new Tower("tower", (int)tempTower.x, (int)tempTower.y, GamePanel.objectAnimMap, this, null, tempTower.angled, tempTower.angle);
			unownedBuildings.add(tower);
			removeTile(tempTower);
		}
	}
	
	public static ArrayList<Object> toRemove = new ArrayList();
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
	
	Team alliedCollective = new Team("allied");
	Team rebelScum = new Team("rebel");
	
	/**
	 * Constructing a Map wipes the static tag, fader, parallax and ore tables, so only the most
	 * recently built Map's entries stay valid. Any older Map still in use loses them. Failures
	 * inside loadMap are printed and swallowed, so a partly loaded Map can still be returned.
	 */
	public Map(GamePanel gameP, int x, int y, String currentWorld) throws IOException {
		//static state is shared between maps, so reset it for the new one
		faderTiles.clear();
		faders.clear();
		fadersTotal.clear();
		faderAlphas.clear();
		tagArray.clear();
		taggedObjects.clear();
		// taggedTiles, faderAlphas and unownedBuildings are per-instance. Clearing them on a new
		// Map empties collections that are already empty.
		taggedTiles.clear();
		taggedCollisions.clear();
		parallaxing.clear();
		oreByLayer.clear();
		// The ore partition is replaced with a new object rather than emptied, so anything still
		// holding the old one keeps the previous map's ore.
		orePartition = new OrePartition();
		unownedBuildings.clear();
		toRemove.clear();
		// Enmity is set on both teams, since each Team only knows the enemy it was given.
		alliedCollective.setEnemyTeam(rebelScum);
		rebelScum.setEnemyTeam(alliedCollective);
		physicsUpdate = new PhysicsUpdateList();
		world = currentWorld;
		mapLocX = x;
		mapLocY = y;
		gp = gameP;
		initializeLayers();
			
		notifications = new NotifyList();
		
		getDimension();

		try {
			loadMap();
			
			// BinarySearchNode.collisionCount is static and is only reset here. With debugging off
			// it keeps growing across every map loaded.
			if(DEBUG_COLLISIONS) {
				System.out.println("**=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=**");
				System.out.println("Map:" + mapLocX + ", " + mapLocY + " loaded " + collisionCount + " collisions.");
				
				System.out.println("Binary Partition for map:" + mapLocX + ", " + mapLocY + " has " + BinarySearchNode.collisionCount + " collisions.");
				BinarySearchNode.collisionCount = 0;
			}
		} catch (Exception ex) {
			System.out.println(ex + "@map.constructor (could be from scanner reading blank/extra line(s) or an empty map file.) MAP: " + x + " " + y);
			ex.printStackTrace();
		}
	}
	/**
	 * Scales with levelNumber, which is 0 until it is assigned.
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
	 * Ladders are only chosen on non-boss maps, but ladder platforms are always set up.
	 */
	private void initLadders() {
		if(boss == 0) {
			chooseLadders();
		}
		initLadderPlatforms();
	}
	
}
