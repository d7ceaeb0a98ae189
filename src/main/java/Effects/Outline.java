/*
 * Flickering glow overlay: increase and decrease move lightStrength toward max or toward 0, and
 * draw paints the glow image at that strength minus a random jitter.
 */
package Effects;

import Utilities.Dice;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Outline {

    BufferedImage light;

    public float lightStrength;
    
    public float max = 0.4f;
    float inc = 0.04f;
    float dec = 0.03f;

    public Outline(BufferedImage get) {
        light = get;
    }

    public void draw(Graphics2D g, double x, double y) {
        if (lightStrength > 0) {
            Composite comp = g.getComposite();
            float temp = lightStrength - (float) (Dice.random() / 8.5);
            // If the jitter would make alpha negative, the jitter value alone is used as alpha
            // instead.
            if (temp < 0) {
                if (lightStrength != 0) {
                    temp = (float) (Dice.random() / 8.5);
                } else {
                    temp = 0;
                }
            }
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, temp));
            g.drawImage(light, (int) x, (int) y, null);
            g.setComposite(comp);
        }
    }
    public void decrease() {
        // At 0.03 per call, a full 0.4 glow reaches 0 on the 14th call, with the last step
        // clamped.
        if (lightStrength-dec>0) {
            lightStrength-=dec;
        } else {
            lightStrength = 0;
        }
    }
    public void increase() {
        if (lightStrength+inc < max) {
            lightStrength+=inc;
        } else {
            lightStrength = max;
        }
    }
}
