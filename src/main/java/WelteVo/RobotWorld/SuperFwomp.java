/*
 * A heavy jumping enemy that lands with a sound and a screen shake. In its unique form it also
 * keeps up to three smaller Fwomp enemies alive around it. The constructor scales aggressiveness,
 * damage and health by the treasure score of its maze cell. Each update runs the FSM, then the
 * collision physics, then the animation, and adds gravity by hand while airborne. Landing,
 * reported through setHasLanded, resets the animation, may spawn one replacement Fwomp, stops all
 * motion and returns the FSM to idle.
 */
package WelteVo.RobotWorld;

import AI.FSM;
import AI.FSMStateFactory;

import WelteVo.BadGuy;
import WelteVo.MapPopulator;

import Behaviors.Animation;
import Behaviors.BadGuyCollPhys;

import Events.GPScreenShake;

import Game.GameMode;
import Game.GamePanel;

import Maps.Map;
import Maps.UniverseCreator;

import Utilities.Bounds;

import java.util.HashMap;

public class SuperFwomp extends BadGuy {

    /**
     * Slots for spawned Fwomps: the first update fills slots 0 and 1, and each landing refills the
     * first slot that is empty or holds a dead Fwomp.
     */
    public Fwomp[] minis = new Fwomp[3];
    /**
     * Set at the end of every update, so it is first seen true during the second update.
     */
    boolean updatedTwice = false;
    public Map map;
    public BadGuyCollPhys phys;
    boolean spawnOnce = false;
    /**
     * Landing respawn budget for the unique form; the constructor replaces it with round(18 *
     * aggressiveness), e.g. 27 when aggressiveness is 1.5.
     */
    private int fwompSpawnsLeft = 18;

