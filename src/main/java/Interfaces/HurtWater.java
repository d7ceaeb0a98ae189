package Interfaces;

/**
 * for areas that hurt whatever is inside them
 */
public interface HurtWater {
    // returns whether the hurty-water is within the x, y
    public boolean checkWithin(int x, int y);
}
