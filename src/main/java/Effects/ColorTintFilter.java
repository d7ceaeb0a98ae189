package Effects;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Tints an image toward a colour: amount 0 leaves it unchanged, 1 replaces every pixel's colour.
 * Alpha is kept, and the source (a shared animation frame) is left as it was.
 */
public class ColorTintFilter {

    public ColorTintFilter() {
    }

    public static BufferedImage ColorTintFilter(BufferedImage src, Color c, float amount) {
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int[] px = src.getRGB(0, 0, w, h, null, 0, w);
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            int r = blend((p >> 16) & 0xff, c.getRed(), amount);
            int g = blend((p >> 8) & 0xff, c.getGreen(), amount);
            int b = blend(p & 0xff, c.getBlue(), amount);
            px[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        out.setRGB(0, 0, w, h, px, 0, w);
        return out;
    }

    private static int blend(int from, int to, float amount) {
        return Math.round(from + (to - from) * amount);
    }
}
