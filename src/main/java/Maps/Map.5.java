package Maps;
import A_RTS.GeneralBuilding;
import A_RTS.GeneralUnitDistancePackage;
import A_RTS.Ore;
import A_RTS.Team;

import Automation.AutomationHandler;

import WelteVo.BadGuy;
import DataStructures.BinarySearchPartition;

import Effects.Dust;
import Effects.HitStat;

import Game.DebuggerClass;
import Game.GamePanel;
import Game.ObjectNode;
import Game.TileNode;
import Interfaces.FrontOfPlayerDrawable;
import Objects.Bullet;
import Objects.Ladder;
import Objects.ScrollingGFX;

import Utilities.Bounds;
import Utilities.PhysicsUpdateList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.jbox2d.dynamics.World;

/**
 * Holds one level's physics world, tile and obstacle layers, bullets, teams and decorations, and
 * draws them back to front; layer indices run from 0 to layers - 1.
 */
public class Map implements AutomationHandler, Serializable{
	/** Box2D world that holds all bodies in this map. */
	public World box2D;
	/** All drawing is done through this object. */
	public GamePanel gp;
	/** Total pixel dimensions of this map. */
	public int dimX, dimY;
	//X, Y coordinates of the client's player as drawn on the screen
	/** X coordinate of ClientPlayer's Player, in terms of pixels within the screen. */
	public double drawingOffsetX = 0;
	/** Y coordinate of ClientPlayer's Player, in terms of pixels within the screen. */
	public double drawingOffsetY = 0;
	//Used in order to draw a map.
	/** Total number of layers this map has. */
	public static int layers = 9;
	//The arrays
	/** An array that holds a reference to the two-dimensional array of tiles on every map layer. */
	public TileNode[] tileLayers = new TileNode[layers];
	/** Image used as a background for the entire map. */
	private BufferedImage background;
	private int imgLoopX = 0, imgLoopY = 0;
	/** An array that holds a reference to the root of an obstacle tree for every map layer. */
	public ObjectNode[] objectList = new ObjectNode[layers];
	/** Dust the player kicks up while walking, if any. */
	ArrayList<Dust> dustList = new ArrayList<Dust>();
	/** The horizontal offset of the map being explored relative to the overworld map in the background. */
	double plexx;
	//Individual array lists for bullets, weapons effects and ladders
	//Bullets

	public ArrayList<Bullet> bulletListBehind = new ArrayList<Bullet>();
	public ArrayList<Bullet> bulletListInFront = new ArrayList<Bullet>();
	
	/** An array list of stats that pop up from damage dealt. */
	public ArrayList<HitStat> hitStats = new ArrayList<HitStat>();
	
	//Ladders for us to hang from
	/** An array list of ladders on this map. */
	public ArrayList<Ladder> ladders = new ArrayList<Ladder>();
	//Platform for one-way collision
	/** An array list of platforms on this map. */
	public ArrayList<Bounds> platforms = new ArrayList<Bounds>();
	//Scrollable Graphics that animate
	public ArrayList<ScrollingGFX>[] scrollingGFXList = new ArrayList[8];
	/** The layer indexed for ScrollingGFX's to be drawn on always, so they can be easily removed if running on low graphics. */
	public static int necessaryScrollGFXLayer = 3;
	/** An array list of objects that should be drawn on top of the player regardless of what layer is being drawn. */
	public ArrayList<FrontOfPlayerDrawable> frontOfPlayerList = new ArrayList<FrontOfPlayerDrawable>();
	/**
	 * Layer after which frontOfPlayerList is drawn, so those objects cover anything on that layer
	 * or earlier.
	 */
	public int frontOfPlayerLayer = 5;
	/** Update list of all physics controlled elements in this map. */
	public PhysicsUpdateList physicsUpdate;
	
