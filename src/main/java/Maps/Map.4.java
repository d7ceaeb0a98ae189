package Maps;
import A_RTS.GeneralBuilding;
import A_RTS.Ore;
import A_RTS.Team;

import Automation.AutomationHandler;
import Automation.ScriptReader;

import WelteVo.BadGuy;
import WelteVo.MapPopulator;
import DataStructures.BinarySearchPartition;
import DataStructures.Collision;
import DataStructures.TileData;
import Effects.HitStat;
import Events.MEventQueue;
import Game.GamePanel;
import Game.ObjectNode;
import Game.StaticValues;
import Game.TileNode;
import Objects.Bullet;
import Objects.GameObject;
import Utilities.Dice;
import Utilities.NotifyList;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Scanner;

public class Map implements AutomationHandler, Serializable
{
	
	/**Determines the grand scheme of the map.*/
	public SpecialMap specialMap = null;
	
	/**Place to dump information we don't care about, since files are read linearly*/
	private String disposable;	
	
	/**The map's parent...*/
	public GamePanel gp;
	
	/**Are we a part of something bigger?*/
	public boolean partOf = false;
	
	/**What coordinates is our whole map part of?**/
	public int partOfX = 0;
	public int partOfY = 0;
	
	/**Used to determine the new starting locations of things when this one changes.*/
	int jumpWidth;
	int jumpHeight;
	
	/**Where are we on the CURRENT map system...not game.*/
	public int mapLocX;
	public int mapLocY;
	
	/**How big are we?*/
	public int dimX;
	public int dimY;
	
	/**where are you at?*/
	public int floorX;
	public int floorY;
	
	/**Where are we in the game?*/
	private int worldN = 0;
	private int zone = 0;
	
	/**Layers of the tiles on this map.*/
	public static int layers = 9;
	
	/**
	 * Sized from layers when the Map is built.
	 */
	public TileNode[] tileLayers = new TileNode[layers];
	private int currentLayer;
	
	private String currentImage;
	
	private BufferedImage background;
	
	public ObjectNode[] objectList = new ObjectNode[layers];
	
	private String name;
	private String image;
	private String id;
	private String spec1;
	private String spec2;
	private String spec3;
	private String switchState;
	
	private boolean isGlobal = false;
	private int objX;
	private int objY;
	
	private int grabPointX;
	private int grabPointY;
	
	//Where is the wind blowing...
	private double windAngle = 0;
	private double windSpeed = 0;
	
	boolean day = true;
	
	String darkness = "false";
	
	public NotifyList notifications;
	
	/**
	 * Field initializers run before any constructor body, so gp is still null at this point.
	 */
	public MEventQueue events = new MEventQueue(gp, this);
	
	private boolean dust = true;
	
	/*BAD GUY*/
	public HashMap<Integer, HashMap<Integer, ArrayList>> spawners = new HashMap<Integer, HashMap<Integer, ArrayList>>();
	
	/**List of bullets.**/
	public ArrayList<Bullet> bulletListBehind = new ArrayList<Bullet>();
	public ArrayList<Bullet> bulletListInFront = new ArrayList<Bullet>();	
		
	//hit stats.
	public ArrayList<HitStat> hitStats = new ArrayList<HitStat>();
	
	//Export binary partition here.
	public BinarySearchPartition binarySearchPartition = new BinarySearchPartition();
	
	public BinarySearchPartition faderBSP = new BinarySearchPartition();
	
	int difficulty = 0;
	
	//dungeon logic vars.
		public int uniqueType = 0;

		public boolean doorOnLeft = false;
		public boolean shop = false;
		
		public int boss = 0;	
		
	//robo miniboss positions.
	public int roboMiniBossStart = -1;
	public int roboMiniBossEnd = -1;
	public int roboMiniBossFloor = -1;
	
	public int levelNumber;		//where this level is.
	
	/**
	 * Shared by all maps; populateMap reads it before and after to count its own additions.
	 */
	static public int totalNumWelteVo = 0;
	public int numWelteVo = 0;
	
	public HashMap<String, DeadEnd> deadEnds = new HashMap<String, DeadEnd>();		//keyed by module "XxY"; left/right flags mark the dead end's side.
	
	int moduleX = 0;
	int moduleY = 0;
	int modules = 0;
	public int floorsNum = 0;	
	
	int entranceLevel = 0;
	int exitLevel = 0;
	
	/*END BAD GUYE*/
				
	public boolean overworld = false;

