package Maps;

import Automation.AutomationHandler;
import Game.GamePanel;

import LanneDex.OverworldLocation;
import LanneDex.OverworldRenderable;
import LanneDex.OverworldRenderableComparator;
import LanneDex.PhaseWorld;
import LanneDex.PlayerStart;
import LanneDex.ZombieVillage;
import Utilities.Dice;
import Utilities.PointInt;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Static fields are shared by every Map and are not written by Java serialization.
 */
public class Map implements AutomationHandler, Serializable{
	public GamePanel gp;
	public double drawingOffsetX = 0;
	public double drawingOffsetY = 0; 

	
	public static BufferedImage overworldMapImage;
	public static int overworldGridWidth = 16;
	public static int overworldGridHeight = 16;
	/**
	 * Each world grid is indexed [x][y].
	 */
	public OverworldMapTile[][] worldOneTiles = new OverworldMapTile[0][0];
	public OverworldMapTile[][] worldTwoTiles = new OverworldMapTile[0][0];
	public OverworldMapTile[][] worldThreeTiles = new OverworldMapTile[0][0];
	boolean[][] blockedOverworldTiles = new boolean[0][0];
	ArrayList<OverworldLocation> overworldZones  = new ArrayList<OverworldLocation>();
	ArrayList<OverworldMapTile> overworldMapEdges = new ArrayList<OverworldMapTile>();
	ArrayList<OverworldMapTile> overworldMapWalls = new ArrayList<OverworldMapTile>();
	public static ArrayList<OverworldLocation> overworldMapLocations = new ArrayList<OverworldLocation>();
	ArrayList<OverworldLocation> overworldMapLocationsWorld1 = new ArrayList<OverworldLocation>();
	ArrayList<OverworldLocation> overworldMapLocationsWorld2 = new ArrayList<OverworldLocation>();
	ArrayList<OverworldLocation> overworldMapLocationsWorld3 = new ArrayList<OverworldLocation>();
	ArrayList<OverworldRenderable> overworldMapRenderables = new ArrayList<OverworldRenderable>();

	int[][] angledWallCheck;
	public static ArrayList<Object> toRemove = new ArrayList<Object>();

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
			// Bounds come from worldOneTiles and are used for all three grids, which must be the
			// same size.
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

		// Only a strict majority wins here. Counts of 2,2,0 fall through and return 1.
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
		// Indexed at half-tile resolution (8 pixels). The extra 4 rows leave room for the four
		// rows each angled wall marks below its edge, so an edge in the last grid row still fits.
		angledWallCheck = new int[gridWidth*2][gridHeight*2+4];

		HashMap<String, OverworldMapTile> angledWallTops = new HashMap<String, OverworldMapTile>();
		ArrayList<OverworldMapTile> angledWalls = new ArrayList<OverworldMapTile>();

