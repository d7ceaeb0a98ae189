/*
 * Stationary unit that reads its damage-state animations and numbered damage boxes from INI data,
 * then turns each box into a polygon rotated by the building's angle around the frame center. The
 * plain horizontal and vertical collision boxes are parked far away with no size, and checkHit
 * tests bullets against the polygons instead. Health thresholds worked out in the constructor
 * drive updateMe's choice of healthy, scuffed, damaged or destroyed animation. updateMe builds the
 * rotation transform tx once, and drawMe applies it when the building is angled. getClosestEdgeX
 * gives the side facing a query point, which BuildingPartition uses to measure range.
 */
package A_RTS;

import WelteVo.BadGuy;

import Behaviors.Animation;

import DataStructures.INIData;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;

import Game.DebuggerClass;
import Game.GamePanel;

import Maps.Map;

import Objects.Bullet;

import Utilities.Bounds;
import Utilities.BoundsPolygon;
import Utilities.Vector;
import Utilities.VectorS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * Stationary unit that can be rotated and shows healthy, scuffed, damaged and
 * destroyed animations depending on its health
 */
public class GeneralBuilding extends GeneralUnit {

    /**
     * Rotation in radians, stored negated by setAngle; the constructor works from the degree value
     * instead.
     */
    public double angle;
    /**
     * Built up by a single rotate call in updateMe; rotating it again would add to the turn
     * already stored.
     */
    public AffineTransform tx = new AffineTransform();
    /**
     * Static, so every building shares it; drawMe rebuilds it from its own tx just before each
     * angled draw.
     */
    public static AffineTransformOp op;
    public boolean angled = false;
    /**
     * The frame the rotation was built for; it starts null, so the first loaded frame triggers the
     * rotation.
     */
    public BufferedImage lastFrame;
    Animation healthy;
    Animation scuffed;
    Animation damaged;
    Animation destroyed;
    /**
     * After the constructor these hold absolute health values, not fractions.
     */
    public float percentScuffed;
    public float percentDamaged;
    /**
     * Cleared once tx has been rotated, so the rotation is applied a single time.
     */
    boolean angleNotSet = true;

