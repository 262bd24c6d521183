/*
 * Checked exception; the command tags wrap it in JspException when URL building fails.
 */
package org.rentenor.exceptions;

public class InvalidPathPatternException extends Exception {

	private static final long serialVersionUID = -2505044502548084580L;

	public InvalidPathPatternException(String msg) {
		super(msg);
	}
}
