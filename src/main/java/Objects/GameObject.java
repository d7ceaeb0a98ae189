package Objects;

import Behaviors.Animation;

import Game.Drawing;
import Game.GamePanel;

import Maps.Map;
import Maps.MapWrapper;

import Utilities.NotifyList;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base for map objects. Positions are relative to the current map, and 800 by 480 is the chunk
 * size used throughout. Subclasses add behaviour through updateMe, drawMe and checkMe.
 */
public abstract class GameObject implements Drawing {

	public GamePanel gp;
	public Map map;
	public String currentMap;
	public BufferedImage frame;
	public boolean xFlip = false;
	public boolean yFlip = false;
	public double posX, posY;
	public double velY = 0, velX = 0;
	public int layer;
	public boolean active = true;
	public boolean global = false;
	public Map.Attributes[] attribs = new Map.Attributes[5];
	public String id;
	public Animation begin;
	public HashMap imagesMap;
	public NotifyList notifications;//game object notifications
	public int height = 0;
	public int width = 0;
	public int heightOffset = 0;
	public int widthOffset = 0;
	public boolean inverted;
	public boolean insideMap = true;
	/**
	 * Shared by every instance; drawMeDark holds a value here only for the duration of one
	 * intersection test.
	 */
	public static Rectangle tempRect;
	public boolean onScreen = true;
	public boolean alwaysUpdate = false;
	public boolean alwaysDraw = false;

	public GameObject(){

	}

	public GameObject(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String idNum, int setLayer){
		map = mapSet;
		posX = posXSet;
		posY = posYSet;
		imagesMap = imagesMapSet;
		id = idNum;
		layer = setLayer;
	}

	//########## UPDATE ##########
	//func: update the object and move it to a neighbouring map if it is global
	//arg: nothing
	//ret: nothing
	public void update(){
		// alwaysUpdate overrides both the active and on-screen tests. Only global objects are
		// checked for crossing into a neighbouring map, and only after updateMe has moved them.
		if((active && onScreen ) || alwaysUpdate ){//only update if active
			updateMe();
			if(global){
				changeMapGlobal();
			}
		}
	}

