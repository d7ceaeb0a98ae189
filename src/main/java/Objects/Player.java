/*
 * Drives the player character: each tick, updateMe runs cooldowns, the walk to a door and the exit
 * countdown, automation states, movement, animations, frame flipping, sounds, contact damage from
 * bad guys, the Box2D proxy bodies and fall recovery, while drawMe renders the trail, jet flame,
 * body, arms, carried item, gun and drones. Health lives in the GamePanel.lives and maxLives
 * arrays indexed by playerNumber, and weapon charge is kept in units of oneBar, which
 * setWeaponLevel turns into a level from 0 to 3. setMovementType swaps between
 * DefaultPlayerMovement ('d') and OverworldMovement ('o'), and the defaultPlayerMovement flag
 * tracks which one is installed, because many methods cast movement to DefaultPlayerMovement.
 * initializeMe must run once a map is set, so the Box2D bodies exist before updateMe starts moving
 * them.
 */
package Objects;

import Automation.AutomationHandler;
import Automation.AutomationState;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.DefaultPlayerMovement;
import Behaviors.Gun;
import Behaviors.OverworldMovement;
import Behaviors.StatusEffects.Effectee;
import Behaviors.StatusEffects.FireStatusEffect;
import Behaviors.StatusEffects.StatusEffect;

import Collectables.Collectable;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;
import Effects.FlipAnimVertically;
import Effects.GhostGenerator;
import Effects.HitStat;

import Game.DebuggerClass;
import Game.GameMode;
import Game.GamePanel;
import Game.StaticImages;

import Interfaces.CameraFollowable;
import Interfaces.ItemActivator;
import Interfaces.Movement;

import Maps.MapWrapper;

import LanneDex.OverworldRenderable;

import PowerUps.AngelsWings;
import PowerUps.PowerUp;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.NotifyList;
import Utilities.VectorS;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;

public class Player extends GameObject implements AutomationHandler, CameraFollowable, Effectee, OverworldRenderable {
    public static int OVERWORLD_OFFSET_Y = -14;
    /**
     * Index into GamePanel.lives, maxLives, heartBlink and controls, so every health read or write
     * for this player goes through it.
     */
    public int playerNumber;
    
    /**
     * Replaced wholesale by setMovementType; defaultPlayerMovement records which type is installed
     * so casts to DefaultPlayerMovement are only made under that flag.
     */
    public Movement movement;
    private boolean defaultPlayerMovement = false;
    
    /**
     * Kept as a float so fractional points accumulate; getScore and getScoreString truncate it to
     * an int.
     */
    float score = 0;
    public boolean upPressed, downPressed, leftPressed, rightPressed, sPressed, qPressed;
    public GhostGenerator ghosts;
    public ColorTintFilter tint;
    /**
     * 1 while alive, 0.95 after kill(); sounds() still runs while it is above 0, but the
     * slow-motion ghost trail in updateMe needs exactly 1. reset() sets it back to 1.
     */
    float kill = 1;
    /**
     * Only drawn, as a yellow outline shifted by the panel translation, when the debug area
     * overlay is on.
     */
    Rectangle deathArea = new Rectangle();
    
    
    public int balCollX = 6;
    public int balCollY = -9;
    public int balCollWidth = 14;
    public int balCollHeight = 39;
    
    /**
     * lantern gates switchLantern; lanternCount is -1 when steady and counts 0 to 60 after the
     * lantern is switched on.
     */
    boolean lanternOn = true, lantern = true;
    int lanternCount = -1;
    
    public float distance;
    
    public boolean left, right, still, jump, jumpPressed, jumpRelease, sReleased, qReleased, inverted, inAcid = false, okayToPlayHoney = false;
    
    //Box2d stuff
    private FixtureDef boxDef;
    private BodyDef bodyDef;
    private Body body;
    /**
     * Guard flags so initBody creates each Box2D body only once per player.
     */
    boolean bodyExists = false;
    
    private FixtureDef circleDef;
    private BodyDef headBodyDef;
    private Body headBody;
    boolean headBodyExists = false;
    
    private Shape shape;
    //end Box2d stuff
    
    private boolean waterChanged = false;
    
    /**
     * Scratch rectangle rebuilt and cleared on every debug-overlay draw.
     */
    public Rectangle p2;
    
    /**
     * Cleared during the hidden phase of the invulnerability blink and by automation command 12;
     * drawMe skips all body drawing while it is false.
     */
    boolean drawMe = true;
    private boolean okayToPlayFootstep = false;
    private boolean wasGrounded = true;
    /**
     * Counts ticks spent falling; on landing it is capped at 32, so the landing gain fallingSince
     * / 56 tops out near 0.57.
     */
    public int fallingSince = 0;
    /**
     * -1 when idle; set to 3 at the start of a running cycle so the footstep sound plays a few
     * ticks later.
     */
    private int footStepCount = -1;
    
    /**
     * A CopyOnWriteArrayList, so processControlState can iterate a snapshot while states are
     * added; finished states are queued in controlStateRemoveList and removed after the loop.
     */
    public List<AutomationState> controlStates;
    public List<AutomationState> controlStateRemoveList;
    
    public Gun gun;
    
    public BufferedImage armsFrame, armsCarryFrame;
    public Animation armsCarry, arms;
    
    public BufferedImage jetFrame, jetFrameHover;
    public Animation jetAnim, jetHoverAnim;
    
    /**
     * Damage hitbox relative to posX/posY: with these values it spans posX+7 to posX+16 and posY+7
     * to posY+22. checkForDeath, checkKnockBack and every checkHit variant test against it.
     */
    public int damOffX = 7, damOffY = 7, damWidth = 9, damHeight = 15;
    
    boolean invulnerable = false;
    
    //blinking (invulnerable) variables
    //how many on vs off you alternate during invulnerable period
    public int blinkNumMax = 12, blinkNumMaxAmulet = 4;
    //how fast the blinking happens
    int blinkTimerMax = 6, blinkTimerHalf = 1 ;
    
    /**
     * Blinking runs while blinkNumTimer < blinkNum; starting both at blinkNumMax means no blink
     * until takeHit resets blinkNumTimer to 0.
     */
    public int blinkNum = blinkNumMax, blinkNumTimer = blinkNumMax;
    
    /**
     * One blink cycle: blinkTimerCount runs 0 to 7 and the player is hidden while it is at most
     * blinkTimerInvis. With 6 and 1 that is 2 hidden and 6 shown ticks, so 12 cycles give 96 ticks
     * of invulnerability.
     */
    int blinkTimer = blinkTimerMax, blinkTimerCount = blinkTimerHalf, blinkTimerInvis = blinkTimerHalf;
    
    /**
     * Door being walked toward while control is taken away; updateMe clears it on arrival.
     */
    public Door moveDoor = null;
    
    public boolean walking = false;
    int jumpToX, jumpToY;
    /**
     * exitCounter sits at exitMin normally. Reaching a door sets it to exitStart, and updateMe
     * counts it down to exitMin + 1 (-29), calling gp.transition when it hits (int)(50 / 3.5) =
     * 14. jumpToMap puts it back to exitMin, which re-enables full body and arm drawing.
     */
    int exitStart = 50;
    public int exitMin = -30, exitCounter = exitMin;
    
    public boolean jetHover = false;
    
    //last position on the ground, used to reset after a fall
    public double lastGroundX, lastGroundY;
    /**
     * True until a pit fall is registered; fellOffScreen clears it on the first frame below the
     * map, and resetFall sets it again.
     */
    public boolean firstFall = true;
    
    //shop window stuff
    public PowerUp shopItem;
    
    /**
     * items holds the active ItemActivators; startItems are re-activated and re-added by
     * addStartItems whenever clearItems runs.
     */
    public ArrayList<ItemActivator> items, startItems;
    
    //Angel's Wings stuff
    public int angelsWings;
    /**
     * angelsWingsCount is -1 when idle; beginAngelsWings starts a countdown from
     * angelsWingsCountMax, and updateAngelsWings revives the player when it reaches 0.
     */
    private int angelsWingsCount = -1, angelsWingsCountMax = 50;
    int[] wingSound;
    
    /**
     * movedX/movedY hold the change in center position since the previous tick; xx/yy store the
     * center from that tick.
     */
    private double movedX, movedY, xx, yy;
    
    /**
     * Pulse projectiles spawned on death; updateAngelsWings reverses them at count 60 and kills
     * them on revival.
     */
    private ArrayList<Projectile> orbs;
    
    /**
     * While above 0, further hits add to the existing popup in stat instead of creating a new one.
     */
    public int lastHitStat = 0;
    public HitStat stat = null;
    
    public int weaponLevel = 0;
    private int lastWeaponLevel = 0;
    public int maxWeaponLevel = 0;
    /**
     * Charge per weapon level; levels 1, 2 and 3 start at 60, 120 and 180 charge.
     */
    public static int oneBar = 60;
    /**
     * weaponChargeScale divides all charge gained through addCharge, along with the current level.
     */
    public float weaponCharge = 0, weaponChargeScale = 1;
    public int amuletCount = 0;
    /**
     * Passed to each drone on update; set and read only through the accessors below.
     */
    private int bulletMask = 1;
    
    Animation barFilled;
    public BufferedImage barFilledFrame;
    
    /**
     * Added to the amulet fire strength and passed to the drones.
     */
    private int level = 1;
    
    /**
     * Effects are keyed by type, so a new effect of a type already present replaces the old one.
     * toRemoveEffects is static and shared by all players; it is emptied at the end of each
     * updateStatusEffects pass.
     */
    private HashMap<Integer,StatusEffect> statusEffects;
    private static ArrayList<StatusEffect> toRemoveEffects = new ArrayList<>();
    private boolean stunned, iced;
    
    float warp = 0;
    
    /**
     * Drone list filled up to optionMax by addOption; optionRotate is a shared rotation counter
     * that wraps past 360.
     */
    private ArrayList<Option> options;
    int optionRotate = 0, optionMax = 4;
    boolean drones = true;
    
    /**
     * Ticks after a hit during which takeHit ignores further damage, whatever the invulnerability
     * state.
     */
    public static int hurtCooldownTimerMax = 20;
    public int hurtCooldownTimer = 0;
    
