/*
 * A game particle or bullet that moves by fractional acceleration, optionally homes on the player
 * or a fixed point, and dies on a timer, at animation end, on leaving the map or on hitting
 * terrain. The constructor and reset both route through init, which fixes the animation, type
 * attribute, homing target, size, trail and deadliness, so a pooled instance can be reused. Each
 * frame updateMe runs effects, animation, player contact, homing, water drag and movement in that
 * order, and then the death checks. Death only marks the projectile inactive and posts its id to
 * the NotifyList passed to init.
 */
package Objects;

import Behaviors.Animation;

import Effects.Effect;
import Effects.FreezeSparkleEffect;
import Effects.GhostGenerator;

import Game.GamePanel;

import Maps.Map;

import Utilities.Dice;
import Utilities.NotifyList;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.AffineTransformOp;
import java.util.ArrayList;
import java.util.Iterator;

public class Projectile extends GameObject{
	
	/**
	 * Magnitude added to the acceleration on each homing step.
	 */
	double speed = 0;
	/**
	 * 1 pulls toward the homing target and -1 pushes away; set from towards_ in init.
	 */
	int towards = 1;
	/**
	 * moveX/moveY hold the fractional pixels not yet applied; accelX/accelY are the per-frame
	 * velocity, clamped to maxSpeed; resistance scales it (0.5 in water).
	 */
	double moveX = 0,
		   moveY = 0,
		   accelX = 0,
		   accelY = 0,
		   maxSpeed = 0,
		   resistanceX = 1,
		   resistanceY = 1;
	
	boolean homeObject		   	= false,
			homeLocation	   	= false,
			gravity 		   	= false,
			hurtPlayer 		   	= false,
			hurtEnemy  		   	= false,
			inWater    		   	= false,
			killOnMapExit 	   	= false,
			killOnCollision	   	= false,
			killOnPlayer	   	= false,  //for when a projectile touches the player, but doesn't necessarily hurt him
			canKillPlayer	   	= false,
			canKillEnemy	   	= false;
	
	int homeFreq 		 		= 0,
		homeFreqCount    		= 0,
		homeDuration     		= 0;
	/**
	 * Object followed when homeObject is set; homeX/homeY are used for homeLocation instead.
	 */
	GameObject toHome;
	double homeX, homeY;
	
	/**
	 * Normalised type name, such as debrisExp for debrisExpa, that is passed to types.valueOf
	 * during updates.
	 */
	String attribute;
	
	public GhostGenerator ghosts;
	/**
	 * Random rotation chosen in init, used only when drawing smoke02.
	 */
	double angle;
	
	/**
	 * Frames left to live; -1 means no timer and 0 triggers death on the next update.
	 */
	int life = -1;
	/**
	 * -1 mirrors both axes of the per-frame step in movement.
	 */
	int reverse = 1;
	public ArrayList<Effect> effects = new ArrayList<Effect>(0);
	
	private boolean killWhenAnimFin = false;
	
	void reverse(){
	  reverse = -1;
	}
	
	public void setRandomFrame(){
	  begin.setRandomFrame();
	}
	
	/**
	 * Shifts the position by half the frame size so the spawn point becomes the sprite's centre;
	 * loadInAnimation runs first so frame is available.
	 */
	private void autoAdjustPos(){
	  begin.loadInAnimation();
	  posX = posX - (double)(frame.getWidth()/2);
	  posY = posY - (double)(frame.getHeight()/2);
	}
	/*This enum is the set of different projectiles and projectile animations in the game.
	 * */
	
	public enum types  {
		projTest,
		leaf,
		doubleJump,
		bubbleSmall,
		bubbleMedium,
		bubbleLarge,
		star,
		acid,
		alt1acid,
		laserhit,
		debrisExp,
		smoke01,
		smoke02,
		jetpart,
		pulse,
		spark,
		charges,
		chargeb,
		ice_torn,
		ice_torn_die,
		ice_spark,
		stun_star;
	}
	
	public static final int TARGET_PLAYER = 1;
	public static final int TARGET_SELF   = 4;
	public static final int TARGET_SOUTH  = 5;
	public static final int TARGET_EAST	  = 6;
	public static final int TARGET_NORTH  = 7;
	public static final int TARGET_WEST	  = 8;
	
