/*
 * An enemy robot that runs, jumps, sweeps a diagonal laser at a player and launches missiles at
 * that player. Each update counts down its timers, then runs the animation, the LaserBudRunning
 * state machine and the collision physics in that order, and then applies laser damage, laser
 * particles and the missile launcher. The state machine and other callers set shared public fields
 * such as shootLaser, laserCount, laserPoint and laserAmount, which updateMe and drawMe read.
 * target is dereferenced whenever the laser is active or a missile is launched, so hitMe or
 * another caller must set it first.
 */
package WelteVo.RobotWorld;

import AI.FSM;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.BadGuyCollPhys;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;

import FSMs.LaserBudRunning;

import Game.GameMode;
import Game.GamePanel;
import Game.StaticImages;

import Interfaces.MissileFirer;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Player;

import Utilities.Bounds;
import Utilities.Vector2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.HashMap;

public class LaserBud extends BadGuy implements MissileFirer
{
	Animation running, jump, stand;
	public int jumpMax=20, jumpOkay=jumpMax;
	BadGuyCollPhys phys;
	public boolean shootLaser=false;
	public Vector2 laserPoint; //where the laser hits
	public int laserAngle=0;
	Line2D laserHit;
	/**
	 * addParticle counts down to the next hit particle; laserPrime is the laserCount value at
	 * which the beam switches from live to aiming.
	 */
	int addParticle, particleMax=16, laserPrime=80;
	public float laserCount;
	public boolean hasMoved=false;
	public boolean runAway=false;
	int runAwayTimer=0;
	HashMap images;
	int fireAgain=30;
	int missileDelay=50;
	/**
	 * Starting at fireAgain means the launcher is idle; missiles() launches only when this reaches
	 * 0, which takeHitMe arranges.
	 */
	int missileCount=fireAgain;
	int missilenumber=0;
	Missile missiles[]=new Missile[3];
	boolean updatedTwice=false;
	public boolean moveRight=false, moveLeft=false;
	int forceMove=0;
	public int laserAmount=0;
	public int laserCharge[],laserFire[],jumpSound[];
	Map map;
	public Player target;

public LaserBud(int xIn, int yIn, float healthIn, HashMap imagesMap, boolean uniqueIn, Map map)
   {
	this.map=map;
	damage=GameMode.badGuyDamage("laserbud")*map.damageScale();
	aggressiveness=map.aggressiveness();
	health=healthIn;
	mass=6;
	x=xIn;
	y=yIn;
	explosionType='b';
	dropHeart=true;
	unique=uniqueIn;
	images=imagesMap;
	fsm=new FSM(this);
	alwaysDegrade=true;
	phys=new BadGuyCollPhys(this);
	phys.setCheckExtraBounds();
	horCollX=6;
	horCollY=8;
	horCollW=20;
	horCollH=16;
	verCollX=10;
	verCollY=6;
	verCollW=10;
	verCollH=25;
	damColl[0]=new Bounds(5,4, 20,26);
	fsm.setState(new LaserBudRunning());
	// Stats grow with the maze module's treasureScore, e.g. a score of 25 gives scale 0.5, so
	// damage, aggressiveness and health each grow by half; healthStart is taken only after this
	// scaling.
	float scale=UniverseCreator.mazes.get(map.levelNumber)[this.getModuleX()][this.getModuleY()].treasureScore/50f;
	damage+=(damage*scale);
	aggressiveness+=(aggressiveness*scale);
	health+=(health*scale);
	healthStart=health;
	this.resistance*=Math.pow(aggressiveness,4);
	this.setRank();
	stand=new Animation(this,alt+"laserbud","default",-1,imagesMap);
	running=new Animation(this,alt+"laserbud","run",10,imagesMap);
	jump=new Animation(this,alt+"laserbud","jump",-1,imagesMap);
	current=stand;
   }

@Override
public void updateMe()
   {
	// forceMove holds a direction set by setBlockedLeft or setBlockedRight for 300 updates, after
	// which both move flags clear.
	if(forceMove>0)
	   forceMove--;
	else
	   moveRight=moveLeft=false;
	// A unique LaserBud is flagged to always update from its second update onward.
	if(unique&&updatedTwice)
	   alwaysUpdate=true;
	updatedTwice=true;
	if(jumpOkay>0)
	   jumpOkay--;
	if(runAway)
	   {
		if(runAwayTimer>0)
		   runAwayTimer--;
		else
		   runAway=false;
	   }
	current.update();
	fsm.update();
	phys.update();
	// While the laser is active, y is shifted back by velY after physics has run.
	if(shootLaser)
	   {
		y-=velY;
	   }
	animations();
	if(xFlip)
	   frame=FlipAnimHorizontally.flipMe(frame);
	// The fire sound plays once, when laserCount passes through laserPrime-1 (79 with the default
	// 80).
	if((int)laserCount==laserPrime-1)
	   laserFire=GamePanel.playSound("laserbudfire",(float)getCenterX(),(float)getCenterY());
	if(shootLaser&&laserCount<laserPrime)
	   {
		// The beam starts at x+17, y+16 and points at 315 degrees, or, when flipped, at x+14 and
		// 225 degrees; its length is laserAmount.
		int xx=13, xx2=1,yy=12, angle=315;
		if(xFlip)
		   {
			xx2=-7;
			xx=18;
			angle=225;
		   }
		double angR=Math.toRadians(angle);
		if(target.checkHitAgainstLine(x+xx+3+xx2,y+yy+4, angR, laserAmount))
		   target.takeHit(damage,true,false,true);
		int xxx=2;
		int yyy=-2;
		if(xFlip)
		   {
			xxx=-2;
			yyy=-2;
		   }
		// addParticle runs from particleMax down to 0, so one hit particle spawns every 17
		// updates; the -16 offsets centre it on laserPoint.
		if(addParticle==0)
		   {
			GamePanel.getCurrentMap().addProjectile(3,(int)laserPoint.getX()+xxx-16,(int)laserPoint.getY()+yyy-16,"laserhit",0,false,0,0,0,0,0,0,false, false, false, (short) 0);
			addParticle=particleMax;
		   }
		else
		   addParticle--;		
	   }
	missiles();
   }
   private void animations()
   {
	if(velX!=0)
	   current=running;
	else
	   if(!hasLanded)
		current=jump;
	else
	   current=stand;
   }
   
