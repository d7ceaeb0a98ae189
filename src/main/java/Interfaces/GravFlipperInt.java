package Interfaces;

import Objects.GameObject;

/**
 * for all grav flippers
 */
public interface GravFlipperInt {

    /**
     * Tests the point x, y against this flipper for the given object.
     */
    public boolean checkCollision(int x, int y, GameObject go);
}
