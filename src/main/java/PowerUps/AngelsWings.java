/*
 * Item effect that adds one to the player's angel-wing counter and removes one on deactivate; a
 * true addToPlayer keeps it in the item list.
 */
package PowerUps;

import Interfaces.ItemActivator;

import Objects.Player;

public class AngelsWings implements ItemActivator {

	public void activate(Player p) {
		p.angelsWings++;
	}
	
	public void deactivate(Player p){
		p.angelsWings--;
	}
	
	public String getImage(){
		return "angelwing";
	}
	
	public boolean addToPlayer(){
		return true;
	}

	@Override
	public String getDescription() {
		return "???";
	}

	@Override
	public float getBouncePitch() {
		return 1.03f;
	}

}
