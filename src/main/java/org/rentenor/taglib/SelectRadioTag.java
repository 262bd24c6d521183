/*
 * Wraps a group of radio buttons from the tag body in a div, can write a leading radio for an
 * empty option, and closes the div in doEndTag. If the field is required and the direct parent is
 * a FormTag, doStartTag adds to the form a JavaScript check from getRadioValidation, which fails
 * when no button in the group is selected. The empty option's value and label go through
 * ParameterUtil and are HTML-escaped. Their defaults are "" and "Select...".
 */
package org.rentenor.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.rentenor.util.ParameterUtil;

public class SelectRadioTag extends AbstractInputTag {
	private static final long serialVersionUID = 721589398032716945L;
	private static final String RADIO_INIT_TPL = "<div %s>";
	private static final String RADIO_END_TPL = "</div>";
	private static final String RADIO_EMPTY_OPTION = "<input type=\"radio\" name=\"%s\" value=\"%s\">%s</input>";

	protected boolean emptyOption;
	protected String emptyOptionValue;
	protected String emptyOptionLabel;

	@Override
	public int doStartTag() throws JspException {
		try {
			StringBuffer attributes = getParentAttributes();
			// Only a FormTag that is the direct parent receives the check, and there a null name
			// throws, since the script looks the group up by name.
			if (isRequired() && getParent() instanceof FormTag) {
				if (name == null) throw new JspException("No pots posar un camp requerit sense l'atribut 'name'.");
				FormTag formTag = (FormTag) getParent();
				formTag.addValidation(getRadioValidation(formTag.getName()));
			}
			String sEmptyValue = "";
			if (emptyOptionValue != null) {
				sEmptyValue = ParameterUtil.getExpressionValue(emptyOptionValue, pageContext).toString();
			}
			// The default label shows only when emptyOption is true; the resolved values are
			// unused otherwise.
			String sEmptyLabel = "Select...";
			if (emptyOptionLabel != null) {
				sEmptyLabel = ParameterUtil.getExpressionValue(emptyOptionLabel, pageContext).toString();
			}

			pageContext.getOut().println(String.format(RADIO_INIT_TPL, attributes.toString()));
			if (emptyOption) {
				pageContext.getOut().println(String.format(RADIO_EMPTY_OPTION, name, escapeHtml(sEmptyValue), escapeHtml(sEmptyLabel)));
			}
			return EVAL_BODY_INCLUDE;
		} catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
	}

	/**
	 * Builds script statements rather than a function, addressing the group as
	 * document.forms[formName].name. A failed check alerts and then runs return false. Because val
	 * starts as the number 0, the strict test separates "none selected" from any selected string
	 * value.
	 */
	private String getRadioValidation(String formName) throws JspException {
		StringBuffer sValidation = new StringBuffer();
		sValidation.append("var val = 0;");
		sValidation.append("var chkGroup = document.forms[\"" + formName + "\"]." + name + ";");
		// Un sol camp amb aquest nom no és una col·lecció: es posa dins d'una llista
		sValidation.append("if (chkGroup.length == undefined) chkGroup = [chkGroup];");
		sValidation.append("for (var i=0; i<chkGroup.length; i ++) {");
		sValidation.append(" if (chkGroup[i].checked == true) val = chkGroup[i].value; ");
		sValidation.append("}");
		// Selection is detected by value, so choosing an option whose value is empty, as the empty
		// option's, fails the check.
		sValidation.append("if (val === 0 || val === \"\") {");
		// An empty or null requiredMessage is replaced by a fixed message that names the field.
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
			// Closes the div from doStartTag once the body's radio inputs are written.
			pageContext.getOut().println(RADIO_END_TPL);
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
