/*
 * Renders results through the Apache Tiles container found in the servlet context. It treats the
 * view or the error page as a Tiles definition name, after the base class has set the request
 * attributes. Without an error page, error handling goes to JspResultDispatcher's plain HTML page.
 */
package org.rentenor.core.dispatchers;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.tiles.TilesContainer;
import org.apache.tiles.servlet.context.ServletUtil;
import org.rentenor.core.ModelAndView;
import org.rentenor.core.ResultDispatcher;
import org.rentenor.exceptions.ResultDispatchException;

/**
 * ResultDispatcher que envia un <code>ModelAndView</code> a un JSP amb Tiles.
 */
public class TilesResultDispatcher extends AbstractJspResultDispatcher implements ResultDispatcher {

	@Override
	public void dispatch(ModelAndView mav, ServletRequest req,
			ServletResponse resp) throws ResultDispatchException {
		
		super.dispatch(mav, req, resp);
		TilesContainer container = ServletUtil.getContainer(req.getServletContext());
		container.render(mav.getView(), new Object[]{req, resp});
		
	}

	@Override
	public void dispatchError(Exception e, String errorPage,
			ServletRequest req, ServletResponse resp)
			throws ResultDispatchException {
		
		// Sense pàgina d'error configurada es mostra la pàgina per defecte del framework
		if (errorPage == null) {
			// The JSP dispatcher stores the exception itself, so returning here avoids a second
			// store by super.
			new JspResultDispatcher().dispatchError(e, null, req, resp);
			return;
		}
		super.dispatchError(e, errorPage, req, resp);
		TilesContainer container = ServletUtil.getContainer(req.getServletContext());
		// The request and response are passed to Tiles as the request context.
		container.render(errorPage, new Object[]{req, resp});
	}

}
