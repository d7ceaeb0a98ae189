/*
 * Holds one side's units, buildings, cash and map positions, and drives them each frame. init
 * needs setEnemyTeam first, and reads tagged map tiles and INI values to place the base, rally
 * point and refinery. update advances buildings and units, drops inactive units and settles win or
 * loss once. The three draw methods cull objects outside the view or past the dead-end limits.
 * Purchases go through slot lookups in the INI data, charge cash and add units through addUnit.
 */
package A_RTS;

import WelteVo.BadGuy;

import DataStructures.INIData;
import DataStructures.TileData;

import Game.GamePanel;

import Utilities.Dice;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Team {
	/**
	 * addUnit puts each unit in exactly one of the combat and passive lists, and in exactly one of
	 * the background and foreground lists. Buildings live only in ownedBuildings.
	 */
	ArrayList<BadGuy> ownedBuildings = new ArrayList<BadGuy>();
	ArrayList<BadGuy> combatUnits = new ArrayList<BadGuy>();
	ArrayList<BadGuy> passiveUnits = new ArrayList<BadGuy>();
	ArrayList<BadGuy> backGroundUnits = new ArrayList<BadGuy>();
	ArrayList<BadGuy> foreGroundUnits = new ArrayList<BadGuy>();
	
	/**
	 * Scratch values overwritten for each object in the draw loops.
	 */
	double x1, y1, width, height;//temp storage
	/**
	 * Pixel margins past the left/right and top/bottom screen edges within which objects still
	 * count as on screen.
	 */
	public static int objectOffScreenMax = 50;
	public static int nextFloorOffset = 30;
	
	public String teamName;
	public float cash;
	public Player player;
	public Team enemyTeam;
	//INI BASE_SPAWN
	public int base_spawn_X = 0;
	public int base_spawn_Y = 0;
	public int rally_x = 0;
	public int rally_y = 0;
	public int refinary_spawn_X = 0;
	public int refinary_spawn_Y = 0;
	public int refinary_collection_X = 0;
	public int refinary_collection_Y = 0;
	public boolean facingLeft = false;
	public boolean facingRight = true;
	public int bulletMask = -1;
	
	/**
	 * Shared list of dead entries, filled during a for-each pass and emptied right after. Removing
	 * inside the loop would throw ConcurrentModificationException.
	 */
	ArrayList<BadGuy> toRemove = new ArrayList<BadGuy>();
	
	/**
	 * A slot is locked when the team's INI gives it a nonzero locked price. Buying the slot
	 * unlocks it.
	 */
	public boolean[] lockedSlots = new boolean[10];
	
	GeneralBuilding base;
	/**
	 * unitsBins is repartitioned from combatUnits every update. buildingsBins is repartitioned on
	 * every addBuilding.
	 */
	public UnitPartition unitsBins = new UnitPartition();
	public BuildingPartition buildingsBins = new BuildingPartition();
	public boolean win, lose;
	
	//The maximum number to display on the hud
	public static int maxCashDisplay;
	
	public Team(String teamID){
		teamName = teamID;
	}
	
	public void setEnemyTeam(Team enemy){
		enemyTeam = enemy;
	}
	
	/**
	 * Needs enemyTeam set and tiles tagged rally_<name>, <name>_base, <name>_refinery and the
	 * enemy's base. get(0) throws if any tag is missing.
	 */
	public void init(Player player){
		this.player = player;
		player.team = this;
		cash = INIData.getINIInt(player.name, "starting_cash", 0);
		bulletMask = INIData.getINIInt(teamName, "bullet_mask", 0);
		//rally point
		TileData rally = GamePanel.getCurrentMap().getTaggedTiles("rally_" + teamName).get(0);
		rally_x = (int) rally.x;
		rally_y = (int) rally.y;
		// A rally tile at (300,400) with default offsets gives (325,450).
		rally_x += INIData.getINIInt(teamName, "rally_image_x", 25);
		rally_y += INIData.getINIInt(teamName, "rally_image_y", 50);
		
		//base
		TileData tempbase = GamePanel.getCurrentMap().getTaggedTiles(teamName + "_base").get(0);
		base_spawn_X = (int) tempbase.x;
		base_spawn_Y = (int) tempbase.y;
		base_spawn_X += INIData.getINIInt(teamName, "base_image_spawn_x", 25);
		base_spawn_Y += INIData.getINIInt(teamName, "base_image_spawn_y", 50);
		// The building sits at the raw tile position, while base_spawn gets the image offsets used
		// for spawning units.
		base = new GeneralBuilding(teamName + "_base", (int) tempbase.x, (int) tempbase.y, GamePanel.objectAnimMap, GamePanel.getCurrentMap(), this, tempbase.angled, tempbase.angle);
		
		//slots
		for (int i = 0; i < 10; i++){
			lockedSlots[i] = false;
			// Any nonzero price locks the slot, whatever its value.
			if (INIData.getINIInt(teamName, "slot_" + i + "_locked_price ", 0) != 0){
				lockedSlots[i] = true;
			}
		}
		
		
		//refinery
		refinary_spawn_X = (int) GamePanel.getCurrentMap().getTaggedTiles(teamName + "_refinery").get(0).x;
		refinary_spawn_Y = (int) GamePanel.getCurrentMap().getTaggedTiles(teamName + "_refinery").get(0).y;
		// Spawn and collection points both start at the refinery tile and then get separate
		// offsets, default 59 and 60.
		refinary_collection_X = refinary_spawn_X;
		refinary_collection_Y = refinary_spawn_Y;
		refinary_spawn_X += INIData.getINIInt(teamName, "refinary_image_spawn_x", 59);
		refinary_spawn_Y += INIData.getINIInt(teamName, "refinary_image_spawn_y", 60);
		refinary_collection_X += INIData.getINIInt(teamName, "refinary_collection_point_x", 59);
		refinary_collection_Y += INIData.getINIInt(teamName, "refinary_collection_point_y", 60);
		
		int enemy_base_spawn_X = (int) GamePanel.getCurrentMap().getTaggedTiles(enemyTeam.teamName + "_base").get(0).x;
		// Compares the enemy's raw tile X with this team's offset spawn X; an enemy further left
		// makes the team face left.
		if (enemy_base_spawn_X < base_spawn_X){
			facingLeft = true;
			facingRight = false;
		} else {
			facingLeft = false;
			facingRight = true;
		}
		
		
		GeneralUnit u = new GeneralHarvester(teamName + "_harvester", base_spawn_X, base_spawn_Y, GamePanel.objectAnimMap, GamePanel.getCurrentMap(), this);
		addUnit(u);
		
		
		//add base
		addBuilding(base);
		
		//remove the one copy of the spawn name tile from map
		GamePanel.getCurrentMap().removeTile(rally);
		GamePanel.getCurrentMap().removeTile(tempbase);
		
		maxCashDisplay = INIData.getINIInt("hud", "max_cash_display", 999999999);
		
	}
	
	
	/**
	 * Order per frame: buildings, combat units, passive units, repartition, then the win/loss
	 * check. Buildings are never removed here.
	 */
	public void update(){
		//update buildings so they can spawn
		for (BadGuy b: ownedBuildings){
			b.update();
		}
		for (BadGuy b: combatUnits){
			if (b.active){//only update if active, inactive remove if dead
				b.update();
			} else {//remove dead units
				toRemove.add(b);
			}
		}
		for (BadGuy b: toRemove){
			combatUnits.remove(b);
		}
		toRemove.clear();
		
		//update passive units (thesea re moble units tha twont attack like harvesters)
		for (BadGuy b: passiveUnits){
			if (b.active){//only update if active, inactive remove if dead
				b.update();
			} else {
				toRemove.add(b);
			}
		}
		for (BadGuy b: toRemove){
			passiveUnits.remove(b);
		}
		toRemove.clear();
		//partition units for attack acquisitions
		unitsBins.partitionUnits(combatUnits);
		
		// The result is set once and never rechecked. Loss is tested first, so if both bases are
		// dead in the same frame the team loses. Only a loss sets GAME_OVER.
		if (!win && !lose){
			if (base.isDead()){
				lose = true;
				GamePanel.GAME_OVER = true;
				for (BadGuy b: combatUnits){
					b.setLoss();
				}
				for (BadGuy b: passiveUnits){
					b.setLoss();
				}
				for (BadGuy b: ownedBuildings){
					b.setLoss();
				}
			} else if (enemyTeam.base.isDead()){
				win = true;
				for (BadGuy b: combatUnits){
					b.setVictory();
				}
				for (BadGuy b: passiveUnits){
					b.setVictory();
				}
				for (BadGuy b: ownedBuildings){
					b.setVictory();
				}
			}
		}
	}
	
	//draw full animation frame
	public void draw(Graphics2D g, int x, int y, int screenDimX, int screenDimY, int deadEndLeft, int deadEndRight){
		for (BadGuy s: foreGroundUnits){
			//inactive units are marked for removal, skipping any draw op
			if (!s.active){
				toRemove.add(s);
				continue;
			}
			
			x1 = s.x;
			y1 = s.y;
			width = s.getImageWidth();
			height = s.getImageHeight();
			//don't render at map invisible spots
			if (x1 >= deadEndRight || x1 + width <= deadEndLeft){
				s.setOffScreen();
				
			} else if ( (x1 + width >= -x - objectOffScreenMax ) && (x1 <= -x + screenDimX + objectOffScreenMax)
					&& (y1 + height >= - y - nextFloorOffset )  && (y1 <= -y + screenDimY + nextFloorOffset)
					|| s.alwaysUpdate && s.isOnFloorAsPlayer()){
				if (!s.isDead()){
					s.setActive();
				}
			} else {
				//objects that do not need to be animated are set off screen to prevent them from animating
				if (!s.alwaysUpdate || !s.isOnFloorAsPlayer()){
					s.setOffScreen();
				}
			}
			// Every active unit is drawn, on screen or not; only its active/off-screen state
			// changes.
			s.draw(g, x, y);
			
		}
		for (BadGuy b: toRemove){
			foreGroundUnits.remove(b);
		}
		toRemove.clear();
		
	}
	
	/**
	 * Same culling and removal as draw, applied to the background list.
	 */
	public void drawBGUnits(Graphics2D g, int x, int y, int screenDimX, int screenDimY, int deadEndLeft, int deadEndRight){
		for (BadGuy s: backGroundUnits){
			//inactive units are marked for removal, skipping any draw op
			if (!s.active){
				toRemove.add(s);
				continue;
			}
			
			x1 = s.x;
			y1 = s.y;
			width = s.getImageWidth();
			height = s.getImageHeight();
			//don't render at map invisible spots
			if (x1 >= deadEndRight || x1 + width <= deadEndLeft){
				s.setOffScreen();
				
			} else if ( (x1 + width >= -x - objectOffScreenMax ) && (x1 <= -x + screenDimX + objectOffScreenMax)
					&& (y1 + height >= - y - nextFloorOffset )  && (y1 <= -y + screenDimY + nextFloorOffset)
					|| s.alwaysUpdate && s.isOnFloorAsPlayer()){
				if (!s.isDead()){
					s.setActive();
				}
			} else {
				//objects that do not need to be animated are set off screen to prevent them from animating
				if (!s.alwaysUpdate || !s.isOnFloorAsPlayer()){
					s.setOffScreen();
				}
			}
			s.draw(g, x, y);
			
		}
		for (BadGuy b: toRemove){
			backGroundUnits.remove(b);
		}
		toRemove.clear();
	}
	
	/**
	 * Same culling as draw, but without removal, so dead buildings stay listed and are still
	 * drawn.
	 */
	public void drawBuildings(Graphics2D g, int x, int y, int screenDimX, int screenDimY, int deadEndLeft, int deadEndRight){
			for (BadGuy s: ownedBuildings){
				x1 = s.x;
				y1 = s.y;
				width = s.getImageWidth();
				height = s.getImageHeight();
				//don't render at map invisible spots
				if (x1 >= deadEndRight || x1 + width <= deadEndLeft){
					s.setOffScreen();
					
				} else if ( (x1 + width >= -x - objectOffScreenMax ) && (x1 <= -x + screenDimX + objectOffScreenMax)
						&& (y1 + height >= - y - nextFloorOffset )  && (y1 <= -y + screenDimY + nextFloorOffset)
						|| s.alwaysUpdate && s.isOnFloorAsPlayer()){
					if (!s.isDead()){
						s.setActive();
					}
				} else {
					//objects that do not need to be animated are set off screen to prevent them from animating
					if (!s.alwaysUpdate || !s.isOnFloorAsPlayer()){
						s.setOffScreen();
					}
				}
				s.draw(g, x, y);
			}
	}
	
	/**
	 * Key "slot_3" for team "allied" reads "allied_slot_3". An empty value counts as missing and
	 * returns the default.
	 */
	public String getINIString(String key, String defaultValue){
		key = teamName + "_" + key.trim();
		String value = INIData.getValue(key);
		
		if (value.equals("")){
			if (INIData.debug){
				System.out.println("CANNOT FIND STRING VALUE: " + key);
			}
			return defaultValue;
		}
		 return value;
	}
	
	public int getINIInt(String key, int defaultValue){
		key = teamName + "_" + key.trim();
		String value = INIData.getValue(key);
		
		if (value.equals("")){
			if (INIData.debug){
				System.out.println("CANNOT FIND INT VALUE: " + key);
			}
			return defaultValue;
		}
		
		// Non-numeric text also falls back to the default.
		try {
			return Integer.parseInt(value);
		} catch (Exception e){
			if (INIData.debug){
				System.out.println("CANNOT FIND INT VALUE (OR NOT INT): " + key);
			}
			return defaultValue;
		}
	}
	
	public float getINIFloat(String key, float defaultValue){
		key = teamName + "_" + key.trim();
		String value = INIData.getValue(key);
		
		if (value.equals("")){
			if (INIData.debug){
				System.out.println("CANNOT FIND FLOAT VALUE: " + key);
			}
			return defaultValue;
		}
		 try {
			 // Parsed as a double and then narrowed, so any text Double.parseDouble accepts works.
			 return (float) Double.parseDouble(value);
			}catch (Exception e){
				if (INIData.debug){
					System.out.println("CANNOT FIND FLOAT VALUE (OR NOT DOUBLE): " + key);
				}
				return defaultValue;
			}
		}
	
	//get unit cost, return -1 if not option (empty box)
	public int getSlotUnitCost(int slot){
		if (lockedSlots[slot]){
			return INIData.getINIInt(teamName, "slot_" + slot + "_locked_price ", 0);
		}
		
		return INIData.getINIInt(getINIString("slot_" + slot, ""), "price", -1);
	}
	
	public String getSlotUnitName(int slot){
		return getINIString("slot_" + slot, "");
	}
	
	/**
	 * Returns true only when a locked slot is unlocked; that charges the locked price and spawns
	 * nothing. Cash is not checked here; canAfford does that.
	 */
	public boolean purchaseSlot(int slot){
		if (lockedSlots[slot]){
			int cost = getSlotUnitCost(slot);
			lockedSlots[slot] = false;
			cash -= cost;
			return true;
		}
		String unit = getSlotUnitName(slot);
		if (!unit.equals("")){
			int cost = getSlotUnitCost(slot);
			// The cost is charged once for the whole batch; num_per_purchase 3 spawns three units
			// for one price.
			int num = INIData.getINIInt(unit, "num_per_purchase", 1);
				while (num > 0){
					// Any slot name ending in "harvester" builds this team's own harvester type.
					if (unit.endsWith("harvester")){
						GeneralUnit u = new GeneralHarvester(teamName + "_harvester", base_spawn_X, base_spawn_Y, GamePanel.objectAnimMap, GamePanel.getCurrentMap(), this);
						addUnit(u);
						u.purchased();
					} else {
						//if it says unit is a group select a single random member of that group to build
						GeneralUnit u = new GeneralUnit(getRandomPurchaseType(unit), base_spawn_X, base_spawn_Y, GamePanel.objectAnimMap, GamePanel.getCurrentMap(), this);
						addUnit(u);
						u.purchased();
					}
					num--;
				}
			cash -= cost;
		}
		return false;
	}
	
	/**
	 * Collects the unit plus random_purchase_type_1, _2 and so on up to the first empty key; the
	 * set drops duplicates. Unit "tank" with two extra types gives three choices, picked with
	 * index Dice.roll(3)-1 from the set's unspecified order.
	 */
	public String getRandomPurchaseType(String unit){
		Set<String> unitTypes = new HashSet<String>();
		//add base type unit
		unitTypes.add(unit);
		
		int i = 1;
		String type = INIData.getINIString(unit, "random_purchase_type_" + i, "");
		while (!type.equals("")){
			type = INIData.getINIString(unit, "random_purchase_type_" + i, "");
			if (!type.equals("")){
				unitTypes.add(type);
			}
			i++;
		}
		
		
		Object[] array = unitTypes.toArray();
		String returnValue = array[Dice.roll(array.length) - 1].toString();
		return returnValue;
	}
	
	/**
	 * Compares floored cash, so 99.7 against a cost of 100 fails. A cost of -1 means an empty
	 * slot.
	 */
	public boolean canAfford(int slot){
		int cost = getSlotUnitCost(slot);
		if (cost == -1){
			return false;
		}
		if (getCashInt() >= cost){
			return true;
		}
		return false;
	}

	public void attack() {
		for (BadGuy u: combatUnits){
			u.attack(false);
		}
	}
	
	/**
	 * Uses the partition built in the last update, so units added since then are not yet found.
	 */
	ArrayList<GeneralUnitDistancePackage> getUnitsInRange(double iNICenterX,
			double iNICenterY, int range) {
		return unitsBins.getUnitsInRange(iNICenterX, iNICenterY, range);
	}
	
	ArrayList<GeneralUnitDistancePackage> getBuildingsInRange(double iNICenterX,
			double iNICenterY, int range) {
		return buildingsBins.getUnitsInRange(iNICenterX, iNICenterY, range);
	}

	int getBulletMask() {
		return bulletMask;
	}
	
	//only display limited number
	public int getCashDisplay() {
		// Cash 1234.9 displays as 1234, capped at maxCashDisplay.
		int cashR = (int) (Math.floor(cash));
		if (cashR > maxCashDisplay){
			cashR = maxCashDisplay;
		}
		return cashR;
	}
	
	public int getCashInt(){
		return (int) (Math.floor(cash));
	}

	private void addUnit(GeneralUnit unit){
		if (unit.allowCombat){
			combatUnits.add(unit);
		} else {
			passiveUnits.add(unit);
		}
		if (unit.bgUnit){
			backGroundUnits.add(unit);
		}else {
			foreGroundUnits.add(unit);
		}
	}
	

	void addTower(Tower tower) {
		addBuilding(tower);
	}
	
	private void addBuilding(GeneralBuilding building){
		ownedBuildings.add(building);
		// The whole list is repartitioned on each addition.
		buildingsBins.partitionUnits(ownedBuildings);
		
	}
}
