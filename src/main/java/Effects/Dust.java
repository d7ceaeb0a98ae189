/*
 * Ambient dust particle: each update it drifts along a slowly wobbling angle plus gravity, may
 * switch to another pixel row of its dust sheet, and respawns at a random spot around the current
 * map view once it leaves a band around that view. A separate parallax update shifts it by a
 * fraction of camera movement, and draw picks one of five dust sheets by type and paints a single
 * pixel from it.
 */
package Effects;

import Game.GamePanel;
import Game.StaticImages;

import Maps.Map;

import Utilities.Dice;
import Utilities.TrigLookup;

import java.awt.Graphics2D;

public class Dust {

    int random = 0;

    public float x;
    public float y;

    float velX = 0.9f;
    float velY = 0.9f;

    boolean active = true;

    int type = 0;

    /**
     * Fraction of each parallax step applied; with 0.35, a parallax shift of 10 moves the particle
     * by 3.5.
     */
    float amount = 0.35f;

    int whenRandom = 12;

    static double startAngle = 90;

    double angle = startAngle;

    boolean addAngle = true;

    float angleChance = 0.9f;

    static double increment = 1;

    public Dust() {
        reset();

        // The initial wobble direction comes from Dice.random(), so particles start out of step
        // with each other.
        if (Dice.random() > 0.5) {
            addAngle = true;
        } else {
            addAngle = false;
        }
    }

    public static void init() {

    }

    public void update(Map m) {
        if (active) {
            if (Dice.random() > angleChance) {
                addAngle = !addAngle;
            }
            // Turning at the edges overrides the random flip above, so the angle stays near 0..90;
            // at 90 it can still step to 91 once before turning back.
            if (angle < 0) {
                angle = 0;
                addAngle = true;
            } else if (angle > 90)
                addAngle = false;
            if (addAngle) {
                angle += increment;
            } else {
                angle -= increment;
            }
            x += TrigLookup.cosDeg((float) angle) * velX;
            y += TrigLookup.sinDeg((float) angle) * velY;
            y += GamePanel.Gravity;

            if (Dice.roll(whenRandom) == 1) {
                random = Dice.roll(StaticImages.dustCount) - 1;
            }
            // Deactivated once x is more than 200 left of -drawingOffsetX, or more than 200 beyond
            // -drawingOffsetX + 800.
            if (x + 200 < -GamePanel.getCurrentMap().drawingOffsetX) {
                active = false;
            } else if (x - 200 > -GamePanel.getCurrentMap().drawingOffsetX + 800.0) {
                active = false;
            }
            if (y > 960.0 - GamePanel.getCurrentMap().drawingOffsetY || y < -GamePanel.getCurrentMap().drawingOffsetY - 480.0) {
                active = false;
            }
        }
        if (!active) {
            reset();
        }
    }

    public void setType(int t) {
        type = t;
    }

    public void draw(Graphics2D g, int xIn, int yIn) {
        // Type 0, the default, matches no case and draws nothing, so setType is needed before the
        // particle is visible.
        switch (type) {
            case 1:
                g.drawImage(StaticImages.dust1.getSubimage(0, random, 1, 1), (int) x + xIn, (int) y + yIn, null);
                break;
            case 2:
                g.drawImage(StaticImages.dust2.getSubimage(0, random, 1, 1), (int) x + xIn, (int) y + yIn, null);
                break;
            case 3:
                g.drawImage(StaticImages.dust3.getSubimage(0, random, 1, 1), (int) x + xIn, (int) y + yIn, null);
                break;
            case 4:
                g.drawImage(StaticImages.dust4.getSubimage(0, random, 1, 1), (int) x + xIn, (int) y + yIn, null);
                break;
            case 5:
                g.drawImage(StaticImages.dust5.getSubimage(0, random, 1, 1), (int) x + xIn, (int) y + yIn, null);
                break;
        }
    }

    public void update(double parallexX, double parallexY) {
        x -= (parallexX * amount);
        y += (parallexY * amount);
    }

    public boolean isInactive() {
        return !active;
    }

    public void reset() {
        active = true;
        angle = startAngle;
        x = Dice.roll(1200) - (float) GamePanel.getCurrentMap().drawingOffsetX - 200;
        y = Dice.roll(480) - 100 - (float) GamePanel.getCurrentMap().drawingOffsetY;
    }
}
