/*
 * Service layer for employees and their project assignments. Each method gets a Session from
 * HibernateUtil and builds every DAO it needs on that same session, so departments, profiles and
 * skills looked up by id are attached to the employee within one unit of work. Writes end with a
 * flush, and none of these methods closes the session. An assignment is a ProjecteEmpleat that
 * links a Projecte, an Empleat and the profile the employee holds when assigned.
 */
package org.rentenor.example.services;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.rentenor.example.javabean.FiltreEmpleats;
import org.rentenor.example.persistence.Departament;
import org.rentenor.example.persistence.Empleat;
import org.rentenor.example.persistence.Habilitat;
import org.rentenor.example.persistence.PerfilEmpleat;
import org.rentenor.example.persistence.Projecte;
import org.rentenor.example.persistence.ProjecteEmpleat;
import org.rentenor.example.services.dao.DepartamentsDAO;
import org.rentenor.example.services.dao.EmpleatsDAO;
import org.rentenor.example.services.dao.HabilitatsDAO;
import org.rentenor.example.services.dao.HibernateUtil;
import org.rentenor.example.services.dao.PerfilsEmpleatDAO;
import org.rentenor.example.services.dao.ProjecteEmpleatsDAO;

public class EmpleatsService {

	public List<Empleat> findAll() {
		Session session = HibernateUtil.getSession();
		EmpleatsDAO empleatsDAO = new EmpleatsDAO(session);
		return empleatsDAO.findAll();
	}

	/**
	 * Each optional reference is resolved only when its id is non-null, so a null department,
	 * profile or skill array leaves that part of the new employee as Empleat's own default.
	 */
	public Empleat save(String codi, String nom, String cognom1, String cognom2, Integer idDepartament, Integer idPerfil,
			Integer[] idHabilitats) {
		Session session = HibernateUtil.getSession();
		EmpleatsDAO empleatsDAO = new EmpleatsDAO(session);
		DepartamentsDAO departamentsDAO = new DepartamentsDAO(session);
		PerfilsEmpleatDAO perfilsDAO = new PerfilsEmpleatDAO(session);
		HabilitatsDAO habilitatsDAO = new HabilitatsDAO(session);

		Empleat empleat = new Empleat();
		empleat.setCodiUsuari(codi);
		empleat.setNom(nom);
		empleat.setCognom1(cognom1);
		empleat.setCognom2(cognom2);
		if (idDepartament != null) {
			Departament departament = departamentsDAO.findById(idDepartament);
			empleat.setDepartament(departament);
		}
		if (idPerfil != null) {
			PerfilEmpleat perfil = perfilsDAO.findById(idPerfil);
			empleat.setPerfil(perfil);
		}
		if (idHabilitats != null) {
			List<Habilitat> habilitats = new ArrayList<Habilitat>();
			// Skills are looked up one id at a time and appended in array order, so a duplicate id
			// yields a duplicate entry and an empty array yields an empty list.
			for (Integer idHabilitat : idHabilitats) {
				Habilitat habilitat = habilitatsDAO.findById(idHabilitat);
				habilitats.add(habilitat);
			}
			empleat.setHabilitats(habilitats);
		}
		empleat = empleatsDAO.create(empleat);
		empleatsDAO.flush();
		return empleat;
	}

	public List<Empleat> findByFiltre(FiltreEmpleats filtre) {
		// A null filter means no criteria, so every employee is returned through findAll.
		if (filtre == null) {
			return findAll();
		}
		Session session = HibernateUtil.getSession();
		EmpleatsDAO empleatsDAO = new EmpleatsDAO(session);
		return empleatsDAO.findByFiltre(filtre);
	}

