/*
 * Wraps a BinarySearchNode tree whose leaves are at most 400 by 240 and answers point, box and tag
 * queries through it.
 */
package DataStructures;

import Game.GamePanel;

import java.awt.Graphics2D;
import java.util.HashSet;

/**
 * Provides a data structure to efficiently search for collision points and bounds.
 *
 */
public class BinarySearchPartition {

    /**
     * Turns false once anything is added and stays false even after clear. Until then, every query
     * returns false, or the tags unchanged, without walking the tree.
     */
    boolean empty = true;
    BinarySearchNode root = new BinarySearchNode();

    public void createTree(int dimX, int dimY) {
        // Must be called before add, since adding reads the children this builds.
        root.createTree(dimX, dimY, 0, 0, 400, 240);
    }

    public void drawCollisions(Graphics2D g, GamePanel gp, int drawingOffsetX, int drawingOffsetY) {
        root.draw(g, gp, drawingOffsetX, drawingOffsetY);
    }
    
    public void add(Collision collision, int x, int y, int width, int height) {
        empty = false;
        root.addCollision(collision, x, y, width, height);
    }

    public boolean collisionDetected(int x, int y) {
        if (!empty) {
            return root.checkCollision(x, y);
        }
        
        return false;
    }
    
    public boolean collisionDetected(int x, int y, int width, int height) {
        if (!empty) {
            return root.checkCollision(x, y, width, height);
        }
        
        return false;
    }

    public boolean reflectiveCollision(int x, int y) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void removeCollision(Collision c) {
        // delete reports whether it found the collision, but that result is dropped here.
        root.delete(c);
    }

    public void clear() {
        root.clear();
    }
    
    public HashSet<String> collisionDetectedFader(int x, int y, HashSet<String> tags) {
        if (!empty) {
            return root.checkCollisionFader(x, y, tags);
        }
        
        return tags;
    }
}
