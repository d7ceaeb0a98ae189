package Game;

import java.io.File;
import java.util.HashMap;
import java.util.Scanner;

public class StaticValues {
	private static HashMap<Character,Boolean> charMap = new HashMap<>();
	public static String world = "StartworldDemo";	//the world, to be loaded at startup.
	
		
	public static float cameraRatioX = 5.0f;			// how much to dampen and lag the camera.  The higher these values,
	public static float cameraRatioY = 4.0f; 			// the more it will lag behind and dampen actual movement
	public static float cameraDiminisherX = 20.0f;
	public static float cameraDiminisherY = 10.0f;
	public static float cameraModX = 4.0f; 				// diviser for, how much to dampen the camera's movements by. The higher, 
	public static float cameraModY = 4.0f;				// the less it will follow the subject
	public static int cameraTrapHeight = 8;				//the effective height of the box the character must leave until the camera moves
	public static int cameraTrapWidth = 16;				//the effective width of the box the character must leave until the camera moves
	public static int cameraTrapHeightFinal = 8;			//the original snapshot of the trap heights
	public static int cameraTrapWidthFinal = 16;
	public static boolean camera1 = false; 				// the method types.  Only one should be enabled
	public static boolean camera2 = false; 				//these should prolly be an enum
	public static boolean camera3 = false;
	public static boolean lockOnEdge = false;			// if true, camera2 will lock onto current x/y when coming to an edge.
	public static boolean drawCameraTrap = false;				//whether to draw the camera trap
	public static boolean cameraZoom = false;					//whether to enable camera zoom (defaults false)
	public static int includeLighting = 2;				//-1 for no lighting, 0 to include the first layer of lighting, +2 to include the lighting grid
	public static float dimBGInclude = 0.4f;			//how much lighting to include for the background images.  0 = no darkness at all, 1 = all darkness -- this means always dark.
	public static float lightingStyle3Dim = 0.85f;		//how dim camera 3 lighting is by.  0 is totally illuminated, 1 is no illumination
	public static float fadeInValue = 0.50f;			//how much fore/background becomes visible after 1 screen object enters (.00001-1f)
	public static float fadeOutValue = 0.50f;			//how much foreground becomes not visible after 1 screen object enters
	public static float minFadeValue = 0.0f;			//the maximum fade value (i.e. how much you can see behind the fg)
	public static float contMultiplier = 5.5f; 			//the multiplier for how quickly to react to a current (default 5.5)
	public static float contTimeMultiply = 6f; 				//for y motion, how much to multiply the effect by)
	public static float contMaxSpeed = 6f; 				//the max speed allowed for continuous movement, default 6. (i.e. if not running)
	public static int contResetDelay = 10;				//how many frames to wait before reset movements in continuous motions
	public static boolean randomRocks = false;			// whether rocks are randomly generated
	public static int rockAmount = 20; 					// the amount of rocks
	public static int fireMaxDistance = 100;			//the max length of a fire blast
	public static float fireDiminish = 0.1f;			//the amount to diminish by when spraying fire blasts
	public static float fireBallAirResistance = 0.135f; 	//the amount that fire balls are reduced in speed each time step
	public static float fireBallGravityDiminish = 1f;	//how much gravity should effect fireballs
	public static double firek1 = 0.002; 							//the max # pixels covered per second per pixel off its speed, see equation
	public static double firek2 = 0.002; 
	public static int tillFireFade = 15; 				//how many frames until you can use fire again (see fireTimer in player)
	public static int quake1CoolDown = 30;				//how long before you can earthquake again
	public static float quake2MaxStrength = 4.0f; 			//the maximum distance from original spot the screen can shake
	public static float quake2Diminish = 4f;				//how much the earthquake diminishes by (as a divisor)
	public static float quake3MaxStrength = 4.0f;			//max distance for quake3
	public static float quake3Diminish = 4f;				//how much quake3 diminishes by
	public static float quake3MaxInOneDirection = 4.0f;	//how much quake3 can be in one direction (pos or neg)
	public static int quakeType = 2;					//the quake type
	public static float screenShakeDiminisher = 0.2f;	//how much the quake effect affects screen result
	public static boolean quake3Reset = false;			//whether to allow the effect to reset its position once it diminishes to sub ints.
	public static int vineExtendMax = 140;				// the hook's max length
	public static int vineExtendAmount = 9; 			//How much the hook can extend each time per second
	public static int vineRetractAmount = 12;				//how much the hook is retracted per second
	public static int vinePullAmount = 3;					//how much it pulls you per second, multiply by pullX/Ytracker which counts up due to gravity
	public static int vineExtendPast = 7; 				//the amount to phase through the hook, either in an extension or collision
	public static int hookVisibleMax = 7; 				//the amount of time your hook is in visible mode (full operational hook)
	public static int hookVisibleDisappear = 7;			//# of frames to stay disappeared before entering visble mode
	public static int swarmMax = 350; 					// maximum zone for a swarm
	public static boolean canSwing = false;			// whether you can swing from place to place
	public static void init() {
		// Fills charMap with the characters '0' to '9', which removeStringPrefix uses to spot the
		// first digit.
		for(int i=0;i<10;i++) {
			char c = Character.forDigit(i, 10);
			charMap.put(c, true);
		}
		// Any exception, such as a value that doesn't parse or a read past the end, abandons the
		// current file and every file after it. Values already assigned stay set.
		try {
			System.out.println("[Reading ini files...]");
			// The folder is resolved against the working directory. If it is missing, all fields
			// keep their defaults.
			File f = new File("debug");
			if(!f.exists())
				return;
			File[] files = f.listFiles();
			// listFiles gives no guaranteed order, so when two files set the same key, whichever
			// is read later wins.
			for(File file : files) {
				System.out.println(file.getName());
				try (Scanner sc = new Scanner(file)) {
					// The loop stops once only whitespace remains in the file.
					while (sc.hasNext()) {
						String s = sc.nextLine();
						interpret(sc,s);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}
	}
	public static void interpret(Scanner sc, String s) {
		// Headers must match exactly after trimming. An unknown header is ignored, and its value
		// line is then read as a header too and skipped unless it matches one.
		s = s.trim(); //trim
		if(s.startsWith("//")) {
			return;
		}
		if(s.equals(""))
			return;
		if(s.equals("[cameraType]")) {//interpret type
			// Flags are only ever set, never cleared, and numbers other than 1 to 3 are ignored.
			// Several [cameraType] entries can therefore enable more than one camera.
			int type = sc.nextInt();
			switch(type) {
			case 1:
				StaticValues.camera1= true;
				break;
			case 2:
				StaticValues.camera2=true;
				break;
			case 3:
				StaticValues.camera3 = true;
				break;
			}
			// nextInt leaves the rest of the value line unread. This nextLine discards it so the
			// next line init reads is the following header.
			sc.nextLine();
		} else if(s.equals("[lockOnEdge]")) {
			StaticValues.lockOnEdge = sc.nextBoolean();
			sc.nextLine();
		} else if(s.equals("[drawCameraTrap]")) {
			StaticValues.drawCameraTrap = sc.nextBoolean();
			sc.nextLine();
		} else if(s.equals("[cameraRatioX]")) {
			StaticValues.cameraRatioX = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[cameraModX]")) {
			StaticValues.cameraModX = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[cameraDiminsherX]")) {
			StaticValues.cameraDiminisherX = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[cameraRatioY]")) {
			StaticValues.cameraRatioY = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[cameraModY]")) {
			StaticValues.cameraModY = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[cameraDiminsherY]")) {
			StaticValues.cameraDiminisherY = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[cameraTrapHeight]")) {
			// Both fields get the same value read from the file. The Final copy keeps it as the
			// snapshot while the working trap size may change at run time.
			StaticValues.cameraTrapHeightFinal = StaticValues.cameraTrapHeight = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[cameraTrapWidth]")) {
			StaticValues.cameraTrapWidthFinal = StaticValues.cameraTrapWidth = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[zoom]")) {
			// Only the exact token "true" changes the flag. Any other token leaves cameraZoom as
			// it was, so a file can't switch it off.
			String st = sc.next();
			if(st.equals("true"))
				StaticValues.cameraZoom = true;
			sc.nextLine();
		} else if(s.equals("[includeLayer]")) {
			StaticValues.includeLighting = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[includeDim]")) {
			StaticValues.dimBGInclude = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[totalDim]")) {
			StaticValues.lightingStyle3Dim = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[world]")) {
			// The whole line is taken as the world name, so names may contain spaces.
			String t = sc.nextLine().trim();
				
			//only accept worlds that exist under the Worlds folder
			if((new File("Worlds/" + t).exists())) {
				StaticValues.world = t;
				System.out.println("Running world:"+t);
			} else {
				System.out.println("Couldn't locate world '" + t+"'.");
			}
		} else if(s.equals("[fadeInValue]")) {
			StaticValues.fadeInValue = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[fadeOutValue]")) {
			StaticValues.fadeOutValue = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[minFadeValue]")) {
			StaticValues.minFadeValue = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[contMultiplier]")) {
			StaticValues.contMultiplier = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[contTimeMultiply]")) {
			StaticValues.contTimeMultiply = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[contMaxSpeed]")) {
			StaticValues.contMaxSpeed = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[contRestAbilityRingDelay]")) {
			StaticValues.contResetDelay = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[randomRocks]")) {
			StaticValues.randomRocks = sc.nextBoolean();
			sc.nextLine();
		} else if(s.equals("[rockAmount]")) {
			StaticValues.rockAmount = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[fireDragLength]")) {
			StaticValues.fireMaxDistance = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[fireDragDiminsh]")) {
			StaticValues.fireDiminish = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[fireBallAirResistance]")) {
			StaticValues.fireBallAirResistance = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[fireBallGravityDiminish]")) {
			StaticValues.fireBallGravityDiminish = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[firek1]")) {
			// The float is widened to double, so the stored value carries float precision only.
			StaticValues.firek1 = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[firek2]")) {
			StaticValues.firek2 = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[fireFadeDelay]")) {
			StaticValues.tillFireFade = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[quake1CoolDown]")) {
			StaticValues.quake1CoolDown = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[quake2MaxStrength]")) {
			StaticValues.quake2MaxStrength = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[quake2Diminish]")) {
			StaticValues.quake2Diminish = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[quake3MaxStrength]")) {
			StaticValues.quake3MaxStrength = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[quake3Diminish]")) {
			StaticValues.quake3Diminish = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[quakeType]")) {
			StaticValues.quakeType = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[screenShakeDiminisher]")) {
			StaticValues.screenShakeDiminisher = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[quake3MaxInOneDirection]")) {
			StaticValues.quake3MaxInOneDirection = sc.nextFloat();
			sc.nextLine();
		} else if(s.equals("[quake3Reset]")) {
			// A value that isn't a boolean consumes the value line, and
			// quake3Reset is left unchanged.
			if(sc.hasNextBoolean()) {
				StaticValues.quake3Reset = sc.nextBoolean();
				sc.nextLine();
			} else {
				sc.nextLine();
			}
		} else if(s.equals("[vineExtendMax]")) {
			StaticValues.vineExtendMax = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[vineExtendAmount]")) {
			StaticValues.vineExtendAmount = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[vineRetractAmount]")) {
			StaticValues.vineRetractAmount = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[vinePullAmount]")) {
			StaticValues.vinePullAmount = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[vineExtendPast]")) {
			StaticValues.vineExtendPast = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[vineExtendPast]")) {
			StaticValues.vineExtendPast = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[hooktimer]")) {
			StaticValues.hookVisibleMax = sc.nextInt();
			sc.nextLine();
		} else if(s.equals("[hookbecomesinvisible]")) {
			StaticValues.hookVisibleDisappear = sc.nextInt();
			sc.nextLine();
		}
	}
	/**
	 * Strips leading characters up to the first digit, for example "level12" becomes "12". It
	 * needs init to have filled charMap, and t must contain a digit. Otherwise charAt eventually
	 * runs on an empty string and throws.
	 */
	public static String removeStringPrefix(String t) {
		System.out.println(t);
		boolean foundnumber = false;
		while(!foundnumber) {
			char tt = t.charAt(0);
			if(charMap.containsKey(tt)) {
				foundnumber=true;
				break;
			}
			if(!foundnumber) {
				t=t.substring(1);
				
			}
		}
		return t;
	}
}