	long seed = 0;
	
	/*faders*/
	public static HashMap<TileData, Float> faderTiles = new HashMap<TileData, Float>();		//The compilation of tiles that are FADING AWAY.
	public static HashSet<String> faders = new HashSet<String>();																	//The compilation of FADERS that are currently in that FADING STATE.
	static private HashSet<String> fadersTotal = new HashSet<String>();																				//The state of the compilation of fading tiles.
	
	public HashMap<String, Float> faderAlphas = new HashMap<String, Float>();
	
	
	
	/*non-critical stuff...*/
	
	//Variable to deal with incoming tags...gets loaded up, passed to function, and dumped
	private static ArrayList<String> tagArray = new ArrayList<String>();
	
	//tag 			--> 		specific collections
	public static HashMap<String, ArrayList<GameObject>> taggedObjects = new HashMap<String, ArrayList<GameObject>>();
	public HashMap<String, ArrayList<TileData>> taggedTiles = new HashMap<String, ArrayList<TileData>>();
	public static HashMap<String, ArrayList<Collision>> taggedCollisions = new HashMap<String, ArrayList<Collision>>();
	
	//Parallaxing info...where, how far?
	public static HashMap<Integer, Float> parallaxing = new HashMap<Integer, Float>();	

	private int playerLayer;
	
	/**
	 * Our RTS/Economy Abstraction list!
	 */
	
	ArrayList<Ore> allOre = new ArrayList<Ore>();
	ArrayList<GeneralBuilding> unownedBuildings = new ArrayList<GeneralBuilding>();
	
