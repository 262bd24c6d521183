/*
 * Checked exception carrying only a message, with no cause attached.
 */
package org.rentenor.exceptions;

public class InvalidParameterActionException extends Exception {

	private static final long serialVersionUID = 6072443963118277117L;

	public InvalidParameterActionException(String msg){
		super(msg);
	}
}
