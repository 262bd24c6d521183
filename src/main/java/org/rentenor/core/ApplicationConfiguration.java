/*
 * Holds the framework's settings, filled once from two XML streams with Commons Digester and then
 * read back through getters. configure parses the framework config stream first, which sets debug
 * mode, the filter flags, the error page, the custom filter class names and a LocaleConfiguration
 * built from the locale-config element. It then parses the web.xml stream for the servlet name and
 * URL pattern. Last, if the locale filter is on, it fills in missing locale values with defaults.
 * One lazily created instance is shared through getInstance.
 */
package org.rentenor.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class ApplicationConfiguration {
	
	/**
	 * Created on the first getInstance call; the private constructor and the throwing clone leave
	 * getInstance as the only way to get an instance.
	 */
	private static ApplicationConfiguration _instance = null;

	// CONFIG
	private boolean debug;
	/**
	 * Starts non-null so getters work even when the config file has no locale-config element; when
	 * that element is present, the Digester replaces this object through setLocaleConfig.
	 */
	private LocaleConfiguration localeConfig = new LocaleConfiguration();
	
	// FILTERS
	private boolean tokenFilter;
	private boolean localeFilter;
	private boolean autoscanFilters;
	/**
	 * One entry per custom-filters/class element, in document order; duplicates are kept.
	 */
	private List<String> customFilters = new ArrayList<String>();

	// ERROR PAGE
	private String errorPage;
	private String errorPageType;
	
	// MAPPING
	private String servletName;
	private String servletUrlPattern;
	
	// DEFAULT VALUES
	private static final String DEFAULT_MESSAGES_VARIABLE = "msgs";
	/**
	 * Applied only when the locale filter is enabled and the config file left the value unset.
	 */
	private static final String DEFAULT_CHANGE_PARAMETER = "language";
	
	public static ApplicationConfiguration getInstance() {
		if (_instance == null)
			_instance = new ApplicationConfiguration();
		
		return _instance;
	}
	
	private ApplicationConfiguration() {
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	public void configure(InputStream configFile, InputStream webFile) throws IOException, SAXException {
		// configuració
		Digester digester = new Digester();
		// Pushing this makes it the root object, so every bean-property rule outside locale-config
		// writes onto this instance, with the element text converted to the property's type (for
		// example "true" to a boolean).
		digester.push(this);
		digester.setNamespaceAware(true);
		digester.setValidating(false);
		digester.addBeanPropertySetter("jewel-config/debug-mode", "debug");
		digester.addBeanPropertySetter("jewel-config/jewel-filters/token-filter", "tokenFilter");
		digester.addBeanPropertySetter("jewel-config/jewel-filters/locale-filter", "localeFilter");
		digester.addBeanPropertySetter("jewel-config/error-page/location", "errorPage");
		digester.addBeanPropertySetter("jewel-config/error-page/type", "errorPageType");
		digester.addBeanPropertySetter("jewel-config/custom-filters/autoscan", "autoscanFilters");
		// Calls addCustomFilter with one argument; the call-param rule at index 0 supplies the
		// element's body text.
		digester.addCallMethod("jewel-config/custom-filters/class", "addCustomFilter", 1);
		digester.addCallParam("jewel-config/custom-filters/class", 0);
		
		// While inside locale-config, a new LocaleConfiguration sits on top of the stack, so the
		// rules below target it rather than this instance.
		digester.addObjectCreate("jewel-config/locale-config", LocaleConfiguration.class);
		digester.addCallMethod("jewel-config/locale-config/default-language", "addDefaultLanguage", 1);
		digester.addCallParam("jewel-config/locale-config/default-language", 0);
		digester.addBeanPropertySetter("jewel-config/locale-config/messages-file", "messagesFile");
		digester.addBeanPropertySetter("jewel-config/locale-config/change-locale-parameter", "changeParameter");
		digester.addBeanPropertySetter("jewel-config/locale-config/resource-bundle-variable", "messagesVariable");
		digester.addCallMethod("jewel-config/locale-config/language", "addLanguage", 1);
		digester.addCallParam("jewel-config/locale-config/language", 0);
		
		// At the end of locale-config, the new object is handed to setLocaleConfig on this
		// instance, replacing the initial one.
		digester.addSetNext("jewel-config/locale-config", "setLocaleConfig");
		
	    // Parse errors propagate to the caller; any fields set before the error keep their values.
	    digester.parse(configFile);
	    
	    //web.xml
		digester = new Digester();
		// A new Digester keeps the config-file rules away from web.xml. If there are several
		// servlet-mapping elements, each one overwrites the last, so the last mapping wins.
		digester.push(this);
		digester.setNamespaceAware(true);
		digester.setValidating(false);
		digester.addBeanPropertySetter("web-app/servlet-mapping/servlet-name", "servletName");
		digester.addBeanPropertySetter("web-app/servlet-mapping/url-pattern", "servletUrlPattern");
	    digester.parse(webFile);
	    
	    
	    if (this.isLocaleFilter()) {
	    	// Guards against setLocaleConfig having been called with null.
	    	if (this.localeConfig == null)
	    		this.localeConfig = new LocaleConfiguration();
	    	
	    	// VALORS PER DEFECTE
	    	if (this.localeConfig.getMessagesVariable() == null)
	    		this.localeConfig.setMessagesVariable(DEFAULT_MESSAGES_VARIABLE);
	    		
	    	if (this.localeConfig.getChangeParameter() == null)
	    		this.localeConfig.setChangeParameter(DEFAULT_CHANGE_PARAMETER);
	    }
	}

	@Override
	public String toString() {
		// The output leaves out the autoscan flag and the custom filter list.
		StringBuffer sb = new StringBuffer("********* Jewel Configuration *********\n");
		sb.append("Debug: " + debug + "\n");
		sb.append("TokenFilter: " + tokenFilter + "\n");
		sb.append("ServletName: " + servletName + "\n");
		sb.append("ServletPattern: " + servletUrlPattern + "\n");
		sb.append("ErrorPage: " + errorPage + "\n");
		sb.append("ErrorPage type: " + errorPageType + "\n");
		sb.append("\nLocaleFilter: " + localeFilter + "\n");
		sb.append(localeConfig + "\n");
		return sb.toString();
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public LocaleConfiguration getLocaleConfig() {
		return localeConfig;
	}

	public void setLocaleConfig(LocaleConfiguration localeConfig) {
		this.localeConfig = localeConfig;
	}

	public boolean isTokenFilter() {
		return tokenFilter;
	}

	public void setTokenFilter(boolean tokenFilter) {
		this.tokenFilter = tokenFilter;
	}

	public boolean isLocaleFilter() {
		return localeFilter;
	}

	public void setLocaleFilter(boolean localeFilter) {
		this.localeFilter = localeFilter;
	}

	public boolean isAutoscanFilters() {
		return autoscanFilters;
	}

	public void setAutoscanFilters(boolean autoscanFilters) {
		this.autoscanFilters = autoscanFilters;
	}

	/**
	 * Returns the field itself, so changes made by callers affect this configuration.
	 */
	public List<String> getCustomFilters() {
		return customFilters;
	}
	
	public void addCustomFilter(String customFilter) {
		customFilters.add(customFilter);
	}

	public String getServletName() {
		return servletName;
	}

	public void setServletName(String servletName) {
		this.servletName = servletName;
	}

	public String getServletUrlPattern() {
		return servletUrlPattern;
	}

	public void setServletUrlPattern(String servletUrlPattern) {
		this.servletUrlPattern = servletUrlPattern;
	}

	public String getErrorPage() {
		return errorPage;
	}

	public void setErrorPage(String errorPage) {
		this.errorPage = errorPage;
	}

	public String getErrorPageType() {
		return errorPageType;
	}

	public void setErrorPageType(String errorPageType) {
		this.errorPageType = errorPageType;
	}
}
