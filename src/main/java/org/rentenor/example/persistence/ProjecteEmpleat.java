/*
 * JPA entity for table projecte_empleat, recording one employee's assignment to one project: the
 * project, the employee, the profile held in it, a required start date, an optional end date and a
 * rating. EmpleatsService.assignarProjecte creates it with the employee's current profile and no
 * rating, and updateProjecteEmpleat later rewrites the dates and rating.
 */
package org.rentenor.example.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "projecte_empleat")
public class ProjecteEmpleat implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The provider generates the key with the AUTO strategy, so a new object keeps a null id until
	 * it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id_projecte_empleat", unique = true, nullable = false)
	private Integer id;

	/**
	 * TemporalType.DATE keeps only the calendar date and drops the time of day; unlike data_inici,
	 * this column accepts null.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_fi")
	private Date dataFi;

	@Temporal(TemporalType.DATE)
	@Column(name = "data_inici", nullable = false)
	private Date dataInici;

	private Float valoracio;

	@ManyToOne
	@JoinColumn(name = "projecte_id", nullable = false)
	private Projecte projecte;

	@ManyToOne
	@JoinColumn(name = "empleat_id", nullable = false)
	private Empleat empleat;

	/**
	 * The profile has its own foreign key on the assignment rather than being read through the
	 * employee, so later changes to the employee's profile leave existing assignments as they
	 * were.
	 */
	@ManyToOne
	@JoinColumn(name = "perfil_id", nullable = false)
	private PerfilEmpleat perfil;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getDataFi() {
		return dataFi;
	}

	public void setDataFi(Date dataFi) {
		this.dataFi = dataFi;
	}

	public Date getDataInici() {
		return dataInici;
	}

	public void setDataInici(Date dataInici) {
		this.dataInici = dataInici;
	}

	public Float getValoracio() {
		return valoracio;
	}

	public void setValoracio(Float valoracio) {
		this.valoracio = valoracio;
	}

	public Projecte getProjecte() {
		return projecte;
	}

	public void setProjecte(Projecte projecte) {
		this.projecte = projecte;
	}

	public Empleat getEmpleat() {
		return empleat;
	}

	public void setEmpleat(Empleat empleat) {
		this.empleat = empleat;
	}

	public PerfilEmpleat getPerfil() {
		return perfil;
	}

	public void setPerfil(PerfilEmpleat perfil) {
		this.perfil = perfil;
	}

}
