/*
 * Fires aimed bullets from a unit's fire point and paces shots with a per-shot delay and a clip
 * reload. fire spawns the bullet through the current map, then fireTimers sets one of the two
 * timers. update counts the timers down, and canFire reports ready only when both are zero. init
 * must run first to bind the unit and fill the clip.
 */
package A_RTS;

import Game.GamePanel;

import Objects.Bullet;

import Utilities.Dice;
import Utilities.PointInt;
import Utilities.Vector;

import java.awt.Graphics2D;

public class Weapon
{
	/**
	 * These are static scratch vectors shared by every weapon; each fire and draw call overwrites
	 * them.
	 */
	public static Vector enemyPosition;
	public static Vector firePosition;


	
	
	//Type of fire
	public String type;
	
	//Where the weapon fires from (From original image)
	public PointInt firePoint;

	//How fast the weapon fires
	public int fireRate;
	
	//Sight angle
	public int sightAngle;

	//How many bullets per clip
	public int bulletsPerClip;
	
	//How fast the weapon reloads
	public int reloadRate;
	
	//Fire timers
	public int currentFireTime=0;
	public int currentReloadTime;
	
	//The bullets left in the clip
	public int bulletsLeftInClip=0;
	
	//The parent unit
	public GeneralUnit unit;
	
	//The bullet speed
	public float bulletSpeed=1.0f;
	
	//The bullet damage
	public BulletDamagePackage bulletDamage;
	
	//Distance of the bullet
	public int bulletDistance;
	
	public int bulletCenterX=1;
	public int bulletCenterY=1;

	//Miss angle
	public int missAngle;
	
	public int range;
	
	//Cached sound package
	public UnitSoundPackage p;
	
	
	
	
	public void init(GeneralUnit parent)
	{
		unit=parent;
		currentFireTime=0;
		currentReloadTime=0;
		bulletsLeftInClip=bulletsPerClip;
		
	}
	
	/**
	 * The fire delay is paused while a reload is running.
	 */
	void update()
	{
		if(currentReloadTime>0)
		{
			currentReloadTime--;
		}
		else if(currentFireTime>0)
		{
			currentFireTime--;
		}
	}

	public boolean canFire()
	{
		boolean canFire=true;
		if(currentFireTime!=0 || currentReloadTime!=0)
		{
			canFire=false;
		}
		
		return canFire;
	}
	
	public void fire(GeneralUnit enemy)
	{
		int firePointXActual=getMirroredFirePointX();
		Vector v=new Vector(firePointXActual,unit.y+firePoint.y-bulletCenterY);
		
		firePosition=new Vector(firePointXActual,unit.y+firePoint.y+bulletCenterY);
		enemyPosition=new Vector(enemy.getINICenterX(),enemy.getINICenterY());
	
		enemyPosition.subtractThisFromVector(firePosition);
		
		// The angle from firePosition to the enemy centre plus a random miss is taken as 180 minus
		// that sum; the bullet's own angle is set to its negation below.
		float attackAngle=180-((float)enemyPosition.getAngleFixed()+randomMissAngle());

		v.add(attackAngle, .01);
		
		Vector vectorOut=new Vector();
		vectorOut.add(attackAngle, bulletSpeed);

		Bullet bullet=GamePanel.getCurrentMap().addBullet
				(
					true,
					(int)v.getX(),
					(int)v.getY(),
					vectorOut,
					unit.getBulletMask(),
					bulletDamage,
					Bullet.rtsBulletType(type),
					bulletDistance
				);
		
		bullet.bulletSpeed=(int)Math.ceil(bulletSpeed);
		bullet.setAngleFromDeg(-attackAngle);
		
		//Set the fire animation of the unit
		unit.setFireAnimation();
		
		//Set the timers
		fireTimers();
	}
	
	public void setFireAngle(int horChange, int verChange)
	{
		
		
	}
	
	public void fireTimers()
	{
		// An empty clip is refilled at once and only the reload timer is set: with 3 per clip,
		// shots one and two each set fireRate, and shot three sets reloadRate instead.
		bulletsLeftInClip--;
		if(bulletsLeftInClip==0)
		{
			currentReloadTime=reloadRate;
			bulletsLeftInClip=bulletsPerClip;
		}
		else
		{
			currentFireTime=fireRate;	
		}
		
	}
	
	public int getMirroredFirePointX()
	{
		if(unit.xFlip)//Mirror the fire point
		{
			// When the unit is flipped, the offset is measured inward from the image's right edge.
			return (unit.getXImageRightSide()-firePoint.x)+bulletCenterX;
		}
		else
		{
			return (int)unit.x+firePoint.x - bulletCenterX;
		}
	}
	
	
	//Get a miss by angle
	public float randomMissAngle()
	{
		// If the roll returns 1 to 2*missAngle, the result spans -missAngle to missAngle-1; with
		// missAngle 5 that is -5 to 4.
		int angle= Dice.roll(missAngle*2)-1-missAngle;
		return angle;
	}
	
	void draw(Graphics2D g, int xIn,int yIn)
	{
		
		if(unit.closestEnemyInRange!=null)
		{
			GeneralUnit enemy=unit.closestEnemyInRange;
			
			int firePointXActual=getMirroredFirePointX();
			Vector v=new Vector(firePointXActual,unit.y+firePoint.y-bulletCenterY);
			
			firePosition=new Vector(firePointXActual,unit.y+firePoint.y+bulletCenterY);
			enemyPosition=new Vector(enemy.getINICenterX(),enemy.getINICenterY());
		
			enemyPosition.subtractThisFromVector(firePosition);
			
			float attackAngle=180-((float)enemyPosition.getAngleFixed()+randomMissAngle());
	
			Vector vectorOut=new Vector();
			vectorOut.add(attackAngle, bulletSpeed*10);
			
			// Draws the aim as a line ten times bulletSpeed long from the fire position, shifted
			// by xIn and yIn.
			g.drawLine((int)(xIn+vectorOut.getX()+firePosition.getX()), (int)(yIn+vectorOut.getY()+firePosition.getY()), (int)(xIn+firePosition.getX()), (int)(yIn+firePosition.getY()));

		}

	}
	
	public UnitSoundPackage getSoundPackage(String unittype)
	{
		// The first successful lookup is cached; a missing key leaves p null, so the lookup runs
		// again on the next call.
		if(this.p==null && GeneralUnit.GENERAL_UNIT_SOUNDS.containsKey(unittype+"_"+this.type))
		{
			this.p=GeneralUnit.GENERAL_UNIT_SOUNDS.get(unittype+"_"+this.type);
		}
		
		return this.p;
	}
	
	

}
