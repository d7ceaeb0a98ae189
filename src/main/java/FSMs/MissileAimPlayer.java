/*
 * Steers a missile toward its target player in fixed steps. After each delay the missile's heading
 * is compared with the direction to the player, and the heading vector is turned by rotateAmount
 * one way or the other. Icing slows the delay and shrinks the turn.
 */
package FSMs;

import AI.FSMState;

import WelteVo.BadGuy;
import WelteVo.RobotWorld.Missile;

import Objects.Player;

public class MissileAimPlayer extends FSMState
{

    int delayMax = 7;
    /**
     * The delay is a float so iced frames can subtract a fraction. When not iced, it counts 7 down
     * to 0 and returns each time, so a turn happens on every 8th update.
     */
    float delay = delayMax;

    @Override
    public void setParent(Object parent)
    {
        this.parent = parent;
    }

    @Override
    public void enter()
    {
        Missile m = (Missile) parent;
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
            if (m.iced)
            {
                delay -= BadGuy.ICED_RESIS;
            }
            else
            {
                delay--;
            }
            return;
        }
        delay = delayMax;

        Player p = m.target;

        double angle = Math.toDegrees(Math.atan2((m.y + m.getImageHeight() / 2) - p.getCenterY(),
                (m.x + m.getImageWidth() / 2) - (p.getCenterX())));

        // Together, this line and the next give 180 plus the atan2 result. That is the direction
        // from the missile's centre to the player, in the range 0 to 360.
        angle = -angle;

        angle = 180 - angle;
        double missAngle = 180 + m.vector.getAngle();
        // difference between the missile heading and the direction to the player
        double sub = missAngle - angle;
        // Both angles are within one turn of each other, so a single correction brings the
        // difference back into 0 to 360.
        if (sub > 360)
        {
            sub -= 360;
        }
        else if (sub < 0)
        {
            sub += 360;
        }

        float icedAmount = 1;

        if (m.iced)
        {
            // While iced, the turn is rotateAmount times BadGuy.ICED_RESIS instead of the full
            // amount.
            icedAmount = BadGuy.ICED_RESIS;
        }

        if ((sub > 0 && sub < 90) || (sub < 180 && sub < 270))
        {
            m.vector.set(m.vector.getAngleFixed() - (m.rotateAmount * icedAmount), m.vector.normalize());
        }
        else
        {
            m.vector.set(m.vector.getAngleFixed() + (m.rotateAmount * icedAmount), m.vector.normalize());
        }
    }

    public boolean equals(MissileAimPlayer other)
    {
        return (this == other);
    }
}
