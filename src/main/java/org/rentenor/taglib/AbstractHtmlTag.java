package org.rentenor.taglib;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Classe abstracta base pels Tags HTML de Jewel.
 */
public abstract class AbstractHtmlTag extends TagSupport {

	private static final long serialVersionUID = 6762724118482956464L;

	/** ID del Tag HTML. */
	protected String id;
	
	/** Atribut <b>title</b> del Tag HTML. */
	protected String title;
	
	/** Atribut <b>style</b> del Tag HTML. */
	protected String style;
	
	/** Atribut <b>class</b> del Tag HTML. */
	protected String styleClass;
	
	/**
	 * Estableix el títol del contenidor (Tag HTML).
	 * @param title El títol del Tag HTML.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Obté el títol del contenidor
	 * @return El títol del Tag HTML.
	 */
	public String getTitle() {
		return this.title;
	}
	
	/**
	 * Estableix l'ID del contenidor (Tag HTML).
	 * @param id L'ID del Tag HTML.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Estableix el codi CSS del contenidor (Tag HTML).
	 * @param style El codi CSS del Tag HTML.
	 */
	public void setStyle(String style) {
		this.style = style;
	}
	
	/**
	 * Estableix la classe CSS del contenidor (Tag HTML).
	 * @param styleClass La classe CSS del Tag HTML.
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	
	/**
	 * Retorna un StringBuffer que conté els atributs del Tag HTML, ja
	 * formatats per l'etiqueta HTML.
	 * S'afegeixen els següents atributs: <b>id</b>, <b>title</b>, <b>style</b> i <b>class</b>.
	 * @return Un StringBuffer amb els atributs del Tag HTML.
	 */
	protected StringBuffer getParentAttributes() {
		// A new buffer is built on each call, so subclasses can append to it. Each attribute is
		// written only when it is non-null and non-empty, with surrounding spaces. For example,
		// id="x" and title="" give ` id="x" `.
		StringBuffer sb = new StringBuffer();
		if (id != null && !"".equals(id))
			sb.append(" id=\"" + this.id + "\" ");
		if (title != null && !"".equals(title))
			sb.append(" title=\"" + this.title + "\" ");
		if (style != null && !"".equals(style))
			sb.append(" style=\"" + this.style + "\" ");
		if (styleClass != null && !"".equals(styleClass))
			sb.append(" class=\"" + this.styleClass + "\" ");
		return sb;
	}

}
