/*
 * A floating enemy that drifts horizontally toward the closest player with gravity off. Its fire
 * timer counts down from 96, more slowly when iced; after that, once it is within 3px horizontally
 * of a player, it stops, switches gravity on, pauses its animation and becomes a bomb. When the
 * bomb lands, setHasLanded searches up to 12 steps for a solid point, dies, and places napalm
 * there. A bomb that goes off screen dies silently unless it is already dead or standing on the
 * floor.
 */
package WelteVo.RobotWorld;

import AI.FSM;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.BadGuyCollPhys;

import Game.GameMode;
import Game.GamePanel;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Player;

import Utilities.Bounds;
import Utilities.Vector;
import Utilities.VectorS;

import java.util.HashMap;

public class RoboRadish extends BadGuy {

    public Map map;
    BadGuyCollPhys phys;
    private static VectorS vec;
    private static VectorS vecSpeed;
    private static Vector v;
    int fireTimeMax = 96;
    /**
     * A float, so iced updates can subtract the fractional ICED_RESIS instead of a full 1.
     */
    float fireTime = fireTimeMax;
    float bulletDamage;
    boolean isBomb = false;

    int fellOffScreen = 0;

    public RoboRadish(final Map map, final int xIn, final int yIn, final float healthIn, HashMap imagesMap) {
        this.map = map;
        x = xIn;
        y = yIn;
        health = healthIn;

        horCollX = 1;
        horCollY = 1;
        horCollW = 12;
        horCollH = 14;

        verCollX = 3;
        verCollY = 2;
        verCollW = 8;
        verCollH = 12;

        affectedByExternalForces = false;

        hasLanded = false;

        phys = new BadGuyCollPhys(this);
        // Gravity starts off, and the 2px fall-speed cap only matters once the radish turns into a
        // bomb.
        phys.setMaxFallSpeed(2);
        phys.hasGravity(false);
        phys.setSpeeds(0.01f, 0.01f, 0.9f, 0f);
        phys.setEasyControl(true);

        damColl[0] = new Bounds(2, 2, 9, 11);
        collidable = true;

        fsm = new FSM(this);
        aggressiveness = map.aggressiveness();
        hasRank = false;

        float scale = (float) UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore / 50;
        aggressiveness += aggressiveness * scale;
        resistance *= Math.pow(aggressiveness, 4);
        setRank();

        damage = GameMode.badGuyDamage("roboradish") * map.damageScale();
        bulletDamage = GameMode.badGuyDamage("roboradishbomb") * map.damageScale();
        current = new Animation(this, "roboradish", alt + "default", 8, imagesMap);

        createCollectable();

        damage += damage * scale;
        bulletDamage += bulletDamage * scale;
        health += health * scale;

        fellOffScreen = 480 * (getModuleY() + 1) + 30;
    }

    @Override
    public void setOffScreen() {
        if (isBomb) {
            if (isDead() || isOnFloorAsPlayer()) {

            } else {
                dieSilent();
                System.out.println("lol");
            }
        }
    }

    @Override
    public void updateMe() {

        // Stays 0 for a bomb, which does no tracking; isBomb already blocks a second drop.
        double dist = 0;
        current.update();
        if (!isBomb) {
            Player p = GamePanel.getClosestPlayer(x + 8, y + 8);
            dist = p.getCenterX() - (x + 8);
            // Moves left when the player's centre is left of the radish's centre, and right
            // otherwise, including when they are exactly aligned.
            if (dist < 0) {
                phys.moveLeft();
            } else {
                phys.moveRight();
            }
        }

        phys.update();

        // Example: with no ice, fireTime reaches 0 after 96 updates. After that it stays at or
        // below 0, and the alignment test repeats every update until it passes.
        if (fireTime > 0) {
            if (iced) {
                fireTime -= ICED_RESIS;
            } else {
                fireTime--;
            }
        } else {
            // drop as a bomb once roughly above the closest player
            if (!isBomb && Math.abs(dist) < 3) {
                fireTime = fireTimeMax;
                phys.stop();
                // Clears velX as well as stopping phys, so the bomb falls straight down.
                velX = 0;
                phys.hasGravity(true);
                current.pause();
                //hack!! stops it from instantly exploding
                hasLanded = false;
                isBomb = true;
                GamePanel.stopSound("bombdrop");
                GamePanel.playSound("bombdrop", (float) getCenterX(), (float) getCenterY());
            }
        }
    }

    @Override
    public void setHasLanded() {
        if (isBomb) {
            VectorS vec = new VectorS();
            // Works out to -90 degrees; the probe starts 2px left of centre and 6px below it.
            double a = Math.toDegrees(Math.atan2(-1, 0));
            vec = new VectorS();
            vec.setVector(getCenterX()-2, getCenterY()+6);
            vec.setAngle(a);
            vec.setStep(1);
            int count = 0;
            do {
                count++;
                // Steps 1px at a time for at most 12 steps, stopping at the first point that hits
                // the map or a bad guy.
                vec.step();
            } while (count < 12 && !GamePanel.getCurrentMap().checkBoundForCollisionPlusBadGuy((int) vec.getX(), (int) vec.getY(), false));
            die();
            // Napalm is placed at the last probed point, even if no collision was found within 12
            // steps.
            GamePanel.getCurrentMap().addNapalm(vec.getX(), vec.getY());
        }
    }
}
