package org.rentenor.taglib;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.rentenor.util.JewelConstants;

/**
 * Tag per pintar els missatges d'error i d'info a la nostra aplicacio.
 */
public class MessagesTag extends AbstractHtmlTag {
    // Constants de la classe.
    private static final long serialVersionUID = 4326195970151212192L;

    /** Template del missatge. */
    private static final String MESSAGE_TPL = "<li class=\"%s\" "
        + "style=\"%s\">%s</li>";

    /** Tipus de missatge: INFO, ERROR o ALL. */
    private String type;

    /** El style del missatge. El tipus d'errors. */
    private String errorStyle;

    /** El style del missatge. El tipus d'info. */
    private String infoStyle;

    /** La classe del missatge. El tipus d'errors. */
    private String errorStyleClass;

    /** La classe del missatge. El tipus d'info. */
    private String infoStyleClass;

    /**
     * Constructor per defecte.
     */
    public MessagesTag() {
        super();
    }

    /**
     * Metode de tancar el tag i pintar el resultat final.
     * @throws JspException       Si hi ha error.
     * @return El int de salida.
     */
    @SuppressWarnings("unchecked") public int doEndTag() throws JspException {
        try {
            // Nothing, not even the div, is written unless at least one message attribute is on
            // the request. An empty list still counts as present.
            if ((this.pageContext.getRequest().getAttribute(
                    JewelConstants.ERROR_MESSAGES_KEY) != null)
                    || (pageContext.getRequest().getAttribute(
                    JewelConstants.INFO_MESSAGES_KEY) != null)) {
                // Creem un container div.
                pageContext.getOut().println(String.format("<div %s>",
                    this.getParentAttributes().toString()));
                // Type matching is exact and case-sensitive. With type unset or any other value,
                // only an empty div is written.
                if (("ERROR".equals(this.type) || "ALL".equals(this.type))
                        && (pageContext.getRequest().getAttribute(
                        JewelConstants.ERROR_MESSAGES_KEY) != null)) {
                    // Executem el procediment de pintar l'error.
                    if (this.errorStyleClass == null) {
                        // Defaults are stored in the fields themselves, so they stay set for later
                        // uses of this tag instance.
                        this.errorStyleClass = "";
                    }
                    if (this.errorStyle == null) {
                        // Errors default to red inline text when no style was given.
                        this.errorStyle = "color:red;";
                    }

                    pageContext.getOut().println("<ul>");

                    // Recuperem l'atribut del request.
                    List<String> errorMsgs = (List<String>)
                        pageContext.getRequest().getAttribute(
                            JewelConstants.ERROR_MESSAGES_KEY);

                    // Executem un bucle per cada missatge en el llistat.
                    for (String msg : errorMsgs) {
                        // The request attribute must be a List of String; anything else fails with
                        // ClassCastException at the cast or in this loop. Messages keep list
                        // order, one li each.
                        pageContext.getOut().println(
                            String.format(MESSAGE_TPL, errorStyleClass,
                                errorStyle, msg));
                    }

                    pageContext.getOut().println("</ul>");
                }

                // Info messages are drawn after errors in their own ul, so with ALL both lists
                // appear in that order.
                if (("INFO".equals(this.type) || "ALL".equals(this.type))
                        && (pageContext.getRequest().getAttribute(
                            JewelConstants.INFO_MESSAGES_KEY) != null)) {
                    // Executem el procediment de pintar l'info.
                    if (this.infoStyleClass == null) {
                        this.infoStyleClass = "";
                    }
                    if (this.infoStyle == null) {
                        // Info messages default to green inline text when no style was given.
                        this.infoStyle = "color:green;";
                    }

                    pageContext.getOut().println("<ul>");

                    // Recuperem l'atribut del request.
                    List<String> infoMsgs = (List<String>)
                        pageContext.getRequest().getAttribute(
                            JewelConstants.INFO_MESSAGES_KEY);
                    // Executem un bucle per cada missatge en el llistat.
                    for (String msg : infoMsgs) {
                        pageContext.getOut().println(
                            String.format(MESSAGE_TPL, infoStyleClass,
                                infoStyle, msg));
                    }

                    pageContext.getOut().println("</ul>");
                }

                // Finalitzem el container (div).
                pageContext.getOut().println("</div>");
            }
        } catch (IOException e) {
            throw new JspException("Error: IOException", e);
        }
        return EVAL_PAGE;
    }

    /**
     * @param type El tipus de missatges a mostrar.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param errorStyle the errorStyle to set
     */
    public void setErrorStyle(String errorStyle) {
        this.errorStyle = errorStyle;
    }

    /**
     * @param errorStyleClass the errorStyleClass to set
     */
    public void setErrorStyleClass(String errorStyleClass) {
        this.errorStyleClass = errorStyleClass;
    }

    /**
     * @param infoStyle the infoStyle to set
     */
    public void setInfoStyle(String infoStyle) {
        this.infoStyle = infoStyle;
    }

    /**
     * @param infoStyleClass the infoStyleClass to set
     */
    public void setInfoStyleClass(String infoStyleClass) {
        this.infoStyleClass = infoStyleClass;
    }

}
