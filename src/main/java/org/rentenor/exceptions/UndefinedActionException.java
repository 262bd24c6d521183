package org.rentenor.exceptions;

/**
 * Excepció que es llença quan la URL que s'invoca no existeix.
 */
public class UndefinedActionException extends Exception {

	private static final long serialVersionUID = 7999281190631931578L;

	/**
	 * The only constructor takes a cause. Pass null when there is none.
	 */
	public UndefinedActionException(String msg, Throwable e) {
		super(msg, e);
	}
}
