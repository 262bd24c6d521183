package org.rentenor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.rentenor.core.ApplicationConfiguration;

public class PatternUtil {
	/** Constante para el token inicial --> #{ */
	private static final String EXPRESSION_PATTERN_INI = "#{";
	/** Constante para el token final --> } */
	private static final String EXPRESSION_PATTERN_FIN = "}";
	/** Constante patrón de una expresión #{ [a-zA-Z0-9\.]+ } --> [(a-zA-Z0-9)+\.]+*/
	private static final String EXPRESSION_PATTERN = "#\\{\\s*[(a-zA-Z0-9)+\\.]+\\s*}";
	private static final String EXPRESSION_MESSAGE_PATTERN = "#\\{\\s*[(a-zA-Z0-9)+(\\[\\'(\\w\\|\\.)*'\\])*]+\\s*}";
	
	/**
	 * Constante de expresión para validar un pathDeclaration de una acción. En ella se definen las condiciones que deben
	 * cumplir los patrones válidos cuando declaramos las acciones en la nomenclatura de JEWEL.
	 * Reglas:<br>
	 * - Se considera que toda la URL está formada por tokens formados por letras minúsculas en el rango [a-z], 
	 * 	números [0-9] y "-" y separados por barras /.<br>
	 * - Cada token está formado por una o más letras o una expresión.<br>
	 * - La primera parte es un token formado por letras o números del rango [a-z0-9].<br>
	 * - A partir de aquí se genera un grupo que se busca 1 o más veces formado de la siguiente manera:
	 * 		+ Una barra [/].
	 * 		+ En este caso se pueden dar varias opciones:
	 * 			+ Otro token de los mismos carácteres definidos anteriormente.
	 * 			+ Una expresión.
	 */
	private static final String PATH_DECLARATION_PATTERN = "\\/([a-z0-9-]+)(\\/(([a-z0-9-]+)|((#)\\{[a-zA-Z0-9\\.]+\\})))+";
	
	public static boolean validateActionPattern(String pathDeclaration) {
		return validatePattern(PATH_DECLARATION_PATTERN, pathDeclaration);
	}
	
