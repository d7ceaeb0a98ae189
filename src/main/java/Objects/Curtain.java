/*
 * Simulates a hanging strip of an image as a vertical chain of nodes, one per `distance` pixel
 * rows of the frame, anchored at (posX, posY). Each update pins node 0 to the anchor, steps the
 * nodes with Verlet integration using the previous positions in oX/oY and the accelerations in
 * aX/aY, pulls neighbours back to their spacing, and then recomputes accelerations for the next
 * step. When the static box2D flag is set, the constructor also builds a matching Box2D chain of
 * jointed bodies, and player forces go to those bodies instead. draw slices the frame into one-row
 * strips and places each strip at its node's position.
 */
package Objects;

import Game.GamePanel;

import Maps.Map;

import Utilities.Vector2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.joints.RevoluteJointDef;

public class Curtain {
	//vars needed for physics
	double mass = .001;	
	/**
	 * Pixel rows of the frame per node, and also the exact vertical gap that update enforces
	 * between consecutive nodes.
	 */
	int distance = 1;
	double len = 260;
	/**
	 * Only a default; the constructor recomputes it from the frame height.
	 */
	int div = (int)len/distance;
	double lenDiv; 
	/**
	 * Subtracted from the node count reported to callers and from the lowest node the player may
	 * reach; 0 leaves all but the last node usable.
	 */
	int cutOff = 0;										//number of nodes to be cut off bottom
	double cR = 3;
	double g = GamePanel.Gravity;
	int itr = 1;
	
	//vars for sprite
	double[] pX;
	/**
	 * pX/pY hold current positions, oX/oY the previous ones (velocity is their difference), and
	 * aX/aY per-node accelerations; each array has div entries.
	 */
	double[] oX;
	double[] aX;
	double[] pY;							
	double[] oY;
	double[] aY;
	int posX, posY;										//location to be in real world coords
	/**
	 * Must stay within 0..div-1, because getX, getY and addForce index the arrays with it
	 * directly.
	 */
	public int playerLoc;
	int playerMass = 3;
	boolean right = false;
	boolean left = false;
	double pc;	
	/**
	 * When set, the constructor runs 100 updates so the chain starts settled.
	 */
	public static boolean warmStart = true;	
	
	public AffineTransform tx = new AffineTransform();
	public AffineTransformOp op;
	
	Vector2 vec;
	double angle;
	
	Body[] bList = new Body[div];
	/**
	 * Selects the older force model in update and accForces, and a base mass of 6 per unit of
	 * length.
	 */
	public static boolean old = false;
	/**
	 * When set, the constructor builds the body chain and player forces are applied to bodies
	 * instead of the Verlet arrays.
	 */
	public static boolean box2D = false;
	/**
	 * Scales player forces before they reach a Box2D body.
	 */
	float playerMult = .0001f;
	
	public String id;
	
	BufferedImage frame;	
	
