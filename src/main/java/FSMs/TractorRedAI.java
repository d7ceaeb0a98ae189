/*
 * Steers a TractorRed at the closest player. startMotion heads toward the player's posX, faster
 * when the player is near, and update eases velX toward that speed and resolves collisions. Update
 * also runs the tillStart/tillStop timer cycle, which retargets after each run of 70 plus a
 * Dice.roll(30) frames. Hitting a wall reverses the tractor with a small hop and retargets it
 * within the same update.
 */
package FSMs;

import AI.FSMState;

import WelteVo.RobotWorld.TractorRed;

import Game.GamePanel;

import Objects.Player;

import Utilities.Dice;

public class TractorRedAI extends FSMState
{
	int tillStop=0;
	int tillStart=0;
	int maxCheck=7;
	boolean fall=false;
	private double subtract=0;
	boolean rush=false;
	int rushCount=0;
	double accel=.06;
	double targetVelX;
	
	public TractorRedAI()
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
		
		TractorRed t=((TractorRed)parent);
		
		Player p;
		p=GamePanel.getClosestPlayer(t.getCenterX(), t.getCenterY());
		
		//pick a direction
		int move=0;

		// The 5-pixel pad means a rush starts only when the player is under 155 pixels away. For
		// example, a player 150 away gives 155 and a 3 px/frame charge instead of 2.55.
		double xDist=Math.abs(p.posX - t.x);
		xDist+=5;
		
		if (p.posX<t.x)
		{
			move=1;
		}
		else
		{
			move=2;
		}
		
		targetVelX = 2.55f;
		
		//rush at the player when close
		if (xDist<160)
		{
			if (p.posX<t.x)
			{
				move=1;
			}
			else
			{
				move=2;
			}
			targetVelX=3f;
			rush=true;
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
		
		tillStop=70+Dice.roll(30);
	}
	
	public void update()
	{
		TractorRed t=((TractorRed)parent);
		
		GamePanel.getClosestPlayer(t.getCenterX(), t.getCenterY());
		
		if (rushCount>0)
		{
			rushCount--;
			targetVelX=2.5f;
		}
		
		//accelerate towards targetX vel
		if (t.velX<targetVelX)
		{
			// With accel at 0.06, reversing from -3 to 3 takes 100 updates.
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
		
		// A resting tractor starts falling once nothing solid lies one pixel under its floor box.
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
				t.x++;
				t.velX=Math.abs(t.velX);
				targetVelX=Math.abs(targetVelX);
				// Besides pushing out and reversing, a wall hit gives an upward velY of -1.5 and
				// sets fall, so gravity brings the tractor back down. waitTime then makes the
				// timer block retarget in this same update.
				t.velY=-1.5f;
				fall=true;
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
				t.velY=-1.5f;
				fall=true;
				//reset startTillChase
				waitTime(0);
			}
		}
	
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
			if (t.velX>0)
			{
				// The step probe starts 22 pixels into the sprite, not 3 as in the other tractors.
				if (GamePanel.getCurrentMap().checkCollForBadGuy((int) t.x+22, (int) t.y+t.getImageHeight()-1, 18, 1, false)==true)
				{
					t.y--;
					t.x-=.4f;
				}
			}
			else if (t.velX<0)
			{
				if (GamePanel.getCurrentMap().checkCollForBadGuy((int) t.x+22, (int) t.y+t.getImageHeight()-1, 18, 1, false)==true)
				{
					t.y--;
					t.x+=.4f;
				}
			}
		}
		
		// Speeds above 3 in either direction bleed off by 0.03 per frame.
		if (t.velX>3)
		{
			t.velX-=.03;
		}
		else if (t.velX<-3)
		{
			t.velX+=.03;
		}
		
		// When tillStop expires, waitTime zeroes tillStart. The next update sees zero, marks
		// tillStart -1 and calls startMotion.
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
	
	public boolean equals(TractorRedAI b)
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
