/*
 * Moves a BadGuy one tick at a time against the current map's collision. Optional steering sets
 * velX, the position advances by velocity, and gravity applies while the enemy is airborne. The
 * hitbox is then pushed out of solid tiles vertically and horizontally, one pixel at a time and at
 * most maxCheck pixels per side. Y grows downward, so a falling enemy has positive velY. Wall,
 * landing and edge results go back to the BadGuy through its setter callbacks, and edges can stop
 * or turn the enemy when canWalkOffEdge is false.
 */
package Behaviors;

import WelteVo.BadGuy;

import Game.GamePanel;

public class BadGuyCollPhys {

    BadGuy parent;
    /**
     * Largest number of one-pixel corrections made in each push-out loop per tick.
     */
    int maxCheck = 10;
    boolean checkExtra = false;
    boolean active = true;
    boolean checkBounds = true;
    boolean checkLadderPlatforms = false;
    int maxFallSpeed = 5;

    float accelX = 0, decelX = 0, maxX = 0, jumpY = 0;
    boolean left = false, right = false, easyControl = false, canWalkOffEdge = true, stopOnEdge = true,
	    changeDirOnEdge = false, stopOnWallColl = true;
    private boolean hasGravity = true;

    public BadGuyCollPhys(BadGuy parent) {
	this.parent = parent;
    }

    /**
     * Supplying speeds turns on easyControl, so moveLeft, moveRight and stop steer the enemy.
     */
    public BadGuyCollPhys(BadGuy parent, float accelX, float decelX, float maxX, float jumpY) {
	this.parent = parent;
	this.accelX = accelX;
	this.decelX = decelX;
	this.maxX = maxX;
	this.jumpY = jumpY;
	easyControl = true;
    }

    public void setSpeeds(float accelX, float decelX, float maxX, float jumpY) {
	this.accelX = accelX;
	this.decelX = decelX;
	this.maxX = maxX;
	this.jumpY = jumpY;
	easyControl = true;
    }

    public void setEasyControl(boolean easyControl) {
	this.easyControl = easyControl;
    }

