package Cameras;

import Game.GamePanel;

import Interfaces.CameraFollowable;

import Maps.Map;

/***
 * This is the DungeonCamera subclass of Camera.
 * <p>
 * primarily used for Maps where keeping the screen in the map is a priority
 */
public class DungeonCamera extends Camera {
    /**
     * Follows cl horizontally with easing. Vertically it locks to the client player's floor
     * screen.
     */
    CameraFollowable cl;

    public DungeonCamera(CameraFollowable cl)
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
            // With this at 0, all three branches set the same x, and only the scroll flags differ.
            int scrollDistX = 0;

            // While cl is blocked or inactive, the last velocity is kept, so the offset keeps
            // easing at that speed.
            if(!cl.isBlocked() && cl.isActive())
            {
                cameraVelX = cl.getVelX();
            }
            if(cameraVelX > 0) {
                this.cameraPositionX = cl.getCenterX() + scrollDistX;
                this.cameraScrollRight = true;
                this.cameraScrollLeft = false;
            } else if (cameraVelX < 0) {
                this.cameraPositionX = cl.getCenterX() - scrollDistX;
                this.cameraScrollLeft = true;
                this.cameraScrollRight = false;
            }else{
                this.cameraPositionX = cl.getCenterX();
            }

            this.cameraPositionY = cl.getCenterY();

            double cameraX = -(this.cameraPositionX-(800/2));

            // This is true for any non-NaN velocity, so easing runs every update.
            if(Math.abs(cameraVelX) >= 0) {
                double accel;
                if (followPlayer) {
                    // When following, the step is 1.5 times speed so the view catches up; for
                    // example, speed 4 gives a 6 px step. Within one step the offset snaps to the
                    // target, which avoids oscillating around it.
                    accel = Math.abs(cameraVelX) + Math.abs(cameraVelX) / 2.0;
                } else {
                    accel = Math.abs(cameraVelX);
                }

                if (accel == 0) {
                    map.drawingOffsetX = cameraX;
                } else if (map.drawingOffsetX + accel < cameraX) {
                    map.drawingOffsetX += accel;
                } else if (map.drawingOffsetX - accel > cameraX) {
                    map.drawingOffsetX -= accel;
                } else {
                    map.drawingOffsetX = cameraX;
                }
            }

            //this is for if the camera's chasing the client player
            //or the client player's chasing the camera
            //if the client player is chasing the camera, the camera's scroll will be static and will snap
            //to the player
            if(!followPlayer && map.fellOffCliff)
            {
                // Ends a cliff fall once the offset has reached the target in the direction of
                // motion. It snaps the offset and resets the player's fall.
                if(moveRight() && map.drawingOffsetX <= cameraX)
                {
                    //once the drawingOffset is aligned with the camera,
                    //the map's drawingOffset will snap with the camera
                    map.drawingOffsetX = cameraX;
                    GamePanel.getClientPlayer().resetFall();
                    map.fellOffCliff = false;
                }
                else if(moveLeft() && map.drawingOffsetX >= cameraX)
                {
                    //ibid
                    map.drawingOffsetX = cameraX;
                    GamePanel.getClientPlayer().resetFall();
                    map.fellOffCliff = false;
                }
            }


            // Checked in priority order: map start, map end, then dead ends. Only the last branch
            // writes the offset back into the camera position.
            if (map.drawingOffsetX > 0) {
                map.drawingOffsetX = 0;
                //stops camera scrolling once it reaches the start of the map
            }
            else if (map.drawingOffsetX < -(map.dimX-800))
            {
                //stops camera scrolling once it reaches the end of the map
                map.drawingOffsetX = -(map.dimX-800);
            }
            else if (-map.drawingOffsetX < map.deadEndLeft)
            {
                // A dead end snaps to the start of the player's 800 px module. Module 2, for
                // example, gives -1600.
                map.drawingOffsetX = -800*map.clientPlayerOnModule;
            }
            else if (-map.drawingOffsetX > map.deadEndRight-800)
            {
                map.drawingOffsetX = -800*map.clientPlayerOnModule;
            }
            else
            {
                this.setX((int)-map.drawingOffsetX+(800/2));
            }

            if(map.drawingOffsetY > 0)
            {
                //stops camera scrolling when it reaches the y-axis of 0
                map.drawingOffsetY = 0;
            }
            else if (map.drawingOffsetY < -(map.dimY-480))
            {
                //stops camera scrolling when it reaches the bottom of the map
                map.drawingOffsetY = -(map.dimY-480);
            }
            else
            {
                this.setY((int)-map.drawingOffsetY+(480/2));
            }
            // Overwrites the clamped Y with floor index times 480, so vertical view moves in whole
            // screens. The clamp above only feeds setY.
            map.drawingOffsetY = (-map.clientPlayerOnFloor * (480));

        }
    }
}
