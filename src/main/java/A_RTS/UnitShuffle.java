/*
 * Moves a unit back and forth around the x position it held on entering the state. It picks a
 * random direction unless the unit has strayed more than shuffle_range from that anchor, or the
 * next pixel sideways is blocked. update counts down tillStart and starts one move when it reaches
 * zero. On later ticks it stops the unit, counts down shufflesBeforeWait and calls waitTime.
 */
package A_RTS;

import AI.FSMState;

import Game.GamePanel;

import Utilities.Dice;

public class UnitShuffle extends FSMState
{
	int maxCheck=7;
	boolean fall=false;
	int startX;
	public void setParent(Object parentIn) 
	{
		parent=parentIn;
		GeneralUnit ge=(GeneralUnit)parent;
				
		ge.phys.setSpeeds(getINIFloat("shuffle_move_accel ", 2.5f), getINIFloat("shuffle_move_decel ", 0.12f), getINIFloat("shuffle_move_speed_max ", 2.15f), 0.0f);
	}
	
	public void enter()
	{
		GeneralUnit ge=(GeneralUnit)parent;
		// The anchor for the shuffle_range check in startMotion is set here, not in setParent.
		startX=(int)ge.x;

		ge.phys.setSpeeds(getINIFloat("shuffle_move_accel ", 2.5f), getINIFloat("shuffle_move_decel ", 0.12f), getINIFloat("shuffle_move_speed_max ", 2.15f), 0.0f);


	}
	public void exit(){}
	
	
	public void startMotion(int forcedMove)
	{
		GeneralUnit parent1=(GeneralUnit)parent;
		
		int move=Dice.roll(2);
		
		if(forcedMove!=0)
		{
			move=forcedMove;
		}
		
		// This is positive when the unit is left of its anchor: with range 120, startX 500 and x
		// 370, xDist is 130, so move 2 (right) pulls it back.
		double xDist=startX-parent1.x;
		
		if(xDist>getINIInt("shuffle_range ", 120))
		{
			move=2;
		}
		else if(xDist<-getINIInt("shuffle_range ", 120))
		{
			move=1;
		}
		else
		{
			move=Dice.roll(2);
		}
		
		//Check for collisions
		if(move==1 && GamePanel.getCurrentMap().checkCollForBadGuyExtra(parent1.horCollX + (int) parent1.x - 1, parent1.horCollY + (int) parent1.y, parent1.horCollW, parent1.horCollH, false) == true)
		{
			// A probe one pixel left of the collision box hit something, so the unit turns right;
			// the right side is not probed again.
			move=2;
		}
		else if(move==2 && GamePanel.getCurrentMap().checkCollForBadGuyExtra(parent1.horCollX + (int) parent1.x + 1, parent1.horCollY + (int) parent1.y, parent1.horCollW, parent1.horCollH, false) == true)
		{
			move=1;
		}
		

		if(move==1)
		{
			parent1.phys.moveLeft();
			parent1.xFlip=false;
			
		}
		else
		{
			parent1.phys.moveRight();
			parent1.xFlip=true;

		}
	}
	public void update()
	{
		GeneralUnit ge=(GeneralUnit)parent;
		
		if(ge.tillStart>0)
		{
			ge.tillStart--;
		}
		else if(ge.tillStart==0)
		{	
			//Start moving once the start delay has run out
			ge.tillStart--;		
			startMotion(0);
		}
		else
		{
			ge.phys.stop();
			//Count down the shuffles before going back to spawn
			if(ge.shufflesBeforeWait==1)
			{
				// A count of 1 sends the unit back to spawn and zeroes the counter, so 0 means no
				// countdown is running.
				ge.setGoSpawn();
				ge.shufflesBeforeWait=0;
			}
			else if(ge.shufflesBeforeWait>1)
			{
				ge.shufflesBeforeWait--;
			}

			ge.waitTime(getINIInt("shuffle_wait_time ", 0));
		}
	
	}
	public boolean equals(UnitShuffle ns)//Check If This State Of Engine Equals Other State
	{
		return  this==ns;
	}

}
