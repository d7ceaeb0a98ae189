/*
 * A rotating beam hazard that pivots around the point 8px right and 8px down from its position.
 * Each update advances and wraps the beam angle. For each player close enough, it tests the beam
 * line and knocks that player back. The beam length comes from the first animation frame, so the
 * animation is updated once in the constructor before that frame is read. The Pulsar cannot be
 * shot, stops no bullets, and its die() does nothing.
 */
package WelteVo.RobotWorld;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Game.DebuggerClass;
import Game.GameMode;
import Game.GamePanel;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Player;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.VectorS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.util.HashMap;

public class Pulsar extends BadGuy {

    public Map map;
    /**
     * Beam angle in radians, with a random start so that separate pulsars are out of phase.
     */
    double angle = 0;
    /**
     * Radians per update, multiplied by movementAggro; at 1.0 a full turn takes about 628 updates.
     */
    double speed = 0.01;
    /**
     * Static, so every Pulsar rebuilds this transform on each draw.
     */
    public static AffineTransform tx = new AffineTransform();
    public static AffineTransformOp op;
    public static double PI2 = Math.PI * 2;
    int len = 0;
    int lenSQ = 0;

    public Pulsar(final Map map, final int xIn, final int yIn, HashMap imagesMap) {
        this.map = map;
        x = xIn;
        y = yIn;
        health = 0;
        current = new Animation(this, "pulsar", "default", 4, imagesMap);
        current.update();
        // Example: a frame 48px tall gives a beam length of 32 and a squared pre-check radius of
        // 48*48 = 2304.
        len = frame.getHeight() - 16;
        lenSQ = (len+16)*(len+16);
        damColl[0] = new Bounds(0, 0, 0, 0);
        angle = Dice.random() * Math.PI * 2;
        damage = GameMode.badGuyDamage("pulsar") * map.damageScale();
        aggressiveness = map.aggressiveness();
        collidable = false;
        dropHeart = false;
        dropHeart = false;
        dropBigHeart = false;
        collidable = false;
        stopsBullet = false;
        alwaysUpdate = true;
        shootable = false;

        float scale = (float) UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore / 50;
        damage += damage * scale;
        aggressiveness += aggressiveness * scale;

        speed *= (double) movementAggro;
    }

    @Override
    public void updateMe() {
        angle += speed;
        // Keeps the angle within one turn of zero in either direction.
        if (angle > PI2) {
            angle -= PI2;
        } else if (angle < -PI2) {
            angle += PI2;
        }
        current.update();
        //check for collision on beam
        for (Player p : GamePanel.players) {
            double a = x + 8 - p.getCenterX();
            double b = y + 8 - p.getCenterY();
            // A cheap squared-distance test skips the line check for players farther than len+16
            // from the pivot.
            if (((a*a)+(b*b)) < lenSQ) {
                if (p.checkHitAgainstLine(x + 8, y + 8, angle, len)) {
                    // The sideways knockback is -2 when the player last faced right and +2
                    // otherwise.
                    if (p.lastRight()) {
                        p.checkKnockBack(damage, p.getCenterX(), p.getCenterY(), 1, 1, -2, 0, "", true, null, true, false, true);
                    } else {
                        p.checkKnockBack(damage, p.getCenterX(), p.getCenterY(), 1, 1, 2, 0, "", true, null, true, false, true);
                    }
                }
            }
        }
    }

    @Override
    public void die() {
    }

    @Override
    public void drawMe(final Graphics2D g, final int xIn, final int yIn) {
        try {
            if (frame != null) {
                // Negates the angle and subtracts a quarter turn, rotating about the pivot at
                // (8,8) in the sprite.
                tx = AffineTransform.getRotateInstance(-angle + -Math.PI / 2, 8, 8);
                op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);

                g.drawImage(frame, op, (int) (this.x + current.getOffsetX() + xIn), (int) (this.y + current.getOffsetY() + yIn));

                if (DebuggerClass.drawBadGuyObstacles) {
                    VectorS s = new VectorS();
                    // In debug mode, draws the beam by stepping len pixels from the pivot at the
                    // current angle.
                    s.setVector(this.x+8, this.y+8);
                    s.setStep(len);
                    s.setAngleRad(angle);
                    s.step();
                    g.setColor(Color.red);
                    g.drawLine((int)this.x+8+xIn, (int)this.y+8+yIn, (int)s.getX()+xIn, (int)s.getY()+yIn);
                }
            }
        } catch (final Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }
}
