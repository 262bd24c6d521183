/*
 * Service layer for projects. Unlike the department and employee services, findAll, save,
 * findByFiltre and update close their session in a finally block, so the entities they return are
 * detached. That is why update initialises the assignment collection before closing; findById
 * leaves its session open. The manager employee is looked up on the same session as the project it
 * is attached to.
 */
package org.rentenor.example.services;

import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.rentenor.example.javabean.FiltreProjectes;
import org.rentenor.example.persistence.Empleat;
import org.rentenor.example.persistence.Projecte;
import org.rentenor.example.services.dao.EmpleatsDAO;
import org.rentenor.example.services.dao.HibernateUtil;
import org.rentenor.example.services.dao.ProjectesDAO;

public class ProjectesService {

	public List<Projecte> findAll() {
		Session session = HibernateUtil.getSession();
		ProjectesDAO projectesDAO = new ProjectesDAO(session);
		try {
			return projectesDAO.findAll();
		} finally {
			session.close();
		}
	}

	public Projecte save(String codi, String nom, Integer idEmpleatCap, Date dataObertura, Date dataTancament) {
		Session session = HibernateUtil.getSession();
		try {
			ProjectesDAO projectesDAO = new ProjectesDAO(session);
			Projecte projecte = new Projecte();
			projecte.setCodi(codi);
			projecte.setNom(nom);
			// A null manager id leaves the new project without a manager.
			if (idEmpleatCap != null) {
				EmpleatsDAO empleatsDAO = new EmpleatsDAO(session);
				Empleat empleat = empleatsDAO.findById(idEmpleatCap);
				projecte.setCapProjecte(empleat);
			}
			projecte.setDataObertura(dataObertura);
			projecte.setDataTancament(dataTancament);
			projecte = projectesDAO.create(projecte);
			projectesDAO.flush();
			return projecte;
		} finally {
			session.close();
		}
	}

	public List<Projecte> findByFiltre(FiltreProjectes filtre) {
		// A null filter returns every project through findAll, which gets and closes its own
		// session.
		if (filtre == null) {
			return findAll();
		}
		Session session = HibernateUtil.getSession();
		ProjectesDAO projectesDAO = new ProjectesDAO(session);
		try {
			return projectesDAO.findByFiltre(filtre);
		} finally {
			session.close();
		}
	}

	public Projecte update(Integer idProjecte, String nom, Integer idEmpleatCap, Date dataObertura, Date dataTancament) {
		Session session = HibernateUtil.getSession();
		try {
			ProjectesDAO projectesDAO = new ProjectesDAO(session);
			Projecte projecte = projectesDAO.findById(idProjecte);
			// An unknown id returns null with no write or flush.
			if (projecte != null) {
				projecte.setNom(nom);
				// A null manager id keeps the current manager, so this method cannot remove one;
				// name and both dates are always overwritten, even with null.
				if (idEmpleatCap != null) {
					EmpleatsDAO empleatsDAO = new EmpleatsDAO(session);
					Empleat empleat = empleatsDAO.findById(idEmpleatCap);
					projecte.setCapProjecte(empleat);
				}
				projecte.setDataObertura(dataObertura);
				projecte.setDataTancament(dataTancament);
				projecte = projectesDAO.update(projecte);
				projectesDAO.flush();
				// La vista d'edició llegeix les assignacions després de tancar la sessió
				Hibernate.initialize(projecte.getProjecteEmpleats());
			}
			return projecte;
		} finally {
			session.close();
		}
	}

	/**
	 * No close here, so the returned project stays attached to its open session and its lazy
	 * associations can still be read.
	 */
	public Projecte findById(Integer idProjecte) {
		Session session = HibernateUtil.getSession();
		ProjectesDAO projectesDAO = new ProjectesDAO(session);
		return projectesDAO.findById(idProjecte);
	}

}
