/*
 * Camera that follows a CameraFollowable in both axes: each update reads its velocity and center,
 * eases the map's drawing offsets toward centering it on the 800×480 view, then hands the final
 * offsets to updateMapOffset.
 */
package Cameras;

import Interfaces.CameraFollowable;

import Maps.Map;

public class OverworldCamera extends Camera {
    CameraFollowable cl;

    public OverworldCamera(CameraFollowable cl)
    {
        this.cl = cl;
    }

    /**
     * Updates the camera relative to where the followed object is on the Map
     */
    @Override
    public void update(Map map)
    {
        if(cl != null && active)
        {
            cameraVelX = cl.getVelX();
            cameraVelY = cl.getVelY();

            // All three branches use the center; they differ only in the scroll-direction flags,
            // which zero velocity leaves unchanged.
            if(cameraVelX > 0) {
                this.cameraPositionX = cl.getCenterX();
                this.cameraScrollRight = true;
                this.cameraScrollLeft = false;
            } else if (cameraVelX < 0) {
                this.cameraPositionX = cl.getCenterX();
                this.cameraScrollLeft = true;
                this.cameraScrollRight = false;
            }else{
                this.cameraPositionX = cl.getCenterX();
            }

            this.cameraPositionY = cl.getCenterY();

            double cameraX = -(this.cameraPositionX-(800/2));

            if(Math.abs(cameraVelX) >= 0) {
                double accel;
                // The step is 1.5 times the speed when following the player: at velocity 4 the
                // step is 6, so an offset of -100 aimed at -130 becomes -106.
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
                    // Within one step of the target, or with zero speed, the offset snaps to it.
                    map.drawingOffsetX = cameraX;
                }
            }

            double cameraY = -(this.cameraPositionY-(480/2));

            if(Math.abs(cameraVelY) >= 0) {
                double accel;
                if (followPlayer) {
                    accel = Math.abs(cameraVelY) + Math.abs(cameraVelY) / 2.0;
                } else {
                    accel = Math.abs(cameraVelY);
                }

                if (map.drawingOffsetY + accel < cameraY) {
                    map.drawingOffsetY += accel;
                } else if (map.drawingOffsetY - accel > cameraY) {
                    map.drawingOffsetY -= accel;
                } else {
                    map.drawingOffsetY = cameraY;
                }
            }

            // Sets both offsets to the negated camera position minus half the screen, the same
            // values computed as cameraX and cameraY.
            super.updateMapOffset(map);
        }
    }
}