    public Player(GamePanel parentSet, double posXSet, double posYSet, HashMap imagesMapSet) {
        super();
        
        // Concurrent list for states that may be added while processControlState is iterating.
        controlStates = new CopyOnWriteArrayList<>();
        controlStateRemoveList = new ArrayList<>();
        options = new ArrayList<>();
        
        // Starts inactive; updateMe skips nearly all per-tick work until something sets active.
        active = false;
        
        statusEffects = new HashMap<>();
        
        gp = parentSet;
        
        items = new ArrayList<>();
        startItems = new ArrayList<>();
        
        
        posX = posXSet;
        posY = posYSet;
        
        imagesMap = imagesMapSet;
        
        width = 7;
        height = 12;
        
        begin = new Animation(this,"player", "default", -1, imagesMap);
        
        // Built with barFilledFrame while that field is still null; updateMe copies each new frame
        // out of barFilled.i.
        barFilled = new Animation(barFilledFrame, "player", "hud_weap_full", 4, imagesMap);
        
        begin.setOffsetY(-1);
        begin.update();
        
        // Created before setMovementType, so movement is still null at this point.
        gun = new Gun(this);
        
        
        // Four calls fill options up to optionMax (4); addOption silently ignores any beyond that.
        addOption();
        addOption();
        addOption();
        addOption();
        
        // startItems was just created empty, so this activates nothing at construction time.
        addStartItems();
        
        arms = new Animation(armsFrame, "player", "arms", -1, imagesMap);
        arms.setOffsetY(-7);
        
        armsCarry = new Animation(armsCarryFrame, "player", "armscarry", -1, imagesMap);
        armsCarry.setOffsetY(-1);
        
        jetAnim = new Animation(jetFrame, "player", "jet", 5, imagesMap);
        jetAnim.setLoopable(true);
        jetAnim.setOffsetY(1);
        
        jetHoverAnim = new Animation(jetFrameHover, "player", "jethover", 5, imagesMap);
        jetHoverAnim.setLoopable(true);
        jetHoverAnim.setOffsetY(1);
        
        alwaysUpdate = true;
        
        // Installs DefaultPlayerMovement and applies the tuning values from initDefaultMovement.
        setMovementType('d');
        
        ghosts = new GhostGenerator(4, 0.5f, 0.05f, 0);
        tint = new ColorTintFilter();
        
        notifications = new NotifyList();
        
        orbs = new ArrayList<>();
        // burn spawns its explosions on layer + 1, one layer above the player.
        layer = 5;
    }
    
    /**
     * Order matters: position deltas are taken before movement.update, animations advance after
     * movement so frames match the new state, and frames are flipped only after the arm and jet
     * frames have been copied out. Angel-wing revival and drones run outside the active check, so
     * a dead player can still be revived.
     */
    @Override
    public void updateMe() {
        
        if (active) {
            damageTimerUpdate();
            
            if (lastHitStat > 0) {
                lastHitStat--;
            }
            
            // Center delta since the last tick; getVelX and getVelY return these rather than the
            // movement velocity.
            movedY = getCenterY() - yy;
            movedX = getCenterX() - xx;
            
            xx = getCenterX();
            yy = getCenterY();
            
            //walk towards the door being used
            if (!(movement.getPlayerControlled()) && moveDoor != null) {
                if (moveDoor.getCenterX() > getCenterX()) {
                    walking = true;
                    xFlip = false;
                    posX += 1;
                } else if (moveDoor.getCenterX() < getCenterX() - 1) {
                    walking = true;
                    xFlip = true;
                    posX -= 1;
                } else {
                    gun.destroyWhips();
                    walking = false;
                    
                    exitCounter = exitStart;
                    moveDoor = null;
                }
            }
            
            // Counts down to exitMin + 1 and fires the map transition once, when the counter
            // equals 14.
            if (exitCounter > exitMin + 1) {
                exitCounter--;
                if (exitCounter == (int)(exitStart / 3.5)) {
                    gp.transition();
                }
            } else if (exitCounter == exitMin + 1){
            }
            
            notifications();
            
            
            
            processControlState();
            
            // The HUD bar animation runs only with at least one full bar; level 3 uses the faster
            // max animation.
            if (weaponLevel > 0) {
                
                if (weaponLevel == 3) {
                    barFilled.setAnimation("hud_weap_max");
                    barFilled.setSpeed(4);
                } else {
                    barFilled.setAnimation("hud_weap_full");
                    barFilled.setSpeed(8);
                }
                barFilled.update();
                barFilledFrame = barFilled.i;
            }
            
            // Runs before the animation updates so begin reflects the animation movement picked
            // this tick.
            movement.update();
            
            // During the exit walk, each frame change plays a footstep at pitch exitCounter / 80 +
            // 0.65: 1.275 at 50, 0.65 at 0 and about 0.29 at -29, so the steps slow down as the
            // countdown runs.
            if (exitCounter > exitMin + 1) {
                int i = begin.getAnimNum();
                begin.update();
                if (i != begin.getAnimNum()) {
                    GamePanel.playSound("footstep");
                    float f = ((float)exitCounter / (exitStart - exitMin)) + 0.65f;
                    GamePanel.joal.setPitch("footstep", f);
                }
            } else {
                begin.update();
            }
            
            if (defaultPlayerMovement) {
                gun.update(posX, posY);
            }
            arms.update();
            armsCarry.update();
            
            // The jet animations advance only while the body shows the jumping animation, the same
            // test drawMe uses to draw the flame.
            if (defaultPlayerMovement && begin == ((DefaultPlayerMovement)movement).jumping) {
                jetAnim.update();
                jetHoverAnim.update();
            }
            
            
            // With the plain arms animation, the arm frame mirrors the running frame index so the
            // arms swing in step; any other body animation pins it to frame 0.
            if (arms.getAnimation().equals("arms"))
            {
                if (begin.getAnimation().equals("running")) {
                    arms.setAnimNum(begin.getAnimNum());
                } else {
                    arms.setAnimNum(0);
                }
            }
            
            armsFrame = arms.i;
            armsCarryFrame = armsCarry.i;
            
            jetFrame = jetAnim.i;
            jetFrameHover = jetHoverAnim.i;
            
            // Facing left mirrors the body and carry-arms frames; the plain arms frame is handled
            // by the gun-direction cases below.
            if (xFlip) {
                frame = FlipAnimHorizontally.flipMe(frame);
                armsCarryFrame = FlipAnimHorizontally.flipMe(armsCarryFrame);
                if (defaultPlayerMovement && begin == ((DefaultPlayerMovement)movement).jumping) {
                    jetFrame = FlipAnimHorizontally.flipMe(jetFrame);
                    jetFrameHover = FlipAnimHorizontally.flipMe(jetFrameHover);
                    
                }
            }
            
            //flip the arm frame to match the gun direction and facing
            if (gun.direction > 4 && !arms.getAnimation().equals("arms")) {
                
                armsFrame = FlipAnimHorizontally.flipMe(armsFrame);
                arms.setOffsetX(-6);
                    
            } else if (((gun.direction == 0 || gun.direction == 4) && xFlip && !arms.getAnimation().equals("arms"))) {
                armsFrame = FlipAnimHorizontally.flipMe(armsFrame);
                arms.setOffsetX(-6);
            } else if (xFlip && arms.getAnimation().equals("arms")){
                armsFrame = FlipAnimHorizontally.flipMe(armsFrame);
                arms.setOffsetX(-6);
            } else {
                arms.setOffsetX(0);
            }
            
             // Upside-down movement mirrors the body and both arm frames vertically after the
             // horizontal flip.
             if (movement.isInverted()) {
                 FlipAnimVertically.flipMe(this, frame);
                 armsFrame = FlipAnimVertically.flipMe(armsFrame);
                 armsCarryFrame = FlipAnimVertically.flipMe(armsCarryFrame);
            }
                     
             
            bubbles();
            
        // During slow motion, while the player is still updated, the frame is tinted 40% toward
        // black.
        if (GamePanel.slowMo > 1 && GamePanel.updatePlayer) {
            frame = tint.ColorTintFilter(frame, Color.black, 0.4f);
        }
            
        
            updateStatusEffects();
            sounds();
              
            weaponLevelIndicator();
            
             if(frame != null) {
                // The last argument enables the ghost trail only in slow motion while kill is
                // still 1, so it stops after kill().
                ghosts.update(frame, (int)posX, (int)posY, GamePanel.slowMo > 1 && kill == 1);
            }
        
            lantern();
            checkForDeath();
        
        // Moves the Box2D proxy bodies; initializeMe must already have created them through
        // initBody.
        if (map != null && map.box2D != null) {
            boundingBox2d();
        }
        animationModifiers();
        
         if (defaultPlayerMovement) {
            fellOffScreen();
         }
         
         // Keeps a carried shop item centered above the player, with its bottom at posY + 7.
         if (shopItem != null) {
             shopItem.setPosX(getCenterX());
             shopItem.setPosY(posY - shopItem.getHalfHeight() + 7);
        }
         
        }
        
        updateAngelsWings();
        
        if (defaultPlayerMovement && drones) {
            updateOptions();
        }
        
    }
    
    /**
     * Has no effect unless fellOffScreen has registered a fall. It returns to the last ground
     * spot, re-centers the camera and gives back full control. It casts movement, so default
     * movement must be installed.
     */
    public void resetFall() {
        if (!firstFall) {
            posX = lastGroundX;
            posY = lastGroundY;
            movement.stop();
            map.resetCamera(this);

            map.camera.setFollowPlayer(true);
            map.fellOffCliff = false;
            ((DefaultPlayerMovement)movement).canPlayerControl = true;
            ((DefaultPlayerMovement)movement).canYAxis = true;
            ((DefaultPlayerMovement)movement).canXAxis = true;
            firstFall = true;
        }
    }
    
    /**
     * Below the map there are two bands. From dimY + 10 the first frame clamps posY to dimY + 10,
     * applies pit damage even through invulnerability, and freezes control and velocity; later
     * frames sink 1 px per tick. After about 22 ticks posY reaches dimY + 32 and resetFall runs. A
     * dead player returns early.
     */
    private void fellOffScreen() {
        
        if (isDead()) {
            return;
        }
        
        if (posY >= map.dimY + 32) {
            resetFall();
            
        } else if (posY >= map.dimY + 10) {
            posY++;
            if (firstFall) {
                posY = map.dimY + 10;
                firstFall = false;
                
                takeHit(GameMode.badGuyDamage("pit"), true, true, true);
                ((DefaultPlayerMovement)movement).canPlayerControl = false;
                ((DefaultPlayerMovement)movement).canYAxis = false;
                ((DefaultPlayerMovement)movement).canXAxis = false;
                velX = 0;
                velY = 0;
                ((DefaultPlayerMovement)movement).setVelY(0);
                ((DefaultPlayerMovement)movement).setVelX(0);
            }
        }
        
    }
    
