package org.rentenor.annotations;

/**
 * Tipus dels possibles scopes dels controladors
 */
public enum ControllerScope {
	/** Scope de Request.  (Vàlid per defecte) */
	REQUEST,
	/** Scope de Session. */
	SESSION;
}
