/*
 * Streams a scripted sequence of objects into a parent Map from text files. load reads a header of
 * tick speed, object speed, spawn x, row spacing and mode. It then turns the remaining non-comment
 * lines into a column-major character grid. update is called repeatedly, sweeps the grid one
 * column at a time and passes each character to process, which spawns projectiles on the parent.
 * When a part's columns run out, update loads the next numbered part from GamePanel.specialMaps,
 * and it deactivates when no next part exists.
 */
package Maps;

import Game.GamePanel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Scanner;

public class SpecialMap implements Cloneable
{
    /**
     * Called only by clone, which fills in the fields itself.
     */
    private SpecialMap()
    {

    }
    
    public enum type
    {
        rings, ringsspecial, birds
    }
    
    /**
     * type names match the mode token read from the file, and obj lists the letters accepted in
     * the grid. In rings mode, valueOf throws IllegalArgumentException for any other value, so
     * each grid character must be a space or one of these letters in either case.
     */
    public enum obj
    {
        O, C, T, B, S, F
    }
    /**
     * Indexed [column][row]; positions past the end of a short line hold spaces.
     */
    char map[][];
    static int START = 0;
    int length = 0, height = 0, heightGrid = 0;
    int xSpawn = 0;
    double objSpeed = 1;
    /**
     * speed is the number of ticks per column step, and speedCount counts ticks toward it.
     */
    int speed = 1, speedCount = speed;
    public int marker = 0;
    String typeIn;
    boolean active = false;
    public Map parent;
    /**
     * Current part number; part files are looked up under the key "<location> <part>.map".
     */
    int part = START;
    File fp;
    
    public SpecialMap(File file, Map parent)
    {
        this.parent = parent;
        fp = file;
        load(file);
    }
    
    public void goToPart(int number)
    {
        // Loads the given part directly without changing part, so the next automatic advance still
        // counts from the old value.
        load(GamePanel.specialMaps.get(parent.getLocation() + " " + number + ".map"));
    }
    
    private void load(File file)
    {
        try
        {
            Scanner scan = new Scanner(file);
            
            String line = "";
            int lineLength = 0;
            int heightCount = 0;
            
            // The header holds speed, objSpeed, xSpawn, heightGrid and the mode token on the first
            // line; the rest of that line is discarded.
            if(scan.hasNextLine())
            {
                speed = speedCount = scan.nextInt();
                objSpeed = scan.nextDouble();
                xSpawn = scan.nextInt();
                heightGrid = scan.nextInt();
                typeIn = scan.next();
                scan.nextLine();
            }
            
            // First pass only measures the grid. Lines starting with // are skipped, the longest
            // remaining line sets the column count and each remaining line counts as a row.
            while(scan.hasNextLine())
            {
                line = scan.nextLine();
                
                if(!line.startsWith("//"))
                {
                    heightCount++;
                    if(lineLength < line.length())
                        lineLength = line.length();
                }
            }
            scan.close();
            // With no grid rows the method returns before building a grid, leaving the previous
            // grid and active flag as they were.
            if(lineLength == 0 || heightCount == 0)
                return;
            active = true;
            map = new char[lineLength][heightCount];
            for(int i = 0; i < lineLength; i++)
            {
                // Pre-filled with spaces so that positions past a shorter line's end read as
                // empty.
                Arrays.fill(map[i], ' ');
            }
            height = heightCount;
            length = lineLength;
            heightCount = 0;
            // Second pass reopens the file and skips the header line before copying characters in.
            scan = new Scanner(file);
            scan.nextLine();
            
            while(scan.hasNextLine())
            {
                line = scan.nextLine();
                
                if(!line.startsWith("//"))
                {
                    for(int i = 0; i < line.length(); i++)
                    {
                        map[i][heightCount] = line.charAt(i);
                    }
                    heightCount++;
                }
            }
            scan.close();
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
    }
    
    public void update()
    {
        if(active)
        {
            int i;
            
            // "birds" mode processes every column within one tick, then switches the mode to rings
            // so later ticks take the stepped path.
            if(typeIn.equals("birds"))
            {
                marker = 0;
                while(marker < length)
                {
                    for(i = 0; i < height; i++)
                    {
                        process(map[marker][i], marker, i);
                    }
                    marker++;
                }
                typeIn = "rings";
            }
            else
            if(marker < length)
            {
                // speedCount equals speed right after load, so the first column fires on the first
                // tick; after that it restarts at 1. Example: speed 3 processes on ticks 1, 3 and
                // 5, while speed 1 or 2 processes on every tick.
                speedCount++;
                if(speedCount >= speed)
                {
                    for(i = 0; i < height; i++)
                    {
                        process(map[marker][i], marker, i);
                    }
                    marker++;
                    speedCount = 1;
                }
            }
            else
            {
                // part is pre-incremented before the lookup. If no file exists for the new number,
                // active is cleared and the sequence ends.
                if(GamePanel.specialMaps.containsKey(parent.getLocation() + " " + (++part) + ".map"))
                {
                    marker = 0;
                    load(GamePanel.specialMaps.get(parent.getLocation() + " " + part + ".map"));
                    
                    if(typeIn.equals("ringsspecial"))
                    {
                        //if we have controller, and are on right part of room, change map to alternate version of next part
                        if(GamePanel.controllerFound && GamePanel.controllerPressed && part == 1)
                        {
                            // The alternate version of part 1 uses the suffix "b" before ".map".
                            load(GamePanel.specialMaps.get(parent.getLocation() + " " + part + "b.map"));
                        }
                        // After the alternate-file check, ringsspecial behaves exactly like rings.
                        typeIn = "rings";
                    }
                }
                else
                {
                    active = false;
                }
            }
        }
    }
    
    private void process(char toLoad, int marker, int child)
    {
        // A space marks an empty cell.
        if(toLoad == ' ')
            return;
        
        switch(type.valueOf(typeIn))
        {
            case rings:
                switch(obj.valueOf((toLoad + "").toUpperCase()))
                {
                    default:
                        break;
                    case S:
                        // Each S or s spawns a star at x = xSpawn - 8 and y = heightGrid * row +
                        // 54; other letters spawn nothing. Example: heightGrid 16 and row 2 give y
                        // = 86.
                        parent.addProjectile(6, xSpawn - 8, heightGrid * child + 54, "star", 8, true, 0.0, objSpeed, -objSpeed, 0.0, -3, 0, true, true, true, (short)0);
                        break;
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public SpecialMap clone()
    {
        SpecialMap toReturn = new SpecialMap();
        
        // Arrays.copyOf copies only the outer array, so the copy shares each column array with
        // this map. parent and fp are not copied and stay null in the copy.
        toReturn.map = Arrays.copyOf(map, map.length);
        toReturn.length = length;
        toReturn.height = height;
        toReturn.heightGrid = heightGrid;
        toReturn.xSpawn = xSpawn;
        toReturn.objSpeed = objSpeed;
        toReturn.speed = speed;
        toReturn.speedCount = speedCount;
        toReturn.marker = marker;
        toReturn.typeIn = typeIn;
        toReturn.active = active;
        toReturn.part = part;
        
        return toReturn;
    }
}
