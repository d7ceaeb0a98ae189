/*
 * Places a floor spike whose deadly area is a fixed trapezoid, built once in world coordinates
 * from the starting position. checkDeath tests a rectangle against that trapezoid, and drawMe
 * draws the image plus, in debug mode, the same outline moved by the view offset.
 */
package Objects;

import Behaviors.Animation;

import Game.GamePanel;

import Maps.Map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.HashMap;

public class SpikeSmallFloor extends GameObject {

    Polygon collisionArea;

    public SpikeSmallFloor(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        begin = new Animation(this, "SpikeSmallFloor", image + "default", -1, imagesMap);
        // Points are relative to (posX, posY): 10 px wide at the tip (x 6..16, y 2), widening to
        // 20 px at the base (x 2..22, y 12); with posX 100 and posY 50 they are (106,52),
        // (116,52), (122,62), (102,62), and later position changes don't move them.
        collisionArea = new Polygon();
        collisionArea.addPoint((int) posX + 6, (int) posY + 2);
        collisionArea.addPoint((int) posX + 16, (int) posY + 2);
        collisionArea.addPoint((int) posX + 22, (int) posY + 12);
        collisionArea.addPoint((int) posX + 2, (int) posY + 12);
    }

    public void updateMe() {
        begin.update();
    }

    /**
     * True when the rectangle overlaps the polygon's interior.
     */
    public boolean checkDeath(Rectangle r) {
        if (collisionArea.intersects(r)) {
            return true;
        }
        return false;
    }

    public void drawMe(Graphics2D g, int x, int y) {
        try {
            if (frame != null) {
                g.drawImage(frame, (int) posX + x, (int) posY + y, null);

                if (GamePanel.debugArea) {
                    g.setColor(Color.red);
                    // Copies the world polygon with the draw offset added, so the red outline
                    // lines up with the drawn image.
                    Polygon p2 = new Polygon();
                    for (int i = 0; i < collisionArea.npoints; i++) {
                        int xxx = collisionArea.xpoints[i] + x;
                        int yyy = collisionArea.ypoints[i] + y;
                        p2.addPoint(xxx, yyy);
                    }
                    g.drawPolygon(p2);
                }
            }
        } catch (Exception ex) {

            System.out.println(ex + "@object.draw");

        }
    }
}
