/*
 * A wall-mounted laser trap that fires when a player on its floor crosses its vertical line within
 * its height band. Each update tracks, per player number, whether that player is on the laser's
 * floor and which side of the center they are on. A side change while WAITING starts an 80-tick
 * countdown with a red warning line, and at 50 the shoot animation begins. While that animation
 * runs, the beam knocks back and burns players and hits each bad guy once per shot. Damage scales
 * with the map and the module's treasure score.
 */
package Objects;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.DefaultPlayerMovement;
import Behaviors.StatusEffects.FireStatusEffect;

import Game.GameMode;
import Game.GamePanel;

import Maps.Map;
import Maps.UniverseCreator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class WallLaser extends GameObject{
    public String alt = "";
    int fireLaser = 0;//countdown counter before laser fires
    int fireMax = 80;
    int primeAt = 50;//when the countdown reaches this value the laser starts firing
    int fireAt = 15;
    public boolean longLaser = false;
    int phases = 5;
    /**
     * Extra beam length in pixels, 48 for long lasers. It is added to the trigger band, the hit
     * line and the warning rectangle.
     */
    int extraLaser = 0;
    static double angleDown = (3 * Math.PI) / 2.0;
    public static int INIT = 0;
    public static int WAITING = 1;
    public static int TRIGGERED = 2;
    int state = INIT;
    /**
     * Indexed by playerNumber; true when that player was last seen left of getCenterX.
     */
    boolean[] playerOnLeft;
    private boolean drawWarning = false;
    int floorNum = 0;
    /**
     * Indexed by playerNumber. A player newly arriving on this floor only has their side recorded,
     * so arriving on the floor cannot trigger a shot.
     */
    boolean[] playerOnFloor;
    /**
     * Bad guys hit during the current beam, so each takes damage once per shot.
     */
    private HashSet<BadGuy> welteVoHurt = new HashSet();
    float damage;
    public WallLaser(Map mapSet,double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer){
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        alt = image;
        begin = new Animation(this,"walllaser","default",-1,imagesMap);
        begin.setAnimNum(0);
        alwaysUpdate = true;//Always update, not just when a player is on screen
        // Floors are 480 pixels tall, so posY 1000 gives floor 2.
        floorNum = (int)posY / 480;
        playerOnFloor = new boolean[GamePanel.players.length];
        playerOnLeft = new boolean[GamePanel.players.length];
        state = INIT;
        fireLaser = 0;//countdown counter before laser fires
        begin = new Animation(this,"walllaser","default",-1,imagesMap);
        damage = GameMode.badGuyDamage("walllaser") * map.damageScale();
        //see if we are in a high score zone
        float scale = UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore / 50.0f;
        // A treasure score of 25 gives scale 0.5, so damage 10 becomes 15. A score of 0 leaves
        // damage unchanged.
        damage += damage * scale;
    }
    /**
     * Switches to the long variant: the shoot animation name gains the suffix "long", and the beam
     * reaches 48 pixels further.
     */
    public void setLong(){
        longLaser = true;
        alt = "long";
        extraLaser = 48;
    }
    @Override
    public void updateMe(){
        // Set only when an on-floor player is processed in INIT. The switch to WAITING therefore
        // happens after the loop, once every such player's side has been refreshed.
        boolean sidesRecorded = false;
        for(Player p:GamePanel.players){
            if(p.getFloorNumber() != floorNum){
                playerOnFloor[p.playerNumber] = false;
                continue;
            }
            if(!playerOnFloor[p.playerNumber]){
                playerOnFloor[p.playerNumber] = true;
                getPlayerChanged(p);
                continue;
            }
            // In INIT the side is refreshed without firing, so a player standing beside the laser
            // after a shot must cross again to retrigger.
            if(state == INIT){
                getPlayerChanged(p);
                sidesRecorded = true;
            } else if(state == WAITING){
                if(getPlayerChanged(p)){
                    // Only a crossing inside the band fires. With posY 100, a short laser accepts
                    // centers strictly between 100 and 140.
                    if(p.getCenterY() > posY && p.getCenterY() < posY + 40 + extraLaser){
                        fireLaser = fireMax;
                        state = TRIGGERED;
                        drawWarning = true;
                    }
                }
            }
        }
        if(sidesRecorded){
            state = WAITING;
        }

        // The countdown starts at fireMax (80). The beam starts at primeAt (50), which leaves 30
        // ticks of red warning. At 0 the laser returns to INIT and clears welteVoHurt, so the next
        // shot can hit the same bad guys again.
        if(fireLaser > 0){
            fireLaser--;
        } else if(state == TRIGGERED) {
            state = INIT;
            begin = new Animation(this,"walllaser","default",-1,imagesMap);
            welteVoHurt.clear();
        }
        
        if(fireLaser < primeAt){
            // The sound plays once, at countdown 48, two ticks after the beam animation starts at
            // 50.
            if(fireLaser == primeAt-2){
                GamePanel.playSound("laserwall",(int)posX + 8,(int)posY + 16);
            }

            // Damage applies only while the current frame index is at least 1 and below the
            // animation's frame count.
            if(begin.getAnimNum() > 0 && begin.getAnimNum() < begin.getNumFrames()){
                //if players are hit by a laser
                for(Player p:GamePanel.players){
                    // The beam is a vertical line from (posX + 7, posY + 17), 30 pixels long, or
                    // 78 for a long laser.
                    if(p.checkHitAgainstLineVert(posX + 7, posY + 17,30 + extraLaser)){
                        // The sign of the knock-back argument follows the player's last facing: -2
                        // when last moving right, 2 otherwise.
                        if(((DefaultPlayerMovement)p.movement).lastRight){
                            if(p.checkKnockBack(damage,p.getCenterX(),p.getCenterY(),1,1,-2, 0, "",true,null,true,
                                    false,true)){
                               // The burn is added only when checkKnockBack returns true.
                               p.addStatusEffect(new FireStatusEffect(1));
                            }
                        } else {
                            if(p.checkKnockBack(damage,p.getCenterX(),p.getCenterY(),1,1,2, 0, "",true,null,true,
                                    false,true)){
                                p.addStatusEffect(new FireStatusEffect(1));
                            }
                        }
                    }
                }
                //if weltevo are hit by a laser
                ArrayList<BadGuy> weltevo = GamePanel.getCurrentMap().checkWelteVoAgainstLineVert(posX + 7, posY + 17, 30 + extraLaser);
                for(BadGuy g:weltevo){
                    if(!welteVoHurt.contains(g)){
                        g.takeHit(null,damage,GamePanel.getCurrentMap().objectList[3].collectableList,false,true,true);
                        g.addStatusEffect(new FireStatusEffect(1));
                        welteVoHurt.add(g);
                    }
                }
            }
        } else if(fireLaser == primeAt){
            begin = new Animation(this,"walllaser","shoot"+alt,6,imagesMap);
            begin.setNumFrames(7);
            if(longLaser){
                begin.setSpeed(4);
                begin.setNumFrames(11);
            }
            drawWarning = false;
        }
        begin.update();
        // The frame is cleared after the update, so drawMe and drawMeDark draw no sprite while the
        // laser idles on the default animation.
        if(begin.getAnimation().equals("default")){
            frame = null;
        }
    }
    @Override
    public void drawMe(Graphics2D g,int x,int y){
        try {
            if(frame != null){
                g.drawImage(frame,(int)posX + x,(int)posY + y,null);
            }
            if(drawWarning){
                // Warning line showing where the laser will fire
                 g.setColor(Color.red);
                 // The warning rectangle is 1 pixel wide and 47 tall (95 for a long laser),
                 // starting 8 pixels below posY.
                 g.drawRect((int)posX + x + 7,(int)posY + y + 8,1,47 + extraLaser);
            }
        } catch(Exception ex){
            System.out.println(ex+"@object.draw");
        }
    }
    @Override
    public void drawMeDark(Graphics2D g,Area darkArea,int x,int y){
        try {
            if(frame != null){
                // In the dark pass the frame is drawn only where its map-space bounds meet the
                // dark area.
                tempRect = new Rectangle((int)posX, (int)posY, frame.getWidth(), frame.getHeight());
                if (darkArea.intersects(tempRect)) {
                    g.drawImage(frame,(int)posX + x,(int)posY + y,null);
                }
                tempRect = null;
            }
        } catch(Exception ex){
            System.out.println(ex+"@object.draw");
        }
    }
    private boolean getPlayerChanged(Player p){
        // Returns true only when the recorded side flips. For example, a player recorded on the
        // left who is now at or right of posX + 8 gives true and is recorded as right. With the
        // array's initial false, a first reading on the left also returns true.
        if(p.getCenterX() < getCenterX()){
            if(!playerOnLeft[p.playerNumber]){
                playerOnLeft[p.playerNumber] = true;
                return true;
            } else {
                playerOnLeft[p.playerNumber] = true;
            } 
        } else {
            if(playerOnLeft[p.playerNumber]){
                playerOnLeft[p.playerNumber] = false;
                return true;
            } else {
                playerOnLeft[p.playerNumber] = false;
            }
        }
        return false;
    }
    @Override
    public double getCenterX(){
        // The center sits 8 pixels right of posX and is the reference for left and right side
        // tracking.
        return posX + 8;
    }
}
