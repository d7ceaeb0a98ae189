/*
 * A breakable brick enemy whose parent brick, once initialized, stacks child bricks upward in
 * 16-pixel steps until it meets a solid tile or its limit. Each child goes into the object list
 * and the map's collidable list. About one brick in five becomes an eye. The eye opens once open
 * space is next to it, and when it is hit while open and off cooldown it fires one bullet at the
 * nearest player. Bullets are kept in a list so they can be switched off when the brick dies.
 * Health, damage and aggressiveness all grow with the treasure score of the brick's maze module.
 */
package WelteVo.RobotWorld;

import WelteVo.BadGuy;
import WelteVo.MapPopulator;

import Behaviors.Animation;

import Effects.ColorTintFilter;

import Game.GameMode;
import Game.GamePanel;
import Game.ObjectNode;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Bullet;
import Objects.Player;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.Vector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

public class BreakBrick extends BadGuy
{
	ObjectNode objectList;
	int cX, cY;
	int uniquee;
	int wallNum = 0;
	boolean parent = false;

	public static double maxVel = 2.54;
	boolean eye = false;
	boolean open = false;
	int listNumber = 0;
	int canFire = 0;
	int canFireMax = 100;
	
	float bulletSpeed = 0.6f;
	int maxDist = 56;
	
	static double angle;
	boolean fire = false;
	boolean playLand = false;
	private int lim = 14;
	boolean openEye = false;
	Map map;
	
	private ArrayList<Bullet> bulletList = new ArrayList<Bullet>();
	
	public BreakBrick(Map m, int xIn, int yIn, float healthIn, HashMap imagesMap, ObjectNode objectList, int unique, boolean parent)
	{				
		map = m;
		this.parent = parent;
		x = xIn;
        y = yIn;
        affectedByExternalForces = false;//horizontal knockback
        uniquee = unique;
        horCollX = 0;
        horCollY = 0;
        horCollW = 0;
        horCollH = 0;
        verCollX = 0;
        verCollY = 0;
        verCollW = 0;
        verCollH = 0;
        damage = GameMode.badGuyDamage("breakbrickeye") * map.damageScale();
        aggressiveness = map.aggressiveness();
        health = healthIn;
        damColl[0] = new Bounds(0, 0, 15, 15);
        expOffY = 2;
		// Treasure score over 50 gives the bonus fraction: a score of 25 gives 0.5, so
		// aggressiveness, damage and health each grow by half.
		float scale = (UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore)/50f;
        aggressiveness += (aggressiveness * scale);
        // Resistance grows with the fourth power of aggressiveness: aggressiveness 1.5 multiplies
        // it by about 5.06.
        resistance *= Math.pow(aggressiveness, 4);
        setRank();
        current = new Animation(this, "breakbrick", alt + "default", -1, imagesMap);
        this.objectList = objectList;

		// One roll in five makes an eye, but only from the eye's first spawn level on. A child eye
		// gets eye health at once. A parent keeps healthIn until initialize has built its children
		// from that value.
		if (Dice.roll(5) == 1 && map.levelNumber >= GameMode.badGuyFirstSpawn("breakbrickeye")) {
			if (!parent) {
				this.health = GameMode.badGuyHealth("breakbrickeye") * MapPopulator.healthMult;
			}
			eye = true;
	        this.createCollectable();
	        current = new Animation(this, "breakbrick", alt + "close", 10, GamePanel.objectAnimMap);
	        current.setLoopable(false);
		}
		// Plain bricks give no score; only eyes do.
		if (!eye) {
			addScore = false;
		}
		collidable = false;
		// The animation is updated before the centre is taken, so that frame has a size;
		// initialize probes tiles from cX and cY.
		current.update();
		cX = (int)(x + (frame.getWidth()/2));
		cY = (int)(y + (frame.getHeight()/2));
		this.cleanUpBullet();
		burnLayer = 5;

		damage += damage * scale;
		health += health * scale;//if level is especially hard, get harder to destroy too
		bulletSpeed *= movementAggro;
		// Range grows with the square of aggressiveness: 56 at aggressiveness 1.5 becomes 126.
		maxDist = (int)(maxDist * aggressiveness * aggressiveness);
	}
	
