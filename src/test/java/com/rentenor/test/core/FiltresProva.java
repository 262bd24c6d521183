package com.rentenor.test.core;

import java.util.ArrayList;
import java.util.List;

import org.rentenor.annotations.Filter;
import org.rentenor.annotations.FilterAction;
import org.rentenor.annotations.PostAction;
import org.rentenor.annotations.PreAction;
import org.rentenor.core.RequestContext;

/**
 * Filtres de prova: cadascun apunta a {@link #execucions} el seu nom i la URL filtrada.
 */
public class FiltresProva {

	/**
	 * Static and shared by every test. Entries come in request order, and callers must clear the
	 * list.
	 */
	public static final List<String> execucions = new ArrayList<String>();

	/** Només per a l'acció fitxa de ProvaController. */
	@Filter(onlyActions = @FilterAction(controller = ProvaController.class, methods = { "fitxa" }))
	public static class NomesFitxa {
		@PreAction
		public void abans(RequestContext ctx) {
			// PreAction runs before the action. The entry is the filter name then the URL, which
			// the tests match exactly.
			execucions.add("nomesFitxa " + ctx.getUrl());
		}
	}

	/** Per a totes les accions menys privada de ProvaController. */
	@Filter(excludedActions = @FilterAction(controller = ProvaController.class, methods = { "privada" }))
	public static class LlevatProva {
		@PostAction
		public void despres(RequestContext ctx) {
			// Recorded after the action runs.
			execucions.add("llevatProva " + ctx.getUrl());
		}
	}

	/** Per a totes les accions, però no és a la llista de jewel-config.xml. */
	@Filter
	public static class NoLlistat {
		@PreAction
		public void abans(RequestContext ctx) {
			// Any entry starting with noLlistat means this unlisted filter was picked up.
			execucions.add("noLlistat " + ctx.getUrl());
		}
	}
}
