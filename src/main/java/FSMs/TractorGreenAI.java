/*
 * Makes a TractorGreen wander left or right at random. Each update eases velX toward a target
 * speed and resolves floor, wall and step collisions against the map. startMotion picks the
 * direction and arms tillStop; when tillStop runs out, waitTime zeroes tillStart and the next
 * update picks again, so runs follow one another without a pause.
 */
package FSMs;

import AI.FSMState;

import WelteVo.RobotWorld.TractorGreen;

import Game.GamePanel;

import Utilities.Dice;

public class TractorGreenAI extends FSMState
{
	int tillStop=0;
	int tillStart=0;
	int maxCheck=7;
	boolean fall=false;
	private double subtract=0;
	double accel=.12;
	double targetVelX;
	
	public TractorGreenAI()
	{
	}
	
	public void setParent(Object _parent)
	{
		//sets up references to parent base class
		parent=_parent;
	}
	
	public void enter()
	{

	}
	
	public void exit()
	{
		
	}
	
	public void startMotion(int delay)
	{
		subtract=0;
		
		TractorGreen t=((TractorGreen)parent);
		//pick a direction
		int move=Dice.roll(2);
		
		targetVelX = 2.25f;
		
		//check for a wall coll in the way
		//move other direction if needed
		if (move==1 && 
			GamePanel.getCurrentMap().checkCollForBadGuy(t.horCollX+(int)t.x-1, t.horCollY+(int)t.y, t.horCollW, t.horCollH, false)==true)
		{
			move=2;
		}
		else if (move==2 && 
			GamePanel.getCurrentMap().checkCollForBadGuy(t.horCollX+(int)t.x+1, t.horCollY+(int)t.y, t.horCollW, t.horCollH, false)==true)
		{
			move=1;
		}
		
		//set direction and targetX velx
		if (move==1)
		{
			targetVelX=-targetVelX;
			t.xFlip=false;
		}
		else
		{
			t.xFlip=true;
		}
		
		// Length of this run in frames: 200 plus a Dice.roll(50) result.
		tillStop=200+Dice.roll(50);
	}
	
	public void update()
	{
		TractorGreen t=((TractorGreen)parent);
		
		//accelerate towards targetX vel
		if (t.velX<targetVelX)
		{
			if (t.velX+accel<targetVelX)
			{
				t.velX+=accel;
			}
			else
			{
				t.velX=targetVelX;
			}
		}
		else if (t.velX>targetVelX)
		{
			if (t.velX-accel>targetVelX)
			{
				t.velX-=accel;
			}
			else
			{
				t.velX=targetVelX;
			}
		}
		
		// A velY of zero means the tractor is resting. If nothing solid lies just below the floor
		// box it starts to fall, and the landing loop ends the fall by pushing it up and zeroing
		// velY.
		if (t.velY==0)
		{
			if (GamePanel.getCurrentMap().checkCollForBadGuy(t.verCollX+(int)t.x, t.verCollY+(int)t.y, t.verCollW, t.verCollH+1, false)==false)
			{
				fall=true;
			}
		}
		else if (t.velY>0)
		{
			for (int x=0; x<maxCheck && 
				GamePanel.getCurrentMap().checkCollForBadGuy(t.verCollX+(int)t.x, t.verCollY+(int)t.y, t.verCollW, t.verCollH, false); x++)
			{
				t.y--;
				t.velY=0;
				fall=false;
			}
		}
		
		if (t.velX<0)
		{
			//move left
			for (int y=0; y<maxCheck && GamePanel.getCurrentMap().checkCollForBadGuy(t.horCollX+(int)t.x, t.horCollY+(int)t.y, t.horCollW , t.horCollH-1, false); y++)
			{
				// Bouncing off a wall also zeroes tillStart. Later in this same update the timer
				// block therefore calls startMotion and rolls a fresh direction.
				t.x++;
				t.velX=Math.abs(t.velX);
				targetVelX=Math.abs(targetVelX);
				//reset startTillChase
				waitTime(0);
			}

		}
		else if (t.velX>0)
		{
			for (int y=0; y<maxCheck && GamePanel.getCurrentMap().checkCollForBadGuy(t.horCollX+(int)t.x, t.horCollY+(int)t.y, t.horCollW , t.horCollH, false); y++)
			{
				t.x--;
				t.velX=-Math.abs(t.velX);
				targetVelX=-Math.abs(targetVelX);
				//reset startTillChase
				waitTime(0);
			}
		}
		
		//vertical collision
		if (fall==true)
		{
			t.velY+=GamePanel.Gravity;
		}
		
		if (t.velY>4)
		{
			t.velY=4;
		}
		
		//check for falling on the edge, and correct if needed
		//wat about climb angled slopes???????????????????????????????????????
		for (int y=0; y<3; y++)
		{		
			// Up to three one-pixel lifts, each with a 0.4 backward nudge, happen whenever the
			// sprite's bottom row overlaps ground, so the tractor can climb small ledges.
			if (t.velX>0)
			{
				if (GamePanel.getCurrentMap().checkCollForBadGuy((int) t.x+3, (int) t.y+t.getImageHeight()-1, 18, 1, false)==true)
				{
					t.y--;
					t.x-=.4f;
				}
			}
			else if (t.velX<0)
			{
				if (GamePanel.getCurrentMap().checkCollForBadGuy((int) t.x+3, (int) t.y+t.getImageHeight()-1, 18, 1, false)==true)
				{
					t.y--;
					t.x+=.4f;
				}
			}
		}
		
		// Speeds beyond 3.15 in either direction bleed off by 0.03 per frame instead of being
		// clipped.
		if (t.velX>3.15)
		{
			t.velX-=.03;
		}
		else if (t.velX<-3.15)
		{
			t.velX+=.03;
		}
		
		// tillStart sits at -1 while a run is in progress, so control falls through to the
		// tillStop countdown.
		if (tillStart>0)
		{
			tillStart--;
		}
		else if (tillStart==0)
		{
			tillStart--;
			startMotion(0);
		}
		else if (tillStop>0)
		{
			tillStop--;
		}
		else
		{
			subtract=.02;
			waitTime(30);
		}
	}
	
	public void waitTime(int delay)
	{
		tillStart=0;
	}
	
	public boolean equals(TractorGreenAI b)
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
