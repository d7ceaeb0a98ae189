/*
 * Runs the robot boss arrival as a static, frame-counted phase machine: part picks the phase,
 * timer counts updates down, and each phase sets the next part and timer. init stores the map and
 * marks a script as running, then testBoss spawns the boss, gives it its idle state machine and
 * ends the script at once. Drawing and fake-boss teardown use the same static fields.
 */
package Scripts;

import AI.FSM;
import AI.FSMStateFactory;

import WelteVo.RobotWorld.BoomBox;
import WelteVo.RobotWorld.FakeBoss;
import WelteVo.RobotWorld.RobotBoss;

import Events.GPScreenShake;
import Events.GPScreenShakeLong;

import Game.GamePanel;

import Maps.Map;

import Objects.RoboMiniBossExit;
import Objects.TractorDoor;

import java.awt.Graphics2D;

public class RobotBossScript {

	public static int timer = 0;
	public static int part = 0;
	static boolean active = false;
	public static TractorDoor[] doors = new TractorDoor[2];
	public static RoboMiniBossExit[] exits = new RoboMiniBossExit[2];
	public static boolean right;
	private static FakeBoss fakeBoss;
	private static BoomBox boomBox;
	private static RobotBoss boss;
	private static Map map;
	public static int[] chargeSound;
	
	public static void update() {
		if (active) {
			if (part == 1) {
				// A phase started with timer N lasts N+1 updates, N decrements plus the update
				// that moves on.
				if (timer > 0){
					timer--;
				}else {
					boss = new RobotBoss(map);
					// The boss exists only from here on; later phases and destroyFakeBoss read its
					// fields, so they depend on this step having run.
					map.objectList[2].insert("ROBOBOSS", boss);
					
					part = 2;
					timer = 145;
				}
			}else if (part == 2) {
				if (timer > 0){
					timer--;
				}else {
					timer = 30;
					part = 3;
					GamePanel.playSound("roar",
							(float) boss.x + 40, (float) boss.y + 30);
				
					GamePanel.eventList.addEvent(new GPScreenShake((int) boss.x + 40,
							GamePanel.eventList));
					GamePanel.eventList.addEvent(new GPScreenShakeLong((int) boss.x + 40,
							GamePanel.eventList));
				}
				
			} else if (part == 3) {
				if (timer > 0) {
					// Over 30 updates the body turns by about 0.12 and the gun by about 0.9.
					boss.rotateAngle+=.004f;
					boss.gunRotateAngle+=.03f;
					timer--;
				} else {
					
					part = 4;
					timer = 80;
				}
				
			} else if (part == 4) {
				if (timer > 0) {
					timer--;
				} else {
					
					part = 5;
					timer = 60;
				}
			} else if (part == 5) {
				if (timer > 0) {
					// Half the rate for twice as long, 60 × 0.002 = 0.12 and 60 × 0.015 = 0.9,
					// brings both angles back to about where phase 3 started them.
					boss.rotateAngle-=.002f;
					boss.gunRotateAngle-=.015f;
					timer--;
				} else {
					part = 6;
					timer = 90;
					GamePanel.changeMusic("robotBoss.ogg", true);
				}
			} else if (part == 6) {
				if (timer > 0) {
					timer--;
				} else {
					boss.fsm = new FSM(boss);
					boss.fsm.setState(FSMStateFactory
							.create(FSMStateFactory.FS_ENUM.ROBOTBOSS_IDLE)); 
					endScript();
				}
			}
		}
	}


	public static void removeCollisions() {

	}

	public static void addCollisions() {

	}

	public static void init(Map m) {
		active = true;
		timer = 0;
		part = 0;
		map = m;
		GamePanel.scriptRunning = true;
		// Cleared here and set back to true in endScript.
		GamePanel.shouldResumeAfterTransition = false;
		
		testBoss();
	}

	public static void endScript() {
		active = false;
		GamePanel.getClientPlayer().setCanControl(true);
		GamePanel.scriptRunning = false;
		GamePanel.shouldResumeAfterTransition = true;

		GamePanel.getClientPlayer().transitionDone();

	}
	public static void openDoors(){
	
	}

	public static void setPart(int p) {
		part = p;

	}

	public static void setTimer(int t) {
		timer = t;

	}

	public static void setFakeBoss(FakeBoss f) {
		fakeBoss = f;

	}
	public static void destroyFakeBoss(){
		// Does nothing unless a fake boss was registered and is still active; the shake position
		// reads boss, so the real boss must already exist.
		if(fakeBoss!=null&&fakeBoss.active){
			fakeBoss.die();
			if(boomBox!=null)
			boomBox.die();
			GamePanel.stopSound(RobotBossScript.chargeSound);
			GamePanel.stopMusic();
			
			GamePanel.eventList.addEvent(new GPScreenShake((int) boss.x + 40,
					GamePanel.eventList));
		}
	}
	public static void drawBossBack(Graphics2D g, double camxx, double camyy){
		// Draws nothing until a boss has been spawned; camera coordinates are truncated to int.
		if(boss!=null)
			boss.drawBack(g, (int)camxx, (int)camyy);


	}


	public static void drawBossFront(Graphics2D g, double camxx, double camyy){
		if(boss!=null)
			boss.drawFront(g, (int)camxx, (int)camyy);

	}
	public static void setBoomBox(BoomBox b){
		boomBox = b;
	}
	
	// Spawns the boss immediately and skips the intro sequence
	public static void testBoss(){
		boss = new RobotBoss( map);
		map.objectList[2].insert("ROBOBOSS", boss);
		// Unlike phase 1, this path also registers the boss as collidable.
		map.collidableWelteVo.add(boss);
		part = 7;
		GamePanel.getClientPlayer().setCanControl(true);
		// endScript runs before the state machine is set, so the script is already inactive and
		// the player can move when the boss gets its idle state.
		endScript();
		boss.fsm = new FSM(boss);
		boss.fsm.setState(FSMStateFactory
				.create(FSMStateFactory.FS_ENUM.ROBOTBOSS_IDLE));
	}

}
