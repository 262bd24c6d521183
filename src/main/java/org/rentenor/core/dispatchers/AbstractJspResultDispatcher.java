/*
 * Base class for JSP-style dispatchers. It copies a ModelAndView's model entries into request
 * attributes, along with its error and info message lists when they are non-empty. On failure it
 * stores the raised exception under a fixed key. It never writes to the response, so subclasses
 * call these methods first and then forward or render, letting the view read the attributes.
 */
package org.rentenor.core.dispatchers;

import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.rentenor.core.ModelAndView;
import org.rentenor.core.ResultDispatcher;
import org.rentenor.exceptions.ResultDispatchException;
import org.rentenor.util.JewelConstants;

public abstract class AbstractJspResultDispatcher implements ResultDispatcher {

	@Override
	public void dispatch(ModelAndView mav, ServletRequest req,
			ServletResponse resp) throws ResultDispatchException {
		// A null ModelAndView leaves the request untouched.
		if (mav != null) {
			
			if (mav.getModel() != null) {
				// Post model atributes to the request
				for (Map.Entry<String, Object> entry : mav.getModel().entrySet()) {
					req.setAttribute(entry.getKey(), entry.getValue());
				}
			}
			
			// Post messages
			if (mav.getMessages() != null) {
				// If there are error messages
				if (mav.getMessages().getErrorMessages() != null && mav.getMessages().getErrorMessages().size() > 0) {
					req.setAttribute(JewelConstants.ERROR_MESSAGES_KEY, mav.getMessages().getErrorMessages());
				}
				// If there are info messages
				if (mav.getMessages().getInfoMessages() != null && mav.getMessages().getInfoMessages().size() > 0) {
					req.setAttribute(JewelConstants.INFO_MESSAGES_KEY, mav.getMessages().getInfoMessages());
				}
			}

		}
	}


	@Override
	public void dispatchError(Exception e, String errorPage, ServletRequest req,
			ServletResponse resp) throws ResultDispatchException {
		
		// Store the error in the request
		req.setAttribute(JewelConstants.EXCEPTION_ERROR_KEY, e);
	}
	

}
