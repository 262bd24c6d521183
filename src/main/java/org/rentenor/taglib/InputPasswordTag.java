package org.rentenor.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;

/**
 * Tag per pintar un camp de tipus input (password). Els atributs que accepta son
 * els que agafi aquesta classe i el seu superior AbstractHtmlTag. 
 * Accepta un camp maxLength en exclusiva.
 * @see AbstractHtmlTag
 */
public class InputPasswordTag extends AbstractInputTag {
	/** Id per la serialitzacio de l'objecte. */
    private static final long serialVersionUID = -4143942487572863074L;

    /** Plantilla del input password. */
    private static final String INPUT_PASSWORD_TPL = "<input type=\"password\" value=\"%s\" %s>";
    
    /** Amplada maxima de caràcters. */
    protected Integer maxlength;

    /** Constructor per defecte. */
    public InputPasswordTag() {
        super();
    }

    /**
     * Metodo de pintar l'etiqueta.
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     * @throws JspException      Si hi ha error.
     * @return El int resultant.
     */
    public int doStartTag() throws JspException {
        // S'ha d'assegurar que l'etiqueta form existeix, sino llença excepcio.
        if (pageContext.getAttribute("current_form") == null) {
            // Fails before anything is written when the page attribute "current_form" is missing,
            // so a password field outside a form leaves no partial markup.
            throw new JspException("No pots posar un camp password "
                    + "sense un formulari!");
        }
        try {
            StringBuffer attributes = super.getParentAttributes();
            if (this.isRequired() && getParent() instanceof FormTag) {
                // The required validation is keyed by the field name, so a required field without
                // a name is rejected before the FormTag is touched.
                if (this.name == null) {
                    throw new JspException("No pots posar un camp requerit "
                      + "sense l'atribut 'name'.");
                }
                // Si es requerit inserta una validacio pel FormTag.
                FormTag formTag = (FormTag) getParent();
                // Only a direct FormTag parent gets the validation; a required field nested inside
                // any other tag registers nothing.
                formTag.addRequiredValidation(this.name,
                    this.getRequiredMessage());
            }

            // Execucio del property 'maxlength'.
            if ((this.maxlength != null) && (this.maxlength > 0)) {
                // A null or non-positive maxlength adds nothing; 20 appends ' maxlength="20" ' to
                // the parent attributes.
                attributes.append(new StringBuilder(" maxlength=\"").
                        append(this.maxlength).append("\" ").toString());
            }

            // Only the value is escaped, because it sits inside a double-quoted attribute; the
            // attribute text goes in as built.
            pageContext.getOut().println(String.format(INPUT_PASSWORD_TPL,
                escapeHtml(this.getValue()), attributes.toString()));
        } catch (IOException e) {
            throw new JspException("Error: IOException", e);
        }

        return EVAL_BODY_INCLUDE;
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     * @throws JspException       Si hi ha error d'escriptura.
     * @return La resposta.
     */
    public int doEndTag() throws JspException {
        try {
            pageContext.getOut().println("</input>");
        } catch (IOException e) {
            throw new JspException("Error: IOException", e);
        }
        return EVAL_PAGE;
    }

	/**
	 * @param maxlength the maxlength to set
	 */
	public void setMaxlength(Integer maxlength) {
		this.maxlength = maxlength;
	}

    /**
     * Codifica un valor per escriure'l dins l'HTML com a text.
     * @param value El valor.
     * @return El text codificat.
     */
    private static String escapeHtml(Object value) {
        // String.valueOf turns a null value into the text "null", so an unset value is written as
        // that word.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        // Replaces the five characters that could close the attribute or open markup; a"b&c
        // becomes a&quot;b&amp;c.
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


}
