/*
 * Drives ApplicationController with mocked requests. It checks how URL segments and request
 * parameters become typed action arguments and nested beans, how bad numbers and unknown URLs are
 * rejected, how allowed and denied roles are enforced, and what the framework's own error page
 * shows. Each test first reconfigures from jewel-config.xml, so that the debug configuration or an
 * error page type set by an earlier test does not carry over.
 */
package com.rentenor.test.core;

import static com.rentenor.test.core.Framework.executa;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Test;
import org.rentenor.core.ApplicationConfiguration;
import org.rentenor.core.ApplicationController;
import org.rentenor.core.ModelAndView;
import org.rentenor.core.RequestContext;
import org.rentenor.example.javabean.FiltreEmpleats;
import org.rentenor.exceptions.ActionDeniedException;
import org.rentenor.exceptions.InvalidParameterActionException;
import org.rentenor.exceptions.NoActionFoundException;
import org.rentenor.exceptions.ParameterCastException;
import org.rentenor.exceptions.UndefinedActionException;
import org.rentenor.util.ParameterUtil;

public class ApplicationControllerTest {

	@Before
	public void configura() throws Exception {
		Framework.configura(Framework.PROVA, "jewel-config.xml", Framework.CLASSES_PROVA);
	}

	@Test
	public void unaAccioRepElsValorsDelPathIElsParametresConvertits() throws Exception {
		Map<String, String[]> parametres = new HashMap<String, String[]>();
		parametres.put("quantitat", new String[] { "12" });
		parametres.put("valors", new String[] { "1", "2" });
		parametres.put("data", new String[] { "86400000" });
		parametres.put("filtre.nom", new String[] { "Anna" });
		parametres.put("filtre.idDepartament", new String[] { "3" });

		// /prova/fitxa/7/ab-1 matches /fitxa/#{id}/#{codi}, so id gets "7" and codi gets "ab-1".
		// The other four arguments come from the parameters listed in the action's params, in that
		// order.
		ModelAndView mav = executa("/prova/fitxa/7/ab-1", parametres);

		assertEquals("fitxa", mav.getView());
		Object[] arguments = ProvaController.arguments;
		assertEquals(7, arguments[0]);
		assertEquals("ab-1", arguments[1]);
		// "12" is converted to the declared Long. The expected value must therefore be 12L, since
		// the int 12 would box to an Integer that assertEquals treats as different.
		assertEquals(12L, arguments[2]);
		assertArrayEquals(new Integer[] { 1, 2 }, (Integer[]) arguments[3]);
		assertEquals(new Date(86400000L), arguments[4]);
		// The bean is filled from the parameters prefixed "filtre.". There was no filtre.codi, so
		// codi stays null.
		FiltreEmpleats filtre = (FiltreEmpleats) arguments[5];
		assertEquals("Anna", filtre.getNom());
		assertEquals(Integer.valueOf(3), filtre.getIdDepartament());
		assertNull(filtre.getCodi());
	}

	/** Node d'un arbre: un camp primitiu, un Boolean, un Float[] i un camp del seu mateix tipus. */
	public static class Node {
		private int nivell;
		private Boolean actiu;
		private Float[] pesos;
		private Node pare;

		public int getNivell() { return nivell; }
		public void setNivell(int nivell) { this.nivell = nivell; }
		public Boolean getActiu() { return actiu; }
		public void setActiu(Boolean actiu) { this.actiu = actiu; }
		public Float[] getPesos() { return pesos; }
		public void setPesos(Float[] pesos) { this.pesos = pesos; }
		public Node getPare() { return pare; }
		public void setPare(Node pare) { this.pare = pare; }
	}

	@Test
	public void unJavabeanAmbCampsPrimitiusBooleansIDelSeuTipusEsOmple() throws Exception {
		Map<String, String[]> parametres = new HashMap<String, String[]>();
		parametres.put("node.nivell", new String[] { "2" });
		parametres.put("node.actiu", new String[] { "true" });
		parametres.put("node.pesos", new String[] { "1.5", "2" });
		parametres.put("node.pare.nivell", new String[] { "1" });

		// Converts the node.* parameters straight into a Node, without running any action.
		Node node = (Node) ParameterUtil.getParameterJavabean(Node.class, "node",
				new RequestContext(Framework.peticio("/prova/x", parametres), null));

		assertEquals(2, node.getNivell());
		assertTrue(node.getActiu());
		assertArrayEquals(new Float[] { 1.5f, 2f }, node.getPesos());
		assertEquals(1, node.getPare().getNivell());
		// There are no node.pare.pare.* parameters, so the grandparent is left null instead of
		// being built empty.
		assertNull(node.getPare().getPare());
	}