	//Binary search Partition used for finding and adding collision elements by x coordinate.
	public BinarySearchPartition binarySearchPartition = new BinarySearchPartition();
	public BinarySearchPartition faderBSP = new BinarySearchPartition();
	public static Rectangle R;
	/** Bonus points, reduced over time while the player is in the level. */
	int bonusPoints = 360, bonusTimerMax = 30, bonusTimer = bonusTimerMax, bonusPointsSubtract = 1;

	/** Flag determining if the map is a shop and should draw shop items for sale. */
	public boolean shop = false;
	Polygon[] shopPoly;
	int polygons = 5;
	public int levelNumber;
	/**
	 * Floor counts 480-pixel rows and module counts 800-pixel columns of the client player's
	 * position.
	 */
	public int clientPlayerOnFloor = 0, clientPlayerOnModule = 0;
	int modules = 0;
	public int floorsNum = 0;
	int entranceLevel = 0, exitLevel = 0;
	public int deadEndLeft, deadEndRight;
	/** Flag for whether or not this map is part of the overworld. */
	public boolean overworld = false;
	/** The positioning offset to be applied to different layers. */
	// Defines parallaxing values for layers.  If a layer isn't included, it isn't parallaxing.
	public static HashMap<Integer,Float> parallaxing = new HashMap<Integer,Float>();
	private int playerLayer;
	
	private ArrayList<GeneralUnitDistancePackage> bulletUnitsToProcess;
	private Team toAttack;
	
	
	/**
	 * Static, so ore is keyed by layer across all maps rather than per map.
	 */
	public static HashMap<Integer,ArrayList<Ore>> oreByLayer = new HashMap<Integer,ArrayList<Ore>>();
	ArrayList<Ore> oreLayer;
	
	ArrayList<GeneralBuilding> unownedBuildings = new ArrayList<GeneralBuilding>();
	
	/**
	 * Static, so every map shares this one removal queue.
	 */
	public static ArrayList<Object> toRemove = new ArrayList<Object>();
	