	public Projectile(String id_, Map mapSet, double posXSet, double posYSet, String particleType, short target, boolean towards_,
			double speed_, double maxSpeed_, double xSpeed, double ySpeed, int freq, int dur,boolean killExit, boolean killCollision, NotifyList n, boolean ghost, short deadly){
		
		init(id_, mapSet, posXSet, posYSet, particleType, target, towards_, speed_, maxSpeed_, xSpeed, ySpeed, freq, dur, killExit, killCollision, n, ghost, deadly);
		
	}
	
	/**
	 * Clears the notify list, then resets the movement state so a pooled instance can be reused.
	 * The canKill flags and homeLocation are not reset here.
	 */
	public void init(String id_, Map mapSet, double posXSet, double posYSet, String particleType, short target, boolean towards_,
			double speed_, double maxSpeed_, double xSpeed, double ySpeed, int freq, int dur,boolean killExit, boolean killCollision, NotifyList n, boolean ghost, short deadly){
		System.out.println(id_);
		notifications = n;
		notifications.clear();
		
		map = mapSet;
		posX = posXSet;
		posY = posYSet;
		
		id = id_;
		
		speed = speed_;
		maxSpeed = maxSpeed_;
		
		active = true;
		killOnMapExit = killExit;
		killOnCollision = killCollision;
		// Random angle in [0, π) for the smoke02 rotation, assuming Dice.random returns a value in
		// [0, 1).
		angle = Dice.random() * Math.PI;
		accelX = xSpeed;
		accelY = ySpeed;
		toHome = null;
		homeObject = false;
		effects.clear();
		life = -1;
		reverse = 1;
		towards = 1;
		resistanceX = 1;
		resistanceY = 1;
		// anim keeps the exact animation name (debrisExpa or debrisExpb), while particleType
		// becomes the enum name used for the speed, size and frame lookups.
		String anim = particleType;
		if(particleType.equals("debrisExpa") || particleType.equals("debrisExpb")){
		  particleType = "debrisExp";
		}
		begin = new Animation(this, "particles", anim,
				getAnimSpeed(particleType), GamePanel.objectAnimMap);
		// jetpart gets a 50% chance of using its jetpart1 animation variant instead, assuming
		// Dice.roll(2) returns 1 or 2.
		if(particleType.equals("jetpart")){
		  if(Dice.roll(2) == 1){
		    begin = new Animation(this, "particles", particleType + "1",
            getAnimSpeed(particleType), GamePanel.objectAnimMap);
		  }
		}
		attribute = particleType;
		begin.setSpeed(getAnimSpeed(particleType));
		
		setTarget(target,freq,dur);
		
		setDimensions(particleType);
		
		if(!towards_){
			towards = -1;	
		}
		
		// The trail uses debris-specific settings for debrisExp and shared settings for every
		// other type.
		if(ghost){
		  if(particleType.equals("debrisExp")){
		    ghosts = new GhostGenerator(12, 0.26f, 0.05f, 0);
		  }else{
		    ghosts = new GhostGenerator(7, 0.34f, 0.035f, 2);
		  }
		}else{
		  ghosts = null;
		}
		
		setFrame(particleType);
		
		setDeadly(deadly);
		
		begin.loadInAnimation();
	}
	
	public void reset(String id_, Map mapSet, double posXSet, double posYSet, String particleType, short target, boolean towards_,
      double speed_, double maxSpeed_, double xSpeed, double ySpeed, int freq, int dur,boolean killExit, boolean killCollision, NotifyList n, boolean ghost, short deadly){
	  init(id_, mapSet, posXSet, posYSet, particleType, target, towards_, speed_, maxSpeed_, xSpeed, ySpeed, freq, dur, killExit, killCollision, n, ghost, deadly);
	}
	
	public void setLife(int l){
	  life = l;
	}
	
	/**
	 * Only star reacts: it dies when the point 7 px right and below its top-left lies inside the
	 * player's collision box. Other types pass through.
	 */
	private void playerCollision(){
	  switch(types.valueOf(attribute)){
	  case star:
	    int playerX = (int)map.gp.myPlayer.posX + map.gp.myPlayer.balCollX;
      int playerY = (int)map.gp.myPlayer.posY + map.gp.myPlayer.balCollY;
      int playerX2 = (int)map.gp.myPlayer.posX + map.gp.myPlayer.balCollX + map.gp.myPlayer.balCollWidth;
      int playerY2 = (int)map.gp.myPlayer.posY + map.gp.myPlayer.balCollY + map.gp.myPlayer.balCollHeight;
      if ((posX + 7 < playerX) || (posY + 7 < playerY) || (posX + 7 > playerX2) || (posY + 7 > playerY2)){
        //NO COLLISION!
      }else{
        if(active){
        }
        kill();
      }
	    break;
	  }
	}
	
