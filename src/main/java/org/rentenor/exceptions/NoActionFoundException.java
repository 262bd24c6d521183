package org.rentenor.exceptions;

/**
 * Excepció llençada quan no existeix una Acció.
 */
public class NoActionFoundException extends Exception {

	private static final long serialVersionUID = -368946645524660298L;

	public NoActionFoundException(String msg) {
		super(msg);
	}
	
	/**
	 * Keeps the underlying exception as the cause in stack traces.
	 */
	public NoActionFoundException(String msg, Exception e) {
		super(msg, e);
	}
}
