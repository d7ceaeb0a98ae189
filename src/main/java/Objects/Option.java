/*
 * Drives a helper sprite that orbits an anchor point and fires its own bullet. Each update places
 * a target on a ring around the anchor from the option's index ratio and a rotation angle, then
 * moves toward it at a fixed speed and snaps on when close. It fires a spread_big bullet when
 * asked, provided it is off cooldown, its earlier bullet is inactive and its spot has no
 * collision. After initPosition, the next update snaps the option straight to its first target.
 */
package Objects;

import Behaviors.Animation;
import Behaviors.Gun;

import Game.GamePanel;

import Utilities.Vector;
import Utilities.VectorS;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Option {

    private boolean active = true;
    double posX, posY;
    public Animation begin;
    BufferedImage frame;
    /**
     * vec, vectorOut, moveX and moveY are static, so all options share them. Each update
     * overwrites them before reading them.
     */
    private static VectorS vec;
    public static int fireCountMax = 12;
    int fireCount = 0;
    private static Vector vectorOut;
    Bullet bullet;
    private double targetX, targetY;
    boolean init = false;

    public static float rotateSpeed = 2;
    public static float minMove = 1;//minimum squared distance to travel for an option

    public static double moveX = 0;
    public static double moveY = 0;

    public void addVelocity(double x, double y) {
        posX += x;
        posY += y;
    }

    public Option() {
        begin = new Animation(frame, "player", "option", -1, GamePanel.objectAnimMap);
        begin.pause();
        begin.setOffsetX(-3);
        begin.setOffsetY(-3);
        //top level offset to get the option around the center of the player
    }

    public void initPosition(double x, double y) {
        this.targetX = x;
        this.posX = x;
        this.targetY = y;
        this.posY = y;
        init = false;
    }

    public void update(float indexRatio, int anchorX, int anchorY, int optionRotate, int animNum, boolean fire, int bulletMask, float damage) {
        //update the position of the options around the player
        if (!active) {
            return;
        }
        begin.update();
        frame = begin.i;
        
        vec = new VectorS();
        begin.setAnimNum(animNum);
        vec = new VectorS();
        vec.setStep(8);
        // The angle spreads options evenly: an index ratio of 0.25 with optionRotate 30 gives
        // 360*0.25-30 = 60 degrees. Stepping 8 along that angle sets the offset from the anchor.
        vec.setAngle((360f * indexRatio) - optionRotate); //rotation offset
        vec.step();
        targetX = anchorX + vec.getX();
        targetY = anchorY + vec.getY();
        if (!init) {
            posX = targetX;
            posY = targetY;
            init = true;
        }
        double pX = (targetX - posX);
        double pY = (targetY - posY);
        // Dividing by the length gives a constant speed of rotateSpeed. An offset of (3, 4) has
        // length 5 and yields a move of (1.2, 1.6).
        double pC = Math.sqrt((pX * pX) + (pY * pY));
        if (pC != 0) {
            moveX = (double) rotateSpeed * (pX / pC);
            moveY = (double) rotateSpeed * (pY / pC);
        }
        float a = (float) (targetX - posX);
        float c = (float) (targetY - posY);
        // Below a squared distance of 1 the option lands exactly on the target instead of taking a
        // full 2 px step.
        if ((float) (a * a + c * c) < minMove) {
            posX = targetX;
            posY = targetY;
        } else {
            posX += moveX;
            posY += moveY;
        }

        if (fireCount > 0) {
            fireCount--;

        } else if (fire && (bullet == null || !bullet.active)) {
            // A blocked spot returns without setting fireCount, so the option tries again on the
            // next update. Subtracting the -3 offsets means the test point is 3 px right of and
            // below posX/posY.
            if (GamePanel.getCurrentMap().checkBoundForCollision_CollisionsOnly((int) (posX - begin.getOffsetX()),
                    (int) (posY - begin.getOffsetY()))) {
                return;
            }
            // Starts a 12-update cooldown. fireCount counts down on each update that reaches this
            // point, and no shot is attempted while it is above zero.
            fireCount = fireCountMax;
            vectorOut = Gun.setFireAngleAndSpeedStatic(
                    0,
                    animNum,
                    7);

            Bullet b = GamePanel.getCurrentMap().addBullet(
                    false,
                    (int) posX,
                    (int) posY,
                    vectorOut,
                    bulletMask,
                    damage,
                    Bullet.BulletType.spread_big, -1);

            b.setAngleFromDeg(vectorOut.getAngleFixed());
            b.setLevel(0);
            // Keeping this reference makes the next shot wait until this bullet is no longer
            // active, so each option has at most one live bullet.
            bullet = b;

        }
    }

    public void draw(Graphics2D g, int x, int y) {
        if (!active) {
            return;
        }
        //x and y are xOffset and yOffset
        if (frame == null) {
            return;
        }

        g.drawImage(frame, (int) (posX + begin.getOffsetX() + x), (int) (posY + begin.getOffsetY() + y), null);

    }

}
