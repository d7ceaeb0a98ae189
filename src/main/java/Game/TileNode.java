/*
 * Holds tiles keyed by id and draws them three ways: those touching a dark Area and inside the
 * camera view, all of them at raw positions, or all of them inside the camera view. The draw loops
 * reuse x1, y1, width, height and the static r as scratch for each tile. Angled tiles draw from
 * GamePanel.rotatedImages and others from the passed map, both keyed by the tile's file.
 */
package Game;

import DataStructures.TileData;

import Maps.Map;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.HashSet;

public class TileNode {
	/**
	 * Inserting an id that is already present replaces its tile.
	 */
	HashMap<String,TileData> tiles = new HashMap<>(); 
	double x1,y1,width,height;  
	public static Rectangle r; 
	public static final HashSet<String> dontDraw = new HashSet<String>(); 
	static {  //probably don't draw rallies
		dontDraw.add("rally_allied.gif"); 
		dontDraw.add("rally_rebel.gif");
	}
	public TileNode(String id, TileData t) {
		tiles.put(id, t); 
	}
	public TileNode() {
	}
	public void insert(String id, TileData t) {
		tiles.put(id, t); 
	}
	public boolean contains(String id) {
		return tiles.containsKey(id); 
	}
	public boolean removeTile(String id) {
		if(tiles.containsKey(id)) {
			tiles.remove(id); 
			return true; 
		}
		return false; 
	}

	//draws the darkened self
	//we need to make sure that there is a tile in range. 
	public void drawDarkness(Graphics2D g, HashMap<String,BufferedImage> images, Area d, int x, int y, int screenDimX, int screenDimY) {
		Composite c = g.getComposite(); 
		for(TileData t : tiles.values()) { 
			x1 = t.x; 
			y1 = t.y; 
			width = t.width; 
			height = t.height; 
			
			//only tiles touching the dark area are drawn
			r = new Rectangle((int)x1,(int)y1,(int)width,(int)height);
			if(d.intersects(r)) {
				//first check whether we're actually in the camera view or not
				if(x1+width < -x) {
					continue; 
				}
				if(x1 > -x+screenDimX) {
					continue; 
				}
				if(y1+height < -y) {
					continue; 
				}
				if(y1 > -y+screenDimY) {
					continue; 
				}
				//if we're here, we're definitely in the camera view.
				if(Map.faderTiles.containsKey(t)){
					float alpha = Map.faderTiles.get(t);
					if(alpha == 0) {
						continue; 
					}
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
				}
				if(t.angled) {
					g.drawImage(GamePanel.rotatedImages.get(t.file), (int)(x1+x),(int)(y1+y),null); 
				} else {
					g.drawImage(images.get(t.file), (int)(x1+x),(int)(y1+y),null); 
				}
				g.setComposite(c); 
			}
		}
		g.setComposite(c); 
	}
	/**
	 * Draws every tile with no camera offset or view test, so placement depends on the caller's
	 * transform.
	 */
	public void drawComplete(Graphics2D g, HashMap<String,BufferedImage> images) {
		for(TileData t : tiles.values()) { 
			x1 = t.x; 
			y1 = t.y; 
			if(t.angled) {
				g.drawImage(GamePanel.rotatedImages.get(t.file), (int)(x1),(int)(y1),null); 
			} else {
				g.drawImage(images.get(t.file), (int)(x1),(int)(y1),null); 
			}
		}
	}

	public void drawNonDark(Graphics2D g, HashMap<String, BufferedImage> images, int x, int y, int screenDimX, int screenDimY) {
		Composite c = g.getComposite(); 
		for(TileData t : tiles.values()) { 
			x1 = t.x; 
			y1 = t.y; 
			width = t.width; 
			height = t.height; 
			//first check whether we're actually in the camera view or not
			if(x1+width < -x) {
				continue; 
			}
			if(x1 > -x+screenDimX) {
				continue; 
			}
			if(y1+height < -y) {
				continue; 
			}
			if(y1 > -y+screenDimY) {
				continue; 
			}
			if(t.angled) {
				g.drawImage(GamePanel.rotatedImages.get(t.file), (int)(x1+x),(int)(y1+y),null); 
			} else {
				g.drawImage(images.get(t.file), (int)(x1+x),(int)(y1+y),null); 
			}
			g.setComposite(c); 
		}
		
	}

	void unload() {

	}
	/**
	 * Matches by identity rather than by id and rebuilds the map, so every id that maps to this
	 * same object is dropped; returns true if any was.
	 */
	public boolean removeTile(TileData d) {
		boolean found  = false; 
		HashMap<String,TileData> newTiles = new HashMap<>(); 
		for(String s: tiles.keySet()) {
			TileData compare = tiles.get(s); 
			if(compare != d) {
				newTiles.put(s, compare);
			} else {
				found = true; 
			}
		}
		tiles = newTiles; 
		return found; 
	}
}
