/*
 * Counts a Fwomp down from a random wait and then asks the state machine to switch it to the jump
 * state. The wait is only set in enter, so enter has to run before update; until then tillMove is
 * 0 and the first update requests the jump at once.
 */
package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.BadGuy;
import WelteVo.RobotWorld.Fwomp;

import Utilities.Dice;

public class FwompIdle extends FSMState
{

    /**
     * Frames left before the jump. It is a float so that iced frames can take off a fraction.
     */
    float tillMove = 0;

    @Override
    public void setParent(Object parent)
    {
        this.parent = parent;
    }

    @Override
    public void enter()
    {
        Fwomp f = (Fwomp) parent;

        // The base wait is a roll plus 18, and unique Fwomps replace it with a roll plus 12. The
        // result is divided by aggressiveness and truncated, so a wait of 30 at aggressiveness 1.5
        // becomes 20.
        tillMove = Dice.roll(18) + 18;

        if (f.unique)
        {
            tillMove = Dice.roll(8) + 12;
        }

        tillMove = (int) (tillMove / f.aggressiveness);

    }

    @Override
    public void exit()
    {
    }

    @Override
    public void update()
    {
        Fwomp f = (Fwomp) parent;

        if (tillMove > 0)
        {
            if (f.iced)
            {
                // While iced, the wait drops by BadGuy.ICED_RESIS per frame instead of 1.
                tillMove -= BadGuy.ICED_RESIS;
            }
            else
            {
                tillMove--;
            }
        }
        else
        {
            // The jump is requested on the first update that finds the counter at zero or below,
            // which is one frame after the last decrement.
            transitionState = FSMStateFactory.FS_ENUM.FWOMP_JUMP;
        }
    }

    public boolean equals(FwompIdle other)
    {
        return (this == other);
    }
}
