package Utilities;

import java.util.Random;

public class Dice {
	public static Random r = new Random();
	public static long seed;

	public static void setSeed(long seed) {
		r.setSeed(seed);
		Dice.seed = seed;
	}

	/**
	 * Returns a random Number between 1 and sides inclusively
	 * 
	 * @param sides
	 */
	public static int roll(int sides) {
		// nextDouble is below 1, so truncation gives 0 to sides-1; sides 6 gives 1 to 6.
		return ((int) (r.nextDouble() * sides))+1;
	}

	/**
	 * Returns a random double between 0 (inclusive) and 1 (exclusive)
	 */
	public static double random() {
		return r.nextDouble();
	}

	/**
	 * 
	 * @param val Chance of returning true
	 * @return Whether it rolls at or below a percentage number of a range of 1 to 100
	 */
	public static boolean of100(int val) {
		// A val of 0 or less never succeeds, and 100 or more always does.
		return (roll(100)<=val);
	}

	/**
	 * 
	 * @return boolean with a 50% chance each true and false
	 */
	public static boolean nextBoolean() {
		return r.nextBoolean();
	}

	public static long getSeed() {
		return seed;
	}

	public static long nextLong() {
		return r.nextLong();
	}

	public static int nextSign() {
		// Gives -1 or 1, and 0 only when nextFloat is exactly 0.5.
		return (int) Math.signum(r.nextFloat() - 0.5f);
	}
}
