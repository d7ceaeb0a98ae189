/*
 * Drives one player's weapon each frame: it latches the shoot keys for a few frames, picks one of
 * eight aim directions, spawns bullets for the current weapon type through the player's map,
 * chooses the arm animation and steps the whip chain. updateMe runs these steps in that order:
 * stickyKeys, setDirection, fire, setAnimation, updateWhips. The static tables of per-level stats
 * and muzzle offsets are filled by init(), which must run before any Gun fires, because fire() and
 * setFirePoint look them up by weapon level and direction. Shotgun and ice cooldowns count down in
 * fire; whip cooldown counts down in updateWhips, and the whip bulbs are moved by a position step
 * followed by distance constraints.
 */
package Behaviors;

import WelteVo.BadGuy;

import Behaviors.StatusEffects.FireStatusEffect;
import Behaviors.StatusEffects.IceStatusEffect;

import Effects.FreezeSparkleBulletEffect;

import Game.GamePanel;

import Objects.Bullet;
import Objects.Player;

import Utilities.Dice;
import Utilities.PointInt;
import Utilities.Vector;
import Utilities.VectorS;

import java.awt.Graphics2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One instance per Player; every static map below is shared by all instances and filled by init().
 */
public class Gun {
    /**
     * update() skips all work while this is false; setActive and turnOff toggle it.
     */
    boolean active = true;
    Player parent;
    double fireAngle;
    
    private boolean whipFireOkay;
    
    /**
     * Latched shoot directions: stickyKeys sets each to true when its key is pressed and only
     * copies the live key state once the stickyKeys counter reaches zero.
     */
    boolean left;
    boolean right;
    boolean up;
    boolean down;
    /**
     * Also feeds every whip level's whipFireDelay (34 - 4 = 30 frames).
     */
    static int stickyKeysMax = 4;//number of frames to keep keys in position
    /**
     * Countdown of the latch window; setDirection and fire only act on a frame where it is zero.
     */
    int stickyKeys = stickyKeysMax;
    
    /**
     * Only SATELLITE_SHOTGUN, ICE_BLASTER and LASER_WHIP have branches in fire(); the other values
     * reach its default case and spawn nothing.
     */
    public static enum BulletType{SATELLITE_SHOTGUN,FIRE,LASER,LASER_WHIP,WHIP2,BLASTER,ICE_BLASTER};    
    BulletType bulletType = BulletType.SATELLITE_SHOTGUN;
    
    Animation arms;    
    String anim;
    
    // 0=Up, 1=UpRight, 2=Right, 3=DownRight, 4=Down, 5=DownLeft, 6=Left, 7=UpLeft
    public short direction = 2;
    /**
     * Shotgun and ice cooldown in frames, set to the level's rapidFireMax on a shot; a new shot
     * needs it at zero.
     */
    int fire = 0;
    /**
     * Muzzle offset added to the player's position when bullets spawn; setFirePoint refreshes it
     * from firePoints.
     */
    public int firePointX = 0;
    public int firePointY = 0;
    /**
     * setAnimation shows the shoot pose while fewer than this many frames have passed since the
     * shot, counted as rapidFire - fire.
     */
    static short BASICFireAnimationRate = 9;
    static short FIREFireAnimationRate = 9;
    static short LASERFireAnimationRate = 9;
    
    double blasterSpeed = 4;
    /**
     * Reset to 9 on every setFireAngleAndSpeed call and replaced by the ice level's speed when the
     * ice blaster is equipped.
     */
    double bulletSpeed = 9;
    /**
     * Used only by setAnimation as the reference count for elapsed frames; a "rapidfire" entry in
     * the stats file can replace the default 14.
     */
    int rapidFire = 14;
    
    /**
     * The whip chain; index 0 is pinned to its target by satConstraints, and each bulb owns the
     * Bullet that deals its damage.
     */
    ArrayList<WhipBulb> whipVector = new ArrayList<>();
    public static int whip2Length = 9;
    /**
     * Whip cooldown, set to whipFireDelay when a whip spawns and decremented once per frame in
     * updateWhips; a new whip needs it at or below zero.
     */
    int whipFire = 0;
    static double whipRotateSpeed = 15;   
    
    /**
     * With the value 0, the whipVerlet update reduces to pos += vel, so bulbs move by their
     * velocity only.
     */
    double verlet = 0;
    /**
     * Step length given to each bulb's velocity when the whip is retargeted in fire().
     */
    double curlVel = 15;
    double ccAngle = 90.0;
    double curlAngle = 90.0;
    double fireAtAngle = 90.0;
    
    public static int whipAnimSpeed = 1;
    double aAngle = 0;
    double aStep = 5;
    
    /**
     * Retargeting pauses for these frames after a whip spawns: with delay 30, targets are set at
     * whipFire 30, skipped from 29 to 24 and set again every frame from 23 down.
     */
    int whipRotateDelay = 6;
    
    /**
     * Compared against a squared distance, so 100 means a bulb within 10 units of its target snaps
     * onto it: offset (6,7) gives 85 and snaps, (8,7) gives 113 and keeps moving.
     */
    static double maxWhipOrg = 100.0;//squared distance
    
    //Level stats for weapons
    public static HashMap<Integer,SpreadLevel> spreadLevels = new HashMap<Integer,SpreadLevel>();    
    /**
     * Level tables keyed 0 to 3 by init(); fire() reads them with parent.getWeaponLevel(), so a
     * level outside 0 to 3 has no entry.
     */
    public static HashMap<Integer,WhipLevel> whipLevels = new HashMap<Integer,WhipLevel>();
    public static HashMap<Integer,IceLevel> iceLevels = new HashMap<Integer,IceLevel>();
    
    /**
     * Keys 0 to 7 are the eight directions; keys 8 and 9 hold alternate x values for up and down,
     * chosen by xFlip in setFirePoint.
     */
    public static HashMap<Short,PointInt> firePoints = new HashMap<>();
    
    /**
     * Owned by this Gun, so each player's whip keeps its own hits.
     */
    private HashSet<BadGuy> whipHitList = new HashSet<BadGuy>();
    
    /**
     * Fraction added on top of base damage: damage * (1 + bonus), so a bonus of 0.5 turns the
     * shotgun's 4.5 into 6.75 before splitting.
     */
    float bonusDamagePercent = 0;
    
    /**
     * Recomputed on each shot as the shot's total damage times 56 divided by the cooldown frames
     * that follow it.
     */
    public float damagePerSecond = 0.0f;
    