	public Curtain(int x, int y, int length, Map map, String id, BufferedImage frame){					//constructor creating the nodes
		this.frame = frame;
		len = frame.getHeight();
		this.id = id;
		
		if(old){
			mass = 6f;
		}
		
		// Mass grows with the length argument; for example 0.001 times 200 gives 0.2.
		mass = mass*length;
		posX = x;
		posY = y;
		len = length;
		// Node count comes from the frame height, while spacing comes from the length argument: a
		// 260-pixel frame, distance 1 and length 130 give div 260 and lenDiv 0.5.
		div = frame.getHeight()/distance;
		lenDiv = len/div; 	
		
		pX = new double[div];	
		pY = new double[div];							
		oX = new double[div];
		oY = new double[div];
		aX = new double[div];
		aY = new double[div];
		bList = new Body[div];
		
		// Nodes start in a straight vertical line below the anchor, at rest because each previous
		// position equals its current one.
		for(int i = 0; i < div; i++){
			pX[i] = posX;
			pY[i] = posY+lenDiv*i;
			oX[i] = posX;
			oY[i] = posY+lenDiv*i;
			aX[i] = 0;
			aY[i] = 0;
		}		  
			
		pX[0] = x;
		pY[0] = y;
		
		// Runs before any Box2D bodies exist, so warming affects only the Verlet arrays.
		if(warmStart){
			for(int i = 0; i < 100; i++){ 
				update();
			}
		}
		if(box2D){
			
			// Without a physics world the curtain keeps only its Verlet nodes.
			if(map.box2D == null){
				return;
			}		
			
			// Anchor body at the curtain's top; pixel coordinates become world units by dividing
			// by scaleFactor.
			Body ground = null;
		    {
		    	BodyDef bd = new BodyDef();
		    	bd.position.set(posX/GamePanel.scaleFactor, posY/GamePanel.scaleFactor);
		    	ground = map.box2D.createBody(bd);
		    }	 
		    FixtureDef sd = new FixtureDef();
		    PolygonShape p = new PolygonShape();
		    p.setAsBox(1f/GamePanel.scaleFactor, (float)lenDiv/GamePanel.scaleFactor);
		    sd.shape = p;
		    	// A shared negative group index stops these fixtures from colliding with each
		    	// other.
		    	sd.filter.groupIndex = -1;
		    	ground.createFixture(sd);
	    
		    FixtureDef sd1 = new FixtureDef();
		    PolygonShape p1 = new PolygonShape();
		    p1.setAsBox(1f/GamePanel.scaleFactor, (float)lenDiv/GamePanel.scaleFactor);
		    sd1.shape = p1;
		    	sd1.density = .0002f;
		    	sd1.friction = 0f;
		    	sd1.filter.groupIndex = -1; 	    
		    RevoluteJointDef jd = new RevoluteJointDef();
		    jd.collideConnected = false;
		    		    
		    Body prevBody = ground;
		    		    		    		    
		    // Each dynamic body is joined by a revolute joint at its own position to the body
		    // above (the first one to the anchor), so the chain swings without separating;
		    // sleeping is disabled so player forces always act.
		    for(int i = 0; i < div; i++){	    	
		    	BodyDef bd1 = new BodyDef();
		    		bd1.type = BodyType.DYNAMIC;
		    		bd1.position.set((float)(posX+lenDiv/2)/GamePanel.scaleFactor, (float)(posY+lenDiv*i)/GamePanel.scaleFactor);
		    	Body body = map.box2D.createBody(bd1);
		    		body.createFixture(sd1);
		    		body.setSleepingAllowed(false);
		    	body.resetMassData();
		    	bList[i] = body;
		    	Vec2 anchor = new Vec2((float)(posX+lenDiv/2)/GamePanel.scaleFactor, (float)(posY+lenDiv*i)/GamePanel.scaleFactor);
		    	jd.initialize(prevBody, body, anchor);
		    	map.box2D.createJoint(jd);
		    	prevBody = body;		    	
		    }	  	      		    
		}
	}
						
	/**
	 * Order matters: node 0 is pinned before integration, constraints run div times to spread
	 * corrections along the chain, and accelerations computed last feed the next call's verlet.
	 */
	public void update(){	//applies physics
		pX[0] = posX;
		pY[0] = posY;
		
		if(old){
			for(int i = 1; i < div; i++){
				aY[i] = g;
				if(i == playerLoc){
					aY[i] = g+6;		
				}						
			}
		}
				
		verlet();					
		
		for(int j = 0; j < div; j++){
			satConstraints();
		}
		
		accForces();
		
		// Each node is then placed exactly distance pixels below the one above, leaving only
		// horizontal positions free; an anchor at y=100 puts node 3 at y=103 when distance is 1.
		pY[0] = posY;
		for(int j = 1; j < div; j++){
			if(pY[j] != pY[j-1]+distance){
				pY[j] = pY[j-1] + distance;
			}			
		}
	}
	
	public void draw(Graphics2D g, int offX, int offY){
		g.setColor(Color.black);
		// Draws div-1 strips; strip i is row i of the frame, drawn at node i plus the camera
		// offset, so horizontal node movement makes the image sway.
		for(int i = 0; i < frame.getHeight()/distance-1; i++){
			g.drawImage(frame.getSubimage(0, (int)Math.ceil(i*distance), frame.getWidth(), distance), (int)(pX[i]+offX), (int)(pY[i]+offY), null);
		}		
	}		
	
	/**
	 * The current-minus-previous term is scaled by 0.99 before the acceleration is added, and the
	 * pre-step position becomes the new previous one.
	 */
	public void verlet(){
		for(int i = 0; i < div; i++){
			double tempX = pX[i];
			pX[i] += 0.99*pX[i] - 0.99*oX[i] + aX[i];
			double tempY = pY[i];
			pY[i] += 0.99*pY[i] - 0.99*oY[i] + aY[i];
			oX[i] = tempX;
			oY[i] = tempY;
		}
	}
	
	public void accForces(){		//applies force
		if(old){
			for(int i = 1; i < div; i++){
				aX[i] = .0 * (mass*(aX[i]*aX[i]));
			}		
		}
		else{
			// Vertical acceleration resets to gravity; because F2.x is always zero, the sqrt and
			// signum pair returns F1.x, so horizontal acceleration is mass times horizontal
			// velocity divided by distance from the anchor. Node 0 is skipped since update pins
			// it.
			for(int i = 1; i < div; i++){
				aY[i] = g;
				
				double a = (pX[i]-pX[0]);
				double b = (pY[i]-pY[0]);
				
				double dist = Math.sqrt(a*a+b*b);
				
				double velX = (pX[i]-oX[i]);
				double velY = (pY[i]-oY[i]);
				
				double m = mass;
				Vec2 vec = new Vec2((float)velX, (float)velY);
				Vec2 F1 = vec.mul((float)m).mul(1/(float)dist);
			    
			    double ang = Math.toDegrees(Math.atan2(b, a));
			    Vec2 F2 = new Vec2((float)0, (float)m*(float)GamePanel.Gravity);
			    F2.mul((float)Math.sin(ang));
			    aX[i] = (Math.signum(F1.x)*(Math.sqrt((F2.x*F2.x+F1.x*F1.x))));
			    
			    if(i == playerLoc){
			    }
			    
			}
		}
	}
	
