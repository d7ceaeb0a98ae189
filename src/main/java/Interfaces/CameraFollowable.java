package Interfaces;

/**
 * Every moving object that needs the camera to follow it should implement this
 */
public interface CameraFollowable {
    /**
     * The camera follows the object through these center coordinates and velocities.
     */
    double getCenterX();

    double getCenterY();

    double getVelX();

    double getVelY();

    double getResistance();

    boolean isBlocked();

    boolean isActive();
}
