/*
 * Animates a two-half door whose top slides up and bottom slides down, moving matching map
 * collision polygons so the 32 px passage below posY opens or closes. The flags closed, shouldOpen
 * and state, and the speed, are static, so all doors share them and init resets them. updateMe
 * opens the door when the player comes near from the onLeft side; once the player walks between
 * TractorBrosScript startX and endX (both +156), it locks the player, pans the camera, starts
 * script part 1 and slowly closes the doors. adder drives both the drawing offsets and the
 * collision polygons.
 */
package Objects;

import Behaviors.Animation;

import DataStructures.Collision;

import Game.GamePanel;

import Maps.Map;

import Scripts.TractorBrosScript;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * The tractor doors.
 */
public class TractorDoor extends GameObject {

    /**
     * Drives the bottom half; its offset starts at 16, so it sits right under the 16 px top half.
     */
    Animation begin2;
    /**
     * Bottom-half image, copied from begin2 on each update; it is null until the first update.
     */
    BufferedImage bottom;
    public static boolean opened = false;
    /**
     * Set false when the doors lock, and true again once that closing has ended with the player
     * within 500 px; FINISHED needs it true.
     */
    public static boolean closed = true;
    /**
     * The proximity check sets it only while REACTIVE; once LOCKED, nothing in this class sets it
     * true again.
     */
    public static boolean shouldOpen = false;
    /**
     * Door travel in pixels: 16 is fully closed and 0 fully open; the top offset is -16 + adder
     * and the bottom offset is 32 - adder.
     */
    public float adder = 16f;
    // collision of the upper door half, moved along with adder
    public Polygon collisionPolygon1;
    public Collision collision1;
    // collision of the lower door half, moved against adder
    public Polygon collisionPolygon2;
    public Collision collision2;
    /**
     * When true, both checkCollision overloads report no hit.
     */
    public boolean done = false;
    /**
     * State flow: REACTIVE opens on approach, LOCKED after the player enters the arena, FINISHED
     * after the doors have closed and then fully reopened.
     */
    public static int REACTIVE = 0;
    public static int LOCKED = 1;
    public static int FINISHED = 2;
    public static int state = REACTIVE;
    /**
     * adder changes by 0.05 * speed per update: at 24 that is 1.2, so a full 16 px move takes
     * about 14 updates; the lock sets speed 2, giving 0.1 per update and 160 updates.
     */
    public static final float INITIAL_SPEED = 24f;
    public static float speed = INITIAL_SPEED;
    /**
     * Side the player must be on for the door to open on approach: true means left of the door
     * centre (posX + 8), false means right.
     */
    public boolean onLeft = true;
    /**
     * True while the open sound may play; cleared after it plays and set again when a later close
     * plays the closed sound.
     */
    boolean openSound = true;

