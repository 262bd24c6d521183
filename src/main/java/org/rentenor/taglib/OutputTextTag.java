/*
 * Prints one text value, resolved through ParameterUtil against the page context and HTML-escaped,
 * either bare or inside a span that carries the attributes from getParentAttributes. All output
 * happens in doStartTag, which returns EVAL_PAGE, and an IOException from the page writer is
 * rethrown as a JspException.
 */
package org.rentenor.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.rentenor.util.ParameterUtil;

public class OutputTextTag extends AbstractHtmlTag {
	private static final long serialVersionUID = -4143942487572863074L;
	private static final String TEXT_TPL = "<span %s>%s</span>";

	protected String text;
	protected boolean onlyText;

	@Override
	public int doStartTag() throws JspException {
		try {
			// With onlyText set, no span is written and the parent attributes are dropped. For
			// example, text resolving to "a<b" prints as a&lt;b, and otherwise as <span
			// ...>a&lt;b</span>.
			if (onlyText) {
				pageContext.getOut().print(escapeHtml(ParameterUtil.getExpressionValue(text, pageContext)));
			} else {
				pageContext.getOut().print(
						String.format(TEXT_TPL, getParentAttributes().toString(),
								escapeHtml(ParameterUtil.getExpressionValue(text, pageContext))));
			}
			return EVAL_PAGE;
		} catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
	}

	/**
	 * Escapes the five HTML-special characters so the value stays text both in element content and
	 * inside quoted attributes; a null value prints as "null", e.g. "a<b" becomes "a&lt;b".
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public void setOnlyText(boolean onlyText) {
		this.onlyText = onlyText;
	}
}
