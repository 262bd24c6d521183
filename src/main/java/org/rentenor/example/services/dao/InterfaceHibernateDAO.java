/*
 * Declares the create, update, delete and lookup operations that each entity DAO offers, keyed by
 * a serializable id.
 */
package org.rentenor.example.services.dao;

import java.io.Serializable;
import java.util.List;

public interface InterfaceHibernateDAO<MODEL, ID extends Serializable> {

	public MODEL create(MODEL entity);

	public MODEL update(MODEL entity);

	public void delete(MODEL entity);

	public MODEL findById(ID id);

	public List<MODEL> findAll();

}
