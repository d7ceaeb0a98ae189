/*
 * Ceiling gravity flipper: an idle default animation runs until an object enters its small hit
 * zone, which plays a short non-looping launch animation and clears that object's inverted flag;
 * afterwards updateMe turns the default back on.
 */
package Objects;

import Behaviors.Animation;

import Interfaces.GravFlipperInt;

import Maps.Map;

import java.awt.Graphics;
import java.util.HashMap;

public class GravFlipper_Ceiling extends GameObject implements GravFlipperInt{

	Animation launch;
	
	public GravFlipper_Ceiling(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer) {
		map = mapSet;
		posX = posXSet;
		posY = posYSet;
		imagesMap = imagesMapSet;
		id = setId;
		layer = setLayer;
		begin = new Animation(this, "gravceiling", image+"default", -1, imagesMap);
		// Launch starts switched off and non-looping, so it plays only after checkCollision
		// triggers it.
		launch = new Animation(this, "gravceiling", image+"launch", 2, imagesMap);
		launch.setLoopable(false);
		launch.turnOff();
	}
	
	
    @Override
    public void updateMe() {
        begin.update();
        launch.update();
        // Once launch ends, the default animation is reactivated on every update.
        if(!launch.isActive()){
        	begin.setActive();
        }
    }
    public void drawMe(Graphics g, int x, int y){
        try{
            if (frame != null ){
                g.drawImage(frame, (int)posX+x, (int)posY+y, null);
            }
        }catch(Exception ex){
            System.out.println(ex + "@grav_floor_object.draw");
        }
    }


    @Override
    public boolean checkCollision (int ox, int oy, GameObject e)
    {
        // The hit zone bounds are exclusive: with posX 100 and posY 50, point 109,60 hits, while x
        // 108 or 116 misses.
        if(ox > posX+8 && ox < posX+16){
            if(oy > posY+8 && oy < posY+24){
            	launch.setAnimNum(0);
            	launch.setActive();
            	e.inverted = false;
                return true;
            }
        }
        return false;
    }


}
