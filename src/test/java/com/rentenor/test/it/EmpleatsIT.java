/*
 * End-to-end checks of the employee pages: creation, refusal of a code already in use, the JSON
 * code check, search by each filter field, the detail and public card pages, and editing. Before
 * each test two departments are created and their ids kept. creaEmpleats then adds two employees
 * who differ in every searchable field, so each search must return exactly one of them. Profile
 * ids 1, 2 and 3 are Analista, Programador and Cap de projecte, and skill 4 is Anglès.
 */
package com.rentenor.test.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

public class EmpleatsIT {

	private final Navegador admin = new Navegador("admin", "admin");
	private final String sufix = Long.toString(System.nanoTime(), 36);
	private String sistemes;
	private String finances;

	/**
	 * Returns the first run of digits after the given path, failing the test if there is none. For
	 * example, "/admin/depts/editar" on a page linking .../editar/15 gives "15".
	 */
	static String id(String pagina, String accio) {
		Matcher m = Pattern.compile(accio + "/(\\d+)").matcher(pagina);
		assertTrue(m.find());
		return m.group(1);
	}

	@Before
	public void creaDepartaments() throws Exception {
		// The page shown after creating a department links to its edit action, and the id is read
		// from that link.
		sistemes = id(admin.post("/app/admin/depts/crear", "nom", "Sistemes " + sufix), "/admin/depts/editar");
		finances = id(admin.post("/app/admin/depts/crear", "nom", "Finances " + sufix), "/admin/depts/editar");
	}

	/** Anna (Sistemes, analista, Java i SQL) i Joan (Finances, programador, HTML); torna l'id d'Anna. */
	private String creaEmpleats() throws Exception {
		admin.get("/app/admin/empleats/nou");
		String pagina = admin.post("/app/admin/empleats/crear", "codi", "anna-" + sufix, "nom", "Anna", "cognom1", "Puig",
				"cognom2", "Soler", "idDept", sistemes, "idPerfil", "1", "idHabilitats", "1", "idHabilitats", "2");
		admin.get("/app/admin/empleats/nou");
		admin.post("/app/admin/empleats/crear", "codi", "joan-" + sufix, "nom", "Joan", "cognom1", "Vila", "cognom2", "Roca",
				"idDept", finances, "idPerfil", "2", "idHabilitats", "3");
		// Only Anna's id is returned; tests reach Joan by his code or his department.
		return id(pagina, "/admin/empleats/editar");
	}

	@Test
	public void esCreaUnEmpleat() throws Exception {
		String formulari = admin.get("/app/admin/empleats/nou");
		// The form lists departments by name, profiles as radio buttons and skills as checkboxes,
		// each valued by id.
		assertTrue(formulari.contains(">Sistemes " + sufix + "</option>"));
		assertTrue(formulari.contains("type=\"radio\" name=\"idPerfil\" value=\"1\""));
		assertTrue(formulari.contains("type=\"checkbox\" name=\"idHabilitats\" value=\"4\""));
		assertTrue(formulari.contains("/jewel/app/admin/empleats/json/comprova-codi?ajax=true"));

		String pagina = admin.post("/app/admin/empleats/crear", "codi", "nou-" + sufix, "nom", "Núria", "idDept", sistemes,
				"idPerfil", "3", "idHabilitats", "2", "idHabilitats", "4");
		// On success the new employee's edit page is shown, with the apostrophe escaped as &#39;.
		assertTrue(pagina.contains("Editar l&#39;empleat"));
		assertTrue(pagina.contains(">nou-" + sufix + "</span>"));
		// The chosen skills 2 and 4 and profile 3 come back checked.
		assertTrue(pagina.contains("value=\"2\"  checked=\"checked\""));
		assertTrue(pagina.contains("value=\"4\"  checked=\"checked\""));
		assertTrue(pagina.contains("value=\"3\"  checked=\"checked\"  >Cap de projecte"));
	}

	@Test
	public void unCodiEnUsEsRebutja() throws Exception {
		creaEmpleats();
		String pagina = admin.post("/app/admin/empleats/crear", "codi", "anna-" + sufix, "nom", "Una altra", "idPerfil", "1");

		// The new-employee form comes back with the error and with its department, profile and
		// skill lists filled again. The search below then shows nothing was stored.
		assertTrue(pagina.contains("Aquest codi ja existeix"));
		assertTrue(pagina.contains("Nou empleat"));
		assertTrue(pagina.contains(">Finances " + sufix + "</option>"));
		assertTrue(pagina.contains(">Programador</input>"));
		assertTrue(pagina.contains(">Anglès</input>"));
		String llista = new Navegador().get("/app/empleats/cercar?filtre.codi=anna-" + sufix);
		assertFalse(llista.contains("Una altra"));
	}

