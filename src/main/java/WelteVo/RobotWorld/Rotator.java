/*
 * Defines a stationary enemy that switches between a straight pose and a diagonal pose on a
 * countdown, and fires four bullets at each switch. The constructor scales aggressiveness,
 * resistance, damage and health from the treasure score of its maze cell. It also picks a random
 * starting point in the countdown and a random starting pose. Each updateMe call advances the
 * animation and the countdown. When the countdown runs out, the pose flips, the matching animation
 * is loaded and shoot fires along the four directions of the new pose.
 */
package WelteVo.RobotWorld;

import AI.FSM;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Game.GameMode;
import Game.GamePanel;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Bullet;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.Vector;
import Utilities.VectorS;

import java.util.HashMap;

public class Rotator extends BadGuy
{
	public Maps.Map map;
	
	/**
	 * Number of updates between pose switches. tillRotate counts down from this value and is a
	 * float so that ICED_RESIS can be subtracted instead of 1.
	 */
	int tillRotateMax = 128;
	float tillRotate = tillRotateMax;
	/**
	 * Number of equal slices the countdown is split into when choosing a random starting offset.
	 */
	int phases = 4;
	float bulletDamage;
	/**
	 * These scratch vectors are static, so every Rotator overwrites the same fields on each shot.
	 * They hold nothing between calls.
	 */
	private static VectorS vec, vecSpeed;
	private static Vector v;
	/**
	 * True while the diagonal pose is shown. It must match the current animation, because shoot
	 * reads it to choose the firing angles.
	 */
	boolean angled = false;
	/**
	 * Length of each bullet's velocity vector.
	 */
	float bulletSpeed = 1;
	
	public Rotator(Map map, int xIn, int yIn, float healthIn, HashMap imagesMap)
	{
		this.map = map;
		
		x = xIn;
		y = yIn;
		health = healthIn;
		
		// horizontal collision box
		horCollX = 0; horCollY = 0; horCollW = 16; horCollH = 16;
		affectedByExternalForces = false;
		// vertical collision box
		verCollX = 0; verCollY = 0; verCollW = 16; verCollH = 16;
		
		damColl[0] = new Bounds(3,3,10,10);
		collidable = true;
		
		fsm = new FSM(this);
		
		// Handle ranks
		aggressiveness = map.aggressiveness();
		hasRank = false;
		// Treasure score of the maze cell holding this enemy, divided by 50. For example, a score
		// of 25 gives 0.5, which later raises damage and health by half.
		float scale = (float)(UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore/50.0f);
		aggressiveness += aggressiveness*scale;
		// The fourth power makes resistance climb steeply. For example, an aggressiveness of 1.5
		// multiplies resistance by about 5.06.
		resistance*=Math.pow(aggressiveness, 4);
		setRank();
		
		damage = (float) (GameMode.badGuyDamage("rotator"))*map.damageScale();
				
		current = new Animation(this, "rotator", (alt+"default"), 3, imagesMap);
		createCollectable();
		
		// Scale damage and health according to rank
		damage+=damage*scale;
		// Bullets take the damage value after rank scaling.
		bulletDamage = damage;
		health+=health*scale;
		
		// Start at a random phase of the rotation cycle
		tillRotate=(tillRotate/phases)*Dice.roll(phases);
		
		// Coin flip for the starting pose. The angled flag is set together with the animation so
		// that the first shot matches what is drawn.
		if(Dice.nextBoolean())
		{
			current = new Animation(this, "rotator", (alt+"rotate"), 3, imagesMap);
			angled=true;
		}
		// Each pose animation plays once and is replaced at the next switch rather than looped.
		current.setLoopable(false);
		current.setAnimNum(1);
	}
	
	@Override
	public void updateMe()
	{
		current.update();
		if(tillRotate>0)
		{
			// While iced, the countdown drops by ICED_RESIS per update instead of 1.
			if(iced==true){tillRotate-=ICED_RESIS;}
			else{tillRotate--;}
		}
		else
		{
			// The countdown is reset first, so every pose after the first lasts the full
			// tillRotateMax updates.
			tillRotate = tillRotateMax;
			if(angled==false)
			{
				// Later animations load from GamePanel.objectAnimMap, not from the imagesMap
				// passed to the constructor.
				current = new Animation(this, "rotator", (alt+"rotate"), 3, GamePanel.objectAnimMap);
				angled=true;
			}
			else
			{
				current = new Animation(this, "rotator", (alt+"default"), 3, GamePanel.objectAnimMap);
				angled=false;
			}
			current.setLoopable(false);
			// Fires after the flag has flipped, so the bullet pattern matches the pose just
			// loaded.
			shoot();
		}
	}
	
