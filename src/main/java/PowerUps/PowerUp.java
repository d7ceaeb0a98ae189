/*
 * A shop item in the world that bobs in place, can be picked up, dropped, thrown or placed down,
 * falls and bounces against map collision, and applies its ItemActivator when bought. update runs
 * the bobbing while the item is idle and runs the physics while it is loose. Landing inside the
 * map's register while the client player isn't holding it triggers purchase. setItem must run
 * before drawing, because it builds the animation and the half sizes that drawing, collision and
 * hit tests use. purchase and poof clear active, and after that update, draw and checkWithin do
 * nothing.
 */
package PowerUps;

import Behaviors.Animation;

import Game.GamePanel;

import Interfaces.ItemActivator;

import Objects.Player;

import Utilities.Dice;
import Utilities.TrigLookup;
import Utilities.VectorS;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class PowerUp {

	/**
	 * Static, so each constructor's random nudge of ±0.01 drifts the bob speed shared by all
	 * items.
	 */
	static double sinSpeed = 0.1f;
	static double sinMag = 1.5f;
	String sound = "defaultpurchase";

	double posX;
	double posY;
	double velX;
	double velY;
	/**
	 * sinY is the current bob offset in the range -1..1, and accum is its phase in radians.
	 */
	double sinY;
	double accum;
	Animation begin;

	BufferedImage frame;

	int halfWidth;
	int halfHeight;
	/**
	 * Extends the touch box so it reaches at least 24 pixels above the centre; a 16 pixel tall
	 * frame gives halfHeight 8 and heightExtra 16.
	 */
	int heightExtra;
	
	boolean active = true;

	ItemActivator activator;

	// dropping and throwing - bounce around if you can.
	boolean updatePhysics = false;
	/**
	 * Caps the collision push-out loops at 10 one-pixel steps per frame.
	 */
	int maxCheck = 10;
	boolean hasLanded = false;
	boolean attachedToPlayer = false; // are you held in the player's hand
	/**
	 * Flipped by each constructor, so every second item starts at phase π and neighbours bob in
	 * opposite directions.
	 */
	public static boolean bobLeft = false;
	/**
	 * Home spot set by setLocation and restored by returnToPedestool.
	 */
	double origX;
	double origY;
	int bounceTimes = 2;
	float bouncePitch = 1.0f;
	
	public PowerUp() {
		if (bobLeft) {
			accum = Math.PI;
		}
		bobLeft = !bobLeft;

		sinSpeed += Dice.random() * .02 - .01;
	}
	public void update() {
		if (!active) return;
		updateBobbingMotion();
		updatePhysics();
	}
	private void updateBobbingMotion() {
		if (updatePhysics || attachedToPlayer) {
			return;
		}
		accum += sinSpeed;

		// Wrapping the phase keeps it within ±2π, so the float cast passed to TrigLookup stays
		// small.
		if (accum > 2 * Math.PI) {
			accum -= 2 * Math.PI;
		}
		if (accum < -2 * Math.PI) {
			accum += 2 * Math.PI;
		}
		sinY = TrigLookup.sin((float) accum);
	}
	public void draw(Graphics2D g, double x, double y) {
		if (!active) return;
		try {
			if (frame != null) {
				// The offsets from setImage centre the frame on posX, posY; the bob adds at most
				// sinMag, that is 1.5 pixels.
				g.drawImage(frame, (int) (posX + x + begin.getOffsetX()),
						(int) (posY + y + sinY * sinMag + begin.getOffsetY()),
						null);
			}
		} catch (Exception ex) {
			System.out.println(ex + "@object.draw");
		}
	}

	
	/**
	 * Activates before poof, so the effect lands even though the item then goes inactive; the item
	 * is kept only when addToPlayer is true.
	 */
	public void purchase(Player p){
		updatePhysics = false;
		activator.activate(p);
		if (activator.addToPlayer()){
			p.items.add(activator);
		}
		poof();
		GamePanel.playSound(sound, (int) posX, (int) posY);
	}
	
	// Loads an image into the objects anim.
	public void setImage(String image, int speed) {
		begin = new Animation(frame, "shopitem", image, speed, GamePanel.objectAnimMap);
		// The frame is read from the animation after one update, and its size sets the half
		// extents used everywhere else.
		begin.update();
		frame = begin.i;

		halfWidth = frame.getWidth() / 2;
		halfHeight = frame.getHeight() / 2;
		heightExtra = 24 - halfHeight;
		if (heightExtra < 0) {
			heightExtra = 0;
		}

		begin.setOffsetX(-halfWidth);
		begin.setOffsetY(-halfHeight);

		begin.setAnimNum(0);

	}
	// Sets the sound played on purchase.
	public void setsound(String sound) {
		this.sound = sound;
	}

	public void updatePhysics() {
		if (!updatePhysics)
			return;

		boolean playBounce = false;
		// A landed item whose box, grown one pixel downward, no longer touches the map starts
		// falling again.
		if (hasLanded && 
				!GamePanel.getCurrentMap()
					.checkCollForBadGuyExtra(0 + (int) posX - halfWidth,
							0 + (int) posY - halfHeight, halfWidth * 2,
							halfHeight * 2 + 1, 
							false)) {
			hasLanded = false;
		}

		if (!hasLanded){
			// Gravity applies only while airborne, and fall speed is capped at 5.
			velY += GamePanel.Gravity;
			if (velY > 5) velY = 5;				
		}

		// Moving left: the item is pushed right one pixel at a time while the upper half of its
		// box overlaps the map; a hit, or a wall one pixel to the left, reverses and halves velX,
		// so -4 becomes 2.
		if (velX < 0) {
			int count = 0;
			boolean hitWall = false;
			while (count < maxCheck
					&& GamePanel.getCurrentMap()
						.checkCollForBadGuyExtra(0 + (int) posX - halfWidth,
								0 + (int) posY - halfHeight, halfWidth * 2,
								halfHeight - 1,
								false)) {
				posX += 1;
				count += 1;
				playBounce= true;
				hitWall = true;
			}
			if (hitWall
					|| GamePanel.getCurrentMap()
						.checkCollForBadGuyExtra(
								0 + (int) posX - halfWidth - 1,
								0 + (int) posY - halfHeight, halfWidth * 2,
								halfHeight, 
								false)) {
				velX = -velX * .5f;
				playBounce= true;
			}
		} else if (velX > 0) {
			int count = 0;
			boolean hitWall = false;
			while (count < maxCheck
					&& GamePanel.getCurrentMap()
						.checkCollForBadGuyExtra(0 + (int) posX - halfWidth,
								0 + (int) posY - halfHeight, halfWidth * 2,
								halfHeight,
								false)) {
				posX -= 1;
				count += 1;
				playBounce= true;
				hitWall = true;
			}
			if (hitWall
					|| GamePanel.getCurrentMap()
						.checkCollForBadGuyExtra(
								0 + (int) posX - halfWidth + 1,
								0 + (int) posY - halfHeight, halfWidth * 2,
								halfHeight, 
								false)) {
				velX = -velX * .5f;
				playBounce= true;
			}

		}
		// Moving up: the box is tested at the next position, and each push down sets velY to 0.1
		// so the item starts to fall.
		if (velY < 0) {
			int count = 0;
			while (count < maxCheck
					&& GamePanel.getCurrentMap()
						.checkCollForBadGuyExtra(
								0 + (int) posX - halfWidth + 1,
								(int) (0.0f + velY + posY - halfHeight),
								halfWidth * 2 - 2, 
								halfHeight * 2,
								false)) {
				posY += 1;
				count += 1;
				velY = .1;
				playBounce= true;
			}
		} else if (velY >= 0) {
			// Falling: the box, grown two pixels downward, detects the ground and is pushed up
			// until it clears.
			int count = 0;
			while (count < maxCheck
					&& GamePanel.getCurrentMap()
						.checkCollForBadGuyExtra(
								0 + (int) posX - halfWidth + 1,
								0 + (int) posY - halfHeight, 
								halfWidth * 2 - 2, 
								halfHeight * 2 + 2, 
								false)) {
				posY -= 1;
				count += 1;
				playBounce= true;
				hasLanded = true;
			}
			if (hasLanded) {
				// The item bounces only with bounces left and a fall speed of at least 1; velY 4.8
				// becomes -2. After two bounces, or a slow landing, it rests with physics and
				// bobbing stopped.
				if (bounceTimes != 0 && !(velY < 1)) {
					bounceTimes--;
					playBounce = true;
					hasLanded = false;
					velY = -velY / 2.4;
				} else {
					hasLanded = true;
					playBounce = true;
					updatePhysics = false;
					sinY = 0;
					accum = 0;
					velY = 0;
				}
				
				// An item that lands in the register while not held by the client is bought there,
				// and the bounce sound is skipped.
				if (GamePanel.getClientPlayer().shopItem != this &&
						GamePanel.getCurrentMap().checkWithinRegister(posX, posY)){
					purchase(GamePanel.getClientPlayer());
					GamePanel.getCurrentMap().purchaseItem(GamePanel.getClientPlayer(), this);
					playBounce = false;
				}
				
			}
		}	
		
		double a = posX;
		double b = posY;
		
		posX += velX;
		posY += velY;
		
		// a and b end as the negative of this frame's movement; c is the squared distance moved,
		// so a move of 3,4 passes 25/3.4 ≈ 7.35 to playSound.
		a = a - posX;
		b = b - posY;
		
		if (playBounce){
			float c = (float) (a*a + b*b);
			
			int source [] = GamePanel.playSound("itembounce", (int)posX, (int)posY, c/3.4f);
			// The activator's pitch is jittered by ±0.03.
			GamePanel.joal.setPitch(source, activator.getBouncePitch() + (float) (Dice.random() * .06 - .03));
		}
	}
	public void drop(Player p) {
		updatePhysics = true;
		attachedToPlayer = false;
		bounceTimes = 2;
		p.shopItem = null; //if you dropped, you dropped the item
		hasLanded = false;
		// The item inherits the player's velocity.
		velX = p.getVelX();
		velY = p.getVelY();

		// The 0.001 nudge keeps a drop from standing still from having velX of exactly zero, so
		// one horizontal collision branch still runs.
		if (p.getCenterX() > 400) {
			velX += .001;
		} else {
			velX -= .001;
		}
		bounceTimes = 2;
	}

	public void pickup(Player p) {
		if (p.shopItem != null){
			// An item already held goes back to its home spot before this one replaces it.
			p.shopItem.returnToPedestool(p); //bye bye old item.
		}
		updatePhysics = false;
		attachedToPlayer = true;
		sinY = 0;
		accum = 0;
		p.shopItem = this;
	}

	public void throwItem(Player p, double angle, double magnitude) {
		VectorS vec = new VectorS();
		vec.set(angle, magnitude);
		// The throw vector from angle and magnitude is added to the player's own velocity.
		velX = vec.getX() + p.getVelX();
		velY = vec.getY() + p.getVelY();
		updatePhysics = true;
		attachedToPlayer = false;
		hasLanded = false;
		bounceTimes = 2;
		sinY = 0;
		accum = 0;
		GamePanel.playSound("itemthrow", (int)posX, (int)posY);
	}

	public void placedown() {
		updatePhysics = true;
		velX = 0;
		velY = 0;
		// attachedToPlayer stays true, so the item doesn't bob once it settles.
		attachedToPlayer = true;
	}
	
	public void setLocation(double x, double y) {
		this.posX = x;
		this.origX = x;
		this.posY = y;
		this.origY = y;
	}
	
	private void setItemActivator(ItemActivator i) {
		activator = i;
	}
	public void setItem(ItemActivator i){
		setItemActivator(i);
		setImage(activator.getImage(), -1);
	}

	public boolean checkWithin(Player p, double x, double y) {
		if (!active) return false;
		// The hit box spans the frame width, heightExtra above the frame and 16 pixels below it.
		if (x < posX - halfWidth || x > posX + halfWidth
				|| y < posY - halfHeight - heightExtra || y > posY + halfHeight + 16) {
			return false;
		}
		// The held item is never reported as touched, so the same item can't be picked up again.
		if (p.shopItem == this) {
			return false; //you can't touch the same one you're holding. (you can drop it tho, if it's different.)
		}
		return true;
	}
	public void setPosX(double x) {
		posX = x;
	}
	public void setPosY(double y) {
		posY = y;
	}
	public int getHalfHeight() {
		return halfHeight;
	}
	public boolean isAttachedToPlayer() {
		return attachedToPlayer;
	}

	public void returnToPedestool(Player player) {
		posX = origX;
		posY = origY;
		this.attachedToPlayer = false;
		this.updatePhysics = false;
		// Clears the player's held slot along with the item's own flags.
		player.shopItem = null;
	}

	public void poof() {
		active = false;
		updatePhysics = false;
		attachedToPlayer = false;
	}
	
	public String getShopString(){
		return activator.getDescription();
	}


}
