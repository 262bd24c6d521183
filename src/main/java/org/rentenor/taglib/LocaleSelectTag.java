package org.rentenor.taglib;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.jsp.JspException;

import org.rentenor.core.ApplicationConfiguration;
import org.rentenor.util.JewelConstants;

/**
 * Tag per pintar un select amb la llista de possibles locales.
 * @see AbstractHtmlTag
 */
public class LocaleSelectTag extends AbstractHtmlTag {
    /** Id per la serialitzacio. */
    private static final long serialVersionUID = -2808837919330137600L;

    /** Template pel contenidor del select. */
    private static final String LOCALE_SELECT_CONTAINER_TPL = "<select %s>"
            + "%s</select>";

    /** Template per les opcions del select. */
    private static final String LOCALE_SELECT_OPTION_TPL = "<option "
            + "value=\"%s\" %s>%s</option>";

    /** Template pel contenidor de les <a>, si l'atribut es 'LINKS'. */
    private static final String LOCALE_LINK_CONTAINER_TPL = "<div %s>%s</div>";

    /** Template per les opcions <a> si l'atribut es 'LINKS'. */
    private static final String LOCALE_LINK_OPTION_TPL = "<a href=\"%s\">%s"
            + "</a>&nbsp;&nbsp;";

    /** Tipus del locale select: 'LINKS', 'SELECT'(defecte). */
    private String type;

    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     * @return int
     * @throws JspException Si hi ha error.
     */
    public int doStartTag() throws JspException {
        try {
            // With no session value, or one that matches no locale, every option is left
            // unselected.
            String currentLocale = (String) pageContext.getSession()
                    .getAttribute(JewelConstants.CURRENT_LOCALE_KEY);
            ApplicationConfiguration config = ApplicationConfiguration
                    .getInstance();

            // Only the exact, case-sensitive "LINKS" renders links; null or any other value
            // renders the select.
            if ("LINKS".equals(this.type)) {
                StringBuffer sbContainer = new StringBuffer();
                for (Locale locale : config.getLocaleConfig()
                        .getAvailableLocales()) {
                    // A query-only link keeps the current path and replaces the whole query. With
                    // parameter p and locale ca_ES it gives ?p=ca_ES.
                    String link = new StringBuilder("?").append(config
                            .getLocaleConfig().getChangeParameter()).
                        append("=").append(locale.toString()).toString();
                     // Labels come from getDisplayLanguage in the default locale, so ca_ES and
                     // ca_FR show the same language name.
                     sbContainer.append(String.format(LOCALE_LINK_OPTION_TPL,
                        link, locale.getDisplayLanguage()));
                }

                StringBuffer attributes = getParentAttributes();
                pageContext.getOut().println(String.format(
                        LOCALE_LINK_CONTAINER_TPL, attributes.toString(),
                        sbContainer.toString()));

                return EVAL_PAGE;
            } else {
                StringBuffer sbContainer = new StringBuffer();
                for (Locale locale : config.getLocaleConfig()
                        .getAvailableLocales()) {
                     String selectedValue = "";
                     // Matching uses the full Locale.toString form, so a session value "ca" does
                     // not select ca_ES.
                     if (locale.toString().equals(currentLocale)) {
                         selectedValue = "selected=\"selected\"";
                     }
                     sbContainer.append(String.format(LOCALE_SELECT_OPTION_TPL,
                                locale.toString(), selectedValue,
                                locale.getDisplayLanguage()));
                }

                // The onchange script navigates to ?p=<chosen value>, using the same parameter
                // name as the links. It is appended after the parent attributes.
                StringBuffer attributes = getParentAttributes();
                // Afegim a cada event onchange una nova pagina pasant
                // el nou locale.
                attributes.append(new StringBuilder(" onchange=\"location.href="
                        + "'?").append(config.getLocaleConfig().
                                getChangeParameter()).
                        append("='+this.value;\" ").toString());

                pageContext.getOut().println(String.format(
                        LOCALE_SELECT_CONTAINER_TPL, attributes.toString(),
                        sbContainer.toString()));

                return EVAL_PAGE;
            }
        } catch (IOException e) {
            // The IOException is wrapped without an extra message.
            throw new JspException(e);
        }
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }
}
