/*
 * Drives a TractorBlue along the ground toward a point fixed relative to the visible screen, on
 * the side away from the closest player, and pushes that point further out after a hit. Each
 * update eases velX toward targetVelX, resolves floor and wall overlap against the map and applies
 * gravity. It then steps a pair of timers: tillStart counts down to a startMotion call that arms
 * tillStop, and an expired tillStop re-arms tillStart through waitTime.
 */
package FSMs;

import AI.FSMState;

import WelteVo.RobotWorld.TractorBlue;

import Game.GamePanel;

public class TractorBlueAI extends FSMState
{
	int tillStop=0;
	int tillStart=0;
	int maxCheck=7;
	boolean fall=false;
	private double subtract=0;
	int targetX=0;
	double accel=.12;
	double targetVelX;
	
	public TractorBlueAI()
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
		
		TractorBlue t=((TractorBlue)parent);
		//pick a direction
		int move=0;
		
		//target a point relative to the visible screen, on the side away from the player
		targetX=(int) -GamePanel.getCurrentMap().drawingOffsetX + 400;
		
		if (t.getCenterX() > GamePanel.getClosestPlayer(t.getCenterX(), t.getCenterY()).getCenterX())
		{
			targetX+=120;
		}
		else
		{
			targetX-=140;
		}
		
		

		// Within 45 pixels of the target and not just hit, the current course and timers are kept.
		// A hit skips this check and moves the target another 50 pixels right or 70 pixels left.
		if (Math.abs(targetX - t.x) < 45 && t.justHit==false)
		{
			return;
		}
		else if (t.justHit==true)
		{
			if (t.getCenterX() > GamePanel.getClosestPlayer(t.getCenterX(), t.getCenterY()).getCenterX())
			{
				targetX+=50;
			}
			else
			{
				targetX-=70;
			}	
		}
		
		t.justHit=false;
		
		double xDist=Math.abs(targetX - t.x);
		xDist+=5;
		
		if (targetX<t.x)
		{
			move=1;
		}
		else
		{
			move=2;
		}
		
		targetVelX = 2.7f;
		
		if (xDist<160)
		{
			if (targetX<t.x)
			{
				move=1;
			}
			else
			{
				move=2;
			}
			targetVelX=2.7f;
		}
		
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
		
		// About 15 frames of travel pass before the next retarget: tillStop runs out, waitTime
		// zeroes tillStart, and the following update calls startMotion again.
		tillStop=15;
	}
	
	public void update()
	{
		TractorBlue t=((TractorBlue)parent);
		
		double xDist=Math.abs(targetX - t.x);
		
		// Within 10 pixels the target speed drops to zero, so the acceleration step below brakes
		// the tractor by accel each frame.
		if (xDist<10)
		{
			targetVelX=0;
		}
		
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
		
		if (t.velY==0)
		{
			// Probing one pixel below the floor box tells whether the tractor stands on ground.
			// fall stays true until the landing loop below clears it.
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
				// Runs once per pixel of wall overlap, at most maxCheck times. The tractor is
				// shoved back out, both velocities turn positive, retargeting pauses for 80
				// frames, and the target moves to the screen's right side.
				t.x++;
				t.velX=Math.abs(t.velX);
				targetVelX=Math.abs(targetVelX);
				//reset startTillChase
				if (tillStart<80)
				{
					tillStart=80;
					tillStop=80;
				}
				targetX=(int) -GamePanel.getCurrentMap().drawingOffsetX + 400;
				targetX+=120;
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
				if (tillStart<80)
				{
					tillStart=80;
					tillStop=80;
				}
				targetX=(int) -GamePanel.getCurrentMap().drawingOffsetX + 400;
				targetX-=140;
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
			// Up to three times, a solid 18-by-1 strip on the sprite's bottom row lifts the
			// tractor one pixel and pulls it 0.4 back, which lets it mount small steps.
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
			waitTime(0);
		}
	}
	
	public void waitTime(int delay)
	{
		tillStart=0;
	}
	
	public boolean equals(TractorBlueAI b)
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