	private void shoot()
	{
		// The straight pose fires at 0, 90, 180 and 270 degrees.
		if(angled==false)
		{
			vec = new VectorS();
			// Spawn point starts at the centre of the 16 by 16 box and steps 8 along the angle,
			// which places the bullet at the box edge.
			vec.setVector((x+8), (y+8));
			vec.setStep(8);
			vec.setAngle(0);
			vec.step();
			
			// Stepping bulletSpeed along the same angle gives a velocity of that length. It is
			// copied into a plain Vector for addBullet.
			vecSpeed = new VectorS();
			vecSpeed.setStep(bulletSpeed);
			vecSpeed.setAngle(0);
			vecSpeed.step();
			
			v = new Vector();
			v.setX(vecSpeed.getX());
			v.setY(vecSpeed.getY());
			
			Bullet b = map.addBullet(true, (int)vec.getX(), (int)vec.getY(), v, getBulletMask(), bulletDamage, Bullet.BulletType.enemyShot, -1);
			// Turns the bullet sprite to face its direction of travel.
			b.setAngleFromDeg(v.getAngleFixed());
			
			vec = new VectorS();
			vec.setVector((x+8), (y+8));
			vec.setStep(8);
			vec.setAngle(90);
			vec.step();
			
			vecSpeed = new VectorS();
			vecSpeed.setVector(0,0);
			vecSpeed.setStep(bulletSpeed);
			vecSpeed.setAngle(90);
			vecSpeed.step();
			
			v = new Vector();
			v.setX(vecSpeed.getX());
			v.setY(vecSpeed.getY());
			
			b = map.addBullet(true, (int)vec.getX(), (int)vec.getY(), v, getBulletMask(), bulletDamage, Bullet.BulletType.enemyShot, -1);
			b.setAngleFromDeg(v.getAngleFixed());
			
			vecSpeed = new VectorS();
			vec.setVector((x+8), (y+8));
			vec.setStep(8);
			vec.setAngle(180);
			vec.step();
			
			vecSpeed = new VectorS();
			vecSpeed.setVector(0,0);
			vecSpeed.setStep(bulletSpeed);
			vecSpeed.setAngle(180);
			vecSpeed.step();
			
			v = new Vector();
			v.setX(vecSpeed.getX());
			v.setY(vecSpeed.getY());
			
			b = map.addBullet(true, (int)vec.getX(), (int)vec.getY(), v, getBulletMask(), bulletDamage, Bullet.BulletType.enemyShot, -1);
			b.setAngleFromDeg(v.getAngleFixed());
			
			vecSpeed = new VectorS();
			vec.setVector((x+8), (y+8));
			vec.setStep(8);
			vec.setAngle(270);
			vec.step();
			
			vecSpeed = new VectorS();
			vecSpeed.setVector(0,0);
			vecSpeed.setStep(bulletSpeed);
			vecSpeed.setAngle(270);
			vecSpeed.step();
			
			v = new Vector();
			v.setX(vecSpeed.getX());
			v.setY(vecSpeed.getY());
			
			b = map.addBullet(true, (int)vec.getX(), (int)vec.getY(), v, getBulletMask(), bulletDamage, Bullet.BulletType.enemyShot, -1);
			b.setAngleFromDeg(v.getAngleFixed());
		}
		else
		{
			// The diagonal pose fires the same four shots turned by 45 degrees: 45, 135, 225 and
			// 315.
			vec = new VectorS();
			vec.setVector((x+8), (y+8));
			vec.setStep(8);
			vec.setAngle(45);
			vec.step();
			
			vecSpeed = new VectorS();
			vecSpeed.setStep(bulletSpeed);
			vecSpeed.setAngle(45);
			vecSpeed.step();
			
			v = new Vector();
			v.setX(vecSpeed.getX());
			v.setY(vecSpeed.getY());
			
			Bullet b = map.addBullet(true, (int)vec.getX(), (int)vec.getY(), v, getBulletMask(), bulletDamage, Bullet.BulletType.enemyShot, -1);
			b.setAngleFromDeg(v.getAngleFixed());
			
			vec = new VectorS();
			vec.setVector((x+8), (y+8));
			vec.setStep(8);
			vec.setAngle(135);
			vec.step();
			
			vecSpeed = new VectorS();
			vecSpeed.setVector(0,0);
			vecSpeed.setStep(bulletSpeed);
			vecSpeed.setAngle(135);
			vecSpeed.step();
			
			v = new Vector();
			v.setX(vecSpeed.getX());
			v.setY(vecSpeed.getY());
			
			b = map.addBullet(true, (int)vec.getX(), (int)vec.getY(), v, getBulletMask(), bulletDamage, Bullet.BulletType.enemyShot, -1);
			b.setAngleFromDeg(v.getAngleFixed());
			
			vecSpeed = new VectorS();
			vec.setVector((x+8), (y+8));
			vec.setStep(8);
			vec.setAngle(225);
			vec.step();
			
			vecSpeed = new VectorS();
			vecSpeed.setVector(0,0);
			vecSpeed.setStep(bulletSpeed);
			vecSpeed.setAngle(225);
			vecSpeed.step();
			
			v = new Vector();
			v.setX(vecSpeed.getX());
			v.setY(vecSpeed.getY());
			
			b = map.addBullet(true, (int)vec.getX(), (int)vec.getY(), v, getBulletMask(), bulletDamage, Bullet.BulletType.enemyShot, -1);
			b.setAngleFromDeg(v.getAngleFixed());
			
			vecSpeed = new VectorS();
			vec.setVector((x+8), (y+8));
			vec.setStep(8);
			vec.setAngle(315);
			vec.step();
			
			vecSpeed = new VectorS();
			vecSpeed.setVector(0,0);
			vecSpeed.setStep(bulletSpeed);
			vecSpeed.setAngle(315);
			vecSpeed.step();
			
			v = new Vector();
			v.setX(vecSpeed.getX());
			v.setY(vecSpeed.getY());
			
			b = map.addBullet(true, (int)vec.getX(), (int)vec.getY(), v, getBulletMask(), bulletDamage, Bullet.BulletType.enemyShot, -1);
			b.setAngleFromDeg(v.getAngleFixed());
		}
		
	}
}
