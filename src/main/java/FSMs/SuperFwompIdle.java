package FSMs;

import AI.FSMState;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.SuperFwomp;

import Utilities.Dice;

public class SuperFwompIdle extends FSMState
{
	float tillMove = 0;

	public SuperFwompIdle()
	{
	}
	
	public void setParent(Object _parent)
	{
		//sets up references to parent base class
		parent=_parent;
	}
	
	public void enter()
	{
		//reset timer until the next jump
		tillMove=Dice.roll(40)+60;
		// Unique ones get a shorter base wait. movementAggro then divides either wait, so a value
		// of 2 halves it.
		if (((SuperFwomp)parent).unique==true)
		{
			tillMove=Dice.roll(10)+15;
		}
		tillMove/=((SuperFwomp)parent).movementAggro;
	}
	
	public void exit()
	{
		
	}
	
	public void update()
	{
		SuperFwomp f=((SuperFwomp)parent);

		//count down while waiting, slower when iced
		if (tillMove>0)
		{
			if (f.iced==true)
			{
				// Iced steps are ICED_RESIS, so the count can drop below zero. The jump fires on
				// the frame after it reaches zero or less.
				tillMove-=f.ICED_RESIS;
			}
			else
			{
				tillMove--;
			}
		}
		else
		{
			transitionState=FSMStateFactory.FS_ENUM.SUPER_FWOMP_JUMP;
		}
	}
	
	public boolean equals(SuperFwompIdle b)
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
