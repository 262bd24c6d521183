/*
 * Runs actions through the test configuration and works out which filters ran for which action. It
 * does this from the name and URL entries the test filters append to FiltresProva.execucions. The
 * shared list is emptied before each test, so entries from earlier runs cannot satisfy the
 * assertions.
 */
package com.rentenor.test.core;

import static com.rentenor.test.core.Framework.executa;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * jewel-config.xml de prova: autoscan desactivat i la llista NomesFitxa, LlevatProva.
 */
public class FilterManagerTest {

	private final List<String> execucions = FiltresProva.execucions;

	@Before
	public void configura() throws Exception {
		Framework.configura(Framework.PROVA, "jewel-config.xml", Framework.CLASSES_PROVA);
		execucions.clear();
	}

	@Test
	public void unFiltreAmbOnlyActionsNomesFiltraAquellesAccions() throws Exception {
		executa("/prova/fitxa/7/a", null);
		// privada is called with jewel_admin, because it refuses users without an allowed role.
		executa("/prova/privada", null, "jewel_admin");

		assertTrue(execucions.contains("nomesFitxa /app/prova/fitxa/7/a"));
		assertFalse(execucions.contains("nomesFitxa /app/prova/privada"));
	}

	@Test
	public void unFiltreAmbExcludedActionsNoFiltraLesExcloses() throws Exception {
		executa("/prova/fitxa/7/a", null);
		executa("/prova/privada", null, "jewel_admin");

		assertTrue(execucions.contains("llevatProva /app/prova/fitxa/7/a"));
		assertFalse(execucions.contains("llevatProva /app/prova/privada"));
	}

	@Test
	public void senseAutoscanNomesFuncionenElsFiltresDeLaLlista() throws Exception {
		executa("/prova/fitxa/7/a", null);

		// The list must not be empty, or the loop below would pass without checking anything.
		assertFalse(execucions.isEmpty());
		for (String execucio : execucions)
			assertFalse(execucio, execucio.startsWith("noLlistat"));
	}
}
