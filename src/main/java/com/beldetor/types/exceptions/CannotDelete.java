package com.beldetor.types.exceptions;

/**
 * Klasa dziedzicząca po wyjątku - dodaje możliwość wyświetlenia komunikatu.
 *  */

public class CannotDelete extends StorageException {
	private static final long serialVersionUID = 4371206359762529238L;
	/**
	 * The message goes to StorageException, which returns it from getMessage.
	 */
	public CannotDelete(String msg) {
		super(msg);
	}

}
