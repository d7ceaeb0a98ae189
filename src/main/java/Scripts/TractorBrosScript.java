/*
 * Drives the tractor brothers intro as a static phase machine that pans the camera toward the
 * fight, starts the brothers, pans back to the player, then returns control and starts their real
 * AI. Part 0 is idle, so a caller must set part to 1 (and the timer) to begin. openDoors and
 * removeCollisions work on door and exit objects placed in the static arrays beforehand.
 */
package Scripts;

import WelteVo.RobotWorld.TractorBros;

import DataStructures.Collision;

import Game.GamePanel;

import Objects.RoboMiniBossExit;
import Objects.TractorDoor;

public class TractorBrosScript {

	public static int timer = 0;
	public static int part = 0;
	static boolean active = true;
	public static TractorDoor[] doors = new TractorDoor[2];
	public static RoboMiniBossExit[] exits = new RoboMiniBossExit[2];
	
	public static TractorBros tractorBros;
	public static boolean right;

	public static int startX,middleX,endX,floorY;
	public static int floorNum;
	public static Collision collision1,collision2;
	
	public static void update(){
		if(active){
			if(part == 1){
				if(timer>0)
					timer--;
				else{
					part = 2;
					// The blue brother may fire from the start of the pan; the pan speed is 6 per
					// update, negated when right is set.
					tractorBros.blue.okayToFire=true;

					timer = 280;
					float cameraSpeed = 6f;
					if(right)
						cameraSpeed = -6f;
					System.out.println(cameraSpeed);
					GamePanel.getCurrentMap().setPanningCamera((int)(GamePanel.getCurrentMap().getCameraX()), floorY+240,middleX+160, floorY+120, cameraSpeed, 0);
				}
			}else if(part == 2){

				// With timer at 36, 37 updates remain in this 280-update phase, so the brothers
				// start moving near the end of the pan.
				if(timer == 36)
					tractorBros.startInitialMovement(right);
				if(timer>0)
					timer--;
				else{
					timer = 170;
					float cameraSpeed = -6f;
					if(right)
						cameraSpeed = 6f;
					// pan back to the player over the remaining timer
					cameraSpeed = (float)(GamePanel.getClientPlayer().getCenterX()-GamePanel.getCurrentMap().getCameraX())/timer;
					GamePanel.getCurrentMap().setPanningCamera((int)(GamePanel.getCurrentMap().getCameraX()), floorY+240,(int)GamePanel.getClientPlayer().getCenterX(), floorY+120, cameraSpeed, 0);
					part = 3;
				}
			} else if(part == 3){
				
				if(timer>0)
					timer--;
				else{
					GamePanel.getClientPlayer().setCanControl(true);
					GamePanel.getCurrentMap().setStandardGameCamera();
					GamePanel.scriptRunning = false;
					timer = 0;
					part = 4;
					// With active false, later updates do nothing until init sets it again.
					active = false;
					tractorBros.startActualAI();
				}
				
			}
		}
	}

	public static void removeCollisions(){
		// Both doors must already be stored; an empty slot makes the field access throw
		// NullPointerException.
		GamePanel.getCurrentMap().removeCollision(doors[0].collision1);
		GamePanel.getCurrentMap().removeCollision(doors[0].collision2);
		GamePanel.getCurrentMap().removeCollision(doors[1].collision1);
		GamePanel.getCurrentMap().removeCollision(doors[1].collision2);
	}
	public static void addCollisions(){
		
	}
	
	public static void init(){
		active = true;
		timer = 0;
		part = 0;
	}
	
	public static void openDoors(){
		// Both fields are static on TractorDoor, so this opens every tractor door at speed 2.
		TractorDoor.shouldOpen = true;
		TractorDoor.speed = 2;
		GamePanel.playSound("tractordoorsmoving");
		GamePanel.getCurrentMap().removeCollision( doors[0].collision1);
		GamePanel.getCurrentMap().removeCollision(doors[0].collision2);
		GamePanel.getCurrentMap().removeCollision(doors[1].collision1);
		GamePanel.getCurrentMap().removeCollision( doors[1].collision2);
		exits[0].begin.setAnimation("appear");
		exits[0].begin.setAnimNum(0);
		exits[0].begin.resume();
		// Each exit replays its appear animation from frame 0 and stores new collision bounds
		// built from its polygon.
		exits[0].collision = GamePanel.getCurrentMap().setCollisionBounds(false, 4,exits[0].collisionPolygon);
		exits[1].begin.setAnimation("appear");
		exits[1].begin.setAnimNum(0);
		exits[1].begin.resume();
		exits[1].collision = GamePanel.getCurrentMap().setCollisionBounds(false, 4,exits[1].collisionPolygon);
		GamePanel.loopLastTrack();
	}
	public static void removeDoorCollisions(){
		// Only marks both doors done; no map collision is removed here.
		doors[0].done = true;
		doors[1].done = true;
	
	}
}
