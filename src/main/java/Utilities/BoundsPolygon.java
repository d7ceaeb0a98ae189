/*
 * Extends Bounds with a polygon outline built one point at a time, which can be copied or printed
 * as coordinate pairs.
 */
package Utilities;

import java.awt.Polygon;

public class BoundsPolygon extends Bounds {
	public Polygon polygon = new Polygon();

	public void addPoint(int x, int y) {
		polygon.addPoint(x, y);
	}

	public java.awt.Polygon clonePolygon() {
		Polygon polygonT = new Polygon();
		// Copies only the first npoints entries into fresh storage.
		for (int i = 0; i < polygon.npoints; i++)
			polygonT.addPoint(polygon.xpoints[i],polygon.ypoints[i]);
		return polygonT;
	}

	@Override
	public String toString() {
		String s = "[";
		for (int i = 0; i < polygon.npoints; i++)
			s += polygon.xpoints[i] + "," + polygon.ypoints[i] + " ";
		s += "]";
		return s;
	}
}
