/*
 * Puts a space before each plus and minus sign and then trims, so "x^2+3-x" becomes "x^2 +3 -x".
 */
package com.beldetor.maths.utilities;

public class StringUtilities {
	public static String addSpacesBeforeSign(String equation) {
		equation = equation.replace("+", " +");
		equation = equation.replace("-", " -");
		equation = equation.trim();

		return equation;
	}
}
