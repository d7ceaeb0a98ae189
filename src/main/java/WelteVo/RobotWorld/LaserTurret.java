/*
 * A stationary turret that counts down, plays a warning animation and a charge sound, and then
 * fires three laser bullets at 315, 225 and 270 degrees. The constructor scales its stats by level
 * and maze treasure and sets the reload time from aggressiveness; updateMe runs the countdown and
 * the animation switching, and fire() releases the volley.
 */
package WelteVo.RobotWorld;

import WelteVo.BadGuy;

import Behaviors.Animation;

import Game.GameMode;
import Game.GamePanel;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Bullet;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.Vector;

import java.util.HashMap;

public class LaserTurret extends BadGuy {

	Animation warning, def;
	int fireMax=280;
	float fireCount=fireMax;
	boolean fire=false;
	double bulletSpeed=2.55F;
	int sound[];
        public Map map;
     
    public LaserTurret(Map map, int xIn, int yIn, float healthIn, HashMap imagesMap, boolean ceiling) 
	{
            this.map=map;
		x=xIn;
		y=yIn;
		health=healthIn;
		aggressiveness=map.aggressiveness();
		damage=GameMode.badGuyDamage("laserturret")*map.damageScale();
		hasRank=true;
		affectedByExternalForces=false;
		horCollX=0;
		horCollY=0;
		horCollW=0;
		horCollH=0;
		verCollX=0;
		verCollY=0;
		verCollW=0;
		verCollH=0;
		damColl[0]=new Bounds(4,0,16,14);
		expOffY=-1;
		collidable=false;
		// Scaling matches LaserBud: treasureScore/50 raises damage, aggressiveness and health by
		// that fraction.
		float scale=UniverseCreator.mazes.get(map.levelNumber)[this.getModuleX()][this.getModuleY()].treasureScore/50f;
                damage+=(damage*scale);
                aggressiveness+=(aggressiveness*scale);
                health+=(health*scale);
                this.resistance*=Math.pow(aggressiveness,4);
		// Integer reload time: aggressiveness 2 gives fireMax 140 and a first countdown of 70,
		// which is raised to 80, so the first shot never comes before 80 updates.
		fireMax/=aggressiveness;
		fireCount=fireMax/2;
		if(fireCount<80)
			fireCount=80;
		createCollectable();
		dropHeart=false;
		this.setRank();
		def=new Animation(this,"laserturret",alt+"default",9,imagesMap);
		warning=new Animation(this,"laserturret",alt+"warning",9,imagesMap);
		warning.setNumFrames(3);
		warning.setReverse();
		current=def;
		// The starting frame is randomised by Dice.roll(4)-1, and warning is kept in step so
		// switching animations keeps the same frame.
		current.setAnimNum(Dice.roll(4)-1);
		warning.setAnimNum(current.getAnimNum());
	}
	
    @Override
	public void updateMe() 
	{
		// The last 80 counts show the warning animation, and the charge sound starts only on the
		// switch; if fireMax is under 80, the warning shows for the whole cycle.
		if(fireCount<80)
		{
			if(warning!=current)
			{
				current.setAnimNum(warning.getAnimNum());
				sound=GamePanel.playSound("lasercharge",(int)x+12,(float)y+8);
			}
			current=warning;
		}
		else
		{
			if(!fire)
			{
				if(def!=current)
					current.setAnimNum(def.getAnimNum());
				current=def;
			}
		}
		if(iced)
			current.setSpeed((int)(9/ICED_RESIS));
		else
			current.setSpeed(9);
		if(fireCount>0)
		{
			// When iced, both the countdown and the animation slow by ICED_RESIS.
			if(iced)
				fireCount-=ICED_RESIS;
			else
				fireCount--;
		}
		else
		{
			fireCount=fireMax;
			fire=true;
		}
		current.update();
		if(fire)
		{
			fire();
		}
	}
	
	public void fire()
	{
	
		// Once fire is set, the volley waits until the animation reaches frame 0; until then, fire
		// stays true and the current animation is kept.
		if(current.getAnimNum()==0)
		{
			Vector v=new Vector(x+21,y+16);
			Vector vectorOut=new Vector();
			vectorOut.add(315,bulletSpeed);
			GamePanel.getCurrentMap().addBullet(true,(int)v.getX(),(int)v.getY(),vectorOut,this.getBulletMask(),1,Bullet.BulletType.laser, 800);
			v=new Vector(x-5,y+16);
			vectorOut=new Vector();
			vectorOut.add(225,bulletSpeed);
			GamePanel.getCurrentMap().addBullet(true,(int)v.getX(),(int)v.getY(),vectorOut,this.getBulletMask(),1,Bullet.BulletType.laserL, 800);
			v=new Vector(x+11,y+19);
			vectorOut=new Vector();
			vectorOut.add(270,bulletSpeed);
			GamePanel.getCurrentMap().addBullet(true,(int)v.getX(),(int)v.getY(),vectorOut,this.getBulletMask(),1,Bullet.BulletType.laserD, 800);
			GamePanel.playSound("lasershoot",(int)x+12,(float)y+8);
			fire=false;
			def.setAnimNum(current.getAnimNum());
			current=def;
			def.resetLoopins();
		}
	}
        
        @Override
	public void dieMe()
        {
		GamePanel.joal.stop(sound);
	}
	
}
