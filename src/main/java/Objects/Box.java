/*
 * Wraps a pushable square crate in a dynamic JBox2D body inside its map's physics world, and keeps
 * GameObject's pixel fields in step with that body. initializeMe must run before the other
 * methods, because they all read body and shape. Each updateMe copies the body's position and
 * velocity back into posX, posY, velX and velY, resets the per-tick contact flags and refreshes
 * inWater. The collision methods first reject points outside a padded pixel box, then test the
 * exact rotated shape; the two _Add variants also push the body at the contact point. Drawing
 * rotates the image to follow the body's angle.
 */
package Objects;

import Behaviors.Animation;
import Behaviors.Behavior;

import Game.GamePanel;

import Maps.Map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.AffineTransformOp;
import java.util.HashMap;
import java.util.Iterator;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;

public class Box extends GameObject {
    Body body;
    Shape shape;
    public BodyDef bodyDef;
    public FixtureDef boxDef;
    /**
     * Speed cap in world units, written as a pixel speed divided by scaleFactor;
     * checkCollision_AddX uses it as a velocity limit.
     */
    float maxXForce = 1f / Game.GamePanel.scaleFactor;
    float maxYForce = 7f / Game.GamePanel.scaleFactor;
    public boolean inWater;
    public float lastVelX;
    /**
     * updateMe sets both flags back to true, so checkCollision_AddY can tell the first contact of
     * a tick from later ones.
     */
    public boolean firstY = true;
    public boolean firstX = true;
    /**
     * Holds the accumulated drawing rotation; each draw adds only the change since angle, so tx
     * carries the total body angle.
     */
    public AffineTransform tx = new AffineTransform();
    public static AffineTransformOp op;
    /**
     * Last body angle applied to tx; initializeMe also uses it to set the rotation of a newly
     * created body.
     */
    public float angle = 0;
    
    
    /**
     * Padding in pixels added on every side of the bounds pre-check. A rotated 12-pixel half-size
     * square reaches about 4.97 pixels past its unrotated edges (12√2 − 12), so 9.6 still lets
     * those corners through to testPoint.
     */
    public float diagonal = 1f;
    
    public Box() {
    }
    
