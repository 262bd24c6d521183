package org.rentenor.util;

/**
 * Key names for session and request attributes and for the web.xml init parameter. Writers and
 * readers of these attributes must use the same constant, or lookups find nothing.
 */
public class JewelConstants {
	/** Atribut de la sessió amb el token de l'usuari actual */
	public static final String CURRENT_TOKEN_KEY = "jewel.current_token";
	
	/** Atribut de la sessió amb el Locale actual */
	public static final String CURRENT_LOCALE_KEY = "jewel.request_locale";
	
	/** Atribut de la sessió amb els SessionController */
	public static final String SESSION_CONTROLLERS_KEY = "jewel.session_controllers";
	
	/** Atribut del request amb l'excepció generada */
	public static final String EXCEPTION_ERROR_KEY = "error";
	
	/** Atribut de la sessió amb els missatges d'error */
	public static final String ERROR_MESSAGES_KEY = "jewel.error_messages";
	
	/** Atribut de la sessió amb els missatges d'informació */
	public static final String INFO_MESSAGES_KEY = "jewel.info_messages";
	
	/** Paràmetre del web.xml amb la ubicació del fitxer de configuració */
	public static final String INIT_PARAM_CONFIG = "org.rentenor.CONFIG_FILE";
	
	/** Variable request amb el ModelAndView actual */
	public static final String CURRENT_MAV_KEY = "org.rentenor.CURRENT_MAV";
}
