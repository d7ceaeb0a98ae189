/*
 * Item effect that switches the player's gun to the laser whip bullet type; deactivate leaves the
 * gun unchanged, and it is not added to the item list.
 */
package PowerUps;

import Behaviors.Gun;

import Interfaces.ItemActivator;

import Objects.Player;

public class LaserWhip implements ItemActivator {

	public void activate(Player p) {
		p.gun.changeWeaponType(Gun.BulletType.LASER_WHIP);
	}
	
	public void deactivate(Player p){
		
	}
	
	public String getImage(){
		return "laser_whip";
	}
	
	public boolean addToPlayer(){
		return false;
	}

	@Override
	public String getDescription() {
		return "Laser Whip";
	}

	@Override
	public float getBouncePitch() {
		return 0.93f;
	}
}
