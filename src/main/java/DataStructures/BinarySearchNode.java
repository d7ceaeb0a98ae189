/*
 * Forms one node of a spatial tree that halves a map region, first across x and then across y,
 * until each leaf is no larger than the given split size. Collision polygons are filed in every
 * leaf their bounding box overlaps. Queries descend from the root: a point follows one path to one
 * leaf, while a box may visit both children of a node. createTree must run before addCollision or
 * any query, since those read the children and offsets it sets. clear empties the leaves but keeps
 * the tree's shape.
 */
package DataStructures;

import Game.GamePanel;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Node for a binary search tree.
 */
public class BinarySearchNode {

    /**
     * Filled only on leaf nodes, since inner nodes pass collisions down to their children.
     */
    ArrayList<Collision> collisions = new ArrayList();
    BinarySearchNode left, right;
    /**
     * True when this node's children divide it along x into left and right, false when they divide
     * it along y.
     */
    boolean splitHorizontal = true;
    int offSetX = 0, width = 0, offSetY = 0, height = 0;
    boolean leafNode = false;
    /**
     * Counts every leaf insertion across all trees, so a collision spanning three leaves adds
     * three. clear does not reset it.
     */
    public static int collisionCount = 0;

    /**
     * Build the tree, splitting along x first and then along y until a node fits within splitX by splitY.
     */
    public void createTree(int width, int height, int offSetX, int offSetY, int splitX, int splitY) {
        // With split sizes 400 by 240, a 1600 by 480 region splits twice across x into four
        // 400-wide columns. Each column then splits once across y, giving eight 400 by 240 leaves.
        if (width > splitX) {
            this.width = this.offSetX + (width * 2);
            width /= 2;
            this.offSetX = offSetX;
            splitHorizontal = true;
            leafNode = false;
            // Existing children are reused, so a second createTree call reshapes the tree without
            // replacing nodes, and any collisions they already hold stay in place.
            if (left == null) {
                left = new BinarySearchNode();
            }
            if (right == null) {
                right = new BinarySearchNode();
            }
            left.createTree(width, height, offSetX, offSetY, splitX, splitY);
            // The right child starts half the width further along x.
            right.createTree(width, height, this.offSetX + width, this.offSetY + offSetY, splitX, splitY);
        } else if (height > splitY) {
            this.height = this.offSetY + (height * 2);
            height /= 2;
            this.offSetY = offSetY;
            this.offSetX = offSetX;
            this.width = width;
            splitHorizontal = false;
            leafNode = false;
            if (left == null) {
                left = new BinarySearchNode();
            }
            if (right == null) {
                right = new BinarySearchNode();
            }

            left.createTree(width, height, offSetX, offSetY, splitX, splitY);
            // The width already fits here, so the children can only split on y or be leaves.
            // Marking them as y-splits matches that.
            left.splitHorizontal = false;
            right.createTree(width, height, offSetX, this.offSetY + height, splitX, splitY);
            right.splitHorizontal = false;


        } else {
            // Leaves keep their own origin and size, which their parents read when routing boxes.
            this.offSetX = offSetX;
            this.offSetY = offSetY;
            this.width = width;
            this.height = height;
            leafNode = true;
        }
    }

    //*********************************************************************************************************************************
    //** Add a collision with bounds to the leaf node.
    //*********************************************************************************************************************************
    public void addCollision(Collision c, int x, int y, int width, int height) {
        if (leafNode) {
            collisionCount ++;
            collisions.add(c);
        } else if (splitHorizontal) {
            // A box straddling the split line goes into both children, so one collision can sit in
            // several leaves.
            if (x < left.offSetX + left.width) {
                left.addCollision(c, x, y, width, height);
            }
            
            if (x + width > right.offSetX) {
                right.addCollision(c, x, y, width, height);
            }
        } else {
            if (y < left.offSetY + left.height) {
                left.addCollision(c, x, y, width, height);
            }
            
            if (y + height > right.offSetY) {
                right.addCollision(c, x, y, width, height);
            }
        }
    }
    
    //*********************************************************************************************************************************
    //** Check a collision point in the tree.
    //*********************************************************************************************************************************
    public boolean checkCollision(int x, int y) {
        if (leafNode) {
            for (Collision a : collisions) {
                if (a.contains(x, y)) {
                    return true;
                }
            }

            return false;
        } else {
            if (splitHorizontal) {
                // A point exactly on the split line belongs to the right child. Only one leaf is
                // searched.
                if (x >= right.offSetX) {
                    return right.checkCollision(x, y);
                } else {
                    return left.checkCollision(x, y);
                }
            } else {
                if (y >= right.offSetY) {
                    return right.checkCollision(x, y);
                } else {
                    return left.checkCollision(x, y);
                }
            }
        }
    }
    
