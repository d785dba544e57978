/*
 * Saves ContactRaldario objects through one ORMLite DAO that the Context constructor takes from a
 * DataBaseHelper. createOrUpdate inserts when the contact has no id and updates otherwise. Both
 * create and update log a SQLException and return null instead of throwing.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.ContactRaldario;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service Implementation d'acces pour persistance ( save et delete), pour la  class {@link com.raldario.devisdroid.domain.business.ContactRaldario}
 */
public class ContactRaldarioDAOImpl implements ContactRaldarioDAO {

	private static final Logger LOGGER = LoggerFactory.getLogger(ContactRaldarioDAOImpl.class);
	
	 private Dao<ContactRaldario, Long> daoOrmlite;

	 /**
	  * This constructor leaves daoOrmlite null, so calling any method on such an instance throws
	  * NullPointerException.
	  */
	 public ContactRaldarioDAOImpl(){
		 
	 }
	 
	/**
	 * A SQLException is logged and rethrown as an IllegalStateException.
	 */
	public ContactRaldarioDAOImpl(Context context ){
		
		try {
			 DataBaseManager dbm = new DataBaseManager();
			 DataBaseHelper helper = dbm.getHelper(context);
			 this.daoOrmlite = helper.getContactRaldarioDao();
		 }   
		 catch( SQLException e){
			 LOGGER.error(" Pb initialisation ContactRaldarioDAOImpl \n erreur : " + e );
			 throw new IllegalStateException("Pb initialisation ContactRaldarioDAOImpl", e);
		 } 
	}

	@Override
	public ContactRaldario create(ContactRaldario objetContact) {

		try {
			// createIfNotExists returns the already stored row when one with the same id exists,
			// and the argument after an insert otherwise.
			return daoOrmlite.createIfNotExists(objetContact);
		}
		catch( SQLException e){
			LOGGER.error(" Pb create ContactRaldario \n erreur : " + e);
		}
		return null;
	}

	@Override
	public ContactRaldario update(ContactRaldario objetContact) {

		try {
			// The count of changed rows is ignored, so an id with no stored row still returns the
			// argument.
			daoOrmlite.update(objetContact);
		}
		catch( SQLException e){
			LOGGER.error(" Pb update ContactRaldario \n erreur : " + e);
			return null;
		}
		
		// Returns null on SQLException, as create does.
		return objetContact;
	}

	@Override
	public ContactRaldario createOrUpdate(ContactRaldario objetContact) {

		// The id alone picks the path: for example, a null id inserts a row, while id 3 updates
		// row 3.
		if(objetContact.getId() == null){
			return create(objetContact);
		}
		else{
			return update(objetContact);
		}
	}

}