    public SuperFwomp(Map map, int xIn, int yIn, float healthIn, HashMap imagesMap, boolean uniqueIn) {
        this.map = map;
        x = xIn;
        y = yIn;
        dropHeart = true;
        hasRank = true;
        horCollX = 0;
        horCollY = 4;
        horCollW = 28;
        horCollH = 11;

        verCollX = 4;
        verCollY = 1;
        verCollW = 19;
        verCollH = 21;

        damColl[0] = new Bounds(2, -1, 24, 22);
        explosionType = 'b';

        phys = new BadGuyCollPhys(this);
        phys.setMaxFallSpeed(5);
        phys.setEasyControl(true);
        phys.setStopOnWallCollide(false);
        fsm = new FSM(this);
        fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.SUPER_FWOMP_IDLE));
        damage = GameMode.badGuyDamage("superfwomp") * map.damageScale();
        aggressiveness = map.aggressiveness();
        health = healthIn;
        healthStart = healthIn;
        mass = 3.5f;

        unique = uniqueIn;
        // Treasure score divided by 50 is the extra fraction applied below: a score of 25 gives
        // 0.5, so aggressiveness, damage and health each grow by half.
        float scale = UniverseCreator.mazes.get(map.levelNumber)[this.getModuleX()][this.getModuleY()].treasureScore / 50f;
        aggressiveness += (aggressiveness * scale);
        // Resistance grows with the fourth power of the already scaled aggressiveness, so an
        // aggressiveness of 1.5 multiplies it by about 5.06.
        resistance *= Math.pow(aggressiveness, 4);
        setRank();
        current = new Animation(this, "superfwomp", alt + "default", -1, imagesMap);
        // The unique form overrides the damage, animation and health just set, and turns on the
        // one-time spawn of two Fwomps.
        if (unique) {
            damage = GameMode.badGuyDamage("superfwompunique") * map.damageScale();
            current = new Animation(this, "superfwomp", "alt1default", -1, imagesMap);
            health = GameMode.badGuyHealth("superfwompunique") * MapPopulator.healthMult;
            spawnOnce = true;
            fwompSpawnsLeft = (int) Math.round(fwompSpawnsLeft * aggressiveness);
        }
        this.createCollectable();
        damage += (damage * scale);
        // Scaling comes after the unique override, so both forms get the treasure bonus, and
        // healthStart matches the scaled health.
        healthStart = health += (health * scale);
    }

    @Override
    public void updateMe() {
        // Runs on the first update only, placing Fwomps at x + 17 and x + 1 in slots 0 and 1; slot
        // 2 stays empty until a landing fills it.
        if (spawnOnce) {
            Fwomp fm = new Fwomp(map, (int) x + 17, (int) y + 15, GameMode.badGuyHealth("fwompunique") * MapPopulator.healthMult, GamePanel.objectAnimMap, true);
            fm.fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.FWOMP_IDLE));
            minis[0] = fm;
            MapPopulator.addThis(fm);
            Fwomp fm2 = new Fwomp(map, (int) x + 1, (int) y + 15, GameMode.badGuyHealth("fwompunique") * MapPopulator.healthMult, GamePanel.objectAnimMap, true);
            fm2.fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.FWOMP_IDLE));
            minis[1] = fm2;
            MapPopulator.addThis(fm2);
            spawnOnce = false;
        }
        // updatedTwice is still false during the first update, so a unique SuperFwomp switches to
        // alwaysUpdate only from its second update on.
        if (unique && updatedTwice) {
            alwaysUpdate = true;
        }
        // While velY is above -1 and the enemy has not landed, gravity is added to velY here by
        // hand, and the jump animation is shifted 2 pixels left.
        if (velY > -1 && !hasLanded) {
            current.setAnimation("jump");
            current.setOffsetX(-2f);
            if (unique) {
                current.setAnimation("alt1jump");
            }
            velY += GamePanel.Gravity;
        }
        updatedTwice = true;
        fsm.update();
        phys.update();
        current.update();
    }

    @Override
    public void setIsBlocked() {
        // Flips the physics direction and reverses velX at half speed, so a velX of 4 becomes -2.
        if (phys.isMovingLeft()) {
            phys.moveRight();
        } else if (phys.isMovingRight()) {
            phys.moveLeft();
        }
        velX = -velX / 2;
    }

    @Override
    public void takeHitMe() {
        phys.stop();
    }

    @Override
    public void setHasLanded() {
        current.setAnimation(alt + "default");
        current.setOffsetX(0f);
        if (unique) {
            current.setAnimation("alt1default");
        }
        // The break limits this to one Fwomp per landing. It appears at x + 14 when moving right,
        // otherwise at x, and each spawn uses up one of fwompSpawnsLeft.
        if (unique && fwompSpawnsLeft > 0) {
            for (int i = 0; i < minis.length; i++) {
                if (minis[i] == null || minis[i].isDead()) {
                    Fwomp fm;
                    if (velX > 0) {
                        fm = new Fwomp(map, (int) x + 14, (int) y + 9, GameMode.badGuyHealth("fwompunique") * MapPopulator.healthMult, GamePanel.objectAnimMap, true);
                        MapPopulator.addThis(fm);
                        fwompSpawnsLeft--;
                    } else {
                        fm = new Fwomp(map, (int) x, (int) y + 9, GameMode.badGuyHealth("fwompunique") * MapPopulator.healthMult, GamePanel.objectAnimMap, true);
                        MapPopulator.addThis(fm);
                        fwompSpawnsLeft--;
                    }
                    minis[i] = fm;
                    break;
                }
            }
        }
        GamePanel.playSound("superfwompland", (float) x + horCollW / 2, (float) y + verCollW / 2);
        GamePanel.eventList.addEvent(new GPScreenShake((int) x + horCollW / 2, GamePanel.eventList));
        // Motion is cleared and the FSM is reset to idle, so each jump ends with the enemy at
        // rest.
        phys.stop();
        velX = 0;
        fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.SUPER_FWOMP_IDLE));
    }

}
