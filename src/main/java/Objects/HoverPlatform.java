/*
 * Moves a platform side to side along a sine curve and answers point tests against its rectangle.
 * Each updateMe advances a phase, turns the sine of that phase into a horizontal velocity and adds
 * it to the position, so the platform swings back and forth about its start. The collision methods
 * test a point against posX..posX+width and posY..posY+height, with edges counting as inside. Only
 * the vertical test also hands the touching object to the map's addForce and sets drop.
 */
package Objects;

import Behaviors.Animation;
import Behaviors.Behavior;

import Maps.Map;

import Utilities.TrigLookup;

import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.util.HashMap;

public class HoverPlatform extends GameObject {
    int current;
    int max = 120;
    double sinX;
    /**
     * Phase in radians. Starting at PI makes the sine go negative first, so by default the
     * platform heads left before swinging right.
     */
    double accum = Math.PI;
    //phase of the hover, wraps at 2*PI
    double speed = 0.003f * 9;
    /**
     * Peak horizontal speed in pixels per update. Over half a cycle the sum of sin*magnitude is
     * about (2/0.027)*1.2852, so the platform travels roughly 95 px from one end to the other.
     */
    double magnitude = 1.2852f;
    boolean drop = false;
    double dropped = 0;

    public HoverPlatform() {

    }

    public HoverPlatform(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer, int w, int h, String switchState) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        begin = new Animation(this, "hoverplatform", "hover", 8, imagesMap);
        width = w;
        height = h;
        // A switchState of exactly "true" starts the phase at 0. That platform moves right first,
        // opposite in phase to the default ones.
        if ("true".equals(switchState)) {
            accum = 0;
        }
        alwaysUpdate = true;
    }

    @Override
    public void updateMe() {
        begin.update();
        accum += speed;
        // One step of 0.027 can never overshoot by a whole turn, so a single subtraction keeps the
        // phase below 2*PI before the float cast.
        if (accum >= (2 * Math.PI)) {
            accum -= 2 * Math.PI;
        }
        sinX = TrigLookup.sin((float) accum);
        velX = sinX * magnitude;
        current++;
        posX += velX;
        // velY is not set in this class, so any vertical motion comes only from what other code
        // assigns to it.
        posY += velY;
    }

    @Override
    public boolean checkCollision_AddX(double x, double y, GameObject p, boolean addNewForce, float force) {
        if (x < posX || x > posX + width || y < posY || y > posY + height) {
            return false;
        }
        return true;
    }

    @Override
    public boolean checkCollision_AddY(double x, double y, GameObject p, boolean addNewForce, float force) {
        if (x < posX || x > posX + width || y < posY || y > posY + height) {
            return false;
        }
        // Only a vertical hit passes the object and this platform to the map's force handling and
        // sets drop. A horizontal hit just reports the overlap.
        map.addForce(p, this, false);
        drop = true;
        return true;
    }

    @Override
    public boolean checkCollision(double x, double y) {
        if (x < posX || x > posX + width || y < posY || y > posY + height) {
            return false;
        }
        return true;
    }

    @Override
    public boolean checkCollision(double x, double y, GameObject p, boolean addNewForce) {
        if (x < posX || x > posX + width || y < posY || y > posY + height) {
            return false;
        }
        return true;
    }

    public boolean checkCollision(double x, double y, Behavior p, boolean addNewForce) {
        if (frame == null) {
            return false;
        }
        // A behavior whose parent is this platform never collides with it.
        if (p.parent == this) {
            return false;
        }
        if (x < posX || x > posX + width || y < posY || y > posY + height) {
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
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    @Override
    public double getCenterX() {
        return posX + (width / 2);
    }

    @Override
    public double getCenterY() {
        return posY + (height / 2);
    }

    @Override
    public void drawMeDark(Graphics2D g, Area d, int x, int y) {
        try {
            if (frame != null) {
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    public float getMassMultiplier() {
        return 0;
    }

    public void addPosX(double d) {
        posX += d;

    }

    public void addPosY(double d) {
        posY += d;
    }
}
