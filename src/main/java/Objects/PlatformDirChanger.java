/*
 * Holds a direction-change marker for moving platforms, placed 12 px into its tile, with a speed
 * read from text.
 */
package Objects;

public class PlatformDirChanger {

    int posX;
    int posY;
    short dir;
    String key;
    double vel;

    public PlatformDirChanger(int x, int y, int direction, String kSet, String velSet) {
        posX = x + 12;
        posY = y + 12;

        dir = (short) direction;
        key = kSet;
        try {
            // Negative speeds become positive. Unparsable text falls back to 1.
            vel = Math.abs(Double.parseDouble(velSet));
        } catch (NumberFormatException ex) {
            vel = 1;
        }

    }

    public short getDir() {
        return dir;
    }
}
