package org.rentenor.example.services.dao;

import org.hibernate.Session;
import org.rentenor.example.persistence.Habilitat;

/**
 * DAO a la base de dades de l'entitat {@link Habilitat}
 *  
 */
public class HabilitatsDAO extends AbstractHibernateDAO<Habilitat, Integer> {

	/**
	 * Adds no queries beyond those of AbstractHibernateDAO.
	 */
	public HabilitatsDAO(Session session) {
		super(session);
	}

}
