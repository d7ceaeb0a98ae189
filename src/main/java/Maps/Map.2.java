package Maps;

import A_RTS.BulletDamagePackage;

import Automation.AutomationHandler;

import WelteVo.BadGuy;
import DataStructures.BinarySearchPartition;
import DataStructures.Collision;
import DataStructures.LinkLinker;
import DataStructures.LinkStandard;
import DataStructures.TileData;
import Game.GamePanel;
import Game.ObjectNode;
import Game.TileNode;
import Interfaces.GravFlipperInt;
import Interfaces.HurtWater;
import Interfaces.LightSourceObject;
import Objects.Bullet;
import Objects.GameObject;
import Objects.Ladder;
import Objects.Water;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.Vector;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class Map implements AutomationHandler, Serializable {
	public GamePanel gp;

	public enum Attributes {empty, linkList, upActionList, collidableList, lightSourceList, platDirectionList, 
	gravFlipList, deathList, waterList, hookList, reflective, hurtWater}
	
	//List of tiles
	public TileNode[] tileLayers = new TileNode[layers];
	public ObjectNode[] objectList = new ObjectNode[layers];
	public ArrayList<LinkLinker> linkList = new ArrayList<>();
	
	public ArrayList<GameObject> upActionList = new ArrayList<>();
	
	public ArrayList<LinkStandard> collidableList = new ArrayList<>();
	public ArrayList<LightSourceObject> lightSourceList = new ArrayList<>();
	public ArrayList<GravFlipperInt> gravFlipList = new ArrayList<>();
	public ArrayList<GameObject> deathList = new ArrayList<>();
	
	public ArrayList<Water> waterList = new ArrayList<>();
	public ArrayList<HurtWater> hurtWaterList = new ArrayList<>();
	
	public HashMap<Integer, HashMap<String, Ladder>> ladderSorter = new HashMap<>();
	
	public HashMap<Integer, LadderStats> ladderStats = new HashMap<>();
	
	
	public ArrayList<GameObject> badGuyCollidableObjects = new ArrayList<>();
	
	public ArrayList<Bullet> bulletListBehind = new ArrayList<>();
	public ArrayList<Bullet> bulletListInFront = new ArrayList<>();
	public ArrayList<BadGuy> collidableWelteVo = new ArrayList<>();
	public ArrayList<BadGuy>[] collidableBreakBricks;
	public ArrayList<Ladder> ladders = new ArrayList<>();
	public ArrayList<Bounds> platforms = new ArrayList<>();
	
	public BinarySearchPartition binarySearchPartition = new BinarySearchPartition();
	
	int bonusPoints = 360;
	public HashMap<String, DeadEnd> deadEnds = new HashMap<>();

	int modules = 0;
	public int floorsNum = 0;
	
	public int deadEndLeft, deadEndRight;
	
	public Encounter[][] encountersActual;
	
	private boolean encounterHappening = false;
	
	private void chooseLadders() {
		int xLeft = 32;
		int xRight = 272;
		int yTop = 0;
		int yBot = 224;
		boolean topLeft = false;
		boolean topRight = false;
		boolean botLeft = false;
		boolean botRight = false;

		//check if switchable
		for (Integer i : new TreeSet<>(ladderSorter.keySet())) {
			int x = i;
			int y = 0;
			// Splits the module index into column and row, so x = i % modules and y = i / modules.
			// For example, i = 5 with modules = 3 gives x = 2 and y = 1, so x1 = 1632, x2 = 1872,
			// y1 = 480 and y2 = 704.
			while (x >= modules) {
				x -= modules;
				y++;
			}
			topLeft = false;
			topRight = false;
			botLeft = false;
			botRight = false;

			//calculate which are to be considered sides.
			int x1 = xLeft + x * 800;
			int x2 = xRight + x * 800;
			int y1 = yTop + y * 480;
			int y2 = yBot + y * 480;

			if (ladderSorter.get(i).containsKey(x1 + "x" + y1)) {
				topLeft = true;
			}
			if (ladderSorter.get(i).containsKey(x2 + "x" + y1)) {
				topRight = true;
			}
			if (ladderSorter.get(i).containsKey(x1 + "x" + y2)) {
				botLeft = true;
			}
			if (ladderSorter.get(i).containsKey(x2 + "x" + y2)) {
				botRight = true;
			}
			LadderStats l = new LadderStats();
			l.botLeft = botLeft;
			l.botRight = botRight;
			l.topLeft = topLeft;
			l.topRight = topRight;
			// determine if switchable
			boolean switchCheck = true;
			if (topRight && botRight) {
				switchCheck = false;
				for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
					if (!ladderSorter.get(i).containsKey(x2 + "x" + yCheck)) {
						switchCheck = true;
						break;
					}
				}
			}
			if (switchCheck) {
				if (topLeft && botLeft) {
					switchCheck = false;
					for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
						if (!ladderSorter.get(i).containsKey(x1 + "x" + yCheck)) {
							switchCheck = true;
							break;
						}
					}
				}
			}
			l.switchable = switchCheck;

			ladderStats.put(i, l);

		}
		//Determine which ladders to keep and not
		for (int y = 0; y < floorsNum; y++) {
			for (int x = 0; x < modules; x++) {
				int i = x + y * modules;
				int above = x + (y - 1) * modules;
				if (ladderStats.containsKey(i)) {
					LadderStats stat = ladderStats.get(i);
					int typeBot = 0;
					// The value 3 is kept only if the second roll also gives 3, so 'both' is the
					// least likely outcome.
					int typeTop = 0; //left, right, both
					if (ladderStats.containsKey(above)) {
						typeTop = ladderStats.get(above).typeBot;
						if (!stat.switchable) {
							typeBot = typeTop;
							stat.typeBot = typeTop;
						}
					}
					if (!stat.switchable) {
						if (topLeft || topRight) {
							
						} else {
							typeBot = Dice.roll(3);
							if (typeBot == 3) {
								typeBot = Dice.roll(3);
							}
							stat.typeBot = typeBot;
						}
					} else {
						typeBot = Dice.roll(3);
						if (typeBot == 3) {
							typeBot = Dice.roll(3);
						}
						stat.typeBot = typeBot;
					}
					
					//determine the sides.
					int x1 = xLeft + x * 800;
					int x2 = xRight + x * 800;
					int y1 = yTop + y * 480;
					int y2 = yBot + y * 480;

					HashMap<String, Ladder> ladderMap = ladderSorter.get(i);

					//delete top ladders?
					if (typeTop == 1 || typeTop == 3) {
						for (int yCheck = y1; yCheck < y2; yCheck += 16) {
							if (ladderMap.containsKey(x1 + "x" + yCheck)) {
								ladderMap.remove(x1 + "x" + yCheck);
							} else {
								break;
							}
						}
					}
					if (typeTop == 2 || typeTop == 3) { //same for second side
						for (int yCheck = y1; yCheck < y2; yCheck += 16) {
							if (ladderMap.containsKey(x2 + "x" + yCheck)) {
								ladderMap.remove(x2 + "x" + yCheck);
							} else {
								break;
							}
						}
					}
					if (typeBot == 1 || typeBot == 3) {
						for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
							if (ladderMap.containsKey(x1 + "x" + yCheck)) {
								ladderMap.remove(x1 + "x" + yCheck);
							} else {
								break;
							}
						}
						// The opposite column is flagged so the half-module test below cannot keep
						// it.
						if (typeBot != 2) {
							for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
								if (ladderMap.containsKey(x2 + "x" + yCheck)) {
									ladderMap.get(x2 + "x" + yCheck).dontRemove = true;
								}
							}
						}
					}
					if (typeBot == 2 || typeBot == 3) { //same for second side.
						for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
							if (ladderMap.containsKey(x2 + "x" + yCheck)) {
								ladderMap.remove(x2 + "x" + yCheck);
							} else {
								break;
							}
						}
						if (typeBot != 1) {
							for (int yCheck = y2; yCheck > y1; yCheck -= 16) {
								if (ladderMap.containsKey(x1 + "x" + yCheck)) {
									ladderMap.get(x1 + "x" + yCheck).dontRemove = true;
								}
							}
						}
					}
					int xHalf = x * 800 + 400;
					// Ladders still in ladderMap at this point are the ones to drop; those removed
					// from it above are kept. A ladder survives here only if the top side matches
					// its half of the module and it is not flagged dontRemove. The sorted copy
					// fixes the order of Dice rolls regardless of HashMap order.
					for (String ladInt : new TreeSet<>(ladderMap.keySet())) {
						Ladder ladder = ladderMap.get(ladInt);
						boolean remove = true;
						if ((typeTop == 1 || typeTop == 3) && !ladder.dontRemove) {
							if (ladder.posX < xHalf) {
								remove = false;
							}
						}
						if ((typeTop == 2 || typeTop == 3) && !ladder.dontRemove) {
							if (ladder.posX > xHalf) {
								remove = false;
							}
						}
						if (remove) {
							// Replacement tiles only go in where solid collision lies 8 pixels
							// past both sides of the 16-wide ladder. An unenclosed ladder is just
							// dropped from the list with no tile.
							if (checkBoundForCollision_CollisionsOnly((int)ladder.posX+24, (int) ladder.posY + 8)) {
								if (checkBoundForCollision_CollisionsOnly((int) ladder.posX - 8, (int) ladder.posY + 8)) {
									boolean top = true;
									boolean bottom = true;
									if (checkBoundForCollision_CollisionsOnly((int)ladder.posX+24, (int) ladder.posY + 24)) {
										if (checkBoundForCollision_CollisionsOnly((int)ladder.posX-8, (int) ladder.posY + 24)) {
											bottom = false;
										}
									}
									if (checkBoundForCollision_CollisionsOnly((int)ladder.posX+24, (int) ladder.posY - 8)) {
										if (checkBoundForCollision_CollisionsOnly((int)ladder.posX-8, (int) ladder.posY - 8)) {
											top = false;
										}
									}
									// The tile depends on whether the cell above (top) or below
									// (bottom) is also walled in on both sides. Open cells get a
									// solid block; a fully enclosed cell gets a non-colliding tile
									// on layer 4.
									if (top) {
										String n = "r-00-05.gif";
										int roll = Dice.roll(3);
										if (roll == 2) {
											n = "r-01-06.gif";
										} else if (roll == 3) {
											n = "r-03-03.gif";
										}
										tileLayers[4].insert("lt"+ladder.posX + "x" + ladder.posY, new TileData(n, (int)ladder.posX, (int)ladder.posY, 16, 16, false));
										setCollisionBounds(false, (int)ladder.posX, (int)ladder.posY, 15, 16);
									} else if (bottom) {
										tileLayers[4].insert("lt"+ladder.posX + "x" + ladder.posY, new TileData("r-06-07.gif", (int)ladder.posX, (int)ladder.posY, 16, 16, false));
										setCollisionBounds(false, (int)ladder.posX, (int)ladder.posY, 15, 16);
									} else {
										tileLayers[4].insert("lt"+ladder.posX + "x" + ladder.posY, new TileData("r-06-08.gif", (int)ladder.posX, (int)ladder.posY, 16, 16, false));
										int xAdd = 16;
										if (!ladderDontReplaceCheck((int)ladder.posX+24, (int) ladder.posY+8)) {
											// Layer 5 may not exist yet, so the first neighbour
											// tile creates it. The 'lt1' and 'lt2' prefixes keep
											// these keys apart from the 'lt' key used on layer 4.
											if (tileLayers[5] == null) {
												tileLayers[5] = new TileNode(("lt2"+(ladder.posX+xAdd)+"x"+ladder.posY), new TileData("r-06-08.gif", (int)(ladder.posX+xAdd), (int)ladder.posY, 16, 16, false));
											} else {
												tileLayers[5].insert("lt2"+(ladder.posX+xAdd)+"x"+ladder.posY, new TileData("r-06-08.gif", (int)(ladder.posX+xAdd), (int)ladder.posY, 16, 16, false));
											}
										}
										if (!ladderDontReplaceCheck((int)ladder.posX-8, (int) ladder.posY+8)) {
											if (tileLayers[5] == null) {
												tileLayers[5] = new TileNode(("lt1"+(ladder.posX-xAdd)+"x"+ladder.posY), new TileData("r-06-08.gif", (int)(ladder.posX-xAdd), (int)ladder.posY, 16, 16, false));
											} else {
												tileLayers[5].insert("lt1"+(ladder.posX-xAdd)+"x"+ladder.posY, new TileData("r-06-08.gif", (int)(ladder.posX-xAdd), (int)ladder.posY, 16, 16, false));
											}
										}
									}
								}
							}
							ladders.remove(ladder);
						}
					}
				}
			}
		}
	}
	
	
	private void initLadderPlatforms() {
		// A ladder with another one directly 16 pixels above it at the same x is not a top. Only
		// the tops get a 16x2 platform at their upper edge. This pairwise check is O(n^2) in
		// ladder count.
		for (int i = 0; i < ladders.size()-1; i++) {
			Ladder toCheck = ladders.get(i);
			for (int j = i + 1; j < ladders.size(); j++) {
				Ladder other = ladders.get(j);
				if (other.posX == toCheck.posX) {
					if (other.posY == toCheck.posY - 16) {
						toCheck.setNotTop();
					}
					if (other.posY - 16 == toCheck.posY) {
						other.setNotTop();
					}
				}
			}
		}
		for (Ladder l : ladders) {
			if (l.isTop()) {
				platforms.add(new Bounds((int) l.posX, (int) l.posY, 16, 2));
			}
		}
		Ladder toCheck = null;
		Ladder other = null;

	}
	
	private void drawLadders(Graphics2D g, int x, int y, int screenDimX, int screenDimY) {
		for (Ladder s : ladders) {
			double x1 = s.posX;
			double y1 = s.posY;

			int width = s.getImageWidth();
			int height = s.getImageHeight();
			// x and y are camera offsets, so the view's world left edge is -x. Ladders are drawn
			// if they overlap the view widened by objectOffScreenMax sideways and by
			// nextFloorOffset vertically.
			if (x1 + width >= -x - ObjectNode.objectOffScreenMax) {
				if (x1 <= -x + screenDimX + ObjectNode.objectOffScreenMax) {
					if (y1 + height >= -y - ObjectNode.nextFloorOffset) {
						if (y1 <= -y + screenDimY + ObjectNode.nextFloorOffset) {
							s.draw(g, x, y);
						}
					}
				}
			}

		}
	}

	public void updateDeadEndLocations() {
		// For gameType 0 the previous bounds are left unchanged. Otherwise the bounds default to
		// the full row, 0 to modules * 800.
		if (UniverseCreator.gameType == 0) {
			return;
		}
		int x = getClientPlayerModuleX();
		
		deadEndLeft = 0;
		deadEndRight = modules * 800;
		
		// During an encounter, movement is limited to the player's own 800-wide module.
		if (encounterHappening) {
			deadEndLeft = x * 800;
			deadEndRight = (x+1) * 800;
		} else {
		
		for (int i = x; i > 0; i--) {
			if (deadEnds.containsKey(i + "x" + getClientPlayerModuleY())) {
				if (deadEnds.get(i + "x" + getClientPlayerModuleY()).left) {
					deadEndLeft = i * 800;
					break;
				}
			} 
			Encounter e = encountersActual[i][getClientPlayerModuleY()];
			if (e != null && e.active) {
				
				if (!e.playerOnLeft()) {
					deadEndLeft = i * 800;
				}
			}
		}
		for (int i = x; i < modules; i++) {
			if (deadEnds.containsKey(i + "x" + getClientPlayerModuleY())) {
				if (deadEnds.get(i + "x" + getClientPlayerModuleY()).right) {
					deadEndRight = (i+1) * 800;
					break;
				}
				
			} 
			Encounter e = encountersActual[i][getClientPlayerModuleY()];
			if (e != null && e.active) {
				
				if (e.playerOnLeft()) {
					deadEndRight = (i+1) * 800;
					break;
				}
				
			}
		}
		
		// The active encounter in the player's own module overrides the scans above, but only when
		// both module coordinates are above 0.
		if (x > 0) {
			if (getClientPlayerModuleY() > 0) {
				Encounter e = encountersActual[x][getClientPlayerModuleY()];
				if (e != null && e.active) {
					
					if (e.playerOnLeft()) {
						deadEndRight = (x+1) * 800;
					} else {
						deadEndLeft = x * 800;
					}
				}
			}
		}
		}
		
	}
	
	private void addToLists(GameObject temp, String special1, String special2, String special3) {
		Attributes[] atts = temp.attribs;
		for (int i = 0; i < atts.length; i++) {
			if (atts[i] != null) {
				// Null slots are skipped, and attributes with no case are ignored. The casts throw
				// ClassCastException if the object lacks the matching interface.
				switch (Attributes.valueOf(atts[i].name())) {
					case linkList:
						addLink(temp.id, special3, temp.layer);
						break;
					case upActionList:
						upActionList.add(temp);
						break;
					case collidableList:
						addCollidableLink(temp.id, temp.layer);
						break;
					case lightSourceList:
						lightSourceList.add((LightSourceObject) temp);
						break;
					case gravFlipList:
						addGravFlipLink((GravFlipperInt) temp);
						break;
					case deathList:
						deathList.add(temp);
						break;
					case waterList:
						waterList.add((Water)temp);
						break;
					case hurtWater:
						hurtWaterList.add((HurtWater)temp);
						break;
					default:
						break;

				}
			}

		}
	}
	
	public void removeGlobalObject(int layer, String idIn) {
		objectList[layer].deleteGlobal(idIn);
	}
	
	public void removeCollision(Collision c) {
		binarySearchPartition.removeCollision(c);
	}
	
	public Bullet addBullet(boolean behind, int posX, int posY, Vector angle, int bulletMask, float damage, Bullet.BulletType bulletType, double distance) {
		
		System.out.println("CREATED A BULLET WITH BULLET TYPE");
		Thread.dumpStack();
		return null;
	}
	
	public Bullet addBullet(boolean behind, int posX, int posY, Vector angle, int bulletMask, BulletDamagePackage damage, int bulletType, double distance) {
		
		Bullet b = new Bullet(posX, posY, angle, bulletMask, damage, bulletType, distance);
		// The behind flag decides which of the two bullet lists gets the new bullet.
		if (behind) {
			bulletListBehind.add(b);
		} else {
			bulletListInFront.add(b);
		}
		return b;
	}

	public int getBonusPoints() {
		return bonusPoints;
	}

	public boolean checkLadderPlatforms(int x, int y, int w, int h) {
		for (Bounds b : platforms) {
			if (Bounds.checkWithin(b, x, y, w, h)) {
				return true;
			}
		}
		return false;
	}

	public boolean checkLadderPlatforms(int x, int y) {
		for (Bounds b : platforms) {
			if (Bounds.checkWithin(b, x, y)) {
				return true;
			}
		}
		return false;
	}

	public boolean encounterBorder(int x, int y, int w, int h) {
		if (encounterHappening) {
			int modX = getClientPlayerModuleX() * 800;
			int modY = getClientPlayerModuleY() * 480;
			// The left and top edges are exclusive here: a box starting exactly at modX or modY
			// counts as crossing the border. The point version below treats them as inside.
			if (x > modX && x + w <= modX + 800 && y > modY && y + h <= modY + 480) {

			} else {
				return true;
			}
		}
		return false;
	}

	public boolean encounterBorder(int x, int y) {
		if (encounterHappening) {
			int modX = getClientPlayerModuleX() * 800;
			int modY = getClientPlayerModuleY() * 480;
			if (x >= modX && x < modX + 800 && y >= modY && y < modY + 480) {

			} else {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Returns true on the first hit, in this order: encounter border, partition collisions,
	 * collidable objects, bad guys, break bricks, ladder platforms (optional), then collidable
	 * objects.
	 */
	public boolean checkCollForBadGuy(int x, int y, int w, int h, boolean checkLadderPlatforms) {
		if (encounterBorder(x, y, w, h)) {
			return true;
		}
		
		if (binarySearchPartition.collisionDetected(x, y, w, h)) {
			return true;
		} else {
			for (GameObject o : badGuyCollidableObjects) {
				if (o.checkCollision(x, y, w, h)) {
					return true;
				}
			}
			for (BadGuy b : collidableWelteVo) {
				if (b.checkWithin(x, y, w, h)) {
					return true;
				}
			}
			// Only the break bricks for the module containing (x, y) are tested. An index outside
			// the array skips them.
			int mod = convertXYToModule(x, y);
			if (mod >= 0 && mod < collidableBreakBricks.length) {
				for (BadGuy b : collidableBreakBricks[mod]) {
					if (b.checkWithin(x, y, w, h)) {
						return true;
					}
				}
			}
			if (checkLadderPlatforms) {
				for (Bounds b : platforms) {
					if (Bounds.checkWithin(b, x, y, w, h)) {
						return true;
					}
				}
			}

			if (checkCollidableObjects(x, y, w, h)) {
				return true;
			}
		}

		return false;
	}
	
	

}
