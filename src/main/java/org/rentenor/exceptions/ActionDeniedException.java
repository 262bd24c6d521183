package org.rentenor.exceptions;

/**
 * Excepció llençada quan es denega una acció.
 */
public class ActionDeniedException extends Exception {

	private static final long serialVersionUID = 2641037439815032698L;

	/**
	 * Checked exception with only a message and no cause.
	 */
	public ActionDeniedException(String msg) {
		super(msg);
	}
}
