/*
 * Builds a URL from the request's context path and the action pattern, plus parameters that nested
 * ParamTags add through addParameter, and prints it in doEndTag. doStartTag must run first,
 * because it makes a new parameter map for each use of the tag. An invalid path pattern becomes a
 * JspException.
 */
package org.rentenor.taglib;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.rentenor.exceptions.InvalidPathPatternException;
import org.rentenor.util.ParameterUtil;
import org.rentenor.util.PatternUtil;
import org.rentenor.util.UrlUtil;

public class UrlTag extends TagSupport {
	private static final long serialVersionUID = -3333373272953404533L;

	protected String action;
	protected boolean ajax;
	private Map<String, String> parametres;

	@Override
	public int doStartTag() throws JspException {
		parametres = new HashMap<String, String>();
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		String ctxPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();

		try {
			// Without an action, only the context path is printed and any collected parameters are
			// ignored.
			if (action == null || "".equals(action)) {
				pageContext.getOut().print(ctxPath);
				return super.doEndTag();
			}

			String completeUrl = UrlUtil.getUrl(ctxPath, action, parametres);
			if (ajax) {
				// Adds ?ajax=true after whatever UrlUtil returned.
				completeUrl += "?ajax=true";
			}
			pageContext.getOut().print(completeUrl);

		} catch (InvalidPathPatternException e) {
			throw new JspException("Patr\u00f3 URL incorrecte: " + action + "\n" + e.getMessage());
		} catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
		return super.doEndTag();
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAjax(boolean ajax) {
		this.ajax = ajax;
	}

	public void addParameter(String key, String value) throws JspException {
		// A pair with a null key or value is dropped. Values that pass PatternUtil's expression
		// test are resolved against the page, and others are stored as written. A repeated key
		// keeps the last value.
		if (key == null || value == null) return;
		if (PatternUtil.isJewelExpression(value)) {
			value = String.valueOf(ParameterUtil.getExpressionValue(value, pageContext));
		}
		parametres.put(key, value);
	}
}
