/*
 * Static image object with an obstacle flag. The constructor stores the flag with position, layer
 * and id, and builds a "basicObstacle" animation from image+"default". updateMe advances that
 * animation, and drawMe draws the current frame at the view offset.
 */
package Objects;

import Behaviors.Animation;

import Maps.Map;

import java.awt.Graphics2D;
import java.util.HashMap;

/**
* Plain image object that can be flagged as an obstacle.
*/
public class BasicObstacle extends GameObject
{
	boolean obstacle;
	public BasicObstacle(Map mapSet, boolean obstac, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer)
	{
		map = mapSet;
		posX = posXSet;
		posY = posYSet;
		imagesMap = imagesMapSet;
		id = setId;
		layer = setLayer;
		obstacle = obstac;
		begin = new Animation(this,"basicObstacle",image + "default", -1,imagesMap);
	}
	public void updateMe()
	{
		begin.update();
	}
	public boolean checkCollision(double x, double y, GameObject p, boolean addNewForce)
	{
		if (obstacle)
			return false;
		else
			return false;
	}
	public void drawMe(Graphics2D g, int x, int y)
	{
		try
	    {	
	        if(frame!=null)
	        {
	            g.drawImage(frame,(int)posX+x,(int)posY+y,null);
	        }
	    }
	    catch(Exception ex)
	    {
	        // Any drawing exception is only printed, so the render pass carries on.
	        System.out.println(ex+"@object.draw");
	    }	
	}
}
