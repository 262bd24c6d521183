/*
 * Builds an action's URL by placing its path pattern into the servlet mapping after the context
 * path, then replacing #{name} placeholders from the map.
 */
package org.rentenor.util;

import java.util.Map;
import java.util.Map.Entry;

import org.rentenor.core.ApplicationController;
import org.rentenor.exceptions.InvalidPathPatternException;

public class UrlUtil {
	
	public static String getUrl(String ctxPath, String action, Map<String, String> parametres) throws InvalidPathPatternException {
		String url = ApplicationController.getInstance().getPattern(action);
		if(url == null)
			throw new InvalidPathPatternException("No existeix cap acció amb el patró " + action);
		
		// Patró d'URL del servlet
		String urlPattern = ApplicationController.getInstance().getServletUrlPattern();
		
		StringBuffer completeUrl = new StringBuffer(ctxPath);
		
		if(urlPattern.contains("/*"))
			completeUrl.append(urlPattern.replace("/*", url != null ? url : action));
		else
			completeUrl.append(urlPattern.replace("*", url != null ? url : action));
		
		String finalUrl = completeUrl.toString();
		if(parametres != null && parametres.size() > 0) {
			for(Entry<String, String> parametre: parametres.entrySet()) {
				finalUrl = finalUrl.replace("#{"+parametre.getKey()+"}", parametre.getValue());
			}
		}
		
		// Any placeholder without a map entry rejects the URL.
		if(finalUrl.indexOf("#{") != -1)
			throw new InvalidPathPatternException("La URL del botó està mal formada.");
		
		return finalUrl;
	}
	
}