    /**
     * This gets called when a building is spawned in
     *
     * @param type
     * @param xIn
     * @param yIn
     * @param imagesMap
     * @param map
     * @param team
     * @param angled
     * @param angle - in degrees, not radians
     */
    public GeneralBuilding(String type, int xIn, int yIn, HashMap imagesMap, Map map, Team team, boolean angled, float angle) {
        super(type, xIn, yIn, imagesMap, map, team);

        current = new Animation(this, "generalunit", type, INIData.getINIInt(type, "anim_speed ", -1), imagesMap);

        // Keeps the angle in degrees, because the rotated-image key and the polygon corners need
        // degrees, while setAngle stores negated radians.
        float angleIn = angle;

        if (angled) {
            this.setAngle(angle);
        }

        //base building on center of image
        x += centerX;
        // Moves the spawn point by the image center offset from GeneralUnit, so later math
        // measures from the image's middle.
        y += centerY;

        verCollX = getINIInt("collision_vertical_x  ", 2);
        verCollY = getINIInt("collision_vertical_y  ", 0);
        verCollW = getINIInt("collision_vertical_w", 11);
        verCollH = getINIInt("collision_vertical_h  ", 17);


        // Placeholder so damColl still holds a polygon if the frame never loads and the real
        // polygons are not built.
        damColl[0] = new BoundsPolygon();

        int i = 1;
        //count the damage collision boxes
        String coll = getINIString("damage_collision_x_" + i, "");
        // Stops at the first missing number: with keys _1, _2 and _3 present, i ends at 4, giving
        // 3 boxes. A gap at _2 hides _3.
        while (!coll.equals("")) {
            i++;
            coll = getINIString("damage_collision_x_" + i, "");
        }

        healthy = current;
        scuffed = new Animation(this, "generalunit", type + "_" + "scuffed", getINIInt("scuffed_anim_speed ", -1), imagesMap);
        // Offset is the configured center minus the base center: a scuffed center of 40 against 32
        // shifts that animation by 8.
        scuffed.setOffsetX(getINIInt("scuffed_anim_center_x", centerX) - centerX);
        scuffed.setOffsetY(getINIInt("scuffed_anim_center_y", centerY) - centerY);

        damaged = new Animation(this, "generalunit", type + "_" + "damaged", getINIInt("damaged_anim_speed ", -1), imagesMap);
        damaged.setOffsetX(getINIInt("damaged_anim_center_x", centerX) - centerX);
        damaged.setOffsetY(getINIInt("damaged_anim_center_y", centerY) - centerY);

        destroyed = new Animation(this, "generalunit", type + "_" + "destroyed", getINIInt("destroyed_anim_speed ", -1), imagesMap);
        destroyed.setOffsetX(getINIInt("destroyed_anim_center_x", centerX) - centerX);
        destroyed.setOffsetY(getINIInt("destroyed_anim_center_y", centerY) - centerY);

        percentScuffed = getINIFloat("percent_scuffed", 70) / 100.0f;
        percentDamaged = getINIFloat("percent_damaged", 40) / 100.0f;

        // Turns fractions into health values: with health 500 and the defaults 70 and 40, the
        // thresholds become 350 and 200.
        percentScuffed = health * percentScuffed;
        percentDamaged = health * percentDamaged;

        int damCollX = 1;
        int damCollY = 1;
        int damCollW = 1;
        int damCollH = 1;

        //note that code up to this point made it so that it does not depend on animation loaded
        current.loadInAnimation();

        // Polygons need the frame size, so they are built only when loading gave a frame.
        if (this.frame != null) {

 
            if (angled) {
                // Key suffix is the angle text padded and cut to four characters: 45.0 becomes
                // "45.00000", then "45.0"; 5.0 becomes "5.00". A png entry is preferred, with gif
                // as the fallback.
                String ant = angleIn + "0000";
                ant = ant.substring(0, 4);
                BufferedImage img;
                if (GamePanel.rotatedImages.containsKey(type + ".png#" + ant)) {
                    img = GamePanel.rotatedImages.get(type + ".png#" + ant);
                } else {
                    img = GamePanel.rotatedImages.get(type + ".gif#" + ant);
                }
                // Recenters on the rotated image, whose bounds differ from the frame: a 100-wide
                // frame and a 140-wide rotated image give x -= -20, so x grows by 20.
                x -= (frame.getWidth() - img.getWidth()) / 2;
                y -= (frame.getHeight() - img.getHeight()) / 2;

            }

            int imgcenterX = this.frame.getWidth() / 2; //after frame is loaded, override
            int imgcenterY = this.frame.getHeight() / 2;


            //build rotated damage polygons
            damColl = new Bounds[i - 1];

            for (int j = 1; j < i; j++) {

                //add to list
                BoundsPolygon p = new BoundsPolygon();

                damCollX = getINIInt("damage_collision_x_" + j, 0);
                damCollY = getINIInt("damage_collision_y_" + j, 0);
                damCollW = getINIInt("damage_collision_w_" + j, 0);
                damCollH = getINIInt("damage_collision_h_" + j, 0);

                //add top left
                VectorS temp = new VectorS();
                // Each corner's offset from the image center (y negated) becomes an angle and a
                // length. The building angle in degrees is added, and the vector is stepped once
                // with the same length. Its X and Y, added to x and y plus the image center, give
                // the rotated world corner.
                temp.setVector(imgcenterX - damCollX, -(imgcenterY - damCollY));
                double tempAngle = temp.getCalcAngle();
                double tempMag = temp.getMagnitude();


                temp.setVector(imgcenterX, imgcenterY);
                temp.set(tempAngle + angleIn, tempMag);
                temp.setStep(1);
                temp.step();

                // Corners go top-left, top-right, bottom-right, bottom-left, so the polygon's
                // edges follow its outline without crossing.
                p.addPoint((int) (x + imgcenterX + temp.getX()), (int) (y + imgcenterY + temp.getY()));

                //add top right
                temp = new VectorS();
                temp.setVector(imgcenterX - (damCollX + damCollW), -(imgcenterY - damCollY));
                tempAngle = temp.getCalcAngle();
                tempMag = temp.getMagnitude();

                temp.setVector(imgcenterX, imgcenterY);
                temp.set(tempAngle + angleIn, tempMag);
                temp.setStep(1);
                temp.step();

                p.addPoint((int) (x + imgcenterX + temp.getX()), (int) (y + imgcenterY + temp.getY()));

                //add bottom right
                temp = new VectorS();
                temp.setVector(imgcenterX - (damCollX + damCollW), -(imgcenterY - (damCollY + damCollH)));
                tempAngle = temp.getCalcAngle();
                tempMag = temp.getMagnitude();

                temp.setVector(imgcenterX, imgcenterY);
                temp.set(tempAngle + angleIn, tempMag);
                temp.setStep(1);
                temp.step();

                p.addPoint((int) (x + imgcenterX + temp.getX()), (int) (y + imgcenterY + temp.getY()));

                //add bot left
                temp = new VectorS();
                temp.setVector(imgcenterX - damCollX, -(imgcenterY - (damCollY + damCollH)));
                tempAngle = temp.getCalcAngle();
                tempMag = temp.getMagnitude();

                temp.setVector(imgcenterX, imgcenterY);
                temp.set(tempAngle + angleIn, tempMag);
                temp.setStep(1);
                temp.step();

                p.addPoint((int) (x + imgcenterX + temp.getX()), (int) (y + imgcenterY + temp.getY()));

                damColl[j - 1] = p;
            }

        }

        // Parks the rectangular collision boxes at -10000 with zero size, so this building's hit
        // shape in checkHit is the damage polygons.
        horCollX = horCollY = verCollX = verCollY = -10000;
        horCollW = horCollH = verCollW = verCollH = 0;

    }

