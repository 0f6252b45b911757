package com.beldetor.types.exceptions;

/**
 * Klasa dziedzicząca po wyjątku - dodaje możliwość wyświetlenia komunikatu.
 */

public class ExceptionBase extends Exception {
	private static final long serialVersionUID = -1636318809167137330L;
	/**
	 * Stored here, not passed to Exception; the overridden getMessage returns it.
	 */
	private String msg;
	
	public ExceptionBase(String msg) {
		this.msg = msg;
	}
	@Override
	public String getMessage() {
		return this.msg;
	}
}
