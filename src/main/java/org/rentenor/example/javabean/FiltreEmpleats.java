/*
 * Holds employee search criteria (user code, name, two surnames, department id and profile id)
 * that EmpleatsService.findByFiltre hands to its DAO. isEmpty tells whether any criterion is set,
 * and toString renders them all on one bracketed line.
 */
package org.rentenor.example.javabean;

public class FiltreEmpleats {

	private String codi;
	private String nom;
	private String cognom1;
	private String cognom2;
	private Integer idDepartament;
	private Integer idPerfil;

	public String getCodi() {
		return codi;
	}

	public void setCodi(String codi) {
		this.codi = codi;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getCognom1() {
		return cognom1;
	}

	public void setCognom1(String cognom1) {
		this.cognom1 = cognom1;
	}

	public String getCognom2() {
		return cognom2;
	}

	public void setCognom2(String cognom2) {
		this.cognom2 = cognom2;
	}

	public Integer getIdDepartament() {
		return idDepartament;
	}

	public void setIdDepartament(Integer idDepartament) {
		this.idDepartament = idDepartament;
	}

	public Integer getIdPerfil() {
		return idPerfil;
	}

	public void setIdPerfil(Integer idPerfil) {
		this.idPerfil = idPerfil;
	}

	/**
	 * A string counts as set only when it is non-null and non-empty, so a string of spaces still
	 * counts; the ids count whenever non-null, so an id of 0 makes the filter non-empty. Example:
	 * nom is "" and every other field is null, so the result is true.
	 */
	public boolean isEmpty() {
		if ((codi != null && !"".equals(codi)) || (nom != null && !"".equals(nom)) || (cognom1 != null && !"".equals(cognom1))
				|| (cognom2 != null && !"".equals(cognom2)) || idDepartament != null || idPerfil != null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String toString() {
		// Null fields are appended as the text null, e.g. code E1 with nothing else set gives
		// [Filtre empleat: E1 - null - null - null - null - null].
		return new StringBuilder("[").append("Filtre empleat: ").append(codi).append(" - ").append(nom).append(" - ").append(
				cognom1).append(" - ").append(cognom2).append(" - ").append(idDepartament).append(" - ").append(idPerfil).append(
				"]").toString();
	}

}
