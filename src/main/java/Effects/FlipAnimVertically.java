package Effects;

import Objects.GameObject;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

/**
 * The vertical twin of FlipAnimHorizontally: mirrors an image top to bottom.
 */
public class FlipAnimVertically {

    public static void flipMe(GameObject o, BufferedImage bi) {
        o.setImage(flipMe(bi));
    }

    public static BufferedImage flipMe(BufferedImage bi) {
        // Scaling y by -1 mirrors into negative y; translating by the height brings pixels back.
        AffineTransform tx = AffineTransform.getScaleInstance(1, -1);
        tx.translate(0, -bi.getHeight());
        AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        return op.filter(bi, null);
    }
}