    public TractorDoor(Map mapSet, double posXSet, double posYSet, HashMap imagesMapSet, String setId, int setLayer) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        // Top at offset 0 and bottom at 16 is the closed layout, matching adder = 16.
        begin = new Animation(this, "tractordoor", "top", -1, imagesMap);
        begin.setOffsetY(0f);
        begin2 = new Animation(bottom, "tractordoor", "bottom", -1, imagesMap);
        begin2.setOffsetY(16f);
        active = true;
        collisionPolygon1 = new Polygon();
        collisionPolygon1.addPoint((int) posX, (int) posY + 0);
        collisionPolygon1.addPoint((int) posX + 16, (int) posY + 0);
        collisionPolygon1.addPoint((int) posX + 16, (int) posY + 16);
        collisionPolygon1.addPoint((int) posX, (int) posY + 16);
        if (TractorBrosScript.collision1 != null) {
            map.removeCollision(TractorBrosScript.collision1); //make sure there is only one in the list
        }
        // Each half is registered with the map and kept in TractorBrosScript, so the next door
        // built removes it first.
        collision1 = map.setCollisionBounds(false, 4, collisionPolygon1);
        TractorBrosScript.collision1 = collision1;
        collisionPolygon2 = new Polygon();
        collisionPolygon2.addPoint((int) posX, (int) posY + 16);
        collisionPolygon2.addPoint((int) posX + 16, (int) posY + 16);
        collisionPolygon2.addPoint((int) posX + 16, (int) posY + 32);
        collisionPolygon2.addPoint((int) posX, (int) posY + 32);
        if (TractorBrosScript.collision2 != null) {
            map.removeCollision(TractorBrosScript.collision2); //make sure there is only one in the list
        }
        collision2 = map.setCollisionBounds(false, 4, collisionPolygon2);
        TractorBrosScript.collision2 = collision2;
        alwaysUpdate = true;
    }

    @Override
    public void updateMe() {
        // Nothing moves, not even the animations, unless the player is on the script's floor.
        if (GamePanel.getCurrentMap().getClientPlayerModuleY() != TractorBrosScript.floorNum) {
            return;
        }
        if (state == REACTIVE) {
            // xDist is the player's centre minus the door centre: its sign picks the side and its
            // size is checked against the 48 px range; a player on the other side leaves
            // shouldOpen unchanged.
            int xDist = (int) (GamePanel.getClientPlayer().getCenterX() - (posX + 8));
            if ((onLeft && xDist < 0) || (!onLeft && xDist > 0)) {
                if (Math.abs(xDist) < 48) {
                    // The open sound plays only when opening starts from fully closed (adder
                    // exactly 16) and openSound is set.
                    if (openSound && adder == 16) {
                        GamePanel.playSound("dooropen", (int) posX + 8, (int) posY + 16);
                        openSound = false;
                    }
                    shouldOpen = true;
                } else {
                    shouldOpen = false;
                }
            }
        }
        begin.update();
        begin2.update();
        bottom = begin2.i;
        //lock the doors once the player is between them
        if (state == REACTIVE && GamePanel.getClientPlayer().getCenterX() > TractorBrosScript.startX + 156 && GamePanel.getClientPlayer().getCenterX() < TractorBrosScript.endX + 156) {
            opened = false;
            closed = false;
            // Speed 2 makes this closing take about 160 updates; closed stays false until it ends.
            speed = 2.0f;
            shouldOpen = false;
            state = LOCKED;
            //lock the player and lock the camera
            GamePanel.getClientPlayer().setAutoControlled();
            GamePanel.getClientPlayer().autoStopMovement();
            GamePanel.playSound("tractordoorsmoving");
            GamePanel.loopMusic("robotMB.ogg");
            // If the player's centre equals middleX exactly, neither branch runs: the state is
            // LOCKED, but no camera pan or script part starts.
            if (GamePanel.getClientPlayer().getCenterX() < TractorBrosScript.middleX) {
                // on left, so lock to doors[0]
                float cameraSpeed = (float) (TractorBrosScript.doors[0].getCenterX() - GamePanel.getCurrentMap().getCameraX()) / 160;
                // cameraSpeed is the horizontal distance to the door centre divided by 160, e.g. a
                // door at 1000 and the camera at 840 give 1.0.
                System.out.println(cameraSpeed);
                GamePanel.getCurrentMap().setPanningCamera((int) GamePanel.getCurrentMap().getCameraX(), TractorBrosScript.floorY + 240, (int) TractorBrosScript.doors[0].getCenterX(), (int) posY, cameraSpeed, 0);
                TractorBrosScript.part = 1;
                TractorBrosScript.timer = 170;
                TractorBrosScript.right = false;
                GamePanel.scriptRunning = true;
            } else if (GamePanel.getClientPlayer().getCenterX() > TractorBrosScript.middleX) {
                // on right, so lock to doors[1]
                float cameraSpeed = (float) (TractorBrosScript.doors[1].getCenterX() - GamePanel.getCurrentMap().getCameraX()) / 160;
                GamePanel.getCurrentMap().setPanningCamera((int) GamePanel.getCurrentMap().getCameraX(), TractorBrosScript.floorY + 240, (int) TractorBrosScript.doors[1].getCenterX(), (int) posY, cameraSpeed, 0);
                TractorBrosScript.part = 1;
                TractorBrosScript.timer = 170;
                TractorBrosScript.right = true;
                GamePanel.scriptRunning = true;
                TractorBrosScript.tractorBros.blue.xFlip = true;
            }
        }

        // Closing: adder grows toward 16; the offsets update only while the top offset is still
        // negative, so once (int)(-16 + adder) reaches 0 (e.g. adder 15.9 gives (int)(-0.1) = 0)
        // they stop.
        if (!shouldOpen && adder < 16f) {
            adder += (double) (0.05*speed);
            if (begin.getOffsetY() < 0) {
                begin.setOffsetY((int) (-16f + adder));
                begin2.setOffsetY((int) (32f - adder));
            }
            // Near the end of the close (above 15.55) the closed sound plays once, only after an
            // open sound (openSound false) and only if the player is within 500 px.
            if (adder > 15.55 && openSound == false) {
                int xDist = (int) (Math.abs(GamePanel.getClientPlayer().getCenterX() - (posX + 8)));
                if (xDist < 500) {
                    GamePanel.playSound("tractordoorsclosed", (int) posX + 8, (int) posY + 16);
                }
                openSound = true;
            }
        } else if (!shouldOpen) {
            // Clamps any overshoot; while LOCKED, the moving sound stops and closed turns true
            // only when the player is within 500 px, so FINISHED waits for that too.
            adder = 16f;
            if (closed == false && state == LOCKED) {
                int xDist = (int) (Math.abs(GamePanel.getClientPlayer().getCenterX() - (posX + 8)));
                if (xDist < 500) {
                    GamePanel.stopSound("tractordoorsmoving");
                    closed = true;
                }
            }
        }
        // Opening mirrors closing, and adder may drop below 0: 0.5 - 1.2 = -0.7 gives a top offset
        // of (int)(-16.7) = -16, and the next update clamps adder to 0.
        if (shouldOpen && adder > 0f) {
            adder -= (double) (0.05*speed);
            if (begin.getOffsetY() > -16) {
                begin.setOffsetY((int) (-16f + adder));
                begin2.setOffsetY((int) (32f - adder));
            }
        } else if (shouldOpen) {
            adder = 0f;
            if (closed == true && state == LOCKED) {
                GamePanel.stopSound("tractordoorsmoving");
                state = FINISHED;
            }
        }
        // Rewrites each corner's y in place from adder: at 16 the halves cover posY..posY+16 and
        // posY+16..posY+32 as built; at 0 they sit at posY-16..posY and posY+32..posY+48, leaving
        // the passage free. The x points never change.
        collision1.getP().ypoints[0] = (int) ((double) posY - 16f + (double) adder);
        collision1.getP().ypoints[1] = (int) ((double) posY - 16f + (double) adder);
        collision1.getP().ypoints[2] = (int) ((double) posY + (double) adder);
        collision1.getP().ypoints[3] = (int) ((double) posY + (double) adder);
        collision2.getP().ypoints[0] = (int) ((double) posY + 32f - (double) adder);
        collision2.getP().ypoints[1] = (int) ((double) posY + 32f - (double) adder);
        collision2.getP().ypoints[2] = (int) ((double) posY + 48f - (double) adder);
        collision2.getP().ypoints[3] = (int) ((double) posY + 48f - (double) adder);
    }

    /**
     * Always reports no hit.
     */
    public boolean checkWithin(int x, int y) {
        return false;
    }

    /**
     * Each half is drawn with its own animation offset, which carries the sliding position set by
     * updateMe.
     */
    public void drawMe(Graphics2D g, int x, int y) {
        try {
            if (frame != null) {
                g.drawImage(frame, (int) (posX + x + begin.getOffsetX()), (int) (posY + y + begin.getOffsetY()), null);
                g.drawImage(bottom, (int) (posX + x + begin2.getOffsetX()), (int) (posY + y + begin2.getOffsetY()), null);
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    /**
     * Draws only the top frame at 70% opacity, without the sliding offsets, and only when the
     * darkness area meets the door's world rectangle; the old composite is restored so later
     * drawing stays opaque.
     */
    public void drawMeDark(Graphics2D g, Area d, int x, int y) {
        try {
            if (frame != null) {
                tempRect = new Rectangle((int) posX, (int) posY, frame.getWidth(), frame.getHeight());
                if (d.intersects(tempRect)) {
                    Composite comp = g.getComposite();
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
                    g.drawImage(frame, (int) posX + x, (int) posY + y, null);
                    g.setComposite(comp);
                }
                tempRect = null;
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    /**
     * Tests a point against the fixed 16x32 closed-door box, edges included, whatever the current
     * adder.
     */
    public boolean checkCollision(double x, double y) {
        if (done) {
            return false;
        }
        if (posX + 16 < x || posX > x) {
            return false;
        }
        if (posY + 32 < y || posY > y) {
            return false;
        }
        return true;
    }

    /**
     * Box overlap test against the same 16x32 area; touching edges count as a hit.
     */
    public boolean checkCollision(double x, double y, double w, double h) {
        if (done) {
            return false;
        }
        if (posX + 16 < x || posX > x + w) {
            return false;
        }
        if (posY + 32 < y || posY > y + h) {
            return false;
        }
        return true;
    }

    /**
     * The door reports no velocity and no blocking, and a resistance of 1.
     */
    public double getVelX() {
        return 0;
    }

    public double getVelY() {
        return 0;
    }

    public boolean isBlocked() {
        return false;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Resets the shared static state; without it a new encounter would keep the old state, e.g.
     * FINISHED and speed 2. Instance fields such as adder are not reset.
     */
    public static void init() {
        opened = false;
        closed = true;
        shouldOpen = false;
        state = REACTIVE;
        speed = INITIAL_SPEED;
    }

    public double getResistance() {
        return 1;
    }
}
