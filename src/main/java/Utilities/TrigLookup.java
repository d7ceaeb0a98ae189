package Utilities;

/**
 * Sine and cosine from a table at a tenth of a degree, for any sign and size of angle.
 */
public class TrigLookup {

    private static final int STEPS = 3600;
    private static final float[] SIN = new float[STEPS];

    static {
        for (int i = 0; i < STEPS; i++) {
            SIN[i] = (float) Math.sin(Math.toRadians(i * 360.0 / STEPS));
        }
    }

    public static float sinDeg(float degrees) {
        int i = Math.round(degrees * STEPS / 360f) % STEPS;
        return SIN[i < 0 ? i + STEPS : i];
    }

    public static float cosDeg(float degrees) {
        return sinDeg(degrees + 90f);
    }

    public static float sin(float radians) {
        return sinDeg((float) Math.toDegrees(radians));
    }

    public static float cos(float radians) {
        return cosDeg((float) Math.toDegrees(radians));
    }
}
