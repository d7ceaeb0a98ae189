/*
 * Steers a missile toward the fixed point (targetX, targetY) in the same way it is steered toward
 * a player, turning the heading every 8th update. It also narrows the step as the missile lines
 * up. Whenever the heading is within rotateAmount degrees of the aim, rotateAmount on the missile
 * drops by 2, to no less than 2. Icing does not affect this state.
 */
package FSMs;

import AI.FSMState;

import WelteVo.RobotWorld.Missile;

public class MissileAimTarget extends FSMState
{

    int delayMax = 7;
    /**
     * An int delay with no icing check, so a turn happens on every 8th update: seven updates count
     * it down to 0, and the eighth turns and resets it.
     */
    int delay = delayMax;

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

        if (delay > 0)
        {
            delay--;
            return;
        }
        delay = delayMax;

        double angle = Math.toDegrees(Math.atan2((m.y + m.getImageHeight() / 2) - m.targetY,
                (m.x + m.getImageWidth() / 2) - (m.targetX)));

        // As when aiming at a player, the next line leaves 180 plus the atan2 result, the
        // direction from the missile's centre to the target.
        angle = -angle;

        angle = 180 - angle;
        double missAngle = 180 + m.vector.getAngle();
        // difference between the missile heading and the direction to the target
        double sub = missAngle - angle;
        if (sub > 360)
        {
            sub -= 360;
        }
        if (sub < 0)
        {
            sub += 360;
        }

        if ((sub > 0 && sub < 90) || (sub < 180 && sub < 270))
        {
            // With rotateAmount 10 and a difference of 6, the step drops to 8 and this turn uses
            // 8. Repeated near-misses walk it down to 2. Because the value lives on the missile,
            // it is not restored afterwards.
            if (sub < m.rotateAmount || sub > 360 - m.rotateAmount)
            {
                m.rotateAmount -= 2;
                if (m.rotateAmount < 2)
                {
                    m.rotateAmount = 2;
                }
            }

            m.vector.set(m.vector.getAngleFixed() - m.rotateAmount, m.vector.normalize());
        }
        else
        {
            if (sub < m.rotateAmount || sub > 360 - m.rotateAmount)
            {
                m.rotateAmount -= 2;
                if (m.rotateAmount < 2)
                {
                    m.rotateAmount = 2;
                }
            }
            System.out.println(sub);
            m.vector.set(m.vector.getAngleFixed() + m.rotateAmount, m.vector.normalize());
        }
    }

    public boolean equals(MissileAimTarget other)
    {
        return (this == other);
    }
}
