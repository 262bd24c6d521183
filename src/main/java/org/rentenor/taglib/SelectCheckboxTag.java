/*
 * Opens a div around a group of checkboxes that the tag body supplies, can write one extra
 * checkbox for an empty option first, and closes the div in doEndTag. When the field is required
 * and its direct parent is a FormTag, doStartTag gives the form a JavaScript check built by
 * getCheckValidation from the form name and the field name. The empty option's value and label are
 * resolved through ParameterUtil and HTML-escaped. They default to an empty string and
 * "Select...".
 */
package org.rentenor.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.rentenor.util.ParameterUtil;

public class SelectCheckboxTag extends AbstractInputTag {
	private static final long serialVersionUID = 721589398032716945L;
	private static final String CHECK_INIT_TPL = "<div %s>";
	private static final String CHECK_END_TPL = "</div>";
	private static final String CHECK_EMPTY_OPTION = "<input type=\"checkbox\" name=\"%s\" value=\"%s\">%s</input>";

	protected boolean emptyOption;
	protected String emptyOptionValue;
	protected String emptyOptionLabel;

	@Override
	public int doStartTag() throws JspException {
		try {
			StringBuffer attributes = getParentAttributes();
			// A required field whose direct parent is not a FormTag gets no check at all. Inside a
			// FormTag, a missing name throws, because the script finds the group by name.
			if (isRequired() && getParent() instanceof FormTag) {
				if (name == null) throw new JspException("No pots posar un camp requerit sense l'atribut 'name'.");
				FormTag formTag = (FormTag) getParent();
				formTag.addValidation(getCheckValidation(formTag.getName()));
			}
			// If emptyOptionValue is unset, the empty checkbox gets value "", which the generated
			// check counts as unchecked even when it is ticked.
			String sEmptyValue = "";
			if (emptyOptionValue != null) {
				sEmptyValue = ParameterUtil.getExpressionValue(emptyOptionValue, pageContext).toString();
			}
			String sEmptyLabel = "Select...";
			if (emptyOptionLabel != null) {
				sEmptyLabel = ParameterUtil.getExpressionValue(emptyOptionLabel, pageContext).toString();
			}

			pageContext.getOut().println(String.format(CHECK_INIT_TPL, attributes.toString()));
			if (emptyOption) {
				pageContext.getOut().println(String.format(CHECK_EMPTY_OPTION, name, escapeHtml(sEmptyValue), escapeHtml(sEmptyLabel)));
			}
			return EVAL_BODY_INCLUDE;
		} catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
	}

	/**
	 * Builds JavaScript statements that read the group as a property of the named form and end
	 * with return false when the check fails. val starts as the number 0, so the strict comparison
	 * can tell "nothing checked" apart from any string value.
	 */
	private String getCheckValidation(String formName) throws JspException {
		StringBuffer sValidation = new StringBuffer();
		sValidation.append("var val = 0;");
		sValidation.append("var chkGroup = document.forms[\"" + formName + "\"]." + name + ";");
		// Un sol camp amb aquest nom no és una col·lecció: es posa dins d'una llista
		sValidation.append("if (chkGroup.length == undefined) chkGroup = [chkGroup];");
		sValidation.append("for (var i=0; i<chkGroup.length; i ++) {");
		sValidation.append(" if (chkGroup[i].checked == true) val = chkGroup[i].value; ");
		sValidation.append("}");
		// The value of the last checked box is kept, so only none checked, or an empty value such
		// as the empty option's, counts as unchecked.
		sValidation.append("if (val === 0 || val === \"\") {");
		// A null or empty requiredMessage falls back to a fixed message that names the field.
		if (requiredMessage == null || "".equals(requiredMessage)) {
			sValidation.append("alert(\"El camp '" + name + "' \u00e9s obligatori.\");");
		} else {
			sValidation.append("alert(\"" + getRequiredMessage() + "\");");
		}

		sValidation.append("return false;");
		sValidation.append("}");

		return sValidation.toString();
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			// Closes the div opened in doStartTag, after the body has written its checkboxes.
			pageContext.getOut().println(CHECK_END_TPL);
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

	public String getName() {
		return name;
	}
}
