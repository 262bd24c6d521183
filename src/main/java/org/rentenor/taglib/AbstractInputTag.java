package org.rentenor.taglib;

import javax.servlet.jsp.JspException;

import org.rentenor.util.ParameterUtil;

/**
 * Base for form input tags. It adds name, state and size attributes to the common HTML ones.
 */
public abstract class AbstractInputTag extends AbstractHtmlTag {

	private static final long serialVersionUID = -3285705487963953820L;
	
	/** L'èetiqueta <b>name</b> del Tag HTML. */
	protected String name;
	
	/** El valor del camp. */
	private String value;
	
	/** Indica si és obligatori respondre l'input de formulari */
	protected boolean required;
	
	/** El missatge d'error per defecte */
	protected String requiredMessage;
	
	/** Input de formulari deshabilitat */
	protected boolean disabled;
	
	/** Input de formulari de només lectura */
	protected boolean readonly;
	
	/** Número de columnes de l'input de formulari */
	protected Integer size; 
	
	/** Índex de tabulació de l'input de formulari */
	protected Integer tabindex;
	
	/**
	 * Obté el valor que s'establirà al camp.
	 * @return El valor del camp.
	 * @throws JspException si es produeix algun error en l'expressiió.
	 */
	protected Object getValue() throws JspException {
		// Only a value that was never set takes this early return. A set value is resolved by
		// ParameterUtil against the page context.
		if (value == null) return "";
		return ParameterUtil.getExpressionValue(value, pageContext);
	}
	
	/**
	 * Indica si és obligatori omplir el camp o no.
	 * @return True si és obligatori omplir el camp. False en cas contrari.
	 */
	protected boolean isRequired() {
		return required;
	}
	
	/**
	 * Obté el missatge d'error personalitzat
	 * @return El missatge d'error
	 */
	protected String getRequiredMessage() throws JspException {
		// requiredMessage is passed on even when unset. A null result becomes an empty message.
		Object aux = ParameterUtil.getExpressionValue(requiredMessage, pageContext);
		if (aux == null)
			return "";
		return aux.toString();
	}
	
	/**
	 * @see org.rentenor.taglib.AbstractHtmlTag#getParentAttributes()
	 */
	@Override
	protected StringBuffer getParentAttributes() {
		// size and tabindex are written only when positive, so 0 or a negative value omits them.
		// For example, size=20 and tabindex=0 give only ` size="20"`.
		StringBuffer sb = super.getParentAttributes();
		if (name != null)
			sb.append(" name=\"" + name + "\" ");
		if (disabled)
			sb.append(" disabled=\"disabled\" ");
		if (readonly)
			sb.append(" readonly=\"readonly\""); 
		if (size != null && size > 0)
			sb.append(" size=\"" + this.size + "\"");
		if (tabindex != null && tabindex > 0)
			sb.append(" tabindex=\"" + this.tabindex + "\"");
		return sb;
	}
	
	/**
	 * Estableix el valor del camp.
	 * @param value El valor del camp.
	 */
	public void setValue(String value) {
		// Null is stored as an empty string, so getValue then resolves "" instead of taking its
		// early return.
		if (value == null)
			this.value = "";
		else
			this.value = value;
	}
	
	/**
	 * Estableix si és obligatori omplir el camp de formulari o no.
	 * @param required True si l'input de formulari és obligatori. False en cas contrari.
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}
	
	/**
	 * Estableix el missatge d'error
	 * @param requiredMessage El missatge d'error
	 */
	public void setRequiredMessage(String requiredMessage) {
		this.requiredMessage = requiredMessage;
	}
	
	/**
	 * Estableix si l'input de formulari està deshabilitat
	 * @param disabled True si ho està
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	/**
	 * Estableix si l'input de formulari és de només lectura
	 * @param readonly True si ho és
	 */
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}
	
	/**
	 * Estableix el número de columnes del camp de text
	 * @param size El número de columnes
	 */
	public void setSize(Integer size) {
		this.size = size;
	}
	
	/**
	 * Estableix l'índex de tabulació del camp de text
	 * @param tabindex L'índex de tabulació
	 */
	public void setTabindex(Integer tabindex) {
		this.tabindex = tabindex;
	}
	
	/**
	 * Estableix el nom de l'input de formulari.
	 * @param name El nom de l'input de formulari.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Obté el número de columnes de l'input de formulari
	 * @return El número de columnes
	 */
	public Integer getSize() {
		return this.size;
	}
	
	/**
	 * Retorna true si l'input de formulari és disabled
	 * @return True si ho és
	 */
	public boolean isDisabled() {
		return this.disabled;
	}
	
	/**
	 * Obté si l'input de formulari és de només lectura
	 * @return True si ho és
	 */
	public boolean isReadonly() {
		return this.readonly;
	}
}
