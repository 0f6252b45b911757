/*
 * Straight line y = a*x + b, made from its coefficients or from two points. getValue and translate
 * work on a and b directly and only rebuild the inherited equation text, so no expression is
 * parsed for a Line.
 */
package com.beldetor.maths;

import com.beldetor.maths.utilities.DoubleUtilities;
import com.beldetor.types.exceptions.CannotCreateFunctionException;

public class Line extends Function {

	private double a;
	private double b;

	public Line(double a, double b) {
		this.a = a;
		this.b = b;
		super.equation = toString();
	}

	public Line(Point first, Point second) throws CannotCreateFunctionException {
		// Points (1, 3) and (3, 7) give a = -4 / -2 = 2 and b = 3 - 1*2 = 1, so the text is
		// "2*x+1"; equal x values throw instead.
		computeCoefficient(first, second);
		super.equation = toString();
	}

	public double getValue(double x) {
		return (this.a * x + this.b);
	}

	@Override
	public void translate(Vector vector) {
		// y = a*(x - vx) + b + vy, so only b changes. For 2*x+1 moved by (1, 3): 2*x+2.
		this.b += vector.getY() - this.a * vector.getX();
		super.equation = toString();
	}

	private void computeCoefficient(Point first, Point second) throws CannotCreateFunctionException {
		if(first.getX() - second.getX() != 0) {
			this.a = ((first.getY() - second.getY()) / (first.getX() - second.getX()));
			this.b = first.getY() - first.getX() * this.a;
		} else {
			throw new CannotCreateFunctionException();
		}
	}

	@Override
	public String toString() {
		String signB = "+";
		
		// A negative b is formatted with its own minus, so no plus is added: a = 2 and b = -1.5
		// give "2*x-1.5".
		if (this.b < 0) {
			signB = "";
		}
		
		String aCoefficient = DoubleUtilities.roundToString(this.a, 5);
		String bCoefficient = DoubleUtilities.roundToString(this.b, 5); 
		
		return (aCoefficient + "*x" + signB + bCoefficient).replace(",", ".");
	}

}