	@Test
	public void laComprovacioJsonDiuSiElCodiExisteix() throws Exception {
		creaEmpleats();
		// The body is the bare JSON object, compared as exact text.
		assertEquals("{\"existeix\":true}", admin.get("/app/admin/empleats/json/comprova-codi?ajax=true&codi=anna-" + sufix));
		assertEquals("{\"existeix\":false}", admin.get("/app/admin/empleats/json/comprova-codi?ajax=true&codi=ningu-" + sufix));
	}

	@Test
	public void esCercaPerCadaCriteri() throws Exception {
		creaEmpleats();
		// Each pair matches Anna only. The upper-case code and the lower-case name and surname
		// fragments show that these searches ignore case and match parts of the text.
		String[][] cerques = { { "filtre.codi", "ANNA-" + sufix }, { "filtre.nom", "ann" }, { "filtre.cognom1", "pui" },
				{ "filtre.cognom2", "soler" }, { "filtre.idDepartament", sistemes }, { "filtre.idPerfil", "1" } };
		for (String[] cerca : cerques) {
			String pagina = new Navegador().get("/app/empleats/cercar?" + cerca[0] + "=" + cerca[1]);
			assertTrue(cerca[0], pagina.contains(">anna-" + sufix + "<"));
			assertFalse(cerca[0], pagina.contains(">joan-" + sufix + "<"));
		}
		String pagina = new Navegador().get("/app/empleats/cercar?filtre.idDepartament=" + finances);
		assertTrue(pagina.contains(">joan-" + sufix + "<"));
		assertTrue(pagina.contains(">Finances " + sufix + "<"));
	}

	@Test
	public void esConsultaUnEmpleat() throws Exception {
		String pagina = new Navegador().get("/app/empleats/veure/" + creaEmpleats());

		assertTrue(pagina.contains("id=\"codi\" >anna-" + sufix + "<"));
		assertTrue(pagina.contains("id=\"cognoms\" >Puig</span> <span >Soler<"));
		assertTrue(pagina.contains("id=\"departament\" >Sistemes " + sufix + "<"));
		assertTrue(pagina.contains("id=\"perfil\" >Analista<"));
		assertTrue(pagina.contains(">Java</td>"));
		assertTrue(pagina.contains(">SQL</td>"));
		assertFalse(pagina.contains(">HTML</td>"));
	}

	@Test
	public void laFitxaPublicaEsMostraSenseElDisseny() throws Exception {
		creaEmpleats();
		// The public card is reached by user code, not by id.
		String pagina = new Navegador().get("/app/empleats/fitxa/joan-" + sufix);

		assertTrue(pagina.contains("Fitxa de l&#39;empleat"));
		assertTrue(pagina.contains("id=\"nom\" >Joan</span> <span >Vila</span> <span >Roca<"));
		assertTrue(pagina.contains("id=\"perfil\" >Programador<"));
		assertFalse(pagina.contains("id=\"menu\""));
	}

	@Test
	public void esModificaUnEmpleat() throws Exception {
		String id = creaEmpleats();
		String formulari = admin.get("/app/admin/empleats/editar/" + id);
		// The edit form sends the current code back in a field named clau.
		assertTrue(formulari.contains("value=\"anna-" + sufix + "\"  name=\"clau\""));

		// cognom2 is sent empty and the skills shrink to 4 alone, so Java must be gone from the
		// detail page afterwards.
		String pagina = admin.post("/app/admin/empleats/editar/" + id, "clau", "anna-" + sufix, "nom", "Anna Maria",
				"cognom1", "Puig", "cognom2", "", "idDept", finances, "idPerfil", "3", "idHabilitats", "4");
		assertTrue(pagina.contains("value=\"Anna Maria\""));

		// Reads the anonymous detail page to check what was stored, not only what the form echoed.
		pagina = new Navegador().get("/app/empleats/veure/" + id);
		assertTrue(pagina.contains("id=\"nom\" >Anna Maria<"));
		assertTrue(pagina.contains("id=\"departament\" >Finances " + sufix + "<"));
		assertTrue(pagina.contains("id=\"perfil\" >Cap de projecte<"));
		assertTrue(pagina.contains(">Anglès</td>"));
		assertFalse(pagina.contains(">Java</td>"));
	}
}
