/*
 * A decorative enemy drawn at a fixed spot that only plays its boombox animation, with a zero-size
 * damage box so collision checks never hit it.
 */
package WelteVo.RobotWorld;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Game.GamePanel;

import Utilities.Bounds;

public class BoomBox extends BadGuy
{
	public BoomBox()
	{
		current = new Animation(this, "fakeboss", "boombox", 15, GamePanel.objectAnimMap);
        x = 290;
        y = 212;
        
        alwaysUpdate = true;
    	current.setOffsetX(-8);

        expOffX = 20;		
		
    	current.setOffsetY(-12);
    	damColl[0] = new Bounds(0, 0, 0, 0);//ignore collision checking, it's a fake
	}
	
	/**
	 * Replaces the whole update, so no physics or AI runs and only the frame advances.
	 */
	@Override
	public void update()
	{
        current.update();
	}
}
