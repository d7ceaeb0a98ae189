/*
 * Builds and draws the dungeon minimap from the per-level node grids in UniverseCreator.mazes.
 * init loads every tile and icon image once and sets the cell size from them, so it has to run
 * before anything is drawn. explore marks nodes around a position as discovered and marks the
 * centre node explored. drawMap then rebuilds two images from those flags and draws the full-level
 * one centred on a screen point. Both builders paint in the same layered passes: empty cells,
 * visited-state overlay, room graphic, then the player marker or cell icon. All state lives in
 * static fields shared by every caller.
 */
package Maps;

import Effects.FlipAnimHorizontally;

import Game.GamePanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class MiniMap 
{
    /**
     * Overlay tiles laid under the room graphic: un_exp for nodes that are discovered but not
     * explored, exp for nodes that are explored.
     */
    public static BufferedImage un_exp, exp;
    /**
     * Pixel size of one cell, taken from room image 1 in init; every image size and cell position
     * below is derived from these values, which stay 0 until init gets that far.
     */
    public static int gridWidth = 0, gridHeight = 0;
    
    /**
     * Room graphics keyed by a node's minimaptype (1 to 15 as loaded), plus key -1 for the empty
     * cell that is painted behind everything.
     */
    public static HashMap<Integer, BufferedImage> rooms = new HashMap<>();
    /**
     * Player marker images; the only key loaded and read here is 1.
     */
    public static HashMap<Integer, BufferedImage> charIcons = new HashMap<>();
    /**
     * Cell icons keyed by a node's iconType using the ICON_ constants; an iconType of 0 means the
     * cell shows no icon.
     */
    public static HashMap<Integer, BufferedImage> icons = new HashMap<>();
    
    public static boolean drewRoomType = false;
    public static int MINIMAP_PADDING = 1;
    
    /**
     * Images built by the most recent drawMap call; both are replaced on every call.
     */
    public static BufferedImage miniMap, completeMap;
    
    /**
     * Keys into icons that a node's iconType is compared against.
     */
    public static int ICON_CHEST = 1, ICON_CHEST_OPENED = 2, ICON_EXIT = 3, ICON_SKULL = 4;
    
    /**
     * Reads each image from Images/minimap, resolved against the working directory, and converts
     * it with GamePanel.toCompatibleImage so it matches the display format.
     */
    public static void init()
    {  
        try
        {
            //load images
            un_exp = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_unexp.gif")));
                exp = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_exp.gif")));
            rooms.put(1, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_1.gif"))));
            rooms.put(2, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_2.gif"))));
            rooms.put(3, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_3.gif"))));
            rooms.put(4, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_4.gif"))));
            rooms.put(5, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_5.gif"))));
            rooms.put(6, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_6.gif"))));
            rooms.put(7, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_7.gif"))));
            rooms.put(8, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_8.gif"))));
            rooms.put(9, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_9.gif"))));
            rooms.put(10, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_10.gif"))));
            rooms.put(11, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_11.gif"))));
            rooms.put(12, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_12.gif"))));
            rooms.put(13, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_13.gif"))));
            rooms.put(14, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_14.gif"))));
            rooms.put(15, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_15.gif"))));
            // Key -1 is the blank cell that both builders lay down before any other pass.
            rooms.put(-1, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_room_empty.gif"))));
            
            charIcons.put(1, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_char_1.gif"))));
 
            icons.put(ICON_CHEST, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_icon_chest.gif"))));
            icons.put(ICON_CHEST_OPENED, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_icon_chest_open.gif"))));
            icons.put(ICON_EXIT, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_icon_exit.gif"))));
            icons.put(ICON_SKULL, GamePanel.toCompatibleImage(ImageIO.read(new File("Images/minimap/minimap_icon_skull.gif"))));
            
            //assign dimensions of images to grid
            gridWidth = rooms.get(1).getWidth();
            gridHeight = rooms.get(1).getHeight();
        }
        catch(Exception ex)
        {
            // A failed read skips every load after it. If the failure happens before the grid size
            // is set, gridWidth and gridHeight keep their earlier values.
            ex.printStackTrace();
        }
    }
    
    /**
     * Reveals a square of 2*padding+1 cells per side around (centerX, centerY). Every existing
     * node in that square becomes discovered, and only the centre node becomes explored. Example:
     * padding 1 and centre (5,5) cover x and y from 4 to 6, nine cells, and mark only (5,5)
     * explored.
     */
    public static void explore(int levelNum, int padding, int centerX, int centerY)
    {
        MazeNode[][] maze =  UniverseCreator.mazes.get(levelNum);
        
        // A level with no stored maze is ignored.
        if(maze == null)
            return;
        
        int startX, startY, stopX, stopY;
        startX = centerX - padding;
        startY = centerY - padding;
        stopX = centerX + padding;
        stopY = centerY + padding;
        
        for(int y = startY; y <= stopY; y++)
        {
            for(int x = startX; x <= stopX; x++)
            {
                // The maze is indexed [x][y], so maze.length is its width and maze[0].length its
                // height. Window cells outside the maze are skipped, which means fewer cells are
                // revealed near an edge.
                if(x >= 0 && y >= 0 && x < maze.length && y < maze[0].length)
                {
                    // Null cells hold no room and are left untouched.
                    if(maze[x][y] != null)
                    {
                        maze[x][y].discovered = true;
                        
                        if(x == centerX && y == centerY)
                        {
                            maze[x][y].explored = true;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Rebuilds both images from the current node flags on each call, then draws the full-level map
     * so its centre lands on (drawX, drawY). Example: an 83 by 41 image drawn at (200,100) starts
     * at (159,80), because the integer halves are 41 and 20.
     */
    public static void drawMap(int levelNum, int padding, int centerX, int centerY, Graphics2D graphics, int drawX, int drawY)
    {
        int drawLocX = drawX;
        int drawLocY = drawY;
        
        miniMap = drawNewMiniMap(levelNum, padding, centerX, centerY);
        completeMap = drawNewCompleteMap(levelNum, centerX, centerY);
        
        int xoffset, yoffset;
        BufferedImage map;
        
        map = completeMap;
        
        xoffset = map.getWidth() / 2;
        drawLocX -= xoffset;
        yoffset = map.getHeight() / 2;
        drawLocY -= yoffset;
        
        graphics.drawImage(map, null, drawLocX, drawLocY);
    }
    
    /**
     * Renders a window of 2*padding+1 cells per side centred on (centerX, centerY). It paints five
     * passes, each over the last: blank cells, unexplored overlay, explored overlay, room graphic,
     * then the player marker or an icon. Window cells outside the maze receive only the blank
     * cell.
     */
    public static BufferedImage drawNewMiniMap(int levelNum, int padding, int centerX, int centerY)
    {
        MazeNode[][] maze =  UniverseCreator.mazes.get(levelNum);
        
        MazeNode node;
        
        int startX, startY, stopX, stopY;
        startX = centerX - padding;
        startY = centerY - padding;
        stopX = centerX + padding;
        stopY = centerY + padding;
        
        int xCount = 0, yCount = 0;
        
        // Cells per side of the window; for example, padding 2 gives 5.
        int grids = 1 + (padding * 2);
        
        // Neighbouring cells share one pixel, as the position formula below shows. Example:
        // gridWidth 9 and 3 cells give a width of 28, where the last cell ends at pixel 25.
        BufferedImage mapImage = GamePanel.toCompatibleImage(new BufferedImage(gridWidth * grids + 1, gridHeight * grids + 1, BufferedImage.TYPE_INT_ARGB));

        Graphics2D graphics = (Graphics2D)mapImage.getGraphics();
        // White is used only by the border rectangle drawn at the end.
        graphics.setColor(Color.white);
        
        for(int y = startY; y <= stopY; y++)
        {
            // xCount and yCount count window cells from startX and startY, so image positions do
            // not depend on where the window sits in the maze.
            xCount = 0;
            
            for(int x = startX; x <= stopX; x++)
            {
                // A cell's origin is 1 + count*(gridWidth-1), so adjacent cells overlap by one
                // pixel and a 1-pixel margin is left for the border. Example: gridWidth 9 and
                // xCount 2 give x = 17.
                graphics.drawImage(rooms.get(-1), null, 1 - xCount + (xCount * gridWidth), 1 - yCount + (yCount * gridHeight));
                
                xCount++;
            }
            
            yCount++;
        }
        
        //get unexplored areas first
        
        yCount = 0;
        for(int y = startY; y <= stopY; y++)
        {
            xCount = 0;
            
            for(int x = startX; x <= stopX; x++)
            {
                if(x >= 0 && y >= 0 && x < maze.length && y < maze[0].length)
                {
                    node = maze[x][y];
                    // Nodes of type 48 are skipped in every pass. A discovered node that is not
                    // yet explored gets the un_exp overlay.
                    if(node != null && node.type != 48 && node.discovered && !node.explored)
                    {
                        graphics.drawImage(un_exp, null, 1 - xCount + (xCount * gridWidth), 1 - yCount + (yCount * gridHeight));
                    }
                }
                
                xCount++;
            }
            
            yCount++;
        }
        
        //get explored areas
        
        yCount = 0;
        for(int y = startY; y <= stopY; y++)
        {
            xCount = 0;
            
            for(int x = startX; x <= stopX; x++)
            {
                if(x >= 0 && y >= 0 && x < maze.length && y < maze[0].length)
                {
                    node = maze[x][y];
                    // Explored nodes get the exp overlay instead of un_exp. explore sets
                    // discovered on every node it also marks explored.
                    if(node != null && node.type != 48 && node.discovered && node.explored)
                    {
                        graphics.drawImage(exp, null, 1 - xCount + (xCount * gridWidth), 1 - yCount + (yCount * gridHeight));
                    }
                }
                
                xCount++;
            }
            
            yCount++;
        }
        
        //draw room types
        
        yCount = 0;
        for(int y = startY; y <= stopY; y++)
        {
            xCount = 0;
            
            for(int x = startX; x <= stopX; x++)
            {
                drewRoomType = false;
                
                if(x >= 0 && y >= 0 && x < maze.length && y < maze[0].length)
                {
                    node = maze[x][y];
                    if(node != null && node.type != 48 && node.discovered)
                    {
                        // The room graphic is drawn over either overlay for every discovered node,
                        // whether or not it is explored.
                        graphics.drawImage(rooms.get(node.minimaptype), null, 1 - xCount + (xCount * gridWidth), 1 - yCount + (yCount * gridHeight));
                        
                        drewRoomType = true;
                    }
                }
                
                xCount++;
            }
            
            yCount++;
        }
        
        //draw player position/icons
        
        yCount = 0;
        for(int y = startY; y <= stopY; y++)
        {
            xCount = 0;
            
            for(int x = startX; x <= stopX; x++)
            {
                if(x >= 0 && y >= 0 && x < maze.length && y < maze[0].length)
                {
                    node = maze[x][y];
                    if(node != null && node.type != 48 && node.discovered)
                    {
                        // Positioning starts from the cell centre; half the icon size is
                        // subtracted below so the icon sits centred in the cell.
                        int xoffset = gridWidth / 2;
                        int yoffset = gridHeight / 2;
                        
                        // The node's own x and y fields, not the loop indices, are compared with
                        // the player's module coordinates. When they match, the player marker
                        // takes the place of any cell icon.
                        if(node.x == GamePanel.getCurrentMap().getClientPlayerModuleX() && node.y == GamePanel.getCurrentMap().getClientPlayerModuleY())
                        {
                            BufferedImage icon = charIcons.get(1);
                            if(GamePanel.getClientPlayer().xFlip)
                                icon = FlipAnimHorizontally.flipMe(icon);
                            // Example: gridWidth 9 gives xoffset 4, and a 5-pixel-wide marker
                            // subtracts 2, so it starts 2 pixels into the cell.
                            xoffset -= icon.getWidth() / 2;
                            yoffset -= icon.getHeight() / 2;
                            graphics.drawImage(icon, null, 1 - xCount + (xCount * gridWidth) + xoffset, 1 - yCount + (yCount * gridHeight) + yoffset);
                        }
                        //draw icon type
                        else if(node.iconType != 0)
                        {
                            // A non-zero iconType must be a key in icons, because the image's
                            // width is read right away.
                            BufferedImage icon = icons.get(node.iconType);
                            xoffset -= icon.getWidth() / 2;
                            yoffset -= icon.getHeight() / 2;
                            graphics.drawImage(icon, null, 1 - xCount + (xCount * gridWidth) + xoffset, 1 - yCount + (yCount * gridHeight) + yoffset );
                        }
                    }
                }
                
                xCount++;
            }
            
            yCount++;
        }
        
        // White border around the window, spanning 0 to gridWidth*grids-1. Example: with gridWidth
        // 9 and 3 cells the cells end at pixel 25 and the border runs from 0 to 26, inside the
        // 28-pixel image.
        graphics.drawRect(0, 0, gridWidth * grids - 1, gridHeight * grids - 1);
        
        return mapImage;
    }
    
    /**
     * Runs the same five passes as drawNewMiniMap over the whole maze instead of a window, so
     * centerX and centerY are not read.
     */
    public static BufferedImage drawNewCompleteMap(int levelNum, int centerX, int centerY)
    {
        MazeNode[][] maze =  UniverseCreator.mazes.get(levelNum);
        
        MazeNode node;
        
        int startX, startY, stopX, stopY;
        startX = 0;
        startY = 0;
        // x covers every column. The y loops run up to maze[0].length inclusive, and the bounds
        // checks in the later passes skip that extra row, so it receives only blank cells.
        stopX = maze.length - 1;
        stopY = maze[0].length;
        
        int xCount = 0, yCount = 0;
        
        // Width follows the overlap rule: columns*(gridWidth-1)+3. Example: 10 columns with
        // gridWidth 9 give 90-9+2 = 83.
        BufferedImage mapImage = GamePanel.toCompatibleImage(new BufferedImage((gridWidth * (stopX + 1)) - stopX + 2, (gridHeight *  stopY) - stopY + 3, BufferedImage.TYPE_INT_ARGB));
        
        Graphics2D graphics = (Graphics2D)mapImage.getGraphics();
        graphics.setColor(Color.white);
        
        for(int y = startY; y <= stopY; y++)
        {
            xCount = 0;
            
            for(int x = startX; x <= stopX; x++)
            {
                graphics.drawImage(rooms.get(-1), null, 1 - xCount + (xCount * gridWidth), 1 - yCount + (yCount * gridHeight));
                
                xCount++;
            }
            
            yCount++;
        }
        
        //get unexplored areas first
        
        yCount = 0;
        for(int y = startY; y <= stopY; y++)
        {
            xCount = 0;
            
            for(int x = startX; x <= stopX; x++)
            {
                if(x >= 0 && y >= 0 && x < maze.length && y < maze[0].length)
                {
                    node = maze[x][y];
                    if(node != null && node.type != 48 && node.discovered && !node.explored)
                    {
                        graphics.drawImage(un_exp, null, 1 - xCount + (xCount * gridWidth), 1 - yCount + (yCount * gridHeight));
                    }
                }
                
                xCount++;
            }
            
            yCount++;
        }
        
        //get explored areas
        
        yCount = 0;
        for(int y = startY; y <= stopY; y++)
        {
            xCount = 0;
            
            for(int x = startX; x <= stopX; x++)
            {
                if(x >= 0 && y >= 0 && x < maze.length && y < maze[0].length)
                {
                    node = maze[x][y];
                    if(node != null && node.type != 48 && node.discovered && node.explored)
                    {
                        graphics.drawImage(exp, null, 1 - xCount + (xCount * gridWidth), 1 - yCount + (yCount * gridHeight));
                    }
                }
                
                xCount++;
            }
            
            yCount++;
        }
        
        //draw room types
        
        yCount = 0;
        for(int y = startY; y <= stopY; y++)
        {
            xCount = 0;
            
            for(int x = startX; x <= stopX; x++)
            {
                drewRoomType = false;
                
                if(x >= 0 && y >= 0 && x < maze.length && y < maze[0].length)
                {
                    node = maze[x][y];
                    if(node != null && node.type != 48 && node.discovered)
                    {
                        graphics.drawImage(rooms.get(node.minimaptype), null, 1 - xCount + (xCount * gridWidth), 1 - yCount + (yCount * gridHeight));
                        
                        drewRoomType = true;
                    }
                }
                
                xCount++;
            }
            
            yCount++;
        }
        
        //draw player position/icons
        
        yCount = 0;
        for(int y = startY; y <= stopY; y++)
        {
            xCount = 0;
            
            for(int x = startX; x <= stopX; x++)
            {
                if(x >= 0 && y >= 0 && x < maze.length && y < maze[0].length)
                {
                    node = maze[x][y];
                    if(node != null && node.type != 48 && node.discovered)
                    {
                        int xoffset = gridWidth / 2;
                        int yoffset = gridHeight / 2;
                        
                        // Same rule as in drawNewMiniMap: the player marker wins over any cell
                        // icon on the same node.
                        if(node.x == GamePanel.getCurrentMap().getClientPlayerModuleX() && node.y == GamePanel.getCurrentMap().getClientPlayerModuleY())
                        {
                            BufferedImage icon = charIcons.get(1);
                            if(GamePanel.getClientPlayer().xFlip)
                                icon = FlipAnimHorizontally.flipMe(icon);
                            xoffset -= icon.getWidth() / 2;
                            yoffset -= icon.getHeight() / 2;
                            graphics.drawImage(icon, null, 1 - xCount + (xCount * gridWidth) + xoffset, 1 - yCount + (yCount * gridHeight) + yoffset);
                        }
                        //draw icon type
                        else if(node.iconType != 0)
                        {
                            BufferedImage icon = icons.get(node.iconType);
                            xoffset -= icon.getWidth() / 2;
                            yoffset -= icon.getHeight() / 2;
                            graphics.drawImage(icon, null, 1 - xCount + (xCount * gridWidth) + xoffset, 1 - yCount + (yCount * gridHeight) + yoffset);
                        }
                    }
                }
                
                xCount++;
            }
            
            yCount++;
        }
        
        // The border's far edges land on the last column and last row of the image. Example: width
        // 83 gives a rectangle from 0 to 82.
        graphics.drawRect(0, 0, (gridWidth * (stopX + 1)) - stopX + 1, (gridHeight *  stopY) - stopY + 2);
        
        return mapImage;
    }
}
