/*
 * JPA entity for a department, with a generated integer key and a name. Employees point at it
 * through their departament_id column.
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
 * Mapped to table "departament".
 */
@Entity
@Table(name = "departament")
public class Departament implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_departament", updatable = false, unique = true, nullable = false)
	private Integer id;

	/**
	 * The name may not be null and is limited to 50 characters. DepartamentsIT sends 60-character
	 * names to make inserts fail.
	 */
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
