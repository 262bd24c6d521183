package com.rentenor.test.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.rentenor.core.ApplicationController;
import org.rentenor.core.ModelAndView;
import org.rentenor.example.javabean.FiltreEmpleats;
import org.rentenor.exceptions.InvalidParameterActionException;
import org.rentenor.exceptions.NoActionFoundException;
import org.rentenor.exceptions.ParameterCastException;

public class ApplicationControllerTest {

	@Before
	public void configura() throws Exception {
		Framework.configura("/prova");
	}

	private static ModelAndView executa(String url, Map<String, String[]> parametres, String... rols) throws Exception {
		return ApplicationController.getInstance().execute(Framework.requestContext(Framework.peticio(url, parametres, rols)));
	}

	@Test
	public void unaAccioRepElsValorsDelPathIElsParametresConvertits() throws Exception {
		Map<String, String[]> parametres = new HashMap<String, String[]>();
		parametres.put("quantitat", new String[] { "12" });
		parametres.put("valors", new String[] { "1", "2" });
		parametres.put("data", new String[] { "86400000" });
		parametres.put("filtre.nom", new String[] { "Anna" });
		parametres.put("filtre.idDepartament", new String[] { "3" });

		ModelAndView mav = executa("/prova/fitxa/7/ab-1", parametres);

		assertEquals("fitxa", mav.getView());
		Object[] arguments = ProvaController.arguments;
		assertEquals(7, arguments[0]);
		assertEquals("ab-1", arguments[1]);
		assertEquals(12L, arguments[2]);
		assertArrayEquals(new Integer[] { 1, 2 }, (Integer[]) arguments[3]);
		assertEquals(new Date(86400000L), arguments[4]);
		FiltreEmpleats filtre = (FiltreEmpleats) arguments[5];
		assertEquals("Anna", filtre.getNom());
		assertEquals(Integer.valueOf(3), filtre.getIdDepartament());
		assertNull(filtre.getCodi());
	}

	@Test
	public void unNumeroMalEscritEsRebutja() throws Exception {
		try {
			executa("/prova/fitxa/set/ab-1", null);
			fail("Un valor del path que no és un número");
		} catch (ParameterCastException e) {
		}

		Map<String, String[]> parametres = new HashMap<String, String[]>();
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
}
