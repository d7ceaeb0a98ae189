package WelteVo;

import AI.FSM;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.MrTurret;
import WelteVo.RobotWorld.MrsTurret;

import Behaviors.Animation;
import Behaviors.StatusEffects.Effectee;
import Behaviors.StatusEffects.StatusEffect;

import Collectables.BigCharge;
import Collectables.BigHeart;
import Collectables.Collectable;
import Collectables.MediumHeart;
import Collectables.SmallCharge;
import Collectables.SmallHeart;

import Effects.ColorTintFilter;
import Effects.HitStat;

import Game.DebuggerClass;
import Game.GamePanel;
import Game.StaticImages;

import Maps.UniverseCreator;

import Objects.Bullet;
import Objects.OneTimeExplosion;
import Objects.Player;
import Objects.Projectile;

import Utilities.Bounds;
import Utilities.Dice;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BadGuy implements Effectee{

	public static float ICED_RESIS = .55f;
	
	public double x, y;
	public double debrisOffX, debrisOffY, expOffX, expOffY;
	public int colOffX, colOffY;
	public double velX, velY;
	public double velX2, velY2;
	public BufferedImage frame;
	public Animation current;
	
	public boolean active = true;
	public boolean dead = false;
	
	public int horCollX, horCollY, horCollW, horCollH;
	public int verCollX, verCollY, verCollW, verCollH;
	/**
	 * This starts with one null slot. Subclasses must fill every slot, because the hit and draw
	 * loops dereference each element. Using more than one box turns on mirroring when xFlip is
	 * set.
	 */
	public Bounds[] damColl = new Bounds[1];
	public FSM fsm;
	private Rectangle tempRect;
	public boolean addScore = true;
	public boolean unique = false;
	public boolean xFlip;
	public boolean dropHeart = false;
	public boolean dropBigHeart = false;
	public boolean collidable = true;
	public boolean stopsBullet = true;
	public int hitTimer = 0;
	
	public static float ICE_HIT_TINT_AMOUNT = .55f;
	public static float HIT_TINT_AMOUNT = .7f;
	public static float FREEZE_TINT_AMOUNT = .22f;
	public static float STUN_TINT_AMOUNT = .2f;//still to be determine...
	
	//if this badguy goes off, use this type of explosion
	public char explosionType = 'a';
	//if set meant that it will continue being updated after death
	public boolean alwaysUpdate = false;
	//if false, then the bad guy will not be able to hit the player until it lands on the ground
	public boolean hasLanded = true;
	public boolean shootable = true;
	
	//how much damage physical contact deals to the player
	public float damage = 100000;//by default set to a high number, so it is easy to tell which guys need it reduced
	
	//how likely a boss is to be aggressive
	public float aggressiveness = 100000;//also default should be a high number, so it is easy to tell which guys need it reduced
	//movement speed multiplier, raised for ranked guys
	public float movementAggro = 1.0f;
	
	//how much health this character starts out with
	public float health;
	public float healthStart;
	
	public int lastHitStat = 0;
	public HitStat stat = null;
	
	//if this character is going to reward charge on their death, how much charge approx
	public int dropCharge;
	
	//how resisant the guy is against external forces
	public float mass = 0;
	public boolean affectedByExternalForces = true;
	
	//how resisant is the character against damage: 1=normal, 2=double, 0.5=half...
	//damage gets divided by it
	public double resistance = 1;
	//describes if this character should be degraded when the game gets faster
	public boolean alwaysDegrade = false;
	
	//describes if this character gets hurt when the game is too fast
	public boolean acidHurts = true;//by default, acid hurts
	
	//matches up bullets to badguy's: BULLET_MASK_AND(bullet1.layer1, badGuy.layer1)=exists
	private int bulletMask = 0;
	
	//status effect state
	public boolean iced = false;
	public boolean stunned = false;
	private HashMap<Integer, StatusEffect> statusEffects = new HashMap<Integer, StatusEffect>();//transient status effects
	/**
	 * This list is shared by all bad guys. Finished effects are collected here and removed after
	 * the loop, because removing from statusEffects while iterating its values would throw
	 * ConcurrentModificationException. It is emptied at the end of every call.
	 */
	private static ArrayList<StatusEffect> toRemoveEffects = new ArrayList<StatusEffect>();//transient variable, is used in updateStatusEffects to avoid concurrency exceptions when it shouldn't be too big a performance loss
	public int burnLayer = 4;//4 is main, shouldn't matter...
	
	public String alt = "";//decides what image to load from
	public boolean hasRank = false;
	public float rankDemarcation = 1.35f;

	public static float maxExpVelX = 2, maxExpVelY = 2;

	//describes whether you can see through the bad guy or not...
	public boolean seeThrough = false;

	/**
	 * -1 means no warp is pending; stopWarpStuff restores it.
	 */
	private int warpingTimer = -1;//all guys who are not of type Platformer that can warp need to implement this
	public boolean warping = false;
	private int warpEffectTimer = 0;
	private static int warpEffectTimerMax = 35;
	private int warpEffectPhase = 0;//2=beam, 1=fadeout, 0=not active	
	public static final int warpPhaseTwoTimerEffectMax = 6;
	public static final float warpFadeMax = .4f;
	public static final Color warpFadeColor = Color.gray;

	public FSMStateFactory.FS_ENUM previousState;//part of an experiment for states and state control

	private boolean dieAfterAnim;//finishes the animation, then sets dead equal to true
	public boolean allowCombat;//tells if given FSM should go into combat, or automatically ignore it

	public boolean justBought;
	
	public int getBulletMask(){
		return bulletMask;
	}
	
	public BadGuy(){}
	private void externalForces(){}
	
	public void update(){
		if (active){
			// Both counters stop at 0, so they never go negative.
			if (lastHitStat > 0) {lastHitStat--;}
			if (hitTimer > 0) hitTimer--;
			
			// Effects update before updateMe so the subclass sees the current iced and stunned
			// flags.
			updateStatusEffects();
			updateWarp();
			updateMe();
		}
	}

	private void updateWarp(){
		if (!warping || warpingTimer < 0){return;}
		warpingTimer--;
		if (warpEffectTimer > 0){warpEffectTimer--;}
		if (warpingTimer <= warpPhaseTwoTimerEffectMax){
			warpEffectPhase = 1;
			warpEffectTimer = warpingTimer;
		}
		if (warpingTimer <= 0){stopWarpStuff();}
	}

	public void updateMe(){}
	
	public void draw(Graphics2D g, int x, int y){//draw has been reworked to draw position instead of center position
		if (active){
			
			// While a warp phase is active, the warp drawing replaces the normal sprite.
			if (warpEffectPhase > 0){
				drawWarp(g, x, y);
			}else{
				drawMe(g, x, y);
			}
			
			drawObstacles(g, x, y);//drawing obstacles in this way is not optimal
		}
	}
	
	public void drawObstacles(Graphics2D g, int xIn, int yIn){
		if (DebuggerClass.drawBadGuyObstacles){
			//now to draw damage collision...
			g.setColor(Color.red);
			//vertical colliion box
			g.drawRect((int)x + xIn + verCollX, (int)y + yIn + verCollY, verCollW, verCollH);
			//horizontal colliion box
			g.drawRect((int)x + xIn + (horCollX + horCollW), (int)(y + yIn) + horCollY, 1, horCollH);
			g.drawRect((int)x + xIn + horCollX, (int)(y + yIn) + horCollY, 1, horCollH);
			//damage collision box
			g.setColor(Color.green);
			int ex;
			for ( Bounds b: damColl){
				ex = b.offX;
				// Boxes are mirrored only when there is more than one; a single box is used as is.
				// For example, a frame 40 wide with a box at offX 5 and width 10 draws at 25.
				if (xFlip && damColl.length > 1){
					ex = (frame.getWidth() - (b.offX + b.width));
				}
				g.drawRect((int)x + xIn + ex, (int)y + yIn + b.offY, b.width, b.height);
			}
		}
	}
	
	public void drawDarkness(Graphics2D g, Area d, int x, int y){
		if (active){
			drawMeDark(g, d, x, y);
		}
	}
	
	private void drawWarp(Graphics2D g, int xIn, int yIn){//xIn and yIn are for screen translations
		if (warpEffectPhase == 2){
			// warpR is 1 when the timer is full, so the beam is then drawn 480 px above y.
			float warpR = (float)warpEffectTimer/warpEffectTimerMax;
			g.drawImage(StaticImages.warp_beam, (int)(getImageCenterX()-(int)(StaticImages.warp_beam.getWidth()/2)+current.getOffsetX() + xIn), (int)(y - warpR*(480) + current.getOffsetY() + yIn) , null);
		}else if (warpEffectPhase == 1){
			// The tint peaks at warpFadeMax (0.4) when the timer equals
			// warpPhaseTwoTimerEffectMax.
			float warpR = (float)warpEffectTimer/warpPhaseTwoTimerEffectMax;
			BufferedImage f = ColorTintFilter.ColorTintFilter(frame, warpFadeColor, warpR*warpFadeMax); // the "warpFadeMax" keeps it from fading us into oblivion...
			g.drawImage(f, (int)(x+current.getOffsetX() + xIn), (int)(y+current.getOffsetY() + yIn), null);
		}
	}
	
    public void drawMe(Graphics2D g, int xIn, int yIn){
    	try{
    		if (frame != null){
    			// A freshly bought guy flashes white instead of red while hitTimer runs, and the
    			// flag clears once hitTimer reaches 0.
    			if (justBought){
    				if (hitTimer > 0)
    					frame = ColorTintFilter.ColorTintFilter(frame, Color.white, ICE_HIT_TINT_AMOUNT);
    				else{
    					justBought = false;	
    				}
    			}
    			else if (hitTimer > 0)
    				frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
    			
    			g.drawImage(frame, (int)(x+current.getOffsetX() + xIn), (int)(y+current.getOffsetY() + yIn), null);
    	    }
    	}catch (Exception ex){
    		System.out.println(ex + "@object.draw");
    	}
    }
    
    public void drawMeDark(Graphics2D g, Area d, int xIn, int yIn){
    	try{
    		if (frame != null){
				// This is a world-space rectangle; the guy is only drawn where it touches the area
				// d. hitTimer also counts down here, in addition to update.
				tempRect = new Rectangle((int)x, (int)y, frame.getWidth(), frame.getHeight());
    			if (d.intersects(tempRect)){
    				if (hitTimer > 0){
    					frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
    					--hitTimer;
    				}
    				g.drawImage(frame, (int)x + xIn, (int)y + yIn, null);
    			}
				tempRect = null;
    	    }
    	}catch (Exception ex){
    		System.out.println(ex + "@object.draw");
    	}
    }
    
    public int getImageHeight(){
    	// 0 when there is no frame, so the center getters fall back to x and y.
    	if (frame != null){
			return frame.getHeight();
    	}else{
    		return 0;
    	}
    }
    
    public int getImageWidth(){
    	if (frame != null){
			return frame.getWidth();
    	}else{
    		return 0;
    	}
    }
    
    public double getCenterX(){
		// Integer division: a width of 33 adds 16.
		return x + (getImageWidth()/2);
	}

    public double getCenterY(){
		return y + (getImageHeight()/2);
	}

    public double getImageCenterX(){
		return x + (getImageWidth()/2);
	}
	
    public double getImageCenterY(){
		return y + (getImageHeight()/2);
	}
	
    public double getX(){
		return x;
	}
    
    public double getY(){
		return y;
	}

    public void setImage(BufferedImage bufferedImage){
		frame = bufferedImage;
	}
	
    public void setActive(){active = true;}
    public void turnOff(){active = false;}
	
	/**
	 * This is a swept test. The box spanning the last and current positions, grown by widthIn and
	 * heightIn on every side, is checked against each damage box.
	 */
	public boolean checkHit(Bullet b, double posX, double posY, double lastPosX, double lastPosY, int widthIn, int heightIn){//what it is actually checking is {[b.x + widthIn, b.y + heightIn] which the normal b.getSquare() without having to add a new polygon. x2 is given here as is next x-position
		if (active && !isDead()){
			for (Bounds bound: damColl){
				int ddamCollX = bound.offX;
				int ddamCollY = bound.offY;
				int ddamCollW = bound.width;
				int ddamCollH = bound.height;
			
				if (xFlip && damColl.length > 1){
					ddamCollX = (frame.getWidth() - (bound.offX + bound.width));
				}

				
				double startX;
				double endX;
				double startY;
				double endY;
				
				// Start and end are sorted so the span is the same whichever way the bullet moves.
				if (lastPosX <= posX){
					startX = lastPosX;
					endX = posX;
				}else{
					startX = posX;
					endX = lastPosX;
				}
				if (lastPosY <= posY){
					startY = lastPosY;
					endY = posY;
				}else{
					startY = posY;
					endY = lastPosY;
				}
				
				// If there is no movement along either axis, a plain box overlap test with
				// inclusive edges is used. For example, going from (10,20) to (30,20) takes this
				// branch.
				if (startY == endY || startX == endX){//if not moving in any direction, as in graph-paper
					//because polygon cannot handle zero-area rids, a good old box.interesect(box) will occur. Essentially the same, just less effecient
					if ( !(endX + widthIn < x + ddamCollX) && !(startX - widthIn > x + ddamCollX + ddamCollW) && !(endY + heightIn < y + ddamCollY) && !(startY - heightIn > y + ddamCollY + ddamCollH) ){
		    			return true;
					}
				}else{//actually moving
		    		Polygon l = new Polygon();
		    		// Corners are truncated to int, so fractional positions lose up to a pixel.
		    		l.addPoint((int)startX-widthIn, (int)startY-heightIn);
		    		l.addPoint((int)endX+widthIn, (int)startY-heightIn);
		    		l.addPoint((int)endX+widthIn, (int)endY+heightIn);
		    		l.addPoint((int)startX-widthIn, (int)endY+heightIn);
		    		if ( l.intersects( new Rectangle((int)x + ddamCollX, (int)y + ddamCollY, ddamCollW, ddamCollH) )){
		    			return true;
		    		}
				}
			}
		}
		return false;
	}
	
	public void takeHit(Player p, float damage, ArrayList<Collectable> collectableList, boolean makeInvulnerable, boolean hurtAnyway, boolean takeChargeAway){
		// Hits are ignored while inactive, dead or warping.
		if (active && !dead && !warping){
			float healthBefore = health;
			// Damage is divided by resistance: 10 damage against resistance 2 removes 5. Health is
			// clamped at 0 and reaching 0 calls die().
			health -= damage/resistance;
			if (health < 0){
				health = 0;
			}
			if (health <= 0){
				die();
			}else{
				// A surviving guy gets a two-tick red flash.
				hitTimer = 2;
			}
			// This runs whether or not the hit was fatal.
			takeHitMe();
			return;
		}
	}
	
	public void hitMe(Player p){}

	public void takeHitMe(){}
	
	public void die(){
		dieAfterAnim = true;
		dieMe();
		screenEffects();
	}

	/**
	 * This ends the guy at once, skipping dieMe and the death effects.
	 */
	public void dieSilent(){
		active = false;
		dead = true;
	}
	
	public void dieMe(){}
	
	public boolean isActive(){
		return active;
	}
	
	public boolean isDead(){
		return dead;
	}

	public void dropCollectable(ArrayList<Collectable> collectableList){
		// Hearts drop only while the client player's lives differ from the maximum; unique guys
		// give a MediumHeart instead. A BigHeart drops regardless of lives, but only if no smaller
		// heart did.
		if (unique && dropHeart && GamePanel.lives[GamePanel.getClientPlayer().playerNumber] != GamePanel.maxLives[GamePanel.getClientPlayer().playerNumber]){
			collectableList.add(new MediumHeart((int)x+getImageWidth()/2 + colOffX, (int)y+getImageHeight()/2 + colOffY, GamePanel.objectAnimMap));
		}else if (dropHeart && GamePanel.lives[GamePanel.getClientPlayer().playerNumber] != GamePanel.maxLives[GamePanel.getClientPlayer().playerNumber]){
			collectableList.add(new SmallHeart((int)x+getImageWidth()/2 + colOffX, (int)y+getImageHeight()/2 + colOffY, GamePanel.objectAnimMap));
		}else if (dropBigHeart){
			collectableList.add(new BigHeart((int)x+getImageWidth()/2 + colOffX, (int)y+getImageHeight()/2 + colOffY, GamePanel.objectAnimMap));
		}
		// dropCharge is consumed down to 0, so a second call drops no charge. At most one
		// BigCharge drops per call, and each piece comes from the image center plus
		// colOffX/colOffY.
		if  (dropCharge > 0 && !GamePanel.getClientPlayer().atMaxCharge()){
			int bigCharge = 1;
			while (dropCharge > 0){
				if (Dice.roll(2) == 1 && bigCharge > 0){
					bigCharge--;
					collectableList.add(new BigCharge((int)x+getImageWidth()/2 + colOffX, (int)y+getImageHeight()/2 + colOffY, GamePanel.objectAnimMap));
				}else{
					collectableList.add(new SmallCharge((int)x+getImageWidth()/2 + colOffX, (int)y+getImageHeight()/2 + colOffY, GamePanel.objectAnimMap));
				}
				dropCharge--;
			}
		}
	}

	public void createExplosion(){
		// Guys immune to external forces get no knockback on their explosion.
		if (!affectedByExternalForces){
			velY2 = 0;
			velX2 = 0;
		}
		// Knockback is clamped to ±maxExpVelX/Y, so a velX2 of 5 becomes 2. createDebris called
		// directly gets unclamped values.
		if (velX2 > maxExpVelX){velX2 = maxExpVelX;}
		if (velX2 < -maxExpVelX){velX2 = -maxExpVelX;}
		if (velY2 > maxExpVelY){velY2 = maxExpVelY;}
		if (velY2 < -maxExpVelY){velY2 = -maxExpVelY;}
		// The explosion always goes into layer 3 of the current map.
		OneTimeExplosion e = GamePanel.getCurrentMap().objectList[3].insertExplosion((x + getImageWidth()/2 + expOffX), (y +getImageHeight()/2 + expOffY), explosionType);//hard coded for objectList[3]
		e.velX+= (Dice.random()*velX2);
		e.velY+= (Dice.random()*velY2);
		
		createDebris();
	}
	
	public void createDebris(){
		// This adds Dice.roll(3) random pieces plus three fixed ones. Each piece receives a random
		// share of the knockback.
		int random = Dice.roll(3);
		for (int i = 0; i < random; i++){
			Projectile p = GamePanel.getCurrentMap().addProjectile(2, (int)(x+debrisOffX), (int)(y+debrisOffY+getImageHeight()/4), "debrisExp" + explosionType, 5, true, .1, 3+Dice.random()*1.5, Dice.random()*4-2, Dice.random()*-2.6-.7, 2, 0, true, true, true, (short)0);
			p.velX+= (Dice.random()*velX2);
			p.velY+= (Dice.random()*velY2);
		}
		
		Projectile p = GamePanel.getCurrentMap().addProjectile(2, (int)(x+debrisOffX), (int)(y+debrisOffY+getImageHeight()/4), "debrisExp" + explosionType, 5, true, .1, 4.8, Dice.random()*3-2, Dice.random()*8-5, 2, 0, true, true, true, (short)0);
		p.velX+= (Dice.random()*velX2);
		p.velY+= (Dice.random()*velY2);
		
		p = GamePanel.getCurrentMap().addProjectile(2, (int)(x+debrisOffX), (int)(y+debrisOffY+getImageHeight()/4), "debrisExp" + explosionType, 5, true, .1, 4, Dice.random()*1.8+.2, Dice.random()*-2.6-.7, 2, 0, true, true, true, (short)0);
		p.velX+= (Dice.random()*velX2);
		p.velY+= (Dice.random()*velY2);
		
		p = GamePanel.getCurrentMap().addProjectile(2, (int)(x+debrisOffX), (int)(y+debrisOffY+getImageHeight()/4), "debrisExp" + explosionType, 5, true, .1, 4, Dice.random()*-1.8-.2, Dice.random()*-2.6-.7, 2, 0, true, true, true, (short)0);
		p.velX+= (Dice.random()*velX2);
		p.velY+= (Dice.random()*velY2);
	}
	
	public void setIsBlocked(){}
	public void setBlockedLeft(){}
	public void setBlockedRight(){}
	
	public void initialize(){}
	
	//see description for checkHit...
	public boolean checkWithin(double posX, double posY){
		if (!warping){
			// alwaysUpdate keeps dead or inactive guys hittable; warping guys never are.
			if ((active && !isDead()) || alwaysUpdate){
				for (Bounds bound: damColl){
					int ddamCollX = bound.offX;
					int ddamCollY = bound.offY;
					int ddamCollW = bound.width;
					int ddamCollH = bound.height;
				
					if (xFlip && damColl.length > 1){
						ddamCollX = (frame.getWidth() - (bound.offX + bound.width));
					}

					
		    		// Edges are inclusive, so a point on the border counts as inside.
		    		if (!(posX < x + ddamCollX || posX > x + ddamCollX + ddamCollW || posY < y + ddamCollY || posY > y + ddamCollY + ddamCollH)){
		    			return true;
		    		}
				}
			}
		}
		return false;
	}
    
	public boolean checkWithin(double x, double y, double w, double h){
		return false;
	}
	
	public boolean checkHitAgainstLineVert(double xC, double yC, int yH){
		if (!warping){
			if ((active && !isDead()) || alwaysUpdate){
				for (Bounds bound: damColl){
					int damOffX = bound.offX;
					int damOffY = bound.offY;
					int damWidth = bound.width;
					int damHeight = bound.height;				

		    		// The line runs from yC down to yC+yH at x = xC.
		    		if (!(x+damOffX+damWidth < xC || x+damOffX > xC || y+damOffY+damHeight < yC || y+damOffY > yC+yH)){
		    			return true;
		    		}
				}
			}
		}
		return false;
	}
	
	public boolean checkHitAgainstLineHorizontal(double xC, double yC, int xH){
		if (!warping){
			if ((active && !isDead()) || alwaysUpdate){
				for (Bounds bound: damColl){
					int damOffX = bound.offX;
					int damOffY = bound.offY;
					int damWidth = bound.width;
					int damHeight = bound.height;				

		    		// The line runs from xC to xC+xH at y = yC.
		    		if (!(x+damOffX+damWidth < xC || x+damOffX > xC + xH || y+damOffY+damHeight < yC || y+damOffY > yC)){
		    			return true;
		    		}
				}
			}
		}
		return false;
	}
	
	public boolean isShootable(){
		return shootable && !warping;
	}
	
	//should create this character's corresponding collectable, if their is one, depending on how unique the character is, (ie the more noble the fallen warrior, the more acurrate the liberated reward)
	public void createCollectable(){
		// A roll of 8 gives turrets charge min(roll(7), 4) and non-unique guys a heart. A roll
		// below 6 gives that much charge, capped at 4 (5 gives 4). Other rolls give nothing.
		int i = Dice.roll(8);
		if (i == 8){
			if (this instanceof MrTurret || this instanceof MrsTurret){
				i = Dice.roll(7);
				dropCharge = i;
				if (dropCharge > 4){
					dropCharge = 4;
				}
			}else if (!unique){
				dropHeart = true;
			}
		}else if (i < 6){
			dropCharge = i;
			if (dropCharge > 4){
				dropCharge = 4;
			}
		}//else nothing
	}
	
	public boolean isOnFloorAsPlayer(){
		// Floors are 480 px tall, so a center y of 1000 is floor 2.
		return ((int)(this.getCenterY())/480 == GamePanel.getCurrentMap().getClientPlayerModuleY());//if he is on the same floor module as the client player
		
	}
	
	//status effects things
	public void addStatusEffects(HashMap<Integer, StatusEffect> newEffects){
		for (StatusEffect e: newEffects.values()){
			// Effects are keyed by type, so a new effect replaces an existing one of the same
			// type. enter is called only on the new one.
			statusEffects.put(e.getType(), e);
			e.enter(this);
		}
	}
	
	public void addStatusEffect(StatusEffect e){
		statusEffects.put(e.getType(), e);
		e.enter(this);
	}
	
	public void updateStatusEffects(){
		for (StatusEffect e: statusEffects.values()){
			e.update();
			if(!e.isActive()){
				toRemoveEffects.add(e);
			}
		}
		for (StatusEffect e: toRemoveEffects){
			statusEffects.remove(e.getType());
		}
		toRemoveEffects.clear();
	}
	
	public void clearStatusEffects(){
		// No effect is notified here, so iced and stunned keep their current values.
		statusEffects.clear();
	}

	@Override
	public void thaw() {
		iced = false;
	}

	public void purchased() {}

	@Override
	public void freeze() {
		iced = true;
	}

	@Override
	public boolean stun() {//returns whether or not he was stunned before
		// Returns the previous state, so callers can tell a fresh stun from a repeated one.
		boolean was = stunned;
		stunned = true;
		return was;
	}

	@Override
	public void unStun() {
		stunned = false;
	}

	@Override
	public void burn(float damage) {
		int halfWidth = getImageWidth()/2;
		int halfHeight = getImageHeight()/2;
		// The flame lands at a random offset around the center. For a 40 px wide image that is
		// roll(20) - 10 horizontally.
		double xOut = (double)getCenterX()+Dice.roll(halfWidth)-halfWidth/2;
		double yOut = (double)getCenterY()+Dice.roll(halfHeight)-halfHeight/2;
		GamePanel.getCurrentMap().objectList[this.burnLayer].insertExplosion(xOut, yOut, 'h');
	}
	
	public void playDieSound(){//if there are special sound effects for the death of a given bad guy...
	}
	
	//describes this character's position only in terms of screen, not absolute position
	public int getModuleX(){
		// Screens are 800 px wide, so a center x of 1700 is module 2.
		return (int)(this.getCenterX())/800;
	}
	
	//describes this character's position only in terms of screen, not absolute position
	public int getModuleY(){
		return (int)(this.getCenterY())/480;
	}

	public void setRank(){
		if (!hasRank){return;}
		
		// Each call multiplies resistance again (1 → 1.45 → 2.1025), so call it once per guy.
		if (aggressiveness >= rankDemarcation){
			this.resistance *= 1.45;//means his resistance will reduce damage by more, or... effectively, higher hp... hard coded
			this.movementAggro = 1.15f;//and make him move quicker, hard coded
			this.alt = "alt1";
		}else{
			this.alt = "";
		}
	}
	
	private void printStats(){
		//how to scale the guy according to when he was generated
		float scale = (float)UniverseCreator.mazes.get(GamePanel.getCurrentMap().levelNumber)[this.getModuleX()][this.getModuleY()].treasureScore/50;
		
		System.out.print("[");
		System.out.print(this + ": " + this.getModuleX() + "," + this.getModuleY() + "... scale:" + scale + "... aggres.:" + aggressiveness + "... health:" + health + "... res.:" + resistance + "... ranked.:" + (aggressiveness >= rankDemarcation));
		System.out.println("]");
	}
	
	public void blockedByEdge(){}

	public void setHasLanded(){}
	
	public void exchangeImpulse(Bullet b){		
		// Zero mass means immovable, and it also avoids dividing by zero. A bullet with velX 4 and
		// mass 1 hitting mass 2 adds 2 to velX2.
		if (mass != 0){
			this.velX2 += b.velocity.getX()*b.mass/this.mass;
			this.velY2 += b.velocity.getY()*b.mass/this.mass;
		}
	}
	
	private void screenEffects(){}
	
	//regarding warping
	//includes all that is required for the entities to warp
	public void setWarping(int i){
		// The warp lasts i ticks plus the fade length. It starts in the beam phase with a full
		// timer; current must not be null.
		warpingTimer = i + warpPhaseTwoTimerEffectMax;
		warping = true;
		current.loadInAnimation();
		
		warpEffectPhase = 2;
		warpEffectTimer = warpEffectTimerMax;
	}
	
	public void stopWarpStuff(){
		warping = false;
		
		warpEffectTimer = 0;
		warpingTimer = -1;
		warpEffectPhase = 0;
	}
	
	public boolean isWarping(){
		return warping;
	}

	//called when the badguy goes off-screen
	public void setOffScreen(){}
	
	public void attack(boolean force){}//always force now, but since it is a boss, he might not actually attack... use randomness internal to the entity...
	public void setWaitAnimation(){}
	public void setVictory(){}
	public void setLoss(){}

	public double getINICenterX(){
		// This returns x itself, not the image center.
		return this.x;
	}
	
	public double getINICenterY(){
		return this.y;
	}
}
