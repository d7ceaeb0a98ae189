/*
 * Mirrors an image left to right with nearest-neighbour sampling, then either returns the new
 * image or passes it to a GameObject through setImage.
 */
package Effects;

import Objects.GameObject;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class FlipAnimHorizontally {

    private static AffineTransform tx;
    private static AffineTransformOp op;

    public static void flipMe(GameObject o, BufferedImage bi) {

        tx = AffineTransform.getScaleInstance(-1, 1);
        // The translate is applied before the scale, mapping x to width - x; for width 32, column
        // 0 lands at 32 and column 31 at 1.
        tx.translate(-bi.getWidth(), 0);
        op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);

        bi = op.filter(bi, null);

        o.setImage(bi);

    }

    public static BufferedImage flipMe(BufferedImage bi) {
        tx = AffineTransform.getScaleInstance(-1, 1);
        tx.translate(-bi.getWidth(), 0);
        op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);

        bi = op.filter(bi, null);

        return bi;
    }
}
