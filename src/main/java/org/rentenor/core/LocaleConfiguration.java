package org.rentenor.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Configuració de l'aplicació sobre el multilingüisme i la internacionalització.
 *
 */
public class LocaleConfiguration {

    // Idiomes que s'utilitzen a l'aplicació
    private List<Locale> availableLocales;
    // Idioma per defecte
    private Locale defaultLocale;
    // Nom base (BaseName) dels arxius de missatges (messages_[idioma].properties) 
    private String messagesFile;
    // Nom del paràmetre enviat al framework per indicar el canvi d'idioma
    private String changeParameter;
    // Nom de la variable utilitzada a les vistes per accedir a l'objecte amb els missatges.
    private String messagesVariable;
	
    // Inicialitza la llista d'idiomes de treball
    public LocaleConfiguration() {
        // The list starts empty, and addLanguage never adds the same locale twice.
        availableLocales = new ArrayList<Locale>();
    }

    // Afegeix un idioma per defecte.
    public void addDefaultLanguage(String language) {
        // The locale is built from the language code alone. The default is also added to the
        // available list, so LocaleFilter accepts it when it is requested explicitly.
        this.defaultLocale = new Locale(language);
        addLanguage(language);
    }
	
    // Afegeix un idioma de treball
    public void addLanguage(String language) {
        Locale locale = new Locale(language);
        // Locale lower-cases the language, so "EN" and "en" give one entry. A locale with a
        // country or variant is a different entry from the bare language.
        if (!availableLocales.contains(locale)) {
            availableLocales.add(locale);
        }
    }
	
    /**
     * Torna la configuració als locales en forma de string.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("********* Locale Configuration *********\n");
        
        sb.append("Available Locales: ");
        for (Locale l : availableLocales) {
            sb.append(l.getLanguage() + ", ");
        }
        sb.append(defaultLocale);
        
        sb.append("\nDefault locale: " + defaultLocale + "\n");
        sb.append("Messages file: " + messagesFile + "\n");
        sb.append("Change language parameter: " + changeParameter + "\n");
        sb.append("Messages JSP variable: " + messagesVariable + "\n");
        
        return sb.toString();
    }
    
    public List<Locale> getAvailableLocales() {
        return availableLocales;
    }

    public void setAvailableLocales(List<Locale> availableLocales) {
        // This replaces the list, so later addLanguage calls add to the list passed in.
        this.availableLocales = availableLocales;
    }

    public Locale getDefaultLocale() {
        return defaultLocale;
    }

    public void setDefaultLocale(Locale defaultLocale) {
        // Unlike addDefaultLanguage, this does not add the locale to the available list.
        this.defaultLocale = defaultLocale;
    }

    public String getMessagesFile() {
        return messagesFile;
    }

    public void setMessagesFile(String messagesFile) {
        this.messagesFile = messagesFile;
    }

    public String getChangeParameter() {
        return changeParameter;
    }

    public void setChangeParameter(String changeParameter) {
        this.changeParameter = changeParameter;
    }

    public String getMessagesVariable() {
        return messagesVariable;
    }

    public void setMessagesVariable(String messagesVariable) {
        this.messagesVariable = messagesVariable;
    }
}