	public static ArrayList<Object> toRemove = new ArrayList<Object>();

	
	Team alliedCollective = new Team("allied");
	Team rebelScum = new Team("rebel");
	
	
	public void loadMap()			//create the map off the file of current position.
	{
		try
		{
			// taggedObjects and taggedCollisions are static, so clearing them also empties the
			// tags of every other Map.
			taggedTiles.clear();
			taggedObjects.clear();
			taggedCollisions.clear();
			
			
			float tempAngle = 0;
			
			boolean angled = false;
			
			// The file is looked up by "mapLocX mapLocY", e.g. "3 -1".
			Scanner sc = new Scanner(GamePanel.getMapFile(mapLocX+" "+mapLocY));
			
			while(sc.hasNextLine())
			{
				// The grab point is reset for each record, so it only applies to the object that
				// declares it.
				grabPointX = 0;
				grabPointY = 0;
				
				tempAngle = 0;
				angled = false;
				
				// Only recognised keywords finish their line with nextLine, so the remaining
				// tokens of an unknown record are read one by one as control states. A trailing
				// blank line makes next() throw, which ends the load through the outer catch.
				disposable = sc.next();		//first call is a control state. Mob time, tile time, etc...
				
				isGlobal = false;
				
				// tagArray is static and shared, so it is emptied before every record; tags only
				// apply to the record they precede.
				tagArray.clear();		//All cycles have this garbage int hand.
				
				if (disposable.equals("mg"))
				{
					currentLayer = sc.nextInt();
										
					currentImage = sc.next();
					
					if (GamePanel.bufferedImages.containsKey(currentImage))
					{
					sc.nextInt();
					sc.nextInt();
					
					BufferedImage img = GamePanel.bufferedImages.get(currentImage);
					
					angled = false;
					
					id = sc.next();		//to get rid of trailing whitespace
					
					if (tileLayers[currentLayer] == null)
					{
					}
					}
				}
				else if (disposable.equals("m"))
				{
					currentLayer = sc.nextInt();
					
					disposable = sc.next();		//we need a throwaway variable here for isWalkable
					
					currentImage = sc.next();
					
					// Angled tiles carry the angle after a '#' in the last five characters, e.g.
					// "rock.png#45.0" gives base "rock.png" and angle 45.0. The rotated copy is
					// made with the negated angle. A name shorter than five characters throws
					// here, which ends the whole load.
					if (currentImage.charAt(currentImage.length()-5) == '#')
					{
						tempAngle = Float.parseFloat(currentImage.substring(currentImage.length()-4));
						
						if (!GamePanel.rotatedImages.containsKey(currentImage))
						{
							GamePanel.addRotatedTile(currentImage.substring(0, currentImage.length()-5), currentImage, -tempAngle);
						}
						angled = true;
					}
					
					//parsing is dumb...
					if (sc.hasNextBoolean())
					{
						sc.nextBoolean();		//remove extra whitespace. AKA the isGlobal parameter.
					}
					
					String nextGuy = sc.next();
					
					if (nextGuy.equals("!T"))		//tags!
					{
						int tagCount = sc.nextInt();
						
						for (;tagCount > 0; --tagCount)		//put the tags up
						{
							tagArray.add(sc.next());
						}
						
						// The token after the tags is the x coordinate, read as text, so it is
						// parsed by hand below.
						nextGuy = sc.next(); 		//We have tricked sc.nextInt()!
					}
										
					int posx = Integer.parseInt(nextGuy);
					int posy = sc.nextInt();
					
					//rotated images differ in size, so shift them to keep the original tile's center.
					
					if (tempAngle != 0)
					{
						BufferedImage i = GamePanel.bufferedImages.get(currentImage.substring(0,currentImage.length()-5));
						BufferedImage j = GamePanel.rotatedImages.get(currentImage);
						
						// Integer division centers the rotated image on the original tile, e.g. a
						// 32 wide tile rotated to 44 wide shifts posx by (32-44)/2 = -6.
						posx = posx + (i.getWidth()-j.getWidth())/2;
						posy = posy + (i.getHeight()-j.getHeight())/2;
					}
					
					id = sc.next();		//to get rid of trailing whitespace
					
					BufferedImage img = GamePanel.bufferedImages.get(currentImage);		//used for width/height grabbing later.
					
					if (tempAngle != 0)
					{
						img = GamePanel.rotatedImages.get(currentImage);
					}
					
					// The first tile on a layer creates the node. Later tiles are inserted into
					// it.
					if (tileLayers[currentLayer] == null)
					{
						TileData d = new TileData(currentImage, posx, posy, img.getWidth(), img.getHeight());
						
						processTileTags(d, tagArray);
						
						if (tempAngle != 0)
						{
							d.angled = true;
							d.angle = tempAngle;
						}
						
						tileLayers[currentLayer] = new TileNode(id, d);
					}
					else
					{
						TileData d = new TileData(currentImage, posx, posy, img.getWidth(), img.getHeight());
						processTileTags(d, tagArray);
						
						if (tempAngle != 0)
						{
							d.angled = true;
							d.angle = tempAngle;
						}
						
						tileLayers[currentLayer].insert(id, d);
					}
					
					sc.nextLine();
				}
				else if (disposable.equals("o"))
				{
					currentLayer = sc.nextInt();
					disposable = sc.next();			//remove trailing whitespace
					
					boolean obstac = false;
					
					if (disposable.equals("1"))
					{
						obstac = true;
					}
					
					name = sc.next();
					
					image = sc.next();
					
					if (image.equals("!T"))		//tags!
					{
						int tagCount = sc.nextInt();
						
						for (;tagCount > 0; --tagCount)		//put the tags up
						{
							tagArray.add(sc.next());
						}
						
						image = sc.next(); 		//We have tricked sc.nextInt()!
					}
					
					if (image.equals("!G"))		//grab point
					{
						grabPointX = sc.nextInt();
						grabPointY = sc.nextInt();
						image = sc.next();
					}
					
					// "default" stands for no image and is passed on as an empty string.
					if (image.equals("default"))
					{
						image = "";
					}
					
					
					// isGlobal is optional and only read when the next token is a boolean.
					if (sc.hasNextBoolean())
					{
						isGlobal = sc.nextBoolean();
					}
						
					objX = sc.nextInt();
					objY = sc.nextInt();
					
					id = sc.next();		//to get rid of trailing whitespace
					
					// Up to four optional boolean flags after the id are skipped.
					if (sc.hasNextBoolean())
					{
						sc.nextBoolean();
					}
					if (sc.hasNextBoolean())
					{
						sc.nextBoolean();
					}
					if (sc.hasNextBoolean())
					{
						sc.nextBoolean();
					}
					if (sc.hasNextBoolean())
					{
						sc.nextBoolean();
					}
					
					
					// The first object on a layer creates the node. A bad guy gets an empty node
					// first and is then inserted.
					if (objectList[currentLayer] == null)
					{
						Object o = insertEntity(name, getSuffix(name), obstac, image, objX, objY, id, currentLayer, spec1, spec2, spec3, switchState);
						
						if (o != null)
						{
						if (o instanceof GameObject)
						{
							objectList[currentLayer] = new ObjectNode(id, (GameObject)o);
						}
						else if (o instanceof BadGuy)
						{
							objectList[currentLayer] = new ObjectNode();
							objectList[currentLayer].insert(id, (BadGuy)o);
						}
						}
					}
					else
					{
						Object o = insertEntity(name, getSuffix(name), obstac, image, objX, objY, id, currentLayer, spec1, spec2, spec3, switchState);
						
						if (o != null)
						{
							if (o instanceof GameObject)
							{
								objectList[currentLayer].insert(id, (GameObject)o);
							}
							else if (o instanceof BadGuy)
							{
								objectList[currentLayer].insert(id, (BadGuy)o);
							}
						}
					}
					
					sc.nextLine();
				}
				else if (disposable.equals("bg"))
				{
					// Background errors are caught here, so the rest of the file still loads and
					// the line is still finished.
					try
					{
						if (sc.hasNextDouble())
						{
						sc.nextDouble();
						sc.nextDouble();
						}
						String t = sc.next();
						background = GamePanel.backgrounds.get(t);
						// A "shop.gif" background also marks the map as a shop, the same as a
						// "shop" record.
						if (t.equals("shop.gif"))
						{
							shop = true;
						}
					}
					catch (Exception ex)
					{
						System.out.println(ex + "@map.loadmap.bg ");
						ex.printStackTrace();
					}
					sc.nextLine();
				}
				else if (disposable.equals("diff"))
				{
					difficulty = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("floor"))
				{
					levelNumber = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("unique"))
				{
					uniqueType = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("modules"))
				{
					modules = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("roboMBS"))			//starting position
				{
					// Both robo records set the floor, so whichever comes later in the file
					// decides it.
					roboMiniBossStart = sc.nextInt();
					roboMiniBossFloor = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("roboMBE"))			//ending position
				{
					roboMiniBossEnd = sc.nextInt();
					roboMiniBossFloor = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("module"))
				{
					moduleX = sc.nextInt();
					moduleY = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("deadend"))
				{
					char deadend = sc.next().charAt(0);
					// The key comes from the last "module" record, or "0x0" if none came first. A
					// repeated dead end for the same module replaces the earlier entry, and any
					// letter other than l, r or v leaves both flags false.
					deadEnds.put(moduleX+"x"+moduleY, new DeadEnd());
					if (deadend == 'l') 
					{
						deadEnds.get(moduleX+"x"+moduleY).left = true;
					}
					else if (deadend == 'r')
					{
						deadEnds.get(moduleX+"x"+moduleY).right = true;
					}
					else if (deadend == 'v')		//non-specific: both sides.
					{
						deadEnds.get(moduleX+"x"+moduleY).left = true;
						deadEnds.get(moduleX+"x"+moduleY).right = true;
					}
					sc.nextLine();
				}
				else if (disposable.equals("lay"))
				{
					// layers is static, so this count applies to every Map. Parallax factors are
					// read for indices 0 to layers-1 into a static map.
					layers = sc.nextInt();
					playerLayer = sc.nextInt();
					
					for (int i = 0; i < layers; i++)
					{
						parallaxing.put(i, sc.nextFloat());
					}
					
					initLayers();
					sc.nextLine();
				}
				
				else if (disposable.equals("cb"))			//collision bounds
				{
					boolean tempy = false;
					// Only 1 sets the flag; any other number leaves it false.
					if (sc.nextInt() == 1)
					{
						tempy = true;
					}
					
					String nextGuy = sc.next();
					
					if (nextGuy.equals("!T"))		//tags!
					{
						int tagCount = sc.nextInt();
						
						for (;tagCount > 0; --tagCount)		//put the tags up
						{
							tagArray.add(sc.next());
						}
						
						nextGuy = sc.next(); 		//We have tricked sc.nextInt()!
					}
					
					// Java evaluates arguments left to right, so the parsed token comes first and
					// the three nextInt calls follow in file order.
					Collision c = setCollisionBounds(tempy, Integer.parseInt(nextGuy), sc.nextInt(), sc.nextInt(), sc.nextInt());
					processCollisionTags(c, tagArray);
					sc.nextLine();
				}
				else if (disposable.equals("cv"))
				{
					boolean tempy = false;
					if (sc.nextInt() == 1)
					{
						tempy = true;
					}
					
					String nextGuy = sc.next();
					
					if (nextGuy.equals("!T"))		//tags!
					{
						int tagCount = sc.nextInt();
						
						for (;tagCount > 0; --tagCount)		//put the tags up
						{
							tagArray.add(sc.next());
						}
						
						nextGuy = sc.next(); 		//We have tricked sc.nextInt()!
					}
					
					int pointC = Integer.parseInt(nextGuy);
					
					Polygon g = new Polygon();
					
					for (int i = 0; i < pointC; ++i)
					{
						// Left-to-right evaluation reads x before y. A point count of zero gives
						// an empty polygon.
						g.addPoint(sc.nextInt(), sc.nextInt());
					}
					
					Collision c = setCollisionBounds(tempy, pointC, g);
					processCollisionTags(c, tagArray);
										
					sc.nextLine();
				}
				else if (disposable.equals("wind"))
				{
					windAngle = sc.nextDouble();
					// The file speed is scaled down by 25, e.g. 50 becomes 2.0.
					windSpeed = sc.nextDouble()/25;
					sc.nextLine();
				}
				else if (disposable.equals("partOf"))
				{
					partOf = true;
					partOfX = sc.nextInt();
					partOfY = sc.nextInt();
					jumpWidth = sc.nextInt();
					jumpHeight = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("day"))
				{
					String t = sc.next();
					// Any token other than "true" makes it night.
					if (t.equals("true"))
					{
						day = true;
					}
					else
					{
						day = false;
					}
					sc.nextLine();
				}
				else if (disposable.equals("darkness"))
				{
					darkness = sc.next();
					sc.nextLine();
				}
				else if (disposable.equals("dim"))
				{
					dimX = sc.nextInt();
					dimY = sc.nextInt();	
					binarySearchPartition.createTree(dimX, dimY);
					setOverworldArrays();	
					sc.nextLine();
				}
				else if (disposable.equals("door"))
				{
					doorOnLeft = sc.nextBoolean();
					sc.nextLine();
				}
				else if (disposable.equals("world"))
				{
					worldN = sc.nextInt();	
					sc.nextLine();
				}
				else if (disposable.equals("zone"))
				{
					zone = sc.nextInt();	
					sc.nextLine();
				}
				else if (disposable.equals("floors"))
				{
					floorsNum = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("overworld"))
				{
					overworld = true;
					sc.nextLine();
				}
				else if (disposable.equals("ent"))			//entrance level
				{
					entranceLevel = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("exit"))			//exit level
				{
					exitLevel = sc.nextInt();
					sc.nextLine();
				}
				else if (disposable.equals("shop"))
				{
					shop = true;
					sc.nextLine();
				}
				else if (disposable.equals("seed"))
				{
					seed = sc.nextLong();
					sc.nextLine();
				}
				else if (disposable.equals("floorLocation"))
				{
					floorX = sc.nextInt();
					floorY = sc.nextInt();
					
					sc.nextLine();
				}
				else if (disposable.equals("boss"))
				{
					boss = sc.nextInt();
					sc.nextLine();
				}
			}		
			sc.close();
		}
		catch(Exception ex)
		{
			// Any parse error stops reading. Records read before it stay applied.
			System.out.println("ERROR LOADING MAP @ "+mapLocX+" "+mapLocY);
			ex.printStackTrace();
		}
				
	}
	
