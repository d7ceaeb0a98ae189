package Maps;
import A_RTS.PlayerAI;
import A_RTS.PlayerHuman;
import A_RTS.Team;

import Automation.AutomationHandler;
import Automation.AutomationState;

import WelteVo.BadGuy;
import DataStructures.BinarySearchPartition;
import DataStructures.Collision;
import DataStructures.INIData;
import Effects.HitStat;
import Events.MEventQueue;
import Game.GamePanel;
import Game.ObjectNode;
import Game.StaticImages;
import Game.TileNode;
import Objects.Curtain;
import Objects.GameObject;
import PowerUps.PowerUp;

import Scripts.RobotBossScript;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.LineCollPoint;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Map implements AutomationHandler,Serializable {
	public static boolean DEBUG_COLLISIONS = false;
	private String world;
	public GamePanel gp;
	public int mapLocY;
	public int dimX;
	public int dimY;
	private int worldN = 0;
	private int zone = 0;
	public static int layers = 9;
	public TileNode[] tileLayers = new TileNode[layers];
	public ObjectNode[] objectList = new ObjectNode[layers];
	boolean day = true;
	public MEventQueue events = new MEventQueue(gp,this);
	public List<AutomationState> controlStates = new CopyOnWriteArrayList<AutomationState>();
	public ArrayList<Collision> badGuyCollisions = new ArrayList<Collision>();
	public ArrayList<BadGuy> collidableWelteVo = new ArrayList<BadGuy>();
	public ArrayList<BadGuy>[] collidableBreakBricks;
	public ArrayList<PowerUp> shopItems = new ArrayList<PowerUp>();
	public ArrayList<Curtain> curtains = new ArrayList<Curtain>();
	public ArrayList<HitStat> hitStats = new ArrayList<HitStat>();
	public ArrayList<Bounds> platforms = new ArrayList<Bounds>();
	public int registerX = 252;
	public int registerY = 116;
	public int registerW = 30;
	public int registerH = 28;
	public BinarySearchPartition binarySearchPartition = new BinarySearchPartition();
	public BinarySearchPartition faderBSP = new BinarySearchPartition();
	int collisionCount = 0;
	int bonusPoints = 360;
	public boolean doorOnLeft = false;
	public boolean shop = false;
	Collision shopRemoveL;
	Collision shopRemoveR;
	Polygon[] shopPoly;
	int polygons = 5;
	long[] offset = new long[polygons*2];
	public int boss = 0;
	public int clientPlayerOnFloor = 0;
	public int clientPlayerOnModule = 0;
	public int deadEndLeft;
	public int deadEndRight;
	private String border;
	public boolean overworld = false;

	Team alliedCollective = new Team("allied");
	Team rebelScum = new Team("rebel");
	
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
	

	public Collision setCollisionBounds(boolean reflect,int x,int y,int width,int height) {
		// The width is widened by one before the polygon is built and before it goes into the
		// partition, so both cover x to x+width+1 of the caller's width.
		width++;
		// Reflective bounds go only to badGuyCollisions; none of the checkBound methods read that
		// list, so they never block those checks.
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
		// The raw x is compared, not the widened width. Rectangles at x 288 and 16 are only
		// remembered when shop is already true at the time of the call.
		if(shop && x == 288){
			shopRemoveR = c;
		}else if(shop && x == 16){
			shopRemoveL = c;
		}
		return c;
	}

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
	 * Checks run in order and stop at the first hit. checkCollidableObjects, with its addNewForce
	 * flag, is only reached when the border and the partition both miss.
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
		// A point outside every module skips the breakables instead of indexing past the array.
		// collidableBreakBricks must already be built, or this line throws.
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
	 * Unlike the other variants, platforms are never checked here.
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

	public boolean checkBoundForCollisionPF(int x, int y){
		// Any point outside 0..dimX by 0..dimY counts as blocked. The edges dimX and dimY
		// themselves still pass through to the other checks.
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
	 * Walks one unit per step along (cos, -sin). y is negated because screen y grows downward, so
	 * angle 0 goes right and pi/2 goes up. The returned count is the number of whole steps taken
	 * before the hit.
	 */
	public LineCollPoint checkBoundForCollisionShootLine(double xC, double yC,double angR,int amount){
		double aX = Math.cos(angR);
		double aY = -Math.sin(angR);//up = -1, down = 1
		for(int i = 0;i < amount;i++){
			xC += aX;
			yC += aY;
			if(encounterBorder((int)xC,(int)yC)){
				// The point is pushed one more step past the hit before it is returned.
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
				// seeThrough bad guys let a shot line pass, though they still block the plain
				// bound checks.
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
						return new LineCollPoint(xC,yC,i);
					}
				}			
			}
		}
		// With no hit, the end point after amount steps is returned with amount as the count.
		return new LineCollPoint(xC,yC,amount);
	}	
	
	public LineCollPoint checkBoundForCollisionShootLineFixed(double xC, double yC,double angR,int amount){
		// The x step is negated here, so angle 0 runs left and pi/2 still runs up.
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
	
	public boolean checkBound_IngoreExteriorX(int x,int y){
		// This is true only in the 12-pixel bands just left and right of the map, with y strictly
		// between -12 and dimY+12. With dimX 800: x 400 gives false, x -5, 0, 800 and 805 give
		// true, and x 812 gives false.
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
	 * Cuts at the last dot, so "a.b.gif" gives "a.b". A name with no dot comes back unchanged.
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
		 * Keeps what follows the last underscore, so "robo_border" gives "border". A trailing
		 * underscore gives "".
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
		
	public void initializeLayers(){
		for(int i = 0;i < layers;i++){
			objectList[i] = new ObjectNode();
		}
	}
	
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

	private void initLayers(){
		objectList = new ObjectNode[layers];
		tileLayers = new TileNode[layers];
		initializeLayers();
	}
	
	
	/**
	 * Every objectList entry must be non-null before the layer loop, or deleteAllGlobal throws.
	 */
	public void initialize() {
		if(GamePanel.screen == GamePanel.GAME){
			GamePanel.humanPlayer = new PlayerHuman("player");
			GamePanel.aiPlayer = new PlayerAI("ai");
			// Any value other than "rebel" puts the human on the allied team.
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
		createExtraneousLists();
		events.clear();
		controlStates.clear();
		initializeDust();
		for(int i = 0;i < layers;i++){
			objectList[i].deleteAllGlobal();
			objectList[i].initialize();
		}
		//re-add the global objects kept for this location
		if(GamePanel.globalObjects.containsKey(getLocation())){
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
		// The previous Dice seed is saved and, on the shop path, put back at the end, so shop
		// layout is drawn from a fresh random seed.
		long seed = Dice.getSeed();
		Dice.setSeed((long)(Math.random()*Long.MAX_VALUE));
		if(!shop){
			return;
		}
		shopItems.clear();
		curtains.clear();
		curtains.add(new Curtain(36,5,100,this,"Curtain2",StaticImages.curtain2));
		curtains.add(new Curtain(14,5,100,this,"Curtain1",StaticImages.curtain1));
		curtains.add(new Curtain(246,5,100,this,"Curtain3",StaticImages.curtain3));
		curtains.add(new Curtain(278,5,100,this,"Curtain4",StaticImages.curtain4));
		fillItemSlotsSinglePlayer();
		// A zero bonus makes getBonusPointsString return "" in a shop.
		bonusPoints = 0;
		for(int i = 0;i < 6;i++){
			// These are the starting phases of the wave edges drawn in updateShop.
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
			// The register rectangle is mirrored to the other side. With dimX 320, registerX is
			// 320 - 247 - 55 = 18.
			registerX = (dimX - 247) - 55;
			registerY = 154;
			registerW = 56;
			registerH = 40;
			o = (GameObject)insertEntity("door","",false,"shop",rd,121,"DD11",dlayer,"0","" + (mapLocY + 1),"door","true");
		}else{
			registerX = 247;
			registerY = 154;
			registerW = 56;
			registerH = 40;
			o = (GameObject)insertEntity("door","",false,"shop",ld,121,"DD12",dlayer,"0","" + (mapLocY + 1),"door","true");
		}
		// The layer node is created from this door if the layer is still empty.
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
	
	public void addGeneralObject(GameObject o){
		if(objectList[o.layer] == null){
			objectList[o.layer] = new ObjectNode(o.id,o);
		}else{
			objectList[o.layer].insert(o.id, o);
		}
		// This goes through o.map, not this map, so o.map must already be set.
		o.map.addToLists(o, "","","");
	}
	
	public void createItems(){
	}

	public PowerUp checkShopItems(){
		// The scan runs from the end, so the most recently added item wins where items overlap.
		for(int i = shopItems.size()-1;i >= 0;i--){
			if(shopItems.get(i).checkWithin(GamePanel.getClientPlayer(),GamePanel.getClientPlayer().getCenterX(),GamePanel.getClientPlayer().getCenterY())){
				return shopItems.get(i);
			}
		}
		return null;
	}

	public void updateShop(){
		if(!shop){
			return;
		}
		for(Curtain c:curtains){
			// One sway value in [-0.05, 0.05) is shared by a curtain's nodes. Each node past node
			// 0 has about a 30% chance of a push per call, and node 0 is never pushed.
			double x = Dice.random()*0.1 - 0.05f;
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
		// The bands are rebuilt every call and start 30 pixels apart from y 25. Their heights come
		// out as 16, 6, 16, 26 and 16.
		shopPoly = new Polygon[polygons];
		for(int i = 0;i < polygons;i++){
			int r = 400;
			shopPoly[i] = new Polygon();
			shopPoly[i].addPoint(xStart,yStart);
			for(int j = xStart;j < xEnd - 2;j += 2){
				// The top edge is a sine wave with amplitude 10 and period 400 pixels, raised by
				// 10. With j 10 and offset 0: 25 + 10*sin(2*pi*10/400) - 10 is about 16.56, which
				// truncates to 16.
				int yy = (int)(yStart + 10*Math.sin((j + offset[i]/3)*2*Math.PI/r)) - 10;
				shopPoly[i].addPoint(j,yy);
			}
			shopPoly[i].addPoint(xEnd,yStart);
			shopPoly[i].addPoint(xEnd,yStart + ySpace);
			for(int j = xEnd;j > xStart + 2;j -= 2){
				int yy = (int)(yStart + ySpace + 10*Math.sin((j + offset[i+3]/3)*2*Math.PI/r)) - 4;
				shopPoly[i].addPoint(j,yy);
			}
			shopPoly[i].addPoint(xStart,yStart + ySpace);
			yStart += 30;
			if(i < 1){
				ySpace -= 10;
			}else if(i < 3){
				ySpace += 10;
			}else{
				ySpace -= 10;
			}
			// The phases drift every frame. Near the long limits the value jumps to the opposite
			// extreme instead of being stepped further.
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
}
