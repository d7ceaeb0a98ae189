/*
 * Moves a single projectile in pixel space and draws it, with its kind held as an int interned
 * from a type name. rtsBulletType hands out those ints and records the reverse name, which the
 * constructor uses to load the "weapon_" animation and the image size. update moves the bullet and
 * runs any scheduled turn, sine wobble, range limit and kill timer. checkCollisions ends it at the
 * map border or a wall, and draw and drawDarkness render it. Once active is false, update and both
 * draw calls do nothing; kill places a splash explosion, and a wall hit can also leave napalm.
 */
package Objects;

import A_RTS.BulletDamagePackage;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.StatusEffects.StatusEffect;

import DataStructures.INIData;

import Effects.Effect;

import Game.DebuggerClass;
import Game.GamePanel;

import Utilities.TrigLookup;
import Utilities.Vector;
import Utilities.VectorS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Bullet {
    
    public enum BulletType {
        spread_small,
        spread_big,
        pulsar,
        laser,
        laserL,
        laserD,
        breakEye,
        whipBulb,
        blaster,
        ice,
        iceBig,
        enemyShot,
        firebomb,
        napalm
    }
    
    public static int basicBulletWidth = 2;
    public static int basicBulletHeight = 2;
    public static int whipBulbWidth = 2;
    public static int whipBulbHeight = 2;
    public static int pulsarBulletWidth = 3;
    public static int pulsarBulletHeight = 3;
    public static int laserBulletWidth = 2;
    public static int laserBulletHeight = 2;
    public static int iceBulletWidth = 2;
    public static int iceBulletHeight = 2;
    public static int iceBulletBigWidth = 9;
    public static int iceBulletBigHeight = 6;
    public static int napalmBulletWidth = 6;
    public static int napalmBulletHeight = 6;
    
    
    
    /**
     * Next id to hand out; the two maps below are always updated together as inverses.
     */
    public static int bulletTypes = 0;
    public static HashMap<String, Integer> bulletTypesMap = new HashMap();
    public static HashMap<Integer, String> bulletTypesMapIntToString = new HashMap();
    
    /**
     * Returns a stable int for a type name, registering unseen names under the next counter value:
     * the first "laser" gets 0, then "ice" gets 1, and "laser" again returns 0.
     */
    public static int rtsBulletType(String type) {
        if (!bulletTypesMap.containsKey(type)) {
            bulletTypesMapIntToString.put(bulletTypes, type);
            bulletTypesMap.put(type, bulletTypes++);
        }
        return bulletTypesMap.get(type);
    }
    
    
    boolean isLightSource = false;
    boolean collidesWithWalls = true;
    
    Animation begin;
    public Vector velocity;
    
    /**
     * Added to the position on every update on top of velocity.
     */
    public double momentumX = 0;
    public double momentumY = 0;
    public int bulletType;
    
    public double posX;
    public double posY;
    
    /**
     * Position before the latest move; drawing and the splash search start from it.
     */
    public double lastPosX;
    public double lastPosY;
    
    boolean active = true;
    BufferedImage frame;
    
    public BulletDamagePackage damage;
    
    public int width = 0;
    public int height = 0;
    
    /**
     * Remaining range, reduced by distSubtract each update; a negative value disables the limit.
     */
    public double distance = -1f;
    public double distSubtract = 0f;
    
    boolean velocityHasChanged = false;
    
    /**
     * Update countdown to kill; -1 disables it.
     */
    int killTime = -1;
    
    double angle = 0;
    
    /**
     * Phase in radians of the sine wobble, advanced by accumSpeed per update and scaled by
     * accumScale.
     */
    double accum = 0;
    
    double accumSpeed = 0.3f;
    
    double accumScale = 0.4;
    
    boolean sine = false;
    
    /**
     * Shared by every bullet and overwritten on each rotated draw.
     */
    public static AffineTransform tx = new AffineTransform();
    public static AffineTransformOp op;
    
    /**
     * Enemies already damaged by this bullet; when it is null, canHurt allows every hit.
     */
    public HashSet<BadGuy> alreadyHit;
    
    boolean canDie = true;
    
    
    private double newAngle;
    
    /**
     * -1 means no turn is pending.
     */
    private int angleChangeTime = -1;
    
    public ArrayList<Effect> effects = new ArrayList(0);
    
    int bulletMask = -1;
    
    private boolean hasStatusEffects = false;
    private HashMap<Integer, StatusEffect> statusEffects = new HashMap();
    /**
     * '0' means no splash, 'c' explodes at the bullet's position, and any other character is
     * passed to insertExplosion at a point found by stepping forward.
     */
    private char splashType = '0';
    
    public float mass = 0;
    private boolean createNapalmOnGround = false;
    
    private String typeString;
    
    public int bulletSpeed;
    
    public Bullet(double posx, double posy, Vector v, int bulletMask, float damageIn, BulletType bullettype, double distanceIn) {
        
        System.out.println("CREATED A BULLET WITH BULLET TYPE");
        Thread.dumpStack();
        
    }
    
    
    /**
     * bullettype must be an id from rtsBulletType so that setType finds its name.
     */
    public Bullet(double posx, double posy, Vector v, int bulletMask, BulletDamagePackage damageIn, int bullettype, double distanceIn) {
        posX = posx;
        posY = posy;
        lastPosX = posX;
        lastPosY = posY;
        velocity = v;
        
        this.bulletMask = bulletMask;
        damage = damageIn;
        bulletType = bullettype;
        
        // setType must come first: it creates begin and frame, which the next lines use.
        setType(bullettype);
        
        
        begin.i = frame;
        begin.update();
        if (begin.i != null) {
            // Offsets of minus half the image size centre the image on the draw point: a 6×4 image
            // gets −3 and −2.
            begin.setOffsetX(-begin.i.getWidth() / 2f);
            begin.setOffsetY(-begin.i.getHeight() / 2f);
        }
        this.distance = distanceIn;
        // distSubtract keeps the value velocity.normalize returns; updateMe takes it off distance
        // on every update.
        distSubtract = velocity.normalize();
    }
    
    
    public int getBulletMask() {
        return bulletMask;
    }
    
    public void setMass(float mass) {
        this.mass = mass;
    }
    
    /**
     * newAngle is in degrees and is applied once time more updates have passed; see updateMe.
     */
    public void setAngleChange(double newAngle, int time) {
        this.newAngle = newAngle;
        this.angleChangeTime = time;
    }
    
    
    
    public void setLevel(int l) {
    
    }
    
    private void setType(int bulletType) {
        
        // Reverse lookup of the name registered by rtsBulletType; it names both the animation and
        // the INI section that gives anim_speed.
        typeString = bulletTypesMapIntToString.get(bulletType);
        begin = new Animation(frame, "particles", "weapon_" + typeString, INIData.getINIInt(typeString, "anim_speed", -1), GamePanel.objectAnimMap);
        begin.loadInAnimation();
        frame = begin.i;
        width = begin.i.getWidth();
        height = begin.i.getHeight();
        // Integer division: a 5-pixel-wide image moves posX by 2. lastPosX and lastPosY, set
        // before this call, keep the unshifted values.
        posX += width / 2;
        posY += height / 2;
    }
    
    
    public void setAngleFromDeg(double angle) {
        // Subtracts 180 before converting: 90 degrees is stored as −90 degrees, about −1.571
        // radians.
        this.angle = Math.toRadians((angle - 180));
    }
    
    public void setAngleFromRad(double angle) {
        this.angle = angle;
    }
    
    public boolean isLightSource() {
        return isLightSource;
    }
    
    public void setSine(double a) {
        // Turns on the wobble, starting at phase a.
        sine = true;
        accum = a;
    }
    
    public void setCantDie() {
        canDie = false;
    }
    
    public boolean hasStatusEffects() {
        return hasStatusEffects;
    }
    
    public void addStatusEffect(StatusEffect e) {
        hasStatusEffects = true;
        // Keyed by type, so a second effect of the same type replaces the first.
        statusEffects.put(e.getType(), e);
    }
    
    public HashMap<Integer, StatusEffect> getStatusEffects() {
        return statusEffects;
    }
    
    public void setKillTime(int kill) {
        killTime = kill;
    }
    
    public void deactivate() {
        active = false;
    }
    
    public void update() {
        if (active) {
            updateMe();
        }
    }
    
    public void updateMe() {
        //Add angle change
        if (angleChangeTime > 0) {
            // Countdown: with time 2, two updates bring it to 0, the third applies the turn and
            // moves the counter to −1, so it fires only once.
            angleChangeTime--;
        } else if (angleChangeTime == 0) {
            angleChangeTime--;
            setAngleFromDeg(newAngle);
            VectorS vec = new VectorS();
            vec.setVector(velocity.getX(), velocity.getY());
            // Keeps the current speed but points the velocity along newAngle; angle is updated
            // too, for drawing.
            velocity.set(newAngle, vec.getMagnitude());
        }
        
        
        // Recorded before moving, for trails, drawing and the splash search.
        lastPosX = posX;
        lastPosY = posY;
        posX += velocity.getX() + momentumX;
        posY += velocity.getY() + momentumY;
        
        if (sine) {
            accum+=accumSpeed;
            // Wraps the phase back into the range of one full turn (2π).
            if (accum > 6.283185307179586) {
                accum -= 6.283185307179586;
            } else if (accum < -6.283185307179586) {
                accum += 6.283185307179586;
            }
            // Sideways offset from the phase: taking cos and sin as exact, accum 0 and velocity
            // (2, 0) leave posX unchanged and move posY by (0·2 − 1·2)·0.4 = −0.8.
            posX += (TrigLookup.cos((float)accum) * velocity.getY() - TrigLookup.sin((float)accum) * velocity.getY()) * accumScale;
            posY += (TrigLookup.sin((float)accum) * velocity.getX() - TrigLookup.cos((float)accum) * velocity.getX()) * accumScale;
        }
        
        
        // Advances the animation and takes its current image.
        begin.update();
        frame = begin.i;
        velocityHasChanged = false;
        
        // Range limit: with distance 100 and distSubtract 4, the 25th update reaches 0 and turns
        // the bullet off, with no splash.
        if (distance >= 0f) {
            if (velocityHasChanged) {
                distSubtract = velocity.normalize();
            }
            distance-=distSubtract;
            if (distance <= 0f) {
                turnOff();
            }
        }
        // At 0 the bullet splashes through kill and stops updating.
        if (killTime > 0)
            killTime--;
        else if (killTime == 0) {
            kill(false);
            active = false;
        }
        // Attached effects are advanced every update.
        for (Effect e : effects) {
            e.update();
        }
        
        
    }
    
    /**
     * badguy is passed to the collision check, so when true the forward search also stops at
     * enemies.
     */
    public void kill(boolean badguy) {
        if (splashType == '0')
            return;
        if (splashType == 'c') {
            GamePanel.getCurrentMap().objectList[3].insertExplosion(posX, posY, 'c');
        } else {
            VectorS vec = new VectorS();
            // Heading in degrees, with y negated because screen y grows downward.
            double a = Math.toDegrees(Math.atan2(-velocity.getY(), velocity.getX()));
            vec = new VectorS();
            vec.setVector(lastPosX + 1, lastPosY + 1);
            vec.setAngle(a);
            vec.setStep(1f);
            int count = 0;
            // Steps 1 pixel at a time from lastPos + 1, at most 12 steps, until a solid point; the
            // explosion goes at the last point reached.
            do {
                count++;
                vec.step();
            } while (count < 12 && !GamePanel.getCurrentMap().checkBoundForCollisionPlusBadGuy((int)vec.getX(),
                                                                (int)vec.getY(),
                                                                badguy));
            GamePanel.getCurrentMap().objectList[3].insertExplosion(vec.getX(), vec.getY(), splashType);
        }
            
    }
    
    public void checkCollisions() {
        // The map border ends the bullet with no splash.
        if (GamePanel.getCurrentMap().encounterBorder((int) posX, (int) posY)) {
            active = false;
            return;
        }
        // A wall hit splashes through kill; napalm, if enabled, is placed by the same 12-step
        // search, which here ignores enemies.
        if (collidesWithWalls && GamePanel.getCurrentMap().checkBoundForCollision((int) posX, (int) posY)) {
            active = false;
            kill(false);
            if (createNapalmOnGround) {
                VectorS vec = new VectorS();
                double a = Math.toDegrees(Math.atan2(-velocity.getY(), velocity.getX()));
                vec = new VectorS();
                vec.setVector(lastPosX + 1, lastPosY + 1);
                vec.setAngle(a);
                vec.setStep(1f);
                int count = 0;
                do {
                    count++;
                    vec.step();
                } while (count < 12 && !GamePanel.getCurrentMap().checkBoundForCollisionPlusBadGuy((int)vec.getX(),
                                                                    (int)vec.getY(),
                                                                    false));
                GamePanel.getCurrentMap().addNapalm(vec.getX(), vec.getY());
                return;
            }
        }
    }
    
    private Rectangle tempRect;
    
    public void draw(Graphics2D g, double x, double y) {
        if (active) {
            drawMe(g, x, y);
        }
    }
    
    public void drawDarkness(Graphics2D g, Area d, double x, double y) {
        if (active) {
            drawMeDark(g, d, x, y);
        }
    }
    
    public void drawMe(Graphics2D g, double x, double y) {
        try {
            if (frame != null) {
                if (angle == 0) {
                    // Drawn at lastPos + 1 plus the negative half-image offset, so the image is
                    // centred near the previous position.
                    g.drawImage(frame, (int)(lastPosX + 1 + begin.getOffsetX() + x), (int)(lastPosY + 1 + begin.getOffsetY() + y), null);
                } else {
                    double rotX = -begin.getOffsetX();
                    double rotY = -begin.getOffsetY();
                    // Rotates about the image centre; setToRotation replaces whatever the shared
                    // tx held.
                    tx.setToRotation(angle, -begin.getOffsetX(), -begin.getOffsetY());
        		    op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
                    g.drawImage(frame, op, (int)(lastPosX + 1 + begin.getOffsetX() + x), (int)(lastPosY + 1 + begin.getOffsetY() + y));
                }

                if (DebuggerClass.drawBulletTrails) {
                    // The debug trail is the box swept between both positions, padded by width and
                    // height.
                    double startX = lastPosX;
                    double endX = posX;
                    double startY = lastPosY;
                    double endY = posY;
                    if (lastPosX > posX) {
                        startX = posX;
                        endX = lastPosX;
                    }
                    if (lastPosY > posY) {
                        startY = posY;
                        endY = lastPosY;
                    }
                    Polygon l = new Polygon();
                    l.addPoint((int)Math.round(startX - width + x), (int)Math.round(startY - height + y));
                    l.addPoint((int)Math.round(endX + width + x), (int)Math.round(startY - height + y));
                    l.addPoint((int)Math.round(endX + width + x), (int)Math.round(endY + height + y));
                    l.addPoint((int)Math.round(startX - width + x), (int)Math.round(endY + height + y));

                    g.setColor(Color.yellow);
                    g.drawPolygon(l);
                    g.setColor(Color.white);
                    // Zero-size rectangles mark single pixels at the current and previous
                    // positions.
                    g.drawRect((int) Math.round(posX + x), (int) Math.round(posY + y), 0, 0);
                    g.drawRect((int) Math.round(lastPosX + x), (int) Math.round(lastPosY + y), 0, 0);
                }
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }
    
    public void drawMeDark(Graphics2D g, Area d, double x, double y) {
        try {
            if (frame != null) {
                // The darkness pass draws unrotated at posX/posY with no offset, only where the
                // frame's map-space rectangle meets d.
                tempRect = new Rectangle((int)posX, (int)posY, frame.getWidth(), frame.getHeight());
                if (d.intersects(tempRect)) {
                    g.drawImage(frame, (int)(posX + x), (int)(posY + y), null);
                }
                tempRect = null;
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }
    
    
    public boolean isActive() {
        return active;
    }
    
    public void setActive() {
        active = true;
    }
    
    public void turnOff() {
        active = false;
    }
    
    public int getImageHeight() {
        if (frame != null)
            return frame.getHeight();
        return 0;
    }
    
    public int getImageWidth() {
        if (frame != null)
            return frame.getWidth();
        return 0;
    }
    
    public void setMomentum(double x, double y) {
    }
    
    /**
     * The first call for each enemy returns true and records it, and later calls return false;
     * with a null set every call returns true.
     */
    public boolean canHurt(BadGuy g) {
        if (alreadyHit == null)
            return true;
        if (alreadyHit.contains(g))
            return false;
        alreadyHit.add(g);
        return true;
    }
    
    
    public boolean canDie() {
        return canDie;
    }
    
    /**
     * Returns the position itself, which setType and the draw offsets treat as the image centre.
     */
    public double getCenterX() {
        return posX;
    }
    
    public double getCenterY() {
        return posY;
    }
    
    

}
