/*
 * One fading afterimage: init stores a frame, a position and a starting alpha, each update lowers
 * the alpha by decreaseRate until it hits 0, and draw paints the frame at that alpha.
 */
package Effects;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GhostImage {

    float alpha;
    BufferedImage frame;
    double posX;
    double posY;
    public boolean active = false;

    public float counter;
    public double decreaseRate;

    /**
     * Starts active without a frame; draw skips it, and its first update finds counter 0 and
     * deactivates it.
     */
    public GhostImage() {
        active = true;
    }

    public void init(BufferedImage setFrame, double posx, double posy, float setCount, double decRate) {
        frame = setFrame;
        posX = posx;
        posY = posy;
        counter = setCount;
        decreaseRate = decRate;
        active = true;
    }

    public void update() {
        if (active) {
            // Subtracts while a full step remains, otherwise drops to zero.
            if (counter > decreaseRate) {
                counter -= decreaseRate;
            } else {
                counter = 0;
            }
            // With counter 0.5 and rate 0.2 it goes 0.3, 0.1, 0, so it turns inactive on the third
            // update.
            if (counter <= 0) {
                active = false;
            }
        }
    }

    public void draw(Graphics2D g, int x, int y) {
        try {
            if (frame != null) {
                if (active) {
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, counter));
                    g.drawImage(frame, (int) posX + x, (int) posY + y, null);
                }
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

}
