/*
 * Drives a LaserBud on the ground. Enter locks the nearest player in as the target and scales the
 * speed. Each update takes the first matching action in order. It jumps when the target is 75 to
 * 115 px away horizontally and there is headroom, or obeys a forced moveRight or moveLeft flag.
 * Otherwise it backs away from a target within 90 px, or closes on one farther than 112 px (118 px
 * without headroom). Speed is only set while landed, and in the gaps between these bands velX
 * keeps its old value.
 */
package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.LaserBud;

import Game.GamePanel;

public class LaserBudRunning extends FSMState
{

    int maxCheck = 10;
    /**
     * Enter multiplies this field by movementAggro in place, so the change carries into later
     * entries on the same instance.
     */
    float vel = 1.55f;

    @Override
    public void setParent(Object parent)
    {
        this.parent = parent;
    }

    @Override
    public void enter()
    {
        LaserBud f = (LaserBud) parent;

        f.affectedByExternalForces = true;
        f.target = GamePanel.getClosestPlayer(f.getCenterX(), f.getCenterY());
        // A jump requires at least one move since entering, so the bot always steps before it
        // jumps again.
        f.hasMoved = false;
        vel *= f.movementAggro;
    }

    @Override
    public void exit()
    {
    }

    @Override
    public void update()
    {
        LaserBud f = (LaserBud) parent;

        // A positive value means the target is to the right.
        double xDist = f.target.getCenterX() - f.getCenterX();

        boolean canJump = true;
        int jhc = 42;


        // Headroom is blocked when a box of the body's collision width, reaching 42 px up from
        // f.y, hits the map.
        if (GamePanel.getCurrentMap().checkCollForBadGuy(f.verCollX + (int) f.x, (int) f.y - jhc, f.verCollW, jhc, false))
        {
            canJump = false;
        }


        // The jump fires only when the target is 75 to 115 px to the left, and the bot faces it
        // before switching. The jump state then works out its own facing from the target.
        if (f.hasMoved && canJump && f.jumpOkay == 0
                && f.hasLanded && xDist < -75 && xDist > -115)
        {
            transitionState = FSMStateFactory.FS_ENUM.LASER_BUD_JUMP;
            f.xFlip = true;
        }
        else if (f.hasMoved && canJump && f.jumpOkay == 0
                && f.hasLanded && xDist > 75 && xDist < 115)
        {
            transitionState = FSMStateFactory.FS_ENUM.LASER_BUD_JUMP;
            f.xFlip = false;
        }
        else if (f.moveRight)
        {
            if (f.hasLanded)
            {
                f.velX = vel;
                f.xFlip = false;
                f.hasMoved = true;
            }
        }
        else if (f.moveLeft)
        {
            if (f.hasLanded)
            {
                f.velX = -vel;
                f.xFlip = true;
                f.hasMoved = true;
            }
        }
        else if ((f.runAway && xDist < 0) || (xDist > -90 && xDist < 0))//MOVE RIGHT
        {
            if (f.hasLanded)
            {
                f.velX = vel;
                f.xFlip = false;
                f.hasMoved = true;
            }
        }
        else if ((f.runAway && xDist > 0) || (xDist < 90 && xDist > 0))//MOVE LEFT
        {
            if (f.hasLanded)
            {
                f.velX = -vel;
                f.xFlip = true;
                f.hasMoved = true;
            }
        }
        else if ((canJump && xDist > 112) || (!canJump && xDist > 118))
        {
            if (f.hasLanded)
            {
                f.velX = vel;
                f.xFlip = false;
                f.hasMoved = true;
            }
        }
        else if ((canJump && xDist < -112) || (!canJump && xDist < -118))
        {
            if (f.hasLanded)
            {
                f.velX = -vel;
                f.xFlip = true;
                f.hasMoved = true;
            }
        }
    }

    public boolean equals(LaserBudRunning other)
    {
        return (this == other);
    }
}
