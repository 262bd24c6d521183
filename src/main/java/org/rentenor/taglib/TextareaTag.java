/*
 * Writes a textarea whose first content is the field's current value, HTML-escaped, lets the tag
 * body add more, and closes it in doEndTag. doStartTag refuses to run unless the page attribute
 * current_form is set. A required field directly inside a FormTag is registered with the form's
 * required check.
 */
package org.rentenor.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class TextareaTag extends AbstractInputTag {
	private static final long serialVersionUID = -4143942487572863074L;
	private static final String TEXTAREA_INIT_TPL = "<textarea %s>%s";
	private static final String TEXTAREA_END_TPL = "</textarea>";

	protected Integer cols;
	protected Integer rows;

	@Override
	public int doStartTag() throws JspException {
		// Throws before anything is written when no current_form attribute is in page scope.
		if (pageContext.getAttribute("current_form") == null) {
			throw new JspException("No pots posar un camp textarea sense un formulari!");
		}

		try {
			StringBuffer attributes = getParentAttributes();

			if (isRequired() && getParent() instanceof FormTag) {
				if (name == null) throw new JspException("No pots posar un camp requerit sense l'atribut 'name'.");
				FormTag formTag = (FormTag) getParent();
				formTag.addRequiredValidation(name, getRequiredMessage());
			}

			// A null or non-positive size is left out. For example, cols 0 adds nothing, while
			// rows 5 adds rows="5".
			if (cols != null && cols.intValue() > 0) {
				attributes.append(" cols=\"" + cols + "\"");
			}
			if (rows != null && rows.intValue() > 0) {
				attributes.append(" rows=\"" + rows + "\"");
			}

			// The value goes straight after the opening tag. Because escapeHtml uses
			// String.valueOf, a null value prints as the text null.
			pageContext.getOut().println(String.format(TEXTAREA_INIT_TPL, attributes.toString(), escapeHtml(getValue())));
			return EVAL_BODY_INCLUDE;
		} catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			pageContext.getOut().println(TEXTAREA_END_TPL);
			return EVAL_PAGE;
		} catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
	}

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

	public void setCols(Integer cols) {
		this.cols = cols;
	}

	public void setRows(Integer rows) {
		this.rows = rows;
	}
}
