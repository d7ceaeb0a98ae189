/*
 * Fades a title image in, holds it, then fades it out; update drives alpha and draw paints at that
 * alpha. Type 1 rises by 0.002 per update, taking 500 updates to reach full opacity, then holds
 * for 200 updates before fading out.
 */
package Effects;

import Game.StaticImages;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;

public class Wording {
	
	public short type = 0;
	public int x;
	public int y;
	
	float alpha = 0f;
	float increment = 0.002f;
	boolean fadeIn = false;
	boolean fadeOut = false;
	int count = 120;
	
	public Wording(short type, int x, int y){
		this.type = type;
		this.x = x;
		this.y = y;
		
		switch(type){
		case 1: //Title menu
			increment = 0.002f;
			fadeIn = true;
			count = 200;
			break;
		// Other types skip the fade-in, so alpha stays 0 through the hold and the fade-out.
		default: break;
		}
	}
	
	public void update(){
		if(fadeIn){
			if(alpha+increment < 1f)
				alpha += increment;
			else{
				alpha = 1f;
				fadeIn = false;
			}
		}
		else if(fadeOut){
			if(alpha-increment > 0f)
				alpha -= increment;
			else{
				alpha = 0f;
			}
		}
		else{
			count--;
			if(count == 0)
				fadeOut = true;
		}
	}
	
	public void draw(Graphics2D g, int x, int y){
		Composite compos = g.getComposite();
		// The previous composite is restored on both the normal and exception paths, so later
		// drawing is not left translucent.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		try{
			switch(type){
			case 1: //Title Menu
				g.drawImage(StaticImages.title, this.x+x, this.y+y, null);
				break;
			default: {
				System.out.println("Wording class doesn't know about image number: "+type);
				}
			}	
			g.setComposite(compos);
		}catch(Exception ex){
			g.setComposite(compos);
			System.out.println(ex+"@wording.draw");
		}
	}

}
