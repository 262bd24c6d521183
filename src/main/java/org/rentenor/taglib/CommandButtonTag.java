package org.rentenor.taglib;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.rentenor.exceptions.InvalidPathPatternException;
import org.rentenor.util.JewelConstants;
import org.rentenor.util.ParameterUtil;
import org.rentenor.util.PatternUtil;
import org.rentenor.util.UrlUtil;

/**
 * Tag HTML usat per generar botons. */
public class CommandButtonTag extends AbstractHtmlTag {

	private static final long serialVersionUID = -9014328704168137751L;

	/** El template per la construcció del botó. */
	private static final String BUTTON_TPL = "<input type=\"submit\" value=\"%s\" %s />";
	
	/** El missatge que tindrà el botó. */
	private String label;
	
	/** L'acció que s'executarà al clicar el botó. */
	private String action;
	
	/** Indica si s''executarà la funció de validació del formulari (sense esborrar el token). */
	private boolean validateForm = true;
	
	/** Indica si s'ha de comprovar el token de seguretat. */
	private boolean tokenCheck = true;
	
	/** El taball del Tag. */
	private Integer tabindex;
	
	/** El nom del Tag. */
	private String name;
	
	/** Mapa de paràmetres per la URL. */
	private Map<String, String> parametres;
	
	
	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {		
		// Comprovem que estem dins d'un formulari.
		if (this.pageContext.getAttribute("current_form") == null)
			throw new JspException("No pots posar un bot\u00f3 Command sense" +
					" un formulari!");
		// Inicialitzem el mapa de paràmetres
		this.parametres = new HashMap<String, String>();
		
		// The body is evaluated so that parameters can be added before doEndTag builds the URL.
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {
		// Without a label, the button text is "Submit". An evaluated label must yield a String.
		try {
			// Establim el valor del command Button
			String value = (label != null) ? (String)ParameterUtil.getExpressionValue(label, pageContext) : "Submit";
			
			// Construïm la URL completa de l'acció
			String completeUrl = UrlUtil.getUrl(((HttpServletRequest)this.pageContext.getRequest()).getContextPath(),
					this.action, this.parametres);
			
			// Obtenim el nom del formulari actual.
			String currentForm= (String)this.pageContext.getAttribute("current_form");
			
			// The onclick order is: validation guard, set the form action, optionally clear the
			// token, submit. The guard returns false before the action is changed. For form f and
			// URL /app/x it gives: if (!validateFormf()) return false; document.forms['f'].action
			// = '/app/x';document.forms['f'].submit(); The page must define validateForm followed
			// by the form name.
			StringBuffer attributes = new StringBuffer();
			
			// Establim el onclick
			attributes.append(" onclick=\"");
			// Fem validateForm() si s'escau
			if (validateForm)
				attributes.append(" if (!validateForm" + currentForm + "()) return false; ");
			// Establim l'acció del formulari
			attributes.append("document.forms['" + currentForm + "'].action = '" + completeUrl + "';");
			// Esborrem el valor del current_token si s'escau
			if (!tokenCheck)
				attributes.append("document.forms['" + currentForm + "'].elements['" 
					+ JewelConstants.CURRENT_TOKEN_KEY + "'].value = '';");
			// Fem submit del formulari
			attributes.append("document.forms['" + currentForm + "'].submit();");
			// The onclick quote is closed before the other attributes are appended.
			attributes.append("\"");
			
			// Establir atributs
			attributes.append(getParentAttributes());
			
			// Establir taball
			if (tabindex != null)
				attributes.append(" tabindex=\"" + tabindex + "\" ");
			if (name != null)
				attributes.append(" name=\"" + name + "\" ");
			
			// Escrivim l'etiqueta HTML
			pageContext.getOut().println(String.format(BUTTON_TPL, value, attributes.toString()));
			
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
	/** @param validateForm Per indicar si s'ha de validar el formulari */ 
	public void setValidateForm(boolean validateForm) {this.validateForm = validateForm;}
	/** @param label El missatge que tindrà el botó */
	public void setLabel(String label) {this.label = label;}
	/** @param tokenCheck Indica si se n'ha de comprovar la validesa */
	public void setTokenCheck(boolean tokenCheck) {this.tokenCheck = tokenCheck;}
	/** @param tabindex Estableix el tabball del botó */
	public void setTabindex(Integer tabindex) {this.tabindex = tabindex;}
	/** @param name El nom del botó */
	public void setName(String name) {this.name = name;}
	
	/**
	 * Afegeix un paràmetre que s'incrustarà a la URL.
	 * En cas que el valor sigui una expressió Jewel, l'avalua. 
	 * @param key La clau.
	 * @param value El valor del paràmetre.
	 * @throws JspException si es produeix algun error en l'expressiió.
	 */
	public void addParameter(String key, String value) throws JspException {
		// Jewel expressions are evaluated when the parameter is added. String.valueOf turns a null
		// result into "null". Other values are stored literally.
		if (key != null && value != null) {
			if (PatternUtil.isJewelExpression(value))
				value = String.valueOf(ParameterUtil.getExpressionValue(value, pageContext));
			this.parametres.put(key, value);
		}
	}

}
