/*
 * Shows a fixed lantern sprite that also serves the map's lighting as a light source. The
 * constructor fixes the light point 12 px right and 28 px below the spawn position. The getters
 * give the lighting code that point, the size 75 and the light image key. drawMeDark draws the
 * lantern only when its frame rectangle meets the dark area.
 */
package Objects;

import Behaviors.Animation;

import Interfaces.LightSourceObject;

import Maps.Map;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.HashMap;

public class Lantern extends GameObject implements LightSourceObject {

    int lightSize = 75;
    String light="playerLightSmall";
    int lightX, lightY;
    /**
     * Static, so every Lantern's drawMeDark writes the same field. It holds only the bounds from
     * the most recent test.
     */
    static public Rectangle tempRect;
		
    public Lantern(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        begin = new Animation(this, "lantern", image + "default", -1, imagesMap);
        //light source offset from the lantern's position
        lightX = (int) posXSet + 12;
        // Computed once from the spawn position, so the light stays put if posX or posY later
        // change. Example: spawn (100, 40) puts the light at (112, 68).
        lightY = (int) posYSet + 28;
    }

    @Override
    public void updateMe() {
        begin.update();
    }

    @Override
    public void drawMeDark(Graphics2D g, Area d, int x, int y) {
        try {
            if (frame == null) {
                return;
            }
            tempRect = new Rectangle((int) posX, (int) posY, frame.getWidth(),
                    frame.getHeight());
            // Unlike Ladder, the lantern is drawn fully opaque inside the dark area.
            if (d.intersects(tempRect)) {
                g.drawImage(frame, (int) posX + x, (int) posY + y, null);
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");

        }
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
    public int getLightSize() {
        return lightSize;
    }

    @Override
    public String getLight() {
        return light;
    }

	/**
	 * @return the lightX
	 */
	@Override
	public int getLightX() {
		return lightX;
	}

	/**
	 * @return the lightY
	 */
	@Override
	public int getLightY() {
		return lightY;
	}
}
