/*
 * Lobs a missile at the x position targetX. For the first 90 updates the vector is left alone.
 * After that, each update sets the horizontal speed to one thirtieth of the remaining x distance,
 * and sets a vertical speed that starts near -4 and rises by 0.09 per update up to the missile's
 * maxSpeed.
 */
package FSMs;

import AI.FSMState;

import WelteVo.RobotWorld.Missile;

public class MissileLobTarget extends FSMState
{

    int xCount = 30;
    /**
     * Updates to wait before the lob steering starts, counted down once per update and then held
     * at 0.
     */
    int yCounter = 90;
    double dist;
    double y = -4;

    @Override
    public void setParent(Object parent)
    {
        this.parent = parent;
    }

    @Override
    public void enter()
    {
        Missile m = (Missile) parent;
        m.setMaxSpeed(4);
    }

    @Override
    public void exit()
    {
    }

    @Override
    public void update()
    {
        Missile m = (Missile) parent;

        if (yCounter > 0)
        {
            yCounter--;
        }

        dist = m.targetX - m.getCenterX();

        if (yCounter == 0)
        {
            // The first active update gives -3.91, and about 45 updates later the vertical speed
            // reaches 0. From there it keeps rising until it is capped at m.maxSpeed.
            y += 0.09;
            if (y > m.maxSpeed)
            {
                y = m.maxSpeed;
            }

            // The horizontal speed shrinks as the missile closes in: a distance of 300 gives 10
            // per update, and a distance of 30 gives 1.
            double x = dist / xCount;

            m.vector.setX(x);
            m.vector.setY(y);
        }
    }

    public boolean equals(MissileLobTarget other)
    {
        return (this == other);
    }
}