    public void attack() {
    }

    /**
     * 
     * Sets the building to destroyed.
     * 
     */
    @Override
    public void setLoss() {

        // Switches to the destroyed animation at once instead of waiting for the next updateMe.
        this.health = 0;
        current = destroyed;
        current.update();

    }

    /**
     * Determine if the building got hit
     *
     * @param b
     * @param posX
     * @param posY
     * @param lastPosX
     * @param lastPosY
     * @param width
     * @param height
     * @return
     */
    @Override
    public boolean checkHit(Bullet b, double posX, double posY, double lastPosX, double lastPosY, int width, int height) {

        //check to see if active
        if (active && !this.isDead()) {

            // Puts the bullet's old and new positions in low-to-high order on each axis.
            double startX = lastPosX, endX = posX;
            double startY = lastPosY, endY = posY;

            if (lastPosX > posX) {
                startX = posX;
                endX = lastPosX;
            }
            if (lastPosY > posY) {
                startY = posY;
                endY = lastPosY;
            }
            //check each positions damage polygon

            Rectangle bullet;
            BoundsPolygon bb;
            Polygon p;

            for (Bounds b1 : this.damColl) {

                bb = (BoundsPolygon) b1;

                bullet = new Rectangle((int) (startX - width), (int) (startY - height), width * 2, height * 2);

                p = ((BoundsPolygon) bb).polygon;

                // Purely horizontal or vertical motion: one rectangle of twice the bullet size,
                // centered on the start point, is tested against each polygon.
                if (startY == endY || startX == endX) {

                    //Check to see if the bullet hit the unit
                    if (p.intersects(startX - width, startY - height, width * 2, height * 2)) {
                        return true;
                    }

                } else {
                    Vector a;
                    // Diagonal motion: steps one unit at a time from the bullet's current position
                    // along its velocity angle, for as many steps as velocity.normalize() returns,
                    // testing a box at each step.
                    for (int h = 0; h < b.velocity.normalize(); h++) {
                        a = new Vector(b.posX, b.posY);
                        a.add(b.velocity.getAngle(), h);
                        if (p.intersects(a.getX() - width, a.getY() - height, width * 2, height * 2)) {
                            return true;
                        }
                    }

                }

            }

        }
        // Also reached when the building is inactive or dead, so such buildings are never hit.
        return false;
    }

    /**
     * Picks the animation by health, flips and rotates the frame
     */
    @Override
    public void updateMe() {


        // Dead is checked first, then thresholds from high to low. With thresholds 350 and 200,
        // health 300 shows scuffed and 150 shows damaged. Health at or below 0 while not dead
        // keeps the current animation.
        if (this.isDead()) {

            if (current != destroyed) {
                current = destroyed;
            }

        } else if (health >= percentScuffed) {
            if (current != healthy) {
                current = healthy;
            }

        } else if (health >= percentDamaged) {
            if (current != scuffed) {
                current = scuffed;
            }

        } else if (health > 0 && current != damaged) {
            current = damaged;
        }

        current.update();

        // A velX of zero keeps the last facing.
        if (velX > 0) { //these intentionally not vX
            xFlip = true;
        } else if (velX < 0) {
            xFlip = false;
        }

        if (this.frame != null) {
            // Flips the frame after current.update has picked the frame for this tick.
            if (xFlip) {
                frame = FlipAnimHorizontally.flipMe(this.frame);
            }
        }

        if (angleNotSet && angled) {

            // Waits for a frame different from lastFrame, initially null, then rotates tx once
            // about the frame center.
            if (this.frame != this.lastFrame) {
                angleNotSet = false;

                //rotate around frame center
                tx.rotate(angle, frame.getWidth() / 2, frame.getHeight() / 2);
          
                this.lastFrame = this.frame;
            }
        }

        if (isDead()) {
            // Clearing the hit timer stops any later hit tint on the wreck.
            hitTimer = 0; //remove tinting if dead
        }

    }

