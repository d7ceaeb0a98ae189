package Cameras;

import Maps.Map;

/***
 * This abstract class is the main class for propelling and support the scrolling screen and maps
 * <p>
 * A Camera's main purpose is to set the position of the actual Map
 * coordinates of the Camera with its update method. Different Camera
 * subclasses update with different conditions.
 */
public abstract class Camera {

    public double cameraPositionX;
    public double cameraPositionY;

    public double cameraVelX;
    public double cameraVelY;

    /**
     * Scroll flags are set by subclasses, and zero velocity leaves them unchanged.
     */
    boolean cameraScrollLeft = false;
    boolean cameraScrollRight = false;

    public double maxX = 4;

    public boolean cameraBoundToScreen = true;

    public boolean followPlayer = true;

    protected boolean active = true;

    /**
     * DungeonCamera reads these through moveRight() and moveLeft() to decide when a cliff fall has
     * caught up.
     */
    public boolean moveRight;
    public boolean moveLeft;

    /**
     * Default no arguments Camera constructor.
     */
    public Camera()
    {

    }

    /**
     * Updates the Camera based on its subclass' conditions. For use during the game loop.
     */
    public void update(Map map)
    {

    }

    /**
     * Clamps only from below, to half the 800x480 screen, so the view never starts left of or
     * above the map origin. There is no upper clamp here.
     */
    public void setCameraPosition(double cameraPosX, double cameraPosY)
    {
        this.cameraPositionX = cameraPosX;
        this.cameraPositionY = cameraPosY;

        if(cameraPositionX < (800 / 2))
        {
            cameraPositionX = (800 / 2);
        }

        if(cameraPositionY < (480 / 2))
        {
            cameraPositionY = (480 / 2);
        }
    }

    /**
     * Moves the Map's view according to the camera's last update.
     * Modifies map.drawingOffsetX and map.drawingOffsetY
     */
    public void updateMapOffset(Map map)
    {
        // Example: a camera x of 1000 gives an offset of -(1000-400) = -600, which draws the map
        // 600 px left.
        map.drawingOffsetX = -(this.cameraPositionX-(800/2));
        //updates map's drawingOffsetX according to the camera's offset
        map.drawingOffsetY = -(this.cameraPositionY-(480/2));
        //updates map's drawingOffsetY according to the camera's offset
    }

    public void setActive()
    {
        active = true;
    }

    public void turnOff()
    {
        active = false;
    }

    public double getPositionX()
    {
        return cameraPositionX;
    }

    public double getPositionY()
    {
        return cameraPositionY;
    }

    public boolean moveRight()
    {
        return moveRight;
    }

    public boolean moveLeft()
    {
        return moveLeft;
    }

    public void setFollowPlayer(boolean follow)
    {
        followPlayer = follow;
    }

    /**
     * Takes an int, so fractions are dropped. PanningCamera overrides this to write its own x
     * instead.
     */
    public void setX(int x)
    {
        this.cameraPositionX = x;
    }

    public void setY(int y)
    {
        this.cameraPositionY = y;
    }

    public boolean isActive()
    {
        return active;
    }
}