    /**
     * True when the current whip level has a burn percent above zero; it decides whether bulbs
     * carry a FireStatusEffect and whether fire nodes are re-rolled.
     */
    private boolean fireWhip = false;
    /**
     * Counts down the held-fire calls between re-rolls of which bulbs are fire nodes; reset to
     * switchFireNodesDelay (45) on each re-roll.
     */
    private int okayToSwitchFireWhipNodes = 0;
    private int switchFireNodesDelay = 45;
    
    /**
     * Set true whenever fire() reaches the weapon switch; for the whip this happens on every held
     * frame, since its path never raises the fire counter.
     */
    private boolean fired;
    
    public boolean hasFired() {
        return fired;
    }
    
    /**
     * Fills all static tables; calling it again replaces each entry with a new object under the
     * same key.
     */
    public static void init() {
        initFirePoints();
        //Spread init
        SpreadLevel sl = new SpreadLevel();
        // Level 0 trace: damage 4.5 split over spreadAmount 2 gives 2.25 per bullet; fire() spawns
        // spreadAmount + 1 = 3 bullets at 0 and ±3.5 degrees, one every 12 frames.
        sl.rapidFireMax = 12;
        sl.damage = 4.5f;
        sl.spreadAmount = 2;
        sl.spreadSpacing = 3.5f;
        sl.mass = 0.15f;
        spreadLevels.put(0,sl);
        
        sl = new SpreadLevel();
        sl.rapidFireMax = 12;
        sl.damage = 9f;
        sl.spreadAmount = 3;
        sl.spreadSpacing = 2.5f;
        sl.mass = 0.22f;
        spreadLevels.put(1,sl);
        
        sl = new SpreadLevel();
        sl.rapidFireMax = 12;
        sl.damage = 13f;
        sl.spreadAmount = 4;
        sl.spreadSpacing = 2f;
        sl.bulletType = Bullet.BulletType.spread_big;
        sl.mass = 0.3f;
        spreadLevels.put(2,sl);
        
        sl = new SpreadLevel();
        sl.rapidFireMax = 12;
        sl.damage = 19.5f;
        sl.spreadAmount = 5;
        sl.spreadSpacing = 1.5f;
        sl.bulletType = Bullet.BulletType.spread_big;
        sl.mass = 0.38f;
        spreadLevels.put(3,sl);
        
        //Whip init
        WhipLevel wl = new WhipLevel();
        wl.burnPercent = 0f;
        // Every level shares the same delay of 30 frames; only burn, length and damage rise with
        // level.
        wl.whipFireDelay = 34-stickyKeysMax;
        wl.whipLength = 11;
        wl.damage = 12f;
        whipLevels.put(0,wl);
        
        wl = new WhipLevel();   
        wl.burnPercent = 0.0575f;
        wl.whipFireDelay = 34-stickyKeysMax;
        wl.whipLength = 13;
        wl.damage = 15f;
        whipLevels.put(1,wl);
        
        wl = new WhipLevel();   
        wl.burnPercent = 0.11f;
        wl.whipFireDelay = 34-stickyKeysMax;
        wl.whipLength = 15;
        wl.damage = 18f;
        whipLevels.put(2,wl);
        
        wl = new WhipLevel();   
        wl.burnPercent = 0.1375f;
        wl.whipFireDelay = 34-stickyKeysMax;
        wl.whipLength = 17;
        wl.damage = 21f;
        whipLevels.put(3,wl);
        
        //ICE INIT
        IceLevel il = new IceLevel();
        // At level 0 freezeChance is 0, and a single bullet is fired every 8 frames.
        il.freezeChance = 0;
        il.speed = 9;
        il.rapidFireMax = 8;
        il.damage = 3;
        il.mass = 0.09f;
        iceLevels.put(0,il);
        
        il = new IceLevel();
        il.sparkle = true; 
        il.freezeChance = 5;        
        il.speed = 9;
        il.rapidFireMax = 8;
        il.damage = 3;
        il.mass = 0.13f;
        iceLevels.put(1,il);        
        
        il = new IceLevel();
        il.sparkle = true; 
        il.freezeChance = 40;
        il.speed = 9;
        il.rapidFireMax = 14;
        il.damage = 9;
        il.mass = 0.24f;
        iceLevels.put(2,il);
        
        il = new IceLevel();
        il.sparkle = true; 
        il.freezeChance = 80;        
        il.speed = 8;
        il.damage = 20;
        il.mass = 0.35f;
        il.rapidFireMax = 14;
        iceLevels.put(3,il);
        
    }
    /**
     * Reads optional overrides from a whitespace-separated token file in the working directory;
     * only a "rapidfire" token followed by a short changes a field, and other tokens are read and
     * skipped.
     */
    public Gun(Player parentIn){
        parent = parentIn;
        // Each new Gun reopens this file, so edits apply to guns built afterwards.
        File f = new File("./development/gunstats.txt");
            if(f.exists()){
      try {
          Scanner sc = new Scanner(f);
          while(sc.hasNext()){
              String s = sc.next();
              if(s.equalsIgnoreCase("bulletspeed")){
                  if(sc.hasNextDouble()){
                  }
              }
              // hasNextShort guards the read, so a non-numeric token after "rapidfire" keeps the
              // default 14 and is consumed as the next keyword.
              if(s.equalsIgnoreCase("rapidfire")){
                  if(sc.hasNextShort()){
                      rapidFire = sc.nextShort();
                  }
              }
          }
          sc.close();
      } catch (FileNotFoundException ex) {
          // Reached only if the file vanishes between exists() and opening it; rapidFire keeps its
          // default.
          Logger.getLogger(Gun.class.getName()).log(Level.SEVERE, null, ex);
      }
        }
    }
    
    public void update(double posX,double posY){
        // Skipped while inactive, so latches, cooldowns and whip bulbs freeze in their last state.
        if(active) updateMe(posX,posY);
    }
    /**
     * Order matters: latches must be refreshed before the direction is read, fire must set the
     * counters setAnimation checks, and whip targets set by fire must exist before the bulbs move.
     */
    public void updateMe(double posX,double posY) {
        stickyKeys();
        setDirection();
        fire();
        setAnimation();
        updateWhips(posX,posY);
    }
    
