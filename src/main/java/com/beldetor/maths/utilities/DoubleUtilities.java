/*
 * Static helpers that round a double to a number of decimals or of significant figures, returned
 * as a double or as US-formatted text.
 */
package com.beldetor.maths.utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DoubleUtilities {

	/**
	 * Scales by ten nDecimals times, rounds with Math.round, then scales back: round(2.345678, 2)
	 * goes 234.5678, then 235, then 2.35.
	 */
	public static double round(double d, int nDecimals) {
		for (int i = 0; i < nDecimals; i++) {
			d *= 10;
		}

		d = Math.round(d);

		for (int i = 0; i < nDecimals; i++) {
			d /= 10;
		}

		return d;
	}
	
	public static double roundWithPowers(double d, int nDecimals) {
		return Math.round(d * Math.pow(10, nDecimals)) / Math.pow(10, nDecimals);
	}

	public static String roundToString(double d, int nDecimals) {
		for (int i = 0; i < nDecimals; i++) {
			d *= 10;
		}

		d = Math.round(d);

		for (int i = 0; i < nDecimals; i++) {
			d /= 10;
		}


		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US); 

		// Whatever nDecimals is, at most five decimals show and trailing zeros are dropped: 2.5
		// prints "2.5" and 3.0 prints "3".
		DecimalFormat formatter = new DecimalFormat("#.#####", symbols);
		return formatter.format(d);
	}

	public static String roundToStringWithSign(double d, int nDecimals) {
		for (int i = 0; i < nDecimals; i++) {
			d *= 10;
		}

		d = Math.round(d);

		for (int i = 0; i < nDecimals; i++) {
			d /= 10;
		}


		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US); 

		// Positive values get a leading plus; negative ones take the prefix of the second
		// subpattern.
		DecimalFormat formatter = new DecimalFormat("+#.#####; -#.#####", symbols);
		return formatter.format(d);
	}
	
	public static double roundToSignificantFigures(double num, int n) {
	    // Returns early because log10 of zero is negative infinity.
	    if(num == 0) {
	        return 0;
	    }

	    // For num 1234.5 and n 2: d = ceil(3.09) = 4, power = -2, round(12.345) = 12, and the
	    // result is 1200.
	    final double d = Math.ceil(Math.log10(num < 0 ? -num: num));
	    final int power = n - (int) d;

	    final double magnitude = Math.pow(10, power);
	    final long shifted = Math.round(num * magnitude);
	    return shifted / magnitude;
	}

}
