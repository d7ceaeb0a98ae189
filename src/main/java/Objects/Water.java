/*
 * A rectangular water region on a map, sized from string width and height. It is stretched 16
 * pixels past any map edge it touches so it covers the border walls. It draws as translucent blue,
 * and in the dark pass only when its rectangle meets the dark area, restoring the previous
 * composite afterwards. checkWithin tests points against the region inclusively, and the region's
 * size is reported as the image size.
 */
package Objects;

import Maps.Map;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

public class Water extends GameObject{
    int wWidth;
    int wHeight;
    Rectangle area;
    public Water(Map mapSet,double posXSet, double posYSet, String setId, int setLayer, String setwidth, String setheight){
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        id = setId;
        layer = setLayer;
        // Integer.parseInt throws NumberFormatException if the width or height string is not an
        // integer.
        wWidth = Integer.parseInt(setwidth);
        wHeight = Integer.parseInt(setheight);
        // Make the water encompass the border walls
        if(posX <= 0) {
           posX -= 16;
           wWidth += 16;
        }
        if(posX + wWidth >= map.dimX){
            wWidth += 16;
        }
        if(posY <= 0){
            posY -= 16;
            wHeight += 16;
        }
        if(posY + wHeight >= map.dimY){
            wHeight += 16;
        }
        // area holds the adjusted bounds in map coordinates and is used only for the dark-pass
        // intersection test.
        area = new Rectangle((int)posX,(int)posY,wWidth,wHeight);
    }
    @Override
    public void updateMe(){
        
    }
    public boolean checkWithin(int x, int y){
        // Bounds are inclusive at both ends, so a point exactly at posX + wWidth counts as inside.
        if(x >= posX && x <= posX + wWidth && y >= posY && y <= posY + wHeight) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void drawMe(Graphics2D g,int x,int y){
        g.setColor(new Color(0,0,255,102));
        g.fillRect((int)posX+x,(int)posY+y,wWidth,wHeight);
    }
    @Override
    public void drawMeDark(Graphics2D g,Area d,int x,int y){
        if(d.intersects(area)){
            g.setColor(Color.blue);
            Composite comp = g.getComposite();
            // Blending at 0.4 alpha gives translucent water in the dark pass. The saved composite
            // is restored afterwards so later drawing is not faded.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.4f));
            g.fillRect((int)posX+x,(int)posY+y,wWidth,wHeight);
            g.setComposite(comp);
        }
    }
    @Override
    public int getImageWidth(){
        return wWidth;
    }
    @Override
    public int getImageHeight(){
        return wHeight;
    }
}
