/*
 * Writes a hidden form input whose value is the escaped field value and whose other attributes
 * come from the parent class. doStartTag refuses to run outside a form, detected through the
 * current_form page attribute that FormTag sets. When the field is required and its direct parent
 * is a FormTag, it registers a required check. The input is written at start, and doEndTag only
 * closes it.
 */
package org.rentenor.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;

/**
 * Tag que genera un camp hidden d'un formulari.
 *
 */
public class InputHiddenTag extends AbstractInputTag {

	private static final long serialVersionUID = -4143942487572863074L;
	
	private static final String INPUT_HIDDEN_TPL = "<input type=\"hidden\" value=\"%s\" %s>";

	@Override
    public int doStartTag() throws JspException {
		
		if (pageContext.getAttribute("current_form") == null) {
			throw new JspException("No pots posar un camp hidden sense un formulari!");
		}
		else {
			try {
				StringBuffer attributes = super.getParentAttributes();
				
				// The check is registered before any output, so a required field without a name
				// fails before markup is written.
				if (isRequired() && getParent() instanceof FormTag) {
					if (name == null) {
						throw new JspException("No pots posar un camp requerit sense l'atribut 'name'.");
					}
					FormTag formTag = (FormTag) getParent();
					formTag.addRequiredValidation(name, getRequiredMessage());
				}
				
				pageContext.getOut().println(String.format(INPUT_HIDDEN_TPL, escapeHtml(getValue()), attributes.toString()));
			} 
			catch (IOException e) {
				throw new JspException("Error: IOException", e);
			}
		}
		
		return EVAL_BODY_INCLUDE;

	}
	
	private static String escapeHtml(Object value) {
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added later are not escaped again.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	@Override
    public int doEndTag() throws JspException {
		
		try {
			pageContext.getOut().println("</input>");
		} 
		catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
		
        return EVAL_PAGE;
    }
	
}
