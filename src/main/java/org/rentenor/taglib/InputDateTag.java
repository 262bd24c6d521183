/*
 * Writes a date field in two parts: a visible, read-only text input driven by the jQuery UI
 * datepicker, and a hidden input that holds the value as a millisecond timestamp. doStartTag
 * checks the field is inside a form, requires an id, defaults the pattern and registers a required
 * check with the enclosing FormTag. doEndTag writes both inputs and a script that fills the
 * visible field from the stored timestamp and writes each selected date back to the hidden input.
 * The visible input's id and name carry a datepicker_ prefix, so the plain id and name belong to
 * the submitted hidden field.
 */
package org.rentenor.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;

/**
 * Tag que genera un camp input amb calendari per introduir dates.
 *
 */
public class InputDateTag extends AbstractInputTag {

	private static final long serialVersionUID = -4143942487572863074L;
	
	private static final String INPUT_TEXT_TPL = "<input type=\"text\" %s></input>";
	private static final String INPUT_HIDDEN_TPL = "<input type=\"hidden\" value=\"%s\" %s></input>";

	private String pattern;
	
	private String buttonImage;
	
	@Override
    public int doStartTag() throws JspException {

		if (pageContext.getAttribute("current_form") == null) {
			throw new JspException("No pots posar un camp de data sense un formulari!");
		}
		
		if (id == null) {
			throw new JspException("El camp de data necessita un ID.");
		}
		
		// The pattern uses datepicker format syntax, in which yy means a four-digit year.
		if (this.pattern == null) { this.setPattern("dd/mm/yy"); }
		
		// The check is registered only when the direct parent is a FormTag. It uses the plain
		// name, which is the hidden input's name, so it tests the stored timestamp.
		if (isRequired() && getParent() instanceof FormTag) {
			if (name == null) {
				throw new JspException("No pots posar un camp requerit sense l'atribut 'name'.");
			}
			FormTag formTag = (FormTag) getParent();
			formTag.addRequiredValidation(name, getRequiredMessage());
		}
		
        return EVAL_BODY_INCLUDE;
    }

	@Override
    public int doEndTag() throws JspException {
		
		try {
			
			StringBuffer attributes = new StringBuffer();
			attributes.append(" id=\"datepicker_" + id + "\" ");
			
			if ((name != null) && (!"".equals(name))) {
				attributes.append(" name=\"datepicker_" + name + "\" ");
			}
			
			if ((style != null) && (!"".equals(style))) { attributes.append(" style=\"" + style + "\" "); }
			if ((styleClass != null) && (!"".equals(styleClass))) { attributes.append(" class=\"" + styleClass + "\" "); }
			if (disabled) { attributes.append(" disabled=\"disabled\" "); }
			if ((size != null) && (size > 0)) { attributes.append(" size=\"" + size + "\""); }
			if ((tabindex != null) && (tabindex > 0)) { attributes.append(" tabindex=\"" + tabindex + "\""); }
			// readonly leaves the picker as the only way to change the date, which keeps the
			// hidden input in step with the visible one.
			attributes.append(" readonly=\"readonly\"");
			
			pageContext.getOut().println(String.format(INPUT_TEXT_TPL, attributes.toString()));
			
			// Col·locar el valor de la data com a hidden:
			
			Object dateValue = getValue();
			
			StringBuffer hiddenAttributes = new StringBuffer();
			// The hidden input gets the unprefixed id, which the onSelect handler below targets.
			hiddenAttributes.append(" id=\"" + id + "\" ");
			if ((name != null) && (!"".equals(name))) {
				hiddenAttributes.append(" name=\"" + name + "\" ");
			}
			if (disabled) { hiddenAttributes.append(" disabled=\"disabled\" "); }
			
			pageContext.getOut().println(String.format(INPUT_HIDDEN_TPL, escapeHtml(dateValue), hiddenAttributes.toString()));
			
			// JS:
			pageContext.getOut().println("<script type=\"text/javascript\">");
			
			// Without jQuery the script only shows an alert, and no picker is attached.
			pageContext.getOut().println("if (typeof jQuery == 'undefined') {");
			pageContext.getOut().println("alert('No es poden utilitzar camps datepicker sense jQuery');");
			
			pageContext.getOut().println("} else {");
			
			if ((dateValue != null) && (!"".equals(dateValue))) {
				// Com que la data ve en format Long, s'ha de "traduïr" a String per poder-la posar a l'input:
				pageContext.getOut().println(" var dataDefecte = $.datepicker.parseDate('@', '" + (Long) dateValue + "');");
				// The stored value is formatted with the same pattern the picker uses, so the
				// initial display matches what the picker would show.
				pageContext.getOut().println(" var sDataDefecte = $.datepicker.formatDate('" + pattern + "', dataDefecte);");
				pageContext.getOut().println("$('#datepicker_" + id + "').val(sDataDefecte);");
			}
			
			StringBuffer datePickerAttr = new StringBuffer(" dateFormat: '" + pattern + "' ");
			if (buttonImage != null) {
				// With buttonImage, the picker opens from the image rather than on focus.
				datePickerAttr.append(" , showOn: \"button\", buttonImage: \"" + buttonImage + "\", buttonImageOnly: true ");
			}
			
			datePickerAttr.append(" , onSelect: function(dateText, inst) { ");
			// Format @ turns the selected date back into a timestamp, so the hidden input always
			// holds the timestamp form, whatever the display pattern.
			datePickerAttr.append("var dataLong = $.datepicker.formatDate(\"@\", $(this).datepicker('getDate'));");
			datePickerAttr.append("$('#" + id + "').val(dataLong);");
			datePickerAttr.append("} ");
			
			// The $(function) wrapper attaches the picker after the DOM is ready, once the input
			// written above exists.
			pageContext.getOut().println("$(function() { " +
					"$('#datepicker_" + id + "').datepicker({ " + datePickerAttr.toString() + " }); " +
					"});");
			
			pageContext.getOut().println("}");
			
			pageContext.getOut().println("</script>");
		} 
		catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
		
        return EVAL_PAGE;
    }
	
	private static String escapeHtml(Object value) {
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added later are not escaped again.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setButtonImage(String buttonImage) {
		this.buttonImage = buttonImage;
	}
	
}
