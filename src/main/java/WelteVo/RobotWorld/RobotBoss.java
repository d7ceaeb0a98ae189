package WelteVo.RobotWorld;

import AI.FSM;
import AI.FSMStateFactory;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.BadGuyCollPhys;

import Effects.ColorTintFilter;

import Game.GameMode;
import Game.GamePanel;

import Interfaces.MissileFirer;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Bullet;
import Objects.Player;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.LineCollPoint;
import Utilities.VectorS;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

/**
 * The boss is drawn as separate parts, back leg in drawBack and the rest in drawFront, so drawMe
 * draws nothing.
 */
public class RobotBoss extends BadGuy implements MissileFirer{
	
	int actionCount=0;
	
	//phys
	BadGuyCollPhys phys;
	
	//steps before bounds are checked
	int count=0;
	boolean grounded=false;
	
	//parts
	//leg front
	public double fLegX;
	public double fLegY;
	//leg back
	public double bLegX;
	public double bLegY;
	//laser gun
	public double gunX;
	public double gunY;
	public double gunRotateX;
	public double gunRotateY;
	public double gunRotateAngle;
	public double gunTargetAngle;
	public double gunSweepAngle;
	double gunRotateSpeed=0.015f;
	boolean gunRotate=false;
	boolean gunSweep=false;
	boolean rotateLeft;
	private int gunLaserStep;
	//dome
	public double domeX;
	public double domeY;
	//body
	public double bodyX;
	public double bodyY;
	public double rotateX;
	public double rotateY;
	public double rotateAngle;
	
	//animations
	BufferedImage flegs;
	Animation flegsAnim=new Animation(flegs,"robotboss","frontleg",12, GamePanel.objectAnimMap);
	
	BufferedImage blegs;
	Animation blegsAnim=new Animation(blegs,"robotboss","backleg",12, GamePanel.objectAnimMap);
	
	BufferedImage dome;
	Animation domeAnim=new Animation(dome,"robotboss","dome",12, GamePanel.objectAnimMap);
	
	BufferedImage gun;
	Animation gunAnim=new Animation(gun,"robotboss","gun",12, GamePanel.objectAnimMap);
	
	BufferedImage body;
	Animation bodyAnim=new Animation(body,"robotboss","body",12, GamePanel.objectAnimMap);
	//for flipping/rotating
	public static AffineTransform tx=new AffineTransform();
	public static AffineTransformOp op;
	
	//for left and right walking
	public int walkLeftCount=0;
	public boolean walkRight=true;
	//for charging
	public int chargeCount;
	
	//hit functions
	private boolean hitHead=false;
	private boolean hitBody=false;
	
	//attack fsm
	FSM attackFSM;
	
	//MISSILES
	int fireAgain=30;
	int fireNow=0;
	int missileDelay=50;
	public int missileCount=fireAgain;
	int missilenumber=0;
	//array to fill missiles
	Missile missiles[] = new Missile[45];
	//place missile is fired from
	int rocketX=78;
	int rocketY=25;
	
	//positions for missile break up arc/avoid boss
	double fireX1,fireY1=448;
	double fireX2,fireY2=448;
	double fireX;//a value between near and far tip to start shooting from
	double fireDist;//distance between near and far tip
	private double missileFireSpacing;
	
	Map map;
	
	public Player target;
	