    public void update() {
	if (!active) {
	    return;
	}
	easyControl();

	// Ice scales only horizontal motion, by BadGuy.ICED_RESIS.
	if (parent.iced) {
	    parent.x += parent.velX * BadGuy.ICED_RESIS;
	    parent.y += parent.velY;
	} else {
	    parent.x += parent.velX;
	    parent.y += parent.velY;
	}

	//Vertical has landed to falling
	if (parent.hasLanded && checkBounds
		&& !GamePanel.getCurrentMap().checkCollForBadGuy(
		parent.verCollX + (int) parent.x, parent.verCollY + (int) parent.y,
		parent.verCollW, parent.verCollH + 1,
		checkExtra, checkLadderPlatforms)) {
	    // The vertical box stretched one pixel down finds no ground, so the enemy starts falling.
	    parent.hasLanded = false;
	}

	if (!parent.hasLanded && hasGravity) {
	    parent.velY += GamePanel.Gravity;

	    // Falling speed is capped, e.g. at the default 5 pixels per tick.
	    if (parent.velY > maxFallSpeed) {
		parent.velY = maxFallSpeed;
	    }
	}

	//Vertical falling to has landed 
	if (parent.velY + parent.velY2 < 0) {
	    // Moving up into a ceiling: nudge down while the box overlaps and its bottom row is clear;
	    // a velY of 0.1 turns the motion into a fall next tick.
	    int count = 0;
	    while (checkBounds && count < maxCheck
		    && GamePanel.getCurrentMap().checkCollForBadGuy(parent.verCollX + (int) parent.x,
			    (int) (parent.verCollY + parent.velY + parent.y),
			    parent.verCollW,
			    parent.verCollH,
			    checkExtra,
			    checkLadderPlatforms)
		    && !GamePanel.getCurrentMap().checkCollForBadGuy(parent.verCollX + (int) parent.x,
			    parent.verCollH + parent.verCollY + (int) (parent.y),
			    parent.verCollW,
			    1, checkExtra, checkLadderPlatforms)) {
		parent.y++;
		count++;
		parent.velY = 0.1;
	    }
	} else if ((parent.velY + parent.velY2) >= 0) {
	    // Landing: lift the box while it overlaps and the row just above it is clear, so it rises
	    // onto a floor but does not climb a solid wall; setHasLanded fires only on the transition.
	    int count = 0;
	    while (checkBounds && count < maxCheck
		    && GamePanel.getCurrentMap().checkCollForBadGuy(parent.verCollX + (int) parent.x,
			    parent.verCollY + (int) (parent.y),
			    parent.verCollW,
			    parent.verCollH,
			    checkExtra, checkLadderPlatforms)
		    && !GamePanel.getCurrentMap().checkCollForBadGuy(parent.verCollX + (int) parent.x,
			    parent.verCollY + (int) parent.y - 1,
			    parent.verCollW,
			    1, checkExtra, checkLadderPlatforms)) {
		parent.y--;
		count++;
		parent.velY2 = 0;
		parent.velY = 0;
		if (!parent.hasLanded) {
		    parent.setHasLanded();
		}
		parent.hasLanded = true;
	    }

	}
	// If moving left and hit a wall
	int count = 0;
	// The left probe is a one-pixel column at the box's left edge that skips its top row; each hit
	// pushes the enemy right and flags a left block.
	while (checkBounds && count < maxCheck
		&& GamePanel.getCurrentMap().checkCollForBadGuy(parent.horCollX + (int) parent.x,
			parent.horCollY + (int) (parent.y) + 1, 1, parent.horCollH - 1,
			checkExtra, checkLadderPlatforms)) {
	    parent.x++;
	    count++;
	    if (stopOnWallColl) {
		parent.velX = 0;
		stop();
	    }
	    parent.velX2 = 0;
	    parent.setIsBlocked();
	    parent.setBlockedLeft();
	}
	// Pushes one further pixel right if the full-height column still overlaps.
	if (checkBounds
		&& GamePanel.getCurrentMap().checkCollForBadGuy(parent.horCollX + (int) parent.x,
			parent.horCollY + (int) (parent.y) + 0, 1, parent.horCollH,
			checkExtra, checkLadderPlatforms)) {
	    parent.x++;
	}

	// If moving left and not already walking off edge
	if ((parent.velX + parent.velX2) < 0 && !canWalkOffEdge
		&& !GamePanel.getCurrentMap().checkCollForBadGuy(
			(int) (parent.x + parent.velX), (int) (parent.verCollY + parent.y + parent.verCollH + 15),
			checkLadderPlatforms)) {
	    // If between ladder platforms
	    if (checkLadderPlatforms
		    && GamePanel.getCurrentMap().checkLadderPlatforms(
			    (int) (parent.x + parent.velX), (int) (parent.verCollY + parent.y + parent.verCollH + 1))) {
	    } else if (stopOnEdge) {
		// No ground lies 15 pixels below the next step and no ladder platform is there, so the
		// enemy stops here, or with changeDirOnEdge flips velX and steers the other way.
		parent.velX2 = 0;
		parent.velX = 0;
		stop();

		parent.blockedByEdge();
	    } else if (changeDirOnEdge) {
		parent.velX = -parent.velX;
		moveRight();

		parent.blockedByEdge();
	    }
	}

	// If moving right and hit a wall
	count = 0;
	// The right probe is a full-height one-pixel column at the box's right edge; each hit pushes
	// the enemy left.
	while (checkBounds && count < maxCheck
		&& GamePanel.getCurrentMap().checkCollForBadGuy(
			parent.horCollX + (int) (parent.x) + parent.horCollW,
			parent.horCollY + (int) (parent.y),
			1, parent.horCollH,
			checkExtra, checkLadderPlatforms)) {
	    parent.x--;
	    count++;
	    if (stopOnWallColl) {
		parent.velX = 0;
		stop();
	    }
	    parent.setIsBlocked();
	    parent.setBlockedRight();
	    parent.velX2 = 0;
	}
	if (checkBounds
		&& GamePanel.getCurrentMap().checkCollForBadGuy(
			parent.horCollX + (int) parent.x + 1 + parent.horCollW,
			parent.horCollY + (int) (parent.y),
			1, parent.horCollH,
			checkExtra, checkLadderPlatforms)) {
	    count++;
	}
	//If moving right and not already walking off edge
	if (parent.velX + parent.velX2 > 0 && !canWalkOffEdge
		&& !GamePanel.getCurrentMap().checkCollForBadGuy((int) (parent.x + parent.horCollW + parent.horCollX + parent.velX), (int) (parent.verCollY + parent.y + parent.verCollH + 15),
			checkLadderPlatforms)) {
	    // If between ladder platforms
	    if (checkLadderPlatforms
		    && GamePanel.getCurrentMap().checkLadderPlatforms((int) (parent.x + parent.horCollW + parent.horCollX + parent.velX), (int) (parent.verCollY + parent.y + parent.verCollH + 1))) {
	    } else if (stopOnEdge) {
		parent.velX2 = 0;
		parent.velX = 0;
		stop();

		parent.blockedByEdge();
	    } else if (changeDirOnEdge) {
		parent.velX = -parent.velX;
		moveLeft();

		parent.blockedByEdge();
	    }
	}
    }