   @Override
   public double getCenterX()
   {
	   return x+16;
   }

   @Override
   public void drawMe(Graphics2D g, int xIn, int yIn)
      {
	// Any exception while drawing is printed and the rest of this draw is skipped.
	try
	   {
		if(frame!=null)
		   {
			if(iced)
			   {
				if(hitTimer>0)
				   frame=ColorTintFilter.ColorTintFilter(frame,Color.blue,ICE_HIT_TINT_AMOUNT);
				else
				   frame=ColorTintFilter.ColorTintFilter(frame,Color.blue,FREEZE_TINT_AMOUNT);
			   }
			else if(hitTimer>0)
			   frame=ColorTintFilter.ColorTintFilter(frame,Color.red, HIT_TINT_AMOUNT);
			g.drawImage(frame,(int)x+xIn,(int)y+yIn,null);
			// Beam images are cut to 208 wide and as tall as the vertical gap from the emitter
			// (y+12) to laserPoint; flipped images are drawn 208 pixels further left so they end
			// at the emitter.
			if(shootLaser&&laserCount<laserPrime)
			   {
				int xx=13,yy=12;
				g.setColor(Color.red);
				if(this.xFlip)
				   {
					xx=18;
					g.drawImage(StaticImages.laserleft.getSubimage(0,0,208,(int)(laserPoint.getY()-(y+yy))),null, (int)(x+xx+xIn-208),(int)(y+yy+yIn));
				   }
				else
				    g.drawImage(StaticImages.laserright.getSubimage(0,0,208,(int)(laserPoint.getY()-(y+yy))),null, (int)(x+xx+xIn),(int)(y+yy+yIn));
			   }
			else if(shootLaser)
			   {
				int xx=13,yy=12;
				g.setColor(Color.red);
				if(this.xFlip)
				   {
					xx=18;
					g.drawImage(StaticImages.laseraimleft.getSubimage(0,0,208,(int)(laserPoint.getY()-(y+yy))),null, (int)(x+xx+xIn-208),(int)(y+yy+yIn));
				   }
				else
				   g.drawImage(StaticImages.laseraimright.getSubimage(0,0,208,(int)(laserPoint.getY()-(y+yy))),null, (int)(x+xx+xIn),(int)(y+yy+yIn));
			   }
		   }
	   }
	catch(Exception ex)
	   {
		System.out.println(ex+"@object.draw");
	   }
   }

