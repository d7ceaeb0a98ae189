package Automation.Conditionals;

public class Conditional {//one time condition
//check to see if the condition is met
	public boolean isMet(){
		// The base condition is never met; subclasses override this with a real test.
		return false;
	}
}