    public void setMaxFallSpeed(int s) {
	maxFallSpeed = s;
    }

    public void setCheckExtraBounds() {
	checkExtra = true;
    }

    public void setCheckBounds(boolean b) {
	checkBounds = b;
    }

    public void checkLadderPlatforms(boolean check) {
	checkLadderPlatforms = check;
    }

    private void easyControl() {
	if (!easyControl) {
	    return;
	}
	// First clamps the combined velX + velX2 to ±maxX by adjusting velX alone.
	if (parent.velX + parent.velX2 > maxX) {
	    parent.velX = maxX - parent.velX2;
	} else if (parent.velX + parent.velX2 < -maxX) {
	    parent.velX = -maxX - parent.velX2;
	}
	// Accelerates toward the held direction up to maxX: with maxX 2, accelX 0.5 and velX 1.8, velX
	// becomes 2.
	if (left) {
	    if ((parent.velX - accelX) > -maxX) {
		parent.velX -= accelX;
	    } else {
		parent.velX = -maxX;
	    }
	} else if (right) {
	    if ((parent.velX + accelX) < maxX) {
		parent.velX += accelX;
	    } else {
		parent.velX = maxX;
	    }
	} else {
	    // With no direction held, decelerates toward zero and snaps to 0 once within decelX: velX
	    // 0.3 with decelX 0.5 becomes 0.
	    if ((parent.velX - decelX) > 0) {
		parent.velX -= decelX;
	    } else if ((parent.velX + decelX) < 0) {
		parent.velX += decelX;
	    } else {
		parent.velX = 0;
	    }
	}
    }

    public void setCanWalkOffEdge(boolean can) {
	canWalkOffEdge = can;
    }

    public void setStopOnEdge() {
	// Stopping and turning at edges are exclusive modes.
	stopOnEdge = true;
	changeDirOnEdge = false;
    }

    public void setChangeDirOnEdge() {
	stopOnEdge = false;
	changeDirOnEdge = true;
    }

    public void moveRight() {
	right = true;
	left = false;
    }

    public void moveLeft() {
	left = true;
	right = false;
    }

    public void stop() {
	right = false;
	left = false;
    }

    public void jump() {
	// Clearing hasLanded lets gravity act next tick; a negative jumpY moves the enemy up.
	parent.velY = jumpY;
	parent.hasLanded = false;
    }

    public boolean isMovingLeft() {
	return left;
    }

    public boolean isMovingRight() {
	return right;
    }

    public void setStopOnWallCollide(boolean s) {
	stopOnWallColl = s;
    }

    public void hasGravity(boolean b) {
	hasGravity = b;
    }
}
