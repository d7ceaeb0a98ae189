/*
 * Item effect that turns on the player's jet hover flag and turns it off on deactivate; a true
 * addToPlayer keeps it in the item list after purchase.
 */
package PowerUps;

import Interfaces.ItemActivator;

import Objects.Player;

public class JetPack implements ItemActivator {

	public void activate(Player p) {
		p.jetHover = true;
	}
	
	public void deactivate(Player p){
		p.jetHover = false;
	}
	
	public String getImage(){
		return "jetpack";
	}
	
	public boolean addToPlayer(){
		return true;
	}

	@Override
	public String getDescription() {
		return "Jetpack";
	}

	@Override
	public float getBouncePitch() {
		return 0.93f;
	}

}
