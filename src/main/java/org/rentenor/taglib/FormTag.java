/*
 * Writes an HTML form and collects client-side validation for it. doStartTag refuses nesting by
 * checking the page attribute current_form, then stores the form name there so input tags can
 * confirm they sit inside a form. It opens the form and writes a hidden field with the session
 * token. While the body runs, child tags add JavaScript snippets through addRequiredValidation or
 * addValidation. doEndTag wraps these in a function that returns true only if no snippet returned
 * false, then closes the form and clears current_form.
 */
package org.rentenor.taglib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.rentenor.util.JewelConstants;

/**
 * Tag que genera un formulari HTML.
 *
 */
public class FormTag extends AbstractHtmlTag {

	private static final long serialVersionUID = -4143942487572863074L;

	private static final String FORM_INI_TPL = "<form method=\"%s\" name=\"%s\" %s>";

	private static final String FORM_FIN_TPL = "</form>";

	private static final String TOKEN_INPUT_TPL = "<input type=\"hidden\" name=\"%s\" value=\"%s\" />";

	protected String method;

	protected String target;

	private String name;

	private List<String> validations;

	@Override
	public int doStartTag() throws JspException {
		// current_form is page-scoped, so while one form is open any second form start fails here.
		if (this.pageContext.getAttribute("current_form") != null) {
			throw new JspException("Cannot put form tag into another form tag.");
		} else if (name == null) {
			throw new JspException("Un formulari necessita l'atribut 'name'.");
		} else {
			pageContext.setAttribute("current_form", name);
			// The snippet list is created per start, so the add methods only work once doStartTag
			// has run.
			validations = new ArrayList<String>();
			try {
				StringBuffer attributes = getParentAttributes();
				if (target != null) {
					attributes.append(" target=\"" + target + "\"");
				}
				pageContext.getOut().println(
						String.format(FORM_INI_TPL, (method != null) ? method : "POST", name, attributes.toString()));
				// The token is read from the session; if the attribute is absent, String.format
				// writes the text null.
				pageContext.getOut().println(
						String.format(TOKEN_INPUT_TPL, JewelConstants.CURRENT_TOKEN_KEY,
								pageContext.getSession().getAttribute(JewelConstants.CURRENT_TOKEN_KEY)));

			}
			catch (IOException e) {
				throw new JspException("Error: IOException", e);
			}

		}
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			StringBuffer sbValidation = new StringBuffer("<script type=\"text/javascript\">");
			// The function name is a plain concatenation, so name alta gives validateFormalta.
			// Snippets run in the order they were added, and the first failing one returns false
			// before later checks run.
			sbValidation.append("function validateForm" + name + "() {");
			for (String sValidation : validations) {
				sbValidation.append(sValidation);
			}
			sbValidation.append("return true;");
			sbValidation.append("}");
			sbValidation.append("</script>");
			pageContext.getOut().println(sbValidation.toString());

			pageContext.getOut().println(FORM_FIN_TPL);
			// Clearing the attribute lets a later form on the same page start.
			pageContext.removeAttribute("current_form");
		}
		catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
		return EVAL_PAGE;
	}

	public void addRequiredValidation(String nameField, String errorMessage) {
		// A null or empty field name adds no check.
		if ((nameField != null) && (!"".equals(nameField))) {
			StringBuffer sValidation = new StringBuffer();
			sValidation.append("if (document.forms[\"" + name + "\"][\"" + nameField + "\"].value == null ");
			sValidation.append(" || document.forms[\"" + name + "\"][\"" + nameField + "\"].value == \"\") {");
			// A custom message is used when given; otherwise a default message names the field.
			if ((errorMessage != null) && (!"".equals(errorMessage))) {
				sValidation.append("alert(\"" + errorMessage + "\");");
			}
			else {
				sValidation.append("alert(\"El camp '" + nameField + "' és obligatori.\");");
			}
			sValidation.append("return false;");
			sValidation.append("}");

			validations.add(sValidation.toString());
		}
	}

	public void addValidation(String validationScript) {
		// The script is appended verbatim, so it must be valid statements that return false to
		// block submission.
		validations.add(validationScript);
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

}
