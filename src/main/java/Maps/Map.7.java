package Maps;
import A_RTS.Ore;
import A_RTS.OrePartition;

import Automation.AutomationHandler;
import WelteVo.MapPopulator;
import WelteVo.RobotWorld.BreakBrick;
import WelteVo.RobotWorld.Missile;
import DataStructures.LinkLinker;
import DataStructures.LinkStandard;

import Events.MEvent;
import Events.MEventQueue;
import Game.GameMode;
import Game.GamePanel;
import Game.ObjectNode;
import Interfaces.GravFlipperInt;

import Objects.Acid;
import Objects.Big_Box;
import Objects.Box;
import Objects.Door;
import Objects.GameObject;
import Objects.GravFlipper_Ceiling;
import Objects.HoverPlatform;
import Objects.Ladder;
import Objects.Lantern;
import Objects.Pickup;
import Objects.PitChecker;
import Objects.PlantShooter;
import Objects.PlatformDirChanger;
import Objects.Projectile;
import Objects.QuestionCrate;
import Objects.ScrollingGFX;
import Objects.SpikeSmallCeiling;
import Objects.SpikeSmallFloor;
import Objects.WallLaser;
import Objects.Water;
import PowerUps.PowerUp;
import Utilities.Dice;
import Utilities.NotifyList;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Map implements AutomationHandler, Serializable{
	
	public enum Attributes{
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
	
	public enum Entities{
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
		ore
	}
	
	public GamePanel gp;
	public int mapLocX;
	public int mapLocY;
	private int zone = 0;

	private int currentLayer;
	public ObjectNode[] objectList = new ObjectNode[layers];
	String darkness = "false";
	public NotifyList notifications;
	public MEventQueue events = new MEventQueue(gp, this);
	
	public ArrayList<LinkLinker>linkList = new ArrayList<LinkLinker>();
	public ArrayList<GameObject>upActionList = new ArrayList<GameObject>();
	public ArrayList<LinkStandard>collidableList = new ArrayList<LinkStandard>();
	public ArrayList<PlatformDirChanger>platDirectionList = new ArrayList<PlatformDirChanger>();
	public ArrayList<GravFlipperInt>gravFlipList = new ArrayList<GravFlipperInt>();
	public HashMap<Integer, HashMap<String,Ladder>> ladderSorter = new HashMap<Integer, HashMap<String, Ladder>>();
	public ArrayList<PitChecker> pitCheckers = new ArrayList<PitChecker>();
	public ArrayList<Ladder> ladders = new ArrayList<Ladder>();
	public ArrayList<ScrollingGFX> scrollingGFXList[] = new ArrayList[8];
	
	public int levelNumber;
	int moduleX = 0, moduleY = 0, modules = 0;
	public static int acidLayer = 6;
	
	public HashMap<String, Encounter> encounters = new HashMap<String, Encounter>();
	public static int overworldGridWidth = 16;
	public static int overworldGridHeight = 16;
	public OverworldMapTile[][] worldOneTiles = new OverworldMapTile[0][0];
	public OverworldMapTile[][] worldOneTilesInit = new OverworldMapTile[0][0];
	public OverworldMapTile[][] worldTwoTilesInit = new OverworldMapTile[0][0];
	public OverworldMapTile[][] worldThreeTilesInit = new OverworldMapTile[0][0];
	int overworldMapTileCountInit = 0;
	public static HashMap<Integer, ArrayList<Ore>> oreByLayer = new HashMap<Integer, ArrayList<Ore>>();
	ArrayList<Ore> oreLayer;
	ArrayList<Ore> allOre = new ArrayList<Ore>();
	
	public void clearNotifications(){
		notifications.clear();
	}
	
	/**
	 * Darkness is stored as text: "false" means none, "true" means total, and "l", "r", "t", "b"
	 * mean an edge is darkening. Any value other than "false" counts as covered.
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
		// type must be a numeric string, or parseInt throws NumberFormatException.
		platDirectionList.add(new PlatformDirChanger(x, y, Integer.parseInt(type), key, vel));
	}
	
	public boolean containsLink(String link){
		for(LinkLinker l: linkList){
			if(l.matchLink(link)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A shop item takes priority and ends the check once it is picked up. Otherwise the first
	 * up-action object whose check succeeds ends it.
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
	
	public GameObject getLinkedObject(String link){
		for(LinkLinker l: linkList){
			if(l.matchLink(link)){
				// Only the first matching link is used, and its layer must already hold a node.
				return objectList[l.getLayer()].returnObject(l.getID());
			}
		}
		return null;
	}
	
	public void checkGravFlippers(int x, int y, GameObject o){
		// Stops at the first flipper reporting a collision, so at most one flipper acts per call.
		for(GravFlipperInt a: gravFlipList){
			if(a.checkCollision(x, y, o)){
				return;
			}
		}
	}
	
	private boolean checkCollidableObjects(double x, double y, GameObject p, boolean addNewForce){
		// Returns at the first hit. Every listed layer must hold a node.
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
	
	public static OrePartition orePartition = new OrePartition();
	
	public Object insertEntity(String name, String suffix, boolean obstacle, String alt, int x, int y, String id, int layer, String special1, String special2, String special3, String switchState){
		GameObject temp;
		// Entities.valueOf throws IllegalArgumentException for a name outside the enum. Names with
		// no case here, and every case that ends in break, return null even when something was
		// recorded.
		switch(Entities.valueOf(name)){
		case tile_world_1:
			// Integer division maps a position to a 16-unit overworld cell, so x 40 gives column
			// 2. Division truncates toward zero, so x from -15 to -1 also gives column 0.
			int xGrid = x / overworldGridWidth;
			int yGrid = y / overworldGridHeight;
			// Out-of-range cells are skipped. If worldOneTiles is empty, xGrid >= 0 is already
			// true, so worldOneTiles[0] is never read.
			if(xGrid < 0 || yGrid < 0 || xGrid >= worldOneTiles.length || yGrid >= worldOneTiles[0].length) break;
			// Only the first tile placed in a cell is kept and counted. Repeats leave
			// overworldMapTileCountInit unchanged.
			if(worldOneTilesInit[xGrid][yGrid] == null) {
				worldOneTilesInit[xGrid][yGrid] = new OverworldMapTile(1, x, y, 1);
				overworldMapTileCountInit++;
			}
			break;
		case ore:
			Ore o = new Ore(this, x, y, alt, GamePanel.objectAnimMap);
			orePartition.partitionUnit(o);
			// A fresh list is used only when this layer has no ore yet. Otherwise the existing
			// list is appended and put back under the same key. oreByLayer and orePartition are
			// static, so every Map instance shares them.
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
			// Encounters are keyed per module, for example "2x3". The first spawner in a module
			// creates the encounter, and later ones join it.
			String key = moduleX + "x"+moduleY;
			if(!encounters.containsKey(key)){
				encounters.put(key, new Encounter(moduleX, moduleY));
			}
			encounters.get(key).addSpawner(Encounter.toEncounterType(alt), x, y);
			break;
		case acid:
			// Acid is skipped until the level reaches the first level listed for "acidpit". It
			// always goes on acidLayer, whatever layer is passed, and currentLayer follows it.
			if(levelNumber < GameMode.badGuyFirstSpawn("acidpit")){
				break;
			}
			if(zone == 4) alt = "alt1";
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
			// Wall lasers are not passed to addToLists, so the caller decides where they go.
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
			// There are 8 slots, so layer must be 0 to 7. Each list is created on first use.
			// special3 and switchState must be non-null. The graphic is stored but not returned.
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
			// A ladder with switchState "true" goes only into ladders and stays out of
			// ladderSorter.
			if(!switchState.equals("true")){
				// Flattens the module position. With modules 4, module (1,2) gives 1 + 2*4 = 9.
				int moduleNum =  moduleX + (moduleY*modules);
				if(!ladderSorter.containsKey(moduleNum)){
					ladderSorter.put(moduleNum, new HashMap<String, Ladder>());
				}
				key = x+"x"+y;
				// The first ladder at a given x,y in a module wins. Later ones are still added to
				// ladders.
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
			// Break bricks always use objectList[4], and each brick takes the next bgNum. The text
			// "null" in special1 means no limit is set.
			BreakBrick w = new BreakBrick(this, x, y, 2.0F, GamePanel.objectAnimMap, objectList[4], MapPopulator.bgNum++, true);
			if(!special1.equals("null")){w.setLim(Integer.parseInt(special1));}
			return w;
		case pitchecker:
			// No pit checker is made when special1 is "null". Its y is special1 plus 480 per
			// module row, so 100 in moduleY 2 gives 1060.
			if(!special1.equals("null")){
				PitChecker p = new PitChecker();
				p.x = x;
				p.setPosY(Integer.parseInt(special1)+(480*moduleY));
				if(!special2.equals("null")){
					p.setExtraX(Integer.parseInt(special2));
				}
				pitCheckers.add(p);
			}
			break;
		case questioncrate:
			QuestionCrate temp2 = null;
			// The score is the truncated treasureScore plus levelNumber. A crate appears only when
			// the score exceeds 1 and the roll is at most 0.98. Otherwise null is returned, so
			// callers must accept null.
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
	
	long missileIds = 0;
	
	public Missile addMissile(Missile missile, int layer){
		// Layers are created on first use.
		if(objectList[layer] == null){
			objectList[layer] = new ObjectNode();
		}
		objectList[layer].insert(newMissileId(), missile);
		return missile;
	}
	
	public String newMissileId(){
		// Ids run MSLE0, MSLE1 and so on from a per-map counter, so they are unique within one
		// Map.
		return ("MSLE"+(missileIds++));
	}
	
	public int getMapDisplacementY(double pos, int j){
		double y = pos;
		int jump = j;
		// Counts the whole 480-unit screens above pos and adds them to j. For pos 1000 and j 0 it
		// goes 1000, 520, 40 and returns 2. Exactly 480 stays on the same screen because the test
		// is strict, and pos of 0 or less returns j.
		while(y > 480.0){
			y -= 480.0;
			jump++;
		}
		return jump;
	}
	
	public int getMapDisplacementX(double pos, int j){
		double x = pos;
		int jump = j;
		// Same as the vertical case with 800-unit screens. For pos 1700 and j 1 it goes 1700, 900,
		// 100 and returns 3.
		while(x > 800.0){
			x -= 800.0;
			jump++;
		}
		return jump;
	}
	
	public String getLocation(){
		return mapLocX+" "+mapLocY;
	}
	
	public GameObject getObject(int layer, String id){
		// The layer must already hold a node.
		return objectList[layer].getObject(id);
	}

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
	
}