	/**
	 * A null nom skips every change. Otherwise both surnames are always overwritten, even with
	 * null, while department, profile and skills change only when their argument is non-null; the
	 * user code is never changed here.
	 */
	public Empleat update(Integer idEmpleat, String clau, String nom, String cognom1, String cognom2, Integer idDepartament,
			Integer idPerfil, Integer[] idHabilitats) {
		Session session = HibernateUtil.getSession();
		EmpleatsDAO empleatsDAO = new EmpleatsDAO(session);
		DepartamentsDAO departamentsDAO = new DepartamentsDAO(session);
		PerfilsEmpleatDAO perfilsDAO = new PerfilsEmpleatDAO(session);
		HabilitatsDAO habilitatsDAO = new HabilitatsDAO(session);

		Empleat empleat = empleatsDAO.findById(idEmpleat);
		if (empleat != null && nom != null) {
			empleat.setNom(nom);
			empleat.setCognom1(cognom1);
			empleat.setCognom2(cognom2);
			if (idDepartament != null) {
				Departament departament = departamentsDAO.findById(idDepartament);
				empleat.setDepartament(departament);
			}
			if (idPerfil != null) {
				PerfilEmpleat perfil = perfilsDAO.findById(idPerfil);
				empleat.setPerfil(perfil);
			}
			if (idHabilitats != null) {
				List<Habilitat> habilitats = new ArrayList<Habilitat>();
				for (Integer idHabilitat : idHabilitats) {
					Habilitat habilitat = habilitatsDAO.findById(idHabilitat);
					habilitats.add(habilitat);
				}
				empleat.setHabilitats(habilitats);
			}
			empleatsDAO.update(empleat);
		}
		// The flush runs in every case, including when the employee was not found or nothing was
		// changed, and the result is then null or the unchanged entity.
		empleatsDAO.flush();
		return empleat;
	}

	public Empleat findById(Integer idEmpleat) {
		Session session = HibernateUtil.getSession();
		EmpleatsDAO empleatsDAO = new EmpleatsDAO(session);
		return empleatsDAO.findById(idEmpleat);
	}

	public Empleat findByCodi(String codi) {
		Session session = HibernateUtil.getSession();
		EmpleatsDAO empleatsDAO = new EmpleatsDAO(session);
		return empleatsDAO.findByCodi(codi);
	}

	public boolean existeixCodiUsuari(String codi) {
		Session session = HibernateUtil.getSession();
		EmpleatsDAO empleatsDAO = new EmpleatsDAO(session);
		Empleat empleat = empleatsDAO.findByCodi(codi);
		if (empleat != null) {
			return true;
		}
		return false;
	}

	/**
	 * The employee must exist, since its profile is read without a null check. The flush stores
	 * the assignment at once: this session has no later flush.
	 */
	public void assignarProjecte(Projecte projecte, Integer idEmpleat, Date dataInici, Date dataFi) {
		Session session = HibernateUtil.getSession();
		EmpleatsDAO empleatsDAO = new EmpleatsDAO(session);
		ProjecteEmpleatsDAO projEmpsDAO = new ProjecteEmpleatsDAO(session);

		Empleat empleat = empleatsDAO.findById(idEmpleat);

		ProjecteEmpleat projEmp = new ProjecteEmpleat();
		projEmp.setProjecte(projecte);
		projEmp.setEmpleat(empleat);
		projEmp.setDataInici(dataInici);
		projEmp.setDataFi(dataFi);
		// A new assignment starts without a rating; updateProjecteEmpleat is what sets one later.
		projEmp.setValoracio(null);
		// Copying the profile now fixes it for this assignment, even if the employee's profile
		// changes afterwards.
		projEmp.setPerfil(empleat.getPerfil());

		projEmpsDAO.create(projEmp);
		projEmpsDAO.flush();
	}

	public ProjecteEmpleat getProjecteEmpleat(Integer idProjEmp) {
		Session session = HibernateUtil.getSession();
		ProjecteEmpleatsDAO projEmpsDAO = new ProjecteEmpleatsDAO(session);
		return projEmpsDAO.findById(idProjEmp);
	}

	/**
	 * The assignment must exist, since findById's result is used without a null check. All three
	 * values are overwritten, so passing null clears an end date or rating.
	 */
	public void updateProjecteEmpleat(Integer idProjEmp, Date dataInici, Date dataFi, Float valoracio) {
		Session session = HibernateUtil.getSession();
		ProjecteEmpleatsDAO projEmpsDAO = new ProjecteEmpleatsDAO(session);
		ProjecteEmpleat projEmp = projEmpsDAO.findById(idProjEmp);
		projEmp.setDataInici(dataInici);
		projEmp.setDataFi(dataFi);
		projEmp.setValoracio(valoracio);
		projEmpsDAO.update(projEmp);
		projEmpsDAO.flush();
	}

}
