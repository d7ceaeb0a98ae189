/*
 * Performs a single hop. Enter sets the jump animation and speeds, chooses a direction toward the
 * nearest player and launches the jump, while update does nothing, so leaving this state is left
 * to other code. If the Fwomp is not on the ground, enter asks to go back to idle and skips the
 * whole setup. Exit clears the sprite offsets that enter set.
 */
package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.Fwomp;

import Game.GamePanel;

import Utilities.Dice;

public class FwompJump extends FSMState
{

    /**
     * Horizontal speed. It is a field and enter changes it in place, so its value carries into the
     * next time enter runs on the same instance.
     */
    float vel = 1.6f;
    float velY;

    @Override
    public void setParent(Object parent)
    {
        this.parent = parent;
    }

    @Override
    public void enter()
    {
        Fwomp f = (Fwomp) parent;


        // A jump may only start from the ground, and the early return leaves speeds, animation and
        // sound untouched.
        if (!f.hasLanded)
        {
            transitionState = FSMStateFactory.FS_ENUM.FWOMP_IDLE;
            return;
        }

        velY = -4.1f;

        if (f.unique)
        {
            // Unique Fwomps get one more unit of upward speed, -5.1 instead of -4.1.
            velY -= 1;
        }

        // Adds Dice.random() * 0.8 - 0.4 to the speed, so a random value of 0.5 leaves it at 1.6.
        // The result is then scaled by movementAggro.
        vel = (float) (vel + (Dice.random() * 0.8 - .4));

        vel *= f.movementAggro;

        f.current.setAnimation("jump");

        // This second call overrides the plain "jump" animation set just above.
        if (f.unique)
        {
            f.current.setAnimation("alt1jump");
        }

        f.current.setLoopable(true);
        f.current.setSpeed(7);
        // These offsets are reset to 0 in exit.
        f.current.setOffsetX(-1);
        f.current.setOffsetY(-1);

        f.phys.setSpeeds(vel, .01f, vel, velY);

        GamePanel.playSound("fwompjump", (float) f.x + f.horCollW / 2, (float) f.y + f.verCollW / 2);
        // The Fwomp moves right only when the nearest player's centre is more than 6 px right of
        // f.x. Otherwise it flips to face left, and this code never sets xFlip back to false.
        if (GamePanel.getClosestPlayer(f.getCenterX(), f.getCenterY()).getCenterX() > f.x + 6)
        {
            f.phys.moveRight();
        }
        else
        {
            f.xFlip = true;
            f.phys.moveLeft();
        }

        // The jump is issued after the horizontal direction has been chosen.
        f.phys.jump();
    }

    @Override
    public void exit()
    {
        Fwomp f = (Fwomp) parent;

        f.current.setOffsetX(0);
        f.current.setOffsetY(0);
    }

    @Override
    public void update()
    {
    }

    public boolean equals(FwompJump other)
    {
        return (this == other);
    }
}
