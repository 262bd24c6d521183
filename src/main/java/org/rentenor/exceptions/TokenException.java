package org.rentenor.exceptions;

/**
 * Excepció que es llença quan falla la comprovació del Token.
 */
public class TokenException extends Exception {

	private static final long serialVersionUID = -477312847042418922L;

	/**
	 * Checked exception with only a message and no cause.
	 */
	public TokenException(String msg) {
		super(msg);
	}

}