	public void populateMap()
	{
		int before = totalNumWelteVo;
		
		//grab seed...replace after
		
		long l = Dice.getSeed();
		
		// The Dice seed is saved and restored around population, so placement varies each call
		// while the saved seed stays as it was.
		Dice.setSeed((long) (Math.random()*Long.MAX_VALUE));
				
		//load in the weltevo and the powerups.
		MapPopulator.populateThis(this, objectList, spawners, mapLocX, mapLocY, difficulty, gp);
		
		Dice.setSeed(l);
		
		// Only the bad guys added by this call are counted, e.g. 40 before and 52 after gives 12.
		numWelteVo = totalNumWelteVo - before;
		System.out.println("Number of WelteVo: "+numWelteVo);
	}
	
	public void loadScripts()
	{
		if (GamePanel.scripts.containsKey(mapLocX+"_"+mapLocY+".ms"))
		{
			ScriptReader.readScript(mapLocX+"_"+mapLocY+".ms", this);
		}
		
		// Numbered scripts are read from 0 upward and stop at the first gap, so with _0 and _2
		// present only _0 is read.
		for (int i = 0; GamePanel.scripts.containsKey(mapLocX+"_"+mapLocY+"_"+i+".ms"); ++i)
		{
			ScriptReader.readScript(mapLocX+"_"+mapLocY+"_"+i+".ms", this);
		}
		
		if (GamePanel.specialMaps.containsKey(mapLocX+" "+mapLocY+" 0"+".map"))
		{
			specialMap = new SpecialMap(GamePanel.specialMaps.get(mapLocX+" "+mapLocY+" "+SpecialMap.START+".map"), this);
		}
		
		processControlState();
	}
	