    /**
     * Buildings do not move, fire, wait, spawn or pick targets, so these overrides are empty, and
     * getClosestEnemyInAttackAngle returns null.
     */
    @Override
    public void updateAnimations() {
    }

    @Override
    void setDieAnimation() {
    }

    @Override
    void setFireAnimation() {
    }

    @Override
    void setMoveAnimation() {
    }

    @Override
    public void setVictory() {
    }

    @Override
    public void setIsBlocked() {
    }

    @Override
    public void unitWait() {
    }

    @Override
    void setGoSpawn() {
    }

    @Override
    public void takeHitMe() {
        //called when we get hit
    }

    /**
     * Called by this unit to alert all other units in the attack range
     */
    @Override
    public void alert() {
    }

    /**
     * Looks for enemies that are in range
     */
    @Override
    public void fightEnemies() {
    }

    @Override
    public GeneralUnit getClosestEnemyInAttackAngle() {
        return null;
    }

    @Override
    public void setLookAngle(boolean enemyLeft) {
    }

    /**
     * Draws the building
     *
     * @param g
     */
    @Override
    public void draw(Graphics2D g, int x, int y) {
        // Delegates to drawMe with the same camera offsets.
        drawMe(g, x, y);
    }

    @Override
    public void drawMe(Graphics2D g, int xIn, int yIn) {

        try {
            if (this.frame != null) {

                int flip = 0;

                if (xFlip) {
                    // Shifts a mirrored frame: width 64, centerX 32 and offset 0 move it right by
                    // 32.
                    flip = this.frame.getWidth() - this.centerX - (int) this.current.getOffsetX();
                }

                if (angled) {

                    // Rebuilt from this building's tx on every angled draw, since op is shared by
                    // all buildings.
                    op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);

                    if (!this.isDead()) {
                        // Tint priority: frozen and just hit gets the ice-hit blue, frozen alone
                        // gets the freeze blue, otherwise a recent hit gets red. The tinted image
                        // replaces frame.
                        if (iced) {
                            if (hitTimer > 0) {
                                frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, ICE_HIT_TINT_AMOUNT);
                            } else {
                                frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, FREEZE_TINT_AMOUNT);
                            }
                        } else if (hitTimer > 0) {
                            frame = ColorTintFilter.ColorTintFilter(frame, Color.red, BadGuy.HIT_TINT_AMOUNT);
                        }
                    }

                    g.drawImage(frame, op, (int) (x - current.getOffsetX() + flip + xIn), (int) (y - current.getOffsetY() + yIn));

                } else {


                    if (!this.isDead()) {
                        if (iced) {
                            if (hitTimer > 0) {
                                frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, ICE_HIT_TINT_AMOUNT);
                            } else {
                                frame = ColorTintFilter.ColorTintFilter(frame, Color.blue, FREEZE_TINT_AMOUNT);
                            }
                        } else if (hitTimer > 0) {
                            frame = ColorTintFilter.ColorTintFilter(frame, Color.red, BadGuy.HIT_TINT_AMOUNT);
                        }
                    }

                    g.drawImage(frame, (int) (x - current.getOffsetX() + flip + xIn), (int) (y - current.getOffsetY() + yIn), null);
                }



                // Debug view: damage polygons shifted by the camera offset, then bars at the
                // center and at both edges, found by passing far-right and far-left points to
                // getClosestEdgeX.
                if (DebuggerClass.drawBadGuyObstacles) {

                    g.setColor(Color.green);
                    for (Bounds b : damColl) {
                        BoundsPolygon bb = (BoundsPolygon) b;
                        Polygon p = bb.clonePolygon();
                        p.translate(xIn, yIn);
                        g.drawPolygon(p); //polygon drawing
                    }

                    g.drawRect((int) getINICenterX() + xIn, 0, 2, 200);
                    g.drawRect((int) getClosestEdgeX(100000) + xIn, 0, 2, 200);
                    g.drawRect((int) getClosestEdgeX(-100000) + xIn, 0, 2, 200);
                }
            }
        } catch (Exception ex) {
            // Any drawing error is printed, and that call draws nothing further.
            System.out.println(ex + "@object.draw");
        }

    }

    void setAngle(float angle) {
        this.angled = true;
        // Degrees become radians and are negated before tx.rotate uses them.
        this.angle = -Math.toRadians(angle);
    }

    @Override
    double getClosestEdgeX(double iNICenterX) {

        // Returns the edge facing the query point; ties go left. With center 200 and width 80, a
        // query at 300 gives 240 and a query at 100 gives 160.
        if (iNICenterX > getINICenterX()) {
            return getINICenterX() + this.unitWidth / 2;
        }
        return getINICenterX() - this.unitWidth / 2;
    }
}
