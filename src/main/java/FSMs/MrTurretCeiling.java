/*
 * Aims and fires a ceiling-mounted turret. Each player at or below about its own height and within
 * range pulls the turret's sprite one frame toward them, and after each step it pauses for
 * moveWait. When the frame already matches and the shot timer is 0, it fires a pulsar bullet.
 * Nothing happens while a script runs, and icing slows the pause. Enter divides both waits by
 * aggressiveness.
 */
package FSMs;

import AI.FSMState;

import WelteVo.BadGuy;
import WelteVo.RobotWorld.MrTurret;

import Game.GamePanel;

import Objects.Bullet;
import Objects.Player;

import Utilities.Dice;
import Utilities.Vector;

public class MrTurretCeiling extends FSMState
{

    float moveTimer = 0;
    int moveWait = 14;
    int shootTimer = 0;
    int shootWait = 100;
    /**
     * This limit is compared with the squared distance, so it is roughly 187 px. Its square root,
     * held in distSquared, is the last argument passed to addBullet.
     */
    int maxDistance = 35000;
    double distSquared = Math.sqrt(maxDistance);

    @Override
    public void setParent(Object parent)
    {
        this.parent = parent;
    }

    @Override
    public void enter()
    {
        MrTurret t = (MrTurret) parent;

        // Both waits are divided in place, so aggressiveness 2 turns them into 7 and 50, and a
        // second enter would divide them again.
        moveWait = (int) (moveWait / t.aggressiveness);
        shootWait = (int) (shootWait / t.aggressiveness);
    }

    @Override
    public void exit()
    {
    }

    @Override
    public void update()
    {
        MrTurret b = (MrTurret) parent;

        if (GamePanel.scriptRunning)
        {
            return;
        }

        if (moveTimer > 0)
        {
            if (b.iced)
            {
                moveTimer -= BadGuy.ICED_RESIS;
            }
            else
            {
                moveTimer -= 1;
            }
            return;
        }

        // Every player is handled in the same update. With two players in range, the timer counts
        // down twice and the sprite can step twice.
        for (Player p : GamePanel.players)
        {
            // Skips any player whose posY is more than 12 smaller than the turret's y.
            if (b.y - 12 > p.posY)
            {
                continue;
            }

            double distance = (p.posX - b.x) * (p.posX - b.x) + (p.posY - b.y) * (p.posY - b.y);

            if (distance > maxDistance)
            {
                continue;
            }

            // The shot timer only counts down on updates that reach a player in range after the
            // move pause is over.
            if (shootTimer > 0)
            {
                shootTimer--;
            }

            double angle = Math.toDegrees(Math.atan2((b.y + b.getImageHeight() / 2) - p.getCenterY(),
                    (b.x + b.getImageWidth() / 2) - (p.getCenterX())));


            // The absolute value folds the angle into 0 to 180. A player straight to the right
            // gives 180, and one straight to the left gives 0.
            angle = Math.abs(angle);

            // map the angle onto one of the turret's 17 animation frames
            int modAngle = (int) ((angle + 6) / 11.25);

            int anim = b.current.getAnimNum();

            if (modAngle >= 0 && modAngle <= 16)
            {
                // The sprite moves by one frame per step, and each step starts a move pause, so a
                // full sweep from 0 to 16 takes 16 pauses.
                if (modAngle < anim)
                {
                    b.current.setAnimNum(--anim);
                    moveTimer = moveWait;
                }
                else if (modAngle > anim)
                {
                    b.current.setAnimNum(++anim);
                    moveTimer = moveWait;
                }
                else if (modAngle == anim && shootTimer == 0)
                {
                    shootTimer = shootWait;

                    shoot(anim, (float) angle, b);
                }
            }
        }
    }

    public void shoot(int turretAngle, float angle, MrTurret b)
    {
        // Frames below 7 check a map point left of the turret, and frames above 9 check one to its
        // right. Frames 7 to 9 are not checked. If the point is blocked, the shot is dropped and
        // the timer is set back to 0 so it can try again on the next eligible update.
        if ((turretAngle < 7 && GamePanel.getCurrentMap().checkBoundForCollision((int) b.x - 2, (int) b.y + 15))
                || (turretAngle > 9 && GamePanel.getCurrentMap().checkBoundForCollision((int) b.x + 26, (int) b.y + 15)))
        {
            shootTimer = 0;
            return;
        }

        // The shot starts 12 px across and 11 px down from the turret's corner, then moves 10
        // units along the firing direction.
        Vector v = new Vector(b.x + 12, b.y + 11);

        v.add(angle - 180, 10);

        Vector vectorOut = new Vector();
        vectorOut.add(angle - 180, b.bulletSpeed);

        int[] sound = GamePanel.playSound("blueturretfire", (float) v.getX(), (float) v.getY());
        // The pitch is 1 minus (Dice.random() * 0.1 - 0.05), so a random value of 0.5 gives
        // exactly 1.
        GamePanel.joal.setPitch(sound, (float) (1 - (((Dice.random() * .1) - .05))));

        GamePanel.getCurrentMap().addBullet(true, (int) v.getX(), (int) v.getY(), vectorOut,
                b.getBulletMask(), 1, Bullet.BulletType.pulsar, distSquared);
    }
}