	/**
	 * Faders around the player lose fadeOutValue per call, down to minFadeValue. All others gain
	 * fadeInValue, up to 1.0. With a step of 0.1 and a floor of 0.3, a fader goes 1.0, 0.9, and on
	 * down to 0.3. A fader seen for the first time starts at 1.0 without a step.
	 */
	private void updateFaders()
	{
		faders.clear();
		
		faders = faderBSP.collisionDetectedFader((int)GamePanel.getClientPlayer().getCenterX(), (int)GamePanel.getClientPlayer().getCenterY(), new HashSet<String>());
		
		// Every known fader starts here. Those in range are removed below, so the rest are the
		// ones to fade back in.
		fadersTotal = new HashSet<String>();
		fadersTotal.addAll(faderAlphas.keySet());
		
		//remove all faders in newFaderState. Take out of the TotalState set. Repopulate newFaderState. 
		
		for (String s: faders)
		{
			fadersTotal.remove(s);
							
			float alpha = 1.0f;
			
			if (faderAlphas.containsKey(s))
			{
				alpha = faderAlphas.get(s);
				alpha = alpha - StaticValues.fadeOutValue;
				if (alpha < StaticValues.minFadeValue)
				{
					alpha = StaticValues.minFadeValue;
				}
				faderAlphas.put(s, alpha);
			}
			else
			{
				faderAlphas.put(s, alpha);
			}
			if (taggedTiles.containsKey(s))
			{
				for (TileData d: taggedTiles.get(s))
				{
					faderTiles.put(d, alpha);
				}
			}
		}
		
		//What's left in the total is out of the fading area. Fade them in!
		for (String s: fadersTotal)
		{
			float alpha = 1.0f;
			if (faderAlphas.containsKey(s))
			{
				alpha = faderAlphas.get(s);
				alpha += StaticValues.fadeInValue;
				if (alpha > 1.0f)
				{
					alpha = 1.0f;
				}
				faderAlphas.put(s, alpha);
			}
					
			if (taggedTiles.containsKey(s))
			{
				for (TileData d: taggedTiles.get(s))
				{
					faderTiles.put(d, alpha);
				}
			}
		}
	}
	
