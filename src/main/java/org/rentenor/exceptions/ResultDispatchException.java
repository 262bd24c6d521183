package org.rentenor.exceptions;

/**
 * Excepció produïda quan s'intenta realitzar el dispatch del ModelAndView.
 */
public class ResultDispatchException extends Exception {

	private static final long serialVersionUID = -7666545739233864131L;
	
	/**
	 * The only constructor takes a cause. Pass null when there is none.
	 */
	public ResultDispatchException(String msg, Throwable t) {
		super(msg, t);
	}

}
