/*
 * A fixed exit object that plays its default animation once at speed 5 and draws it at its
 * position. A 16 by 16 polygon is built from the position at construction time and is not updated
 * afterwards. The collision field is not assigned in this class.
 */
package Objects;

import Behaviors.Animation;

import DataStructures.Collision;

import Maps.Map;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.HashMap;

public class RoboMiniBossExit extends GameObject{
	
	public Polygon collisionPolygon;
	
	public Collision collision;

	public RoboMiniBossExit(Map mapSet, 		  double posXSet, double posYSet, 
            String image,       HashMap imagesMapSet, 
            String setId,       int setLayer){
		
		map = mapSet;
		posX = posXSet;
		posY = posYSet;
		imagesMap = imagesMapSet;
		id = setId;
		layer = setLayer;
		
		begin = new Animation(this, "robominibossexit", image + "default", 5, imagesMap);
		// Non-looping, so the animation stops on its last frame.
		begin.setLoopable(false);

		collisionPolygon = new Polygon();
		collisionPolygon.addPoint((int)posX + 0, (int)posY + 0);
		collisionPolygon.addPoint((int)posX + 16, (int)posY + 0);
		collisionPolygon.addPoint((int)posX + 16, (int)posY + 16);
		collisionPolygon.addPoint((int)posX + 0, (int)posY + 16);
	}
	
	@Override
	public void updateMe(){
		begin.update();
	}
	
	@Override
	public void drawMe(Graphics2D g, int x, int y){
		try
		{
			if(frame != null){
				g.drawImage(frame,
											(int)posX + x,(int)posY + y,null);
			}
		}catch (Exception ex){
			System.out.println(ex + "@object.draw");
		}
	}
}
