/*
 * Mutable pair of integer coordinates with public fields.
 */
package Utilities;

public class PointInt {
    public int x, y;
    
    public PointInt(int xIn, int yIn) {
        x = xIn;
        y = yIn;
    }
}
