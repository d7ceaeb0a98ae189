/*
 * Shared base for pickups, holding position, velocity, a bounds box offset from x and y, the
 * current frame and three flags. update, draw and drawDarkness run only while active and hand off
 * to updateMe, drawMe and drawMeDark, which subclasses override. checkForPickup tests the bounds
 * box against the client player's damage box and calls pickup on overlap. pickedUp and destroy are
 * only reported through getters.
 */
package Collectables;

import Behaviors.Animation;

import Game.DebuggerClass;
import Game.GamePanel;

import Objects.Player;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

public abstract class Collectable {
public double x;
public double y;

public double velX;
public double velY;

/**
 * Offsets and size of the pickup box, relative to x and y.
 */
int boundsX;
int boundsY;
int boundsW;
int boundsH;

/**
 * A null frame means nothing is drawn and the image size reads as 0.
 */
BufferedImage frame;
public Animation begin;

boolean pickedUp = false;
boolean active = true;
private Rectangle tempRect;

boolean destroy = false;

public void update()
	{
	if (active)
		updateMe();
	}

public void updateMe(){}

public void draw(Graphics2D g, int x, int y)
	{
	if (active)
		drawMe(g, x, y);
	}


public void drawDarkness(Graphics2D g, Area d, int x, int y)
	{
	if (active)
		drawMeDark(g, d, x, y);
	}

public void drawMe(Graphics2D g, int xIn, int yIn)
	{
	try
		{
		if (frame != null)
			{
			g.drawImage(frame, (int)x+xIn, (int)y+yIn, null);
			
			if (DebuggerClass.drawBadGuyObstacles)
				{
				g.setColor(Color.green);
				g.drawRect((int)(x+boundsX+xIn), (int)(boundsY+yIn+y), boundsW, boundsH);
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
			// The rectangle uses map coordinates without the draw offset, matching the lit area d.
			tempRect = new Rectangle((int)x,(int)y,frame.getWidth(),frame.getHeight());//for cones
			if (d.intersects(tempRect))
				g.drawImage(frame, (int)x+xIn, (int)y+yIn, null);
			tempRect = null;
			}
		}
	catch(Exception ex)
		{System.out.println(ex + "@object.draw");}
	}


//helper method to determine bounds
public int getImageHeight()
	{
	if (frame != null)
		return frame.getHeight();
	
	return 0;
	}

public int getImageWidth()
	{
	if (frame != null)
		return frame.getWidth();
	
	return 0;
	}


public void setImage(BufferedImage bufferedImage)
	{
	frame = bufferedImage;
	}

public void setActive()
	{
	active = true;
	}

public void turnOff()
	{
	active = false;//can't be picked up or drawn
	}

public boolean isActive()
	{
	return active;
	}

public void checkForPickup()
	{
	Player player = GamePanel.getClientPlayer();
	
	// A dead player collects nothing.
	if (player.isDead())
		return;
	// Any separation on either axis returns early; boxes that only touch at an edge still count,
	// since the comparisons are strict.
	if ((x+boundsX+boundsW) < player.posX + player.damOffX)
		return;
	if (x+boundsX > player.posX + player.damOffX + player.damWidth)
		return;
	if (y+boundsY+boundsH < player.posY + player.damOffY)
		return;
	if (y+boundsY > player.posY + player.damOffY + player.damHeight)
		return;
	
	pickup();
	}

public boolean isPickedUp()
	{
	return pickedUp;
	}

/**
 * The default pickup does nothing; subclasses decide the effect and when to clear active.
 */
public void pickup(){}

public boolean isDestroyed()
	{
	return destroy;
	}
}
