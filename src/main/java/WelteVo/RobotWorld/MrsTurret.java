/*
 * A floor or ceiling turret that works like MrTurret but uses the mrsturret damage keys, FSM
 * states and images. The constructor fixes the turret in place with zero-size movement boxes and
 * scales its stats by the module's treasure score. The ceiling flag chooses its damage, behaviour
 * state, animation and explosion offset. Updates run the animation, and the FSM only when the
 * turret is not stunned; being hit stuns it.
 */
package WelteVo.RobotWorld;

import AI.FSM;
import AI.FSMStateFactory;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.StatusEffects.StunStatusEffect;

import Game.GameMode;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Player;

import Utilities.Bounds;

import java.util.HashMap;

public class MrsTurret extends BadGuy {

    public Map map;
    public float bulletSpeed = 0.8f;

    public MrsTurret(final Map map, final int xIn, final int yIn, final float healthIn, HashMap imagesMap, final boolean ceiling) {
        this.map = map;
        x = xIn;
        y = yIn;
        health = healthIn;

        horCollX = 0;
        horCollY = 0;
        horCollW = 0;
        horCollH = 0;

        affectedByExternalForces = false;
        verCollX = 0;
        verCollY = 0;
        verCollW = 0;
        verCollH = 0;
        // The damage box starts 8px down for floor mounts; the ceiling branch resets its offset to
        // 0.
        damColl[0] = new Bounds(6, 8, 11, 16);
        collidable = false;

        hasRank = true;
        fsm = new FSM(this);
        aggressiveness = map.aggressiveness();

        // Example: a treasureScore of 50 gives a scale of 1.0, so aggressiveness doubles before
        // setRank, while damage and health double after createCollectable.
        float scale = (float) UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore / 50;

        aggressiveness += aggressiveness * scale;
        resistance *= Math.pow(aggressiveness, 4);
        setRank();

        if (ceiling) {
            expOffY = -2;
            damage = GameMode.badGuyDamage("mrsturretceiling") * map.damageScale();
            fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.MRS_TURRET_CEILING));
            current = new Animation(this, "mrsturret", alt + "ceiling", -1, imagesMap);
            damColl[0].offY = 0;
        } else {
            expOffY = 5;
            damage = GameMode.badGuyDamage("mrsturretfloor") * map.damageScale();
            fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.MRS_TURRET_FLOOR));
            current = new Animation(this, "mrsturret", alt + "default", -1, imagesMap);
        }

        debrisOffX = 4;
        // Animation number 8 is set after either branch has created the animation.
        current.setAnimNum(8);

        createCollectable();

        damage += damage * scale;
        health += health * scale;
    }

    @Override
    public void updateMe() {
        current.update();

        if (!stunned) {
            // A stun stops the FSM from acting, but the animation still advances.
            fsm.update();
        }
    }

    @Override
    public void dieMe() {
    }

    @Override
    public void hitMe(Player p) {
        addStatusEffect(new StunStatusEffect());
    }
}
