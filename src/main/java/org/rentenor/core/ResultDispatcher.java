/*
 * Contract for rendering: dispatch presents a ModelAndView, and dispatchError presents an error
 * view for an exception. Both report failures as ResultDispatchException.
 */
package org.rentenor.core;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.rentenor.exceptions.ResultDispatchException;

/**
 * Implementació del mètode de presentació de la vista.
 * 
 */
public interface ResultDispatcher {

	void dispatch(ModelAndView modelAndView, ServletRequest servletRequest,
			ServletResponse servletResponse) throws ResultDispatchException;

	void dispatchError(Exception e, String errorView,
			ServletRequest request, ServletResponse response)
			throws ResultDispatchException;
}