    public void invert() {
        inverted = !inverted;
    }
    
    /**
     * Hanging keeps the current facing, so moving sideways while hanging does not turn the sprite.
     */
    public void moveRight() {
        right = true;
        still = false;
        left = false;
        if (!movement.isHanging()) {
                xFlip = false;
        }
    }
    
    public void moveLeft() {
            
            left = true;
            still = false;
            right = false;
            if (!movement.isHanging()) {
                xFlip = true;
            }
    }
    
    /**
     * Records a release only when a jump is underway and the press was seen.
     */
    public void jumpReleased() {
        if (jump) {
            if (jumpPressed) {
                jumpRelease = true;
            }
            
        }
    }
    
    /**
     * Consumes at most one queued notification per tick.
     */
    public void notifications() {
        
        if (notifications.hasNotification()) {
            String temp = notifications.getNotification();
            String divided[] = temp.split("-");
        }
        
    }
    
    /**
     * Pushes the side-view physics tuning into DefaultPlayerMovement. setMovementType('d') calls
     * it right after creating the movement, so each switch back to default movement starts from
     * these values.
     */
    public void initDefaultMovement() {
                if (defaultPlayerMovement) {
                   ((DefaultPlayerMovement)movement).setMaxX(4.8);
                    ((DefaultPlayerMovement)movement).setAccRate(2.5);
                    ((DefaultPlayerMovement)movement).setGroundFriction(0.46);
                    ((DefaultPlayerMovement)movement).setAirAccRate(0.6);
                    ((DefaultPlayerMovement)movement).setAirFriction(0.17);
                    
                    
                    ((DefaultPlayerMovement)movement).setWaterAccRateX(0.6);
                    ((DefaultPlayerMovement)movement).setWaterAccRateY(0.85);
                    ((DefaultPlayerMovement)movement).setAgainstWindMin(0.3);
                    
                    
                    
                    ((DefaultPlayerMovement)movement).setWallJumpPush(3.65);
                    ((DefaultPlayerMovement)movement).setJumpVel(7.1);
                   
                    ((DefaultPlayerMovement)movement).setDoubleJumpVel(8.15);
                    ((DefaultPlayerMovement)movement).setWaterJumpVel(10.15);
                    ((DefaultPlayerMovement)movement).setSwimUpAcc(1.5);
                    ((DefaultPlayerMovement)movement).setSwimDownAcc(1.5);
                    ((DefaultPlayerMovement)movement).setMinJumpRelease(0);
                    ((DefaultPlayerMovement)movement).setMaxFallVel(9);

                    ((DefaultPlayerMovement)movement).setSwimVel(2.5);
                    ((DefaultPlayerMovement)movement).setSwimDecel(0.05);
                    ((DefaultPlayerMovement)movement).setSwimMin(1.2);
                    ((DefaultPlayerMovement)movement).setSwimMaxVel(4);

                    ((DefaultPlayerMovement)movement).setMaxWallSlide(2);
                    
                    ((DefaultPlayerMovement)movement).setWallJumpVel(6);
                    ((DefaultPlayerMovement)movement).setJumpReleaseRate(0.53);
                    
                    ((DefaultPlayerMovement)movement).setK1(0.997);
                    ((DefaultPlayerMovement)movement).setK2(0.997);
                    ((DefaultPlayerMovement)movement).setMass(2);
                }
    }
    
    /**
     * Runs only while alive (kill above 0) under default movement. It loops the acid sound, plays
     * a landing sound whose volume scales with fall length, and schedules footsteps from the
     * running animation. Pitches are randomized: landing 0.86 to 1.14, footsteps 0.92 to 1.08, and
     * honey steps 0.84 to 0.92, assuming Dice.random returns values in [0, 1).
     */
    public void sounds() {
        
        if (kill > 0 && defaultPlayerMovement) {
        
            if (inAcid && !isDead()) {
                if (!GamePanel.isSoundPlaying("acid")) {
                    GamePanel.playSound("acid", (float)getCenterX(), (float)getCenterY());
                } 
            } else if (!inAcid) {
                    GamePanel.stopSound("acid");
                }

            
            
            // Landing is the first grounded tick after airborne ones. In honey the landing is
            // replaced by a honey step; otherwise the gain is fallingSince / 56, e.g. 28 ticks
            // falling gives 0.5 and anything from 32 up gives about 0.57.
            if (movement.isGrounded() && !wasGrounded) {
                if (fallingSince > 32) {
                    fallingSince = 32;
                }

                    if (((DefaultPlayerMovement)movement).resistance == ((DefaultPlayerMovement)movement).honeyResistance) {
                        GamePanel.stopSound("playerland");
                        GamePanel.joal.setPitch("honeystep", (float) (1 - ((Dice.random() * 0.08) + 0.08)));
                        GamePanel.playSound("honeystep", (float)getCenterX(), (float)getCenterY());
                        
                    } else {
                        GamePanel.stopSound("playerland");
                        GamePanel.joal.setPitch("playerland", (float) (1 - ((Dice.random()* 0.28) - 0.14)));
                        int source[] = GamePanel.playSound("playerland",(float)getCenterX(), (float)getCenterY());
                        GamePanel.joal.SetGain(source, ((float)fallingSince) / 56f);
                    }

                fallingSince = 0;
                wasGrounded = true;
            } else if (!movement.isGrounded()) {
                // Falling counts only while grandVelY points the way isInverted says gravity pulls
                // (positive when 1, negative when -1); rising resets the counter, so a jump's
                // upward part doesn't add volume.
                if (((DefaultPlayerMovement)movement).isInverted == 1 && ((DefaultPlayerMovement)movement).grandVelY > 0) {
                    fallingSince++;
                    wasGrounded = false;
                } else if (((DefaultPlayerMovement)movement).isInverted == -1 && ((DefaultPlayerMovement)movement).grandVelY < 0) {
                    fallingSince++;
                    wasGrounded = false;
                } else {
                    fallingSince = 0;
                    wasGrounded = true;
                }
            } else {
                fallingSince = 0;
                wasGrounded = true;
            }

            //footsteps
            if (begin.getAnimation().equals("running")) {
                if (begin.getAnimNum() == 0) {
                    if (movement.isGrounded() && okayToPlayFootstep) {
                        okayToPlayFootstep = false;
                        footStepCount = 3;
                    }
                    okayToPlayHoney = true;
                } else if (((DefaultPlayerMovement)movement).resistance == ((DefaultPlayerMovement)movement).honeyResistance && okayToPlayHoney) {
                    GamePanel.stopSound("honeystep");
                    GamePanel.joal.setPitch("honeystep", (float) (1 - ((Dice.random() * 0.08) + 0.08)));
                    GamePanel.playSound("honeystep", (float)getCenterX(), (float)getCenterY());
                    okayToPlayHoney = false;

                } else {
                    okayToPlayFootstep = true;

                }
            }

            // Post-decrement countdown: set to 3, it plays on the third following tick, when it
            // reaches 0, and then rests at -1. It is skipped while a landing sound is still
            // playing.
            if (footStepCount-- >= 0) {
                if (footStepCount == 0) {

                    if (!GamePanel.joal.isSourePlaying("playerland")) {
                        GamePanel.joal.setPitch("footstep", (float) (1 - ((Dice.random() * 0.16) - 0.08)));
                        GamePanel.playSound("footstep");
                    }
                }
            }
        }
        
        
    }
    
    /**
     * Marks these sound sources as relative to the listener, so they are not positioned in the
     * world.
     */
    public void setSoundPos() {
        GamePanel.joal.setRelativeToListener("hover");
        GamePanel.joal.setRelativeToListener("hoverbegin");
        GamePanel.joal.setRelativeToListener("hoverstop");
        GamePanel.joal.setRelativeToListener("jump");
        GamePanel.joal.setRelativeToListener("playerland");
        GamePanel.joal.setRelativeToListener("shootbasic");
        GamePanel.joal.setRelativeToListener("playerhurt");
        GamePanel.joal.setRelativeToListener("playerdie");
        GamePanel.joal.setRelativeToListener("acid");
    }

    /**
     * Draw order is ghost trail, jet flame, body and arms (arms behind the body on ladders, in
     * front otherwise), then drones. The Graphics2D composite is restored after these layers, and
     * any exception is printed rather than propagated.
     */
    @Override
    public void drawMe(Graphics2D g, int x, int y) {
        try{
        if(frame != null && drawMe) {
            ghosts.draw(g, x + (int)(begin.getOffsetX() + movement.getDrawingOffsetX()), y + (int)(begin.getOffsetY() + movement.getDrawingOffsetY()));
            
            //jetpack flame
            if (defaultPlayerMovement && begin == ((DefaultPlayerMovement)movement).jumping) {
                if (((DefaultPlayerMovement)movement).hovering) {
                    g.drawImage(jetFrameHover, (int)(posX + jetHoverAnim.getOffsetX() + x + movement.getDrawingOffsetX()), (int)(posY + jetHoverAnim.getOffsetY() + y + movement.getDrawingOffsetY()), null);
                    
                } else {
                    g.drawImage(jetFrame, (int)(posX + jetAnim.getOffsetX() + x + movement.getDrawingOffsetX()), (int)(posY + jetAnim.getOffsetY() + y + movement.getDrawingOffsetY()), null);
                }
            }
            Composite comp = g.getComposite();
            
            // On a ladder the arms are drawn first so the body covers them.
            if (movement.onLadder()) {
                drawArms(g,x,y);
                drawBody(g,x,y);
                
            } else {
                drawBody(g,x,y);
                drawArms(g,x,y);
            }
            
            if (defaultPlayerMovement && drones) {
                drawOptions(g, x, y);
            }
            
            g.setComposite(comp);
            
            if (DebuggerClass.drawBadGuyObstacles) {
                g.setColor(Color.red);
                g.drawRect((int)posX + damOffX + x, (int)posY + damOffY + y, damWidth, damHeight);
            }
            
            if (GamePanel.debugArea) {
                
                g.setColor(Color.white);
                g.drawRect((int)getCenterX() - width + this.widthOffset + x + movement.getDrawingOffsetX(), (int)getCenterY() - height + this.heightOffset + y + movement.getDrawingOffsetY(), width * 2, height * 2);

                g.setColor(Color.yellow);

                p2 = new Rectangle();

                p2.setBounds(deathArea.x + x + gp.translateX + movement.getDrawingOffsetX(), deathArea.y + y + gp.translateY + movement.getDrawingOffsetY(), (int)deathArea.getWidth(), (int)deathArea.getHeight());

                    
                g.draw(p2);
                
                p2 = null;
            }
        }
        
        if (DebuggerClass.debugObstacles) {
            // Debug overlay marks the first ten gun fire points, so Gun.firePoints must hold at
            // least ten entries while it is on.
            for (short i = 0; i < 10; i++) {
                g.setColor(Color.red);
                g.drawRect((int)(posX + Gun.firePoints.get(i).x + x), (int)(posY + Gun.firePoints.get(i).y + y), 0, 0);
            }
        }
        
        }catch(Exception ex){
            System.out.println(ex + "@object.draw");
        }
    }
    