   /**
    * Being blocked cancels fleeing and clears the jump cooldown at once.
    */
   @Override
   public void setIsBlocked()
      {
	hasMoved=true;
	runAway=false;
	jumpOkay=0;
      }

   @Override
   public void dieMe()
   {
	GamePanel.stopSound(laserCharge);
	killMissiles();
   }

   @Override
   public void hitMe(Player p)
      {
	if(p!=null)
	   target=p;
      }

   /**
    * A hit on the ground restarts the launcher only if it is idle (missileCount at fireAgain);
    * every hit makes the robot flee for 80 updates and resets the jump cooldown to jumpMax.
    */
   @Override
   public void takeHitMe()
   {
		if(hasLanded)
		{
			if(missileCount==fireAgain)
				missileCount=0;
		}
		runAwayTimer=80;
		runAway=true;
		jumpOkay=jumpMax;
   }

   @Override
   public void killMissiles()
   {
	// Each slot is cleared, but die() is called only on missiles that are still active.
	for(int i=0;i<missiles.length;i++)
	{
	   if(missiles[i]!=null&&missiles[i].active)
		missiles[i].die();
	   missiles[i]=null;
	}
   }

   private void missiles()
   {
	   // Each launch raises missilenumber by one net (setMissileDelay subtracts one, then two are
	   // added), and launching stops once it reaches missiles.length.
	   if(missilenumber<missiles.length)
	   {
		   if(missileCount==0)
		   {
			   for(int i=0;i<missiles.length;i++)
			   {
				   // Only the first free or inactive slot is used; if all three hold active
				   // missiles, missileCount stays 0 and the launch is retried next update.
				   if(missiles[i]==null||!missiles[i].active)
				   {
					   // The spawn x depends on which side of the body centre (x+16) the target is
					   // on.
					   if(target.getCenterX()>x+16)
					   {
						   missiles[i]=map.addMissile(new Missile(map,target,x+2,y-8, images,this,GameMode.badGuyHealth("missile")*GameMode.levelToHealth(map.levelNumber)),4);
						   missiles[i].rotateAmount=18;
						   missiles[i].tillRotate=8;
						   missiles[i].vector.setY(-0.12f);
						   missileCount++;
						   if(missilenumber<missiles.length)
						   {
							   setMissileDelay();
							   missilenumber+=2;
						   }
						   GamePanel.playSound("missilefire",(float)x+5,(float)y);
						   break;
					   }
					   else
					   {
						   missiles[i]=map.addMissile(new Missile(map,target,x+15,y-8, images,this,GameMode.badGuyHealth("missile")*GameMode.levelToHealth(map.levelNumber)),4);
						   missiles[i].rotateAmount=18;
						   missiles[i].tillRotate=8;
						   missiles[i].vector.setY(-0.12f);
						   missileCount++;
						   if(missilenumber<missiles.length)
						   {
							   setMissileDelay();
							   missilenumber+=2;
						   }
						   GamePanel.playSound("missilefire",(float)x+19+5,(float)y);
						   break;
					   } 
				   }
			   }
		   }
		   else if(missileCount<fireAgain)
		   {
			   missileCount++;
		   }
	   }
   }
   
   @Override
   public void setMissileDelay()
   {
	missilenumber--;
	if(missileCount==-1)
	missileCount=missileDelay;
   }
   
	@Override
	public void setBlockedLeft() 
	{	
		// Only if the point 36 pixels right of centre at y+16 is free does the robot commit to
		// moving right for 300 updates.
		if(!GamePanel.getCurrentMap().checkBoundForCollision((int)getCenterX()+36, (int)y+16))
		{
			moveRight=true;
			moveLeft=false;
			forceMove=300;
		}
	}
	
	@Override
	public void setBlockedRight() 
	{
		// This mirrors setBlockedLeft and probes 36 pixels left of centre.
		if(!GamePanel.getCurrentMap().checkBoundForCollision((int)getCenterX()-36, (int)y+16))
		{
			moveLeft=true;
			moveRight=false;
			forceMove=300;
		}
	}
    @Override
    public Map getMap()
        {
         return map;
        }
}
