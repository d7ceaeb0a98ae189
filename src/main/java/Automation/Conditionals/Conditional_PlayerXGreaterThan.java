package Automation.Conditionals;

import Objects.Player;

public class Conditional_PlayerXGreaterThan extends Conditional{//one time condition
	Player player;
	public int x;
	
	public Conditional_PlayerXGreaterThan(Player player, int x){
		this.player = player;
		this.x = x;
	}
	
	@Override
//check to see if the condition is met
	public boolean isMet(){
		// The comparison is strict, so a player centered exactly on x does not count yet.
		return (player.getCenterX() > x);
	}
	
	@Override
	public String toString(){
		return "greater than!"+x;
	}
	
}
