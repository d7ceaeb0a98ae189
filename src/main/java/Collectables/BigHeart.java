/*
 * A heart drops from its spawn point with an upward kick and falls under reduced gravity. It
 * bounces off map collisions at most twice, losing speed each time, and then rests. If the ground
 * under it goes away it falls again with its bounces restored. Touching it heals the player by an
 * amount scaled with the level number, unless the player's lives are full.
 */
package Collectables;

import Behaviors.Animation;

import Game.GamePanel;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.HashMap;

public class BigHeart extends Collectable{
private boolean hasLanded;
int bounceTimes = 2;
	
private Rectangle tempRect;
	public BigHeart(int xIn, int yIn, HashMap imagesMap)
		{
		begin = new Animation(this,"heart","medium",-1,imagesMap);
		begin.update();
		// Centers the sprite on the spawn point using the frame size, which getImageWidth reports
		// as 0 while frame is null.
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
		
		
		// Gravity acts at 1/1.8 strength, with fall speed capped at 4.3.
		if (!hasLanded)
			velY += GamePanel.Gravity/1.8;

		
		if (velY > 4.3)
			velY = 4.3;
		
		
		if (!hasLanded)
			{
			// When it hits something while rising, it is pushed down up to 4 px until clear, and a
			// tiny downward speed starts the fall.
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
					
					// A bounce needs bounces left and a speed of at least 1; it reverses and
					// divides the speed, so 4.3 becomes about -2.39. The first bounce (count 2 to
					// 1) plays at full gain and the later one at 0.78.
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
				// The rectangle is in map coordinates, without the draw offset, so it can be
				// tested against the lit area d.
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
		if (GamePanel.lives[GamePanel.getClientPlayer().playerNumber] == GamePanel.maxLives[GamePanel.getClientPlayer().playerNumber])
			return;
		
		active = false;
		pickedUp = true;
		
		GamePanel.playSound("heartpickup", (float)x + boundsW/2, (float)y + boundsH/2);
		// Heals 12*(level+1), e.g. 36 on level 2.
		GamePanel.getClientPlayer().addLife(12*(GamePanel.getCurrentMap().levelNumber+1));//player gets greater benefit for greater heart
		}
	
	
	
	}
