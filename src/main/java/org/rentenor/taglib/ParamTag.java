/*
 * Hands its name/value pair to the enclosing tag, which must be a CommandButtonTag,
 * CommandLinkTag, ColumnActionTag or UrlTag. Any other parent makes doStartTag throw a
 * JspException. The value is passed as written, and the tag body is skipped.
 */
package org.rentenor.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ParamTag extends TagSupport {
	private static final long serialVersionUID = -4457126703595191713L;

	private String name;
	private String value;

	@Override
	public int doStartTag() throws JspException {
		// Only the direct parent is tested, so a param nested one level deeper inside some other
		// tag throws.
		if (getParent() instanceof CommandButtonTag) {
			CommandButtonTag buttonTag = (CommandButtonTag) getParent();
			buttonTag.addParameter(name, value);
		} else if (getParent() instanceof CommandLinkTag) {
			CommandLinkTag linkTag = (CommandLinkTag) getParent();
			linkTag.addParameter(name, value);
		} else if (getParent() instanceof ColumnActionTag) {
			ColumnActionTag columnTag = (ColumnActionTag) getParent();
			columnTag.addParameter(name, value);
		} else if (getParent() instanceof UrlTag) {
			UrlTag urlTag = (UrlTag) getParent();
			urlTag.addParameter(name, value);
		} else {
			throw new JspException(
					"L'etiqueta ParamTag ha d'estar inclosa dins una etiqueta CommandButton, CommandLink, ColumnAction o Url.");
		}
		return SKIP_BODY;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
