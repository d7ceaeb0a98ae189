/*
 * Honey patch whose hit area depends on its image variant: the constructor picks the variant,
 * starts its animation and builds a polygon in world coordinates that checkCollision tests points
 * against, so later moves do not shift the area.
 */
package Objects;

import Behaviors.Animation;

import Maps.Map;

import Utilities.Dice;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.HashMap;

public class Honey extends GameObject {

	Polygon area;
	
	public Honey(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer) {
		map = mapSet;
		posX = posXSet;
		posY = posYSet;
		imagesMap = imagesMapSet;
		id = setId;
		layer = setLayer;
		if(image.equals("")){
			// An empty image name gets a random variant: roll 1 gives r, 2 gives t, any other roll
			// keeps the empty name.
			int r = Dice.roll(3);
			if(r == 1){
				image = "r";
			}else if(r == 2){
				image = "t";
			}
		}
		begin = new Animation(this, "honey", image+"default", 8, imagesMap);
		
		
		area = new Polygon();
		// The sr slope moves posY down 3 for good, while the 1-pixel left shift applies only to
		// the polygon points and is undone afterwards.
		if(image.equals("sr")){
			posY += 3;
			posX -= 1;
			area.addPoint((int)posX, (int)posY + 13);
			area.addPoint((int)posX + 25, (int)posY);
			area.addPoint((int)posX + 25, (int)posY + 12);
			area.addPoint((int)posX, (int)posY + 19);
			posX += 1;
		}else if(image.equals("sl")){
			// For sl, y is raised 2 only while adding points, so with posY 100 the first corner
			// lands at y 100 and posY ends at 100.
			posY -= 2;
			area.addPoint((int)posX + 2, (int)posY + 2);
			area.addPoint((int)posX  + 29, (int)posY + 15);
			area.addPoint((int)posX  + 29, (int)posY + 25);
			area.addPoint((int)posX + 2, (int)posY + 13);
			posY += 2;
		}else{
			// Any other variant uses a flat 48 by 12 box anchored at the position.
			area.addPoint((int)posX, (int)posY);
			area.addPoint((int)posX + 48, (int)posY);
			area.addPoint((int)posX + 48, (int)posY + 12);
			area.addPoint((int)posX, (int)posY + 12);
		}
		begin.setOffsetY(-1);
		
		
	}


	@Override
    public void updateMe() {
        begin.update();
    }

    public boolean checkCollision(double x, double y){
        // Replaces the base rectangle test with polygon containment, so slopes collide along their
        // slanted edges.
        return area.contains(x, y);
    }
    
    @Override
    public void drawMe(Graphics2D g, int x, int y){
        try{
            if (frame != null ){
            	g.drawImage(frame, (int)posX+x, (int)posY+y, null);
            }
        }catch(Exception ex){
            System.out.println(ex + "@object.draw");
        }
    }

	
}
