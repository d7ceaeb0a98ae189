/*
 * Integer counterpart of the double adder: each active update moves the value one increment toward
 * the target, and once it has gone past the target it is set to the target and finish runs.
 */
package Robots;

import Objects.GameObject;

public class AdderInt extends Robot {

	int value, finalValue, increment;
	boolean increase;
	
	public AdderInt(GameObject o, String callBack){
		super();
		this.o = o;
		this.callBack = callBack;
	}
	
	public AdderInt(GameObject o){
		super();
		this.o = o;
	}
	
	public void startAdder(int value, int finalValue, int increment, String cb){
		this.value = value;
		this.finalValue = finalValue;
		this.increment = increment;
		callBack = cb;
		this.setIncrease(value, finalValue);
		setActive();
	}

	public void startAdder(int value, int finalValue, int increment){
		this.value = value;
		this.finalValue = finalValue;
		this.increment = increment;
		this.setIncrease(value, finalValue);
		setActive();
	}
	
	
	public void updateMe(){
		if(increase){
			// Checked before stepping, so from 0 to 10 by 4 the value reads 4, 8, 12, then becomes
			// 10; the increment must be positive for the run to end.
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
	
	public int getValue(){
		return value;
	}
	
	public void setIncrease(int initial, int last){
		if(initial<last)
			increase = true;
		else
			increase = false;
	}
	
	public void setIncrease(boolean at){
		increase = at;
	}
	
	public void reset(){
		this.value = 0;
	}
	
}