	@Override
	public void initialize()
	{
		// Children are built with parent false, so only the parent stacks a wall and the child
		// constructors do not start further walls.
		if (!parent) {
			return;
		}				
		
		int i = 0;
    	// This local y hides the field. With a 16-pixel-high frame, cY is y+8, so the first probe
    	// is at y-8 and the first child is placed at y-16, directly above the parent.
    	int y = cY - 16;
    	GamePanel.getCurrentMap().addBreakBrick(this);

    	// stack wall segments upward until a solid tile or the limit is reached
    	while (i<lim && !GamePanel.getCurrentMap().checkBoundForCollision(cX, y))
    	{
    		// Segments are built from the parent's current health with its level scaling taken out,
    		// before the parent switches to eye health below.
    		BreakBrick w = (new BreakBrick(map, (int)x, y-8, (int)(health / (1 + (UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore)/50f)), GamePanel.objectAnimMap, objectList, uniquee, false));
        	// wallNum is read before it is incremented, so for unique 3 the first key is "bb3W0"
        	// and that child's listNumber is 1.
        	objectList.insert("bb"+uniquee+"W"+wallNum++, w);
        	w.listNumber = wallNum;
        	GamePanel.getCurrentMap().collidableWelteVo.add(w);
    		i++;
    		// Each later probe is 16 pixels higher, so each child sits on top of the one before.
    		y -= 16;
    	}

    	// Eye health is set only after the loop, so the children were built from the parent's
    	// earlier health.
    	if (parent && eye) {
			this.health = GameMode.badGuyHealth("breakbrickeye") * MapPopulator.healthMult;
    	}
	}
	
