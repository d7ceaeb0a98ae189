/*
 * Runs a missile's first stretch of flight. Every update grows its vector by adder and counts down
 * the missile's tillRotate. Once tillRotate reaches 0, it chooses a guidance state from the
 * missile's flags: player aim first, then lob, then fixed-point aim. The countdown lives on the
 * missile, so what is left of it carries over.
 */
package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.Missile;

public class MissileStraight extends FSMState
{

    double adder = 0.1;

    @Override
    public void setParent(Object parent)
    {
        this.parent = parent;
    }

    @Override
    public void enter()
    {
    }

    @Override
    public void exit()
    {
    }

    @Override
    public void update()
    {
        Missile m = (Missile) parent;

        // The increase also happens on the update that requests the switch, and on any later
        // update before the switch takes effect.
        m.vector.increase(adder);

        if (m.tillRotate > 0)
        {
            m.tillRotate--;
        }
        else
        {
            // targetPlayer wins over lobTarget if both are set.
            if (m.targetPlayer)
            {
                transitionState = FSMStateFactory.FS_ENUM.MISSILE_AIM_PLAYER;
            }
            else if (m.lobTarget)
            {
                transitionState = FSMStateFactory.FS_ENUM.MISSILE_LOB_TARGET;
            }
            else
            {
                transitionState = FSMStateFactory.FS_ENUM.MISSILE_AIM_TARGET;
            }
        }
    }

    public boolean equals(MissileStraight other)
    {
        return (this == other);
    }
}
