/*
 * Breakable scenery such as barrels, terminals and monitors. It can be shot, but bullets pass
 * through it, the player does not collide with it and it gives no score. The type number picks its
 * animation and hit box. Its health then grows with the treasure score of its maze module. When
 * destroyed it stays active and switches to a destroyed version of its animation.
 */
package WelteVo.RobotWorld;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Game.GamePanel;

import Maps.Map;
import Maps.UniverseCreator;

import Utilities.Bounds;
import Utilities.Dice;

public class Clutter extends BadGuy {
	Map map;
	
	public Clutter(Map m, double x, double y, float health, int type) 
	{
		map = m;
		this.x = x;
		this.y = y;
		this.health = health;
		shootable = true;
		stopsBullet = false;			// bullets pass through
		affectedByExternalForces = false;
		alwaysUpdate = true;
		
		expOffY = 4;
		setType(type);
		addScore = false;
		collidable = false;// player cannot run into this
        
		// A roll of 3 or less becomes the charge it drops; higher rolls leave dropCharge as it
		// was.
		int i = Dice.roll(6);
        if (i <= 3) {
            dropCharge = i;
        }
        
        // Scaling runs after setType, so the fixed monitor health is scaled too: 6 at treasure
        // score 25 becomes 9.
        float  scale = (UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore/50f);
        this.health += (this.health * scale);
	}
	
	@Override
	public void updateMe() {
		current.update();
	}
	
	private void setType(int type) {
		// Type values outside 1 to 8 match no case and set neither the animation nor the hit box.
		switch(type) {
		case 1:
			current = new Animation(this, "clutter", "barrel1", -1, GamePanel.objectAnimMap);
			damColl[0] = new Bounds(2, 4, 11, 12);
			break;
		case 2:
			current = new Animation(this, "clutter", "barrel2", -1, GamePanel.objectAnimMap);
			damColl[0] = new Bounds(1, 4, 13, 12);
			break;
		case 3:
			current = new Animation(this, "clutter", "barrel3", -1, GamePanel.objectAnimMap);
			damColl[0] = new Bounds(1, 1, 13, 15);
			break;
		case 4:
			current = new Animation(this, "clutter", "tablet", -1, GamePanel.objectAnimMap);
			damColl[0] = new Bounds(2, 2, 10, 14);
			break;
		case 5:
			current = new Animation(this, "clutter", "terminal", 42, GamePanel.objectAnimMap);
			current.setAnimNum(Dice.roll(3) - 1);// random starting frame
			damColl[0] = new Bounds(0, -1, 15, 17);
			// Terminals move their explosion point down to match their image, which is drawn 8
			// pixels higher.
			expOffY += 2;
			current.setOffsetY(-8);
			break;
		case 6:
			current = new Animation(this, "clutter", "terminal2", 12, GamePanel.objectAnimMap);
			damColl[0] = new Bounds(1, 2, 8, 12);
			expOffX -= 3;
			expOffY += 2;
			current.setOffsetY(-8);
			break;
		case 7:
			current = new Animation(this, "clutter", "monitor1", -1, GamePanel.objectAnimMap);
			damColl[0] = new Bounds(0, 0, 20, 23);
			expOffY -= 4;
			// Monitors replace the health passed to the constructor with a fixed value.
			health = 6;
			break;
		case 8:
			current = new Animation(this, "clutter", "monitor2", -1, GamePanel.objectAnimMap);
			damColl[0] = new Bounds(11, 0, 20, 23);
			expOffY -= 4;
			health = 6;
			break;
		}
	}
	
	@Override
	public void dieMe() {
		// The wreck is forced active and dead, and the animation name gains "Dest", so "barrel1"
		// becomes "barrel1Dest".
		active = true;// if has to die, must be active
		dead = true;
		current.setAnimation(current.getAnimation() + "Dest");
	}
}
