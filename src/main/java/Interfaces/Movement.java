/*
 * Declares what a player movement mode must provide: input commands such as moving, jumping and
 * stopping, a per-frame update and draw, velocity reads and writes, and state queries such as
 * grounded, in water, hanging, on a ladder and inverted. Implementations are not part of this
 * code, so the order in which init, setActive and update must be called is not fixed here.
 */
package Interfaces;

import java.awt.Graphics2D;

/**
 * defines the movement behavior of a player
 */
public interface Movement {
    public void setActive();

    public void initPlayerControlled();

    /**
     * Player-controlled state can be set directly, set up through initPlayerControlled, cleared
     * through removePlayerControlled and read back through getPlayerControlled.
     */
    public void setPlayerControlled(boolean p);

    public void init();

    public void update();

    public void clear();

    public void turnOffInvert();

    public void removePlayerControlled();

    public void moveLeft();

    public void moveRight();

    public void moveUp();

    public void moveDown();

    public void jump();

    public void releaseJump();

    public void stop();

    public boolean isInverted();

    public int getInverted();

    public boolean isInWater();

    public boolean isGrounded();

    public boolean isMovingLeft();

    public boolean isMovingRight();

    public boolean isHanging();

    public double getVelX();

    public double getVelY();

    public int getDrawingOffsetX();

    public int getDrawingOffsetY();

    public void addVelX(double i);

    public void addVelY(double i);

    public void draw(Graphics2D g, int xMod, int yMod);

    public void setVelX(double d);

    public void setVelY(double d);

    public boolean getPlayerControlled();

    public boolean onLadder();

    public void setHasMoved(boolean hasMoved);

}
