/*
 * Service layer for departments. Each method gets a Session from HibernateUtil, wraps it in a new
 * DepartamentsDAO and delegates listing, lookup by id, filtered search, creation or renaming to
 * it. Writes flush the DAO before returning so the change reaches the database, and none of these
 * methods closes the session.
 */
package org.rentenor.example.services;

import java.util.List;

import org.hibernate.Session;
import org.rentenor.example.javabean.FiltreDepartaments;
import org.rentenor.example.persistence.Departament;
import org.rentenor.example.services.dao.DepartamentsDAO;
import org.rentenor.example.services.dao.HibernateUtil;

public class DepartamentsService {

	public List<Departament> findAll() {
		Session session = HibernateUtil.getSession();
		DepartamentsDAO departamentsDAO = new DepartamentsDAO(session);
		return departamentsDAO.findAll();
	}

	public Departament save(String nom) {
		Session session = HibernateUtil.getSession();
		DepartamentsDAO departamentDAO = new DepartamentsDAO(session);
		Departament departament = new Departament();
		departament.setNom(nom);
		departament = departamentDAO.create(departament);
		departamentDAO.flush();
		return departament;
	}

	public List<Departament> findByFiltre(FiltreDepartaments filtre) {
		// A null filter means no criteria, so it returns every department through findAll rather
		// than none.
		if (filtre == null) {
			return findAll();
		}
		Session session = HibernateUtil.getSession();
		DepartamentsDAO departamentDAO = new DepartamentsDAO(session);
		return departamentDAO.findByFiltre(filtre);
	}

	public Departament update(Integer idDepartament, String nom) {
		Session session = HibernateUtil.getSession();
		DepartamentsDAO departamentsDAO = new DepartamentsDAO(session);
		Departament departament = departamentsDAO.findById(idDepartament);
		// An unknown id or a null name skips both the change and the flush; the result is then
		// null for an unknown id, or the unchanged entity for a null name.
		if (departament != null && nom != null) {
			departament.setNom(nom);
			departament = departamentsDAO.update(departament);
			departamentsDAO.flush();
		}
		return departament;
	}

	public Departament findById(Integer idDepartament) {
		Session session = HibernateUtil.getSession();
		DepartamentsDAO departamentsDAO = new DepartamentsDAO(session);
		return departamentsDAO.findById(idDepartament);
	}

}
