package com.rentenor.test.core;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.rentenor.core.ApplicationController;
import org.rentenor.core.RequestContext;

/**
 * Configura el framework com ho fa JewelServlet, amb un context de servlet fet de mocks.
 */
public class Framework {

	/**
	 * Context d'una aplicació amb els fitxers de WEB-INF a la carpeta de recursos indicada i les
	 * classes a la carpeta donada. Un fitxer que no hi és dóna null, com fa el contenidor.
	 */
	public static ServletContext context(String carpeta, File classes) {
		ServletContext ctx = mock(ServletContext.class);
		when(ctx.getResourceAsStream("/WEB-INF/web.xml")).thenReturn(Framework.class.getResourceAsStream(carpeta + "/web.xml"));
		when(ctx.getResourceAsStream("/WEB-INF/jewel-config.xml")).thenReturn(
				Framework.class.getResourceAsStream(carpeta + "/jewel-config.xml"));
		when(ctx.getRealPath("/WEB-INF/classes")).thenReturn(classes.getPath());
		return ctx;
	}

	/** Configura el framework amb la configuració de prova i les classes dels tests. */
	public static void configura(String carpeta) throws Exception {
		File classes = new File(Framework.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		ApplicationController.getInstance().configure(context(carpeta, classes), "/WEB-INF/jewel-config.xml");
	}

	/** Petició GET a una URL de l'aplicació, amb paràmetres (nom, valors) i rols de l'usuari. */
	public static HttpServletRequest peticio(String url, Map<String, String[]> parametres, String... rols) {
		HttpServletRequest req = mock(HttpServletRequest.class);
		HttpSession sessio = mock(HttpSession.class);
		when(req.getContextPath()).thenReturn("/jewel");
		when(req.getRequestURI()).thenReturn("/jewel/app" + url);
		when(req.getMethod()).thenReturn("GET");
		when(req.getSession()).thenReturn(sessio);
		when(req.getParameterMap()).thenReturn(parametres != null ? parametres : new HashMap<String, String[]>());
		for (String rol : rols)
			when(req.isUserInRole(rol)).thenReturn(true);
		return req;
	}

	public static RequestContext requestContext(HttpServletRequest req) {
		return new RequestContext(req, null);
	}
}