	@Override
	public boolean checkWithin(double xIn, double yIn)
	{
		if (isDead()) {
			return false;
		}
		
		// A 16 by 16 box that includes both x edges and the top edge but not the bottom edge.
		if (xIn < x || xIn > x + 16 || yIn < y || yIn >= y + 16) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean checkWithin(double xIn, double yIn, double w, double h)//for checking bullet collision/other object's collision
	{
		if (isDead()) {
			return false;
		}
		
		// A rectangle overlap test in which touching edges count as a hit.
		if (xIn+w < x || xIn > x + 16 || yIn+h < y || yIn > y + 16) {
			return false;
		}
		return true;
	}
	
	@Override
	public void updateMe()
	{
		if (eye) {
			// The bullet leaves only on frame 5 of the shoot animation. Clearing fire afterwards
			// means each shot that takeHitMe starts releases exactly one bullet.
			if (fire && current.getAnimNum() == 5 && current.getAnimation().equals("shoot")) {
				Vector vectorOut = new Vector();
				Player p = GamePanel.getClosestPlayer(x + 8, y + 8);
				// The y difference is reversed because screen y grows downward. A player straight
				// above gives a positive dy and a zero dx, so the angle is 90 degrees.
				angle = Math.toDegrees(Math.atan2((y + 8) - p.getCenterY(), p.getCenterX() - (x + 8)));
				vectorOut.add(angle, bulletSpeed);
				Bullet b = GamePanel.getCurrentMap().addBullet(false, (int)x+8, (int)y+8, vectorOut, this.getBulletMask(), 1.0f, Bullet.BulletType.breakEye, maxDist);
				// Dead bullets are pruned before the new one is added, so the list holds only live
				// bullets for dieMe to switch off.
				this.cleanUpBullet();
				bulletList.add(b);
				fire = false;
				GamePanel.playSound("brickshoot", (int)x + 8, (int)y + 8);
			}
			
			if (iced) {
				// The speed is 10 divided by aggressiveness, cut to a whole number: aggressiveness
				// 2 gives 5. Ice divides it further by ICED_RESIS.
				current.setSpeed((int)(10 / aggressiveness / ICED_RESIS));
			}
			else {
				current.setSpeed((int)(10 / aggressiveness));
			}
			
			int i = listNumber + 1;
			
			// Probes one point just outside each side of the brick: above, left, right and below.
			// If any of them is not solid the eye opens. Nothing here sets openEye back to false.
			if (!openEye && (!GamePanel.getCurrentMap().checkBoundForCollision((int)x + 8, (int)y - 8) ||
						!GamePanel.getCurrentMap().checkBoundForCollision((int)x - 1, (int)y + 8) ||
									!GamePanel.getCurrentMap().checkBoundForCollision((int)x + 17, (int)y + 8) ||
													!GamePanel.getCurrentMap().checkBoundForCollision((int)x + 8, (int)y + 17))) {
				openEye = true;
			}
			
			// A new animation is made only when the open state changes, so a running open or close
			// animation is not restarted every tick.
			if (open && !openEye) {
				current = new Animation(this, "breakbrick", alt + "close", 10, GamePanel.objectAnimMap);
				current.setLoopable(false);
				open = false;
			}
			else if (!open && openEye) {				
				current = new Animation(this, "breakbrick", alt + "open", 10, GamePanel.objectAnimMap);	
				current.setLoopable(false);
				open = true;
			}
		}
		current.update();
		
		// Counts the cooldown down once per update; takeHitMe fires only once it reaches zero.
		if (canFire > 0) {
			canFire--;
		}
	}
	
	@Override
	public void drawMe(Graphics2D g, int xIn, int yIn)
	{
		try {
			if (frame != null) {
				// Ice tint wins over the red hit tint. A hit while iced uses the stronger ice-hit
				// amount.
				if (iced) {
					if (hitTimer > 0) {
	                    frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, ICE_HIT_TINT_AMOUNT);
					}
					else {
	                    frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, FREEZE_TINT_AMOUNT);
					}
				}
	            else if (hitTimer > 0)
	            {
	                //tint the frame red
	                frame = ColorTintFilter.ColorTintFilter(frame, Color.red, HIT_TINT_AMOUNT);
	            }
				g.drawImage(frame, (int)Math.round(x+xIn), (int)Math.round(y+yIn), null);
			}
		}
		catch (Exception ex) {
			System.out.println(ex + "@object.draw");
		}
	}
	
	@Override
	public void takeHitMe()
	{
		// A hit starts a shot only while the eye is open and the cooldown is over. The cooldown is
		// then set back to 100 updates.
		if (open && canFire == 0) {
			current = new Animation(this, "breakbrick", alt + "shoot", 5, GamePanel.objectAnimMap);
			current.setLoopable(false);
			fire = true;
			canFire = canFireMax;
		}
	}
	
	@Override
	public void dieMe()
	{
		// Taking the brick out of the collidable list and switching off its bullets keeps both
		// from outliving it.
		GamePanel.getCurrentMap().collidableWelteVo.remove(this);
		for (Bullet b : bulletList) {
			b.turnOff();
		}
		bulletList.clear();
	}
	
	private void drop()
	{
		playLand = true;//Plays animation for landing
	}
	
	public void setLim(int limit)
	{
		// The limit is randomised upward from the given base: a limit of 10 gives 10 + roll(5) -
		// 1.
		this.lim = limit + Dice.roll(15 - limit) - 1;
	}
	
	private void cleanUpBullet()
	{
		// Removal uses a second list, because removing from bulletList while looping over it would
		// throw.
		ArrayList<Bullet> toRemove = new ArrayList<Bullet>();
		for (Bullet b : bulletList) {
			if (!b.isActive()) {
				toRemove.add(b);
			}
		}
		for (Bullet b : toRemove) {
			bulletList.remove(b);
		}
		toRemove.clear();
	}
}
