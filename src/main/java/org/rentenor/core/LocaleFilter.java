/*
 * Chooses the locale for each request and loads its message bundle. The change parameter wins if
 * it names an available language, otherwise the default is used. Without that parameter, the
 * language kept in the session is used, and failing that the configured default.
 */
package org.rentenor.core;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.rentenor.util.JewelConstants;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filtre de suport per a la internacionalització i el multiidioma.
 * 
 */
public class LocaleFilter {

    private static final Logger _log = LoggerFactory.getLogger(LocaleFilter.class);
    
    public void preAction(RequestContext ctx) {
        _log.info("LocaleFilter preAction");
        ApplicationConfiguration config = ApplicationConfiguration.getInstance();

        Locale locale = null;

        // Example: parameter fr with only ca and en available logs an error and uses the default
        // locale.
        if (ctx.getNewLocale() != null && !"".equals(ctx.getNewLocale())) {
            locale = new Locale(ctx.getNewLocale());

            if (!config.getLocaleConfig().getAvailableLocales().contains(locale)) {
                // Si l'idioma sol·licitat no existeix, escull la locale per defecte.
                _log.error("No s'ha trobat l'idioma '" + ctx.getNewLocale() + "' entre els idiomes disponibles a l'aplicació.");
                locale = config.getLocaleConfig().getDefaultLocale();
            }
        } else if (ctx.getRequest().getSession().getAttribute(JewelConstants.CURRENT_LOCALE_KEY) != null) {
            String sLocale = (String) ctx.getRequest().getSession().getAttribute(JewelConstants.CURRENT_LOCALE_KEY);
            locale = new Locale(sLocale);
        } else {
            locale = config.getLocaleConfig().getDefaultLocale();
        }

        // locale is null only when the chosen default was never set. The choice is stored in the
        // session as locale.toString(), which the session branch reads back on later requests.
        if (locale != null) {
            ctx.setCurrentLocale(locale);
            ctx.getRequest().getSession().setAttribute(JewelConstants.CURRENT_LOCALE_KEY, locale.toString());

            try {
                // Carregar ResourceBundle segons la locale.
                ResourceBundle rb = ResourceBundle.getBundle(config.getLocaleConfig().getMessagesFile(), locale);
                ctx.setResourcebundle(rb);
                if (rb != null) {
                    ctx.getRequest().setAttribute(config.getLocaleConfig().getMessagesVariable(), rb);
                }
            } catch (MissingResourceException e) {
                _log.error("No s'ha trobat cap arxiu de missatges en l'idioma " + ctx.getCurrentLocale()  + ".", e);
            }
        }
    }
}