	//moves a global object that left the current map into the global object list of the map it entered
	private void changeMapGlobal() {
		// The 12 is added to the position, so the object counts as leaving only once posX+12
		// passes the edge. Map keys are "x y" strings built from mapLocX/mapLocY plus the chunk
		// offset.
		if((posX+12) > gp.getCurrentMap().dimX){
			// reduceXPos and reduceYPos change posX/posY as well as counting chunks.
			int chunkX = reduceXPos(); //calculates number of MAP SIZED chunks traveled in x
			int chunkY = reduceYPos();
			if(gp.mapPack.containsMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY))){
				MapWrapper mw = gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY) );
				// A nonzero chunkY on the target wrapper shifts posY by that many rows of 480.
				if(mw.chunkY != 0){
					posY += mw.chunkY*480;
				}
				chunkY -= mw.chunkY;
				posX += frame.getWidth();
				// The object leaves the old map's global list and layer before it joins the target
				// list, so it is never held by both.
				gp.globalObjects.get(map.getLocation()).remove(this);
				map.removeGlobalObject(layer, id);
				if(gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkX != 0 || gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkY != 0){
					chunkX -= gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkX;
					chunkY -= gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkY;
				}
				// Lists are created on first use, with room for two objects.
				if(!gp.globalObjects.containsKey((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY))){
					gp.globalObjects.put((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY), new ArrayList<GameObject>(2));
				}
				gp.globalObjects.get((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).add(this);
				// Stays false until the centre is back strictly inside the current map bounds, in
				// the last branch below.
				insideMap = false;
				return;
			}else{
				// No map there: adding the counted chunks back undoes reduceXPos/reduceYPos, so
				// the position is unchanged. For example, a chunkX of 2 restores the 1600 removed.
				posX += chunkX*800;
				posY += chunkY*480;
			}
		}else if((posX+12) < 0){
			// reduceXPos only counts positive overflow, so chunkX here is 0 unless the centre is
			// also past 800.
			int chunkX = reduceXPos(); //calculates number of MAP SIZED chunks traveled in x
			int chunkY = reduceYPos();
			// The left neighbour is always mapLocX - 1, whatever chunkX is.
			if(gp.mapPack.containsMapWrapper((gp.getCurrentMap().mapLocX - 1)+" " +(gp.getCurrentMap().mapLocY+chunkY))){
				MapWrapper mw = gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX - 1)+" " +(gp.getCurrentMap().mapLocY+chunkY) );
				if(mw.chunkY != 0){
					posY += mw.chunkY*480;
				}
				// Example with frame width 32 and mw.chunkX 0: posX -40 becomes -40 - 32 + 800 =
				// 728, near the right side of the map entered.
				posX -= frame.getWidth();
				chunkY -= mw.chunkY;
				posX += (mw.chunkX+1)*800;
				chunkX -= mw.chunkX + 1;
				gp.globalObjects.get(map.getLocation()).remove(this);
				map.removeGlobalObject(layer, id);
				
				if(gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkX != 0 || gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkY != 0){
					chunkX -= gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkX;
					chunkY -= gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkY;
				}
				if(!gp.globalObjects.containsKey((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY))){
					gp.globalObjects.put((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY), new ArrayList<GameObject>(2));
				}
				gp.globalObjects.get((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).add(this);
				insideMap = false;
				return;
			}else{
				posX += chunkX*800;
				posY += chunkY*480;
			}
		}
		
		// The vertical check runs after the horizontal one, and only when no horizontal move was made.
		if((posY+12) > gp.getCurrentMap().dimY){
			int chunkX = reduceXPos(); //calculates number of MAP SIZED chunks traveled in x
			int chunkY = reduceYPos();
			if(gp.mapPack.containsMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY))){
				MapWrapper mw = gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY) );
				if(mw.chunkX != 0){
					posX += mw.chunkX*800;
				}
				chunkX -= mw.chunkX;
				posY += 24;
				gp.globalObjects.get(map.getLocation()).remove(this);
				map.removeGlobalObject(layer, id);
				if(gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkX != 0 || gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkY != 0){
					chunkX -= gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkX;
					chunkY -= gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkY;
				}
				if(!gp.globalObjects.containsKey((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY))){
					gp.globalObjects.put((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY), new ArrayList<GameObject>(2));
				}
				gp.globalObjects.get((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).add(this);
				insideMap = false;
			}else{
				posX += chunkX*800;
				posY += chunkY*480;
			}
		}else if((posY+12) < 0){
			int chunkX = reduceXPos(); //calculates number of MAP SIZED chunks traveled in x
			int chunkY = reduceYPos();
			if(gp.mapPack.containsMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY-1))){
				MapWrapper mw = gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY-1) );
				if(mw.chunkX != 0){
					posX += mw.chunkX*800;
				}
				chunkX -= mw.chunkX;
				// Example with frame height 20, mw.chunkY 0 and posY -15: -15 - 32 + 480 = 433.
				posY -= (12+frame.getHeight());
				posY += (mw.chunkY+1) * 480;
				chunkY -= mw.chunkY + 1;
				gp.globalObjects.get(map.getLocation()).remove(this);
				map.removeGlobalObject(layer, id);
				if(gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkX != 0 || gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkY != 0){
					chunkX -= gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkX;
					chunkY -= gp.mapPack.getMapWrapper((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).chunkY;
				}
				if(!gp.globalObjects.containsKey((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY))){
					gp.globalObjects.put((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY), new ArrayList<GameObject>(2));
				}
				gp.globalObjects.get((gp.getCurrentMap().mapLocX+chunkX)+" " +(gp.getCurrentMap().mapLocY+chunkY)).add(this);
				insideMap = false;
			}else{
				posX += chunkX*800;
				posY += chunkY*480;
			}
		}else if(!insideMap && getCenterX() > 0 && getCenterX() < gp.getCurrentMap().dimX && getCenterY() > 0 && getCenterY() < gp.getCurrentMap().dimY){
			insideMap = true;
		}
	}

	/**
	 * Moves posX back 800 at a time until the centre is at or below 800, and returns the number of
	 * steps. Example: a centre of 1700 gives 2 steps and lowers posX by 1600. Negative positions
	 * are left alone. With no frame the centre is 0 and the result is 0.
	 */
	protected int reduceXPos() {
		int chunkX = 0;//calculates number of MAP SIZED chunks traveled in x
		while(getCenterX() > 800){
			posX -= 800;
			chunkX++;
		}
		return chunkX;
	}
	/**
	 * Same as reduceXPos, for y in steps of 480.
	 */
	protected int reduceYPos() {
		int chunkY = 0;
		while(getCenterY() > 480){
			posY -= 480;
			chunkY++;
		}
		return chunkY;
	}

	//########## UPDATE ##########
	//func: update object position and images
	//arg: nothing
	//ret: nothing
	public void updateMe(){}

	//########## DRAW ##########
	//func: draw object based on object type at posX, posY
	//arg: Graphics g
	//ret: none
	public void draw(Graphics2D g, int x, int y){
		if(active && onScreen){
			drawMe(g, x, y);
		}
	}
	public void drawDarkness(Graphics2D inverted, Area darknessMap, int x, int y) {
		if(active && onScreen){
			drawMeDark(inverted, darknessMap, x, y);
		}
	}


	//########## DRAW ME ##########
	//func: draw object at posX, posY
	//arg: Graphics g
	//ret: none
	public void drawMe(Graphics2D g, int x, int y){
		// Exceptions are printed and swallowed, so draw returns normally.
		try{
			if (frame != null ){
				// x and y translate map coordinates to screen coordinates.
				g.drawImage(frame, (int)posX+x, (int)posY+y, null);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			System.out.println(ex + "@object.draw");
		}
	}

	public void drawMeDark(Graphics2D g, Area d, int x, int y){
		try{
			if (frame != null ){
				// The test uses map coordinates without the x/y offset, so darknessMap must be in
				// that space; only the drawing is translated.
				tempRect = new Rectangle((int)posX, (int)posY, frame.getWidth(), frame.getHeight());
				// The object is drawn only where its frame rectangle touches the darkness area.
				if(d.intersects(tempRect)){
					g.drawImage(frame, (int)posX+x, (int)posY+y, null);
				}
				tempRect = null;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			System.out.println(ex + "@object.draw");
		}
	}

	//########## CHECK ##########
	//func: check what to do if the player touches the object
	//arg: player
	//ret: result of checkMe, false if inactive
	public boolean check(Player player) {
		// Inactive objects never react and always return false.
		if(active){
			return checkMe(player);
		}
		return false;
	}

	//######### Check Me ##########
	// Empty by default, overridden by objects that react to the player
	public boolean checkMe(Player p){
		return false;
	}
	
	public boolean checkCollision(double x, double y, GameObject o, boolean addNewForce)
	{
		// Hit box: width on either side of the centre, and height above and below a centre shifted
		// down by heightOffset. All bounds are strict. No frame means no hit, and the object never
		// collides with itself. Example: centre (100, 50), width 10, height 8 and heightOffset 2
		// give x in (90, 110) and y in (44, 60).
		if(frame != null && o != this && (getCenterX()-width) < x && (getCenterX()+width) > x && (getCenterY() - height+heightOffset) < y && (getCenterY() + height+heightOffset) > y){
			return true;
		}
		return false;
	}

	public boolean checkCollision_AddX(double x, double y, GameObject o, boolean addNewForce, float Force)
	{
		// Same box test as checkCollision above.
		if(frame != null && o != this && (getCenterX()-width) < x && (getCenterX()+width) > x && (getCenterY() - height+heightOffset) < y && (getCenterY() + height+heightOffset) > y){
			return true;
		}
		return false;
	}

	public boolean checkCollision_AddY(double x, double y, GameObject o, boolean addNewForce, float Force)
	{
		if(frame != null && o != this && (getCenterX()-width) < x && (getCenterX()+width) > x && (getCenterY() - height+heightOffset) < y && (getCenterY() + height+heightOffset) > y){
			return true;
		}
		return false;
	}

	public boolean checkCollision(double x, double y){
		if(frame != null && (getCenterX()-width) < x && (getCenterX()+width) > x && (getCenterY() - height+heightOffset) < y && (getCenterY() + height+heightOffset) > y){
			return true;
		}
		return false;
	}

	public boolean checkCollision(double x, double y, double w, double h){
		if(frame != null){
			// True only when the whole w by h rectangle lies strictly inside the hit box; partial
			// overlap gives false.
			if((getCenterX()-width) < x && (getCenterX()+width) > x + w && (getCenterY() - height+heightOffset) < y && (getCenterY() + height+heightOffset) > y + h){
				return true;
			}
		}
		return false;
	}

	//########## NOTIFICATION ##########
	//func: get the next notification of this object
	//arg: nothing
	//ret: notification
	public String getNotification(){
		return notifications.getNotification();
	}

	//########## Call Backs ##########
	//func: empty by default
	//arg: nothing
	//ret: nothing
	public void callBacks(){}


	//########## INITIALIZE ##########
	//func: initialize the object if it is active
	//arg: nothing
	//ret: nothing
	public void initialize(){
		if(active){
			initializeMe();
		}
	}
	public void initializeMe(){}


	//########## SET X ##########
	//func: set x of the object
	//arg: new x
	//ret: no
	public void setX(Double x){
		posX = x;
	}


	//########## SET Y ##########
	//func: set y of the object
	//arg: new y
	//ret: no
	public void setY(Double y){
		posY = y;
	}


	//########## GET X ##########
	//func: get x of the object
	//arg: no
	//ret: x
	public double getX(){
		return posX;
	}


	//########## GET Y ##########
	//func: get y of the object
	//arg: no
	//ret: y
	public double getY(){
		return posY;
	}

	public double getCenterX(){
		if(frame != null){
			// Integer division: a width of 25 gives 12. Without a frame the result is 0, not posX.
			return posX+(frame.getWidth()/2);
		}
		return 0;
	}

	public double getRightX(){
		// Needs a frame; unlike getCenterX there is no fallback for null.
		return posX + frame.getWidth();
	}

	public double getCenterY(){
		if(frame != null){
			return posY+(frame.getHeight()/2);
		}
		return 0;
	}

	public double getBottomY(){
		if(frame != null){
			return posY+(frame.getHeight());
		}
		return 0;
	}


	//########## Set Image ##########
	//func: copy image to change object's SPRITE
	//arg: new image
	//ret: no
	public void setImage(BufferedImage source){
		// null is ignored, so the current frame stays.
		if(source != null){
			frame = source;
		}
	}


	//########## Get Image ##########
	//func: get image to get object's SPRITE
	//arg: no
	//ret: image
	public BufferedImage getImage(){
		return frame;
	}


	//########## Set Height ##########
	//func: set object's HEIGHT for collision
	//arg: height
	//ret: no
	public void setHeight(int h){
		height = h;
	}


	//########## Set Width ##########
	//func: set object's WIDTH for collision
	//arg: width
	//ret: no
	public void setWidth(int w){
		width = w;
	}


	//########## Get Image Height ##########
	//func: get the image's height
	//arg: no
	//ret: height
	public int getImageHeight(){
		// Any exception, such as begin being null, is printed and 0 is returned.
		try{
			return gp.objectAnimMap.get(begin.getCompleteAnimation()).getHeight();
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}


	//########## Get Image Width ##########
	//func: get the image's width
	//arg: no
	//ret: width
	public int getImageWidth(){
		try{
			return gp.objectAnimMap.get(begin.getCompleteAnimation()).getWidth();
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	public String getID(){
		return id;
	}
	
	//########## Set Base Offset ##########
	//func: move the object back into the first 800x480 chunk
	//arg: no
	//ret: no
	public void setBaseOffset(){
		// Like reduceXPos/reduceYPos, but the chunk counts are discarded.
		while(getCenterX() > 800){
			posX -= 800;
		}
		while(getCenterY() > 480){
			posY -= 480;
		}
	}
	
	public void kill(){

	}

	public boolean checkDeath(Rectangle r) {
		return false; 
	}
	
	public void addX(double x){
		posX+= x;
	}
	
	public void addY(double y){
		posY += y;
	}

	public void addAttribute(Map.Attributes attribute) {
	    // Takes the first empty slot of the five; duplicates are not checked.
	    for(int i = 0; i < attribs.length; i++){
	        if(attribs[i] == null){
	            attribs[i] = attribute;
	            return;
            }
        }
        // A full list ends the whole program with status 1.
        System.out.println("Not enough space in attributes list... exiting....");
	    System.exit(1);
    }
	
	public void setOnScreen(){
		onScreen = true;
	}
	public void setOffScreen(){
		onScreen = false;
	}
	public int getModuleX(){
		// Float division truncated toward zero: a centre of 1700 gives 2, and a centre of -100
		// gives 0, the same as any centre in (-800, 800).
		return (int)(((float)getCenterX())/800f);
	}
	public int getModuleY(){
		return (int)(((float)getCenterY())/480f);
	}
}
