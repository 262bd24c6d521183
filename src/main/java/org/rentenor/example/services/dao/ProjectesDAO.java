/*
 * Queries projects with criteria built from an optional filter; each non-null field adds an AND-ed
 * restriction. Text fields match case-insensitively as substrings. The leader and department
 * filters go through one join on the project leader, and the two dates bound the opening date.
 */
package org.rentenor.example.services.dao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.rentenor.example.javabean.FiltreProjectes;
import org.rentenor.example.persistence.Projecte;

/**
 * DAO a la base de dades de l'entitat {@link Projecte}
 *  
 */

public class ProjectesDAO extends AbstractHibernateDAO<Projecte, Integer> {

	public ProjectesDAO(Session session) {
		super(session);
	}

	public List<Projecte> findByFiltre(FiltreProjectes filtre) {
		Criteria c = getSession().createCriteria(Projecte.class);

		// Filtratge
		if (!filtre.isEmpty()) {
			if (filtre.getNom() != null) {
				c.add(Restrictions.ilike("nom", filtre.getNom(),
						MatchMode.ANYWHERE));
			}
			if (filtre.getCodi() != null) {
				c.add(Restrictions.ilike("codi", filtre.getCodi(),
						MatchMode.ANYWHERE));
			}

			// The alias is created once, whichever of the two fields is set, so the leader filter
			// and the department filter share the same join.
			if (filtre.getIdEmpleatCap() != null
					|| filtre.getIdDepartament() != null) {
				c.createAlias("capProjecte", "cap");
			}

			if (filtre.getIdEmpleatCap() != null) {
				c.add(Restrictions.eq("cap.id", filtre.getIdEmpleatCap()));
			}

			if (filtre.getIdDepartament() != null) {
				// Projects are matched by the department of their leader, not by a department of
				// their own.
				c.add(Restrictions.eq("cap.departament.id", filtre
						.getIdDepartament()));
			}

			// Rang de dates sobre la data d'obertura del projecte
			if (filtre.getDataIni() != null) {
				c.add(Restrictions.ge("dataObertura", filtre.getDataIni()));
			}
			// Both bounds are inclusive, so a project opened exactly on dataIni or dataFi is kept.
			if (filtre.getDataFi() != null) {
				c.add(Restrictions.le("dataObertura", filtre.getDataFi()));
			}
		}
		return c.list();
	}

}
