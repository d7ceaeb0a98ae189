/*
 * Turns a plant tile into a turret that fires a projectile every 100 updates in the direction
 * named by its type string. updateMe counts updates. When the count reaches shootCount, it spawns
 * a projectile from the side of the tile facing that direction and resets the count.
 */
package Objects;

import Behaviors.Animation;

import Game.GamePanel;

import Maps.Map;

import java.awt.Graphics2D;
import java.util.HashMap;

public class PlantShooter extends GameObject {

    int count = 0;
    int shootCount = 100;
    String type;

    public enum types {
        left,
        right,
        up,
        down
    };

    public PlantShooter(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer, String typeSet) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        // The type string also selects the sprite set, so each direction has its own images.
        begin = new Animation(this, "plantShooter_" + typeSet, image + "default", -1, imagesMap);
        type = typeSet;
    }

    @Override
    public void updateMe() {
        begin.update();

        count++;
        if (count >= shootCount) {
            // valueOf needs an exact enum name such as "left". Any other string throws
            // IllegalArgumentException, so the constructor's typeSet must match one of the four
            // names.
            switch (types.valueOf(type)) {
                case left:
                    // Spawn points sit 2 px in from the facing edge and 12 px along it: left (2,
                    // 12), up (12, 2), right (22, 12), down (12, 22).
                    GamePanel.getCurrentMap().addProjectile(8, (int) posX + 2, (int) posY + 12, "projTest", 8, true, 1, 2, 0, -.75, 1, -1, true, false, true, (short) 1);
                    count = 0;
                    break;
                case up:
                    GamePanel.getCurrentMap().addProjectile(8, (int) posX + 12, (int) posY + 2, "projTest", 7, true, 1, 2, -.5, 0, 1, -1, true, false, true, (short) 1);
                    count = 0;
                    break;
                case right:
                    GamePanel.getCurrentMap().addProjectile(8, (int) posX + 22, (int) posY + 12, "projTest", 6, true, 1, 2, 0, -.75, 1, -1, true, false, true, (short) 1);
                    count = 0;
                    break;
                case down:
                    GamePanel.getCurrentMap().addProjectile(8, (int) posX + 12, (int) posY + 22, "projTest", 5, true, 1, 2, -.5, 0, 1, -1, true, false, true, (short) 1);
                    count = 0;
                    break;
                default:
                    break;
            }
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
}
