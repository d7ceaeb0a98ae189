/*
 * Item effect that raises maximum life by heartUp and heals the same amount, with deactivate
 * subtracting both.
 */
package PowerUps;

import Interfaces.ItemActivator;

import Objects.Player;

public class HeartUp implements ItemActivator{
	/**
	 * Static, so one value sets every instance's gain and its shop text.
	 */
	static int heartUp = 20;

	public void activate(Player p) {
		p.addMaxLife(heartUp);
		p.addLife(heartUp);
	}
	
	public void deactivate(Player p){
		p.addMaxLife(-heartUp);
		p.addLife(-heartUp);
	}
	
	public String getImage(){
		return "heartup";
	}
	
	public boolean addToPlayer(){
		return false;
	}

	@Override
	public String getDescription() {
		return "Increase health by " + heartUp;
	}

	@Override
	public float getBouncePitch() {
		return 1.0f;
	}
}
