package org.rentenor.example.javabean;

/**
 * Search criteria for departments: part of the name.
 */
public class FiltreDepartaments {

	private String nom;

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	/**
	 * The name counts as set only when non-null and not "".
	 */
	public boolean isEmpty() {
		// A name made only of spaces still counts as set here.
		return nom == null || "".equals(nom);
	}

}
