/*
 * Launches the parent SuperFwomp toward the closest player once, when the state is entered, using
 * the parent's physics object. update does nothing, so the whole jump is set up in enter.
 */
package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.SuperFwomp;

import Game.GamePanel;

public class SuperFwompJump extends FSMState
{
	int maxCheck=10;
	float vel=1.4f;
	float velY;
	
	public SuperFwompJump()
	{
	}
	
	public void setParent(Object _parent)
	{
		//sets up references to parent base class
		parent=_parent;
	}
	
	public void enter()
	{
		SuperFwomp f=((SuperFwomp)parent);
		
		// A SuperFwomp that is still in the air cannot start another jump, so the state only asks
		// to go back to idle and leaves the physics untouched.
		if (f.hasLanded==false)
		{
			transitionState=FSMStateFactory.FS_ENUM.SUPER_FWOMP_IDLE;
			return;
		}
				
		velY=-6;
		if (f.unique==true)
		{
			velY+=.5f;
			vel=2f;
		}
		
		vel*=f.movementAggro;
		
		//set physics acceleration and max speed
		f.phys.setSpeeds(vel, .02f, vel, velY);
		
		GamePanel.playSound("superfwompjump", (float) f.x+(f.horCollW/2), (float) f.y+(f.verCollW/2));
		
		//move toward closest player
		if (GamePanel.getClosestPlayer(f.getCenterX(), f.getCenterY()).getCenterX()>(f.x+13))
		{
			f.phys.moveRight();
		}
		else
		{
			f.phys.moveLeft();
		}
		
		f.phys.jump();
	}
	
	public void exit()
	{
		
	}
	
	public void update()
	{
	}
	
	public boolean equals(SuperFwompJump b)
	{
		if (this==b)
		{
			return true;
		}
		else
		{
			return false;
		}		
	}
}
