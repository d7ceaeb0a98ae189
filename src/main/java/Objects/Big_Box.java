/*
 * Larger physics box: the constructor sets 24 by 24 extents and the "big_box" animation, and
 * initializeMe builds a dynamic Box2D body from them, unless the world already holds this object's
 * body.
 */
package Objects;

import Behaviors.Animation;

import Game.GamePanel;

import Maps.Map;

import java.util.HashMap;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;

/**
* Same as a box, but bigger
*/
public class Big_Box extends Box
{
	public Big_Box(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer)
    {
		map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        begin = new Animation(this,"big_box",image+"default",-1,imagesMap);
        width = 24;
        height = 24;
        diagonal = 19.2f;
    }
	public void initializeMe()
	{
		boxDef = new FixtureDef();
		boxDef.shape = new PolygonShape();
		((PolygonShape)boxDef.shape).setAsBox(width/GamePanel.scaleFactor,height/GamePanel.scaleFactor);
		boxDef.density = 3f;
		boxDef.friction = .2f;
		boxDef.restitution = 0.0f;
		bodyDef = new BodyDef();
		bodyDef.angularDamping = 0.0f;
		bodyDef.bullet = false;
		bodyDef.type = BodyType.DYNAMIC;
		// The body's position is its centre, so it is moved by one half extent: posX 48 gives a
		// centre at 72/scaleFactor.
		bodyDef.position.set((float)(posX+width)/GamePanel.scaleFactor, (float)(posY+height)/GamePanel.scaleFactor);
		boolean found = false;
		// The world's body list is searched for this object's current body, so a repeated call
		// does not add a second body.
		int count = map.box2D.getBodyCount();
		Body b = map.box2D.getBodyList();
		for (int i = 0; i<count;i++)
		{
			if (b.equals(body))
			{
				found = true;
				break;
			}
			b = b.getNext();
		}
		if (!found)
		{
			body = map.box2D.createBody(bodyDef);
			// The new body takes the object's stored angle; mass is then worked out again from the
			// attached fixture.
			body.setTransform(body.getPosition(), angle);
			shape = body.createFixture(boxDef).getShape();
			body.resetMassData();
		}
	}
}
