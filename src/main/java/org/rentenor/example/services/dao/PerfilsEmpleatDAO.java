package org.rentenor.example.services.dao;

import org.hibernate.Session;
import org.rentenor.example.persistence.PerfilEmpleat;

/**
 * DAO a la base de dades de l'entitat {@link PerfilEmpleat}
 *  
 */
public class PerfilsEmpleatDAO extends
		AbstractHibernateDAO<PerfilEmpleat, Integer> {

	/**
	 * Inherits only the generic CRUD and findAll operations.
	 */
	public PerfilsEmpleatDAO(Session session) {
		super(session);
	}

}
