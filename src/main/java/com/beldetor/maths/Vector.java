/*
 * Mutable pair of doubles for displacements. It can be built from raw components, from the
 * difference of two points, from one point's position, or as a copy of another vector.
 */
package com.beldetor.maths;

/**
 * A free vector of the plane. scale and addVector change it in place; the static factories
 * return new vectors.
 */
public class Vector {

	private double x;
	private double y;

	public Vector(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The vector that leads from one point to the other: to minus from.
	 */
	public Vector(Point from, Point to) {
		// From (1, 3) to (3, 7) gives (3 - 1, 7 - 3) = (2, 4).
		this(to.getX() - from.getX(), to.getY() - from.getY());
	}

	/**
	 * The position vector of the point.
	 */
	public Vector(Point point) {
		this(point.getX(), point.getY());
	}

	public Vector(Vector vector) {
		this(vector.x, vector.y);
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

	public void scale(double factor) {
		x *= factor;
		y *= factor;
	}

	public void addVector(Vector vector) {
		x += vector.x;
		y += vector.y;
	}

	/**
	 * @return a new vector a - b
	 */
	public static Vector createNewDifferenced(Vector a, Vector b) {
		return new Vector(a.x - b.x, a.y - b.y);
	}

	/**
	 * @return a new vector v * factor; v is left unchanged
	 */
	public static Vector createNewPrescaled(Vector v, double factor) {
		// Only the copy is scaled; scaling v itself would alter the caller's vector.
		Vector scaled = new Vector(v);
		scaled.scale(factor);
		return scaled;
	}
}
