/*
 * Keeps a function of x both as text and as an expression parsed by the expr library, and
 * evaluates it at chosen x values. setEquation stores the text with each number rounded to five
 * decimals and then parses it. getValue writes x into xVar and evaluates, giving 0 while no parse
 * has succeeded. translate rewrites the text and sends it back through setEquation.
 */
package com.beldetor.maths;

import com.beldetor.maths.utilities.DoubleUtilities;

import expr.Expr;
import expr.Parser;
import expr.SyntaxException;
import expr.Variable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Function extends GeometricObject {

	protected String equation;
	
	Expr expression = null;
	Variable xVar;

	public Function() {
		expression = null;
		xVar = Variable.make("x");
	}

	public Function(String equation) {
		this();
		setEquation(equation);
	}

	public boolean setEquation(String equation) {
		boolean successful = false;

		try {
			this.equation = roundString(equation);
			// If parsing throws, expression keeps its earlier value while equation already holds
			// the new text.
			expression = Parser.parse(equation);
			successful = true;
		} catch (SyntaxException se) {
			System.err.println(se.explain());
			successful = false;
		}

		return successful;
	}

	private String roundString(String equation) {
		String newEquation = "";
        // Matches unsigned numbers with an optional exponent, so in "x*2.1234567" the number
        // becomes 2.12346; a sign before a number stays in the copied text.
        Pattern p = Pattern.compile("[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?");
        Matcher m = p.matcher(equation);
        int lastEnd = 0;
        
        while (m.find()) {
            String number = m.group();
            String roundedValue = DoubleUtilities.roundToString(Double.valueOf(number), 5);
            newEquation += equation.substring(lastEnd, m.start()) + roundedValue;
            lastEnd = m.end();
        }
        
        // Copies what follows the last number; with no number at all, lastEnd is still 0 and the
        // whole equation is kept.
        if (lastEnd < equation.length()) {
        	newEquation += equation.substring(lastEnd, equation.length());
        }
        
		return newEquation;
	}

	public String getEquation() {
		return equation;
	}

	public double getValue(double x) {
		double value;
		
		if (expression != null) {
			xVar.setValue(x);
			value = expression.value();
		} else {
			value = 0;
		}

		return value;
	}

	public Point getValuePoint(double x) {
		return new Point(x, getValue(x));
	}

	public void translate(Vector vector) {
		// Replaces the variable x, not the x inside a name such as exp, and appends the vertical
		// shift. For example, "x^2" with (1, 2) gives "(x-1)^2+2".
		equation = equation.replaceAll("(?<![a-z])x(?![a-z])", "(x-" + DoubleUtilities.roundToString(vector.getX(), 5) + ")");
		equation += "+" + DoubleUtilities.roundToString(vector.getY(), 5);
		setEquation(equation);
	}

}