		for(OverworldMapTile t:overworldMapEdges) {
			int x = t.x;
			int y = t.y;
			// Edge coordinates are in pixels. Stepping 8 pixels (half a 16-pixel cell) and
			// dividing picks the neighbouring grid cell. Java division truncates toward zero, so
			// for x below 8, xleft is 0, the tile's own column.
			int xleft = (x-8)/overworldGridWidth;
			int xright = (x+8)/overworldGridWidth;
			int yup = (y-8)/overworldGridHeight;
			int ydown = (y+8)/overworldGridHeight;
			x = x/overworldGridWidth;
			y = y/overworldGridHeight;

			// The rules are tried in order and the first match sets the type, so reordering them
			// changes which graphic an edge gets.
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
				OverworldMapTile tile = new OverworldMapTile(22, t.x, t.y+8, t.world);
				angledWalls.add(tile);
				overworldMapWalls.add(tile);

				// Marks this wall in its column at half-tile resolution, rows 2y+1 to 2y+4, so the
				// second pass can see which neighbours hold the same wall type.
				angledWallCheck[x*2][y*2+1] = tile.type;
				angledWallCheck[x*2][y*2+2] = tile.type;
				angledWallCheck[x*2][y*2+3] = tile.type;
				angledWallCheck[x*2][y*2+4] = tile.type;
				// Keyed by the wall's pixel position as text, e.g. "32x88", so the second pass can
				// find the edge tile above each wall.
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
				// Walls are placed 8 pixels below the edge, half a cell down.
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
			int x = t.x;
			int y = t.y;
			// Wall coordinates are divided by 8 to match the half-tile indexing of
			// angledWallCheck.
			int xleft = (x-8)/8;
			int xright = (x+8)/8;
			int yup = (y-8)/8;
			int ydown = (y+8)/8;
			x = x/8;
			y = y/8;

			// The type offset is +1 for a matching left neighbour only, +2 for right only and +3
			// for both. For example, 22 becomes 23 and 18 becomes 20, and those two cases also
			// switch the matching top from 28 to 29 or from 26 to 27.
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

			// Reached only when neither neighbour matches. The top is still switched as in the
			// one-sided cases.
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
	 * Copies each point into a new PointInt, so changing the copy leaves the original points
	 * untouched.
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
		// Bounds are tested before indexing, and the && stops before an out-of-range access.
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
			// Lists are checked from the end, so world three takes precedence over two, and two
			// over one.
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

	private boolean overworldTilesBlocked(int x, int y, int gridWidth, int gridHeight) {
		// Cells outside the grid count as open, so edges at the border are typed as if the outside
		// were unblocked.
		if(x >= 0 && x < gridWidth && y >= 0 && y < gridHeight) {
			return blockedOverworldTiles[x][y];
		}
		return false;
	}

	private void drawOverWorldTiles(Graphics2D g) {

		int offX = (int)(drawingOffsetX);
		int offY = (int)(drawingOffsetY);
		int x = offX+gp.translateX;
		int y = offY+gp.translateY;

		// The background is drawn first, then zones, then renderables, so later layers draw on
		// top.
		g.drawImage(overworldMapImage, x,y,null);

		for(OverworldLocation t:overworldZones) {
			t.drawOverworldRenderable(g,x,y);
		}

		// Sorted every frame, so the comparator's draw order still holds after locations are
		// added.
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
		if(x >= 0 && x < worldOneTiles.length && y >= 0 && y < worldOneTiles[0].length) {
			// When several worlds share a cell, the lowest world number wins.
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

	private void generateOverworldNodes() {
		// World one is placed first, and all three add to the shared overworldMapLocations.
		generateWorld1Nodes();
		generateWorld2Nodes();
		generateWorld3Nodes();
	}

	private void generateWorld1Nodes() {
		//locations are for the game world. This is a temp Arraylist
		ArrayList<OverworldLocation> nodes = new ArrayList<OverworldLocation>();
		//add all preset locations
		for(OverworldLocation l : UniverseCreator.world1) {
			nodes.add(l);
		}
		// PlayerStart is placed after the preset locations, so it takes a spot from whatever
		// remains.
		nodes.add(new PlayerStart());

		ArrayList<PointInt> habitable = populateHabitableLocations(worldOneTiles);

		//place each location on a random habitable tile that is not next to another node
		for(OverworldLocation l:nodes) {
			addLocation(l, overworldMapLocationsWorld1, worldOneTiles, habitable, 1);
		}

	}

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
		ArrayList<PointInt> habitable = new ArrayList<PointInt>();
		// Skips the outer ring of cells, so every habitable point has all eight neighbours inside
		// the grid.
		for(int x = 1; x < tiles.length-1; x++) {
			for(int y = 1; y < tiles[0].length-1; y++) {
				if(tiles[x][y] != null) {
					habitable.add(new PointInt(x,y));
				}
			}
		}
		return habitable;
	}

	private void addLocation(OverworldLocation l, ArrayList<OverworldLocation> lanneDex, OverworldMapTile[][] worldTiles, ArrayList<PointInt> habitable, int type) {
		// This local list shadows the static toRemove field.
		ArrayList<PointInt> toRemove = new ArrayList<PointInt>();
		// A point is dropped if it or any of its eight neighbours is already a node, which keeps
		// nodes at least one cell apart.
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

		// Each r is taken from habitable itself and each point occurs there once, so a point added
		// twice is removed only once.
		for(PointInt r:toRemove) {
			habitable.remove(r);
		}

		int random = habitable.size();
		// With no free point left, the world is grown by one and placement is retried with the
		// same list.
		if(random == 0) {
			extendWorldByOne(worldTiles, habitable, type);
			addLocation(l, lanneDex, worldTiles, habitable, type);
		}
		else {
			// The roll is treated as 1-based and shifted to a list index.
			random = Dice.roll(random)-1;

			PointInt coordinate = habitable.get(random);
			// Removing the point keeps it from being picked for a later node in this world, since
			// the same list is passed for every node.
			habitable.remove(random);//remove from this list

			int x = coordinate.x;
			int y = coordinate.y;

			//mark that this is a node so other nodes can't be added too close
			worldTiles[x][y].node = true;
			worldTiles[x][y].world = type;
			worldTiles[x][y].setGraphics();

			// Grid cells become pixels, e.g. cell (3,5) becomes (48,80).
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
}