	/**
	 * 1 makes it deadly to the player, 2 to enemies and 3 to both. Player-deadly projectiles join
	 * the current map's deathList, and kill removes them again. Other values leave the flags
	 * unchanged.
	 */
	private void setDeadly(short deadly){
	  switch(deadly){
	  case 1: //directly rocko
	    canKillPlayer = true;
	    canKillEnemy = false;
	    GamePanel.getCurrentMap().deathList.add(this);
	    break;
	  case 2: //directly to meanies
	    canKillEnemy = true;
      canKillPlayer = false;
      break;
	  case 3: //both
	    canKillEnemy = true;
      canKillPlayer = true;
      GamePanel.getCurrentMap().deathList.add(this);
      break;
	  }
	}
	
	private void setFrame(String type){
	  // Strips "alt" plus one word character, so "alt1acid" maps to acid. types.valueOf throws
	  // IllegalArgumentException for a name that is not in the enum.
	  String temp = type.replaceFirst("alt\\w", "");
	  switch(types.valueOf(temp)){
	  case acid:
	    begin.setAnimNum(0);
	    begin.setLoopable(false);
	    break;
    case leaf:
      begin.setRandomFrame();
      break;
    case laserhit:
      begin.setAnimNum(0);
      begin.setLoopable(false);
      killWhenAnimFin = true;
      break;
    case debrisExp:
      // Picks one of five debris animations, assuming Dice.roll(5) yields 1 to 5.
      begin.setAnimNum(Dice.roll(5) - 1);
      begin.setLoopable(false);
      break;
    case smoke01:
      begin.setAnimNum(0);
      begin.setLoopable(false);
      killWhenAnimFin = true;
      break;
    case smoke02:
      begin.setAnimNum(Dice.roll(4) - 1);
      begin.setLoopable(false);
      killWhenAnimFin = true;
      break;
    case jetpart:
      begin.setAnimNum(0);
      begin.setLoopable(false);
      killWhenAnimFin = true;
      break;
    case ice_torn:
      // The looping torn ice gets a sparkle effect, which updateMe then updates each frame.
      effects.add(new FreezeSparkleEffect(this, GamePanel.getCurrentMap()));
      begin.setAnimNum(0);
      begin.setLoopable(true);
      break;
    case ice_torn_die:
      begin.setAnimNum(0);
      begin.setLoopable(false);
     killWhenAnimFin = true;
      break;
    case ice_spark:
      begin.setNumFrames(6);
      begin.setAnimNum(0);
      begin.setLoopable(false);
      killWhenAnimFin = true;
      break;
    case stun_star:
      begin.setAnimNum(0);
      begin.setLoopable(false);
      autoAdjustPos();
      begin.resume();
      killWhenAnimFin = true;
      break;
    default:
      begin.setAnimNum(0);
      break;
	  }
	}
	
	/**
	 * Code 1 homes on the player; 4 homes on the spawn point; 5 to 8 aim at a point 100 px beyond
	 * the south, east, north or west map edge in line with the spawn. Other codes set no target.
	 */
	public void setTarget(short target, int freq, int dur){
		switch (target){
		case 1: setHomePlayer(freq,dur);
		break;
		case 4: setHomeLocation( posX,  posY);
		break;
		case 5: setHomeLocation( posX,  map.dimY + 100);
		break;
		case 6: setHomeLocation( map.dimX + 100,  posY);
		break;
		case 7: setHomeLocation( posX,  -100);
		break;
		case 8: setHomeLocation( -100,  posY);
		break;
		}
	}
	private void setHomeLocation(double x, double y){
		homeLocation 			= true;
		homeX 					= x;
		homeY					= y;
	}
	public void setHomePlayer(int freq, int duration){
		homeObject 				= true;
		homeFreq   				= freq;
		homeDuration 			= duration;
		this.setObjectToHome(map.gp.myPlayer);
		hurtPlayer = true;
	}
	public void setObjectToHome(GameObject o){
		toHome = o;
	}
	
