/*
 * Scripted camera that pans its own x toward targetX instead of following an object. Each update
 * trims the velocity so the last step lands on the target, places the camera 40 px ahead in the
 * direction of motion, and eases the horizontal offset toward it by |velocity|. It then sets the
 * vertical offset from the client player's floor and clamps both offsets. Last, it sets x to the
 * resulting view center, which is what advances the pan.
 */
package Cameras;

import Maps.Map;

import Utilities.Vector;

public class PanningCamera extends Camera {
    double targetX;
    double targetY;

    public Vector velocity = new Vector();

    double x;
    double y;

    public PanningCamera(int x, int y, double targetx, double targety, double velx, double vely)
    {
        // setX and setY are overridden below to write x and y, not the inherited camera position.
        setX(x);
        setY(y);
        setTargetX(targetx);
        setTargetY(targety);
        setVelX(velx);
        setVelY(vely);

        moveRight = false;
        moveLeft = false;

        if(velx < 0)
        {
            moveLeft = true;
        }
        else if(velx > 0)
        {
            moveRight = true;
        }
        // Not following the player makes the easing step equal the pan speed instead of 1.5 times
        // it.
        super.followPlayer = false;
    }

    /**
     * Pans toward the target X position and scrolls the Map with it
     */
    @Override
    public void update(Map map) {
        if (targetX != x) {
            if (velocity.getX() < 0) {
                // Clamps the step to the remaining distance: at x 1196 with target 1200 and
                // velocity 8, the velocity becomes 4, so the pan stops exactly at 1200.
                if (x + velocity.getX() <= targetX) {
                    velocity.setX(targetX - x);
                }
            } else if (velocity.getX() > 0) {
                if (x + velocity.getX() >= targetX) {
                    velocity.setX(targetX - x);
                }
            }
        } else {
            // Once x reaches the target, velocity drops to 0, the camera centers on x and the
            // offset snaps there, so the pan rests.
            x = targetX;
            velocity.setX(0);
        }
        // isBlocked always returns false here, so only isActive decides whether the velocity is
        // copied.
        if (!isBlocked() && isActive()) {
            cameraVelX = getVelX();
        }
        if (cameraVelX > 0) {
            this.cameraPositionX = getCenterX() + 40;
            this.cameraScrollRight = true;
            this.cameraScrollLeft = false;
        } else if (cameraVelX < 0) {
            this.cameraPositionX = getCenterX() - 40;
            this.cameraScrollLeft = true;
            this.cameraScrollRight = false;
        } else {
            this.cameraPositionX = getCenterX();
        }

        double cameraX = -(this.cameraPositionX - (800 / 2));

        if (Math.abs(cameraVelX) >= 0) {
            double accel;
            if (followPlayer) {
                accel = Math.abs(cameraVelX) + Math.abs(cameraVelX) / 2.0;
            } else {
                accel = Math.abs(cameraVelX);
            }

            if (map.drawingOffsetX + accel < cameraX) {
                map.drawingOffsetX += accel;
            } else if (map.drawingOffsetX - accel > cameraX) {
                map.drawingOffsetX -= accel;
            } else {
                map.drawingOffsetX = cameraX;
            }
        }

        // The vertical offset follows the floor index in 480-pixel steps, then is clamped between
        // 0 and -(dimY-480).
        map.drawingOffsetY = (-map.clientPlayerOnFloor * (480));

        if (map.drawingOffsetY > 0) {
            //stops camera scrolling when it reaches the y-axis of 0
            map.drawingOffsetY = 0;
        } else if (map.drawingOffsetY < -(map.dimY - 480)) {
            //stops camera scrolling when it reaches the bottom of the map
            map.drawingOffsetY = -(map.dimY - 480);
        }

        if (map.drawingOffsetX > 0) {
            map.drawingOffsetX = 0;
        } else if (map.drawingOffsetX < -(map.dimX - 800)) {
            map.drawingOffsetX = -(map.dimX - 800);
        } else if (-map.drawingOffsetX < map.deadEndLeft) {
            map.drawingOffsetX = -800 * map.clientPlayerOnModule;
        } else if (-map.drawingOffsetX > map.deadEndRight - 800) {
            map.drawingOffsetX = -800 * map.clientPlayerOnModule;
        } else {
            // Only an unclamped offset moves x, via the overridden setX, to the view center; x 400
            // with velocity 8 gives offset -8 and then x 408.
            this.setX((int) -map.drawingOffsetX + (800 / 2));
        }
    }

    public double getCenterX()
    {
        return x;
    }

    public double getCenterY()
    {
        return y;
    }

    public double getVelX()
    {
        return velocity.getX();
    }

    public double getVelY() {return velocity.getY();}

    public void setX(int x)
    {
        this.x = x;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public void setTargetX(double x) { this.targetX = x;}

    public void setTargetY(double y) { this.targetY = y;}

    public void setVelX(double x) {velocity.setX(x);}

    public void setVelY(double y) {velocity.setY(y);}

    public boolean isBlocked()
    {
        return false;
    }

    public double getResistance()
    {
        return 1;
    }

    public double getTargetX()
    {
        return targetX;
    }

    public double getTargetY()
    {
        return targetY;
    }
}
