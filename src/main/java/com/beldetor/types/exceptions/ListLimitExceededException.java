package com.beldetor.types.exceptions;

/**
 * Klasa dziedzicząca po wyjątku - dodaje możliwość wyświetlenia komunikatu.
 */

public class ListLimitExceededException extends RuntimeException {
	/**
	 * Unchecked, so callers of add need no catch or throws clause.
	 */
	private static final long serialVersionUID = -3520345996678289103L;
	@Override
	public String getMessage() {
		return "List is full.";
	}

}
