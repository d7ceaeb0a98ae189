package Utilities;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Vector turns any angle, of either sign and past a full turn, into the same direction.
 */
public class VectorTest {

	@Test
	public void anglesWrapForAnySignAndSize() {
		Vector v = new Vector();
		v.set(-90, 2);
		assertEquals(0, v.getX(), 0.01);
		assertEquals(-2, v.getY(), 0.01);
		v.set(450 + 360, 2);
		assertEquals(0, v.getX(), 0.01);
		assertEquals(2, v.getY(), 0.01);
		v.set(-135, Math.sqrt(2));
		assertEquals(-1, v.getX(), 0.01);
		assertEquals(-1, v.getY(), 0.01);
	}
}
