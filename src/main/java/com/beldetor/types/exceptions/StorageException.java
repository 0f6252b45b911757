package com.beldetor.types.exceptions;

/**
 * Klasa dziedzicząca po wyjątku - dodaje możliwość wyświetlenia komunikatu.
 */

public class StorageException extends Exception {
	private static final long serialVersionUID = -3291691361403927852L;
	/**
	 * Stored here, not passed to Exception; getMessage returns it as given.
	 */
	private String msg;
	public StorageException(String msg) {
		this.msg = msg;
	}
	public String getMessage() {
		return msg;
	}

}
