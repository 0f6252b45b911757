package com.beldetor.types.exceptions;

/**
 * Klasa dziedzicząca po wyjątku - dodaje możliwość wyświetlenia komunikatu.
 */

public class NotSelectedItemException extends Exception {
	/**
	 * Checked, so callers of the selection getters must catch or declare it.
	 */
	private static final long serialVersionUID = 6651727957890909116L;
	@Override
	public String getMessage() {
		return "Nothing is selected.";
	}
}
