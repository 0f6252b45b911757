/*
 * Stores a mutable pair of doubles. The copy constructor takes the other point's values. translate
 * adds a Vector's components in place, so every holder of the same object sees the move.
 */
package com.beldetor.maths;

/**
 * A point of the plane, in coordinate units or in screen pixels depending on the caller.
 */
public class Point extends GeometricObject {

	private double x;
	private double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point point) {
		this(point.x, point.y);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	/**
	 * Moves this point in place by the vector.
	 */
	public void translate(Vector vector) {
		x += vector.getX();
		y += vector.getY();
	}
}
