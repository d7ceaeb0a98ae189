/*
 * A hopping enemy run by a state machine and by bad-guy collision physics. Each update steps the
 * state machine, then the physics, then the animation, and flips the frame when it faces the other
 * way. The unique super version uses the alt1default animation, starts in the jump state, and
 * gives no score and no collectable. Landing stops the physics, resets the animation and puts the
 * state machine back to idle.
 */
package WelteVo.RobotWorld;

import AI.FSM;
import AI.FSMStateFactory;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.BadGuyCollPhys;

import Effects.FlipAnimHorizontally;

import Game.GameMode;

import Maps.Map;
import Maps.UniverseCreator;

import Utilities.Bounds;

import java.util.HashMap;

public class Fwomp extends BadGuy
{
	public Map map;
	public BadGuyCollPhys phys;
	
    public Fwomp(Map map, int xIn, int yIn, float healthIn, HashMap imagesMap, boolean uniqueIn)
    {
		this.map = map;
        x = xIn;
        y = yIn;
        health = healthIn;
        hasRank = true;
        horCollX = 0;
        horCollY = 2;
        horCollW = 13;
        horCollH = 8;
        damage = GameMode.badGuyDamage("fwomp") * map.damageScale();
        aggressiveness = map.aggressiveness();
        health = healthIn;
        mass = 2f;
        verCollX = 3;
        verCollY = -2;
        verCollW = 7;
        verCollH = 14;
        damColl[0] = new Bounds(2, -1, 9, 14);
        phys = new BadGuyCollPhys(this);
        phys.setMaxFallSpeed(4);
        phys.setEasyControl(true);
        fsm = new FSM(this);
        fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.FWOMP_IDLE));
        unique = uniqueIn;
		// The rank is set before the animation is made, since that animation's name starts with
		// alt.
		setRank();
        current = new Animation(this, "fwomp", alt + "default", -1, imagesMap);
        if (unique)
        {
            current.setAnimation("alt1default"); //superfwomp
            addScore = false;
            fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.FWOMP_JUMP));
        }
        if (!unique) {
        	this.createCollectable();
        }
     	// Bonus fraction from the module's treasure score: 50 doubles damage, aggressiveness and
     	// health.
     	float scale = (UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore/50f);
        damage += (damage * scale);
        aggressiveness += (aggressiveness * scale);
        health += (health * scale);
        // Resistance grows with the fourth power of the already-scaled aggressiveness.
        resistance *= Math.pow(aggressiveness, 4);
    }
    
    @Override
	public void updateMe()
	{       
    	fsm.update();
        phys.update(); //in BadGuyCollPhys update
        current.update();
        if (xFlip)
        {
            frame = FlipAnimHorizontally.flipMe(frame);
        }
        
        // Walls stop it only while velY is -1 or more; below that, a wall does not halt it.
        if (velY >= -1) {
        	phys.setStopOnWallCollide(true);
        }
        else {
        	phys.setStopOnWallCollide(false);
        }
	}
    
    @Override
    public void takeHitMe() {
    	// Any hit cancels its current motion.
    	phys.stop();
    }
    
    @Override
    public void setIsBlocked() {
    }
    
    @Override
    public void setHasLanded()
    {
    	phys.stop();
        current.setAnimation(alt + "default");
        if (unique) {
        	current.setAnimation("alt1default");
        }
        // Restarts the idle frame from the start as a still, non-looping image, using the same -1
        // speed the constructor gives the default animation.
        current.setAnimNum(0);
		current.setLoopable(false);
		current.setSpeed(-1);
		fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.FWOMP_IDLE));
		// Horizontal speed is cleared after the idle state is set, so the enemy does not slide
		// after landing.
		velX = 0;  
    }
}
