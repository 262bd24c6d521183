/*
 * Checks that the home page answers with status 200 inside the site layout, whose menu links to
 * the three search pages carry the /jewel context path.
 */
package com.rentenor.test.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PrincipalIT {

	@Test
	public void laPaginaInicialEsMostraDinsElDisseny() throws Exception {
		Navegador navegador = new Navegador();
		String pagina = navegador.get("/");

		assertEquals(200, navegador.getEstat());
		assertTrue(pagina.contains("Benvinguts a Jewel"));
		assertTrue(pagina.contains("<a href=\"/jewel/app/depts/cercar\" >Departaments</a>"));
		assertTrue(pagina.contains("<a href=\"/jewel/app/empleats/cercar\" >Empleats</a>"));
		assertTrue(pagina.contains("<a href=\"/jewel/app/projectes/cercar\" >Projectes</a>"));
	}
}
