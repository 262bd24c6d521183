/*
 * Forwards to a JSP after the base class has exposed the model, messages or exception as request
 * attributes. On error it forwards to the given error page. When no error page is given, it writes
 * a minimal HTML page holding the escaped exception message and then closes the writer.
 */
package org.rentenor.core.dispatchers;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.rentenor.core.ModelAndView;
import org.rentenor.core.ResultDispatcher;
import org.rentenor.exceptions.ResultDispatchException;

public class JspResultDispatcher extends AbstractJspResultDispatcher implements ResultDispatcher {
	
	@Override
	public void dispatch(ModelAndView mav, ServletRequest req,
			ServletResponse resp) throws ResultDispatchException {
		
		super.dispatch(mav, req, resp);
		
		try {
			// The servlet container resolves the view string as a path relative to the current
			// request.
			RequestDispatcher dispatcher = req.getRequestDispatcher(mav.getView());
			dispatcher.forward(req, resp);
		} catch (Exception e) {
			throw new ResultDispatchException("No s'ha pogut presentar la vista " + mav.getView(), e);
		}
		

	}
	
	@Override
	public void dispatchError(Exception error, String errorPage, ServletRequest req,
			ServletResponse resp) throws ResultDispatchException {
		
		// The exception is stored first so that the forwarded error page can read it.
		super.dispatchError(error, errorPage, req, resp);
		
		if (errorPage != null) {
			// There is default error page
			try {
				RequestDispatcher dispatcher = req.getRequestDispatcher(errorPage);
				dispatcher.forward(req, resp);
			} catch (Exception e) {
				throw new ResultDispatchException("No s'ha pogut presentar la vista " + errorPage, e);
			}
		} else {
			// There's no default error page: write a basic HTML error page
			try {
				resp.setContentType("text/html");
				resp.getWriter().println("<html><head><title>Jewel Error Page</title></head><body>");
				resp.getWriter().println("<h1>S'ha produ\u00eft un error inesperat a l'aplicaci\u00f3</h1>");
				// The message is escaped because it is embedded in HTML; a null message prints as
				// the text "null".
				resp.getWriter().println("<p>" + escapeHtml(error.getMessage()) + "</p>");
				resp.getWriter().println("<p>Contacti amb l'administrador de l'aplicaci\u00f3.</p>");
				resp.getWriter().println("</body></html>");
				resp.getWriter().close();
			} catch (IOException e) {
				throw new ResultDispatchException("No s'ha pogut presentar la vista " + errorPage, e);
			}
			
		}

	}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b & 'c' becomes a&lt;b &amp;
	 * &#39;c&#39;, while null passes through unchanged.
	 */
	private static String escapeHtml(String text) {
		if (text == null) return null;
		// The length is only a starting capacity; the builder grows as entities lengthen the text.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
