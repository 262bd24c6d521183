package com.rentenor.test.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.junit.Test;
import org.rentenor.core.JewelServlet;

public class JewelServletTest {

	@Test
	public void senseElFitxerDeConfiguracioNoArrenca() throws Exception {
		ServletContext context = Framework.context(Framework.PROVA, Framework.CLASSES_PROVA);
		ServletConfig config = mock(ServletConfig.class);
		when(config.getServletContext()).thenReturn(context);
		// The mocked context answers null for this missing file.
		when(config.getInitParameter("org.rentenor.CONFIG_FILE")).thenReturn("/WEB-INF/no-existeix.xml");

		try {
			new JewelServlet().init(config);
			fail("Ha arrencat sense fitxer de configuració");
		} catch (ServletException e) {
			// Startup must fail with ServletException, and its message must mention
			// jewel-config.xml.
			assertTrue(e.getMessage().contains("jewel-config.xml"));
		}
	}
}
