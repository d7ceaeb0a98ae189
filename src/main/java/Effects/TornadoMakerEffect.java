/*
 * Attached to a bullet, this effect spawns a short-lived ice tornado projectile on a countdown on
 * each update. It also spawns a small spark every third update, and both are placed around the
 * bullet's current position on the map.
 */
package Effects;

import Maps.Map;

import Objects.Bullet;
import Objects.Projectile;

import Utilities.Dice;

public class TornadoMakerEffect extends Effect{

	int count = 0;
	int countMax = 9;
	private final Map map;
	int sparkle = 0;
	int sparkleMax = 2;
	
	public TornadoMakerEffect(Bullet parent, Map map){
		this.o = parent;
		this.map = map;
		active = true;
		// Starts the countdown at a random point instead of zero.
		count = Dice.roll(countMax)-1;
	}

	@Override
	public void updateMe() {
		Bullet b = (Bullet)o;
		if(count > 0)
			count--;
		else{
			// Velocity components of 2*random-1 send each tornado in a random direction, and
			// setLife(10) keeps it brief.
			Projectile p = map.addProjectile(3, (int)b.posX-6,(int) b.posY-6, "ice_torn", 7, true, 1f,1f, 2f*Dice.random()-1f, 2f*Dice.random()-1f,1,1, true, true, false,(short)0);
			p.setLife(10);
			count = countMax;
		}
		
		if(sparkle > 0)
			sparkle--;
		else{
			sparkle = sparkleMax;
			map.addProjectile(3, (int)b.posX-3+Dice.roll(24)-12,(int) b.posY-3+Dice.roll(24)-12, "ice_spark", 0, true, 0f,0f, 0f, 0f,1,1, true, true, false,(short)0);
		}
	}

}