	public RobotBoss(Map map){
		this.map=map;
		
		current=new Animation(this,"robotboss","",12,GamePanel.objectAnimMap);
		
		//position
		x=710;
		y=355;
		
		alwaysUpdate=true;
		
		//stats
		health=GameMode.badGuyHealth("robotboss");
		verCollX=9;
		verCollY=0;
		verCollW=67;
		verCollH=86;
		
		horCollX=0;
		horCollY=11;
		horCollW=100;
		horCollH=40;
		
		//damage collisions
		damColl=new Bounds[12];
		//head top
		damColl[0]=new Bounds(25,1,38,10);
		//head sides
		damColl[1]=new Bounds(16,11,48,18);
		//head bottom
		damColl[2]=new Bounds(16,29,48,25);
		//neck 1
		damColl[3]=new Bounds(2,28,15,14);
		//neck 2
		damColl[4]=new Bounds(6,41,11,11);
		//dome
		damColl[5]=new Bounds(63,12,36,25);
		//body
		damColl[6]=new Bounds(63,45,17,8);
		damColl[7]=new Bounds(28,52,41,8);
		damColl[8]=new Bounds(37,60,32,7);
		
		//phys
		phys=new BadGuyCollPhys(this);
		//dont check bounds until scriptingStuff enables it
		phys.setCheckBounds(false);
		phys.setMaxFallSpeed(6);
		
		//parts
		//body
		bLegX=11;
		bLegY=58;
		
		bodyX=0;
		bodyY=11;
		
		domeX=16;
		domeY=0;
		
		fLegX=42;
		fLegY=55;
		
		gunX=-36;
		gunY=22;
		gunRotateX=89;
		gunRotateY=13.5d;
		gunLaserStep=25;
		gunRotateAngle=Math.toRadians(0);
		rotateX=30;
		rotateY=40;
		rotateAngle=Math.toRadians(0);
		
		//attack state machine
		attackFSM=new FSM(this);
		attackFSM.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.ROBOTBOSS_ATTACK_IDLE));
		
		damage=0f;
		//difficulty increases based on treasure score
		float scale=(UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore)/50f;
		// Resistance is scaled by aggressiveness before aggressiveness itself is scaled, so it
		// uses the unscaled value.
		resistance+=resistance*aggressiveness;
		damage+=damage*scale;
		aggressiveness+=aggressiveness*scale;
		health+=health*scale;
	}
	
	public void update(){
		
		//update gun rotation
		updateGun();
		
		//front leg
		damColl[9]=new Bounds((int)(fLegX+10),(int)(fLegY+3),18,8);
		damColl[10]=new Bounds((int)(fLegX+5),(int)(fLegY+9),25,12);
		damColl[11]=new Bounds((int)(fLegX),(int)(fLegY+20),34,11);
		
		flegsAnim.update();
		flegs=flegsAnim.i;
		
		blegsAnim.update();
		blegs=blegsAnim.i;
		
		domeAnim.update();
		dome=domeAnim.i;
		
		bodyAnim.update();
		body=bodyAnim.i;
		
		gunAnim.update();
		gun=gunAnim.i;
		
			if(fsm!=null)
				fsm.update();	
		attackFSM.update();
		updateStatusEffects();
		
		//enable bounds checking after a delay
		scriptingStuff();
		
		//phys
		grounded=hasLanded;
		
		phys.update();
		
		sounds();
		
		missiles();
	}
	public void killMissiles(){
		for(int i=0;i<missiles.length;i++){
			if(missiles[i]!=null && missiles[i].active)
				missiles[i].die();
				// This clears every slot, but only active missiles get die() called.
				missiles[i]=null;
		}
	}
	private void scriptingStuff(){
		//wait 50 steps before checking bounds
		if(count<50){
		count++;
		}
		else
			phys.setCheckBounds(true);
		
	}
	
	@Override
	public void drawMe(Graphics2D g,int xIn,int yIn){
		
		//parts are drawn in drawBack and drawFront
		
	}
	
	public void drawBack(Graphics2D g,int xIn,int yIn){
		try{
		if(blegs!=null){
			if(hitBody){
				if(iced){
					if(hitTimer>0){
						blegs=ColorTintFilter.ColorTintFilter(blegs, Color.blue,ICE_HIT_TINT_AMOUNT);
					
						hitTimer--;
					}
					else{
						blegs=ColorTintFilter.ColorTintFilter(blegs, Color.blue,FREEZE_TINT_AMOUNT);
					}
				}
				else if(hitTimer>0){
					blegs=ColorTintFilter.ColorTintFilter(blegs, Color.red,HIT_TINT_AMOUNT);
				}
			}
			
			g.drawImage(blegs,(int)(x+bLegX+xIn),(int)(y+bLegY+yIn),null);
			
		}
		}
		catch(Exception ex){
			System.out.println(ex+"@object.draw");
		}
	}
	public void drawFront(Graphics2D g,int xIn,int yIn){
		
		try{
			
		if(    (flegs!=null && dome!=null) && (body!=null && gun!=null))
		{
			//tint
			if(iced){
				
				if(hitHead){
					dome=ColorTintFilter.ColorTintFilter(dome, Color.blue,FREEZE_TINT_AMOUNT);
				}
				if(hitBody){
					gun=ColorTintFilter.ColorTintFilter(gun, Color.blue,FREEZE_TINT_AMOUNT);
					flegs=ColorTintFilter.ColorTintFilter(flegs, Color.blue,FREEZE_TINT_AMOUNT);
						
					body=ColorTintFilter.ColorTintFilter(body, Color.blue,FREEZE_TINT_AMOUNT);
				}
				
			}
			else if(hitTimer>0){
				if(hitHead){
					dome=ColorTintFilter.ColorTintFilter(dome, Color.red,HIT_TINT_AMOUNT);
				
			}
				if(hitBody){
					gun=ColorTintFilter.ColorTintFilter(gun, Color.red,HIT_TINT_AMOUNT);
					flegs=ColorTintFilter.ColorTintFilter(flegs, Color.red,HIT_TINT_AMOUNT);
						
					body=ColorTintFilter.ColorTintFilter(body, Color.red,HIT_TINT_AMOUNT);
					
				}		
				hitTimer--;
			}
			else{
				hitHead=false;
				hitBody=false;
			}
			
			
			// tx is static, so it is shared by every RobotBoss instance and reset here on each
			// draw.
			tx.setToRotation(rotateAngle,rotateX,rotateY);
			op=new AffineTransformOp(tx,AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
			//parts draw
			g.drawImage(dome, op,(int)(x+domeX+xIn),(int)(y+domeY+yIn));
			
			g.drawImage(body, op,(int)(x+bodyX+xIn),(int)(y+bodyY+yIn));
			
			// This adds the gun's rotation on top of the body rotation, so the gun turns with the
			// body. The dome and body must be drawn before this line.
			tx.rotate(gunRotateAngle,gunRotateX,gunRotateY);
			
			op=new AffineTransformOp(tx,AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
			g.drawImage(gun,op,(int)(x+gunX+xIn),(int)(y+gunY+yIn));
			
			g.drawImage(flegs,(int)(x+fLegX+xIn),(int)(y+fLegY+yIn),null);
			
			//laser draw
			if(gunSweep)
			{
				//angle ranges from 0 to 6.28--PI
				//draw line from one end to other
				VectorS s=new VectorS();
				//find the start of a line that does not hit the ground
				//set center at center of rotation (top left+inner offsets)
				s.setVector(x+gunX+xIn+gunRotateX,y+gunY+yIn+gunRotateY);
				//convert from unit circle angle to graphics angle
				s.setAngle(180-(Math.toDegrees(gunRotateAngle)));
				//the distance of the nearest x,y from center of rotation in pixels within map
				s.setStep(gunLaserStep);
				//get the next position
				s.step();
				
				int lX=(int)s.getX();
				int lY=(int)s.getY();
				//now get end of laser
				s.setStep(340);
				s.step();
				//now draw finished line
				g.setColor(Color.red);
				g.drawLine(lX,lY,(int)s.getX(),(int)s.getY());
			}
			// A nonzero fireX2 means a sweep has finished. The span is drawn along fireY1 and
			// fireY2, which stay at 448, the same height missiles aim for.
			if(!gunSweep && fireX2!=0){
				//mark the span the laser swept
				g.setColor(Color.red);
				g.drawLine((int)fireX1+xIn,(int)fireY1+yIn,(int)fireX2+xIn,(int)fireY2+yIn);
			}
		
		}
		}
		catch(Exception ex){
			System.out.println(ex+"@object.draw");
		}
		
	}
	
	private void sounds(){
	}
		
	public Map getMap(){
		return map;
	}
	
	//set body animation hit state
	public void setBodyHit(){
		
		hitBody=true;
		hitHead=true;
		
	}
	@Override
	public boolean checkHit(Bullet b,double posX,double posY,double lastPosX,double lastPosY,int widthIn,int heightIn){
		if(active && !isDead()){
			
			//find the corners
			double startX=lastPosX;
			double endX=posX;
			double startY=lastPosY;
			double endY=posY;
			
			// This sorts the bullet's travel into a box from min to max on each axis.
			if(lastPosX>posX){
				startX=posX;
				endX=lastPosX;
			}
			if(lastPosY>posY){
				startY=posY;
				endY=lastPosY;
			}
			
			for(int i=0;i<damColl.length;i++){
				int ddamCollX=damColl[i].offX;
				int ddamCollY=damColl[i].offY;
				int ddamCollW=damColl[i].width;
				int ddamCollH=damColl[i].height;
				
				// This mirrors the box across the frame width when the boss is flipped.
				if(xFlip && damColl.length>1){
					ddamCollX=frame.getWidth()-(damColl[i].offX+damColl[i].width);
				}
				
				// A bullet moving along one axis only gets a padded overlap test. Diagonal travel
				// uses the padded travel box as a polygon.
				if(startY==endY || startX==endX){
					if( ! ( ( endX+widthIn < x+ddamCollX ) 	|| (startX-widthIn > x+ddamCollX+ddamCollW) 
						  ||( endY+heightIn < y+ddamCollY ) || ( startY-heightIn > y+ddamCollY+ddamCollH) ) ){
						// A head hit turns walkRight on and restarts the brain sound. Only the
						// first box hit is reported.
						if(i<2){
							
							walkRight=true;
							hitHead=true;
							GamePanel.stopSound("brain");
							GamePanel.playSound("brain",(float)(x+40),(float)(y+40));
						}
						else{
							hitBody=true;
						}
						return true;
						
					} 
				}
				else{
				
				//  line rect collision
				Polygon l=new Polygon();
				l.addPoint((int)startX-widthIn, (int)startY-heightIn);
				l.addPoint((int)endX+widthIn, (int)startY-heightIn);
				l.addPoint((int)endX+widthIn, (int)endY+heightIn);
				l.addPoint(((int)startX-widthIn), (int)endY+heightIn);
				
					if(l.intersects(new Rectangle((int)x+ddamCollX,(int)y+ddamCollY,ddamCollW,ddamCollH))){
						if(i<2){
							walkRight=true;
							hitHead=true;
							GamePanel.stopSound("brain");
							GamePanel.playSound("brain",(float)(x+40),(float)(y+40));
						}
						else{
							hitBody=true;
							
						}
						return true;
					
				}
				}
			}
		}
		return false;
	}
	
	
	//wait before shooting in active mode
	private void missiles(){
	
		// After a launch fireNow is 3, so the next launch comes three updates later.
		if(fireNow>0)
			fireNow--;
		
				//drop a missile when ready
				if(missilenumber<missiles.length&&(missileCount<31 && fireNow==0 )){
				
				for(int i=0;i<missiles.length;i++){
					
					if(missiles[i]==null || ! missiles[i].active)
					{

						missiles[i]=map.addMissile(new Missile(map,null
								,
								(x+rocketX+Dice.roll(8)-5)+2
								,
								(y+rocketY+Dice.roll(8)-5-8)
								,GamePanel.objectAnimMap,this,GameMode.badGuyHealth("missile")),4);
						
						missiles[i].rotateAmount=18;
						missiles[i].tillRotate=1;
		
						missiles[i].targetPlayer=false;
						missiles[i].lobTarget=true;
						
						//split fire
						missiles[i].targetX=fireX-missileFireSpacing;				
				
						missileFireSpacing+=fireDist/30d;
						
						//falling
						missiles[i].targetY=448;
						missiles[i].vector.setY(-0.12f);
						
						missileCount++;
						fireNow=3;
						
						if(missilenumber<missiles.length){
							
							setMissileDelay();
							missilenumber+=2;
					
						}
						
						//missile sound
						GamePanel.playSound("missilefire",(float)(x)+5,(float)(y));
						return;
					}
		
				}
			
			
				}
	}
		

	public void setMissileDelay(){
		// This pairs with the +2 in missiles for a net +1 per launch.
		missilenumber--;
		// This only reloads the delay when missileCount is exactly -1.
		if(missileCount==-1){
			missileCount=missileDelay;
		}
		
	}
	
	
	public boolean playerLeftOfBoss(Player p){
		// x+40 is treated as the boss's center, and a player exactly at the center counts as left.
		return !(p.getCenterX()>x+40);
	}
	public boolean playerRightOfBoss(Player p){
		return p.getCenterX()>x+40;
	}

	//set gun angles for rotating and sweep
	
	public void updateGun(){
		//angle is 0 to 6.28, adjust if out of range
		if(gunRotateAngle<0)
			gunRotateAngle+=2*Math.PI;
		else if(gunRotateAngle>(2*Math.PI)){
			gunRotateAngle-=2*Math.PI;
		}
		
		if(gunRotate){
			//done rotating
			if(Math.abs(gunRotateAngle-gunTargetAngle)<=gunRotateSpeed)
			{
				gunRotateAngle=gunTargetAngle;
				gunRotate=false;
				gunSweep=false;
				
			}
			if(rotateLeft){
				gunRotateAngle-=gunRotateSpeed;
			}
			else if(!rotateLeft){
				gunRotateAngle+=gunRotateSpeed;
			}
			
		}
		
		//sweeping: when done, calc the span the laser covered
		if(gunSweep && !gunRotate){
			//done sweeping
			if(Math.abs(gunRotateAngle-gunSweepAngle)<=gunRotateSpeed)
			{
				gunRotateAngle=gunSweepAngle;
				gunSweep=false;
				
				//coordinate to start shooting from at 448y
				LineCollPoint p=GamePanel.getCurrentMap().checkBoundForCollisionShootLineFixed(x+gunX+gunRotateX, y+gunY+gunRotateY, gunRotateAngle, 340);
				
				//x where the laser ends
				fireX2=p.x ;
				
				// After the swap fireX1 is the larger x, so fireDist is never negative.
				if(fireX2>fireX1){
					double s=fireX2;
					fireX2=fireX1;
					fireX1=s;
				}
				//get distance between tips
				fireDist=fireX1-fireX2;
				fireX=fireX1;//start from far right and go towards the first tip
				missileFireSpacing=0;
				
			}
			if(rotateLeft){
				gunRotateAngle-=gunRotateSpeed;
			}
			else if(!rotateLeft){
				gunRotateAngle+=gunRotateSpeed;
			}
			
		}
		
		// When idle, the gun drifts back to angle 0 in the direction chosen by returnToDefault. It
		// snaps to 0 within one step of 0 or 2π.
		if(!gunSweep && !gunRotate){
			if((gunRotateAngle<=gunRotateSpeed) || (gunRotateAngle>=((2*Math.PI)-(gunRotateSpeed))))
			{
				gunRotateAngle=0;
				
				
			}
			else{
				if(rotateLeft){
					gunRotateAngle-=gunRotateSpeed;
				}
				else if(!rotateLeft){
					gunRotateAngle+=gunRotateSpeed;
				}
			}
		}
	}
	
	
	public boolean laserAtTarget(){
		// This is true during a sweep too. Use laserDoneSweeping to wait for both rotating and
		// sweeping to finish.
		return !gunRotate;
	}
	public boolean laserDoneSweeping(){
		return !(gunSweep || gunRotate);
	}
	public boolean laserSweeping(){
		return gunSweep;
	}
	public void setLaserTarget(double targetAngle,boolean rotateLeft){
		this.gunTargetAngle=targetAngle;
		// Aiming turns at 0.036 per step, sweeping at 0.01 and returning to default at 0.015.
		gunRotateSpeed=0.036f;
		gunRotate=true;
		this.rotateLeft=rotateLeft;
	}
	
	public void laserSweep(double targetAngle,boolean rotateLeft){
		this.gunSweepAngle=targetAngle;
		gunRotateSpeed=0.01f;
		//find the start of a line that does not hit the ground
		LineCollPoint p=GamePanel.getCurrentMap().checkBoundForCollisionShootLineFixed(x+gunX+gunRotateX, y+gunY+gunRotateY, gunRotateAngle, 340);
		fireX1=p.x;
		gunSweep=true;
		this.rotateLeft=rotateLeft;
		
	}
	
	public void returnToDefault(){
		gunRotateSpeed=0.015f;
		// Below π the gun turns down toward 0. Otherwise it turns up toward 2π, which then wraps
		// to 0.
		if(gunRotateAngle<Math.PI){
			rotateLeft=true;
		}
		else
			rotateLeft=false;
	}
}
