/*
 * JPA entity for an employee. It links to one department and one profile through foreign-key
 * columns, and to any number of skills through a join table. Besides the generated key, the user
 * code is a second unique identifier: the public card is looked up by it, and a second employee
 * with the same code is refused. At column level only the code and the first name are required, so
 * both surnames, the department and the profile may be null.
 */
package org.rentenor.example.persistence;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Mapped to table "empleat"; the skills are kept in the join table "empleat_habilitat".
 */
@Entity
@Table(name = "empleat")
public class Empleat implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_empleat", updatable = false, unique = true, nullable = false)
	private Integer id;

	/**
	 * The code must be unique across employees and is at most 20 characters long.
	 */
	@Column(name = "codi_usuari", nullable = false, unique = true, length = 20)
	private String codiUsuari;

	@Column(nullable = false, length = 50)
	private String nom;

	@Column(length = 50)
	private String cognom1;

	@Column(length = 50)
	private String cognom2;

	/**
	 * Holds the department's key in departament_id, so many employees can share one department.
	 */
	@ManyToOne
	@JoinColumn(name = "departament_id")
	private Departament departament;

	@ManyToOne
	@JoinColumn(name = "perfil_id")
	private PerfilEmpleat perfil;

	/**
	 * This side declares the join table and no mappedBy, so it owns the relation: the employee and
	 * skill pairs in the table follow this list when the employee is saved.
	 */
	@ManyToMany
	@JoinTable(name = "empleat_habilitat", joinColumns = @JoinColumn(name = "empleat_id"),
			inverseJoinColumns = @JoinColumn(name = "habilitat_id"))
	private List<Habilitat> habilitats;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCodiUsuari() {
		return codiUsuari;
	}

	public void setCodiUsuari(String codiUsuari) {
		this.codiUsuari = codiUsuari;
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

	public Departament getDepartament() {
		return departament;
	}

	public void setDepartament(Departament departament) {
		this.departament = departament;
	}

	public PerfilEmpleat getPerfil() {
		return perfil;
	}

	public void setPerfil(PerfilEmpleat perfil) {
		this.perfil = perfil;
	}

	/**
	 * Returns the held list itself, or null on a new employee whose skills were never set.
	 */
	public List<Habilitat> getHabilitats() {
		return habilitats;
	}

	public void setHabilitats(List<Habilitat> habilitats) {
		this.habilitats = habilitats;
	}

}