    public int getOverworldCenterX() {
        return (int)getCenterX() - 1;
    }
    
    public int getOverworldCenterY() {
        return (int)getCenterY() + 3;
    }
    
    private void drawBody(Graphics2D g, int x, int y) {
        
        // The default animation is drawn 1 px further left, but only outside the door exit.
        int i = 0;
        if (begin.getAnimation().equals("default")) {
            i = -1;
        }
        
        
        // During the door exit only the top 24 - offsetY rows are drawn (25 rows at offset -1), so
        // the frame must be at least that tall.
        if (exitCounter > exitMin) {
            g.drawImage(frame.getSubimage(0, 0, frame.getWidth(), 24 - (int)(begin.getOffsetY())), (int)(posX +  begin.getOffsetX() + x + movement.getDrawingOffsetX()), (int)(posY + begin.getOffsetY() + y  + movement.getDrawingOffsetY()), null);
        } else {
            g.drawImage(frame,(int)(posX + begin.getOffsetX() + i + x + movement.getDrawingOffsetX()),(int)(posY + begin.getOffsetY() + y  + movement.getDrawingOffsetY()),null);
        }
    }
    
    public void drawArms(Graphics2D g, int x, int y) {
        
        // Arms are hidden during the door exit. The plain arms are used when active and nothing is
        // carried; otherwise the carry arms are drawn.
        if (exitCounter == exitMin && arms.isActive() && shopItem == null) {
             g.drawImage(armsFrame,(int)(posX + arms.getOffsetX() + x + movement.getDrawingOffsetX()),(int)(posY + arms.getOffsetY() + y  + movement.getDrawingOffsetY()),null);  
        } else if (exitCounter == exitMin) {
            g.drawImage(armsCarryFrame,(int)(posX + armsCarry.getOffsetX() + x + movement.getDrawingOffsetX()),(int)(posY + armsCarry.getOffsetY() + y  + movement.getDrawingOffsetY()),null);
            
        }
        
        if (shopItem != null) {
            shopItem.draw(g, x, y);
        }
        
        gun.draw(g, x, y);
    }
    
    public void drawBox2d(Graphics2D g, int x, int y) {
        // Marks the box body position, 7 px below the center or above it when inverted.
        g.drawRect((int)getCenterX(), (int)(getCenterY() + (7 * movement.getInverted())), 4, 4);
    }
    
    /**
     * Strict test: the center must be within withinWidth and withinHeight of the point, so a box
     * of twice those sizes, e.g. (100, 50) with 8 and 4 accepts centers from 92 to 108 and 46 to
     * 54, exclusive.
     */
    public boolean isWithinBox(double objectsX, double objectsY, int withinWidth, int withinHeight) {
        
        if (getCenterX() < objectsX + withinWidth && getCenterX() > objectsX - withinWidth && getCenterY() < objectsY + withinHeight && getCenterY() > objectsY - withinHeight) {
            return true;
        } else {
            return false;
        }
        
    }
    
    
    
        /**
     * Tests if the center is contained in the Rectangle specified by x, y,
     * w, h arguments
     * 
     * @param x
     * @param y
     * @param w
     * @param h
     * @return whether the center lies inside the rectangle
     */
    public boolean centerInSquare(double x, double y, double w, double h) {
        //left
        if (getCenterX() < x)
        {
            return false;
        }
        //right
        if (getCenterX() > (x + w))
        {
            return false;
        }
        
        //top
        if(getCenterY() < y)
        {
            return false;
        }
        
        //bottom
        if(getCenterY() > (y + h))
        {
            return false;
        }
        
        // Each test is strict, so a center on an edge counts as inside: x = 10 and w = 5 accept
        // centers from 10 to 15.
        return true;
    }
    
