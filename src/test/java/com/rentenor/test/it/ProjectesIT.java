/*
 * Integration tests for projects and employee assignments. Before each test the admin creates two
 * departments and two employees; each test then creates projects through the admin forms and reads
 * them back, often with an anonymous Navegador to check the public pages. Ids are pulled out of
 * the response pages with EmpleatsIT.id and the path of the matching editor. JUnit builds a new
 * instance per test, so each test has its own admin session and suffix, which keeps names and
 * codes apart between tests and runs.
 */
package com.rentenor.test.it;

import static com.rentenor.test.it.EmpleatsIT.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;

public class ProjectesIT {

	private final Navegador admin = new Navegador("admin", "admin");
	/**
	 * The nanosecond clock in base 36 gives the suffix for every name this instance creates; codi
	 * keeps its last six characters, so a one-letter prefix makes a seven-character code.
	 */
	private final String sufix = Long.toString(System.nanoTime(), 36);
	/** Els codis de projecte tenen 10 caràcters com a molt. */
	private final String codi = sufix.substring(sufix.length() - 6);
	private String sistemes;
	private String finances;
	private String anna;
	private String joan;

	/** Data en mil·lisegons, com l'envia el datepicker de inputDate. */
	private static String data(int mes, int dia) {
		// Returns midnight of that day in the JVM's default zone, as epoch milliseconds; data(3,
		// 1) means month 3, day 1.
		return Long.toString(LocalDate.of(2026, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	@Before
	public void creaEmpleats() throws Exception {
		sistemes = id(admin.post("/app/admin/depts/crear", "nom", "Sistemes " + sufix), "/admin/depts/editar");
		finances = id(admin.post("/app/admin/depts/crear", "nom", "Finances " + sufix), "/admin/depts/editar");
		// Anna belongs to Sistemes with profile 1 and Joan to Finances with profile 2; the
		// assignment tests show these profiles as Analista and Programador.
		anna = id(admin.post("/app/admin/empleats/crear", "codi", "anna-" + sufix, "nom", "Anna " + sufix, "idDept",
				sistemes, "idPerfil", "1"), "/admin/empleats/editar");
		joan = id(admin.post("/app/admin/empleats/crear", "codi", "joan-" + sufix, "nom", "Joan " + sufix, "idDept",
				finances, "idPerfil", "2"), "/admin/empleats/editar");
	}

	/** Crea un projecte des del formulari i en torna l'id. */
	private String crea(String codi, String nom, String cap) throws Exception {
		return crea(codi, nom, cap, data(3, 1));
	}

	private String crea(String codi, String nom, String cap, String obertura) throws Exception {
		// Loading the form first gives the post a fresh token.
		admin.get("/app/admin/projectes/nou");
		return id(admin.post("/app/admin/projectes/crear", "codi", codi, "nom", nom, "idEmpleat", cap, "dataObertura",
				obertura, "dataTancament", data(6, 30)), "/admin/projectes/editar");
	}

	@Test
	public void esCreaUnProjecte() throws Exception {
		String formulari = admin.get("/app/admin/projectes/nou");
		assertTrue(formulari.contains(">Anna " + sufix + "</option>"));
		assertTrue(formulari.contains("id=\"datepicker_dataObertura\""));

		String pagina = admin.post("/app/admin/projectes/crear", "codi", "A" + codi, "nom", "Portal " + sufix,
				"idEmpleat", anna, "dataObertura", data(3, 1), "dataTancament", data(6, 30));
		// A successful create answers with the edit page of the new project.
		assertTrue(pagina.contains("Editar el projecte"));
		assertTrue(pagina.contains("id=\"codi\" >A" + codi + "<"));
		assertTrue(pagina.contains("value=\"" + anna + "\"  selected=\"selected\""));
		// The dates come back as the same millisecond values, which are passed to the datepicker.
		assertTrue(pagina.contains("parseDate('@', '" + data(3, 1) + "')"));
		assertTrue(pagina.contains("parseDate('@', '" + data(6, 30) + "')"));
	}

	@Test
	public void esCercaPerCodiNomCapIDepartament() throws Exception {
		crea("B" + codi, "Portal " + sufix, anna);
		crea("C" + codi, "Intranet " + sufix, joan);

		// Each criterion must select B, headed by Anna, and not C, headed by Joan. The criteria
		// are the code in lower case, the name in upper case with an encoded space, Anna's id, and
		// Sistemes, which is Anna's department.
		String[] cerques = { "filtre.codi=b" + codi, "filtre.nom=PORTAL%20" + sufix, "filtre.idEmpleatCap=" + anna,
				"filtre.idDepartament=" + sistemes };
		for (String cerca : cerques) {
			String pagina = new Navegador().get("/app/projectes/cercar?" + cerca);
			assertTrue(cerca, pagina.contains(">B" + codi + "<"));
			assertTrue(cerca, pagina.contains(">Anna " + sufix + "<"));
			assertFalse(cerca, pagina.contains(">C" + codi + "<"));
		}
	}

	@Test
	public void esCercaPerRangDeDatesDObertura() throws Exception {
		crea("H" + codi, "Portal " + sufix, anna, data(1, 10));
		crea("I" + codi, "Portal " + sufix, anna, data(2, 10));
		crea("J" + codi, "Portal " + sufix, anna, data(3, 10));

		// Els dos límits s'inclouen
		String pagina = new Navegador().get("/app/projectes/cercar?filtre.nom=" + sufix + "&filtre.dataIni="
				+ data(2, 10) + "&filtre.dataFi=" + data(2, 10));
		assertTrue(pagina.contains(">I" + codi + "<"));
		assertFalse(pagina.contains(">H" + codi + "<"));
		assertFalse(pagina.contains(">J" + codi + "<"));
	}

	@Test
	public void elsProjectesQueNoEsDesenNoEsgotenLesConnexions() throws Exception {
		// Un codi de més de 10 caràcters falla a la base de dades, més vegades que connexions hi ha
		for (int i = 0; i < 25; i++) {
			// Each attempt loads the form for a fresh token, and each save must fail on the
			// over-long code. The final create and public view check that the application still
			// answers afterwards.
			admin.get("/app/admin/projectes/nou");
			assertTrue(admin.post("/app/admin/projectes/crear", "codi", "LLARG-" + sufix, "nom", "Portal " + sufix,
					"dataObertura", data(3, 1)).contains("S'ha produït un error"));
		}
		assertTrue(new Navegador().get("/app/projectes/veure/" + crea("L" + codi, "Portal " + sufix, anna))
				.contains("id=\"codi\" >L" + codi + "<"));
	}

	@Test
	public void esConsultaUnProjecte() throws Exception {
		String pagina = new Navegador().get("/app/projectes/veure/" + crea("D" + codi, "Portal " + sufix, joan));

		assertTrue(pagina.contains("id=\"codi\" >D" + codi + "<"));
		assertTrue(pagina.contains("id=\"nom\" >Portal " + sufix + "<"));
		// The view shows dates as day/month/year.
		assertTrue(pagina.contains("id=\"dataObertura\" >01/03/2026<"));
		assertTrue(pagina.contains("id=\"dataTancament\" >30/06/2026<"));
		assertTrue(pagina.contains("id=\"cap\" >Joan " + sufix + "<"));
	}

	@Test
	public void unProjecteDesconegutMostraLaLlistaBuida() throws Exception {
		String id = crea("K" + codi, "Portal " + sufix, anna);
		// Assigns Anna to project K; the anonymous session then views the project, which fills
		// that session's assignments table.
		admin.get("/app/admin/projectes/editar/" + id);
		admin.post("/app/admin/projectes/" + id + "/nou-empleat", "idEmpleat", anna, "dataInici", data(3, 2));
		Navegador navegador = new Navegador();
		navegador.get("/app/projectes/veure/" + id);

		// La taula no ha de mostrar les assignacions de la pàgina anterior
		String pagina = navegador.get("/app/projectes/veure/999999");
		assertTrue(pagina.contains("No s'ha trobat cap resultat."));
		assertFalse(pagina.contains(">Anna " + sufix + "<"));
		// The theme action redraws the last page, which must still show the empty table.
		assertTrue(navegador.get("/app/theme/blue").contains("No s'ha trobat cap resultat."));
	}

	@Test
	public void esModificaUnProjecte() throws Exception {
		String id = crea("E" + codi, "Portal " + sufix, anna);
		// Posts straight to the edit URL, replacing the name, the head and both dates.
		admin.post("/app/admin/projectes/editar/" + id, "nom", "Botiga " + sufix, "idEmpleat", joan, "dataObertura",
				data(4, 2), "dataTancament", data(9, 15));

		String pagina = new Navegador().get("/app/projectes/veure/" + id);
		assertTrue(pagina.contains("id=\"nom\" >Botiga " + sufix + "<"));
		assertTrue(pagina.contains("id=\"dataObertura\" >02/04/2026<"));
		assertTrue(pagina.contains("id=\"dataTancament\" >15/09/2026<"));
		assertTrue(pagina.contains("id=\"cap\" >Joan " + sufix + "<"));
	}

	@Test
	public void esAssignenEmpleatsAmbElSeuPerfil() throws Exception {
		String id = crea("F" + codi, "Portal " + sufix, anna);
		admin.get("/app/admin/projectes/editar/" + id);
		admin.post("/app/admin/projectes/" + id + "/nou-empleat", "idEmpleat", anna, "dataInici", data(3, 2), "dataFi",
				data(3, 31));
		admin.post("/app/admin/projectes/" + id + "/nou-empleat", "idEmpleat", joan, "dataInici", data(3, 5));
		// Sense cap empleat triat no es fa cap assignació
		admin.post("/app/admin/projectes/" + id + "/nou-empleat", "idEmpleat", "", "dataInici", data(3, 6));

		String pagina = admin.get("/app/admin/projectes/editar/" + id);
		// The assignments table shows dates in ISO form, an empty cell for a missing end date, and
		// the employee's profile name.
		assertTrue(pagina.contains(">Anna " + sufix + "</td><td style=\"\" class=\"\">2026-03-02</td><td style=\"\" class=\"\">2026-03-31</td><td style=\"\" class=\"\">Analista<"));
		assertTrue(pagina.contains(">Joan " + sufix + "</td><td style=\"\" class=\"\">2026-03-05</td><td style=\"\" class=\"\"></td><td style=\"\" class=\"\">Programador<"));
		// Splitting on the edit link gives one piece more than there are links, so two links mean
		// exactly two assignments: the post with no employee added none.
		assertEquals(2, pagina.split("/edita-empleat/").length - 1);
	}

	@Test
	public void esModificaUnaAssignacio() throws Exception {
		String id = crea("G" + codi, "Portal " + sufix, anna);
		admin.get("/app/admin/projectes/editar/" + id);
		String pagina = admin.post("/app/admin/projectes/" + id + "/nou-empleat", "idEmpleat", anna, "dataInici", data(3, 2));
		// The assignment id is taken from its edit link in the response.
		String assignacio = id(pagina, "/admin/projectes/" + id + "/edita-empleat");

		pagina = admin.get("/app/admin/projectes/" + id + "/edita-empleat/" + assignacio);
		assertTrue(pagina.contains("id=\"empleat\" >Anna " + sufix + "<"));
		assertTrue(pagina.contains("parseDate('@', '" + data(3, 2) + "')"));
		assertTrue(pagina.contains("/jewel/app/admin/projectes/" + id + "/guardar-empleat/" + assignacio));

		admin.post("/app/admin/projectes/" + id + "/guardar-empleat/" + assignacio, "dataInici", data(3, 9), "dataFi",
				data(5, 20), "valoracio", "8.5");
		pagina = new Navegador().get("/app/projectes/veure/" + id);
		// The public view shows the new dates and the rating.
		assertTrue(pagina.contains(">2026-03-09</td><td style=\"\" class=\"\">2026-05-20</td><td style=\"\" class=\"\">Analista</td><td style=\"\" class=\"\">8.5<"));
	}
}