	Team alliedCollective = new Team("allied");
	Team rebelScum = new Team("rebel");
	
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
		// Floors are 480 pixels tall, so a centre Y of 1000 gives floor 2; the result is clamped
		// to 0..floorsNum - 1, and with floorsNum 0 it ends up -1.
		int yNext = (int) GamePanel.getClientPlayer().getCenterY()/480;
		if(yNext < 0)
			yNext = 0;
		if(yNext > floorsNum - 1)
			yNext = floorsNum - 1;
		if(yNext != clientPlayerOnFloor) {
		}
		clientPlayerOnFloor = yNext;
		// Modules are 800 pixels wide and this value is not clamped; a centre X of 1700 gives
		// module 2.
		clientPlayerOnModule = (int) GamePanel.getClientPlayer().getCenterX() / 800;
		// Minimap cells are not revealed while a screen transition is running.
		if(!GamePanel.isScreenTransitionHappening())
			MiniMap.explore(levelNumber,MiniMap.MINIMAP_PADDING, clientPlayerOnModule, clientPlayerOnFloor);
	}
	
	public void physicsUpdate(){
		physicsUpdate.update();
	}
	public void updateBullets(ArrayList<Bullet> bulletList){
		
		for(Bullet b : bulletList){
			if(b.isActive()){
			 toAttack = null;
				// A bullet without the human team's mask targets the human team, a bullet with the
				// AI team's mask is skipped, and any other bullet targets the AI team.
				if(b.getBulletMask() != GamePanel.humanPlayer.team.bulletMask){
					toAttack = GamePanel.humanPlayer.team;
				}
				else if (b.getBulletMask() == GamePanel.aiPlayer.team.bulletMask){
					// Skips the rest of the loop body for this bullet, so it is neither collision
					// checked, queued for removal nor updated this tick.
					continue;
				}
				else toAttack = GamePanel.aiPlayer.team;
				
				// Searches within twice bulletSpeed of the bullet's centre; checkHit also gets the
				// last position, so a hit along the path since the previous tick can still count.
				bulletUnitsToProcess = toAttack.unitsBins.getUnitsInRange(b.getCenterX(), b.getCenterY(), b.bulletSpeed*2);
				for(GeneralUnitDistancePackage unitDist : bulletUnitsToProcess){
					if(unitDist.unit.isActive() && unitDist.unit.checkHit(b, b.posX, b.posY, b.lastPosX, b.lastPosY, b.width, b.height)){
						// Drops go into the collectable list of objectList[3], so that layer's
						// node must exist whenever a bullet hits.
						unitDist.unit.takeHit(null, b.damage.damages.get(unitDist.unit.classification), objectList[3].collectableList, false, true,true);
						b.kill(true);
						b.turnOff();
						// A bullet damages at most one unit; after a hit it is inactive, so the
						// building check below is skipped.
						break;
					}
				}
			}
			if(b.isActive()){
				// Only reached while the bullet is still active, so toAttack was set for this
				// bullet above.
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
			
			
			
			if(b.isActive())
				b.checkCollisions();			
			// Removal is queued rather than done in place, because removing from bulletList while
			// iterating it would throw ConcurrentModificationException.
			if(!b.isActive())		
				toRemove.add(b);
			b.update();
		}
		for(Object b : toRemove){
			bulletList.remove((Bullet)b);
			b = null;
		}
		
		// toRemove is static and shared by every map, so it must be left empty after each pass.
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
		if (background == null) {
			g.setColor(Color.black);
			g.fillRect(0,offY,dimX,dimY);
		}
		else if (background.getWidth(null) == 1 & background.getHeight(null) == 1) {
			int c = background.getRGB(0, 0);
			// Only the RGB bytes of the single pixel are used, so any alpha in the background is
			// dropped.
			g.setColor(new Color((c & 0xff0000) >> 16, (c & 0xff00)>>8 , (c & 0xff)));
			g.fillRect(0, offY, dimX, dimY);
		}
		else {
			g.drawImage(background, 0, offY, null);
			imgLoopX = background.getWidth(null);
			imgLoopY = background.getHeight(null);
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
				// At graphicsLevel 1 every scrolling list is drawn; otherwise only the list at
				// necessaryScrollGFXLayer is drawn.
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
				// Players are drawn from the highest index down, so a lower index is painted on
				// top of higher ones on the same layer.
				if (GamePanel.players[p] != null) {
					if (i == GamePanel.players[p].layer) {
						GamePanel.players[p].draw(g, (int)(drawingOffsetX) + gp.translateX, (int)(drawingOffsetY) + gp.translateY);
					}
				}
			}

		}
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
		// Nothing is drawn outside the 800 x 480 screen area.
		g.setClip(0, 0, 800, 480);
		//Draws background if there is one
		if (background == null) {
			g.setColor(Color.black);
			g.fillRect(0,0,800,480);
		}
		//If the image is only a pixel wide, it's probably just a color.
		else if (background.getWidth(null) == 1 & background.getHeight(null) == 1) {
			// A 1 x 1 background counts as a solid colour; only the RGB bytes are kept, so its
			// alpha is dropped.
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
			drawOverWorldTiles(g);
			// Overworld maps draw only the background and overworld tiles; players, teams, bullets
			// and debug overlays are skipped.
			return;
		}
		
		//Draws all layers and elements included within that layer!
		int screenDimX = 800, screenDimY = 480;
		for(int i = 0; i < layers; i++) {
			int offX = (int)Math.round(drawingOffsetX);
			int offY = (int)Math.round(drawingOffsetY);
			// x and y leave out the parallax shift, so ladders and bullets stay fixed to the map
			// while parallaxed layers move.
			int x = offX + gp.translateX;
			int y = offY + gp.translateY;
			
			//Sets the parallaxing for the layer, zero is default.
			float parallax = 0;
			// Layers missing from parallaxing get 0, so plexx does not shift them.
			if(parallaxing.containsKey(i))
				parallax = parallaxing.get(i);
			//The x offset is translated by the parallax value for that layer.
			offX += (plexx * parallax);
			//This layer is reserved for background images that should be scrolling.
			if(i == 1){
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
					// When shop is true, shopPoly must hold at least polygons entries.
					if (shop && !overworld){
						g.setColor(new Color(164,112,218));
						for (int j = 0; j < polygons; j++)
							g.fillPolygon(shopPoly[j]);
					}
				
				drawLadders(g, x, y, screenDimX, screenDimY);
			}
			
			if (tileLayers[i] != null) {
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
				for(Ore o : oreLayer){
					offx = offX + gp.translateX;
					double x1 = o.posX, y1 = o.posY, width = o.getImageWidth(), height = o.getImageHeight();
					// The check widens the screen by objectOffScreenMax sideways and by
					// nextFloorOffset vertically. It only sets the ore's on-screen flag; the ore
					// is drawn either way.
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
			
			// Layers are counted from playerLayer: buildings two layers behind it, background
			// units and rear bullets one layer behind, and units and front bullets on it.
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
							// Unlike ore, unowned buildings are drawn only when they pass the
							// visibility check.
							o.draw(g,offx,offy);
					}
					
					
				}
				alliedCollective.drawBuildings(g,offX + gp.translateX, offY + gp.translateY, screenDimX, screenDimY, 0, dimX);
				rebelScum.drawBuildings(g,offX + gp.translateX, offY + gp.translateY, screenDimX, screenDimY, 0, dimX);
			}
			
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
						double x1 = s.posX, y1 = s.posY, width = s.getImageWidth(), height = s.getImageHeight();
						// There is no vertical margin here, so a bullet is turned off as soon as
						// it leaves the visible height.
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
						// A player is hidden only in total darkness when the lantern count is
						// negative and the lantern is not stable.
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
			// setFrameFromDiagonal accepts the corners in either order, so upper bound first still
			// gives a valid rectangle.
			R.setFrameFromDiagonal((int)box2D.getWorldAABB().upperBound.x,(int)box2D.getWorldAABB().upperBound.y,(int)box2D.getWorldAABB().lowerBound.x,(int)box2D.getWorldAABB().lowerBound.y);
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
		if (GamePanel.getClientPlayer().isActive() && !GamePanel.scriptRunning && bonusPoints > 0) {
			// Bonus points do not drain while the client player is in the last module on the exit
			// floor.
			if (GamePanel.getClientPlayer().getCenterX() >= (modules-1)*800 && getClientPlayerModuleY() == exitLevel)
				return;
			// They also do not drain in the left half of the first module on the entrance floor.
			if (GamePanel.getClientPlayer().getCenterX() < 400 && getClientPlayerModuleY() == entranceLevel)
				return;
			// The timer counts from bonusTimerMax down to 0 before resetting, so each point takes
			// bonusTimerMax + 1 calls; at 31 calls per point, 360 points last 11160 calls.
			if (bonusTimer > 0)
				bonusTimer--;
			else {
				bonusTimer = bonusTimerMax;
				// bonusPoints stops at 0 only while bonusPointsSubtract is 1, since the guard
				// checks just for a value above 0.
				bonusPoints -= bonusPointsSubtract;
			}
		}
	}
	/**
	 * Method used to remove all inactive hit stats that were dealt to units by attacks.
	 */
	private void cleanOutOldHitStats() {
		// Inactive entries are gathered first because removing during the for-each would throw
		// ConcurrentModificationException.
		ArrayList<HitStat> toRemove = new ArrayList<HitStat>();
		for (HitStat hit : hitStats)
			if (!hit.active)
				toRemove.add(hit);
		for (HitStat hit : toRemove)
			hitStats.remove(hit);
	}
	
	
	


}
