package com.beldetor.types.exceptions;

/**
 * Klasa dziedzicząca po wyjątku - dodaje możliwość wyświetlenia komunikatu.
 */

public class CannotMakeDirException extends StorageException {
	private static final long serialVersionUID = 7191684036319972220L;
	/**
	 * The message goes to StorageException, which returns it from getMessage.
	 */
	public CannotMakeDirException(String msg) {
		super(msg);
	}

}
