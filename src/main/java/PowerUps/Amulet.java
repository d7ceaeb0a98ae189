/*
 * Item effect that raises the player's blink cap by the player's own amulet bonus and counts
 * amulets, while deactivate takes both back.
 */
package PowerUps;

import Interfaces.ItemActivator;

import Objects.Player;

public class Amulet implements ItemActivator {

	public void activate(Player p) {
		p.blinkNumMax += p.blinkNumMaxAmulet;
		p.amuletCount++;
		// Both are reset to the new cap on gain and loss, so the current count can't stay above a
		// lowered cap.
		p.blinkNum = p.blinkNumMax;
		p.blinkNumTimer = p.blinkNumMax;
	}
	
	public void deactivate(Player p){
		p.blinkNumMax -= p.blinkNumMaxAmulet;
		p.amuletCount--;
		p.blinkNum = p.blinkNumMax;
		p.blinkNumTimer = p.blinkNumMax;
	}
	
	public String getImage(){
		return "amulet";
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
		return 1.05f;
	}

}
