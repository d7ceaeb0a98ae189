/*
 * Plays a single non-looping particle animation at a point and removes itself when it finishes.
 * The constructor picks the animation from a type char and lets some types center their sprite
 * through animation offsets. It then shifts the position up and left by half the image size.
 * updateMe advances the animation, drifts by velX and velY, and clears active once the animation
 * reports finished. Both draw methods render the frame at 70 percent opacity at position plus
 * animation offset. The dark version draws only where the dark area meets the frame.
 */
package Objects;

import Behaviors.Animation;

import Maps.Map;

import Utilities.Dice;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.HashMap;

public class OneTimeExplosion extends GameObject {

    public static final char NONE = '0';
    public static final char SMALL_EXP = 'a';
    public static final char BIG_EXP = 'b';
    public static final char PULSAR_DIE = 'c';
    public static final char SPREAD_HIT_S = 'd';
    public static final char SPREAD_HIT_B = 'e';
    public static final char ICE_HIT_S = 'f';
    public static final char ICE_HIT_B = 'g';
    public static final char FIRE_EMBER='h';
    public static final char NAPALM = 'i';

    public OneTimeExplosion(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer, char type) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        // Default upward drift of 0.2 px per update. setAnimation resets it for most types, so
        // only small and big explosions and unmatched types keep it.
        velY = -0.2f;
        setAnimation(type);
        begin.setLoopable(false);
        // This runs after center(), so for centered types the two shifts cancel. Spawn (100, 100)
        // with a 16x16 image goes to 108 and back to 100 with offset -8, and the sprite is drawn
        // at 92. For types without center(), the position itself becomes 92.
        posX -= ((BufferedImage) imagesMap.get(begin.getCompleteAnimation())).getWidth() / 2;
        posY -= ((BufferedImage) imagesMap.get(begin.getCompleteAnimation())).getHeight() / 2;
    }

    /**
     * NONE, NAPALM and any other char match no case and assign no animation here.
     */
    private void setAnimation(char type) {
        switch (type) {
            case SMALL_EXP:
                begin = new Animation(this, "particles", "smallExp", 2, imagesMap);
                break;
            case BIG_EXP:
                begin = new Animation(this, "particles", "bigExp", 2, imagesMap);
                break;
            case PULSAR_DIE:
                begin = new Animation(this, "particles", "pulsardie", 3, imagesMap);
                velY = 0;
                break;
            case SPREAD_HIT_S:
                begin = new Animation(this, "particles", "spreadhit", 3, imagesMap);
                center();
                velY = 0;
                break;
            case SPREAD_HIT_B:
                begin = new Animation(this, "particles", "spreadhit_b", 3, imagesMap);
                center();
                velY = 0;
                break;
            case ICE_HIT_S:
                begin = new Animation(this, "particles", "ice_hit_s", 3, imagesMap);
                center();
                velY = 0;
                break;
            case ICE_HIT_B:
                begin = new Animation(this, "particles", "ice_hit", 3, imagesMap);
                center();
                velY = 0;
                break;
            case FIRE_EMBER:
                // Appends the roll to "fire" to pick the ember image. Each ember also gets its own
                // upward speed of Dice.random() times 0.2.
                int i=Dice.roll(2);
                begin = new Animation(this, "particles", "fire"+i, 7, imagesMap);
                center();
                velY = -(Dice.random()*.2);
                break;                
            default:
                break;
        }
    }

    /**
     * begin must be set first, because this reads the complete animation image for its size. It
     * moves the drawing offset back by half the image and the position forward by half, so the
     * drawn spot stays the same.
     */
    private void center() {
        int halfWidth = ((BufferedImage) imagesMap.get(begin.getCompleteAnimation())).getWidth() / 2;
        int halfHeight = ((BufferedImage) imagesMap.get(begin.getCompleteAnimation())).getHeight() / 2;
        begin.setOffsetX(-halfWidth);
        begin.setOffsetY(-halfHeight);
        posX += halfWidth;
        posY += halfHeight;
    }

    @Override
    public void updateMe() {
        begin.update();
        posX += velX;
        posY += velY;
        // The constructor turns looping off before this check is ever reached.
        if (begin.isFinished()) {
            active = false;
        }
    }

    @Override
    public void drawMe(Graphics2D g, int x, int y) {
        try {
            if (frame == null) {
                return;
            }
            Composite comp = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    0.7f));
            g.drawImage(frame, (int) (posX + begin.getOffsetX() + x),
                    (int) (posY + begin.getOffsetY() + y), null);
            // Restoring the saved composite keeps the 70 percent alpha from carrying into later
            // drawing on the same Graphics2D.
            g.setComposite(comp);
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
            // Bounds use map coordinates plus the animation offset, which matches the drawn spot
            // minus the screen offset.
            tempRect = new Rectangle((int) (posX + begin.getOffsetX()),
                    (int) (posY + begin.getOffsetY()), frame.getWidth(),
                    frame.getHeight());
            if (d.intersects(tempRect)) {
                Composite comp = g.getComposite();
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                        0.7f));
                g.drawImage(frame, (int) (posX + begin.getOffsetX() + x),
                        (int) (posY + begin.getOffsetY() + y), null);
                g.setComposite(comp);
            }
            tempRect = null;
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");

        }
    }
}