	private static boolean validatePattern(String pattern, String match) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(match);
		return m.matches();
	}
	
	public static List<String> getExpressions(String text) {
		// Returns null, not an empty list, for null or very short text. An opening "#{" with no
		// closing "}" makes substring throw.
		if(text == null || text.length() <= EXPRESSION_PATTERN_INI.length()+EXPRESSION_PATTERN_FIN.length())
			return null;

		List<String> expressions = new ArrayList<String>();
		int posIni = text.indexOf(EXPRESSION_PATTERN_INI);
		int posFin = -1;
		while(posIni != -1) {
			posFin = text.indexOf(EXPRESSION_PATTERN_FIN, posIni);
			expressions.add(text.substring(posIni+EXPRESSION_PATTERN_INI.length(), posFin).trim());
			posIni = text.indexOf(EXPRESSION_PATTERN_INI, posFin);
		}
		return expressions;
	}
	
	/**
	 * Obtiene la expresión que sea el texto
	 */
	public static String getExpression(String text) {
		if(text == null || text.trim().length() <= EXPRESSION_PATTERN_INI.length()+EXPRESSION_PATTERN_FIN.length())
			return null;
		
		text = text.trim();
		if(text.startsWith(EXPRESSION_PATTERN_INI) && text.endsWith(EXPRESSION_PATTERN_FIN)) {
			return text.substring(EXPRESSION_PATTERN_INI.length(), text.length()-EXPRESSION_PATTERN_FIN.length()).trim();
		}

		return null;
	}
	
	public static String getMessageExpression(String text, ResourceBundle rb) {
		if(text == null || text.trim().length() <= EXPRESSION_PATTERN_INI.length()+EXPRESSION_PATTERN_FIN.length())
			return null;
		
		String messageText = null;
		text = text.trim();
		if(text.startsWith(EXPRESSION_PATTERN_INI) && text.endsWith(EXPRESSION_PATTERN_FIN)) {
			messageText = text.substring(EXPRESSION_PATTERN_INI.length(), text.length()-EXPRESSION_PATTERN_FIN.length()).trim();
			
			ApplicationConfiguration config = ApplicationConfiguration.getInstance();
			// The +4 covers the minimum "['x']" that follows the variable name, such as msgs['a'].
			if(config.isLocaleFilter() && messageText.length() > (config.getLocaleConfig().getMessagesVariable().length()+4)) {
				String init = config.getLocaleConfig().getMessagesVariable() + "[";
				if(messageText.startsWith(init)) {
					String propertyName = messageText.substring(messageText.indexOf("['")+2, messageText.indexOf("']"));
					// A missing key renders as the HTML-escaped "<key>" so the gap is visible on
					// the page.
					return (rb != null && rb.containsKey(propertyName)) ? (String)rb.getObject(propertyName) : "&lt;" + propertyName + "&gt;";
				}
			}
		}

		return null;
	}
	
	
	/**
	 * Aligns the segments from the right end, so a longer url with a context prefix still maps,
	 * for example "/a/#{id}" against "/ctx/a/7" gives id=7. Segment counts are not checked.
	 */
	public static Map<String, String> getExpressionsUrl(String urlPattern, String url) {
		if(url == null || urlPattern == null)
			return null;

		Map<String, String> expressions = new HashMap<String, String>();
		String[] patternParts = urlPattern.split("/");
		String[] urlParts = url.split("/");
		
		int i = urlParts.length-1;
		int j = patternParts.length-1;
		
		while(i>=0 && j>=0) {
			if(isJewelExpression( patternParts[j] )) {
				expressions.put(getExpression(patternParts[j]), urlParts[i]);
			}
			i--;
			j--;
		}
		return expressions;
	}
	
	/**
	 * Comprueba si existe una correspondencia entre una URL con expresiones jewel, en este formato
	 * /exemples/#{id}/nom
	 * y otra concreta, que no contenga expresiones
	 * @param text La URL con expresiones jewel
	 * @param completeText La URL final que tenemos en el request actualmente.
	 */
	public static boolean urlMatches(String text, String completeText) {
		if(!validateActionPattern(text))
			return false;
		
		// Aplicamos la ER a todas las expresiones jewel
		String elText = text;
		// Each expression becomes a segment pattern, so an argument can hold letters, digits and
		// hyphens but no dots or slashes.
		elText = elText.replaceAll(EXPRESSION_PATTERN, "[a-zA-Z0-9-]+");
		elText = elText.replaceAll("/", "\\\\/");
		Pattern p = Pattern.compile(elText);
		Matcher m = p.matcher(completeText);
		return m.matches();
	}
	
	/**
	 * Comprueba si un texto está en formato expresión --> #{ [a-z0-9\.] }
	 */
	public static boolean isJewelExpression(String text) {
		if(text == null)
			return false;
		
		Pattern p = Pattern.compile(EXPRESSION_PATTERN);
		Matcher m = p.matcher(text);
		return m.matches();
	}
	
	public static boolean isJewelMessageExpression(String text) {
		if(text == null)
			return false;
		
		Pattern p = Pattern.compile(EXPRESSION_MESSAGE_PATTERN);
		Matcher m = p.matcher(text);
		
		if(!m.matches()) {
			return false;
		}
		ApplicationConfiguration config = ApplicationConfiguration.getInstance();
		String messageText = getExpression(text);
		
		// Message expressions are recognised only when the locale filter is on. Otherwise they
		// fall through to plain text.
		if(config.isLocaleFilter() && messageText.length() > (config.getLocaleConfig().getMessagesVariable().length()+4)) {
			String init = config.getLocaleConfig().getMessagesVariable() + "[";
			if(messageText.startsWith(init)) {
				return true;
			}
		}
		return false;
	}
}
