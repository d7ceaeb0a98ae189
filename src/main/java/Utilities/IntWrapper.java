/*
 * Holds one mutable int that callers sharing the object can change.
 */
package Utilities;

public class IntWrapper {
	public int x;

	public IntWrapper(int i) {
		x = i;
	}

	public IntWrapper() {

	}
}
