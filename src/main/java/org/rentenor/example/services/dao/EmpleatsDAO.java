/*
 * Queries employees either by an optional filter or by exact user code, using the session the base
 * class holds. Each non-null filter field adds one restriction, and the restrictions are combined
 * with AND.
 */
package org.rentenor.example.services.dao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.rentenor.example.javabean.FiltreEmpleats;
import org.rentenor.example.persistence.Empleat;

/**
 * DAO a la base de dades de l'entitat {@link Empleat}
 */
public class EmpleatsDAO extends AbstractHibernateDAO<Empleat, Integer> {

	public EmpleatsDAO(Session session) {
		super(session);
	}

	public List<Empleat> findByFiltre(FiltreEmpleats filtre) {
		Criteria c = getSession().createCriteria(Empleat.class);
		// Filtratge
		if (!filtre.isEmpty()) {
			// Text fields match case-insensitively anywhere in the stored value, so a code of "ab"
			// matches "XABY".
			if (filtre.getNom() != null) {
				c.add(Restrictions.ilike("nom", filtre.getNom(),
						MatchMode.ANYWHERE));
			}
			if (filtre.getCodi() != null) {
				c.add(Restrictions.ilike("codiUsuari", filtre.getCodi(),
						MatchMode.ANYWHERE));
			}
			if (filtre.getCognom1() != null) {
				c.add(Restrictions.ilike("cognom1", filtre.getCognom1(),
						MatchMode.ANYWHERE));
			}
			if (filtre.getCognom2() != null) {
				c.add(Restrictions.ilike("cognom2", filtre.getCognom2(),
						MatchMode.ANYWHERE));
			}

			// The alias joins the department association so its id can be compared; the join is
			// added only when this field is set.
			if (filtre.getIdDepartament() != null) {
				c.createAlias("departament", "d");
				c.add(Restrictions.eq("d.id", filtre.getIdDepartament()));
			}

			if (filtre.getIdPerfil() != null) {
				c.createAlias("perfil", "p");
				c.add(Restrictions.eq("p.id", filtre.getIdPerfil()));
			}
		}
		return c.list();
	}

	public Empleat findByCodi(String codi) {
		Criteria c = getSession().createCriteria(Empleat.class);
		c.add(Restrictions.eq("codiUsuari", codi));
		// Returns null when no employee has this code and throws if more than one does.
		return (Empleat) c.uniqueResult();
	}
}
