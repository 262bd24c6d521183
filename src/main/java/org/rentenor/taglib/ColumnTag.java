package org.rentenor.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.rentenor.util.ParameterUtil;

/**
 * Tag per definir columnes dins un DataTableTag.
 */
public class ColumnTag extends TagSupport {

	private static final long serialVersionUID = -608227127458561437L;
	
	/** El títol de la columna. */
	private String title;
	
	/** EL nom de la variable en el Map del Model. */
	private String value;
	
	/** El codi CSS de la capçalera de la columna. */
	private String headerStyle;
	
	/** La classe CSS de la capçalera de la columna. */
	private String headerStyleClass;
	
	/** El codi CSS de les cel·les de la columna. */
	private String rowStyle;
	
	/** La classe CSS de les cel·les de la columna. */
	private String rowStyleClass;

	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// Comprovem que estem dins d'un DataTableTag.
		if (!(getParent() instanceof DataTableTag))
			throw new JspException("L'etiqueta ColumnTag" +
					" ha de tenir una etiqueta DataTableTag superior.");
		
		// value is the model key read for each cell, so it is mandatory.
		if (value == null)
			throw new JspException("La columna t\u00e9 un valor inv\u00e0lid.");
		
		DataTableColumn column = new DataTableColumn();
		// The evaluated title is cast to String. Any other result type throws ClassCastException.
		column.setTitle((title != null) ? (String)ParameterUtil.getExpressionValue(title, pageContext) : "");
		column.setValueName(value);
		column.setHeaderStyle((headerStyle != null) ? headerStyle : "");
		column.setHeaderStyleClass((headerStyleClass != null) ? headerStyleClass : "");
		column.setCellStyle((rowStyle != null) ? rowStyle : "");
		column.setCellStyleClass((rowStyleClass != null) ? rowStyleClass : "");
		
		((DataTableTag)getParent()).addColumn(column);
		
		// TagSupport returns SKIP_BODY here, so any body content is ignored. The column is already
		// registered.
		return super.doStartTag();
	}
	
	/** Propietats del Tag. */
	public void setTitle(String title) {this.title = title;}
	public void setValue(String value) {this.value = value;}
	public void setHeaderStyle(String headerStyle) {this.headerStyle = headerStyle;}
	public void setHeaderStyleClass(String headerStyleClass) {this.headerStyleClass = headerStyleClass;}
	public void setRowStyle(String rowStyle) {this.rowStyle = rowStyle;}
	public void setRowStyleClass(String rowStyleClass) {this.rowStyleClass = rowStyleClass;}

}
