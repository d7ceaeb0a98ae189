package Objects;

import Behaviors.Animation;

import Game.GamePanel;

import Maps.Map;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.HashMap;

/**
 * Draws a horizontally repeating image that scrolls with the view and with its own velocity.
 * 
 * If alwaysOnPlayerFloor is true, the image follows the player's floor.
 */
public class ScrollingGFX extends GameObject {

    double origPosY; //the original Y, used to place the image on the player's floor
    public double marker; //the offset of the drawing
    double markerSpeed = 0.0d; //how strongly the view scrolling moves the marker
    int moduleY = 0; //the cached module Y position
    boolean staticHeight = false; //if true, the module Y is not recalculated from the position
    double lastOffSet = 0; //the last drawing offset of the current map
    private final boolean alwaysOnPlayerFloor; //if it should follow the player's floor
    private int maxWidth = 0; //the width of the visible part, 800 if the image is larger.

    public ScrollingGFX(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer, String markerSpeedIn, String velXIn, boolean alwaysOnPlayerFloorIn, boolean staticHeightIn) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        origPosY = posYSet;
        // moduleY is computed here before staticHeight is read, so a static-height image keeps
        // this value. For example, posY 1000 gives 1000 / 480 = 2.08, truncated to 2.
        moduleY = getModuleY();
        staticHeight = staticHeightIn;
        velX = Float.parseFloat(velXIn);
        markerSpeed = Float.parseFloat(markerSpeedIn);
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        begin = new Animation(this, "scrollingGFX", image, -1, imagesMap);
        begin.loadInAnimation();
        // The width is measured once here, and each split draw below relies on it.
        maxWidth = frame.getWidth();
        //if the image is wider, clamp it to 800 (so we don't need to check on each draw)
        if (maxWidth > 800) {
            maxWidth = 800;
        }
        alwaysUpdate = true;
        alwaysOnPlayerFloor = alwaysOnPlayerFloorIn;
    }

    /**
     * returns a int that
     * represents the module Y position,
     * a module Y position is one map chunk,
     * 1 module y = 1 * 480 pixels.
     * @return a modulus y position represented as position in an integer.
     */
    public int getModuleY() {
        // The cast truncates toward zero. posY 959 gives 1 and posY 960 gives 2, but posY -100
        // gives 0, not -1.
        return (int) ((float) posY / 480.0f);
    }

    public void updateMe() {
        begin.update(); //update internal animation.
        if (alwaysOnPlayerFloor) {
            if (moduleY != GamePanel.getCurrentMap().getClientPlayerModuleY()) //if we should be on player's floor
            {
                moduleY = GamePanel.getCurrentMap().getClientPlayerModuleY();
                // The floor is origPosY shifted by 480 per module. With origPosY 100 and module 3,
                // posY becomes 1540.
                posY = origPosY + moduleY * 480; //set to current floor
                // Resetting the offset here means the camera jump from the floor change does not
                // add a large move to the marker.
                lastOffSet = GamePanel.getCurrentMap().drawingOffsetX;
            }
        } else if (staticHeight == false) {
            moduleY = getModuleY();
        }
        // move is how far the map's drawing offset changed since the last update. The marker moves
        // by that amount scaled by markerSpeed, plus its own velX each update.
        double move = lastOffSet - GamePanel.getCurrentMap().drawingOffsetX;
        // With markerSpeed 0.5, an offset change from 0 to -10 (move 10) and velX 1, the marker
        // grows by 6.
        marker += (markerSpeed * move) + velX; //simple calculation to move the pixel-offset.
        // These loops keep the marker strictly between -width and width. With width 640, a marker
        // of 650 becomes 10.
        while (marker >= frame.getWidth()) {
            marker -= frame.getWidth(); //wrap around
        }
        while (marker <= -frame.getWidth()) {
            marker += frame.getWidth(); //wrap around
        }
        lastOffSet = GamePanel.getCurrentMap().drawingOffsetX; //the last offset we used
    }

    public void drawMe(Graphics2D g, int x, int y) {
        // The passed x is discarded, so the image is always placed at posX without the map's
        // horizontal offset.
        x=0;
        // This object is skipped when its floor differs from the player's floor, unless alwaysDraw
        // is set.
        if (moduleY != GamePanel.getCurrentMap().getClientPlayerModuleY() && !alwaysDraw) { //don't draw this if not on same floor
            return;
        }
        try {
            if (frame != null) {
                // A non-zero marker means the image is drawn in two pieces so that it wraps
                // around.
                if ((int) marker != 0 && (int) marker != frame.getWidth()) { //if it needs to be split
                    if (marker > 0) {
                        //we know the the painting starts at (in the image) @marker
                        int widthh = frame.getWidth() - (int) marker;
                        // With width 640 and marker 100, this draws pixels 100 to 639 (540 wide)
                        // at posX. The next line draws pixels 0 to 99 at posX + 540.
                        g.drawImage(frame.getSubimage((int) marker, 0, widthh, frame.getHeight()), (int) posX + x, (int) posY + y, null);
                        g.drawImage(frame.getSubimage(0, 0, (int) marker, frame.getHeight()), (int) posX + widthh + x, (int) posY + y, null);
                    } else if (marker < 0) {
                        int widthh = frame.getWidth();
                        // With width 640 and marker -100, w is 541, drawn at posX + 101. The
                        // second piece starts at 540 and is 640 - 540 = 100 wide, drawn at posX.
                        double w = (widthh + marker + 1d);
                        if (w > frame.getWidth()) {
                            w = frame.getWidth();
                        }
                        g.drawImage(frame.getSubimage(0, 0, (int) w, frame.getHeight()), (int) (posX - marker) + x + 1, (int) posY + (y), null);
                        g.drawImage(frame.getSubimage((int) (widthh + marker), 0, widthh - (int) (widthh + marker), frame.getHeight()), (int) posX + x, (int) posY + (y), null);
                    }
                } else {
                    // An unsplit image draws only its first maxWidth pixels (at most 800).
                    g.drawImage(frame.getSubimage(0, 0, maxWidth, frame.getHeight()), (int) posX + x, (int) posY + (y), null);
                }
            }
        } catch (Exception ex) {

            System.out.println(ex + "@object.draw");

            ex.printStackTrace();
            System.out.println("MARKER:" + marker);
            System.out.println("WIDTH:" + (frame.getWidth() + marker + (int) -marker));
            System.out.println("Player posx:" + GamePanel.getClientPlayer().getCenterX());
        }
    }

    public void drawMeDark(Graphics2D g, Area d, int x, int y) {
        try {
            if (frame != null) {
                tempRect = new Rectangle((int) posX, (int) posY, frame.getWidth(), frame.getHeight());
                // The dark pass draws only when the image's unscrolled bounds touch the dark area.
                // Unlike drawMe, it keeps the passed x.
                if (d.intersects(tempRect)) {

                    if ((int) marker != 0 && (int) marker != frame.getWidth()) {
                        if (marker > 0) {
                            //we know the the painting starts at (in the image) @marker
                            int widthS = frame.getWidth() - (int) marker;
                            g.drawImage(frame.getSubimage((int) marker, 0, widthS, frame.getHeight()), (int) posX + x, (int) posY + y, null);
                            g.drawImage(frame.getSubimage(0, 0, (int) marker, frame.getHeight()), (int) posX + widthS + x, (int) posY + y, null);
                        } else if (marker < 0) {
                            int width = frame.getWidth();
                            g.drawImage(frame.getSubimage(0, 0, (int) (width + marker + 1d), frame.getHeight()), (int) (posX - marker) + x + 1, (int) posY + y, null);
                            g.drawImage(frame.getSubimage((int) (width + marker), 0, width - (int) (width + marker), frame.getHeight()), (int) posX + x, (int) posY + y, null);
                        }
                    } else {
                        g.drawImage(frame, (int) posX + x, (int) posY + y, null);
                    }

                }
                tempRect = null;
            }
        } catch (Exception ex) {

            System.out.println(ex + "@object.draw");

        }
    }
}
