/*
 * Holds one JPA factory for the persistence unit, built when the class is first loaded. Each call
 * to getSession opens a new entity manager and unwraps it, so callers get a separate Hibernate
 * session every time.
 */
package org.rentenor.example.services.dao;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.hibernate.Session;

/**
 * Classe amb la configuració d'Hibernate/JPA
 *  
 */

public class HibernateUtil {

	private static final EntityManagerFactory emFactory = buildEntityManagerFactory();

	private static EntityManagerFactory buildEntityManagerFactory() {

		return Persistence.createEntityManagerFactory("Jewel-Example-PU");

	}

	public static Session getSession() {
		return (Session) emFactory.createEntityManager().getDelegate();
	}
}