	/**
	 * Adds to a node's existing accelerations, scaling x by 4 and y by 0.8, whereas the overload
	 * below overwrites the player's node.
	 */
	public void addForce(int loc, double x, double y, double m){		//applies force in direction specified
		aX[loc] += x*4;
		aY[loc] += y*.8;
	}
	
	public void addForce(double x, double y, double m){
		if(box2D){
			bList[playerLoc].applyForce(new Vec2((float)(x*playerMult)/GamePanel.scaleFactor, (float)(y*playerMult)/GamePanel.scaleFactor), bList[playerLoc].getPosition());
		}
		else{
			aX[playerLoc] = x*4;
			aY[playerLoc] = y*.8;
		}		
	}
		
	public void satConstraints(){		//pulls neighbouring nodes back to their rest distance
		// Each pair moves half the excess toward the other; nodes 3 apart with lenDiv 1 move 1
		// each and end 1 apart. Later pairs can disturb earlier ones, which is why update repeats
		// this pass.
		for(int i = 1; i < div; i++){
					
			double dx = pX[i]-pX[i-1];
			double dy = pY[i]-pY[i-1];
			double d = Math.sqrt(dx*dx+dy*dy);
			double diff = d - lenDiv;			
						
			pX[i] -= (dx/d) * 0.5 * diff;
			pY[i] -= (dy/d) * 0.5 * diff;
			pX[i-1] += (dx/d) * 0.5 * diff;
			pY[i-1] += (dy/d) * 0.5 * diff;			
		}	
	}	
	
	public int getPlayerLoc(){
		return playerLoc;
	}
	
	/**
	 * Node 0 is the pinned anchor, so moving up is allowed only from index 2 or lower.
	 */
	public boolean canPlayerMoveUp(){
		return playerLoc > 1;
	}
	
	public boolean canPlayerMoveDown(){
		return playerLoc < div-cutOff-1;
	}	
	
	public double getLenDiv(){				//return space between nodes
		return lenDiv;
	}
	
	public int getNumberOfNodes(){			//return number of nodes
		return div-cutOff-1;
	}
		
	/**
	 * These return the horizontal and vertical accelerations at the player's node, not its
	 * position.
	 */
	public double getX(){
		return aX[playerLoc];
	}
	
	public double getY(){
		return aY[playerLoc];
	}
	
	public void addRight(){
		right = true;
		left = false;
	}

	public void addLeft(){
		right = false;
		left = true;
	}
	
	public void addNone(){
		left = false;
		right = false;
	}

	/**
	 * The gravity term is multiplied by zero, so each of these four returns 0.5*mass*v² for one
	 * axis, taking velocity as the position change since the last step.
	 */
	public double getXPE(){
		Vector2 vec = new Vector2(pX[playerLoc]-pX[0], pY[playerLoc]-pY[0]);				
		double velX = (pX[playerLoc]-oX[playerLoc]);
		return 0.5*mass*velX*velX + mass*GamePanel.Gravity*(div-(playerLoc-1))*Math.cos(vec.getAngle()) * 0;
	}
	
	public double getYPE(){
		Vector2 vec = new Vector2(pX[playerLoc]-pX[0], pY[playerLoc]-pY[0]);				
		double velY = (pY[playerLoc]-oY[playerLoc]);
		return 0.5*mass*velY*velY + mass*GamePanel.Gravity*(div-(playerLoc-1))*Math.sin(vec.getAngle()) * 0;
	}
	
	public double getXPE(int i){
		Vector2 vec = new Vector2(pX[i]-pX[0], pY[i]-pY[0]);				
		double velX = (pX[i]-oX[i]);
		return 0.5*mass*velX*velX + mass*GamePanel.Gravity*(div-(i-1))*Math.cos(vec.getAngle()) * 0;
	}
	
	public double getYPE(int i){
		Vector2 vec = new Vector2(pX[i]-pX[0], pY[i]-pY[0]);				
		double velY = (pY[i]-oY[i]);
		return 0.5*mass*velY*velY + mass*GamePanel.Gravity*(div-(i-1))*Math.sin(vec.getAngle()) * 0;
	}
}
