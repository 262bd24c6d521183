/*
 * Holds project search criteria (code, name, manager employee id, department id, start and end
 * date) that ProjectesService.findByFiltre hands to its DAO. isEmpty tells whether any criterion
 * is set, and toString renders them on one bracketed line with the dates formatted through
 * DateUtil.
 */
package org.rentenor.example.javabean;

import java.util.Date;

import org.rentenor.util.DateUtil;

public class FiltreProjectes {

	private String codi;
	private String nom;
	private Integer idEmpleatCap;
	private Integer idDepartament;
	private Date dataIni;
	private Date dataFi;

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

	public Integer getIdEmpleatCap() {
		return idEmpleatCap;
	}

	public void setIdEmpleatCap(Integer idEmpleatCap) {
		this.idEmpleatCap = idEmpleatCap;
	}

	public Integer getIdDepartament() {
		return idDepartament;
	}

	public void setIdDepartament(Integer idDepartament) {
		this.idDepartament = idDepartament;
	}

	public Date getDataIni() {
		return dataIni;
	}

	public void setDataIni(Date dataIni) {
		this.dataIni = dataIni;
	}

	public Date getDataFi() {
		return dataFi;
	}

	public void setDataFi(Date dataFi) {
		this.dataFi = dataFi;
	}

	/**
	 * Strings count as set only when non-null and non-empty; the ids and dates count whenever
	 * non-null. Example: only dataFi set gives false.
	 */
	public boolean isEmpty() {
		if ((codi != null && !"".equals(codi)) || (nom != null && !"".equals(nom)) || dataIni != null || dataFi != null
				|| idEmpleatCap != null || idDepartament != null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String toString() {
		// Output order is code, name, manager id, department id, start date, end date; null
		// non-date fields appear as the text null.
		return new StringBuilder("[").append("Filtre projecte: ").append(codi).append(" - ").append(nom).append(" - ").append(
				idEmpleatCap).append(" - ").append(idDepartament).append(" - ").append(DateUtil.formatDate(dataIni)).append(" - ")
				.append(DateUtil.formatDate(dataFi)).append("]").toString();
	}

}
