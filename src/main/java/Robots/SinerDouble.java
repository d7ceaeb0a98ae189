/*
 * Advances an angle in radians by an increment on each active update and reports its sine,
 * restarting at zero after a full turn when looping and finishing otherwise.
 */
package Robots;

import Objects.GameObject;

public class SinerDouble extends Robot {

	double value, increment;
	boolean increase, loop;
	
	public SinerDouble(GameObject o, String callBack){
		super();
		this.o = o;
		this.callBack = callBack;
	}
	
	public SinerDouble(GameObject o){
		super();
		this.o = o;
	}

	public void startSiner(Double value, Double increment, boolean faster, boolean repeat, String cb){
		this.value = value;
		this.increment = increment;
		this.increase = faster;
		this.loop = repeat;
		callBack = cb;
		setActive();
	}
	
	public void startSiner(Double value, Double increment, boolean faster, boolean repeat){
		this.value = value;
		this.increment = increment;
		this.increase = faster;
		this.loop = repeat;
		setActive();
	}
	
	
	public void updateMe(){
		if(increase){
			// The bound is tested before stepping, so with increment 1 the angle goes 0 through 7
			// and only then resets or finishes, passing 2π by less than one step.
			if(value > Math.PI*2){
				if(loop)
					value = 0;
				else
					finish();
			}else
				value += increment;
		}else{
			if(value < -Math.PI*2){
				if(loop)
					value = 0;
				else
					finish();
			}else
				value -= increment;		
		}
	}
	
	public void finishMe(){
	}
	
	public double getValue(){
		// The stored value stays the raw angle; only the reading is turned into a sine.
		return Math.sin(value);
	}

	public void setIncrease(boolean at){
		increase = at;
	}
	
	public void reset(){
		this.value = 0;
	}
	
}
