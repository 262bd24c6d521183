/*
 * Queries departments through Hibernate criteria, narrowing by name only when the filter carries
 * one. The session and the generic lookups come from the inherited base class.
 */
package org.rentenor.example.services.dao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.rentenor.example.javabean.FiltreDepartaments;
import org.rentenor.example.persistence.Departament;

/**
 * DAO
 * base de dades de l'entitat {@link Departament}
 *  
 */
public class DepartamentsDAO extends AbstractHibernateDAO<Departament, Integer> {

	public List<Departament> findByFiltre(FiltreDepartaments filtre) {

		// Without a name every department is returned.
		Criteria c = getSession().createCriteria(Departament.class);
		// The filter itself must not be null; the name is matched case-insensitively anywhere in
		// the value, so "inf" finds "Informàtica".
		if (filtre.getNom() != null)
			c.add(Restrictions.ilike("nom", filtre.getNom(), MatchMode.ANYWHERE));

		return c.list();
	}

	public DepartamentsDAO(Session session) {
		super(session);
	}

}