    public Box(Map mapSet, double posXSet, double posYSet, String image, HashMap imagesMapSet, String setId, int setLayer) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        id = setId;
        layer = setLayer;
        begin = new Animation(this, "box", image + "default", -1, imagesMap);
        // width and height act as half-extents: the body is twice this size (24 pixels), and
        // posX/posY mark its top-left corner, so the centre is posX + width.
        width = 12;
        height = 12;
        diagonal = 12f * 0.8f;
    }
    
    @Override
    public void initializeMe() {
        boxDef = new FixtureDef();
        boxDef.shape = new PolygonShape();
        ((PolygonShape)boxDef.shape).setAsBox(width / GamePanel.scaleFactor, height / GamePanel.scaleFactor);
        boxDef.density = 2.6f;
        boxDef.friction = 0.2f;
        boxDef.restitution = 0.3f;
        bodyDef = new BodyDef();
        bodyDef.angularDamping = 0.0f;
        bodyDef.bullet = false;
        bodyDef.type = BodyType.DYNAMIC;
        // The body is placed by its centre: with posX 100 and width 12 the centre is 112 pixels,
        // stored as 112 / scaleFactor.
        bodyDef.position.set(
                (float)(posX + width)/ GamePanel.scaleFactor, (float)(posY + height)/ GamePanel.scaleFactor);
        // Walks the world's body list for this box's current body, so a repeated initializeMe adds
        // no second body. On the first call body is null and nothing matches.
        boolean found = false;
        int count = map.box2D.getBodyCount();
        Body b = map.box2D.getBodyList();
        for (int i = 0; i < count; i++) {
            if (b.equals(body)) {
                found = true;
                break;
            } else {
                b = b.getNext();
            }
        }
        if (!found) {
            body = map.box2D.createBody(bodyDef);
            // Restores the angle saved from earlier drawing onto the new body.
            body.setTransform(body.getPosition(), angle);
        
            shape = body.createFixture(boxDef).getShape();
            // Mass comes from density 2.6 and the shape just attached, so it must run after
            // createFixture.
            body.resetMassData();
        }
    }
    
    @Override
    public void updateMe() {
        begin.update();
        // Converts the body back to pixels. For example, a centre at 112 with width 12 gives posX
        // 100.
        velX = body.getLinearVelocity().x * GamePanel.scaleFactor;
        velY = body.getLinearVelocity().y * GamePanel.scaleFactor;
        posX = body.getPosition().x * GamePanel.scaleFactor - width;
        posY = body.getPosition().y * GamePanel.scaleFactor - height;
        gravFlipCheck();
        // Resets the per-tick flags read by checkCollision_AddY.
        firstY = true;
        firstX = true;
        waterResistance();
    }
    
    /**
     * Only sets inWater. It scans the water list of GamePanel's current map rather than this box's
     * map field, tests the box centre, and stops at the first match.
     */
    public void waterResistance() {
        inWater = false;
        Water w;
        if (!GamePanel.getCurrentMap().waterList.isEmpty()) {
            for (Iterator i = GamePanel.getCurrentMap().waterList.iterator(); i.hasNext();) {
                w = (Water)i.next();
                if (w.checkWithin((int)getCenterX(), (int)getCenterY())) {
                    inWater = true;
                    return;
                }
            }
        }
    }
    
    @Override
    public boolean checkCollision_AddX(double x, double y, GameObject p, boolean addNewForce, float force) {
        // Cheap reject. The box spans posX to posX + 2*width, widened by diagonal on each side:
        // with posX 100 and width 12, any x outside 90.4 to 133.6 returns false.
        if (x < posX - diagonal || x > posX + 2 * width + diagonal
         || y < posY - diagonal || y > posY + 2 * height + diagonal ) {
            return false;
        } else if (frame != null && p != this) {
            if (shape.testPoint(body.getTransform(), new Vec2((float)x/ GamePanel.scaleFactor, (float)y/ GamePanel.scaleFactor))) {
                // The force acts at the contact point, so off-centre pushes also turn the box.
                body.applyForce(new Vec2(force, 0f), new Vec2((float) (x / GamePanel.scaleFactor), (float) (y / GamePanel.scaleFactor)));
                // Clamps horizontal speed to ±maxXForce by replacing the whole velocity with a
                // horizontal vector of that size.
                if (body.getLinearVelocity().x > maxXForce) {
                    body.setLinearVelocity(new Vec2(maxXForce, 0f));
                } else if (body.getLinearVelocity().x < -maxXForce) {
                    body.setLinearVelocity(new Vec2(-maxXForce, 0f));
                }
                // A pusher with a null id is cast to Player and has the box's x velocity,
                // converted back to pixels, added to its own movement.
                if (p.id == null)
                    ((Player)p).movement.addVelX(body.getLinearVelocity().x * GamePanel.scaleFactor);
                return true;
            }
        }
        return false;
        }
    
    @Override
    public boolean checkCollision_AddY(double x, double y, GameObject p, boolean addNewForce, float force) {
        if (x < posX - diagonal || x > posX + 2 * width + diagonal
         || y < posY - diagonal || y > posY + 2 * height + diagonal ) {
            return false;
        } else if (frame != null && p != this) {
            if (shape.testPoint(body.getTransform(), new Vec2((float)x/ GamePanel.scaleFactor, (float)y/ GamePanel.scaleFactor))) {
                body.applyForce(new Vec2(0f, force), new Vec2((float)x/ GamePanel.scaleFactor, (float)y/ GamePanel.scaleFactor));
                if (firstY) {
                    firstY = false;
                }
                // Only the first vertical contact in a tick calls map.addForce; later contacts in
                // the same tick zero lastVelX instead.
                if (firstX) {
                    map.addForce(p, this, false);
                    firstX = false;
                } else {
                    lastVelX = 0f;
                }
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean checkCollision(double x, double y) {
        if (x < posX - diagonal || x > posX + 2 * width + diagonal
         || y < posY - diagonal || y > posY + 2 * height + diagonal ) {
            return false;
        } else if (frame != null) {
            if (shape.testPoint(body.getTransform(), new Vec2((float)x/ GamePanel.scaleFactor, (float)y/ GamePanel.scaleFactor))) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean checkCollision(double x, double y, GameObject p, boolean addNewForce) {
        if (x < posX - diagonal || x > posX + 2 * width + diagonal
         || y < posY - diagonal || y > posY + 2 * height + diagonal ) {
            return false;
        } else {
            return (shape.testPoint(body.getTransform(), new Vec2((float)x/ GamePanel.scaleFactor, (float)y/ GamePanel.scaleFactor)));
        }
    }
    
    /**
     * Exact shape test only, with no bounds pre-check; a behavior whose parent is this box never
     * collides with it.
     */
    public boolean checkCollision(double x, double y, Behavior p, boolean addNewForce) {
        if (frame != null && p.parent != this) {
            if (shape.testPoint(body.getTransform(), new Vec2((float)x/ GamePanel.scaleFactor, (float)y/ GamePanel.scaleFactor))) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void drawMe(Graphics2D g, int x, int y) {
        try {
            if (frame != null) {
                // Rotates by the change in body angle since the last draw, about the image centre.
                // angle is updated straight after, so calling drawMe and drawMeDark in one frame
                // rotates only once.
                tx.rotate(body.getAngle() - angle, frame.getWidth()/2, frame.getHeight()/2);
                angle = body.getAngle();
                // op is static and shared by every box; it is rebuilt from tx before each draw.
                op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BICUBIC);
		g.drawImage(frame, op, (int)(posX + x), (int)(posY + y));
                
                if (GamePanel.debugArea) {
                    g.setColor(Color.red);
                    // Debug outline of the body: centre minus the half-extents, 2*width wide.
                    g.drawRect((int)((body.getPosition().x * GamePanel.scaleFactor) + x - width),
                            (int) ((body.getPosition().y * GamePanel.scaleFactor) + y - height),
                            width*2,
                            height*2);
                }
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }

    @Override
    public void drawMeDark(Graphics2D g, Area d, int x, int y) {
        try {
            if (frame != null) {
                // The visibility test uses map coordinates posX/posY, without the screen offsets x
                // and y.
                tempRect = new Rectangle((int)posX, (int)posY, frame.getWidth(), frame.getHeight());
                if (d.intersects(tempRect)) {
                    tx.rotate(body.getAngle() - angle, frame.getWidth()/2, frame.getHeight()/2);
                    angle = body.getAngle();
                    op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BICUBIC);
                    g.drawImage(frame, op, (int)(posX + x), (int)(posY + y));
                    
                    if (GamePanel.debugArea) {
                        g.setColor(Color.red);
                        g.drawRect((int)((body.getPosition().x * GamePanel.scaleFactor) + x - width),
                                (int) ((body.getPosition().y * GamePanel.scaleFactor) + y - height),
                                width*2,
                                height*2);
                    }
                }
                tempRect = null;
            }
        } catch (Exception ex) {
            System.out.println(ex + "@object.draw");
        }
    }
    
    public void gravFlipCheck() {
        // Checks gravity flippers at the box's centre pixel.
        map.checkGravFlippers((int)posX + width, (int)posY + height, this);
    }
}
