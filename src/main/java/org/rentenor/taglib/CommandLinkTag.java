package org.rentenor.taglib;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.rentenor.exceptions.InvalidPathPatternException;
import org.rentenor.util.ParameterUtil;
import org.rentenor.util.UrlUtil;

/**
 * Tag HTML usat per generar enllaços. */
public class CommandLinkTag extends AbstractHtmlTag {

	private static final long serialVersionUID = -9014328704168137751L;

	/** El template per la construcció de l'enllaç. */
	private static final String LINK_TPL = "<a href=\"%s\" %s>%s</a>";
	
	/** L'acció que s'executarà al clicar l'enllaç. */
	protected String action;
	
	/** El missatge que tindrà el link. */
	protected String label;
	
	/** El target del Tag HTML a */
	protected String target;
	
	/** El rel del Tag HTML a */
	protected String rel;
	
	/** El taball del Tag. */
	protected Integer tabindex;
	
	/** Mapa de paràmetres per la URL. */
	private Map<String, String> parametres;
	
	
	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// Inicialitzem el mapa de paràmetres
		this.parametres = new HashMap<String, String>();
		
		// The body is evaluated so that addParameter can fill the map before doEndTag builds the
		// URL.
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {
		// Without a label, the link text is "Submit". An evaluated label must yield a String.
		try {
			// Establim el valor del command Link
			String value = (label != null) ? (String)ParameterUtil.getExpressionValue(label, pageContext) : "Submit";
			
			// Construïm la URL completa de l'acció
			String completeUrl = UrlUtil.getUrl(((HttpServletRequest)this.pageContext.getRequest()).getContextPath(),
					this.action, this.parametres);
			
			// This starts from the common attributes. target, rel and tabindex are appended only
			// when set, and tabindex is appended even when 0.
			StringBuffer attributes = getParentAttributes();
			
			if (target != null)
				attributes.append(" target=\"" + target + "\" ");
			if (rel != null)
				attributes.append(" rel=\"" + rel + "\" ");
			
			// Establir taball
			if (tabindex != null)
				attributes.append(" tabindex=\"" + tabindex + "\" ");
			
			// Escrivim l'etiqueta HTML
			pageContext.getOut().println(String.format(LINK_TPL, completeUrl, attributes.toString(), value));
			
		} catch (IOException e) {
			throw new JspException("Error: IOException", e);
		} catch (InvalidPathPatternException e) {
			// The tag id and the pattern error's message go into the text. The exception is not
			// chained as cause.
			throw new JspException("Patr\u00f3 URL invalid al bot\u00f3 "+id + "\n" +e.getMessage());
		}
		
		return EVAL_PAGE;
	}
	
	// Propietats del Tag
	/** @param action L'acció que s'executarà */
	public void setAction(String action) { this.action = action; }
	/** @param label El missatge que tindrà l'enllaç */
	public void setLabel(String label) {this.label = label;}
	/** @param target Estableix el target del Tag HTML a */
	public void setTarget(String target) {this.target = target;}
	/** @param rel Estableix el rel del Tag HTML a */
	public void setRel(String rel) {this.rel = rel;}
	/** @param tabindex Estableix el tabball de l'enllaç */
	public void setTabindex(Integer tabindex) {this.tabindex = tabindex;}
	
	/**
	 * Afegeix un paràmetre que s'incrustarà a la URL.
	 * @param key La clau.
	 * @param value El valor del paràmetre.
	 */
	public void addParameter(String key, String value) {
		// A null key or value is ignored and a repeated key overwrites. Values are stored as given
		// and are not evaluated as expressions.
		if (key != null && value != null) {
			this.parametres.put(key, value);
		}
	}

}
