package com.beldetor.types.exceptions;

/**
 * Klasa dziedzicząca po wyjątku - dodaje możliwość wyświetlenia komunikatu.
 */

public class CannotCreateFunctionException extends Exception {
	private static final long serialVersionUID = 6499414411113576324L;
	/**
	 * The text is fixed, so every instance reports the same message.
	 */
	@Override
	public String getMessage() {
		return "Cannot create function.";
	}
}
