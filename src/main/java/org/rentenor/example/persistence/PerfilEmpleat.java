/*
 * JPA entity for an employee profile, with a generated integer key and a required name of up to 50
 * characters. Each employee points at one profile through perfil_id, and EmpleatsIT picks profiles
 * by ids 1 to 3.
 */
package org.rentenor.example.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Mapped to table "perfil_empleat"; the rows come from import.sql.
 */
@Entity
@Table(name = "perfil_empleat")
public class PerfilEmpleat implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_perfil", updatable = false, unique = true, nullable = false)
	private Integer id;

	@Column(nullable = false, length = 50)
	private String nom;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

}
