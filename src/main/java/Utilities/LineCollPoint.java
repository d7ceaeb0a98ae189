/*
 * Pairs double x and y coordinates with an int amount.
 */
package Utilities;

public class LineCollPoint {
	public double x;
	public double y;
	public int amount;

	public LineCollPoint(double xC, double yC, int i) {
		x = xC;
		y = yC;
		amount = i;
	}
}
