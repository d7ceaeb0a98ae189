/*
 * Item effect that raises the player's maximum weapon level by one and lowers it by one on
 * deactivate; it is not kept in the item list.
 */
package PowerUps;

import Interfaces.ItemActivator;

import Objects.Player;

public class WeaponLevelUp implements ItemActivator {

	public void activate(Player p) {
		p.maxWeaponLevel++;
	}
	
	public void deactivate(Player p){
		p.maxWeaponLevel--;
	}
	
	public String getImage(){
		return "wpnlvlup";
	}
	
	public boolean addToPlayer(){
		return false;
	}

	@Override
	public String getDescription() {
		return "???";
	}

	@Override
	public float getBouncePitch() {
		return .95f;
	}

}
