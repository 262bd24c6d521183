package org.rentenor.example.services.dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;

/**
 * DAO genèric d'Hibernate. La classe persistent s'obté del primer paràmetre
 * de tipus de la subclasse.
 */
public abstract class AbstractHibernateDAO<MODEL, ID extends Serializable>
		implements InterfaceHibernateDAO<MODEL, ID> {
	private Class<MODEL> persistentClass;
	private Session session;

	@SuppressWarnings("unchecked")
	public AbstractHibernateDAO(Session session) {
		// Works only when getClass() directly extends this class with concrete type arguments,
		// such as DepartamentsDAO; otherwise the cast to ParameterizedType fails.
		persistentClass = (Class<MODEL>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];
		this.session = session;
	}

	/**
	 * A null session is accepted by the constructor and only rejected here, on first use.
	 */
	protected Session getSession() {
		if (session == null)
			throw new IllegalStateException(
					"Session has not been set on DAO before usage");
		return session;
	}

	public Class<MODEL> getPersistentClass() {
		return persistentClass;
	}

	@SuppressWarnings("unchecked")
	public MODEL findById(ID id) {
		// get() queries at once and returns null for a missing id, as the services and
		// controllers expect.
		return (MODEL) getSession().get(getPersistentClass(), id);
	}

	public List<MODEL> findAll() {
		return findByCriteria();
	}

	public MODEL create(MODEL entity) {
		getSession().save(entity);
		return entity;
	}

	public MODEL update(MODEL entity) {
		getSession().update(entity);
		return entity;
	}

	public void delete(MODEL entity) {
		getSession().delete(entity);
	}

	/**
	 * Els serveis no obren cap transacció: el flush es fa dins una transacció curta perquè els
	 * canvis quedin confirmats i la connexió torni al pool, també quan el flush falla.
	 */
	public void flush() {
		getSession().beginTransaction();
		try {
			getSession().flush();
		} catch (RuntimeException e) {
			getSession().getTransaction().rollback();
			throw e;
		}
		getSession().getTransaction().commit();
	}

	public void clear() {
		getSession().clear();
	}

	@SuppressWarnings("unchecked")
	protected List<MODEL> findByCriteria(Criterion... criterion) {
		Criteria crit = getSession().createCriteria(getPersistentClass());
		for (Criterion c : criterion) {
			crit.add(c);
		}
		return crit.list();
	}
}
