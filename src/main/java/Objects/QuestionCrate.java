/*
 * A treasure crate that opens once when the player comes near its centre. Opening shows its score
 * as a yellow floating number and marks the crate's cell in the level's maze grid as an opened
 * chest on the minimap. A "true" switch string makes it start open, and initializeMe then applies
 * the open animation.
 */
package Objects;

import Behaviors.Animation;

import Game.GamePanel;

import Maps.Map;
import Maps.MiniMap;
import Maps.UniverseCreator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashMap;

public class QuestionCrate extends GameObject{
	
	/**
	 * Once true, checkMe no longer reacts; it is set on opening or from the switch state.
	 */
	boolean open = false;
	boolean switchState = false;
	String alt;
	/**
	 * Cell indices into the maze grid of levelNumber, in the order [moduleX][moduleY].
	 */
	int moduleX, moduleY;

	public QuestionCrate(Map mapSet, 		  double posXSet, double posYSet, 
            String image,       HashMap imagesMapSet, 
            String setId,       int setLayer, int moduleX, int moduleY, String switchS, int levelNumber){
		
	  map = mapSet;
		posX = posXSet;
		posY = posYSet;
		imagesMap = imagesMapSet;
		id = setId;
		layer = setLayer;
		this.moduleX = moduleX;
		this.moduleY = moduleY;
		this.levelNumber = levelNumber;
		
		if("true".equals(switchS)){
			switchState = true;	
			open = true;
		}
		
		alt = image;
		
		begin = new Animation(this, "questioncrate", image + "default", -1, imagesMap);

		alwaysUpdate = true;
		alwaysDraw = false;
	}
	
	/**
	 * Sets only position and map; no animation or images are created.
	 */
	public QuestionCrate(int x, int y, Map m){
	  posX = x;
	  posY = y;
	  map = m;
	}
	
	@Override
	public void updateMe(){
		begin.update();
		
	}
	@Override
	public boolean checkMe(Player p){
		//(double x, double y, int radX, int radY)
		if( (!open) && 
				p.isWithinBox(getCenterX(), getCenterY(), 14, 11) ){
			
			begin = new Animation(this, "questioncrate", alt + "open", -1, imagesMap);
			GamePanel.getCurrentMap().addHitStat(score + "", Color.yellow, (int)getCenterX(), (int)getCenterY());
			
			open = true;
			
			System.out.println("QUESTION CRATE INFO:");
			System.out.println("LEVEL: " + levelNumber);
			System.out.println("moduleX: " + moduleX);
			System.out.println("moduleY: " + moduleY);
			System.out.println("mazes: " + UniverseCreator.mazes);
			System.out.println("maze get: " + UniverseCreator.mazes.get(levelNumber));
			System.out.println("maze get modX: " + UniverseCreator.mazes.get(levelNumber)[moduleX]);
			System.out.println("maze get modY: " + UniverseCreator.mazes.get(levelNumber)[moduleX][moduleY]);
			System.out.println(
			    "maze get icon type: " + 
			      UniverseCreator.mazes.get(levelNumber)[moduleX][moduleY].iconType);
			// Records the opened chest in the shared maze grid so the minimap shows it.
			UniverseCreator.mazes.get(levelNumber)[moduleX][moduleY].iconType 
			  = MiniMap.ICON_CHEST_OPENED;
			
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void initializeMe(){
		if(switchState){
			begin = new Animation(this, "questioncrate", alt + "open", -1, imagesMap);

			open = true;
		}
	}
	
	@Override
	public void drawMe(Graphics2D g, int x, int y){
		try
		{
			if(frame != null){
				g.drawImage(frame,
											(int)(posX + begin.getOffsetX() + x),(int)(posY + begin.getOffsetY() + y),null);
			}
		}catch (Exception ex){
			System.out.println(ex + "@object.draw");
		}
	}

	/**
	 * Value shown when the crate opens; it stays 0 unless setScore is called.
	 */
	int score = 0;
	int levelNumber = 0;
	
  public void setScore(int treasureScore) {
    score = treasureScore;
  }
}