    //*********************************************************************************************************************************
    //** Check a collision bound in the tree.
    //*********************************************************************************************************************************
    public boolean checkCollision(int x, int y, int width, int height) {
        if (leafNode) {
            for (Collision a : collisions) {
                if (a.intersects(x, y, width, height)) {
                    return true;
                }
            }

            return false;
        } else {
            if (splitHorizontal) {
                boolean leftF = false;
                // Both sides are checked and their results combined, so a box across the split
                // line finds collisions filed in either leaf.
                if (x < left.offSetX + left.width) {
                    leftF = left.checkCollision(x, y, width, height);
                }

                boolean rightF = false;
                if (x + width > right.offSetX) {
                    rightF = right.checkCollision(x, y, width, height);
                }

                return leftF || rightF;
            } else {
                boolean leftF = false;
                if (y < left.offSetY + left.height) {
                    leftF = left.checkCollision(x, y, width, height);
                }

                boolean rightF = false;
                if (y + height > right.offSetY) {
                    rightF = right.checkCollision(x, y, width, height);
                }

                return leftF || rightF;
            }
        }
    }


    //*********************************************************************************************************************************
    //** Check a collision point in the tree.
    //****   Only check collisions with "tags".
    //*********************************************************************************************************************************
    public HashSet<String> checkCollisionFader(int x, int y, HashSet<String> tags) {
        // The passed set is filled in place and returned, so tags from earlier calls stay in it.
        // Collisions without tags are skipped.
        if (leafNode) {
            for (Collision a : collisions) {
                if (a.hasTags()) {
                    if (a.contains(x, y)) {
                        tags.addAll(a.getTags());
                    }
                }
            }
        } else {
            if (splitHorizontal) {
                if (x >= right.offSetX) {
                    tags.addAll(right.checkCollisionFader(x, y, tags));
                } else {
                    tags.addAll(left.checkCollisionFader(x, y, tags));
                }
            } else {
                if (y >= right.offSetY) {
                    tags.addAll(right.checkCollisionFader(x, y, tags));
                } else {
                    tags.addAll(left.checkCollisionFader(x, y, tags));
                }
            }
        }
        
       
        return tags;
    }

    //*********************************************************************************************************************************
    //** Clear all of the collisions.
    //*********************************************************************************************************************************
    void clear() {
        for(Collision c : collisions){
            // A collision stored in several leaves is met again after its polygon was reset and
            // dropped, so the null check skips it the second time.
            if(c.p != null){
                c.p.reset();
                c.p = null; 
            }
            c = null; 
        }
        collisions.clear();
        // Only the collision lists are emptied. Nodes, offsets and sizes stay, so the tree can be
        // refilled without calling createTree.
        if (left != null) {
            left.clear();
        }

        if (right != null) {
            right.clear();
        }
    }

    //*********************************************************************************************************************************
    //** Draw the collisions for the search node (tree).
    //*********************************************************************************************************************************
    public void draw(Graphics2D g, GamePanel gp, int drawingOffsetX, int drawingOffsetY) {
        if (leafNode) {
            for (Collision p : collisions) {
                // Each polygon is copied and shifted by the drawing offset plus the panel's
                // translation, leaving the stored polygon unchanged.
                Polygon p2 = new Polygon();
                for (int i = 0; i < p.getP().npoints; i++) {
                    p2.addPoint(p.getP().xpoints[i] + drawingOffsetX + gp.translateX, p.getP().ypoints[i] + drawingOffsetY + gp.translateY);
                }
                if(p2.npoints == 4)
                if (p2.ypoints[2] == p2.ypoints[3]) {
                    p2.ypoints[2]--;
                    p2.ypoints[3]--;
                }
                g.drawPolygon(p2);
            }
        } else {
            right.draw(g, gp, drawingOffsetX, drawingOffsetY);
            left.draw(g, gp, drawingOffsetX, drawingOffsetY);
        }
    }

    /**
     * Removes the collision by identity from every leaf holding it and returns true if any leaf
     * did. Inner nodes always visit both children because a collision can be filed in several
     * leaves.
     */
    boolean delete(Collision c) {
        if (leafNode) {
            for (Collision p : collisions) {
                if (c == p) {
                    // Returning right after the removal ends the loop before the changed list is
                    // iterated again. Only the first copy in a leaf is removed.
                    collisions.remove(c);
                    return true;
                }

            }
            return false;
        } else {
            boolean rightF = right.delete(c);
            boolean leftF = left.delete(c);

            return leftF || rightF;
        }
    }
}
