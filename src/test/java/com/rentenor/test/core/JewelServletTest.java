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
		ServletContext context = mock(ServletContext.class);
		when(context.getResourceAsStream("/WEB-INF/web.xml")).thenReturn(getClass().getResourceAsStream("/prova/web.xml"));
		ServletConfig config = mock(ServletConfig.class);
		when(config.getServletContext()).thenReturn(context);

		try {
			new JewelServlet().init(config);
			fail("Ha arrencat sense jewel-config.xml");
		} catch (ServletException e) {
			assertTrue(e.getMessage().contains("jewel-config.xml"));
		}
	}
}
