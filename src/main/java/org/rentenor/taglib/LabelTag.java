package org.rentenor.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.rentenor.util.ParameterUtil;

/**
 * Tag per pintar un label de un input. Te el atributs id i style.
 * @see AbstractHtmlTag
 */
public class LabelTag extends AbstractHtmlTag {
	/** Id per la serialitzacio de l'objecte. */
    private static final long serialVersionUID = -4143942487572863074L;

    /** Plantilla del label. */
    private static final String LABEL_INIT_TPL = "<label for=\"%s\" %s>%s";

    /** Plantilla del final del label. */
    private static final String LABEL_FIN_TPL = "</label>";

    /** Text a mostrar. */
    protected String text;

    /** Nom del input associat. */
    protected String forId;

    /** Constructor per defecte. */
    public LabelTag() {
        super();
    }

    /**
     * Metodo de pintar l'etiqueta.
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     * @return Integer.
     * @throws JspException Si hi ha errors.
     */
    public int doStartTag() throws JspException {
        try {
            // The text is resolved through ParameterUtil against the page context before output.
            // String.format writes a null forId as the text "null".
            pageContext.getOut().println(String.format(LABEL_INIT_TPL, forId,
                    this.getParentAttributes().toString(),
                    ParameterUtil.getExpressionValue(text, pageContext)));
        } catch (IOException e) {
            throw new JspException("Error: IOException", e);
        }

        // Body content is rendered inside the label, between this opening part and the closing tag
        // written by doEndTag.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     * @return Integer
     * @throws JspException Si hi ha error.
     */
    public int doEndTag() throws JspException {
        try {
			// Closes the label opened in doStartTag; the two methods must keep the pair balanced.
			pageContext.getOut().println(LABEL_FIN_TPL);
		} catch (IOException e) {
			throw new JspException("Error: IOException", e);
		}
        return EVAL_PAGE;
    }

    /**
     * @param text Text del label.
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * @param forId Input al que es refereix.
     */
    public void setForId(final String forId) {
        this.forId = forId;
    }
}
