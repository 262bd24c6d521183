package org.rentenor.exceptions;

/**
 * Excepció que es llença quan es produeix un error al fer cast d'un paràmetre.
 */
public class ParameterCastException extends Exception {

	private static final long serialVersionUID = -3798434045183474381L;

	/**
	 * Checked exception with only a message and no cause.
	 */
	public ParameterCastException(String msg) {
		super(msg);
	}
}
