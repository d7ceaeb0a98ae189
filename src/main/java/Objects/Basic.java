/*
 * Abstract plain image object. The constructor fills the shared GameObject fields and builds a
 * "basic" animation from image+"default", updateMe advances it, and drawMe draws the current frame
 * shifted by the view offset.
 */
package Objects;

import Behaviors.Animation;

import Maps.Map;

import java.awt.Graphics2D;
import java.util.HashMap;

/**
* Plain image.
*/
public abstract class Basic extends GameObject
{
	public Basic(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer)
	{
		map = mapSet;
		posX = posXSet;
		posY = posYSet;
		imagesMap = imagesMapSet;
		id = setId;
		layer = setLayer;
		begin = new Animation(this,"basic",image + "default", -1,imagesMap);
	}
	public void updateMe()
	{
		begin.update();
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
			// The exception is printed and swallowed, so one failed draw does not stop the rest of
			// the frame.
			ex.printStackTrace();
			System.out.println(ex+"@object.draw");
		}
	}
}
