/*
 * A scripted boss that is only a prop: it walks left, then charges. It moves only on frames 1 to 3
 * of its animation. It counts each time it enters frame 10, and it plays step sounds on entering
 * frames 2 or 4 once the first pass is done. On the sixth count it starts the charge sound, hands
 * the sound to RobotBossScript and switches to its shooting animation.
 */
package WelteVo.RobotWorld;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Game.GamePanel;

import Scripts.RobotBossScript;

import Utilities.Bounds;

public class FakeBoss extends BadGuy
{
	int actionCount = 0;
	
	public FakeBoss()
	{
		current = new Animation(this, "fakeboss", "default", 12, GamePanel.objectAnimMap);
        x = 410;
        y = 200;
        
        alwaysUpdate = true;
    	damColl[0] = new Bounds(0, 0, 0, 0);//ignore collision checking, it's a fake
    	expOffX = 2;
        expOffY = 18;
	}

	@Override
	public void update()
	{
		//update animation first, then start motion
		int was = current.getAnimNum();
        current.update(); 
		int beginNum = current.getAnimNum();

        // Moves left 0.35 pixels per update during frames 1 to 3, for the first six cycles only.
        if (actionCount < 6 && beginNum > 0 && beginNum < 4) {
        	x -= 0.35;
        }
        else if (beginNum == 10 && was != 10) {
        	actionCount++;
        }
        
        if (actionCount > 0 && ((beginNum == 2 && was != 2) || (beginNum == 4 && was != 4))) {
        	GamePanel.playSound("fakebossstep", (int)x + 12, (int)y + 24);
        }
        if (actionCount == 6) {
        	RobotBossScript.chargeSound = GamePanel.playSound("fakebosscharge", (int)x + 12, (int)y + 24);
        	current = new Animation(this, "fakeboss", "shooting", 12, GamePanel.objectAnimMap);
        	// Raising the count to 7 makes the charge start only once.
        	actionCount++;
        }
	}
	
	@Override
	public void createExplosion()
	{
		// The explosion is centred on the image, moved by the offsets set in the constructor, and
		// put in object list layer 3.
		GamePanel.getCurrentMap().objectList[3].insertExplosion(x+(getImageWidth()/2)+expOffX, y+(getImageHeight()/2)+expOffY,explosionType);//inserts explosion at enemy position
        createDebris(); 
	}
}
