/*
 * Writes a select element whose options come from the tag body, with an optional leading option
 * for an empty choice, and closes it in doEndTag. A required field directly inside a FormTag is
 * registered with the form's own required check by name and message, not with a custom script. The
 * multiple flag adds a multiple attribute. The empty option's value and label are resolved through
 * ParameterUtil and HTML-escaped, with "Select..." as the default label.
 */
package org.rentenor.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.rentenor.util.ParameterUtil;

public class SelectTag extends AbstractInputTag {
	private static final long serialVersionUID = 721589398032716945L;
	private static final String SELECT_INIT_TPL = "<select %s>";
	private static final String SELECT_END_TPL = "</select>";
	private static final String SELECT_EMPTY_OPTION = "<option value=\"%s\">%s</option>";

	protected boolean emptyOption;
	/**
	 * Starts as "", so unless it is set to null the value is always passed through ParameterUtil.
	 */
	protected String emptyOptionValue = "";
	protected String emptyOptionLabel;
	
	protected boolean multiple;

	@Override
	public int doStartTag() throws JspException {
		try {
			StringBuffer attributes = getParentAttributes();
			// Only a direct FormTag parent registers the check, and a required field without a
			// name throws.
			if (isRequired() && getParent() instanceof FormTag) {
				if (name == null) throw new JspException("No pots posar un camp requerit sense l'atribut 'name'.");
				FormTag formTag = (FormTag) getParent();
				formTag.addRequiredValidation(name, getRequiredMessage());
			}
			if (multiple) {
				// Appended after the parent attributes, so it ends up last in the select start
				// tag.
				attributes.append(" multiple=\"multiple\" ");
			}
			String sEmptyValue = "";
			if (emptyOptionValue != null) {
				sEmptyValue = ParameterUtil.getExpressionValue(emptyOptionValue, pageContext).toString();
			}
			String sEmptyLabel = "Select...";
			if (emptyOptionLabel != null) {
				sEmptyLabel = ParameterUtil.getExpressionValue(emptyOptionLabel, pageContext).toString();
			}
			
			pageContext.getOut().println(String.format(SELECT_INIT_TPL, attributes.toString()));
			if (emptyOption) {
				// Example: value "" and label "Pick" give <option value="">Pick</option>.
				pageContext.getOut().println(String.format(SELECT_EMPTY_OPTION, escapeHtml(sEmptyValue), escapeHtml(sEmptyLabel)));
			}
			return EVAL_BODY_INCLUDE;
		} catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			pageContext.getOut().println(SELECT_END_TPL);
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

	public void setEmptyOption(boolean emptyOption) {
		this.emptyOption = emptyOption;
	}
	
	public void setEmptyOptionLabel(String emptyOptionLabel) {
		this.emptyOptionLabel = emptyOptionLabel;
	}
	
	public void setEmptyOptionValue(String emptyOptionValue) {
		this.emptyOptionValue = emptyOptionValue;
	}
	
	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}
}