    /**
     * Compares the top-left posX, not the center.
     */
    public boolean isLeftOff(double objectsX) {
        if (posX < objectsX) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isRightOff(double objectsX) {
        if (posX > objectsX) {
            return true;
        } else {
            return false;
        }
    }
    
    //This returns the change of position between frames not the "true" velocity
    //Should a "true" velocity actually be needed, it can be found through movement.getVelX();
    @Override
    public double getVelX() {
        return movedX; 
    }
    
    public double getCurrentVelX() {
        return movement.getVelX();
    }
    
    //This returns the change of position between frames not the "true" velocity
    //Should a "true" velocity actually be needed, it can be found through movement.getVelY();
    @Override
    public double getVelY() {
        return movedY;
    }
    
    public double getCurrentVelY() {
        return movement.getVelY();
    }

    /**
     * True only when movement reports neither left nor right motion.
     */
    public boolean isXStill() {
        if (!movement.isMovingLeft() && !movement.isMovingRight()) {
            return true;
        }
        
        return false;
    }
    
    
    /**
     * Only works while lantern is true; switching on starts the 61-tick unstable period tracked by
     * lanternCount.
     */
    public void switchLantern() {
        if (lantern) {
            if (lanternOn) {
                lanternOn = false;
            } else {
                lanternOn = true;
                lanternCount = 0;
            }
        }
    }
    
    public void lantern() {
        // Counts 0 to 61 and then returns to -1; isLanternStable is false for that whole run.
        if (lanternCount >= 0) {
            lanternCount++;
            if (lanternCount > 60) {
                lanternCount = -1;
            }
        }
    }
    
    public boolean isLanternOn() {
        return lanternOn;
    }
    public int getLanternCount() {
        return lanternCount;
    }
    
    public boolean isLanternStable() {
        if (lanternCount == -1) {
            return true;
        } else {
            return false;
        }
    }
    
    
    public boolean isStillInWater() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
    
    /**
     * Runs only under default movement. When posX + 12 or posY + 12 leaves the map, it takes chunk
     * offsets from reduceXPos and reduceYPos and looks up a neighbouring MapWrapper by an "x y"
     * key. On a hit, the position is shifted by the wrapper's chunk offsets in steps of 800
     * horizontally and 480 vertically, the player moves to that map, and insideMap is cleared.
     * Without one, the chunk offsets are added back onto the position.
     */
    public void changeMap() {
            if (defaultPlayerMovement) {
                //right
                if (posX + 12 > map.dimX) {
                   int chunkX = reduceXPos();
                   int chunkY = reduceYPos();
                   
                   // map.mapLocX + chunkX is int addition before any string is joined, so mapLocX
                   // 3, chunkX 1, mapLocY 2 and chunkY 0 give the key "4 2".
                   if (GamePanel.mapPack.containsMapWrapper(map.mapLocX + chunkX + " " + (map.mapLocY + chunkY))) {
                       
                       MapWrapper mw = GamePanel.mapPack.getMapWrapper(map.mapLocX + chunkX + " " + (map.mapLocY + chunkY));
                       
                       if (mw.chunkY != 0) {
                           posY += (mw.chunkY * 480);
                       }
                       
                       chunkY = chunkY - mw.chunkY;
                       
                       removeBody();
                       gp.putPlayerOnMap(this, this.map.mapLocX + chunkX, this.map.mapLocY + chunkY);
                       
                       
                       insideMap = false;
                       }
                    else {
                       posX += chunkX * 800;
                       posY += chunkY * 480;
                    }
                //left
                } else if (posX + 12 < 0) {
                    int chunkX = reduceXPos();
                    int chunkY = reduceYPos();
                    
                   if (GamePanel.mapPack.containsMapWrapper((map.mapLocX - 1) + " "+ (map.mapLocY + chunkY))) {
                    
                       MapWrapper mw = GamePanel.mapPack.getMapWrapper((map.mapLocX - 1) + " " + (map.mapLocY + chunkY));
                       
                       if (mw.chunkY != 0) {
                           posY += (mw.chunkY * 480);
                       }
                       
                       chunkY = chunkY - mw.chunkY;
                       
                       // Crossing left lands on the far side of the neighbour: with mw.chunkX 0,
                       // posX gains 800, and more for wrappers offset further.
                       posX += (mw.chunkX + 1) * 800;
                       
                       chunkX = chunkX - mw.chunkX;
                       
                       removeBody();
                       gp.putPlayerOnMap(this, this.map.mapLocX - 1, this.map.mapLocY + chunkY);
                       
                       
                       insideMap = false;
                       }
                    else {
                       posX += chunkX * 800;
                       posY += chunkY * 480;
                    }
                }

                //bottom
                if (posY + 12 > map.dimY) {
                    int chunkX = reduceXPos();
                    int chunkY = reduceYPos();
                    
                    if (GamePanel.mapPack.containsMapWrapper((map.mapLocX + chunkX)+ " " + (map.mapLocY + chunkY))) {
                    
                       MapWrapper mw = GamePanel.mapPack.getMapWrapper((map.mapLocX + chunkX) + " " + (map.mapLocY + chunkY));
                       
                       if (mw.chunkX != 0) {
                           posX += (mw.chunkX * 800);
                       }
                       
                       chunkX = chunkX - mw.chunkX;
                       
                       removeBody();
                       gp.putPlayerOnMap(this, this.map.mapLocX + chunkX, this.map.mapLocY + chunkY);

                       insideMap = false;
                       }
                    else {
                       posX += chunkX * 800;
                       posY += chunkY * 480;
                    }
                //top
                } else if (posY + 12 < 0) {
                    int chunkX = reduceXPos();
                    int chunkY = reduceYPos();
                    
                    if (GamePanel.mapPack.containsMapWrapper((map.mapLocX + chunkX)+ " " + (map.mapLocY - 1))) {
                    
                       MapWrapper mw = GamePanel.mapPack.getMapWrapper((map.mapLocX + chunkX) + " " + (map.mapLocY - 1));
                       
                       if (mw.chunkX != 0) {
                          posX += (mw.chunkX * 800);
                       }
                       
                       chunkX = chunkX - mw.chunkX;
                       
                       // Crossing the top moves down by one more chunk height than the wrapper's
                       // offset, e.g. 480 when mw.chunkY is 0.
                       posY += (mw.chunkY + 1) * 480;
                       
                       chunkY = chunkY - mw.chunkY;
                       
                       removeBody();
                       gp.putPlayerOnMap(this, this.map.mapLocX + chunkX, this.map.mapLocY - 1);
                       
                       
                       insideMap = false;
                       }
                    else {
                       posX += chunkX * 800;
                       posY += chunkY * 480;
                    }
                }



               // insideMap is set again only once the center lies strictly within both map
               // dimensions.
               if (!insideMap) {
                   if (getCenterX() > 0 && getCenterX() < map.dimX) {
                       if (getCenterY() > 0 && getCenterY() < map.dimY) {
                           insideMap = true;
                       }
                   }
               }
            }
    }
    
    /**
     * Returns the player to overworld movement with no automation, full kill value, idle angel
     * wings, and zero charge and max level. Any wing sound still playing is stopped.
     */
    public void reset() {
        controlStates.clear();
        
        setMovementType('o');
        
        kill = 1;
        angelsWingsCount = -1;
        angelsWingsCountMax = 50;
        
        weaponCharge = 0;
        maxWeaponLevel = 0;
        weaponLevel = 0;
        
        if (wingSound != null) {
            GamePanel.stopSound(wingSound);
        }
        
    }
   
    /**
     * Stops movement and removes player control; kill drops below 1, which ends the slow-motion
     * trail but keeps sounds() running.
     */
    @Override
    public void kill() {
        movement.clear();
        movement.removePlayerControlled();
        
        kill = 0.95f;
    }
    
    public void resetAnimations() {
        begin = new Animation(this,"player", "default", -1, imagesMap);
    }
    
    public void resumeAnimations() {
        begin.resume();
    }
    
    public void pauseAnimations() {
        begin.pause();
    }
    
    /**
     * Runs when the player enters a map. It clears this player's pressed controls, resets the
     * ghost trail, processes pending automation, initialises movement, creates the Box2D bodies if
     * the map has a world, and snaps the drones to the gun.
     */
    @Override
    public void initializeMe()    {
        
        for (int i = 0; i < GamePanel.controls[playerNumber].length; i++) {
            GamePanel.controls[playerNumber][i] = false;
        }
        ghosts.terminatePhases();
        ghosts.phaseLoopins = 0;
        
        processControlState();
        movement.init();
        
        if (map != null && map.box2D != null) {
            initBody();
        }
        
        resetDroneLocations();
        
        
    }
    
    public void removeBody() {
        if (bodyExists) {
        }
        if (headBodyExists) {
        }
    }
    
    /**
     * Each tick in water draws one random number: below 0.021 a small bubble (a 0 draw gives a
     * medium one), below 0.095 a medium one, below 0.115 a large one, and otherwise no bubble.
     * Bubbles start just left of center with a randomised drift.
     */
    private void bubbles() {
        
        if (movement.isInWater()) {
            
            double rand = Dice.random();
            
            if (rand > 0 && rand < 0.021) {
                    map.addProjectile(6, (int)getCenterX() - 1, (int)getCenterY() - movement.getInverted(), "bubbleSmall", 7, true, 0.01, 1.2, Dice.random() - 0.5, -(Dice.random() - 0.1) * 2, 3, -1, true, true, false, (short)0);
            } else if (rand < 0.095) {
                 map.addProjectile(6, (int)getCenterX() - 1, (int)getCenterY() - movement.getInverted(), "bubbleMedium", 7, true, 0.01, 1.5, Dice.random() - 0.5, -(Dice.random() - 0.1) * 2, 3, -1, true, true, false, (short)0);
            } else if (rand < 0.115) {
                map.addProjectile(6, (int)getCenterX() - 1, (int)getCenterY() - movement.getInverted(), "bubbleLarge", 7, true, 0.01, 1.9, Dice.random() - 0.5, -(Dice.random() - 0.1) * 2, 3, -1, true, true, false, (short)0);
            }
        }
    }
    
    /**
     * Uses the same damage hitbox as the other hit tests; Polygon.intersects needs the interiors
     * to overlap.
     */
    public boolean checkHitAgainstPolygon(Polygon p) {
        
        Rectangle r = new Rectangle();
        
        r.x = (int)posX + damOffX;
        r.y = (int)posY + damOffY;
        
        r.width = damWidth;
        r.height = damHeight;
        
        if (p.intersects(r)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Death is exactly zero lives; takeHit clamps negative lives to 0 so this test matches.
     */
    public boolean isDead() {
        
          if (GamePanel.lives[playerNumber] == 0) {
                return true;
        }
        
        return false;
    }
    
    /**
     * Skipped while invulnerable. It scans every layer's bad guys that are active, alive,
     * collidable and not warping, and tests each damage bound against the hitbox, with touching
     * edges counting as a hit. The first overlap applies damage and amulet fire, then returns, so
     * at most one contact hit lands per tick.
     */
    private void checkForDeath() {
        
        if (!invulnerable) {
            for (int i = 0; i < map.objectList.length; i++) {

                for (BadGuy o: map.objectList[i].welteVo.values()) {

                    if (o.isActive() && !o.isDead() && o.collidable && !o.isWarping()) {
                        
                        for (Bounds b: o.damColl) {
                            
                            int ddamCollX = b.offX;
                            int ddamCollY = b.offY;

                            int ddamCollW = b.width;
                            int ddamCollH = b.height;
                            
                            // Flipped multi-bound bad guys mirror the bound inside their frame:
                            // frame width 32, offX 4 and width 8 give an X offset of 32 - 12 = 20.
                            if (o.xFlip && o.damColl.length > 1) {
                                ddamCollX = o.frame.getWidth() - (b.offX + b.width);
                            }
                            
                            if (posX + damOffX + damWidth < (o.x + ddamCollX)) {
                                continue;
                            } 
                            if (posX + damOffX > (o.x + ddamCollX + ddamCollW)) {
                                continue;
                            }
                            if (posY + damOffY + damHeight < (o.y + ddamCollY)) {
                                continue;
                            }
                            if (posY + damOffY > (o.y + ddamCollY + ddamCollH)) {
                                continue;
                            }

                            takeHit(o.damage, true, false, true);
                            amuletDamage(o);

                            return;
                        }
                    }
                }
            }
        }
    }
    
   
    
    public float getLife() {
      return GamePanel.lives[playerNumber];
    }
    
    public float getMaxLife() {
        return GamePanel.maxLives[playerNumber];
    }

    
    /**
     * Damage is skipped while invulnerable (unless hurtAnyway), during the hurt cooldown, or
     * outside default movement. A survivable hit costs charge and plays the hurt sound. A fatal
     * hit starts angel wings or the death sound, spawns 12 pulse orbs, enables slow motion and,
     * outside debug mode, deactivates the player. makeInvulnerable starts the blink sequence in
     * either case.
     */
    public void takeHit(float damage, boolean makeInvulnerable, boolean hurtAnyway, boolean takeChargeAway) {
        
        //ignore the hit while invulnerable (unless hurtAnyway), during the hurt cooldown, or outside of default movement
        if ((invulnerable && !hurtAnyway) || hurtCooldownTimer > 0 || !defaultPlayerMovement) {
            return;
        }
        // Any accepted hit starts the 20-tick cooldown, so overlapping damage sources hurt once
        // per window.
        hurtCooldownTimer = hurtCooldownTimerMax;
        float healthBefore = GamePanel.lives[playerNumber];
        
        GamePanel.lives[playerNumber] -= damage;
        
        if (GamePanel.lives[playerNumber] < 0) {
            GamePanel.lives[playerNumber] = 0;
        }
        
        // The first hit opens a popup window of HitStat.lifeMax - HitStat.largeCutOff ticks; hits
        // inside it add to the same popup through stat, which was set by the earlier hit.
        if (lastHitStat == 0) {
            lastHitStat = HitStat.lifeMax - HitStat.largeCutOff;
            stat = map.addHitStat("-", HitStat.hurtColorPlayer, (int)getCenterX(), (int)posY + 7, healthBefore - GamePanel.lives[playerNumber]);
        } else {
            stat.addToStat(healthBefore - GamePanel.lives[playerNumber]);
        }
        
        ((DefaultPlayerMovement)movement).stopHoverForever();
        
        
        if (GamePanel.lives[playerNumber] > 0) {
            if (takeChargeAway) {
                // Charge lost is (level + 2) * 0.1 * 60: 12 at level 0 and 24 at level 2. For
                // example, 130 charge at level 2 drops to 106, which setWeaponLevel turns into
                // level 1.
                weaponCharge -= ((getWeaponLevel() + 2) * 0.1f) * oneBar;
                if (weaponCharge < 0) {
                    weaponCharge = 0;
                }
                setWeaponLevel();
            }
            
           GamePanel.playSound("playerhurt", (float)getCenterX(), (float)getCenterY());
        } else {
            
            weaponCharge = 0;
            
            if (angelsWings > 0) {
                beginAngelsWings();
            } else {
                GamePanel.playSound("playerdie", (float)getCenterX(), 1f);
            }
            
            
            gun.destroyWhips();
            
            GamePanel.stopSound("acid");
            
            ((DefaultPlayerMovement)movement).stopHover();
           
            VectorS pulse = new VectorS();
            
            double pulseAngle = 0;
            int amount = 12;
            
            // Twelve pulses with angles in steps of 360 / 12 = 30, each stepped 1.5 from the
            // origin to give its velocity, with life 500. They are kept in orbs so the angel-wing
            // revival can reverse and kill them.
            for (int i = 0; i < amount; i++) {
                pulse.setVector(0, 0);
                pulse.setAngle(pulseAngle);
                pulse.setStep(1.5);
                pulse.step();


                Projectile p = map.addProjectile(8, (int)getCenterX(), (int)getCenterY() , "pulse", 0, true, 0, 3, pulse.getX(), pulse.getY(), 2, 0, false, false, false, (short)0);
                orbs.add(p);
                p.life = 500;
                pulseAngle += ((360) / amount);

                GamePanel.slowMo = 2;
            }
            velX = 0;
            
            //game over
            if (!DebuggerClass.debug) {
                active = false;
            }
        }
        
        // Counters go to 0 so animationModifiers runs the full blink cycle, and invulnerable stays
        // true until it finishes.
        if (makeInvulnerable) {
            invulnerable = true;
            blinkTimerCount = 0;
            blinkNumTimer = 0;
        }
        
    }
    
    /**
     * Resets max lives to the starting value and drops every item and all charge. Start items are
     * then re-activated; maxWeaponLevel is left as it was.
     */
    public void clearItems() {
        jetHover = false;
        GamePanel.maxLives[playerNumber] = GamePanel.startingLives;
        deactivateAllItems();
        weaponCharge = 0;
        weaponLevel = 0;
        lastWeaponLevel = 0;
        addStartItems();
    }
    
    /**
     * Ends invulnerability at once and puts every blink counter back to its resting value, so no
     * blink is in progress.
     */
    public void stopBlinking()    {
        
        invulnerable = false;
        blinkNum = blinkNumMax;
        blinkNumTimer = blinkNumMax;
        blinkTimer = blinkTimerMax;
        blinkTimerCount = blinkTimerHalf;
        blinkTimerInvis = blinkTimerHalf;
    }
    
    /**
     * Drives blinking while blinkNumTimer < blinkNum: each cycle hides the player for 2 ticks,
     * shows it for 6 and then advances blinkNumTimer. When the count is reached, invulnerability
     * ends and the player stays visible.
     */
    public void animationModifiers() {
        if (blinkNumTimer < blinkNum) {
            if (blinkTimerCount <= blinkTimerInvis) {
                drawMe = false;
            } else {
                drawMe = true;
            }

            if (blinkTimerCount <= blinkTimer) {
                blinkTimerCount++;
            } else {
                blinkTimerCount = 0;
                blinkNumTimer++;
            }
        } else {
            invulnerable = false;

            drawMe = true;
        }
    }
    
    
    /**
     * The player gets two bodies, which boundingBox2d moves every tick with setTransform. A head
     * circle with a radius of about 6 px sits 6 px above the center (mirrored by getInverted), and
     * a box sits 7 px below it.
     */
    private void initBody() {

        if (!headBodyExists) {
            circleDef = new FixtureDef();
            circleDef.shape = new CircleShape();
            circleDef.density = 0;
            // Box2D works in world units, so pixel sizes and positions are divided by
            // GamePanel.scaleFactor.
            circleDef.shape.m_radius = 6.001f / GamePanel.scaleFactor;
            circleDef.friction = 0.2f;
            circleDef.restitution = 0;
            //negative group: shapes in this group never collide with each other
            circleDef.filter.groupIndex = -1;

            headBodyDef = new BodyDef();
            // Head sits 0.8 px left of center and 6 px toward the head side, the sign taken from
            // getInverted.
            headBodyDef.position.set(((float)(getCenterX() - 0.8f) / GamePanel.scaleFactor), ((float)(getCenterY() - (6 * movement.getInverted())) / GamePanel.scaleFactor));

            headBody = map.box2D.createBody(headBodyDef);

            headBody.setTransform(headBody.getPosition(), 0);

            headBody.createFixture(circleDef);
            headBodyExists = true;
        }
               
        if (!bodyExists) {
            boxDef = new FixtureDef();
            boxDef.shape = new PolygonShape();
            ((PolygonShape)boxDef.shape).setAsBox(4f / GamePanel.scaleFactor, 4f / GamePanel.scaleFactor);
            boxDef.density = 0;
            boxDef.friction = 0.2f;
            boxDef.restitution = 0;
            // The same negative group as the head circle, so the two player shapes never collide
            // with each other.
            boxDef.filter.groupIndex = -1;

            bodyDef = new BodyDef();
            bodyDef.angularDamping = 0.2f;
            // Marks the box as a bullet body so it is swept continuously.
            bodyDef.bullet = true;
            
            bodyDef.position.set(((float)getCenterX() / GamePanel.scaleFactor), ((float)(getCenterY() + (7 * movement.getInverted())) / GamePanel.scaleFactor));
            
            body = map.box2D.createBody(bodyDef);

            body.setTransform(body.getPosition(), 0);
            
            shape = body.createFixture(boxDef).getShape();

            bodyExists = true;
        }
        
    }
    
    /**
     * Teleports both bodies every tick with the same offsets as initBody, so the bodies follow the
     * sprite rather than Box2D moving the player.
     */
    private void boundingBox2d() {
        headBody.setTransform(new Vec2((float)(getCenterX() - 0.8f) / GamePanel.scaleFactor, (float)(getCenterY() - (6 * movement.getInverted())) / GamePanel.scaleFactor), 0);
        
        body.setTransform(new Vec2((float)getCenterX() / GamePanel.scaleFactor, (float)(getCenterY() + (7 * movement.getInverted())) / GamePanel.scaleFactor), 0);
    }
    
    
    /**
     * Adds to the external acceleration of default movement; it is ignored in the overworld.
     */
    @Override
    public void addX(double x) {
        if (defaultPlayerMovement) {
            ((DefaultPlayerMovement)movement).extAccelX += x;
        }
    }
    
    @Override
    public void addY(double y) {
        if (defaultPlayerMovement) {
             ((DefaultPlayerMovement)movement).extAccelY += y;
        }
    }
    
    public void setAutoControlled() {
        movement.setPlayerControlled(false);
    }
    
    public void autoJump() {
        movement.jump();
    }
    
    public void autoMoveLeft() {
        movement.moveLeft();
    }
    
    public void autoMoveRight() {
        movement.moveRight();
    }
    
    public void autoStopMovement() {
        movement.stop();
    }
    
    public void setNotAutoControlled() {
        movement.setPlayerControlled(true);
        
        autoStopMovement();
    }
    
    @Override
    public void processCommand(int c) {
        switch (c) {
            
            case 0 : setAutoControlled();
                break;
            
            case 1: setNotAutoControlled();
                break;
        
            case 2: autoMoveRight();
                break;
                
            case 3 : autoMoveLeft();
                break;
                
            case 4 : autoStopMovement();
                break;
                
            case 5 : autoJump();
                break;
           
            case 12 : drawMe = false;
               break;
            
            case 13 : drawMe = true; 
                break;
                
            case 16 : movement.releaseJump();
                break;
                
            case 18 : movement.moveUp();
                break;
                
            case 19 :
                break;
                
            case 21 : GamePanel.getCurrentMap().resetCamera(this);
                break;
                
            case 24 :
                // Angry pose, offset and forced to face left.
                begin = new Animation(this, "player", "angry", -1, imagesMap);
                begin.setOffsetX(1);
                begin.setOffsetY(-4);
               
                xFlip = true;
                break;
               
            case 25 :
                begin = new Animation(this, "player", "standing", 6, imagesMap);
                break;
                
            case 26 : xFlip = false;
                
                break;
                
            default : System.out.println("Control command (" + c + ")not recognized in object " + this);
        }
    }
    
    /**
     * Updates each state and queues finished ones, removing them only after the loop. States added
     * during the loop are missed by the snapshot iteration and first update on the next call.
     */
    @Override
    public void processControlState() {
        
        for (AutomationState s : controlStates){
            s.update();
            if (!s.active()) {
                controlStateRemoveList.add(s);
            }
        }
        
        for (AutomationState s : controlStateRemoveList) {
            controlStates.remove(s);
        }
        controlStateRemoveList.clear();
    }
    
    @Override
    public void addState(AutomationState s) {
        controlStates.add(s);
    }
    
    /**
     * posX + 12 under either movement type.
     */
    @Override
    public double getCenterX() {
        if (defaultPlayerMovement) {
            return posX + 12;
        }
        return posX + 12;
        
    }
    
    @Override
    public double getCenterY() {
        
        // Returns 0 until the first frame exists, so center-based positions computed before that
        // use Y = 0.
        if (frame != null) {
            if (defaultPlayerMovement) {
                return posY + 12;
            }
            return posY + 12;
        } else {
            return 0;
        }
        
    }
    
    void addRingHit(char type) {
    }

    void addRingMiss() {
    }

   

    void ringExitedLeft() {
    }

    public boolean getRingCombo() {
        return false;
    }

    public void setVelX(double velX) {
        movement.setVelX(velX);
    }

    public void setVelY(double velY) {
        movement.setVelY(velY);
    }
    
    public boolean onLadder() {
        
        if (defaultPlayerMovement) {
            return ((DefaultPlayerMovement)movement).onLadder();
        }
        return false;
        
    }
    
    /**
     * 'd' installs tuned side-view movement with full axis control; 'o' installs overworld
     * movement. Any other character leaves the current movement in place.
     */
    public void setMovementType(char movementType) {
        
        if (movementType == 'd') {
            
            defaultPlayerMovement = true;
            movement = new DefaultPlayerMovement(this);
            movement.setActive();
            movement.initPlayerControlled();
            initDefaultMovement();
            ((DefaultPlayerMovement)movement).canPlayerControl = true;
            ((DefaultPlayerMovement)movement).canYAxis = true;
            ((DefaultPlayerMovement)movement).canXAxis = true;
        } else if (movementType == 'o') {
            
            defaultPlayerMovement = false;
            movement = new OverworldMovement(this);
            movement.setActive();
            movement.initPlayerControlled();
        }
        
    }
    
    public void setCanControl(boolean canControl) {
        movement.setPlayerControlled(canControl);
    }
    
     public boolean getPlayerControlled() {
         return movement.getPlayerControlled();
    }
     
     @Override
    public boolean isBlocked() {
        
        if (defaultPlayerMovement) {
            return ((DefaultPlayerMovement)movement).blocked();
            
        }
        return false;
    }
     
    public double getMaxX() {
        return ((DefaultPlayerMovement)movement).maxX;
    }
    
    public double getMaxY() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public boolean isActive() {
        return active;
    }
    
    public int getScore() {
        return (int)score;
    }
    
    public String getScoreString() {
        String s = "" + (int)score;
        
        return s;
    }
    
    public void addScore(float points) {
        score += points;
    }
    
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns true whenever the given rectangle overlaps the damage hitbox, edges included. It
     * plays the optional sound, applies damage and amulet fire when asked, then adds velx to
     * horizontal velocity and sets vertical velocity to vely. It bails out early only for damaging
     * checks while invulnerable, and takeHit's own cooldown may still ignore the damage.
     */
    public boolean checkKnockBack(float dam, double x, double y, int w, int h, int velx, int vely, String sound, boolean damage, BadGuy o, boolean makeInvulnerable, boolean hurtAnyway, boolean takeChargeAway) {
        
        if (invulnerable && damage && !hurtAnyway) {
            return false;
        }
        
        if (!((posX + damOffX + damWidth < x) || (posX + damOffX > x + w) || (posY + damOffY + damHeight < y) || posY + damOffY > y + h)) {
            
            if (!sound.equals("")) {
                GamePanel.playSound(sound, (float)getCenterX(), (float)getCenterY());
            }
            if (damage) {
                takeHit(dam, makeInvulnerable, hurtAnyway,takeChargeAway);
                if (o != null) {
                    amuletDamage(o);
                }
            }

            movement.addVelX(velx);
            movement.setVelY(vely);
            
            return true;
        }

        return false;
    }
    
    
    
    /**
     * Swept hit test of a moving object against the damage hitbox. The two endpoints are ordered
     * first; if either axis didn't move, an expanded box overlap is used.
     */
    public boolean checkHit(double posX, double posY, double lastPosX, double lastPosY, int widthIn, int heightIn) {
        
        double startX = lastPosX;
        double endX = posX;
        
        double startY = lastPosY;
        double endY = posY;
        
        if (lastPosX > posX) {
            startX = posX;
            endX = lastPosX;
            }
        
        if (lastPosY > posY)
        {
            startY = posY;
            endY = lastPosY;
        }
        
        if (startY == endY || startX == endX) {
            if (!((endX + widthIn < this.posX + damOffX) || (startX - widthIn > this.posX + damOffX + damWidth) || (endY + heightIn < this.posY + damOffY) || (startY - heightIn > this.posY + damOffY + damHeight))) {
                return true;
            }
            
            return false;
        }
        
        //the area swept between the last and current position
        Polygon l = new Polygon();
        
        l.addPoint((int)startX - widthIn, (int)startY - heightIn);
        l.addPoint((int)endX + widthIn, (int)startY - heightIn);
        l.addPoint((int)endX + widthIn, (int)endY + heightIn);
        l.addPoint((int)startX - widthIn, (int)endY + heightIn);
        
        
        if (l.intersects(new Rectangle((int)this.posX + damOffX, (int)this.posY + damOffY, damWidth, damHeight))) {
            return true;
        }
        
        return false;
    }
    
    public boolean isInvulnerable() {
        return invulnerable;
    }
    
   /**
    * Starts a door exit: the music fades, the target map is stored for jumpToMap, and control is
    * removed. With no door the transition starts at once; otherwise updateMe walks to the door
    * first. Under default movement X motion is frozen and the running animation shows frame 1.
    */
   public void useDoor(Door d, int jumpToX, int jumpToY) {
       
       GamePanel.fadeOutCurrentSong();
       
       this.jumpToX = jumpToX;
       this.jumpToY = jumpToY;
       
       setCanControl(false);
       moveDoor = d;
       
       if (moveDoor == null) {
           gp.transition();
       }
       
       if (movement instanceof DefaultPlayerMovement) {
            ((DefaultPlayerMovement)movement).canXAxis = false;
            ((DefaultPlayerMovement)movement).nullVelocityX();
            ((DefaultPlayerMovement)movement).running.setAnimNum(1);
       }
   }
   
   /**
    * Places the player on the stored target map and resets the body animation. exitCounter goes
    * back to exitMin, so the body and arms draw in full again. Under default movement velocity
    * stops and the standing animation is used.
    */
   public void jumpToMap() {
       gp.putPlayerOnMap(this, jumpToX, jumpToY);
       movement.setHasMoved(false);
       begin = new Animation(this,"player", "default", -1, imagesMap);
       begin.setOffsetY(-1);
       exitCounter = exitMin;
       
       
       if (movement instanceof DefaultPlayerMovement) {
            ((DefaultPlayerMovement)movement).nullVelocityX();
            movement.stop();
            begin = ((DefaultPlayerMovement)movement).standing;
       }
   }
   
   /**
    * Ends a door transition by restoring X-axis movement and player control.
    */
   public void transitionDone() {
       if (movement instanceof DefaultPlayerMovement) {
            ((DefaultPlayerMovement)movement).canXAxis = true;
       }
       setCanControl(true);
   }

    @Override
    public double getResistance() {
        return ((DefaultPlayerMovement)movement).resistance;
    }

    /**
     * Tests the line segment against the damage hitbox, edges included.
     */
    public boolean checkHitAgainstLine(Line2D laserHit) {
       Rectangle r = new Rectangle();
        
        r.x = (int)posX + damOffX;
        r.y = (int)posY + damOffY;
        
        r.width = damWidth;
        r.height = damHeight;
        
        if (r.intersectsLine(laserHit)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests if the line formed by xC,yC, and angR, intersects the Player hitbox.
     * amount is the number of unit steps taken along the line.
     * 
     * @param xC x position of origin of line
     * @param yC y position of origin of line
     * @param angR Angle for the line to travel
     * @param amount the number of steps to scan along the line
     * @return whether or not the line touches the hitbox(true) or not (false)
     */
    public boolean checkHitAgainstLine(double xC, double yC, double angR, int amount)
    {
        // Steps 1 px per iteration. Y is negated so angles open upward on screen: angR = pi/2
        // gives aY = -1. The origin itself is not tested, only the points one step away and
        // beyond.
        double aX = Math.cos(angR);
        double aY = -Math.sin(angR);
        
        for (int i = 0; i < amount; i++) {
            xC += aX;
            yC += aY;
            
            if (!((posX + damOffX + damWidth < xC) || (posX + damOffX > xC) || (posY + damOffY + damHeight < yC) || posY + damOffY > yC)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Vertical segment from yC to yC + yH at x = xC, tested against the damage hitbox with edges
     * included.
     */
    boolean checkHitAgainstLineVert(double xC, double yC, int yH) {
        if (!((posX + damOffX + damWidth < xC) || (posX + damOffX > xC) || (posY + damOffY + damHeight < yC) || posY + damOffY > yC + yH)) {
                return true;
            
        }
        
        return false;
    }

    /**
     * Horizontal segment from xC to xC + xH at y = yC, with the same inclusive test.
     */
    boolean checkHitAgainstLineHorizontal(double xC, double yC, int xH) {
        if (!((posX + damOffX + damWidth < xC) || (posX + damOffX > xC + xH) || (posY + damOffY + damHeight < yC) || posY + damOffY > yC)) {
                return true;
            
        }
        
        return false;
    }
    
    /**
     * Starts a 120-tick revival countdown and keeps the wing sound handle so it can be stopped
     * later.
     */
    private void beginAngelsWings() {
        angelsWingsCountMax = 120;
        angelsWingsCount = angelsWingsCountMax;
        wingSound = GamePanel.playSound("wings");
    }

    /**
     * At 60 ticks left the death orbs reverse. At 0 the player hurts every bad guy for 13,
     * reactivates, gets half of max lives (6 max gives 3), and is made invulnerable. The first
     * AngelsWings item is removed from items, so one must be present. resetFall runs and slow
     * motion ends, then the counter rests at -1.
     */
    private void updateAngelsWings() {
        if (angelsWingsCount > 0) {
            
            if (angelsWingsCount == 60) {
                for (Projectile p: orbs)
                {
                    p.reverse();
                }
            }
            angelsWingsCount--;
        } else if (angelsWingsCount == 0) {
            
            GamePanel.stopSound(wingSound);
            
            map.hurtAllWelteVo(this, 13);
            
            active = true;
            angelsWingsCount--;
            for (Projectile p: orbs)
            {
                p.kill();
            }
            orbs.clear();
            
            //life and blinking
            GamePanel.lives[playerNumber] = GamePanel.maxLives[playerNumber] / 2;
            GamePanel.heartBlink[playerNumber] = 0;
            GamePanel.heartReminderCount = 0;
            GamePanel.heartReminderTimes = 0;
            
            
            ItemActivator awing = null;
            for (ItemActivator a: items) {
                if (a instanceof AngelsWings) {
                    awing = a;
                    break;
                }
            }
            awing.deactivate(this);
            items.remove(awing);
            
            
            
            invulnerable = true;
            blinkTimerCount = 0;
            blinkNumTimer = 0;
            
            resetFall();
            
            GamePanel.slowMo = 0;
        }
    }
    
    boolean hasMoved() {
        return ((DefaultPlayerMovement)movement).hasMoved;
    }   
   
    
    /**
     * Gains shrink with level: 30 charge at level 1 with scale 1 adds 15. The total is capped at
     * maxWeaponLevel bars, so it stays 0 while maxWeaponLevel is 0. The charge sound pitch is 1 +
     * 0.04 times the progress within the current bar: 130 charge gives 10 and pitch 1.4, while an
     * exact full bar leaves 60 and plays nothing.
     */
    public void addCharge(int i) {
        
        weaponCharge += i / ((weaponLevel + 1) * weaponChargeScale);
        
        if (weaponCharge > oneBar * maxWeaponLevel) {
            weaponCharge = oneBar * maxWeaponLevel;
        }
        
        float f = weaponCharge;
              while (f > oneBar) {
                            f -= oneBar;
                        }
        
        if (f < oneBar) {
            GamePanel.stopSound("charge");
            int[] sound = GamePanel.playSound("charge");
            GamePanel.joal.setPitch(sound, (float) (1 + (f * 0.04)));
        }

        setWeaponLevel();
    }
    
    /**
     * Adds raw charge and raises maxWeaponLevel by one, up to 3, whenever the charge reaches the
     * cap, so repeated calls unlock levels step by step.
     */
    public void addChargeDebug(int i) {
        weaponCharge += i;
        
        if (weaponCharge >= oneBar * maxWeaponLevel && maxWeaponLevel < 3) {
            maxWeaponLevel++;
        }
        
        if (weaponCharge > oneBar * maxWeaponLevel) {
            weaponCharge = oneBar * maxWeaponLevel;
        }
        
        float f = weaponCharge;
              while (f > oneBar) {
                            f -= oneBar;
                        }
        
        if (f < oneBar) {
            GamePanel.stopSound("charge");
            int[] sound = GamePanel.playSound("charge");
            GamePanel.joal.setPitch(sound, (float) (1 + (f * 0.04)));
        }
         

        setWeaponLevel();
    }
    
    /**
     * Removes raw charge, clamped at 0, with the same pitch feedback; weaponLevelIndicator then
     * plays the level-down spray if the level dropped.
     */
    public void removeChargeDebug(int i) {
        weaponCharge -= i;
        
        if (weaponCharge < 0) {
            weaponCharge = 0;
        }
        
        
        float f = weaponCharge;
              while (f > oneBar) {
                            f -= oneBar;
                        }

        if (f < oneBar) {
            GamePanel.stopSound("charge");
            int[] sound = GamePanel.playSound("charge");
            GamePanel.joal.setPitch(sound, (float) (1 + (f * 0.04)));
        }

        setWeaponLevel();
    }
    
    public int getWeaponLevel() {
        return weaponLevel;
    }
    
    /**
     * Keeps the previous level in lastWeaponLevel, then maps charge to a level: 60 to 119 is 1,
     * 120 to 179 is 2, and 180 or more is 3.
     */
    private void setWeaponLevel() {
        lastWeaponLevel = weaponLevel;
        
            if (weaponCharge >= oneBar * 3) {
                weaponLevel = 3;
            } else if (weaponCharge >= oneBar * 2) {
                weaponLevel = 2;
            } else if (weaponCharge >= oneBar) {
                weaponLevel = 1;
            } else {
                weaponLevel = 0;
            } 
    }
    
    public boolean atMaxCharge() {
        // Exact float comparison; addCharge's clamp sets the charge to exactly the cap, so this
        // matches once it is reached.
        return (weaponCharge == maxWeaponLevel * oneBar);
    }
    
    /**
     * Called once per tick; it compares the current level with lastWeaponLevel. A rise plays the
     * full sound and shows a level badge, raised 0, 6 or 14 px for levels 1 to 3, floating up for
     * 48 ticks. A drop sprays charge pieces and plays the down sound.
     */
    private void weaponLevelIndicator() {
        
        if (weaponLevel > lastWeaponLevel) {
            GamePanel.stopSound("chargefull");
            GamePanel.stopSound("chargedown");
            GamePanel.playSound("chargefull");
            lastWeaponLevel = weaponLevel;
            
            HitStat h = null;
            
            if (weaponLevel == 1) {
                h = map.addHitStat((int)getCenterX(), (int)posY + 7, StaticImages.ech1);
            } else if (weaponLevel == 2) {
                h = map.addHitStat((int)getCenterX(), (int)posY + 7 - 6, StaticImages.ech2);
            } else if (weaponLevel == 3) {
                h = map.addHitStat((int)getCenterX(), (int)posY + 7 - 14, StaticImages.ech3);
            }
            
            h.setLife(48);
            h.setSpeed(-0.4f);
        } else if (weaponLevel < lastWeaponLevel){
            //weapon level decreased: spray out charge pieces
            
            int amount = 8 + Dice.roll(4);
            
            for (int i = 0; i < amount; i++) {
                String type = "charges";
                // The first three pieces use the large type; the others are small. Each flies up
                // at 1 to 2.5 and sideways at 0.4 to 1.65 in a random direction, with gravity
                // taken off the start velocity.
                if (i < 3) {
                    type = "chargeb";
                }
                
                double cVelY = -1 - (Dice.random() * 1.5);
                double cVelX = 0.4 + (Dice.random() * 1.25);
                if (Dice.random() > 0.5) {
                    cVelX = -cVelX;
                }
                
                map.addProjectile(7, (int)getCenterX() - 6, (int)getCenterY(), type, 5, true, GamePanel.Gravity, 8, cVelX, cVelY - GamePanel.Gravity, 0, -1, true, false, false, (short)0);
            }
            
            GamePanel.stopSound("chargefull");
            GamePanel.stopSound("chargedown");
            
            GamePanel.playSound("chargedown");
            lastWeaponLevel = weaponLevel;
        }
    }
    
    public boolean lastRight() {
        return ((DefaultPlayerMovement)movement).lastRight;
    }

    /**
     * Heals only while below max and clamps to max. The popup shows the real gain: 5 of 6 lives
     * plus 2 shows +1.
     */
    public void addLife(float f) {
        
        float livesBefore = GamePanel.lives[playerNumber];
        
        if (GamePanel.lives[playerNumber] < GamePanel.maxLives[playerNumber]) {
            
            GamePanel.lives[playerNumber] += f;

            if (GamePanel.lives[playerNumber] > GamePanel.maxLives[playerNumber]) {
                GamePanel.lives[playerNumber] = GamePanel.maxLives[playerNumber];
            }
            
            GamePanel.getCurrentMap().addHitStat("+", HitStat.healColor, (int)getCenterX(), (int)posY + 7, GamePanel.lives[playerNumber] - livesBefore);
            GamePanel.heartBlink[playerNumber] = GamePanel.heartBlinkVis[playerNumber];
        }
    }
    
    /**
     * Raises the cap with no healing and no upper bound.
     */
    public void addMaxLife(float heartUp) {
        GamePanel.maxLives[playerNumber] += heartUp;
    }
    
    
    
    int getFloorNumber() {
        // Uses the client player's center, not this one, divided by 480 and clamped to the map's
        // floors: Y 1000 gives 2, or 1 if floorsNum is 2.
        int yNext = ((int)GamePanel.getClientPlayer().getCenterY()/480);

        if (yNext<0) {
            yNext = 0;
        }
        
        if (yNext > map.floorsNum - 1) {
            yNext = map.floorsNum - 1;
        }
        
        return yNext;
    }

    
    public void setWeaponTypeFromServer(int b) {
      // b indexes Gun.BulletType.values(); a value outside that range throws
      // ArrayIndexOutOfBoundsException.
      gun.changeWeaponType(Gun.BulletType.values()[b]);
    }


    public int getBulletMask() {
        return bulletMask;
    }

    public void setBulletMask(int i) {
        bulletMask = i;
    }
    
    
    /**
     * Adds the items that the player keeps
     * even after dying
     */
    
    private void addStartItems() {
        for (ItemActivator i: startItems) {
            i.activate(this);
            items.add(i);
        }
    }
    
    /**
     * Each item is deactivated before the list is emptied.
     */
    private void deactivateAllItems() {
        for (ItemActivator i: items) {
            i.deactivate(this);
        }
        items.clear();
    }
    
    public int getMaxWeaponLevel() {
        return maxWeaponLevel;
    }
    
    /**
     * Sets the bad guy on fire when the player carries amulets
     * 
     * @param o the bad guy that touched the player
     */
    private void amuletDamage(BadGuy o) {
        // Fire strength is amuletCount + level: 2 amulets at level 1 give 3.
        if (amuletCount > 0) {
            o.addStatusEffect(new FireStatusEffect(amuletCount + level));
        }
    }

    @Override
    public void addStatusEffects(HashMap<Integer,StatusEffect> newEffects) {
        // Each effect replaces any current effect of its type, then enters on this player.
        for (StatusEffect e: newEffects.values()) {
            statusEffects.put(e.getType(), e);
            e.enter(this);
        }
    }
    
    public void addStatusEffect(StatusEffect e) {

        statusEffects.put(e.getType(), e);
        e.enter(this);

            
        }
    

    @Override
    public void updateStatusEffects() {
        // Finished effects are collected and removed after the loop, since removing from the map
        // while iterating its values would fail.
        for (StatusEffect e: statusEffects.values()) {
            e.update();
            if (!e.isActive()) {
                toRemoveEffects.add(e);
            }
        }
        
        for (StatusEffect e: toRemoveEffects) {
            statusEffects.remove(e.getType());
        }
        
        toRemoveEffects.clear();
    }

    @Override
    public void clearStatusEffects() {
        statusEffects.clear();
    }

    @Override
    public void thaw() {
        iced = false;
    }

    @Override
    public void freeze() {
        iced = true;
    }
    
    @Override
    public boolean stun() {
        // Returns the previous state so a caller can tell whether the player was already stunned.
        boolean was = stunned;
        stunned = true;
        return was;
    }
    
    @Override
    public void unStun() {
        stunned = false;
    }

    @Override
    public void burn(float damage) {
        // Spawns a small explosion near the center, jittered by up to about half the image size,
        // on the layer above the player.
        int halfWidth = getImageWidth() / 2;
        int halfHeight = getImageHeight() / 2;
        
        double xOut = getCenterX() + Dice.roll(halfWidth) - (halfWidth / 2);
        double yOut = getCenterY() + Dice.roll(halfHeight) - (halfHeight / 2);
        
        GamePanel.getCurrentMap().objectList[layer + 1].insertExplosion(xOut, yOut, 'h');
    }
    
    @Override
    public void takeHit(Player p, float damage, ArrayList<Collectable> collectableList, boolean makeInvulnerable, boolean hurtAnyway, boolean takeChargeAway) {
        
        // Lives are raised to at least damage + 1 before the hit, so this route never kills: 2
        // lives and 3 damage become 4, then 1.
        if (GamePanel.lives[playerNumber] < damage + 1) {
            GamePanel.lives[playerNumber] = damage + 1;
        }
        
        takeHit(damage, makeInvulnerable, hurtAnyway, takeChargeAway);
    }
    
    private void damageTimerUpdate() {
        if (hurtCooldownTimer > 0) {
            hurtCooldownTimer--;
        }
    }

    private void updateOptions() {
        // The shared rotation counter runs from 1 to 360 and wraps. Each drone gets its share i /
        // len of the circle (0, 0.25, 0.5 and 0.75 for four), this tick's position change and the
        // gun's fire point and firing state.
        optionRotate++;
        if (optionRotate > 360) {
            optionRotate -= 360;
        }
        float len = options.size();
        for (int i = 0; i < len; i++) {
            options.get(i).addVelocity(getVelX(), getVelY());
            options.get(i).update(i / len, (int)(posX + gun.getFirePointX()), (int)posY + gun.getFirePointY(), optionRotate, gun.getDirectionOrig(), gun.hasFired(), getBulletMask(), level);
        }
    }
    
    private void drawOptions(Graphics2D g, int x, int y) {
        for (Option o: options) {
            o.draw(g, x, y);
        }
    }

    private void addOption()
    {
        if (options.size() < optionMax) {
            options.add(new Option());
        }
    }
    
    /**
     * Snaps every drone to the gun's fire point so re-enabled drones don't fly in from old
     * positions.
     */
    public void turnOnDrones() {
        drones = true;
        for (Option o: options) {
            o.posX = posX + gun.firePointX;
            o.posY = posY + gun.firePointY;
        }
        
    }
    
    public void turnOffDrones() {
        drones = false;
    }
    
    private void resetDroneLocations() {
        for (Option o: options) {
            o.initPosition(posX + gun.firePointX, posY + gun.firePointY);
        }
    }

    
    
    @Override
    public void draw(Graphics2D g, int x, int y) {
        
        // Skipped while inactive, off screen, or when the current map is an overworld.
        if (active && onScreen && !GamePanel.getCurrentMap().overworld) {
            drawMe(g, x, y);
        }
    }

    @Override
    public void drawOverworldRenderable(Graphics2D g, int x, int y) {
        // Overworld drawing skips the active and on-screen checks that draw applies.
        drawMe(g, x, y);
    }

    @Override
    public void updateAsOverworldRenderable() {
    }

    @Override
    public int getOverworldBottomY() {
        // Bottom edge used for overworld sorting, 23 px below posY.
        return (int)(posY + 23);
    }
}