    /**
     * whipFire is decremented here even when no whip exists, so the whip cooldown keeps running
     * while the chain is empty.
     */
    private void updateWhips(double posX, double posY) {
        if(whipFire>0) whipFire--;
        if(whipVector.isEmpty()) return;
        // Each bulb updates itself with the player position before the shared position step.
        for(int i=0;i<whipVector.size();i++){
            whipVector.get(i).update(posX,posY);
        }
        // Moves bulbs, copies their positions onto their bullets and snaps those near their
        // targets.
        whipVerlet();
        // The loop variable is not used: satConstraints runs once per bulb as repeated relaxation
        // passes, so a 13-bulb whip gets 13 passes per frame.
        for(int i=0;i<whipVector.size();i++){
            satConstraints();
        }    
        
    }
    
    /**
     * Position step for each bulb, then the bulb's bullet is placed at pposX/pposY plus the new
     * offset, then bulbs within the snap radius are parked on their target with zero velocity and
     * marked drop.
     */
    public void whipVerlet(){
    for (int i = 0; i < whipVector.size(); i++) {
        double tempX = whipVector.get(i).posX;
        // Expands to pos + verlet*(pos - lastPos) + vel; with verlet 0 a bulb at x=20 with velX=15
        // moves to 35.
        whipVector.get(i).posX += verlet * whipVector.get(i).posX - verlet * whipVector.get(i).lastPosX + whipVector.get(i).velX; 
        double tempY = whipVector.get(i).posY;
        whipVector.get(i).posY += verlet * whipVector.get(i).posY - verlet * whipVector.get(i).lastPosY + whipVector.get(i).velY;        
        whipVector.get(i).lastPosX = tempX;
        whipVector.get(i).lastPosY = tempY;
        whipVector.get(i).bullet.lastPosX = whipVector.get(i).bullet.posX;
        whipVector.get(i).bullet.lastPosY = whipVector.get(i).bullet.posY;
        // The bullet's last position is saved first so it holds the previous frame's spot when
        // collision code reads it.
        whipVector.get(i).bullet.posX = whipVector.get(i).pposX + whipVector.get(i).posX;
        whipVector.get(i).bullet.posY = whipVector.get(i).pposY + whipVector.get(i).posY;
        double a = (whipVector.get(i).posX - whipVector.get(i).targetX);
        double b = (whipVector.get(i).posY - whipVector.get(i).targetY);
        double dist = a*a + b*b;
        // Snapping clears both velocity fields and the vel vector, so the bulb stays at its target
        // until fire() gives it a new velocity.
        if(dist<maxWhipOrg) {
         whipVector.get(i).posX = whipVector.get(i).targetX;
         whipVector.get(i).posY = whipVector.get(i).targetY;
         whipVector.get(i).velX = 0;
         whipVector.get(i).velY = 0;
         whipVector.get(i).vel.setVector(0,0);
         whipVector.get(i).drop = true;
        }
    }
    }
    /**
     * One relaxation pass: bulb 0 is forced onto its target, then each neighbour pair is pulled
     * toward a spacing of 5 by moving both ends half the error; whipVector must be non-empty.
     */
    public void satConstraints() {
    // Pinning the first bulb anchors the chain; the rest hang from it through the pair
    // corrections.
    whipVector.get(0).posX = whipVector.get(0).targetX;
    whipVector.get(0).posY = whipVector.get(0).targetY;
    for (int i = 1; i < whipVector.size(); i++) {
        double diff;
        double dx = whipVector.get(i).posX - whipVector.get(i - 1).posX;
        double dy = whipVector.get(i).posY - whipVector.get(i - 1).posY;
        double d = Math.sqrt(dx * dx + dy * dy);
        // Example: neighbours 9 apart give diff 4, each moves 2 toward the other and they end 5
        // apart.
        diff = d - 5;
        whipVector.get(i).posX -= (dx / d) * 0.5 * diff;
        whipVector.get(i).posY -= (dy / d) * 0.5 * diff;
        whipVector.get(i - 1).posX += (dx / d) * 0.5 * diff;
        whipVector.get(i - 1).posY += (dy / d) * 0.5 * diff;
    }
    
    }
    
    /**
     * True for angles below 46 or above 315, or, when the player is flipped, below 90 or exactly
     * 270; fire() uses it to mirror the whip's 6-degree spawn offset.
     */
    private boolean whipLeft(Vector vectorOut) {
        return vectorOut.getAngle()<46||vectorOut.getAngle()>315||
                (vectorOut.getAngle()<90&&parent.xFlip)||
                (vectorOut.getAngle()==270&&parent.xFlip);
    }
    
    /**
     * Same effect as destroyWhip.
     */
    public void destroyWhips(){
        destroyWhip();
    }
    /**
     * Also clears this gun's hit list.
     */
    public void destroyWhip(){
        // Each bulb's bullet is deactivated before the list is dropped, so none of them stays live
        // on the map.
        for(WhipBulb b : whipVector){
            b.bullet.deactivate();
        }
        whipVector.clear();
        // Clearing here lets the next whip hit the same enemies again.
        whipHitList.clear();
    }
    
