package com.rentenor.test.dispatchers;

/**
 * Bean de prova que JsonResultDispatcherTest posa al model.
 */
public class Persona {

	/**
	 * There are no getters, so the JSON must be read from the fields themselves.
	 */
	private String nom;
	private String cognom;
	private int edat;

	public Persona(String nom, String cognom, int edat) {
		this.nom = nom;
		this.cognom = cognom;
		this.edat = edat;
	}
}
