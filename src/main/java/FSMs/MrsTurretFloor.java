/*
 * Floor-mounted counterpart of the ceiling turret: it rotates one frame per delay toward each
 * in-range player above it and fires a three-bullet pulsar fan when aligned. The angle keeps its
 * sign, so players below the turret give negative frames and are skipped. shoot uses the negated
 * angle and a lower muzzle.
 */
package FSMs;

import AI.FSMState;

import WelteVo.BadGuy;
import WelteVo.RobotWorld.MrsTurret;

import Game.GamePanel;

import Objects.Bullet;
import Objects.Player;

import Utilities.Dice;
import Utilities.Vector;

public class MrsTurretFloor extends FSMState {

	float moveTimer = 0;
	int moveWait = 22;
	int shootTimer = 0;
	int shootWait = 70;
	int maxDistance = 28000;
	/**
	 * Square root of maxDistance, about 167.3 for 28000, passed to addBullet as its last argument.
	 */
	double distSquared = Math.sqrt(maxDistance);
	
	/**
	 * Sets this state's parent to the passed BadGuy
	 */
	 
	public void setParent(Object x){
		parent = x;
	} 

	/**
	 * Sets values for this FSMState.
	 */
		 
	public void enter(){
		MrsTurret mcs = (MrsTurret)parent;
		// Divides both delays by aggressiveness; 1.5 turns 22 and 70 into 14 and 46.
		moveWait = (int)(moveWait/mcs.aggressiveness);
		shootWait = (int)(shootWait/mcs.aggressiveness);
	}
		 
	/**
	 * Reset any values for this FSMState.
	 */
		 
	public void exit(){}

	/**
	 * Update this state.
	 */
		 
	public void update(){

		MrsTurret mcs = (MrsTurret)parent;
		
		if(GamePanel.scriptRunning)
			return;

		// Rotation delay: no tracking or firing until it runs out. Iced parents decrement by
		// ICED_RESIS.
		if(moveTimer > 0){
			if(mcs.iced)
				moveTimer -= BadGuy.ICED_RESIS;
			else
				moveTimer -= 1;
			return;
		}
		
		for(Player player : GamePanel.players){
			
			// Skips players more than 12 units below the turret.
			if(mcs.y+12 < player.posY)
				continue;
			
			double distance = ((player.posX - mcs.x) * (player.posX - mcs.x)) + ((player.posY - mcs.y) * (player.posY - mcs.y));
			if(distance > maxDistance)
				continue;

			// The cooldown only ticks down while a player is in range and no rotation is pending,
			// once per such player per update.
			if(shootTimer > 0)
				shootTimer--;
			
			double angle = Math.toDegrees(Math.atan2((mcs.y+(float)(mcs.getImageHeight()/2))-player.getCenterY(), ((mcs.x +(float)(mcs.getImageWidth()/2))-player.getCenterX())));
			
			// A player above gives 0..180 and frames 0..16. Below the turret the angle goes
			// negative: -30 gives -24/11.25, truncated to -2, which the next check drops. The int
			// cast truncates toward zero, so angles down to -17.25 still map to frame 0.
			int modAngle = (int)((angle+6)/11.25);	
			int anim = mcs.current.getAnimNum();
			
			if(modAngle < 0 || modAngle > 16)
				continue;
			
			if(modAngle < anim){
				anim--;
				mcs.current.setAnimNum(anim);
				moveTimer = moveWait;
			}else if(modAngle > anim){
				anim++;
				mcs.current.setAnimNum(anim);
				moveTimer = moveWait;
			}else if(modAngle == anim)
				if(shootTimer == 0){
					shootTimer = shootWait;
					shoot(anim, (float)angle, mcs);
				}

		}
	}

	/**
	 * Blocked muzzle side (left for frames under 7, right for frames over 9) cancels the shot and
	 * zeroes the cooldown, so the next aligned update can try again.
	 */
	public void shoot(int turretAngle, float angle, MrsTurret mcs){

		//do not shoot, if turret tries to shoot barrier 
		if(	(turretAngle < 7 && GamePanel.getCurrentMap().checkBoundForCollision((int)mcs.x-2, (int)mcs.y+9)) ||
			(turretAngle > 9 && GamePanel.getCurrentMap().checkBoundForCollision((int)mcs.x+26, (int)mcs.y+9)) ){
		 
			shootTimer = 0;
			return;
		}

		Vector v = new Vector((double) (mcs.x+12), (double) (mcs.y+13));
		// Negating the angle and subtracting 180 turns the player-to-turret direction around for
		// the upward shot; the spawn point sits 10 units out from the muzzle.
		v.add((float)-angle-180, 10.0);
		Vector v2 = new Vector();
		v2.add((float)-angle-180, mcs.bulletSpeed);
		
		int[] sound = GamePanel.playSound("blueturretfire", (float)v.getX(), (float)v.getY());
		double temp = 1.0 - ((Dice.random() * 0.1) - 0.05);
		GamePanel.joal.setPitch(sound, (float)temp);
		
		GamePanel.getCurrentMap().addBullet(true, (int)v.getX(), (int)v.getY(), v2, mcs.getBulletMask(), 1f, Bullet.BulletType.pulsar, distSquared);
		
		v = new Vector((double) (mcs.x+12), (double) (mcs.y+13));
		// Side bullets spawn 16 degrees off the aim but travel 24 degrees the other way, crossing
		// the centre shot.
		v.add((float)-angle-16-180, 10.0);
		v2 = new Vector();
		v2.add((float)-angle+24-180, mcs.bulletSpeed);
		
		GamePanel.getCurrentMap().addBullet(true, (int)v.getX(), (int)v.getY(), v2, mcs.getBulletMask(), 1f, Bullet.BulletType.pulsar, distSquared);
		
		v = new Vector((double) (mcs.x+12), (double) (mcs.y+13));
		v.add((float)-angle+16-180, 10.0);
		v2 = new Vector();
		v2.add((float)-angle-24-180, mcs.bulletSpeed);
		
		GamePanel.getCurrentMap().addBullet(true, (int)v.getX(), (int)v.getY(), v2, mcs.getBulletMask(), 1f, Bullet.BulletType.pulsar, distSquared);
	}
	
}
