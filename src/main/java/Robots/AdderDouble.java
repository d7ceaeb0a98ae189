/*
 * Steps a double toward a target by a fixed increment on each active update, then snaps it to the
 * target and calls finish, which posts the callback to the owning object.
 */
package Robots;

import Objects.GameObject;

public class AdderDouble extends Robot {

	double value, finalValue, increment;
	boolean increase;
	
	public AdderDouble(GameObject o, String callBack){
		super();
		this.o = o;
		this.callBack = callBack;
	}
	
	public AdderDouble(GameObject o){
		super();
		this.o = o;
	}

	public void startAdder(Double value, Double finalValue, Double increment, String cb){
		this.value = value;
		this.finalValue = finalValue;
		this.increment = increment;
		callBack = cb;
		// Direction comes from start versus target; equal values count as decreasing, so the next
		// update subtracts once and the one after clamps and finishes.
		this.setIncrease(value, finalValue);
		setActive();
	}
	
	public void startAdder(Double value, Double finalValue, Double increment){
		this.value = value;
		this.finalValue = finalValue;
		this.increment = increment;
		this.setIncrease(value, finalValue);
		setActive();
	}
	
	
	public void updateMe(){
		if(increase){
			// The test runs before adding, so the value can pass the target by up to one increment
			// before it is clamped: from 0 to 1 by 0.4 it reads 0.4, 0.8, 1.2, then 1 and
			// finishes.
			if(value > finalValue){
				value = finalValue;
				finish();
			}else
				value += increment;
		}else{
			if(value < finalValue){
				value = finalValue;
				finish();
			}else
				value -= increment;		
		}
	}
	
	public void finishMe(){
	}
	
	public double getValue(){
		return value;
	}
	
	public void setIncrease(Double initial, Double last){
		if(initial<last)
			increase = true;
		else
			increase = false;
	}
	
	public void setIncrease(boolean at){
		increase = at;
	}
	
	public void reset(){
		// Only the value is cleared; active, the target and the direction keep their current
		// settings.
		this.value = 0;
	}
	
}
