package org.rentenor.taglib;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.rentenor.util.ParameterUtil;

/**
 * Tag per definir accions associades a files d'un DataTableTag.
 */
public class ColumnActionTag extends TagSupport {

	private static final long serialVersionUID = -608227127458561437L;

	/** El títol de la columna. */
	private String title;
	
	/** L'acció a la que enllaçarà. */
	private String action;
	
	/** La imatge que representa el link */
	private String actionImg;
	
	/** El text que apareixerà per defecte */
	private String actionText;
	
	/** El codi CSS de la capçalera de la columna. */
	private String headerStyle;
	
	/** La classe CSS de la capçalera de la columna. */
	private String headerStyleClass;
	
	/** El codi CSS de les cel·les de la columna. */
	private String rowStyle;
	
	/** La classe CSS de les cel·les de la columna. */
	private String rowStyleClass;
	
	/** Els paràmetres que s'incrustaran a la URL. */
	private Map<String, String> parametres;

	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// Comprovem que estem dins d'un DataTableTag.
		if (!(getParent() instanceof DataTableTag))
			throw new JspException("L'etiqueta ColumnActionTag" +
					" ha de tenir una etiqueta DataTableTag superior.");
		
		// A fresh map on each start tag, so a reused handler never carries parameters over.
		// addParameter needs it to exist while the body is evaluated.
		this.parametres = new HashMap<String, String>();
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {
		// The column is built at the end tag so parameters added during the body are included.
		DataTableColumnAction column = new DataTableColumnAction();
		// The evaluated title is cast to String. Any other result type throws ClassCastException.
		column.setTitle((title != null) ? (String)ParameterUtil.getExpressionValue(title, pageContext) : "");
		// The context path, for example "/app", becomes the base for the action URL.
		column.setBaseUrl(((HttpServletRequest)pageContext.getRequest()).getContextPath());
		column.setAction(action);
		column.setActionImg(actionImg);
		column.setActionText(actionText);
		column.setActionParametres(this.parametres);
		// Unset styles become "", so the column never holds null for them.
		column.setHeaderStyle((headerStyle != null) ? headerStyle : "");
		column.setHeaderStyleClass((headerStyleClass != null) ? headerStyleClass : "");
		column.setCellStyle((rowStyle != null) ? rowStyle : "");
		column.setCellStyleClass((rowStyleClass != null) ? rowStyleClass : "");
		
		((DataTableTag)getParent()).addColumn(column);
		
		return super.doEndTag();
	}
	
	/** Propietats del Tag. */
	public void setTitle(String title) {this.title = title;}
	public void setAction(String action) {this.action = action;}
	public void setActionImg(String actionImg) {this.actionImg = actionImg;}
	public void setActionText(String actionText) {this.actionText = actionText;}
	public void setHeaderStyle(String headerStyle) {this.headerStyle = headerStyle;}
	public void setHeaderStyleClass(String headerStyleClass) {this.headerStyleClass = headerStyleClass;}
	public void setRowStyle(String rowStyle) {this.rowStyle = rowStyle;}
	public void setRowStyleClass(String rowStyleClass) {this.rowStyleClass = rowStyleClass;}
	
	/**
	 * Afegeix un paràmetre que s'incrustarà a la URL.
	 * @param key La clau.
	 * @param value El valor del paràmetre.
	 */
	public void addParameter(String key, String value) {
		// A null key or value is ignored. A repeated key overwrites the earlier value.
		if (key != null && value != null) {
			this.parametres.put(key, value);
		}
	}

}