	public void update()
	{
		
		for (Ore o: this.allOre)
		{
			o.update();
		}
		
		for (HitStat h: hitStats)
		{
			h.update();
		}
		
		
		if (dust) dust();
		
		processControlState();
		
		//executes the portion of the event loop that is pertinent. Only the next command is executed.
		events.update();

		//unowned buildings update; ones that got a team are dropped from the list.
		for (GeneralBuilding b: unownedBuildings)
		{
			if (b.team == null)
			{
				b.update();
			}
			else
			{
				toRemove.add(b);
			}
		}
		
		// Buildings that gained a team are removed after the loop, because removing them inside
		// the for-each would throw ConcurrentModificationException.
		for (Object b: toRemove)
		{
			unownedBuildings.remove((GeneralBuilding)b);
		}
		
		toRemove.clear();
		
		if (GamePanel.screen == GamePanel.GAME)
		{
			alliedCollective.update();
			rebelScum.update();
			
			// Every objectList slot below layers must hold a node here.
			for (int i = 0; i < layers; ++i)
			{
				objectList[i].update();
			}
			
			//ai player update...
			GamePanel.aiPlayer.think();
		}
		
		// Only one notification is handled per update. The format is "delete-layer-id", e.g.
		// "delete-3-door7" deletes "door7" from layer 3. Split on '-' means "delete-3-a-b" deletes
		// "a".
		if (notifications.hasNotification())
		{
			String temp = notifications.getNotification();
			//delete-layer-id	type delete
			
			String[] temp2 = temp.split("-");
			
			if(temp2[0].equals("delete"))
			{
				if (temp2.length > 2 && temp2[1] != null && temp2[2] != null)
				objectList[Integer.parseInt(temp2[1])].delete(temp2[2]);
				else System.out.println("ERROR in map->update... incorrect parameters from notification");
			}
		}
		
		//bullet update
		updateBullets(bulletListBehind);
		updateBullets(bulletListInFront);
		
		if (!overworld)
		{
		}
	}
}
