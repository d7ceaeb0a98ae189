/*
 * Item effect that switches the player's gun to the satellite shotgun bullet type; deactivate
 * changes nothing, and it stays out of the player's item list.
 */
package PowerUps;

import Behaviors.Gun;

import Interfaces.ItemActivator;

import Objects.Player;

public class SatelliteShotgun implements ItemActivator {

	public void activate(Player p) {
		p.gun.changeWeaponType(Gun.BulletType.SATELLITE_SHOTGUN);
	}
	
	public void deactivate(Player p){
		
	}
	
	
	public String getImage(){
		return "satellite_shotgun";
	}
	
	public boolean addToPlayer(){
		return false;
	}

	@Override
	public String getDescription() {
		return "Satellite Shotgun";
	}

	@Override
	public float getBouncePitch() {
		return 0.93f;
	}

}
