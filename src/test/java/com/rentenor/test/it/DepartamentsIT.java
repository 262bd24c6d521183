/*
 * End-to-end checks of the department pages of the example application, fetched and posted through
 * Navegador: creating, searching, viewing and renaming. Writes use the admin login; reads use a
 * client built without credentials. Every name carries a base-36 suffix from the current
 * nanosecond time, so rows left by earlier runs do not match the assertions.
 */
package com.rentenor.test.it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class DepartamentsIT {

	private final Navegador admin = new Navegador("admin", "admin");
	private final String sufix = Long.toString(System.nanoTime(), 36);

	/** Crea un departament des del formulari i en torna l'id. */
	private String crea(String nom) throws Exception {
		admin.get("/app/admin/depts/nou");
		String pagina = admin.post("/app/admin/depts/crear", "nom", nom);
		assertTrue(pagina.contains("El departament s'ha creat correctament."));
		// The id is read from the edit link on the page shown after creation; for example,
		// /jewel/app/admin/depts/editar/42 gives "42".
		Matcher m = Pattern.compile("/jewel/app/admin/depts/editar/(\\d+)").matcher(pagina);
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void esCreaUnDepartament() throws Exception {
		String formulari = admin.get("/app/admin/depts/nou");
		assertTrue(formulari.contains("name=\"nom\""));
		assertTrue(formulari.contains("/jewel/app/admin/depts/crear"));

		String pagina = admin.post("/app/admin/depts/crear", "nom", "Compres " + sufix);
		assertTrue(pagina.contains("Editar el departament"));
		assertTrue(pagina.contains("value=\"Compres " + sufix + "\""));
	}

	@Test
	public void esCercaPerUnaPartDelNomEnQualsevolLletra() throws Exception {
		crea("Vendes " + sufix);
		crea("Logística " + sufix);

		// "ENDES " plus the upper-cased suffix finds "Vendes …" only through a case-insensitive
		// match on part of the name. %20 encodes the space.
		String pagina = new Navegador().get("/app/depts/cercar?filtre.nom=ENDES%20" + sufix.toUpperCase());
		assertTrue(pagina.contains(">Vendes " + sufix + "<"));
		assertFalse(pagina.contains(">Logística " + sufix + "<"));

		// With no filter, every department is listed.
		pagina = new Navegador().get("/app/depts/cercar");
		assertTrue(pagina.contains(">Vendes " + sufix + "<"));
		assertTrue(pagina.contains(">Logística " + sufix + "<"));
	}

	@Test
	public void elsDepartamentsQueNoEsDesenNoEsgotenLesConnexions() throws Exception {
		// Un nom de més de 50 caràcters falla a la base de dades, més vegades que connexions hi ha
		for (int i = 0; i < 25; i++) {
			admin.get("/app/admin/depts/nou");
			// String.format("%060d", i) gives 60 digits, for example fifty-nine zeros then 7 for i
			// = 7.
			assertTrue(admin.post("/app/admin/depts/crear", "nom", String.format("%060d", i)).contains("S'ha produït un error"));
		}
		// A successful creation after the failures shows the application can still reach the
		// database.
		crea("Recerca " + sufix);
	}

	@Test
	public void esConsultaUnDepartament() throws Exception {
		String id = crea("Qualitat " + sufix);

		String pagina = new Navegador().get("/app/depts/veure/" + id);
		assertTrue(pagina.contains("<span  id=\"nom\" >Qualitat " + sufix + "</span>"));
	}

	@Test
	public void esReanomenaUnDepartament() throws Exception {
		String id = crea("Suport " + sufix);

		String pagina = admin.get("/app/admin/depts/editar/" + id);
		assertTrue(pagina.contains("value=\"Suport " + sufix + "\""));
		pagina = admin.post("/app/admin/depts/editar/" + id, "nom", "Atenció " + sufix);
		assertTrue(pagina.contains("value=\"Atenció " + sufix + "\""));

		pagina = new Navegador().get("/app/depts/cercar");
		assertTrue(pagina.contains(">Atenció " + sufix + "<"));
		assertFalse(pagina.contains(">Suport " + sufix + "<"));
	}
}
