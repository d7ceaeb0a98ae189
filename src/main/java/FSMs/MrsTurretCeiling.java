/*
 * Turns a ceiling-mounted MrsTurret one animation frame at a time toward each in-range player and,
 * when the frame matches that player's direction, fires a fan of three pulsar bullets. update is
 * gated by a rotation delay (moveTimer) and a fire cooldown (shootTimer), both scaled by the
 * parent's aggressiveness in enter. shoot cancels the volley when the map is solid beside the
 * turret on the side it faces.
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

public class MrsTurretCeiling extends FSMState {

	float moveTimer = 0;
	int moveWait = 22;
	int shootTimer = 0;
	int shootWait = 70;
	int maxDistance = 35000;
	/**
	 * Square root of maxDistance, about 187.1 for 35000, passed to addBullet as its last argument.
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
		// Higher aggressiveness shortens both delays, e.g. 2.0 turns 22 and 70 into 11 and 35,
		// with the int cast truncating.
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

		// While a rotation step is pending, nothing else runs, so the turret turns at most one
		// frame per moveWait ticks; an iced parent counts down by ICED_RESIS instead of 1.
		if(moveTimer > 0){
			if(mcs.iced)
				moveTimer -= BadGuy.ICED_RESIS;
			else
				moveTimer -= 1;
			return;
		}
		
		for(Player player : GamePanel.players){
			
			if(mcs.y-12 > player.posY)
				continue;
			
			double distance = ((player.posX - mcs.x) * (player.posX - mcs.x)) + ((player.posY - mcs.y) * (player.posY - mcs.y));

			// distance is squared, so 35000 is a radius of about 187 units.
			if(distance > maxDistance)
				continue;

			if(shootTimer > 0)
				shootTimer--;

			double angle = Math.toDegrees(Math.atan2((mcs.y+(float)(mcs.getImageHeight()/2))-player.getCenterY(), ((mcs.x +(float)(mcs.getImageWidth()/2))-player.getCenterX())));
			// abs folds the angle into 0..180: a level player on the left gives 0, one straight
			// below gives 90, and a level player on the right gives 180.
			angle = Math.abs(angle);
			
			// Picks one of 17 frames, each 11.25 degrees wide, with +6 for rounding; 90 gives
			// 96/11.25, truncated to 8.
			int modAngle = (int)((angle+6)/11.25);
	
			int anim = mcs.current.getAnimNum();
			
			if(modAngle < 0 || modAngle > 16)
				continue;
		
			// Steps the frame once toward the target and restarts the rotation delay. Firing needs
			// the frame to match and the cooldown to be at 0.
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
	 * Frames below 7 face left and frames above 9 face right. A solid point just beyond that side
	 * clears the cooldown and skips the volley.
	 */
	public void shoot(int turretAngle, float angle, MrsTurret mcs){

		//do not shoot, if turret tries to shoot barrier 
		if(	(turretAngle < 7 && GamePanel.getCurrentMap().checkBoundForCollision((int)mcs.x-2, (int)mcs.y+15)) ||
			(turretAngle > 9 && GamePanel.getCurrentMap().checkBoundForCollision((int)mcs.x+26, (int)mcs.y+15)) ){
			
			shootTimer = 0;
			return;
		}

		Vector v = new Vector((double) (mcs.x+12), (double) (mcs.y+10));
		v.add((float)angle-180, 10.0);
		Vector v2 = new Vector();
		v2.add((float)angle-180, mcs.bulletSpeed);
		
		int[] sound = GamePanel.playSound("blueturretfire", (float)v.getX(), (float)v.getY());
		double temp = 1.0 - ((Dice.random() * 0.1) - 0.05);
		GamePanel.joal.setPitch(sound, (float)temp);
		
		GamePanel.getCurrentMap().addBullet(true, (int)v.getX(), (int)v.getY(), v2, mcs.getBulletMask(), 1f, Bullet.BulletType.pulsar, distSquared);
		
		// The side bullets spawn 24 degrees to one side of the aim but travel 24 degrees to the
		// other, so their paths cross the centre shot.
		v = new Vector((double) (mcs.x+12), (double) (mcs.y+10));
		v.add((float)angle+24-180, 10.0);
		v2 = new Vector();
		v2.add((float)angle-24-180, mcs.bulletSpeed);
		
		GamePanel.getCurrentMap().addBullet(true, (int)v.getX(), (int)v.getY(), v2, mcs.getBulletMask(), 1f, Bullet.BulletType.pulsar, distSquared);
		
		v = new Vector((double) (mcs.x+12), (double) (mcs.y+10));
		v.add((float)angle-24-180, 10.0);
		v2 = new Vector();
		v2.add((float)angle+24-180, mcs.bulletSpeed);
		
		GamePanel.getCurrentMap().addBullet(true, (int)v.getX(), (int)v.getY(), v2, mcs.getBulletMask(), 1f, Bullet.BulletType.pulsar, distSquared);
	}
	
}
