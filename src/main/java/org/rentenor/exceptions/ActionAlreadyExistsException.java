package org.rentenor.exceptions;

/**
 * Excepció llençada quan una Acció està duplicada.
 */
public class ActionAlreadyExistsException extends Exception {

	/**
	 * A fixed serialVersionUID keeps serialised instances compatible across class changes.
	 */
	private static final long serialVersionUID = -3289093511826779477L;

	public ActionAlreadyExistsException(String msg) {
		super(msg);
	}
}