	@Test
	public void unNumeroMalEscritEsRebutja() throws Exception {
		try {
			// "set" in the id slot cannot become an Integer. A bad path value raises
			// ParameterCastException, while a bad request parameter below raises
			// InvalidParameterActionException.
			executa("/prova/fitxa/set/ab-1", null);
			fail("Un valor del path que no és un número");
		} catch (ParameterCastException e) {
		}

		Map<String, String[]> parametres = new HashMap<String, String[]>();
		// One bad element is enough to reject the whole Integer[].
		parametres.put("valors", new String[] { "1", "dos" });
		try {
			executa("/prova/fitxa/7/ab-1", parametres);
			fail("Un paràmetre que no és un número");
		} catch (InvalidParameterActionException e) {
		}
	}

	@Test(expected = NoActionFoundException.class)
	public void unaUrlDesconegudaNoTrobaCapAccio() throws Exception {
		executa("/prova/no-existeix", null);
	}

	@Test
	public void unRolDenegatEsRefusaEncaraQueEstiguiPermes() throws Exception {
		// privada allows jewel_admin and cap but also denies cap, so denial wins over allowance,
		// and a role in neither list is refused.
		assertEquals("privada", executa("/prova/privada", null, "jewel_admin").getView());
		try {
			executa("/prova/privada", null, "cap");
			fail("El rol cap és a RolesDenied");
		} catch (ActionDeniedException e) {
		}
		try {
			executa("/prova/privada", null, "jewel_user");
			fail("El rol jewel_user no és a RolesAllowed");
		} catch (ActionDeniedException e) {
		}
	}

	/**
	 * The mocked response hands out a PrintWriter over a StringWriter, and the text written there
	 * is returned.
	 */
	private static String paginaDError(Exception error) throws Exception {
		StringWriter out = new StringWriter();
		HttpServletResponse resp = mock(HttpServletResponse.class);
		when(resp.getWriter()).thenReturn(new PrintWriter(out));
		ApplicationController.getInstance().dispatchErrorPage(error, Framework.peticio("/prova/x", null), resp);
		return out.toString();
	}

	@Test
	public void enModeDebugLaPaginaDErrorMostraLaTraca() throws Exception {
		// Switches to the debug configuration for this test only, since the @Before of the next
		// test restores the normal one.
		Framework.configura(Framework.PROVA, "jewel-debug.xml", Framework.CLASSES_PROVA);

		String pagina = paginaDError(new UndefinedActionException("Error de prova", new IllegalStateException("La causa")));

		assertTrue(pagina.contains("<p>Error de prova</p>"));
		assertTrue(pagina.contains("<h2>StackTrace</h2>"));
		assertTrue(pagina.contains("ApplicationControllerTest.enModeDebugLaPaginaDErrorMostraLaTraca"));
		assertTrue(pagina.contains("Caused by:\n<br />La causa"));
	}

	@Test
	public void senseCapPaginaDErrorConfiguradaEsMostraLaDelFramework() throws Exception {
		// No error page is configured, so the framework's page is shown, and the message is
		// HTML-escaped: < and > become &lt; and &gt;.
		String pagina = paginaDError(new Exception("Valor <b>erroni</b>"));

		assertTrue(pagina.contains("S'ha produ\u00eft un error inesperat a l'aplicaci\u00f3"));
		assertTrue(pagina.contains("<p>Valor &lt;b&gt;erroni&lt;/b&gt;</p>"));
		assertFalse(pagina.contains("StackTrace"));

		// Amb Tiles i sense pàgina configurada també
		ApplicationConfiguration.getInstance().setErrorPageType("TILES");
		// The type is set on the shared configuration; Framework.configura clears it again before
		// the next test.
		assertTrue(paginaDError(new Exception("Tiles")).contains("<p>Tiles</p>"));
	}
}
