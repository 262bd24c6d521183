/*
 * Creates a new ResultDispatcher on each call from a class such as ModelAndView's resultType,
 * wrapping any instantiation failure in ResultDispatchException. configure does nothing.
 */
package org.rentenor.core;

import javax.servlet.ServletContext;

import org.rentenor.exceptions.ResultDispatchException;

/**
 * Crea les instàncies dels encarregats de presentar la vista.
 *
 */
public class ViewManager {
	
	public void configure(ServletContext servletContext) {
	}

	public ResultDispatcher getResultDispatcher(Class<? extends ResultDispatcher> clazz) throws ResultDispatchException {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			throw new ResultDispatchException("No s'ha pogut instanciar la classe " + clazz.getCanonicalName(), e);
		} 
	}
    

}
