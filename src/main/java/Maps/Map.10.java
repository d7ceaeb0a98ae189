package Maps;

import AI.OverworldPathMaker;
import AI.OverworldPathShortest;
import AI.PathPoint;

import Automation.AutomationHandler;
import DataStructures.Collision;
import DataStructures.TileData;
import Game.StaticImages;
import Objects.GameObject;

import LanneDex.OverworldLocation;
import LanneDex.OverworldRenderable;
import Utilities.Dice;
import Utilities.PointInt;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds map size, tagged tiles, objects and collisions, and the overworld tile grids, paths and
 * their cached image. Static fields are shared by every Map and are not written by Java
 * serialization.
 */
public class Map implements AutomationHandler, Serializable {

    public int dimX;
    public int dimY;

    public int floorX;
    public int floorY;

    //render as overworld or not
    public boolean overworld = false;

    //size of one overworld grid cell in pixels
    public static int overworldGridWidth = 16;
    public static int overworldGridHeight = 16;

    //overworld tiles
    public OverworldMapTile[][] worldOneTiles = new OverworldMapTile[0][0];
    public OverworldMapTile[][] worldTwoTiles = new OverworldMapTile[0][0];
    public OverworldMapTile[][] worldThreeTiles = new OverworldMapTile[0][0];

    ArrayList<OverworldLocation> overworldZones = new ArrayList<OverworldLocation>();
    ArrayList<OverworldMapTile> overworldMapEdges = new ArrayList<OverworldMapTile>();
    ArrayList<OverworldMapTile> overworldMapObstacles = new ArrayList<OverworldMapTile>();
    ArrayList<OverworldMapTile> overworldMapWalls = new ArrayList<OverworldMapTile>();
    public static ArrayList<OverworldLocation> overworldMapLocations = new ArrayList<OverworldLocation>();
    ArrayList<OverworldLocation> overworldMapLocationsWorld1 = new ArrayList<OverworldLocation>();
    ArrayList<OverworldLocation> overworldMapLocationsWorld2 = new ArrayList<OverworldLocation>();
    ArrayList<OverworldLocation> overworldMapLocationsWorld3 = new ArrayList<OverworldLocation>();
    ArrayList<OverworldRenderable> overworldMapRenderables = new ArrayList<OverworldRenderable>();

    /**
     * One node per grid cell holding its up, down, left and right links; null means no path in
     * that cell.
     */
    public OverworldNode[][] overworldPathActual = new OverworldNode[0][0];
    public boolean[][] overworldPathTemporary = new boolean[0][0];

    public static OverworldLocation nextLocation;

    private static ArrayList<String> tagArray = new ArrayList<String>();

    public static HashMap<String, ArrayList<GameObject>> taggedObjects = new HashMap<String, ArrayList<GameObject>>();
    public HashMap<String, ArrayList<TileData>> taggedTiles = new HashMap<String, ArrayList<TileData>>();
    public static HashMap<String, ArrayList<Collision>> taggedCollisions = new HashMap<String, ArrayList<Collision>>();

    public static BufferedImage overworldMapImage;


