/*
 * Places a climbable ladder tile and answers whether a point lies in its grab area. The
 * constructor turns a 12 by 16 box into absolute map coordinates once, so checkWithin compares raw
 * points directly. setNotTop makes isTop report false. In the dark area the ladder is drawn at 70
 * percent opacity.
 */
package Objects;

import Behaviors.Animation;

import Game.DebuggerClass;

import Maps.Map;

import Utilities.Bounds;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.HashMap;

public class Ladder extends GameObject {

    public static int playerOffsetX = -4;
    boolean top = true;
    /**
     * The constructor rewrites all four values. There, width and height become the right and
     * bottom edges rather than sizes.
     */
    Bounds collision = new Bounds(2 + 0, 0 + 0, 12, 16 + 0);

    public boolean dontRemove=false;

    public Ladder(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        begin = new Animation(this, "ladder", image + "default", 8, imagesMap);
        begin.update();
        // Example: a ladder at (48, 96) gets the box x 50..62 and y 96..112. The ladder does not
        // move in this class, so the box is never recomputed.
        collision.offX = 2 + (int) posX;
        collision.offY = 0 + (int) posY;
        collision.width = 14 + (int) posX;
        collision.height = 16 + (int) posY;

    }

    public void setNotTop() {
        top = false;

    }

    @Override
    public void updateMe() {
        begin.update();
    }

    public boolean checkWithin(double x, double y) {
        // A ladder that is off screen never reports a point as inside it, whatever the
        // coordinates.
        if(!onScreen) return false;
        if (x < collision.offX || x > collision.width || y < collision.offY || y > collision.height) {
            return false;
        }
        return true;
    }

    @Override
    public void drawMe(Graphics2D g, int x, int y) {
        try {
            if (frame == null) {
                return;
            }
            if (frame == null) {
                return;
            }

            g.drawImage(frame, (int) posX + x, (int) posY + y, null);
            if(DebuggerClass.debugObstacles){
                g.setColor(Color.orange);
                // drawRect covers width+1 pixels, so subtracting 1 makes the outline span exactly
                // the 12 px from left to right edge. The height is not reduced, so the outline
                // covers 17 rows.
                g.drawRect(collision.offX+x, collision.offY+y, collision.width-collision.offX-1,collision.height-collision.offY);
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");

        }
    }

    @Override
    public void drawMeDark(Graphics2D g, Area d, int x, int y) {
        try {
            if (frame == null) {
                return;
            }
            tempRect = new Rectangle((int) posX, (int) posY, frame.getWidth(),
                    frame.getHeight());
            // The dark area d is in map coordinates, so the test uses posX/posY while the drawing
            // adds the screen offset.
            if (d.intersects(tempRect)) {
                Composite comp = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                        0.7f));
                g.drawImage(frame, (int) posX + x, (int) posY + y, null);
                g.setComposite(comp);
            }
            tempRect = null;
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");

        }
    }

    public boolean isTop() {
        return top;
    }

}
