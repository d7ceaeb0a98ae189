/*
 * Base for charge pickups, which live 400 updates and blink through the last 200, faster below 80.
 * When the player is not full, a charge that comes within 60 px is pulled toward them. It bounces
 * off the map with a separate box for side hits. Only a full player lets it come to rest, and a
 * resting charge too far from the camera is destroyed. Subclasses set begin, x and y and then call
 * init.
 */
package Collectables;

import Game.DebuggerClass;
import Game.GamePanel;

import Objects.Player;

import Utilities.Dice;
import Utilities.VectorS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

public abstract class Charge extends Collectable {
boolean hasLanded;
int bounceTimes = 4;
Rectangle tempRect;
/**
 * Box used only for horizontal block hits; the bounds box handles walls and floors.
 */
int hBoundsX,hBoundsY,hBoundsW,hBoundsH;
int halfHeight,halfWidth;

private static VectorS vec;
int blinkCount = 0;
/**
 * The sprite shows while blinkCount < blinkCountMax/2: counts 0-5 of a 13-step cycle at 12, and
 * 0-3 of 10 once the max drops to 9.
 */
int blinkCountMax = 12;//max - 1 blinks

int life = 400;

boolean absorb = false;

public void init()
	{
	// For Dice.random() values r, velY = -1 - 1.5r and velX = 0.4 + 1.25r, with a random sign on
	// x.
	this.velY = (-1) - (Dice.random() * 1.5);
	this.velX = 0.4 + (Dice.random()*1.25);
	if (Dice.random() > 0.5)
		velX = -velX;
	
	begin.setAnimNum(Dice.roll(3)-1);
	
	halfWidth = getImageWidth()/2;
	halfHeight = getImageHeight()/2;
	// Moves the sprite so the given point becomes its center.
	x -= halfWidth;
	y -= halfHeight;
	
	//make sure we don't get stuck between walls
	if (GamePanel.getCurrentMap().checkBoundForCollision(x-1, y, 1, boundsH) && GamePanel.getCurrentMap().checkBoundForCollision(x + boundsW + 1, y, 1, boundsH))
		{
		// Walls touching both sides 1 px out mean it spawned wedged, so it is dropped at once.
		destroy = true;
		active = false;//in case collision checks when we are still alive 
		}
	}



public void updateMe()
	{
	life--;
	if (life < 200)
		{
		if (blinkCount < blinkCountMax)
			blinkCount++;
		else
			blinkCount = 0;
		}
	if (life < 80)
		blinkCountMax = 9;
	
	if (life <= 0)
		{
		destroy = true;
		active = false;//in case collision checks when we are still alive 
		return;
		}
	
	begin.update();
	
	boolean atMax = GamePanel.getClientPlayer().weaponCharge == (GamePanel.getClientPlayer().maxWeaponLevel * Player.oneBar);
	
	// A full player and a landed charge more than 400 px (plus its width) from camera x means it
	// is off screen, so it is removed.
	if (atMax && hasLanded)
		{
		double dist = Math.abs(x-GamePanel.getCurrentMap().getCameraX());
		if (dist+(halfWidth*2) > 400)
			{
			destroy = true;
			return;
			}
		}
	
	if (!atMax)
		{
		// dy is the charge's y minus the player's, the reverse of dx, before the angle is taken.
		float dy = (float)(y+halfHeight - GamePanel.getClientPlayer().getCenterY());
		float dx = (float)(GamePanel.getClientPlayer().getCenterX() - (x+halfWidth));
		
		float angle = (float)Math.toDegrees(Math.atan2(dy, dx));

		vec = new VectorS();
		
		// Squared distance; once under 3600 (60 px) absorb latches true and never resets.
		float dist = (dy*dy) + (dx*dx);
		
		if (!absorb)
			{
			if (dist<3600)//60
				absorb = true;
			else
				absorb = false;			
			}
		if (absorb)
			{
			// Pull = 0.3 - min(d²/400000, 0.3); at 60 px that is 0.291, and it reaches 0 from
			// about 346 px.
			dist = dist/400000;
			if (dist > 0.3)
				dist = 0.3f;
			
			vec.set(angle, (0.3 - dist));
			velX += vec.getX();
			velY += vec.getY();
			
			vec.setVector(velX, velY);
			// Speed is capped at 4 by rescaling the vector when its squared length exceeds 16.
			if (vec.getMagnitudeSQ() > 16)
				{
				vec.set(vec.getAngle(), 4.0);
				velX = vec.getX();
				velY = vec.getY();
				}
			
			
			}
		}
	
	int count=8;
	
	if (!hasLanded)
		velY += GamePanel.Gravity/1.8;
	
	if (velY > 4.3)
		velY = 4.3;
	
	
	//horizontal block collisions
	if (velX < 0 && GamePanel.getCurrentMap().checkBoundForCollision(x+hBoundsX, y+hBoundsY, hBoundsW, hBoundsH))
		{
		x -= velX;
		x += 0.5;
		velX = -velX*0.8;
		}
	else
		if (velX > 0 && GamePanel.getCurrentMap().checkBoundForCollision(x+hBoundsX, y+hBoundsY, hBoundsW, hBoundsH))
			{
			x -= velX;
			x -= 0.5;
			velX = -velX*0.8;
			}
	
	//horizontal wall collisions
	count = 8;
	// Each side pushes it out of walls by at most 8 px.
	while (count>0 && GamePanel.getCurrentMap().checkBoundForCollision(x-1,y,1,boundsH))
		{
		--count;
		x += 1;
		}
	count = 8;
	while (count>0 && GamePanel.getCurrentMap().checkBoundForCollision(x + boundsW+1,y,1,boundsH))
		{
		--count;
		x -= 1;
		}
	
	
	if (hasLanded && atMax)
		{
		//simply check to see if we are still on the ground.  if not, re-enable gravity bouncing effect
		if (!GamePanel.getCurrentMap().checkBoundForCollision(x+boundsX, Math.floor(y+boundsY), boundsW, boundsH+2))
			{
			hasLanded = false;
			bounceTimes = 4;
			}
		}
	else //handle vertical bounces
		{
		
		if (velY <= 0 && GamePanel.getCurrentMap().checkBoundForCollision(x+boundsX+1, y+boundsY-1, boundsW-2, boundsH))//top collision
			{
			y -= velY;
			y += 0.5;
			velY = -velY*0.8;
			}
		else
			if (velY > 0 && GamePanel.getCurrentMap().checkBoundForCollision(x+boundsX, y+boundsY+velY, boundsW, boundsH+velY))
				{
				velX = 0.9 * velX;
				y -= velY*0.8;
				
				if (!atMax)
					velY = -velY*0.8;
				else
					if (velY < 0.75)
						{
						velY = 0;
						count=3;
						while (count>0 && !GamePanel.getCurrentMap().checkBoundForCollision(x+boundsX, y+boundsY+velY, boundsW, boundsH))
							{
							y += 0.5;
							--count;
							}
						hasLanded = true;
						}
					else
						velY = -velY/1.8;
				}
		}
	
	
	// Air drag is 0.01 per update toward zero, snapping to 0 within that band.
	if (velX > 0.01)
		velX -= 0.01f;
	else if (velX < -0.01)
		velX += 0.01f;
	else
		velX = 0;
	
	
	
	y+=velY;
	x+=velX;
	
	if (hasLanded && atMax)
		{
		//last check for recursive collision loop
		count=4;
		// After moving, a resting charge is lifted 0.2 px at a time, four times at most, while it
		// overlaps the ground.
		while (count>0 && GamePanel.getCurrentMap().checkBoundForCollision(x+boundsX, y+boundsY, boundsW, boundsH+1))
			{
			y -= 0.2f;
			count--;
			}
		}
	//end check recursive collision loop
	
	checkForPickup();
	}

public void drawMe(Graphics2D g, int xIn, int yIn)
	{
	try
		{
		if (frame != null)
			{
			
			if (blinkCount < blinkCountMax/2)
				{
				g.drawImage(frame, (int)x+xIn, (int)y+yIn, null);
				
				if (DebuggerClass.drawBadGuyObstacles)
					{
					g.setColor(Color.green);
					g.drawRect((int)(x+boundsX+xIn), (int)(boundsY+yIn+y), boundsW, boundsH);
					}
				
				}
			}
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

}
