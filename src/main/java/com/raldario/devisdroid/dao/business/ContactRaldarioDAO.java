/*
 * Declares create, update and createOrUpdate for ContactRaldario, each taking a contact and
 * returning a contact.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.ContactRaldario;

/**
 * Persistence contract for ContactRaldario.
 */
public interface ContactRaldarioDAO {

	public abstract ContactRaldario create(ContactRaldario objetContact);

	public abstract ContactRaldario update(ContactRaldario objetContact);

	public abstract ContactRaldario createOrUpdate(ContactRaldario objetContact);

}
