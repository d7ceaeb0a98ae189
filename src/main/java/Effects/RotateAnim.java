/*
 * Rotates images about their centre by an angle in radians with nearest-neighbour sampling, then
 * either returns the new image or passes it to a GameObject.
 */
package Effects;

import Objects.GameObject;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class RotateAnim {

    /**
     * Every call rotates through this shared static transform, which is reset to the requested
     * rotation each time.
     */
    public static AffineTransform tx = new AffineTransform();
    private static AffineTransformOp op;

    public static void rotateMe(GameObject o, BufferedImage bi, double angle) {
        // The pivot uses integer halves, so a 33-pixel-wide image pivots at x 16.
        tx.setToRotation(angle, bi.getWidth() / 2, bi.getHeight() / 2);
        op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        // Calling filter with a null destination creates a new image and leaves bi unchanged.
        BufferedImage temp = op.filter(bi, null);
        o.setImage(temp);
    }

    public static BufferedImage rotateMe(BufferedImage bi, double angle) {
        tx.setToRotation(angle, bi.getWidth() / 2, bi.getHeight() / 2);
        op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        return op.filter(bi, null);
    }
}