	/**
	 * Adds speed along the unit vector between the two centres. Example: projectile centre (10,0),
	 * target (0,0), speed 2, towards 1 gives pX/pC = 1 and accelX += -2, so it moves toward the
	 * target.
	 */
	public static void home(GameObject o, Projectile p){
		double pX = p.getCenterX()-o.getCenterX();
		double pY = p.getCenterY()-o.getCenterY();
		double pC = Math.sqrt(pX*pX + pY*pY);
		
		p.accelX+=(p.speed * (pX/pC)) * (-p.towards); 
		p.accelY+=(p.speed * (pY/pC)) * (-p.towards); 
	}
	
	public static void home(double x, double y, Projectile p){
		double pX = p.getCenterX()-x;
		double pY = p.getCenterY()-y;
		double pC = Math.sqrt(pX*pX + pY*pY);
		
		p.accelX+=(p.speed * (pX/pC)) * (-p.towards); 
		p.accelY+=(p.speed * (pY/pC)) * (-p.towards); 
	}

	@Override
	public void updateMe(){
		
		for(Effect e : effects){
			e.update();
		}
		begin.update();
		
		playerCollision();
		
		homing();
		
		waterResistance();
		
		movement();
		
		
		if(frame != null && ghosts != null){
		  ghosts.update(frame, posX, posY, true);
		}
		
		animationFinished();
		
		// When the timer expires, ice_torn switches to its dying animation and clears the timer;
		// setFrame makes that animation kill the projectile when it finishes, and other types die
		// at once.
		if(life > 0){
		  life --;
		}else if(life == 0){
		  if(begin.getAnimation().equals("ice_torn")){
        begin = new Animation(this, "particles", "ice_torn_die",
            getAnimSpeed("ice_torn_die"), GamePanel.objectAnimMap);
        setFrame("ice_torn_die");
        life = -1;
      }else{
		    kill();
		  }
		}
	}
	
	/**
	 * Debris restarts with a random animation whenever one ends. While falling (velY > 0) it has a
	 * 1 in 4 chance of dying instead. Types flagged killWhenAnimFin die at the end.
	 */
	private void animationFinished(){
	  if(begin.isFinished()){
		  if(begin.getAnimation().equals("debrisExpb") || begin.getAnimation().equals("debrisExpa")){
		    if(velY > 0){
		      if(Dice.roll(4) == 1){
		        kill();
		      }else{
		        begin.setAnimNum(Dice.roll(5) - 1);
	      		begin.setLoopable(false);
	      		begin.setActive();
		      }
  		  }else{
  		    begin.setAnimNum(Dice.roll(5) - 1);
      		begin.setLoopable(false);
      		begin.setActive();
  		  }
		  }
		  if(killWhenAnimFin){
        kill();
      }
	  }
	}
	
	/**
	 * Homing fires once every homeFreq updates. Each firing uses up one homeDuration step, and the
	 * firing after it reaches 0 stops object homing. Location homing never stops, and a negative
	 * duration never counts down.
	 */
	public void homing(){
		if(homeObject || homeLocation){
			homeFreqCount++;
			if(homeFreqCount >= homeFreq){
				if(homeObject){
					home(toHome, this);	
				}else if(homeLocation){
					home(homeX, homeY, this);
				}
				
				if(homeDuration > 0){
					homeDuration--;
				}else if(homeDuration == 0){
					homeObject = false;
				}
				homeFreqCount = 0;
			}
		}
	}
	
	private void waterResistance(){
		// Any water region containing the centre halves the drag factors; outside water all bubble
		// types die, and drag returns to 1.
		inWater = false;
    for (Water w: map.waterList){
      if(w.checkWithin((int)getCenterX(), (int)getCenterY())){
        inWater = true;
        resistanceX = .5;
        resistanceY = .5;
        break;
      }
    }
		if(!inWater){
      switch(types.valueOf(attribute)){
      case bubbleSmall:
        kill();
        break;
      case bubbleMedium:
        kill();
        break;
      case bubbleLarge:
        kill();
        break;
      }
      resistanceX = 1;
      resistanceY = 1;
		}
	}
	
	
	public void movement(){
		
		// Clamps each axis independently to ±maxSpeed before it is applied.
		if(accelX > maxSpeed){
			accelX = maxSpeed;
		}else if (accelX < -maxSpeed){
			accelX = -maxSpeed;
		}
		
		if(accelY > maxSpeed){
			accelY = maxSpeed;
		}else if (accelY < -maxSpeed){
			accelY = -maxSpeed;
		}
		
		// Only whole pixels move the projectile, and the remainder carries over. Example: accelX
		// 0.3 on land gives velX 0,0,0,1 over four frames, leaving moveX 0.2. In water it takes
		// twice as many frames.
		moveX += accelX * resistanceX;
		velX  = 0;
		while (moveX >= 1){
			moveX -= 1;
			velX++;
		}
		while (moveX <= -1){
			moveX += 1;
			velX--;
		}
		
		moveY += accelY * resistanceY;
		velY  = 0;
		while (moveY >= 1){
			moveY -= 1;
			velY++;
		}
		while (moveY <= -1){
			moveY += 1;
			velY--;
		}
		
		// The horizontal step is multiplied by the map's superScrollingSpeed + 1, but the vertical
		// step is not.
		posX = posX + velX * (GamePanel.getCurrentMap().superScrollingSpeed + 1) * reverse;
		posY = posY + velY * reverse;
		// Out of bounds means the centre is more than one width or height past a map edge; terrain
		// collision is checked only while the projectile is inside those bounds.
		if ((getCenterX() - width > (map.dimX)) || (getCenterX() + width < 0) || (getCenterY() - height > (map.dimY)) || (getCenterY() + height < 0)) {

	    if (killOnMapExit){
	      kill();
	    }
	  } else if (killOnCollision && map.checkBoundForCollision((int)getCenterX(), (int)getCenterY())){
	    kill();
	  }
			
	}
	
