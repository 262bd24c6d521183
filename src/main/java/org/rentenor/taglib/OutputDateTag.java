package org.rentenor.taglib;

import java.io.IOException;
import java.util.Date;

import javax.servlet.jsp.JspException;

import org.rentenor.util.DateUtil;
import org.rentenor.util.ParameterUtil;

/**
 * Tag per pintar un objecte de tipus java.util.Date.
 * @see AbstractHtmlTag
 */
public class OutputDateTag extends AbstractHtmlTag {
	/** Id per la serialitzacio de l'objecte. */
    private static final long serialVersionUID = -4143942487572863074L;

    /** Plantilla del text. */
    private static final String TEXT_TPL = "<span %s>%s</span>";
    
    /** El valor de data a mostrar. */
    private Object date;
    
	/** String del format de la data. */
    protected String pattern;
    
    /** Si es mostra solament el text o no. */
    protected boolean onlyText;

    /** Constructor per defecte. */
    public OutputDateTag() {
        super();
    }

    /**
     * Metodo de pintar l'etiqueta.
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     * @throws JspException      Si hi ha error.
     * @return Integer.
     */
    public int doStartTag() throws JspException {
        try {
        	// S'agafa el valor de la data.
        	Date ddate = null;
        	// A Date is used directly. Any other object is cast to String and resolved, so a value
        	// such as a Long set directly fails the cast and is reported as a conversion error.
        	if ((date instanceof Date)) {
        		ddate = (Date) date;
        	} else {
        	    // Si 'date' es una expressio del tipus #{nom_variable} agafem el valor de la variable.
        		Object dateAux = ParameterUtil.getExpressionValue((String) date, pageContext);
                // Controlem si es Long (milisegons).
                if ((dateAux != null) && (dateAux instanceof Long)) {
                	ddate = new Date((Long)dateAux);
        		}
        	}
        	
        	// Without a date the text is empty, but it is still wrapped in the span unless
        	// onlyText is set.
        	String fData = ddate != null ? DateUtil.formatDate(ddate, pattern) : "";
        	if (onlyText) {
        		// onlyText writes the bare formatted text, without the span or the parent
        		// attributes.
        		pageContext.getOut().print(fData);
        	} else {
        		pageContext.getOut().print(String.format(TEXT_TPL, 
        				this.getParentAttributes().toString(), fData));
        	}
        	
        } catch (IOException e) {
            throw new JspException("Error: IOException", e);
        } catch(NumberFormatException e) {
        	throw new JspException(new StringBuilder("Error al convertir '").
        			append(date).append("' a tipus java.util.Date").toString());
        } catch(ClassCastException e) {
        	throw new JspException(new StringBuilder("Error al convertir '").
        			append(date).append("' a tipus java.util.Date").toString());
        }

        return EVAL_PAGE;
    }

    /**
     * @param date the date to set
     */
	public void setDate(Object date) {
		this.date = date;
	}

	/**
	 * @param pattern the pattern to set
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * @param onlyText the onlyText to set
	 */
	public void setOnlyText(boolean onlyText) {
		this.onlyText = onlyText;
	}
}
