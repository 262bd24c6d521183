/*
 * Produces the text of one data table cell for a given row item. It reads valueName in one of
 * three ways: a Jewel expression is read as a property of the item, a Jewel message expression is
 * looked up in the request's resource bundle, and anything else is returned as it is. The other
 * fields hold the title and style values that DataTableTag reads through DataTableColumnInterface
 * to write header and cell markup.
 */
package org.rentenor.taglib;

import java.util.ResourceBundle;

import javax.servlet.jsp.PageContext;

import org.rentenor.core.ApplicationConfiguration;
import org.rentenor.exceptions.InvalidContentException;
import org.rentenor.util.ParameterUtil;
import org.rentenor.util.PatternUtil;

/**
 * Columna tipus text que pot tenir expressions Jewel.
 */
public class DataTableColumn implements DataTableColumnInterface {

	private String valueName;
	private String title;
	private String headerStyle;
	private String headerStyleClass;
	private String cellStyle;
	private String cellStyleClass;
	private String attributes;

	@Override
	public String getContent(String variableName, Object item, PageContext pageContext) throws InvalidContentException {
		
		String value = null;
		
		if (PatternUtil.isJewelExpression(valueName)) {
			// The expression is written against the row variable, so its prefix is stripped to
			// leave a property path on item; if getExpression yields fila.nom and variableName is
			// fila, the property read is nom.
			String propertyName = PatternUtil.getExpression(valueName).replace(variableName + ".", "");
			try {
				Object aux = ParameterUtil.getProperty(item, propertyName);
				// A missing property value gives an empty cell rather than the text null that
				// String.valueOf would produce.
				if (aux == null) {
					value = "";
				}
				else {
					value = escapeHtml(String.valueOf(aux));
				}
			} catch (NoSuchMethodException e) {
				// NoSuchMethodException is rewrapped because InvalidContentException is the only
				// checked exception the interface allows; DataTableTag turns it into a
				// JspException.
				throw new InvalidContentException(e.getMessage());
			}
		}
		else if (PatternUtil.isJewelMessageExpression(valueName)) {
			ApplicationConfiguration config = ApplicationConfiguration.getInstance();
			// The bundle is a request attribute named by the locale configuration, so it has to be
			// on the request before the table renders.
			ResourceBundle rb = (ResourceBundle) pageContext.getRequest().getAttribute(config.getLocaleConfig().getMessagesVariable());
			value = PatternUtil.getMessageExpression(valueName, rb);
		}
		else {
			value = valueName;
		}
		
		return value;
	}

	private static String escapeHtml(String text) {
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again; a<b becomes a&lt;b, not a&amp;lt;b.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getHeaderStyle() {
		return headerStyle;
	}

	public void setHeaderStyle(String headerStyle) {
		this.headerStyle = headerStyle;
	}

	@Override
	public String getHeaderStyleClass() {
		return headerStyleClass;
	}

	public void setHeaderStyleClass(String headerStyleClass) {
		this.headerStyleClass = headerStyleClass;
	}

	@Override
	public String getCellStyle() {
		return cellStyle;
	}

	public void setCellStyle(String cellStyle) {
		this.cellStyle = cellStyle;
	}

	@Override
	public String getCellStyleClass() {
		return cellStyleClass;
	}

	public void setCellStyleClass(String cellStyleClass) {
		this.cellStyleClass = cellStyleClass;
	}

	@Override
	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

}
