package org.rentenor.example.services.dao;

import org.hibernate.Session;
import org.rentenor.example.persistence.ProjecteEmpleat;

/**
 * DAO a la base de dades de l'entitat {@link ProjecteEmpleat}
 *  
 */
public class ProjecteEmpleatsDAO extends
		AbstractHibernateDAO<ProjecteEmpleat, Integer> {

	/**
	 * Provides only the inherited generic CRUD and findAll methods.
	 */
	public ProjecteEmpleatsDAO(Session session) {
		super(session);
	}

}
