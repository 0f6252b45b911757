package com.beldetor.types.exceptions;

/**
 * Klasa dziedzicząca po wyjątku - dodaje możliwość wyświetlenia komunikatu.
 */

public class CannotSaveLoadXmlException extends StorageException {
	private static final long serialVersionUID = 7993211627496489890L;
	
	/**
	 * The message goes to StorageException, which returns it from getMessage.
	 */
	public CannotSaveLoadXmlException(String msg) {
		super(msg);
	}

}
