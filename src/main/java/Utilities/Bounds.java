/*
 * Stores a rectangle as offset plus size, with static checks for rectangle overlap and point
 * containment.
 */
package Utilities;

/** Contains 4 variables and functions for checking if a point is within the bounds */
public class Bounds {
	public int offX;
	public int offY;
	public int width;
	public int height;
	
	public static boolean checkWithin(Bounds bounds, int x, int y, int width, int height){
		// Touching edges overlap on x but not on y: offX 0, width 10 and x 10 pass 10>=10, while
		// the same y values fail 10>10.
		if(bounds.offX+bounds.width>=x && bounds.offX<=x+width && bounds.offY+bounds.height>y && bounds.offY<y+height){
			return true;
		}
		return false;
	}
	public Bounds(int x, int y, int w, int h) {
		offX = x;
		offY = y;
		width = w;
		height = h;
	}
	public Bounds() {
		
	}
	
	public static boolean checkWithin(Bounds bounds, double x, double y) {
		// Points on any edge count as inside.
		if (x<bounds.offX||x>bounds.offX+bounds.width)return false;
		if (y<bounds.offY||y>bounds.offY+bounds.height)return false;
		return true;
	}
}
