package com.rentenor.test.core;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.rentenor.core.ApplicationConfiguration;
import org.rentenor.core.ApplicationController;
import org.rentenor.core.ModelAndView;
import org.rentenor.core.RequestContext;

/**
 * Configura el framework com ho fa JewelServlet, amb un context de servlet fet de mocks.
 */
public class Framework {

	/** Carpeta amb el web.xml i les configuracions de Jewel dels tests. */
	public static final File PROVA = new File("src/test/resources/prova");

	/** Classes dels tests, on hi ha ProvaController i els filtres de prova. */
	public static final File CLASSES_PROVA = new File("target/test-classes");

	/**
	 * Context d'una aplicació amb els fitxers de WEB-INF a la carpeta donada i les classes a
	 * l'altra. Un fitxer que no hi és dóna null, com fa el contenidor.
	 */
	public static ServletContext context(File webInf, File classes) {
		ServletContext ctx = mock(ServletContext.class);
		when(ctx.getResourceAsStream(anyString())).thenAnswer(crida -> {
			// The /WEB-INF/ prefix is stripped, so /WEB-INF/jewel-config.xml maps to
			// jewel-config.xml in the given folder. Each call opens a fresh stream.
			File fitxer = new File(webInf, ((String) crida.getArgument(0)).replace("/WEB-INF/", ""));
			return fitxer.exists() ? new FileInputStream(fitxer) : null;
		});
		// Only this exact path is stubbed. Any other getRealPath call gets null from the mock.
		when(ctx.getRealPath("/WEB-INF/classes")).thenReturn(classes.getPath());
		return ctx;
	}

	/**
	 * Configura el framework. La configuració és única per a tota la JVM i un fitxer sense
	 * pàgina d'error no esborra la d'un altre, per això es buida abans.
	 */
	public static void configura(File webInf, String configuracio, File classes) throws Exception {
		ApplicationConfiguration.getInstance().setErrorPage(null);
		ApplicationConfiguration.getInstance().setErrorPageType(null);
		ApplicationController.getInstance().configure(context(webInf, classes), "/WEB-INF/" + configuracio);
	}

	/** Petició GET a una URL de l'aplicació, amb paràmetres (nom, valors) i rols de l'usuari. */
	public static HttpServletRequest peticio(String url, Map<String, String[]> parametres, String... rols) {
		HttpServletRequest req = mock(HttpServletRequest.class);
		HttpSession sessio = mock(HttpSession.class);
		when(req.getContextPath()).thenReturn("/jewel");
		// The URI is the context path, /app, then the URL, so /prova/x becomes /jewel/app/prova/x.
		when(req.getRequestURI()).thenReturn("/jewel/app" + url);
		when(req.getMethod()).thenReturn("GET");
		when(req.getSession()).thenReturn(sessio);
		// A null map becomes an empty one, so callers may pass null.
		when(req.getParameterMap()).thenReturn(parametres != null ? parametres : new HashMap<String, String[]>());
		// Any role not listed answers false, the mock's default.
		for (String rol : rols)
			when(req.isUserInRole(rol)).thenReturn(true);
		return req;
	}

	/** Executa l'acció d'una URL com ho fa JewelServlet. */
	public static ModelAndView executa(String url, Map<String, String[]> parametres, String... rols) throws Exception {
		// Goes straight to the controller, skipping the servlet and any response.
		return ApplicationController.getInstance().execute(new RequestContext(peticio(url, parametres, rols), null));
	}
}