    /**
     * Key latch: any shoot key pressed during the window stays set, so keys pressed over three
     * consecutive frames combine into one diagonal. When nothing is latched the counter is reset
     * to 4 and immediately decremented to 3, so idle it rests at 3; pressing a key lets it reach 0
     * on the third frame, and from then on the latches mirror the live keys.
     */
    private void stickyKeys() {
        if(GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTshootleft]) left = true;
        if(GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTshootright]) right = true;
        if(GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTshootdown]) down = true;
        if(GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTshootup]) up = true;
        boolean reset = false;
        // Checked before the else branch below, so a release is seen one frame later: that frame
        // copies the all-false keys, and the next frame resets the counter.
        if(!left&&!right&&!up&&!down) reset = true;
        if(reset) stickyKeys = stickyKeysMax;
        if(stickyKeys>0) stickyKeys--;
        else{
            left = GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTshootleft];
            right = GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTshootright];
            down = GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTshootdown];
            up = GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTshootup];
            
        }

        // With continuous whips, releasing every shoot key removes the whip at once.
        if(!left&&!right&&!up&&!down) if(WhipBulb.continuous) destroyWhip();
    }
    /**
     * Under control scheme 'a' the aim comes from the latched shoot keys, otherwise from the walk
     * keys; up or down combined with a side gives a diagonal, and with no matching key the
     * previous direction is kept.
     */
    private void setDirection() {
        // Waiting for the latch window keeps the direction from being set by only the first key of
        // a diagonal.
        if (stickyKeys != 0) {
            return;
        }
        // Example: up and right latched gives 1, left alone gives 6.
        if (GamePanel.controlScheme == 'a') {
            if (up) {
                if (right)
                    direction = 1;
                else if (left)
                    direction = 7;
                else
                    direction = 0;
            } else if (down) {
                if (right)
                    direction = 3;
                else if (left)
                    direction = 5;
                else
                    direction = 4;
            } else if (left)
                direction = 6;
            else if (right)
                direction = 2;
        } else {
            if (!GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.controllerPressed]
                    && GamePanel.controlScheme == 'a') {
                return;
            }
            // Walk keys use the same priority: vertical first, then the side for diagonals.
            if (GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTwalkup]) {
                if (GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTwalkright])
                    direction = 1;
                else if (GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTwalkleft])
                    direction = 7;
                else
                    direction = 0;
            } else if (GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTwalkdown]) {
                if (GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTwalkright])
                    direction = 3;
                else if (GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTwalkleft])
                    direction = 5;
                else
                    direction = 4;
            } else {
                if (GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTwalkleft])
                    direction = 6;
                else if (GamePanel.controls[parent.playerNumber][DefaultPlayerMovement.CONTwalkright])
                    direction = 2;
            }
        }
    }
    
    /**
     * Runs the weapon for one frame: fires when the latch window is closed, fire input is present
     * and the cooldown is zero, otherwise just counts the cooldown down.
     */
    public void fire(){
        fired = false;
        // Returning here also skips the decrement at the end, so the cooldown is frozen while
        // shopping or dead.
        if(parent.shopItem!=null||parent.isDead()) return;
        if(GamePanel.controlScheme=='a'&&!(left||up||right||down))
        whipFireOkay = true;
        if(GamePanel.controlScheme!='a'&&!GamePanel.CONTc)
        whipFireOkay = true;
        
        // Fire input means latched shoot keys plus player-controlled movement under scheme 'a', or
        // GamePanel.CONTc under any other scheme.
        if(stickyKeys==0){
            if(((parent.movement.getPlayerControlled()&&GamePanel.controlScheme=='a')&&
                (left||up||right||down))||((GamePanel.controlScheme!='a')&&
                (GamePanel.CONTc))){
            // The three firing branches all return, so the cooldown is not decremented on the
            // frame a shot is fired.
            if(fire==0){
                fired = true;
                switch(bulletType){
                    case SATELLITE_SHOTGUN: {
                damagePerSecond = 0;
                // The cooldown is set before the bullets spawn, and the damagePerSecond figure
                // below divides by this value.
                fire = spreadLevels.get(parent.getWeaponLevel()).rapidFireMax;
                setFirePoint();
                int spreadDivider = spreadLevels.get(parent.getWeaponLevel()).spreadAmount;
                // With spreadAmount 0 only the centre bullet spawns and it gets the full damage,
                // instead of dividing by zero.
                if(spreadLevels.get(parent.getWeaponLevel()).spreadAmount==0) spreadDivider = 1;
                float damageTotal = spreadLevels.get(parent.getWeaponLevel()).damage;
                damageTotal += spreadLevels.get(parent.getWeaponLevel()).damage*bonusDamagePercent;
                // Every bullet carries this share, and spreadAmount + 1 bullets spawn, so the
                // shot's sum exceeds the table damage.
                damageTotal /= spreadDivider;
                damagePerSecond += damageTotal;
                Vector vectorOut = setFireAngleAndSpeed(0);
                Bullet b = parent.map.addBullet(true,(int)Math.round(parent.posX+firePointX),(int)Math.round(parent.posY+firePointY),vectorOut, parent.getBulletMask(), damageTotal,
                        spreadLevels.get(parent.getWeaponLevel()).bulletType,-1);
                b.setMomentum(parent.getCurrentVelX(), 0);   
                b.setAngleFromDeg(vectorOut.getAngleFixed());
                b.setLevel(parent.getWeaponLevel());
                b.setMass(spreadLevels.get(parent.getWeaponLevel()).mass);
                
                int saTemp = spreadLevels.get(parent.getWeaponLevel()).spreadAmount;
                
                // saTemp shrinks each time a mirrored pair is added, so the loop ends early. Trace
                // for spreadAmount 3: i=1 adds +1 and -1 (saTemp 2), i=2 adds +2 only; the shot is
                // centre, ±1 and one extra step on one side, 4 bullets.
                for(int i=1;i<=saTemp;i++){
                    int inv = -1;
                    // Directions 5 to 7 flip the sign so the one-sided extra bullet lands on the
                    // mirrored side for left-facing aims.
                    if(direction>4) inv = 1;
                    vectorOut = setFireAngleAndSpeed(i*inv*spreadLevels.get(parent.getWeaponLevel()).spreadSpacing);
                    b = parent.map.addBullet(true,(int)Math.round(parent.posX+firePointX),(int)Math.round(parent.posY+firePointY),vectorOut,parent.getBulletMask(), damageTotal,
                            spreadLevels.get(parent.getWeaponLevel()).bulletType,-1);
                    b.setMomentum(parent.getCurrentVelX(), 0);   
                    b.setAngleFromDeg(vectorOut.getAngleFixed());
                    b.setLevel(parent.getWeaponLevel());
                    b.setMass(spreadLevels.get(parent.getWeaponLevel()).mass);
                    damagePerSecond += damageTotal;
                    // The mirrored bullet is skipped on the last step, which is where the odd
                    // bullet counts come from.
                    if(i+1<=saTemp){
                    
                        vectorOut = setFireAngleAndSpeed(-i*inv*spreadLevels.get(parent.getWeaponLevel()).spreadSpacing);
                        b = parent.map.addBullet(true,(int)Math.round(parent.posX+firePointX),(int)Math.round(parent.posY+firePointY),vectorOut,parent.getBulletMask(), damageTotal,
                                spreadLevels.get(parent.getWeaponLevel()).bulletType,-1);
                        b.setMomentum(parent.getCurrentVelX(), 0);   
                        b.setAngleFromDeg(vectorOut.getAngleFixed());
                        b.setLevel(parent.getWeaponLevel());
                        b.setMass(spreadLevels.get(parent.getWeaponLevel()).mass);
                        damagePerSecond += damageTotal;
                        saTemp--;
                    }
                    }
                // Level 0 example: 3 bullets of 2.25 sum to 6.75, and 6.75 * 56 / 12 = 31.5.
                damagePerSecond = (damagePerSecond*56)/fire;
                GamePanel.playSound("shootbasic", (float)parent.posX+firePointX, (float)parent.posY+firePointY);               
                return;
                    }
                    case ICE_BLASTER: {
                    damagePerSecond = 0;
                // Must run before the level switch, and the weapon level must be 0 to 3 or the
                // lookup returns null.
                fire = iceLevels.get(parent.getWeaponLevel()).rapidFireMax;
                setFirePoint();
                Vector vectorOut = setFireAngleAndSpeed(0);
                // Level 0: one bullet; 1: two parallel bullets; 2: a centre bullet plus two angled
                // side bullets; 3: one big ice bullet.
                switch(parent.getWeaponLevel()){
                    case 0:
                        float damageTotal = iceLevels.get(0).damage;
                        damageTotal += iceLevels.get(0).damage*bonusDamagePercent;
                        Bullet b = parent.map.addBullet(true,(int)(parent.posX+firePointX),(int)(parent.posY+firePointY),vectorOut,parent.getBulletMask(),damageTotal,Bullet.BulletType.ice,-1);
                        b.setMomentum(parent.getCurrentVelX(), 0);   
                        b.setAngleFromDeg(vectorOut.getAngleFixed());
                        b.setLevel(parent.getWeaponLevel());
                        b.setMass(iceLevels.get(0).mass);                        
                        if(Dice.of100(iceLevels.get(0).freezeChance)) b.addStatusEffect(new IceStatusEffect());
                        damagePerSecond += damageTotal;
                        break;
                    case 1:
                        // The two bullets start 3 units to either side of the muzzle,
                        // perpendicular to the aim: angle is 90 - direction*45, stepped at angle -
                        // 90 and then at angle + 90 from the same muzzle point.
                        VectorS vec = new VectorS();
                        vec.setVector(parent.posX+firePointX,parent.posY+firePointY);
                        // Example: direction 2 gives angle 0, so the offsets are stepped at -90
                        // and +90.
                        double angle = 90-(direction*45);
                        vec.setAngle(angle-90);
                        vec.setStep(3);
                        vec.step();
                        damageTotal = iceLevels.get(1).damage;
                        damageTotal += iceLevels.get(1).damage*bonusDamagePercent;
                        b = parent.map.addBullet(true,(int)vec.getX(),(int)vec.getY(),vectorOut,parent.getBulletMask(),damageTotal,Bullet.BulletType.ice,-1);                        
                        b.setMomentum(parent.getCurrentVelX(), 0);  
                        b.setAngleFromDeg(vectorOut.getAngleFixed());
                        b.setLevel(1);
                        b.setMass(iceLevels.get(1).mass);
                        if(iceLevels.get(1).sparkle) b.effects.add(new FreezeSparkleBulletEffect(b,parent.map));
                        if(Dice.of100(iceLevels.get(1).freezeChance)) b.addStatusEffect(new IceStatusEffect());
                        damagePerSecond += damageTotal;
                        
                        vec.setVector(parent.posX+firePointX,parent.posY+firePointY);
                        vec.setAngle(angle+90);
                        vec.step();
                        b = parent.map.addBullet(true,(int)vec.getX(),(int)vec.getY()
                                ,vectorOut,parent.getBulletMask(),damageTotal,Bullet.BulletType.ice,-1);
                        b.setMomentum(parent.getCurrentVelX(), 0);  
                        b.setAngleFromDeg(vectorOut.getAngleFixed());
                        b.setLevel(1);
                        b.setMass(iceLevels.get(1).mass);
                        if(iceLevels.get(1).sparkle) b.effects.add(new FreezeSparkleBulletEffect(b,parent.map));
                        if(Dice.of100(iceLevels.get(1).freezeChance)) b.addStatusEffect(new IceStatusEffect());
                        b.addStatusEffect(new IceStatusEffect());
                        damagePerSecond += damageTotal;
                        
                        break;
                    case 2:
                        damageTotal = iceLevels.get(2).damage;
                        damageTotal += iceLevels.get(2).damage*bonusDamagePercent;
                        b = parent.map.addBullet(true,(int)(parent.posX+firePointX),(int)(parent.posY+firePointY),vectorOut,parent.getBulletMask(),damageTotal,Bullet.BulletType.ice,-1);
                        b.setMomentum(parent.getCurrentVelX(), 0);  
                        b.setAngleFromDeg(vectorOut.getAngleFixed());
                        b.setLevel(2);
                        b.setMass(iceLevels.get(2).mass);
                        if(iceLevels.get(2).sparkle) b.effects.add(new FreezeSparkleBulletEffect(b,parent.map));
                        if(Dice.of100(iceLevels.get(2).freezeChance)) b.addStatusEffect(new IceStatusEffect());
                        damagePerSecond += damageTotal;
                        
                        damageTotal = iceLevels.get(1).damage;
                        damageTotal += iceLevels.get(1).damage*bonusDamagePercent;
                        // The side bullets use level-1 damage and mass and fly ±15 degrees from
                        // the aim; setAngleChange then gives each a heading based on 180 plus its
                        // launch angle with the 15 removed.
                        vectorOut = setFireAngleAndSpeed(15);
                        b = parent.map.addBullet(true,(int)(parent.posX+firePointX),(int)(parent.posY+firePointY)
                                ,vectorOut,parent.getBulletMask(),damageTotal,Bullet.BulletType.ice,-1);
                        b.setMomentum(parent.getCurrentVelX(), 0);  
                        b.setAngleFromDeg(vectorOut.getAngleFixed());
                        b.setAngleChange(180+(vectorOut.getAngle()-15),4);
                        b.setLevel(1);
                        b.setMass(iceLevels.get(1).mass);
                        if(iceLevels.get(1).sparkle) b.effects.add(new FreezeSparkleBulletEffect(b,parent.map));
                        if(Dice.of100(iceLevels.get(1).freezeChance)) b.addStatusEffect(new IceStatusEffect());
                        damagePerSecond += damageTotal;
                        vectorOut = setFireAngleAndSpeed(-15);
                        b = parent.map.addBullet(true,(int)(parent.posX+firePointX),(int)(parent.posY+firePointY)
                                ,vectorOut,parent.getBulletMask(),damageTotal,Bullet.BulletType.ice,-1);
                        b.setMomentum(parent.getCurrentVelX(), 0);  
                        b.setAngleFromDeg(vectorOut.getAngleFixed());
                        b.setAngleChange(180+(vectorOut.getAngle()+15),4);
                        b.setLevel(1);
                        b.setMass(iceLevels.get(1).mass);
                        if(iceLevels.get(1).sparkle) b.effects.add(new FreezeSparkleBulletEffect(b,parent.map));
                        if(Dice.of100(iceLevels.get(1).freezeChance)) b.addStatusEffect(new IceStatusEffect());
                        b.addStatusEffect(new IceStatusEffect());
                        damagePerSecond += damageTotal;
                        break;
                    case 3:
                        // Level 3 fires a single iceBig bullet with the highest damage, and its
                        // freeze roll uses freezeChance 80.
                        damageTotal = iceLevels.get(parent.getWeaponLevel()).damage;
                        damageTotal += iceLevels.get(parent.getWeaponLevel()).damage*bonusDamagePercent;
                        b = parent.map.addBullet(true,(int)(parent.posX+firePointX),(int)(parent.posY+firePointY),vectorOut,parent.getBulletMask(),damageTotal,Bullet.BulletType.iceBig,-1);
                        b.setMomentum(parent.getCurrentVelX(), 0);  
                        b.setAngleFromDeg(vectorOut.getAngleFixed());
                        b.setLevel(3);
                        b.setMass(iceLevels.get(3).mass);
                        if(Dice.of100(iceLevels.get(3).freezeChance)) b.addStatusEffect(new IceStatusEffect());
                        damagePerSecond += damageTotal;
                        break;
                    
                }
                
                // The sound is placed at the muzzle; the pitch is 1.04 - 0.08 times a random
                // value, varied so repeated shots do not sound identical.
                int[] source = GamePanel.playSound("icelaser", (float)parent.posX+firePointX, (float)parent.posY+firePointY);
                GamePanel.joal.setPitch(source, (float) (1-(Dice.random()*0.08-0.04)));
                // Level 0 example: 3 * 56 / 8 = 21.
                damagePerSecond = (damagePerSecond*56)/fire;
                return;
                    }
                    case LASER_WHIP: {
                        // A new whip spawns only when whipFire has run out; the retarget and
                        // fire-node code after this block runs on every held frame.
                        if(whipFire<=0){
                        damagePerSecond = 0;
                        whipFireOkay = false;
                        int[] source = GamePanel.playSound("whip");                        
                        GamePanel.joal.setPitch(source, 1-((float)(Dice.random()*0.1-0.05)));
                        // Cooldown of 30 frames; the earlier chain is destroyed a few lines below,
                        // so only one whip exists at a time.
                        whipFire = whipLevels.get(parent.getWeaponLevel()).whipFireDelay;
                        setFirePoint();
                        Vector whipNull = new Vector(0,0);
                        Vector vectorOut = setFireAngleAndSpeed(0);
                        destroyWhip();
                        VectorS vec = new VectorS();
                        int invert = 1;
                        // invert mirrors the 6-degree tilt of the spawn line so it bends toward
                        // the same side of the body for both facings.
                        if(whipLeft(vectorOut)) invert = -1;
                        double dim = 1;
                        vec.setVector(12/dim,12/dim);
                        // The spawn line starts at (12,12), steps 11 along the tilted angle and
                        // then 5 more before the first bulb, and each later bulb is 5 further out.
                        vec.setAngle(-vectorOut.getAngle()-(6*invert));
                        vec.setStep(11);
                        vec.step();
                        vec.setStep(5);
                        double angleAdd = 0*invert;
                        double angle = -vectorOut.getAngle()-(6*invert);
                        vec.setAngle(angle);
                        
                        vec.step();
                        float damageTotal = whipLevels.get(parent.getWeaponLevel()).damage;
                        damageTotal += whipLevels.get(parent.getWeaponLevel()).damage*bonusDamagePercent;
                        damagePerSecond += damageTotal;
                        damagePerSecond = (damagePerSecond*56)/whipFire;
                        fireWhip = false;
                        if(whipLevels.get(parent.getWeaponLevel()).burnPercent>0){
                            fireWhip = true;
                            okayToSwitchFireWhipNodes = 0;
                        }
                        // Counting from whipLength down to -1 spawns whipLength + 2 bulbs: 13 at
                        // level 0, 19 at level 3.
                        for(int i=whipLevels.get(parent.getWeaponLevel()).whipLength;i>=-1;i--){
                        // Bullets start with zero velocity; their positions are rewritten each
                        // frame by whipVerlet.
                        Bullet b = parent.map.addBullet(true,(int)(parent.posX+vec.getX()),(int)(parent.posY+vec.getY()),whipNull,parent.getBulletMask(), damageTotal,Bullet.BulletType.whipBulb,-1);
                        if(fireWhip){
                            // Burn damage is a fraction of hit damage; the damagePerSecond
                            // estimate adds it twice per bulb after the cooldown division. Level 1
                            // example: 15 * 56 / 30 = 28, plus 15 bulbs * 15 * 0.0575 * 2 =
                            // 25.875, giving 53.875.
                            b.addStatusEffect(new FireStatusEffect(damageTotal*whipLevels.get(parent.getWeaponLevel()).burnPercent));
                            damagePerSecond += (damageTotal*whipLevels.get(parent.getWeaponLevel()).burnPercent)*2;
                        }
                        // Every bulb gets this gun's set, so a hit recorded through one bulb
                        // is seen by all bulbs of this whip. Only destroyWhip clears
                        // it.
                        b.alreadyHit = whipHitList;
                        b.setCantDie();
                        VectorS vel = new VectorS();
                        WhipBulb w = new WhipBulb(parent,vec.getX(),vec.getY(),i,b,vel,parent.getWeaponLevel());
                        whipVector.add(w);
                        vec.step();
                        }
                        }
                        // Retargeting follows the current aim while fire is held: targets lie
                        // along 180 minus the fire angle while the spawn line used the negated
                        // angle, so bulbs travel between the two lines at curlVel.
                        if(!whipVector.isEmpty()){
                        // True on the spawn frame and again once whipRotateDelay frames have
                        // passed; see whipRotateDelay for the frame numbers.
                        if(whipFire == whipLevels.get(parent.getWeaponLevel()).whipFireDelay||
                                (whipFire < whipLevels.get(parent.getWeaponLevel()).whipFireDelay-whipRotateDelay)){
                        setFirePoint();
                        Vector vectorOut = setFireAngleAndSpeed(0);
                        VectorS vec = new VectorS();
                        vec.setVector(12,12);
                        vec.setAngle(180-vectorOut.getAngle());
                        vec.setStep(11);
                        vec.step();
                        vec.setStep(5);
                        // Each bulb gets a fresh velocity vector and a target 5 units beyond the
                        // previous one, matching the spacing satConstraints enforces.
                        for(int i=0;i<whipVector.size();i++){
                            VectorS vel = new VectorS();
                            vel.setAngle(180-vectorOut.getAngle());
                            vel.setStep(curlVel);
                            vel.step();
                            whipVector.get(i).vel = vel;
                            whipVector.get(i).setTarget(vec.getX(),vec.getY());
                            vec.step();
                        }
                        
                        }
                        }
                        
                        // Fire nodes are re-rolled only every 45 held-fire calls; calls in between
                        // just count down and return.
                        if(fireWhip){
                        if(okayToSwitchFireWhipNodes>0){
                            okayToSwitchFireWhipNodes--;
                            return;
                        }
                        okayToSwitchFireWhipNodes = switchFireNodesDelay;
                        for(int i=0;i<whipVector.size();i++){
                            // Integer division: the 13 to 19 bulbs the levels produce all give
                            // size/10 = 1.
                            if(Dice.roll(whipVector.size()/10)==1){
                                whipVector.get(i).setFireWhipNode(true);
                            }else whipVector.get(i).setFireWhipNode(false);
                        }
                        
                    }
                        return;
                    }
                    default:
                        return;
                }
            }
            }
        }
        // Reached only when no shot was fired this frame, so the cooldown counts down during the
        // latch window, while fire is released, or while the cooldown is still running.
        if(fire >0) fire--;
    }
    
    
    /**
     * Drones are on for the shotgun and off for the whip and ice blaster; other types leave drones
     * as they are.
     */
    public void changeWeaponType(BulletType type){
        if(type.equals(BulletType.LASER_WHIP)) parent.turnOffDrones();
        else if(type.equals(BulletType.SATELLITE_SHOTGUN)) parent.turnOnDrones();
        else if(type.equals(BulletType.ICE_BLASTER)) parent.turnOffDrones();
        bulletType = type;
    }
    
    /**
     * Tests the current bulletType only.
     */
    public boolean hasLaserWhip(){
        if(bulletType==BulletType.LASER_WHIP) return true;
        else return false;
    }
    
    public boolean hasIceBlaster(){
        if(bulletType==BulletType.ICE_BLASTER) return true;
        else return false;
    }
    
    public boolean hasSatelliteShotgun(){
        if(bulletType==BulletType.SATELLITE_SHOTGUN) return true;
        else return false;
    }
    
    /**
     * Only the whip is drawn here; bullets of the other weapons are not drawn by this class. All
     * bulb bodies are drawn before any flame, so flames sit on top of every bulb.
     */
    public void draw(Graphics2D g,int offx,int offy){
        switch(bulletType){
            case LASER_WHIP:
                if(whipVector.isEmpty()) return;
                float[] x = new float[whipVector.size()];
                float[] y = new float[whipVector.size()];
                for(int i=0;i<whipVector.size();i++){
                x[i] = (float) (whipVector.get(i).posX+whipVector.get(i).pposX);
                y[i] = (float) (whipVector.get(i).posY+whipVector.get(i).pposY);
                }
                // Positions are bulb offset plus pposX/pposY, the same sum whipVerlet gives each
                // bulb's bullet.
                for(int i=0;i<whipVector.size();i++){
                whipVector.get(i).drawAt(g,x[i]+offx,y[i]+offy);
                }
                for(int i=0;i<whipVector.size();i++){
                whipVector.get(i).drawFlame(g,x[i]+offx,y[i]+offy);
                }

                break;
        }

    }

    /**
     * Hard-coded muzzle offsets per direction; up and down pick x by xFlip.
     */
    public void setFirePointObsolete(){
        switch(direction){
            case 0:
                if(parent.xFlip) firePointX = 14;
                else firePointX = 9;
                firePointY = 2;
                break;
            case 1:
                firePointX = 21;
                firePointY = 7;
                break;
            case 2:
                firePointX = 19;
                firePointY = 13;
                break;
            case 3:
                firePointX = 22;
                firePointY = 20;
                break;
            case 4:
                if(parent.xFlip) firePointX = 7;
                else firePointX = 16;
                firePointY = 25;
                break;
            case 5:
                firePointX = 1;
                firePointY = 20;
                break;
            case 6:
                firePointX = 4;
                firePointY = 13;
                break;
            case 7:
                firePointX = 2;
                firePointY = 7;
                break;
        }
    }
    
    /**
     * Places each direction's muzzle 13 units from the body centre (14,13), stored under key 7 -
     * i, then nudges some x values. Keys 8 and 9 copy the up and down points with x moved 5 units,
     * giving setFirePoint a second x for those two directions.
     */
    private static void initFirePoints(){
        for(short i=0;i<8;i++){
            // 135 - 45i is already a multiple of 45, so the truncation on the next line leaves it
            // unchanged.
            double angle = (int)(135-(i*45));
            angle = (int)(angle/45.0)*45;
            VectorS vec = new VectorS();
            vec.set(angle,13.0);
            int x = (short)(int)Math.round(14.0+vec.getY());
            // i==7 or i<4 means keys 0 and 4 to 7; i==7 and i==3 are keys 0 and 4, the up and down
            // points.
            if(i==7||i<4) x-=4;
            if((i==7)||(i==3)) x--;
            int y = (short)(int)Math.round(13.0+vec.getX());
            firePoints.put((short) (7-i),new PointInt(x,y));
            // Keys 8 and 9 are recorded after the adjustments above, so they sit 5 units right of
            // the final up and down x values.
            if(i==7){
                x+=5;
                firePoints.put((short) (8),new PointInt(x,y));
            }
            else if(i==3){
                x+=5;
                firePoints.put((short) (9),new PointInt(x,y));
            }
        }
    }
    
    /**
     * Reads the static table, so init() must have run; up while flipped takes key 8's x, down
     * while not flipped takes key 9's x.
     */
    public void setFirePoint(){
        firePointX = firePoints.get(direction).x;
        firePointY = firePoints.get(direction).y;
        //Exceptions
        if(direction==0&&parent.xFlip)firePointX = firePoints.get((short) (8)).x;
        else if(direction==4&&!parent.xFlip)firePointX = firePoints.get((short) (9)).x;
    }
    
    /**
     * Computes the same x as setFirePoint without changing firePointX, but it writes firePointY as
     * it goes.
     */
    public int getFirePointX(){
        int fx = firePoints.get(direction).x;
        firePointY = firePoints.get(direction).y;
        //Exceptions
        if(direction==0&&parent.xFlip)fx = firePoints.get((short) (8)).x;
        else if(direction==4&&!parent.xFlip)fx = firePoints.get((short) (9)).x;
        return fx;
    }
    
    /**
     * Returns the raw table y; no direction uses a different y.
     */
    public int getFirePointY(){
        int fx = firePoints.get(direction).y;
        return fx;
    }
    
    /**
     * Builds the muzzle offset from an 11-unit vector at 90 - direction*45 around (7,11), with
     * fixed shifts for up, down and down-right.
     */
    private void setFirePointIceObsolete() {
        double angle = 90-(direction*45);
        angle = (int)(angle/45.0)*45;
        VectorS vec = new VectorS();
        vec.set(angle,11);
        firePointY = (int)(11+vec.getY());
        firePointX = (int)(7+vec.getX());
        if(direction==0){
            firePointX -= 4;
            if(!parent.xFlip) firePointX -= 4;
        }else if(direction==4){
            if(parent.xFlip) firePointX -= 8;
        }else if(direction==3) firePointY += 2;
    }
    
    /**
     * Maps direction to degrees: 0 gives -90 and each step adds 45, up to 225 for 7, so down is
     * +90 as on a screen where y grows downward. addTo rotates the result: direction 3 with addTo
     * 2.5 gives 47.5. Any other direction leaves the new Vector as constructed.
     */
    public static Vector setFireAngleAndSpeedStatic(float addTo,int direction, float bulletSpeed){
        
        Vector angle = new Vector();
        angle.setMax(100000);
        switch(direction){
            case 0:
                angle.set(-90+addTo,bulletSpeed);
                break;
            case 1:             
                angle.set(-45+addTo,bulletSpeed);
                break;
            case 2:
                angle.set(0+addTo,bulletSpeed);
                break;
            case 3:
                angle.set(45+addTo,bulletSpeed);
                break;
            case 4:
                angle.set(90+addTo,bulletSpeed);
                break;
            case 5:
                angle.set(135+addTo,bulletSpeed);
                break;
            case 6:
                angle.set(180+addTo,bulletSpeed);
                break;
            case 7:
                angle.set(225+addTo,bulletSpeed);
                break;
        }
        return angle;
    }
    
    /**
     * Same angle table as the static version, with the speed taken from the equipped weapon
     * instead of a parameter.
     */
    public Vector setFireAngleAndSpeed(float addTo){
        
        Vector angle = new Vector();
        angle.setMax(100000);
        // Reset each call so that a level switch or weapon change is picked up on the next shot.
        bulletSpeed = 9;
        switch(bulletType){
            case ICE_BLASTER:
        bulletSpeed = iceLevels.get(parent.getWeaponLevel()).speed;
        }
        
        switch(direction){
            case 0:
                angle.set(-90+addTo,bulletSpeed);
                break;
            case 1:             
                angle.set(-45+addTo,bulletSpeed);
                if(parent.getVelX()>0){
                }
                break;
            case 2:
                angle.set(0+addTo,bulletSpeed);
                break;
            case 3:
                angle.set(45+addTo,bulletSpeed);
                if(parent.getVelX()>0){
                }
                break;
            case 4:
                angle.set(90+addTo,bulletSpeed);
                break;
            case 5:
                angle.set(135+addTo,bulletSpeed);
                if(parent.getVelX()<0){
                }
                break;
            case 6:
                angle.set(180+addTo,bulletSpeed);
                break;
            case 7:
                angle.set(225+addTo,bulletSpeed);
                if(parent.getVelX()<0){
                }
                break;
        }
        return angle;
    }
    public int getDirectionOrig(){
        return direction;
    }
    /**
     * Builds the arm animation name from the direction, mirroring left-side directions onto the
     * right (5→3, 6→2, 7→1), and adds "shoot" just after a shot.
     */
    public void setAnimation(){
        
        int dir = direction;
        // Left and right share one set of frames, the sprite being flipped elsewhere.
        if(dir>4) dir = 4-(dir-4);
        anim = "arms"+dir;
        if(fire>0){
            switch(bulletType){
                case SATELLITE_SHOTGUN:
                    // Example: cooldown 12 with rapidFire 14 starts at 2 elapsed, so "shoot" shows
                    // while fire is 12 down to 6.
                    if(rapidFire-fire<BASICFireAnimationRate)anim+="shoot";
                    break;
                case ICE_BLASTER:
                    if(rapidFire-fire<BASICFireAnimationRate)anim+="shoot";
                    break;
                case FIRE:
                    if(rapidFire-fire<FIREFireAnimationRate)anim+="shoot";
                    break;
                case LASER:
                    if(rapidFire-fire<LASERFireAnimationRate)anim+="shoot";
                    break;
            }
            
        }
        // When this test fails, for instance facing sideways with no shoot keys and fire at zero,
        // the plain "arms" animation is set; when it passes with fire at zero, the current arm
        // animation is left unchanged.
        if((!(dir==2||dir==6)||(fire!=0)||(right||left))&&(up||right||left||down||fire!=0)
                &&(parent.movement.getPlayerControlled()||fire!=0)){
            // Frame 0 is forced each frame while the cooldown runs, so the shoot pose holds its
            // first frame.
            if(fire!=0&&parent.movement.getPlayerControlled()){
                parent.arms.setAnimation(anim);
                parent.arms.setAnimNum(0);
            }
        }else parent.arms.setAnimation("arms");
    
    }
    
    public void setActive(){
        active = true;
    }
    public void turnOff(){
        active = false;
    }
    
    public boolean isActive(){
        return active;
    }
    
    /**
     * Bonuses accumulate and nothing in this class lowers them.
     */
    public void addBonusDamagePercent(float d){
        bonusDamagePercent += d;
    }
    
    //Curves
    public static double[][] interp(double[] from, double[] to){
        // Returns two rows of length from.length + to.length, each evenly spaced from the first to
        // the last value of its source; only endpoints are used. Example from {0,10}, to {0,4}:
        // rows 0, 3.33, 6.67, 10 and 0, 1.33, 2.67, 4. Both arrays must be non-empty.
        double[][] ret = new double[2][from.length+to.length];
        double part = (from[from.length-1]-from[0])/(ret[0].length-1);
        for(int i=0;i<ret[0].length;i++){
            ret[0][i] = from[0]+part*i;
        }
        part = (to[to.length-1]-to[0])/(ret[1].length-1);
        for(int i=0;i<ret[1].length;i++){
            ret[1][i] = to[0]+part*i;
        }
        return ret;
    }
    
    public int getWhipFire() {
        return whipFire;
    }
    
    /**
     * Setting a positive value blocks a new whip until updateWhips counts it down.
     */
    public void setWhipFire(int f) {
        whipFire = f;
    }
    
    public int getFire() {
        return fire;
    }
    
    /**
     * Setting 0 lets the next frame with fire input and a closed latch window shoot at once.
     */
    public void setFire(int f) {
        fire = f;
    }
    
    
    
}
