/*
 * Wraps a polygon used as map collision, with a reflective flag and an optional tag list that
 * BinarySearchNode reads when gathering tags at a point.
 */
package DataStructures;

import java.awt.Polygon;
import java.util.ArrayList;

public class Collision {

    Polygon p;
    public boolean reflective = false;
    ArrayList<String> tags;
    private boolean hasTags = false;

    public Collision(Polygon set, boolean reflectiveSet) {
        p = set;
        reflective = reflectiveSet;
    }

    public Polygon getP() {
        return p;
    }

    public void setP(Polygon p) {
    }

    public boolean contains(int x, int y) {
        return p.contains(x, y);
    }

    public boolean intersects(int x, int y, int width, int height) {
        return p.intersects(x, y, width, height);
    }

    /**
     * Reports a hit only for reflective collisions whose polygon contains the point.
     */
    public boolean reflective(int x, int y) {
        if (!reflective) {
            return false;
        }

        return p.contains(x, y);
    }

    //**  Only create the tag list when tags are added.
    public void addTags(ArrayList<String> tagArray) {
        // An empty list changes nothing, so getTags stays null and hasTags false until a non-empty
        // list arrives. Repeated tags are kept.
        if (!tagArray.isEmpty()) {
            if (tags == null) {
                tags = new ArrayList<>();
            }

            tags.addAll(tagArray);
            hasTags = true;
        }
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public boolean hasTags() {
        return hasTags;
    }
}
