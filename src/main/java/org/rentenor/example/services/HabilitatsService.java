/*
 * Lists all skills: it gets a Hibernate session, reads through HabilitatsDAO and closes the
 * session in a finally block, so the session is closed even when the query throws.
 */
package org.rentenor.example.services;

import java.util.List;

import org.hibernate.Session;
import org.rentenor.example.persistence.Habilitat;
import org.rentenor.example.services.dao.HabilitatsDAO;
import org.rentenor.example.services.dao.HibernateUtil;

public class HabilitatsService {

	public List<Habilitat> findAll() {
		Session session = HibernateUtil.getSession();
		HabilitatsDAO habilitatsDAO = new HabilitatsDAO(session);
		try {
			return habilitatsDAO.findAll();
		} finally {
			session.close();
		}
	}

}
