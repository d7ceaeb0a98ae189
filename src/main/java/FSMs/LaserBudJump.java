/*
 * Runs a LaserBud's jump, with the option of firing one diagonal laser on the way. Enter launches
 * it upward with external forces off and its movement flags cleared. Each update first finishes
 * any laser countdown, then turns to face the target. If no shot has been fired yet, it fires when
 * the target lies on a 45-degree diagonal below it. Laser data is handed over through fields on
 * the LaserBud (laserAmount, laserPoint, laserAngle, laserCount, shootLaser), and once it has
 * landed with no countdown running, the state switches to running.
 */
package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.BadGuy;
import WelteVo.RobotWorld.LaserBud;

import Game.GamePanel;

import Utilities.LineCollPoint;
import Utilities.Vector2;

public class LaserBudJump extends FSMState
{

    int maxCheck = 10;
    /**
     * Frames the laser lasts once fired, copied into laserCount.
     */
    float vel = 1.4f;
    int laserLength = 140;
    float laserCount = 0;
    /**
     * Allows at most one shot per instance. Enter does not reset it.
     */
    boolean shotLaser = false;

    @Override
    public void setParent(Object parent)
    {
        this.parent = parent;
    }

    @Override
    public void enter()
    {
        LaserBud f = (LaserBud) parent;

        f.affectedByExternalForces = false;
        f.velY2 = 0;
        f.velX2 = 0;
        f.velX = 0;
        // The upward launch uses a negative vertical speed, the same sign the Fwomp uses for its
        // jump, and hasLanded is cleared so the landing check below waits for a real touchdown.
        f.velY = -8;
        f.runAway = false;
        f.moveRight = false;
        f.moveLeft = false;
        f.jumpSound = GamePanel.playSound("laserbudjump",
                (float) f.getCenterX(), (float) f.getCenterY());
        f.hasLanded = false;
    }

    @Override
    public void exit()
    {
    }

    @Override
    public void update()
    {
        LaserBud f = (LaserBud) parent;

        // While the laser counts down, update returns early. The bot neither turns nor checks for
        // landing, so the state cannot end before the laser is over.
        if (laserCount > 0)
        {
            if (f.iced)
            {
                laserCount -= BadGuy.ICED_RESIS;
            }
            else
            {
                laserCount--;
            }

            f.laserCount = laserCount;
            return;
        }

        // The shoot flag is held only for the frame the laser is fired, and is cleared on every
        // later update that gets past the countdown.
        f.shootLaser = false;

        // The bot faces right only when the target's centre is more than 16 px to its right.
        if (f.target.getCenterX() > f.getCenterX() + 16)
        {
            f.xFlip = false;
        }
        else
        {
            f.xFlip = true;
        }

        if (!shotLaser)
        {
            // These are muzzle offsets from f.x and f.y. Facing right uses x + 13, and facing left
            // uses x + 18 - 4, which is x + 14.
            int xx = 13;
            int yy = 12;
            int xx2 = 0;
            if (f.xFlip)
            {
                xx = 18;
                xx2 = -4;
            }

            // The arguments are (dx, dy), muzzle minus target, so the angle is measured from the
            // vertical axis. A target 50 px left of and 50 px below the muzzle gives atan2(50,
            // -50) = 135.
            double angR = Math.atan2((f.x + xx + xx2) - f.target.getCenterX(),
                    (f.y + yy) - (f.target.getCenterY()));

            // The cast truncates, so only whole angles 134 to 136 or -136 to -134 pass the window
            // below.
            int angle = (int) Math.toDegrees(angR);

            int angleRange = 2;

            // fire only when the target lies on one of the diagonals
            if ((angle > 135 - angleRange && angle < 135 + angleRange)
                    || (angle > -135 - angleRange && angle < -135 + angleRange))
            {
                // The beam is not fired at the measured angle. It is fixed at 315 when facing
                // right and 225 when facing left.
                angle = 315;
                if (f.xFlip)
                {
                    angle = 225;
                }
                angR = Math.toRadians(angle);


                double xC = f.x + xx + xx2 + 3;
                double yC = f.y + yy + 4;

                // Traces a line of up to 240 from a point 3 px right of and 4 px below the muzzle,
                // and the returned hit point and amount become the laser's end point and length.
                LineCollPoint p = GamePanel.getCurrentMap().checkBoundForCollisionShootLine(xC, yC, angR, 240);

                f.laserAmount = p.amount;
                Vector2 vec = new Vector2(0, 0);
                vec.setX(p.x);
                vec.setY(p.y);
                f.laserAngle = angle;
                f.shootLaser = true;
                f.laserPoint = vec;
                // Starts the hold. Vertical speed is zeroed at the moment of firing.
                laserCount = laserLength;
                f.laserCount = laserCount;
                shotLaser = true;
                f.velY2 = 0;
                f.velY = 0;

                f.laserCharge = GamePanel.playSound("laserbudcharge", (float) f.getCenterX(), (float) f.getCenterY());
            }
        }

        if (f.hasLanded)
        {
            // Running only jumps again when jumpOkay is 0, so this reload value delays the next
            // jump.
            f.jumpOkay = f.jumpMax;
            transitionState = FSMStateFactory.FS_ENUM.LASER_BUD_RUN;
        }
    }

    public boolean equals(LaserBudJump other)
    {
        return (this == other);
    }
}
