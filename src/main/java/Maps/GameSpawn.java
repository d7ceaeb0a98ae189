/*
 * Holds one player start point in public fields: a title, player x and y, a column number, a level
 * number and a script-override flag.
 */
package Maps;

/**
 * just the start spots n shit
 */

public class GameSpawn {
    public String title = "";

    public int levelNum;
    public int playerX, playerY;
    public boolean overrideScript = false;
    public int columnNum;

    /**
     * Parameter order is x, y, then column c before level l.
     */
    public GameSpawn(String title, int x, int y, int c, int l, boolean scriptOverride)
    {
        this.overrideScript = scriptOverride;

        this.title = title;
        this.playerX = x;
        this.playerY = y;
        this.levelNum = l;
        this.columnNum = c;
    }
}
