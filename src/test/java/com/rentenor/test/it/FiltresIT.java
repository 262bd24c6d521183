/*
 * Integration tests that drive the running application over HTTP through Navegador and check its
 * request filters by searching the returned HTML. They cover theme switching, the language
 * parameter, the duplicate-submission token check, admin-only actions and the error page for an
 * unknown action. Each test builds its own Navegador, so each test starts with a fresh session and
 * the default theme and language.
 */
package com.rentenor.test.it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FiltresIT {

	@Test
	public void elTemaCanviaLEstilDeLaMateixaPagina() throws Exception {
		Navegador navegador = new Navegador();
		// With no theme chosen yet, the page links the orange stylesheet.
		assertTrue(navegador.get("/app/depts/cercar").contains("/jewel/css/orange.css"));

		// The theme action answers with the last page visited, so the departments search form
		// comes back restyled in blue.
		String pagina = navegador.get("/app/theme/blue");
		assertTrue(pagina.contains("/jewel/css/blue.css"));
		assertTrue(pagina.contains("name=\"cercaDepartaments\""));

		// An unknown theme name leaves the session's current theme, blue, in place.
		pagina = navegador.get("/app/theme/verd");
		assertTrue(pagina.contains("/jewel/css/blue.css"));

		pagina = navegador.get("/app/theme/orange");
		assertTrue(pagina.contains("/jewel/css/orange.css"));
		assertTrue(pagina.contains("name=\"cercaDepartaments\""));

		// Les propietats del controlador de sessió s'escriuen des dels paràmetres nom.propietat
		pagina = navegador.get("/app/theme/verd?themeController.themeSelected=blue");
		// The theme before this request is orange, so blue here can only come from the request
		// parameter.
		assertTrue(pagina.contains("/jewel/css/blue.css"));
	}

	@Test
	public void elParametreLanguageCanviaElsMissatges() throws Exception {
		Navegador navegador = new Navegador();
		assertTrue(navegador.get("/app/empleats/cercar").contains(">Empleats</a>"));

		String pagina = navegador.get("/app/empleats/cercar?language=en");
		assertTrue(pagina.contains(">Employees</a>"));
		assertTrue(pagina.contains("First surname"));
		assertTrue(pagina.contains("<option value=\"en\" selected=\"selected\">"));
		// The chosen language stays in the session for later pages requested without the
		// parameter.
		assertTrue(navegador.get("/app/projectes/cercar").contains("Opening date"));

		// Un idioma que no està configurat torna al per defecte
		pagina = navegador.get("/app/projectes/cercar?language=xx");
		// The fallback also replaces the English chosen earlier: the labels are the Catalan
		// defaults again.
		assertTrue(pagina.contains(">Projectes</a>"));
		assertTrue(pagina.contains(">Data d'obertura"));
	}

	@Test
	public void unFormulariEnviatDuesVegadesEsRefusa() throws Exception {
		Navegador admin = new Navegador("admin", "admin");
		admin.get("/app/admin/depts/nou");
		// The token is read from the new-department form before the first submission uses it.
		String token = admin.getToken();
		assertTrue(admin.post("/app/admin/depts/crear", "nom", "Primer enviament").contains("creat correctament"));

		// Replaying the already used token makes the second post look like a resubmitted form.
		admin.setToken(token);
		String pagina = admin.post("/app/admin/depts/crear", "nom", "Segon enviament");
		assertTrue(pagina.contains("S'ha produït un error"));
		assertTrue(pagina.contains("Reenviament de formulari!"));

		// Loading the form again yields a fresh token, so a new submission is accepted.
		admin.get("/app/admin/depts/nou");
		assertTrue(admin.post("/app/admin/depts/crear", "nom", "Enviament nou").contains("creat correctament"));

		// Un formulari sense el token es refusa; un token buit és el d'un botó sense tokenCheck
		admin.get("/app/admin/depts/nou");
		// A null token makes post leave the token field out altogether.
		admin.setToken(null);
		assertTrue(admin.post("/app/admin/depts/crear", "nom", "Sense token").contains("Reenviament de formulari!"));
		admin.get("/app/admin/depts/nou");
		// An empty token is still sent, as a field with an empty value.
		admin.setToken("");
		assertTrue(admin.post("/app/admin/depts/crear", "nom", "Token buit").contains("creat correctament"));
	}

	@Test
	public void lesAccionsDAdministracioNomesSonPerAlRolAdmin() throws Exception {
		Navegador user = new Navegador("user", "user");
		Navegador admin = new Navegador("admin", "admin");
		for (String accio : new String[] { "/admin/depts/nou", "/admin/empleats/nou", "/admin/projectes/nou" }) {
			String pagina = user.get("/app" + accio);
			// The error message escapes apostrophes as &#39;.
			assertTrue(accio, pagina.contains("L&#39;acció " + accio + " no està permesa per l&#39;usuari"));
			pagina = admin.get("/app" + accio);
			assertFalse(accio, pagina.contains("S'ha produït un error"));
			assertTrue(accio, pagina.contains("<form"));
		}
	}

	@Test
	public void unaAccioDesconegudaMostraLaPaginaDError() throws Exception {
		String pagina = new Navegador().get("/app/no/existeix");
		assertTrue(pagina.contains("S'ha produït un error"));
		assertTrue(pagina.contains("No s&#39;ha trobat l&#39;acció /no/existeix"));
	}
}
