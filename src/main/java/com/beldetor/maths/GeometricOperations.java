/*
 * Static helpers on Point: the Euclidean distance through Math.hypot, and the midpoint of two
 * points returned as a new Point.
 */
package com.beldetor.maths;

public class GeometricOperations {

	public static double distanceBetween(Point a, Point b) {
		return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
	}

	/**
	 * @return a new point halfway between a and b
	 */
	public static Point middlePoint(Point a, Point b) {
		return new Point((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
	}
}
