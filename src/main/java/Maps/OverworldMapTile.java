/*
 * Builds one drawable overworld tile. The constructor records the pixel position and world, then
 * setGraphics picks a random image variant from GamePanel.objectAnimMap to match the tile's type
 * and world. draw paints that image at the pixel position. World values 2 and 3 select their own
 * image sets; every other world value falls back to world_1.
 */
package Maps;

import Game.GamePanel;

import Utilities.Dice;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class OverworldMapTile 
{
    /**
     * Tile type codes. Each code other than NONE maps to one image base name in setGraphics, and
     * NONE tiles are never drawn.
     */
    public static final int NONE = 0;
    public static final int BIGLAND = 1;
    public static final int EDGE = 4;
    public static final int BOT = 5;
    public static final int BOTL = 6;
    public static final int BOTR = 7;
    public static final int RIGHT = 8;
    public static final int RIGHTT = 9;
    public static final int LANDB = 11;
    public static final int LAND = 12;
    public static final int LANDT = 13;
    public static final int LEFT = 14;
    public static final int LEFTT = 15;
    public static final int WALL = 17;
    public static final int WALLL = 18;
    public static final int WALLL_L = 19;
    public static final int WALLL_R = 20;
    public static final int WALLL_N = 21;
    public static final int WALLR = 22;
    public static final int WALLR_L = 23;
    public static final int WALLR_R = 24;
    public static final int WALLR_N = 25;
    public static final int LEFTB = 26;
    public static final int LEFTB_EDGE = 27;
    public static final int RIGHTB = 28;
    public static final int RIGHTB_EDGE = 29;
    public static final int OBS = 30;
    
    /**
     * Image picked by setGraphics from objectAnimMap.
     */
    BufferedImage tile;
    
    int type = NONE;
    
    int x, y;
    /**
     * Cell coordinates on a 16-pixel grid using integer division; for example, pixel x 40 gives
     * gridX 2.
     */
    int gridX, gridY;
    
    public static final int WORLD_1 = 1;
    public static final int WORLD_2 = 2;
    public static final int WORLD_3 = 3;
    
    int world = 0;
    
    boolean node = false;
    
    /**
     * x and y are pixel positions. The image is chosen during construction, so objectAnimMap must
     * already hold the tile images when a tile is created.
     */
    public OverworldMapTile(int type, int x, int y, int worldType)
    {
        this.type = type;
        this.x = x;
        this.y = y;
        gridX = x / 16;
        gridY = y / 16;
        world = worldType;
        
        setGraphics();
    }
    
    public void draw(Graphics2D g)
    {
        // Nothing is drawn when no image was found or when the type is NONE.
        if(tile != null)
        if(type != NONE)
        {
            g.drawImage(tile, x, y, null);
        }
    }
    
    public void setGraphics()
    {
        String world_type = "world_1";
            String graphic = "";
            
            // Unlisted world values, including the default 0, use world_1.
            switch(world)
            {
                default:
                    world_type = "world_1";
                    break;
                case 2:
                    world_type = "world_2";
                    break;
                case 3:
                    world_type = "world_3";
                    break;
            }
            
            // NONE and unlisted types leave graphic empty, so the key is built from the world name
            // alone.
            switch(type)
            {
                case BIGLAND:
                    graphic = "landbig";
                    break;
                case EDGE:
                    graphic = "edge";
                    break;
                case BOT:
                    graphic = "bot";
                    break;
                case BOTL:
                    graphic = "botl";
                    break;
                case BOTR:
                    graphic = "botr";
                    break;
                case RIGHT:
                    graphic = "right";
                    break;
                case RIGHTT:
                    graphic = "rightt";
                    break;
                case LANDB:
                    graphic = "landb";
                    break;
                case LAND:
                    graphic = "land";
                    break;
                case LANDT:
                    graphic = "landt";
                    break;
                case LEFT:
                    graphic = "left";
                    break;
                case LEFTT:
                    graphic = "leftt";
                    break;
                case WALL:
                    graphic = "wall";
                    break;
                case WALLL:
                    graphic = "walll";
                    break;
                case WALLL_L:
                    graphic = "walll_l";
                    break;
                case WALLL_R:
                    graphic = "walll_r";
                    break;
                case WALLL_N:
                    graphic = "walll_n";
                    break;
                case WALLR:
                    graphic = "wallr";
                    break;
                case WALLR_L:
                    graphic = "wallr_l";
                    break;
                case WALLR_R:
                    graphic = "wallr_r";
                    break;
                case WALLR_N:
                    graphic = "wallr_n";
                    break;
                case LEFTB:
                    graphic = "leftb";
                    break;
                case LEFTB_EDGE:
                    graphic = "leftbedge";
                    break;
                case RIGHTB:
                    graphic = "rightb";
                    break;
                case RIGHTB_EDGE:
                    graphic = "rightbedge";
                    break;
                case OBS:
                    graphic = "obs";
                    break;
            }
            
            //count the available variants, then pick one at random
            int i;
            // Counts consecutive variants numbered from 1. Keys look like "tile_world_1land1",
            // "tile_world_1land2", and so on, and the loop stops at the first missing number,
            // leaving i equal to the count.
            for(i = 0; GamePanel.objectAnimMap.containsKey("tile_" + world_type + graphic + (i + 1)); i++)
            {
                
            }
            // The count plus one is passed to Dice.roll and one is subtracted; the result is the
            // variant number appended to the key that is fetched.
            i = Dice.roll(i + 1) - 1;
            tile = GamePanel.objectAnimMap.get("tile_" + world_type + graphic + i);
    }
}
