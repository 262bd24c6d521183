/*
 * Writes an HTML table from a collection. doStartTag resolves elements into llistat, either by
 * evaluating it as a page expression or by using the object itself, and creates a new column list.
 * addColumn can only be used between the two calls, while the body runs. doEndTag writes the table
 * opening, one header row, then either one row per item built from each column's getContent or a
 * single empty-message row, and the closing tag. Row classes cycle through the comma-separated
 * rowStyleClasses, and the header counts as the first row.
 */
package org.rentenor.taglib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.rentenor.exceptions.InvalidContentException;
import org.rentenor.util.ParameterUtil;

/**
 * Tag que genera una taula a partir de una col·lecció.
 */
public class DataTableTag extends AbstractHtmlTag {

	private static final long serialVersionUID = -3498010886408207451L;
	
	private static final String TABLE_INIT_TPL = "<table %s>";
	private static final String ROW_TPL = "<tr class=\"%s\">%s</tr>";
	private static final String CELL_HEADER_TPL = "<th style=\"%s\" class=\"%s\">%s</th>";
	private static final String CELL_TPL = "<td style=\"%s\" class=\"%s\">%s</td>";
	private static final String TABLE_FIN_TPL = "</table>";
	
	private Object elements;
	private String var;
	private String rowStyleClasses;
	private String emptyMessage;
	private String border;
	private String cellpadding;
	private String cellspacing;
	private String width;
	
	/**
	 * Stays null when elements resolves to nothing (null, or the "" of a missing bean), which
	 * renders the empty message branch.
	 */
	Collection llistat;
	
	private List<DataTableColumnInterface> columns;
	
	@Override
    public int doStartTag() throws JspException {
		
		Object bean = null;
		// A String is taken as an expression to look up in the page, not as the data itself.
		if (elements instanceof String) {
			bean = ParameterUtil.getExpressionValue(((String) elements), pageContext);
		}
		else {
			bean = elements;
		}
		// Creating the list here drops columns from an earlier use of the tag; addColumn only
		// works after this line.
		columns = new ArrayList<DataTableColumnInterface>();
		// Pooled tags keep the list of their last use, so it is cleared first.
		llistat = null;
		if (bean != null && !"".equals(bean)) {
    		try {
    			// The cast is what detects a wrong type, and the resulting ClassCastException
    			// becomes a JspException naming the table id.
    			llistat = (Collection) bean;
    		}
    		catch (ClassCastException e) {
    			throw new JspException("L'atribut 'elements' del dataTable '" + getId() + "' no és una col·lecció vàlida.", e);
    		}
    	}
		
        return EVAL_BODY_INCLUDE;
    }
	
	@Override
    public int doEndTag() throws JspException {

		try {
			StringBuffer attributes = getParentAttributes();
			if (border != null) { attributes.append(" border=\"" + border +"\""); }
			if (cellpadding != null) { attributes.append(" cellpadding=\"" + cellpadding + "\""); }
			if (cellspacing != null) { attributes.append(" cellspacing=\"" + cellspacing + "\""); }
			if (width != null) { attributes.append(" width=\"" + width +"\""); }
			
			pageContext.getOut().println(String.format(TABLE_INIT_TPL, attributes.toString()));
			
			// A single empty class is the default, so the modulo below always has an entry and
			// rows get class="".
			String[] rowClass = {""};
			if ((rowStyleClasses !=null) && (!"".equals(rowStyleClasses))) {
				// With "a,b" the header gets a, the first item b, the second a, and so on; entries
				// are not trimmed, so "a, b" yields the class " b".
				rowClass = rowStyleClasses.split(",");
			}
			
			int rowCount = 0;
			
			// Col·locació de les capçaleres:
			
			StringBuffer headerContent = new StringBuffer();
			for (DataTableColumnInterface column : columns) {
				headerContent.append(String.format(CELL_HEADER_TPL, 
						column.getHeaderStyle(), column.getHeaderStyleClass(), column.getTitle()));
			}
			
			// The post-increment makes the header take index 0, so item rows start at index 1.
			pageContext.getOut().println(String.format(ROW_TPL, rowClass[rowCount++ % rowClass.length], 
					headerContent.toString()));
			
			// The size check sends an empty collection to the same branch as a missing one.
			if ((llistat != null) && (llistat.size() > 0)) {
				
				for (Object item : llistat) {
					StringBuffer rowContent = new StringBuffer();
					for (DataTableColumnInterface column : columns) {
						rowContent.append(String.format(CELL_TPL, 
								column.getCellStyle(), column.getCellStyleClass(), column.getContent(var, item, pageContext)));
					}
					
					pageContext.getOut().println(String.format(ROW_TPL, rowClass[rowCount++ % rowClass.length], 
							rowContent.toString()));
				}
			}
			else {
				// Without emptyMessage an empty table shows only its header row.
				if (emptyMessage != null) {
					// The message is evaluated as a page expression, and colspan spans every
					// registered column; rowCount is not advanced because this is the last row.
					pageContext.getOut().println(String.format(ROW_TPL, rowClass[rowCount % rowClass.length], 
							"<td colspan=\"" + columns.size() + "\">" + ParameterUtil.getExpressionValue(emptyMessage, pageContext) + "</td>"));
				}
			}
		
			pageContext.getOut().println(TABLE_FIN_TPL);
		} 
		catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
		catch (InvalidContentException e) {
			throw new JspException("Error: InvalidContentException ", e);
		}
		
        // The parent class decides the return value.
        return super.doEndTag();
    }

	public void addColumn(DataTableColumnInterface column) {
		columns.add(column);
    }
	
	public void setElements(Object elements) {
		this.elements = elements;
	}
	
	public void setVar(String var) {
		this.var = var;
	}

	public void setRowStyleClasses(String rowStyleClasses) {
		this.rowStyleClasses = rowStyleClasses;
	}
	
	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}
	
	public void setBorder(String border) {
		this.border = border;
	}

	public void setCellpadding(String cellpadding) {
		this.cellpadding = cellpadding;
	}

	public void setCellspacing(String cellspacing) {
		this.cellspacing = cellspacing;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}
	
}