    /**
     * Places one new tile of the given type in worldTiles and records it in habitable. A candidate
     * is an empty interior cell, in all three worlds, whose eight neighbours hold no node tile and
     * whose surrounding type matches.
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

        // Interior cells only, so every neighbour offset stays inside the array; all three tile
        // arrays are read with the same indices.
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

        // An empty candidate list falls back to growing around an existing node tile, and retries
        // until a tile is placed.
        if(random == 0)
            for(boolean added = false; added == false; added = addSurroundingToPreviousNode(worldTiles, type));

        else {
            // Subtracting one turns the roll into a list index into pickFrom.
            random = Dice.roll(random) - 1;
            PointInt p = pickFrom.get(random);
            habitable.add(p);
            worldTiles[p.x][p.y] = new OverworldMapTile(1, p.x * overworldGridWidth, p.y * overworldGridHeight, type);
        }
    }

    /**
     * World one takes priority over two and three. There is no bounds check, so an index outside
     * the arrays throws.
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
     * Returns true only if at least one new tile was written. It returns false when this world has
     * no interior node tile, or every offset tried was already filled.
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

        // Between one and eight offsets are tried. Each is removed after use, so no direction is
        // tried twice.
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

                // Only this world's array is checked, so the cell may already hold a tile in
                // another world's array.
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

    private void processTileTags(TileData obj, ArrayList<String> tagArray) {
        for(String s : tagArray) {
            // Empty tags are skipped, so they never become map keys.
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
     * The raw map holds lists of any element type. A list is created on first use of a tag, and
     * the same object added twice is listed twice.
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
     * Location coordinates are pixels and path grids are cells. For example, x = 40 with a
     * 16-pixel cell gives column 2.
     */
    private void generateOverworldPath() {
        ArrayList<ArrayList<OverworldLocation>> worlds = new ArrayList<ArrayList<OverworldLocation>>();
        worlds.add(overworldMapLocationsWorld1);
        worlds.add(overworldMapLocationsWorld2);
        worlds.add(overworldMapLocationsWorld3);

        for(ArrayList<OverworldLocation> worldToConnect : worlds) {
            for(OverworldLocation l : worldToConnect) {
                // Within a world, location cells stay false while the chain of paths is built and
                // are only set true after all pairs are joined.
                overworldPathTemporary[l.x / overworldGridWidth][l.y / overworldGridHeight] = false;
            }

            // Each location is joined only to the next one in list order, so a world with fewer
            // than two locations gets no path here.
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

        // The worlds are linked in a chain, one to two and two to three. World one and world three
        // are never joined directly.
        OverworldLocationDistance worldOneToTwo = getClosestLocations(overworldMapLocationsWorld1, overworldMapLocationsWorld2);
        makePathFromLocationDistance(worldOneToTwo);

        OverworldLocationDistance worldTwoToThree = getClosestLocations(overworldMapLocationsWorld2, overworldMapLocationsWorld3);
        makePathFromLocationDistance(worldTwoToThree);

        ArrayList<PathPoint> finalPath = new ArrayList<PathPoint>();
        // This local list shadows the static overworldMapLocations field, which this method leaves
        // unchanged.
        ArrayList<OverworldLocation> overworldMapLocations = new ArrayList<OverworldLocation>();
        for(ArrayList<OverworldLocation> worldToConnect : worlds)
            overworldMapLocations.addAll(worldToConnect);

        // Every ordered pair is searched, including a location with itself, so n locations cost n
        // * n path searches.
        for(int i = 0; i < overworldMapLocations.size(); i++) {
            for(int j = 0; j < overworldMapLocations.size(); j++) {
                OverworldLocation location1 = overworldMapLocations.get(i);
                OverworldLocation location2 = overworldMapLocations.get(j);
                ArrayList<PathPoint> points = OverworldPathShortest.findPath(this, location1.x / overworldGridWidth, location1.y / overworldGridHeight, location2.x / overworldGridWidth, location2.y / overworldGridHeight, 1, false);

                // Appending the start cell lets the loop below link it to the last returned point.
                points.add(new PathPoint(location1.x / overworldGridWidth, location1.y / overworldGridHeight, null));

                for(int k = 0; k < points.size() - 1; k++) {
                    int x1 = points.get(k).x;
                    int x2 = points.get(k + 1).x;
                    int y1 = points.get(k).y;
                    int y2 = points.get(k + 1).y;

                    OverworldNode node1 = new OverworldNode();
                    OverworldNode node2 = new OverworldNode();
                    // An existing node is reused so links from earlier paths are kept. finalPath
                    // only receives cells that had no node before.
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

                    // A smaller y is higher on screen, so y1 > y2 means node2 is above node1. A
                    // diagonal step sets no link.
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

            // A new tile is only made for path cells that hold no tile in any world.
            if(worldOneTiles[x][y] != null || worldTwoTiles[x][y] != null || worldThreeTiles[x][y] != null)
                continue;

            int type = getSurroundingTypeOfMapTile(x, y);

            OverworldMapTile t = new OverworldMapTile(1, x * overworldGridWidth, y * overworldGridHeight, type);
            // The tile goes into the world named by the surrounding type. Any other type value
            // creates no tile.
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
     * Compares squared distances in pixels. For example, (0,0) to (32,16) gives 1024 + 256 = 1280.
     * On a tie, the first pair in list order is kept. An empty list throws, because
     * distances.get(0) has nothing to return.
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

    private void makePathFromLocationDistance(OverworldLocationDistance distance) {
        OverworldLocation location1 = distance.location1;
        OverworldLocation location2 = distance.location2;

        ArrayList<PathPoint> points = OverworldPathMaker.findPath(this, location1.x / overworldGridWidth, location1.y / overworldGridHeight, location2.x / overworldGridWidth, location2.y / overworldGridHeight, 1, false);
        for(PathPoint p : points)
            this.overworldPathTemporary[p.x][p.y] = true;

        // Unlike the paths inside a world, both end locations of this bridge are marked true.
        overworldPathTemporary[location1.x / overworldGridWidth][location1.y / overworldGridHeight] = true;
        overworldPathTemporary[location2.x / overworldGridWidth][location2.y / overworldGridHeight] = true;
    }

    private void initOverworldStaticImage() {
        // The image is static and made only once, sized dimX by dimY pixels. A later map draws
        // onto it at that first size.
        if(overworldMapImage == null)
            overworldMapImage = new BufferedImage(dimX, dimY, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) overworldMapImage.getGraphics();

        // Drawing order sets the layering: walls, edges and obstacles, then world tiles, then path
        // segments on top.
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

                    // Junctions get a centre node plus a short stub toward each linked side. For
                    // cell (2,1), the node is drawn at pixel (35,19).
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
     * Only runs off the overworld. If several locations match the floor, the last one wins. If
     * none match, nextLocation keeps its old value.
     */
    public void setNextLocation() {
        if(!overworld) {
            for(OverworldLocation l : overworldMapLocations)
                if(l.floorX == floorX && l.floorY == floorY)
                    nextLocation = l;
        }
    }

    private void updateOverworldRenderables() {
        for(OverworldLocation z : overworldZones)
            z.updateAsOverworldRenderable();
        for(OverworldRenderable l : overworldMapRenderables)
            l.updateAsOverworldRenderable();
    }
}