	@Override
	public void kill(){
		active = false;
		GamePanel.getCurrentMap().deathList.remove(this);
		notifications.addNotification(id);
	}
	
	@Override
	public void drawMeDark(Graphics2D g, Area d, int x, int y){
		try
		{
			if(frame != null){
				tempRect = new Rectangle((int)posX, (int)posY, frame.getWidth(),frame.getHeight());
				if(d.intersects(tempRect)){
				  if(ghosts != null){
				    ghosts.draw(g, x, y);
				  }
					g.drawImage(frame,(int)posX + x,(int)posY + y,null);
				}
				tempRect = null;
			}
		}catch (Exception ex){
			System.out.println(ex + "@object.draw");
		}
	}
	
	@Override
	public void drawMe(Graphics2D g, int x, int y){
		try
		{
			if(frame != null){
			  if(ghosts != null){
			    ghosts.draw(g, x, y);
			  }
			  // smoke02 is rotated about its frame centre by the random angle from init.
			  if(begin.getAnimation().equals("smoke02")){
			    AffineTransform tx = new AffineTransform();
			    tx.setToRotation(angle, frame.getWidth()/2, frame.getHeight()/2);
			    AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
			    g.drawImage(frame, op,(int)posX + x,(int)posY + y);
			  }else{
			    g.drawImage(frame,(int)posX + x,(int)posY + y,null);
			  }
			}
		}catch (Exception ex){
			System.out.println(ex + "@object.draw");
		}
	}
	
	/**
	 * Returns the animation speed for a type and -1 for types without a listed speed; unknown
	 * names throw IllegalArgumentException.
	 */
	public int getAnimSpeed(String t){
		switch(types.valueOf(t)){
		case doubleJump: return 8;
		case acid:       return 4;
		case star:       return 6;
		case leaf:       return 6;
		case laserhit:   return 3;
		case debrisExp:  return 3;
		case smoke01:    return 5;
		case smoke02:    return 2;
		case jetpart:    return 7;
		case ice_torn:   return 2;
		case ice_torn_die: return 2;
		case ice_spark:  return 4;
		case stun_star:  return 9 + Dice.roll(3);
		case bubbleMedium: return 4;
		case bubbleLarge: return 1;
		case pulse: return 10;
		case spark: return 4;
		case charges: return 6;
		case chargeb: return 6;
		default: return -1;
		}
	}
	
	/**
	 * Only the listed types set width and height, which movement uses for the map-exit margin;
	 * other types keep their current values.
	 */
	public void setDimensions(String t){
		switch(types.valueOf(t)){
		case acid:       
		  width = 5;
		  height = 5;
		  break;
		case star:       
		  width = 8;
		  height = 8;
		  break;
		case debrisExp:  
      width = 1;
      height = 1;
      break;
		case smoke01:    
      width = 4;
      height = 4;
      break;
		case smoke02:    
      width = 4;
      height = 4;
      break;
		case jetpart:    
      width = 1;
      height = 1;
      break;
		}
	}

	@Override
	public void setOffScreen() {
	}

	@Override
	public boolean checkDeath(Rectangle r) {
		if(r.contains(posX,posY)){
			kill();
			return true;
		}else{
			return false;
		}
	}
}
