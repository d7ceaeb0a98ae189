package Game;

import Effects.FlipAnimHorizontally;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

//load() must be called before any of these images are used.

public class StaticImages {
	/**
	 * Keys are folder_filename without extension, so Images/ui/heart.gif becomes ui_heart.
	 * getImage builds keys the same way.
	 */
	public static HashMap<String, BufferedImage> images = new HashMap<String, BufferedImage>();
	public static BufferedImage title; //title of the game
	public static BufferedImage heart; //heart used by player on window
	public static BufferedImage heartEmpty; //empty heart used for health meter
	public static BufferedImage controlsA; //move left "A"
	public static BufferedImage controlsB; //move right "D"
	public static BufferedImage controlsC; //jump "spacebar"
	public static BufferedImage arrowRight; //right arrow for door transitions.
	public static BufferedImage arrowLeft; //left arrow for door transitions.
	public static BufferedImage dust1, dust2, dust3, dust4, dust5; //blocks used for dust effect
	public static int dustCount = 5;  //the amount of dust images ^^^^^^
	public static BufferedImage trans; //black square for transitions
	public static int transWidth = 0;
	public static int transHeight = 0;
	public static BufferedImage laserleft, laserright; //for the player shooting left/right, must be drawn from another class under the player.
	public static BufferedImage laseraimleft, laseraimright; //for the player when aiming left/right with laser, must be drawn from another class under the player.
	public static BufferedImage curtain1, //curtains for dust effects
		curtain2,
		curtain3,
		curtain4;
	public static BufferedImage 
		ech1, //ghost destroyed 1.
		ech2, //ghost destroyed 2.
		ech3; //ghost destroyed 3.
	public static BufferedImage warp_beam; //"door"
	public static BufferedImage overworld_node; //empty node for overworld
	public static BufferedImage 
		overworld_horiz, //horizontal connecting tile
		overworld_vert,  //vertical connecting tile
		overworld_horiz_bit, //horizontal connecting tile
		overworld_vert_bit;  //vertical connecting tile
	public static BufferedImage 
		overworld_left_cap, //map corner
		overworld_right_cap, //map corner
		overworld_top_cap, //map corner
		overworld_bot_cap; //map corner
	private static String name = "";
	public StaticImages(){}
	public static void load(){
		System.out.println("Loading Images...");
		ArrayList<String> imageFolders = new ArrayList<String>();
		//add to the imageFolder list to add folders.
		imageFolders.add("ui");
		for(String folder : imageFolders){
			System.out.println("Reading from Images/"+folder+"...");
			// Paths are relative to the working directory. If the folder is missing, listFiles
			// returns null and this loop throws.
			for(File f : new File("Images/"+folder).listFiles()){
				try {
					//key is the folder name and the file name without its extension
					name = folder+"_"+f.getName().substring(0, f.getName().length()-4);
					System.out.println(name);
					images.put(name, GamePanel.toCompatibleImage(ImageIO.read(f)));
				} catch (IOException e) {
					// One unreadable file is logged and the rest of the folder still loads.
					e.printStackTrace();
				}
			}
			System.out.println("");
		}
		// One try covers every fixed image, so the first failure leaves that field and all later
		// ones null.
		try {
			heart = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/heart.gif")));
			heartEmpty = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/heartEmpty.gif")));
			controlsA = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/controls_a.gif")));
			controlsB = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/controls_b.gif")));
			controlsC = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/controls_c.gif")));
			arrowLeft = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/arrow_left.gif")));
			arrowRight = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/arrow_right.gif")));
			dust1 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/dust1.gif")));
			dust2 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/dust2.gif")));
			dust3 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/dust3.gif")));
			dust4 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/dust4.gif")));
			dust5 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/dust5.gif")));
			trans = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/trans.gif")));
			// The sizes are cached once here and stay 0 if trans failed to load.
			transWidth = trans.getWidth(null);
			transHeight = trans.getHeight(null);
			laserright = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/laserright.gif")));
			// Left-facing laser images are mirrored from the right ones, so only the right-facing
			// files are needed.
			laserleft = FlipAnimHorizontally.flipMe(laserright);
			laseraimright = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/laseraim.gif")));
			laseraimleft = FlipAnimHorizontally.flipMe(laseraimright);
			curtain1 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/curtain1.gif")));
			curtain2 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/curtain2.gif")));
			curtain3 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/curtain3.gif")));
			curtain4 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/curtain4.gif")));
			ech1 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/ech1.gif")));
			ech2 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/ech2.gif")));
			ech3 = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/ech3.gif")));
			warp_beam = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/warp_beam.gif")));
			overworld_node = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/overworld_node.gif")));
			overworld_horiz = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/overworld_horiz.gif")));
			overworld_vert = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/overworld_vert.gif")));
			overworld_horiz_bit = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/overworld_horiz_bit.gif")));
			overworld_vert_bit = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/overworld_vert_bit.gif")));
			overworld_left_cap = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/overworld_left_cap.gif")));
			overworld_right_cap = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/overworld_right_cap.gif")));
			overworld_top_cap = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/overworld_top_cap.gif")));
			overworld_bot_cap = GamePanel.toCompatibleImage(ImageIO.read(new File("Images/overworld_bot_cap.gif")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static BufferedImage getImage(String prefix, String image){
		try{
			// A missing key returns null rather than throwing; getImage("ui", "heart") looks up
			// ui_heart.
			return images.get(prefix+"_"+image);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
