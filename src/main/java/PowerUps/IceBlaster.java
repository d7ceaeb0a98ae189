/*
 * Item effect that switches the player's gun to the ice blaster bullet type; deactivate leaves the
 * gun as it is, and addToPlayer keeps it out of the item list.
 */
package PowerUps;

import Behaviors.Gun;

import Interfaces.ItemActivator;

import Objects.Player;

public class IceBlaster implements ItemActivator {

	public void activate(Player p) {
		p.gun.changeWeaponType(Gun.BulletType.ICE_BLASTER);
	}
	
	public void deactivate(Player p){
		
	}
	
	
	public String getImage(){
		return "ice_blaster";
	}
	
	public boolean addToPlayer(){
		return false;
	}

	@Override
	public String getDescription() {
		return "Ice Blaster";
	}

	@Override
	public float getBouncePitch() {
		return 0.93f;
	}

}
