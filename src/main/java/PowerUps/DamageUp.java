/*
 * Item effect that adds 0.30 to the gun's bonus damage percent and takes the same amount back on
 * deactivate; it is not kept in the item list.
 */
package PowerUps;

import Interfaces.ItemActivator;

import Objects.Player;

public class DamageUp implements ItemActivator {

	public void activate(Player p) {
		p.gun.addBonusDamagePercent(.30f);
	}
	
	public void deactivate(Player p){
		p.gun.addBonusDamagePercent(-.30f);
	}
	
	public String getImage(){
		return "damageup";
	}
	
	public boolean addToPlayer(){
		return false;
	}

	@Override
	public String getDescription() {
		return "Increase damage by 3";
	}

	@Override
	public float getBouncePitch() {
		return 0.82f;
	}
}
