/*
 * A stationary turret enemy mounted on the floor or the ceiling. The constructor clears its
 * movement collision boxes and scales aggressiveness, damage and health by the module's treasure
 * score. The mount side selects the damage key, the FSM state, the animation and the explosion
 * offset. Each update runs the animation and, unless the turret is stunned, the FSM; hitMe applies
 * a stun.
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

public class MrTurret extends BadGuy {

    public Map map;
    public float bulletSpeed = 0.8f;

    public MrTurret(final Map map, final int xIn, final int yIn, final float healthIn, HashMap imagesMap, final boolean ceiling) {
        this.map = map;
        x = xIn;
        y = yIn;
        health = healthIn;

        // Zero-size movement boxes, together with affectedByExternalForces off, keep the turret
        // fixed in place.
        horCollX = 0;
        horCollY = 0;
        horCollW = 0;
        horCollH = 0;

        affectedByExternalForces = false;
        verCollX = 0;
        verCollY = 0;
        verCollW = 0;
        verCollH = 0;

        damColl[0] = new Bounds(6, 8, 11, 16);
        collidable = false;

        fsm = new FSM(this);
        aggressiveness = map.aggressiveness();

        hasRank = true;

        // Aggressiveness is scaled here, before setRank, while damage and health are scaled only
        // at the end, after createCollectable has run.
        float scale = (float) UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore / 50;

        aggressiveness += aggressiveness * scale;
        resistance *= Math.pow(aggressiveness, 4);
        setRank();

        if (ceiling) {
            damage = GameMode.badGuyDamage("mrturretceiling") * map.damageScale();
            expOffY = -2;
            fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.MR_TURRET_CEILING));
            current = new Animation(this, "mrturret", alt + "ceiling", -1, imagesMap);
            // Ceiling turrets move the damage box to the top of the sprite, instead of 8px down.
            damColl[0].offY = 0;
        } else {
            damage = GameMode.badGuyDamage("mrturretfloor") * map.damageScale();
            expOffY = 5;
            fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.MR_TURRET_FLOOR));
            current = new Animation(this, "mrturret", alt + "default", -1, imagesMap);
        }

        debrisOffX = 4;
        // Both mount sides start on animation number 8.
        current.setAnimNum(8);

        createCollectable();

        damage += damage * scale;
        health += health * scale;
    }

    @Override
    public void updateMe() {
        current.update();

        // While stunned, only the FSM is paused; the animation keeps running.
        if (!stunned) {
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
