package A_RTS;

import AI.FSMState;
import AI.FSMStateFactory;

import Game.GamePanel;

import Maps.Map;

import Utilities.Dice;

/**
 * Drives a harvester toward its team's refinery collection point, unloads when close enough, and
 * may turn back to harvest on the way.
 */
public class UnitReturnHarvest extends FSMState
{
	int maxCheck=7;
	boolean fall=false;
	int startX;
	private int thinkWait;
	public int displace=0;
	
	public void setParent(Object parentIn) 
	{
		parent=parentIn;
		GeneralHarvester ge=(GeneralHarvester)parent;
		
		thinkWait=Dice.roll(ge.randomThinkWait);
		
		// A signed random offset, so each entry into this state gives the unit a slightly
		// different stop distance from the refinery.
		displace = Dice.nextSign()*Dice.roll(ge.unitStopDisplacement);
	}
	
	public void enter()
	{
		GeneralHarvester ge=(GeneralHarvester)parent;
		startX=(int)ge.x;
		thinkWait=Dice.roll(ge.randomThinkWait);
		//Set the wait time and stop displacement

		displace = Dice.nextSign()*Dice.roll(ge.unitStopDisplacement);
	}
	
	public void exit(){}
	
	
	public void startMotion()
	{
		
		GeneralUnit parent1=(GeneralUnit)parent;
		
		// Reuses the attack_move keys; each key carries a trailing space that must match the INI
		// entry.
		parent1.phys.setSpeeds(getINIFloat("attack_move_accel ", 2.5f), getINIFloat("attack_move_decel ", 0.12f), getINIFloat("attack_move_speed_max ", 2.15f), 0.0f);
		
		// An equal X moves the unit right.
		if(parent1.team.refinary_collection_X<parent1.getINICenterX())
		{
			parent1.phys.moveLeft();
		}
		else
		{
			parent1.phys.moveRight();
		}
		
		parent1.setMoveAnimation();
	}
	
	public void update()
	{
		
		// Unloads once the distance to the refinery collection X plus displace is under sight plus
		// unitStopDisplacement.
		GeneralHarvester ge=(GeneralHarvester)parent;
		
		//Check to see if the harveseter is near the refinary. If it is, unload
		if(ge.sight+ge.unitStopDisplacement>Math.abs(ge.getINICenterX()-ge.team.refinary_collection_X)+displace)
		{
			ge.unload();
		}
		else
		{
			//Check to see if the unit needs to check out an ore deposit
			if(thinkWait>0)
			{
				//If it doesn't just keep moving
				thinkWait--;
			}
			else
			{
				//If it does pick a random wait time
				thinkWait=Dice.roll(ge.randomThinkWait);
				
				//Keep moving towards the refinary
				startMotion();
	
				//Go back to harvesting if the load is at most half full and there is ore
				if(ge.load!=ge.maxLoad && ge.load<=ge.maxLoad/2)
				{
					// With maxLoad 10 this runs at load 5 or less; integer division makes maxLoad
					// 7 give 3. A null ore keeps the unit returning.
					Ore o= Map.orePartition.getClosestOre(ge.getINICenterX(), ge.getINICenterY(), GamePanel.getCurrentMap().dimX);
							
					if(o!=null)
					{
						ge.setFSMState(FSMStateFactory.FS_ENUM.UNIT_HARVEST);
					}
				}

			}
		}
	}
	
	public boolean equals(UnitReturnHarvest ns)//Check If This State Of Engine Equals Other State
	{
		return  this==ns;
	}

}
