/*
 * Describes one tile: its image file name, position, size and an optional angle.
 */
package DataStructures;

public class TileData {

    public double x, y;
    public String file;
    public int width, height;
    public boolean angled = false;
    public float angle;

    /**
     * Calling the no-argument constructor always throws.
     */
    public TileData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Height comes before width in both constructors.
     */
    public TileData(String f, int xCoor, int yCoor, int heightIn, int widthIn) {
        height = heightIn;
        width = widthIn;
        file = f;
        x = xCoor;
        y = yCoor;
    }

    public TileData(String f, int xCoor, int yCoor, int heightIn, int widthIn, boolean angled) {
        height = heightIn;
        width = widthIn;
        file = f;
        x = xCoor;
        y = yCoor;
        this.angled = angled;
    }
}
