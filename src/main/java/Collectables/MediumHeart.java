/*
 * The same falling and bouncing heart as the larger one, drawn with the same "medium" animation,
 * but it heals less. It drops with an upward kick, bounces at most twice and rests, and falls
 * again if the ground goes away. It heals on touch unless lives are full.
 */
package Collectables;

import Behaviors.Animation;

import Game.GamePanel;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.HashMap;

public class MediumHeart extends Collectable{
private boolean hasLanded;
int bounceTimes = 2;
	
private Rectangle tempRect;
	public MediumHeart(int xIn, int yIn, HashMap imagesMap)
		{
		begin = new Animation(this,"heart","medium",-1,imagesMap);
		begin.update();
		// Centering uses the frame size, which is 0 while frame is null.
		x = xIn - getImageWidth()/2;
		y = yIn - getImageHeight()/2;
		velY = -3;
		hasLanded = false;
		boundsX = 0;
		boundsY = 0;
		boundsW = 12;
		boundsH = 11;
		
		GamePanel.playSound("heartdrop", (float)x + boundsW/2, (float)y + boundsH/2);
		}
	
	
	public void updateMe()
		{
		begin.update();
		
		
		if (!hasLanded)
			velY += GamePanel.Gravity/1.8;

		
		if (velY > 4.3)
			velY = 4.3;
		
		
		if (!hasLanded)
			{
			// When it rises into something, it is pushed down by at most 4 px and given a tiny
			// downward speed so it falls next update.
			if (velY < 0 && GamePanel.getCurrentMap().checkBoundForCollision(x+boundsX, y+boundsY, boundsW, boundsH))
				{
				for (int i=0;i<4;i++)
					if (GamePanel.getCurrentMap().checkBoundForCollision(x+boundsX, y+boundsY, boundsW, boundsH))
						y += 1;
				
				velY = 0.01f;
				}
			else
				if (velY > 0 && GamePanel.getCurrentMap().checkBoundForCollision(x+boundsX, y+boundsY, boundsW, boundsH+velY))
					{
					for (int i=0;i<6;i++)
						if (GamePanel.getCurrentMap().checkBoundForCollision(x+boundsX, y+boundsY, boundsW, boundsH))
							y -= 1;
					
					// Bounces need a count left and a speed of at least 1, and each one divides
					// speed by 1.8 (3 becomes -1.67); the first one plays louder.
					if (bounceTimes != 0 && !(velY < 1))
						{
						bounceTimes--;
						
						//play sound for bounce.  Last bounce has different sound
						if (bounceTimes == 1)
							GamePanel.joal.SetGain("heartbounce", 1.0f);
						else
							GamePanel.joal.SetGain("heartbounce", 0.78f);
						GamePanel.playSound("heartbounce", (float)x + boundsW/2, (float)y + boundsH/2);

						velY = -velY/1.8;
						}
					else
						{
						hasLanded = true;
						velY = 0;
						}
					}
			}
		else
			if (!GamePanel.getCurrentMap().checkBoundForCollision(x+boundsX, y+boundsY, boundsW, boundsH+1))
				{
				hasLanded = false;
				bounceTimes = 2;
				}
		
		y+=velY;
		checkForPickup();
		
		}
	
	public void drawMe(Graphics2D g, int xIn, int yIn)
		{
		try
			{
			if (frame != null)
				g.drawImage(frame, (int)x+xIn, (int)y+yIn, null);
			}
		catch(Exception ex)
			{System.out.println(ex + "@object.draw");}
		}
	
	
	public void drawMeDark(Graphics2D g, Area d, int xIn, int yIn)
		{
		try
			{
			if (frame != null)
				{
				tempRect = new Rectangle((int)x,(int)y,frame.getWidth(),frame.getHeight());//for cones
				if (d.intersects(tempRect))
					g.drawImage(frame, (int)x+xIn, (int)y+yIn, null);
				tempRect = null;
				}
			}
		catch(Exception ex)
			{System.out.println(ex + "@object.draw");}
		}
	
	
	public void pickup()
		{
		// At full lives it stays active on the floor for a later touch.
		if (GamePanel.lives[GamePanel.getClientPlayer().playerNumber] == GamePanel.maxLives[GamePanel.getClientPlayer().playerNumber])
			return;

		active = false;
		pickedUp = true;
		
		GamePanel.playSound("heartpickup", (float)x + boundsW/2, (float)y + boundsH/2);
		// Heals 5*(level+1), e.g. 15 on level 2.
		GamePanel.getClientPlayer().addLife(5*(GamePanel.getCurrentMap().levelNumber+1));//player gets greater benefit for greater heart
		}
	
	
	
	}
