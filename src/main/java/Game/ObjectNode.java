/*
 * Holds a level's game objects in three concurrent maps keyed by id (local objects, a global cache
 * and bad guys) plus a list of collectables, and drives their per-frame work. Each frame, update
 * advances every entry and prunes finished collectables, while draw sets each entry's on-screen
 * state from the camera offset and paints it. Key lookups and collision queries try the local map
 * first and fall back to the global cache. Projectiles are recycled through a notification list
 * that addProjectile creates on first use.
 */
package Game;

import WelteVo.BadGuy;

import Collectables.Collectable;

import Maps.Map;

import Objects.GameObject;
import Objects.OneTimeExplosion;
import Objects.Projectile;

import Utilities.NotifyList;

import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectNode implements Cloneable{
	/**
	 * Horizontal cushion in pixels past each screen edge before a local object, collectable or bad
	 * guy counts as off screen.
	 */
	public static int objectOffScreenMax = 50;
	public static int nextFloorOffset = 30;
	public ConcurrentHashMap <String, GameObject> objects;
	public ConcurrentHashMap <String, BadGuy> welteVo;
	/**
	 * Objects kept apart from the local map: draw only skips them when off screen instead of
	 * switching them off, and lookups reach them only when the key is not in objects.
	 */
	ConcurrentHashMap <String, GameObject> globalCache;
	/**
	 * Scratch bounds that draw overwrites for every entry it tests.
	 */
	double x1, y1, width, height;
	/**
	 * Suffix for the next new projectile key "particle#n"; recycled projectiles keep their key, so
	 * this only grows.
	 */
	public int projectileCount = 0;
	ArrayList<String> finishedProjectiles = new ArrayList<String>();
	/**
	 * Holds keys in objects of projectiles ready for reuse; it is handed to each new Projectile.
	 */
	NotifyList notifications;
	public ArrayList<Collectable> collectableList = new ArrayList<Collectable>();
	
	/**
	 * Counter behind the "#EXP#n" keys of explosions.
	 */
	int expNum = 0;
	public ObjectNode(String key, GameObject object){ //constructor
		objects = new ConcurrentHashMap <String, GameObject>();
		welteVo = new ConcurrentHashMap <String, BadGuy>();
		globalCache = new ConcurrentHashMap <String, GameObject>();
		objects.put(key, object);
	}
	public ObjectNode(){ //constructor for empty ObjectNode
		objects = new ConcurrentHashMap <String, GameObject>();
		globalCache = new ConcurrentHashMap <String, GameObject>();
		welteVo = new ConcurrentHashMap <String, BadGuy>();
	}
	public void insert(String key, GameObject object){ //just inserts a new object into the list
		objects.put(key, object);
	}
	public void delete(String key){ //removes an object
		objects.remove(key);
	}
	public void insertGlobal(String key, GameObject object){ //just inserts a new object into the list
		globalCache.put(key, object);
	}
	public void deleteGlobal(String key){ //removes an object
		globalCache.remove(key);
	}
	public void deleteAllGlobal(){
		globalCache.clear();
	}
	//reuses a finished projectile if one has been reported, otherwise creates a new one
	public Projectile addProjectile(Map m, double posX, double posY, String particleType, short target, boolean towards, double speed, double maxSpeed, double xSpeed, double ySpeed, int freq, int dur, boolean killExit, boolean killCollision, boolean ghost, short deadly){
		// Created before the first Projectile is built, because that Projectile receives this
		// list.
		if(notifications==null) notifications = new NotifyList();
		 if(!notifications.hasNotification()){
			 // With nothing to reuse, a new projectile is stored under the current count, e.g. the
			 // first is "particle#0" and the count then becomes 1.
			 Projectile p = new Projectile("particle#"+projectileCount, m, posX, posY, particleType, target, towards, speed, maxSpeed, xSpeed, ySpeed, freq, dur, killExit, killCollision, notifications, ghost, deadly);
			 objects.put("particle#"+projectileCount, p);
			 projectileCount++;
			 return p;
		 }else{
			 // Otherwise the notified key is looked up and that Projectile is reset in place with
			 // its own id and list, so objects and projectileCount do not grow.
			 Projectile p = (Projectile) objects.get(notifications.getNotification());
			 p.reset(p.id, m, posX, posY, particleType, target, towards, speed, maxSpeed, xSpeed, ySpeed, freq, dur, killExit, killCollision, p.notifications, ghost, deadly);
			 return p;
		 }
	}
	/**
	 * The camera offset is negated, so the visible world span is -x to -x+screenDimX; e.g. with
	 * x=-100, screenDimX=640 and the 50 cushion, an object at posX 800 is off screen (800 > 790),
	 * while posX 700 stays on.
	 */
	public void draw(Graphics2D g, int x, int y, int screenDimX, int screenDimY, int deadEndLeft, int deadEndRight){
		for (GameObject s : objects.values()){
				x1 = s.posX;
				y1 = s.posY;
				width = s.getImageWidth();
				height = s.getImageHeight();
			if(x1>=deadEndRight||x1+width<=deadEndLeft||x1+width<-x-objectOffScreenMax||x1>-x+screenDimX+objectOffScreenMax||y1+height<-y-nextFloorOffset||y1>-y+screenDimY+nextFloorOffset){
				//above you can see the conditions for the object to be considered off screen.
				//+-objectOffScreenMax is the cushion room between the screen and the object appearance
				//+-nextFloorOffset is a second, vertical cushion
				s.setOffScreen();
			}else{
				s.setOnScreen();
			}
			// Drawn whether the flag just set is on or off screen.
			s.draw(g, x, y);
		} 
		for (String s: globalCache.keySet()){
			x1 = globalCache.get(s).posX;
			y1 = globalCache.get(s).posY;
			width = globalCache.get(s).getImageWidth();
			height = globalCache.get(s).getImageHeight();
			
			// Globals use the bare screen edges with no cushion.
			if(x1>=deadEndRight||x1+width<=deadEndLeft||x1+width<-x||x1>-x+screenDimX||y1+height<-y||y1>-y+screenDimY){
				//the conditions for the object to be considered off screen
				//globals are not switched off screen, they are just not drawn.
			}else{
				globalCache.get(s).draw(g, x, y);
			}
		} 
		// Collectables use the same cushioned test as local objects and are always drawn.
		for (Collectable s : collectableList){
				x1 = s.x;
				y1 = s.y;
				width = s.getImageWidth();
				height = s.getImageHeight();
			if(x1>=deadEndRight||x1+width<=deadEndLeft||x1+width<-x-objectOffScreenMax||x1>-x+screenDimX+objectOffScreenMax||y1+height<-y-nextFloorOffset||y1>-y+screenDimY+nextFloorOffset){
				s.turnOff();
			}else{
				s.setActive();
			}
			s.draw(g, x, y);
		} 
		for (BadGuy s : welteVo.values()){
			x1 = s.x;
			y1 = s.y;
			width = s.getImageWidth();
			height = s.getImageHeight();
			// Past a dead end a bad guy is switched off before any floor check applies.
			if(x1>=deadEndRight||x1+width<=deadEndLeft){
				s.setOffScreen();
			}else if(x1+width<-x-objectOffScreenMax||x1>-x+screenDimX+objectOffScreenMax||y1+height<-y-nextFloorOffset||y1>-y+screenDimY+nextFloorOffset){
				//bad guys that always update stay active while on the player's floor
				if(!s.alwaysUpdate||!s.isOnFloorAsPlayer()) s.setOffScreen();
				else if(!s.isDead()) s.setActive();
			}else{
				// A dead bad guy is never reactivated here, yet is still drawn.
				if(!s.isDead()){
					s.setActive(); 
				}
			}
			s.draw(g, x, y);
		} 
	}
	public void drawDarkness(Graphics2D g, Area d, int x, int y, int screenDimX, int screenDimY){ 
		System.out.println("draw darkness not supported (objectNode)");
	}
	public void update(){
		for (GameObject s : objects.values()) s.update();
		for (String s : globalCache.keySet()) globalCache.get(s).update();
		// Removals are gathered first because removing from collectableList inside its own
		// for-each loop would throw ConcurrentModificationException.
		ArrayList<Object> toRemove = new ArrayList<Object>();
		for (BadGuy b : welteVo.values()){
			b.update();
		}
		for (Collectable c : collectableList){
			c.update();
			// A destroyed collectable stays listed while it is still active.
			if(c.isPickedUp()||(c.isDestroyed()&&!c.isActive())) toRemove.add(c);
		}
		for(Object c : toRemove){
			collectableList.remove((Collectable)c);
			c = null;
		}
		toRemove.clear();
		toRemove = null;
	}
	/**
	 * When a key exists in both maps the local object wins.
	 */
	public GameObject getObject(String s){
		if(objects.containsKey(s)) return objects.get(s);
		else if(globalCache.containsKey(s)) return globalCache.get(s);
		else return null;
	}
	/**
	 * Delegates to the object under key s, local map first; an unknown key reports no collision.
	 */
	public boolean checkCollision_AddX(String s, double x, double y, GameObject p, boolean addNewForce, float force){
		if(objects.containsKey(s)) return objects.get(s).checkCollision_AddX(x, y, p, addNewForce, force);
		else if(globalCache.containsKey(s)) return globalCache.get(s).checkCollision_AddX(x, y, p, addNewForce, force);
		else return false;
	}
	public boolean checkCollision_AddY(String s, double x, double y, GameObject p, boolean addNewForce, float force){
		if(objects.containsKey(s)) return objects.get(s).checkCollision_AddY(x, y, p, addNewForce, force);
		else if(globalCache.containsKey(s)) return globalCache.get(s).checkCollision_AddY(x, y, p, addNewForce, force);
		else return false;
	}
	public boolean checkCollision(String s, double x, double y, GameObject p, boolean addNewForce){
		if(objects.containsKey(s)) return objects.get(s).checkCollision(x, y, p, addNewForce);
		else if(globalCache.containsKey(s)) return globalCache.get(s).checkCollision(x, y, p, addNewForce);
		else return false;
	}
	public boolean checkCollision(String s, double x, double y){ //collision check at a single point
		if(objects.containsKey(s)) return objects.get(s).checkCollision(x, y);
		else if(globalCache.containsKey(s)) return globalCache.get(s).checkCollision(x, y);
		else return false;
	}
	public boolean checkCollision(String s, double x, double y, double w, double h){ //returns true if the area specified is a collision
		if(objects.containsKey(s)) return objects.get(s).checkCollision(x, y, w, h);
		else if(globalCache.containsKey(s)) return globalCache.get(s).checkCollision(x, y, w, h);
		else return false;
	}
	/**
	 * Globals and collectables are not initialized here.
	 */
	public void initialize(){ for (GameObject g : objects.values()) g.initialize(); for (BadGuy b : welteVo.values()) b.initialize(); }
	public GameObject returnObject(String s){
		// Unlike getObject, this passes on the global cache's own lookup, which yields null for a
		// missing key.
		if(objects.containsKey(s)) return objects.get(s); else return globalCache.get(s);
	}
	/**
	 * Entries are copied into fresh maps, so adding or removing keys on the clone leaves this node
	 * alone, but the GameObjects themselves are shared. Bad guys, collectables and expNum are not
	 * copied, so the clone starts with none and restarts explosion keys at "#EXP#0".
	 */
	public ObjectNode clone(){
		ObjectNode n = new ObjectNode();
        for (String s : objects.keySet()) n.objects.put(s, objects.get(s));
        for (String s : globalCache.keySet()) n.globalCache.put(s, globalCache.get(s));
        n.projectileCount = projectileCount;
        n.finishedProjectiles = (ArrayList<String>) finishedProjectiles.clone();
        n.notifications = notifications==null ? null : notifications.clone();
		return n;
	}
	public void clearNotifications(){
		// Dropping pending reuse keys makes later addProjectile calls create fresh projectiles.
		if(notifications!=null) notifications.clear();
	}
	public void insert(String id, BadGuy badGuy) {
		welteVo.put(id, badGuy);
		// The static total rises on every call, even when id replaces an existing bad guy.
		Map.totalNumWelteVo++;
	}
	public OneTimeExplosion insertExplosion(double x, double y, char type){
		OneTimeExplosion exp = new OneTimeExplosion(GamePanel.getCurrentMap(), x, y, "", GamePanel.objectAnimMap, "#EXP#"+(expNum++), 2, type);
		// The post-increment above built the explosion with "#EXP#n", and expNum-1 recovers n,
		// e.g. expNum 3 gives key "#EXP#3" for both, leaving expNum at 4.
		objects.put("#EXP#"+(expNum-1), exp);
		return exp;
	}
}
