package org.rentenor.exceptions;

/**
 * Excepció que indica que un contingut no és vàlid.
 */
public class InvalidContentException extends Exception {

	private static final long serialVersionUID = -6354729330038008666L;

	/**
	 * Checked exception with only a message and no cause.
	 */
	public InvalidContentException(String msg) {
		super(msg);
	}
}
