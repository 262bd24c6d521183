/*
 * Contract DataTableTag uses for each column: getContent returns one row's cell content, and the
 * getters supply header title, styles and attributes.
 */
package org.rentenor.taglib;

import javax.servlet.jsp.PageContext;

import org.rentenor.exceptions.InvalidContentException;

public interface DataTableColumnInterface {

	public String getContent(String variableName, Object item, PageContext pageContext) throws InvalidContentException;

	public String getTitle();

	public String getHeaderStyle();

	public String getHeaderStyleClass();

	public String getCellStyle();

	public String getCellStyleClass();

	public String getAttributes();

}
