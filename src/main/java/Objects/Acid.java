/*
 * Acid pool tile that plays random animation variants and damages enemies standing in it. The
 * constructor picks a variant and start frame, and updateMe swaps in a new random variant each
 * time the current one finishes. Each update also scans every layer's BadGuy list and hits any
 * active one that acid hurts whose centre is inside the pool. The tile draws semi-transparent in
 * both the normal and the dark pass.
 */
package Objects;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Interfaces.HurtWater;

import Maps.Map;

import Utilities.Dice;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.Collection;
import java.util.HashMap;

/**
* The acid image.
*/
public class Acid extends GameObject implements HurtWater
{
	public String alt = "";
	
	public Acid(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer)
    {
		map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        // Roll 1 uses plain "anim", and 2 or 3 append the number, so a roll of 2 gives
        // alt+"anim2".
        int rand = Dice.roll(3);
        alt = image;
        String anim = "anim";
        if (rand>1)
        	anim+=rand;
        begin = new Animation(this,"acid",alt+anim,8,imagesMap);
        // The start frame is rolled separately for each variant, so neighbouring tiles do not
        // animate in step.
        if (rand == 2)
        	begin.setAnimNum(Dice.roll(6)-1);
        else if (rand == 3)
        	begin.setAnimNum(Dice.roll(12)-1);
        else
        	begin.setAnimNum(Dice.roll(9)-1);
        // Half the tiles loop their first variant; the rest finish it and then move on to random
        // variants in updateMe.
        boolean dontchange = true;
        if (Dice.roll(2) == 1)
        	dontchange = false;
        begin.setLoopable(dontchange);
    }
	public void updateMe()
	{
		begin.update();
		// A finished animation is replaced by a new random non-looping variant. It is updated once
		// straight away so that frame is set before the next draw.
		if (begin.isFinished())
		{
			String anim = "anim";
	        int rand = Dice.roll(3);
	        if (rand>1)
	        	anim+=rand;
			begin = new Animation(this,"acid",alt+anim,8,imagesMap);
			begin.setLoopable(false);
			begin.update();
		}
		// Runs every update, so an enemy that stays in the acid is hit once per tick.
		checkAgainstWelteVo();
	}
	
	public boolean checkWithin(int x, int y)
	{
	    if (!onScreen)
        	return false;
	    // Hit box is 16 wide and skips the top 5 pixels: with posX 100 and posY 200, points with x
	    // 100..116 and y 205..216 count. Off-screen tiles never report a hit.
	    if (x >= posX && x <= posX+16 && y >= posY+5 && y <= posY+16)
            return true;
        else
            return false;
	}
	
	public void drawMe(Graphics2D g, int x, int y)
	{
		try
	    {
	        if(frame!=null)
	        {
	        	Composite comp = g.getComposite();
	        	// 80% opacity; the previous composite is restored afterwards so later draws are
	        	// not blended.
	        	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
	        	g.drawImage(frame,(int)posX+x,(int)posY+y,null);
	        	g.setComposite(comp);
	        }
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	        System.out.println(ex+"@object.draw");
	    }
	}
	public void drawMeDark(Graphics2D g,Area d,int x, int y)
	{
		try
	    {
	        if(frame!=null)
	        {
	        	// World-space frame bounds; the tile is drawn at 70% opacity only where it
	        	// overlaps the area d.
	        	tempRect = new Rectangle((int)posX,(int)posY,frame.getWidth(),frame.getHeight());
	        	if (d.intersects(tempRect))
	        	{
	        		Composite comp = g.getComposite();
	        		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
	        		g.drawImage(frame,(int)posX+x,(int)posY+y,null);
	        		g.setComposite(comp);
	        	}
	        	tempRect = null;
	        }
	    }
	    catch(Exception ex)
	    {
	        System.out.println(ex+"@object.draw");
	    }
	}
	public boolean checkCollision(double x, double y)
	{
		if (frame != null)
		{
			// Box around the centre spanning width and height on each side, moved down by
			// heightOffset; nothing collides before a frame exists.
			if (getCenterX()-width < x && getCenterX()+width > x && getCenterY()-height+heightOffset < y && getCenterY()+height+heightOffset > y)
			{
				return true;
			}
		}
		return false;
	}
	private void checkAgainstWelteVo()
	{
		for (int i = 0; i < Map.layers; i++)
		{
			if (map.objectList[i] != null)
			{
				Collection<BadGuy> list = map.objectList[i].welteVo.values();
				for (BadGuy g: list)
				{
					// Only active enemies whose acidHurts flag is set are tested, using their
					// centre point.
					if (g.isActive() && g.acidHurts)
					{
						if (checkWithin((int)g.getCenterX(),(int)g.getCenterY()))
						{
							// Damage 1f, with the layer's collectable list passed along for the
							// hit.
							g.takeHit(null,1f,map.objectList[i].collectableList,false,true,true);
						}
					}
				}
			}
		}
	}
}
