/*
 * Lists all employee profiles: it gets a Hibernate session, reads through PerfilsEmpleatDAO and
 * closes the session in a finally block, even when the query throws.
 */
package org.rentenor.example.services;

import java.util.List;

import org.hibernate.Session;
import org.rentenor.example.persistence.PerfilEmpleat;
import org.rentenor.example.services.dao.HibernateUtil;
import org.rentenor.example.services.dao.PerfilsEmpleatDAO;

public class PerfilsEmpleatService {

	public List<PerfilEmpleat> findAll() {
		Session session = HibernateUtil.getSession();
		PerfilsEmpleatDAO perfilsDAO = new PerfilsEmpleatDAO(session);
		try {
			return perfilsDAO.findAll();
		} finally {
			session.close();
		}
	}

}
