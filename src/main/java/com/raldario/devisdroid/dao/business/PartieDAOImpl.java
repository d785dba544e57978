/*
 * Wraps an ORMLite DAO for Partie rows, obtained once in the constructor from the DataBaseHelper,
 * and exposes update and delete. Both methods log an SQLException and carry on instead of
 * throwing.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.Partie;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PartieDAOImpl implements PartieDAO {

	private Dao<Partie, Long> daoOrmlite;
	private RuntimeExceptionDao<Partie, Long> daoPartie;
	private static final Logger LOGGER = LoggerFactory.getLogger(PartieDAOImpl.class);

	/**
	 * If the helper throws, construction fails with an IllegalStateException.
	 */
	public PartieDAOImpl(Context context) {
		try {
			DataBaseHelper dateBaseHelper = new DataBaseManager().getHelper(context);

			daoOrmlite = dateBaseHelper.getPartieDao();
			daoPartie = dateBaseHelper.getPartieDataDao();
		} catch (SQLException e) {
			LOGGER.error(" Pb initialisation PartieDAOImpl \n erreur : " + e);
			throw new IllegalStateException("Pb initialisation PartieDAOImpl", e);
		}
	}
	
	/**
	 * Returns the same object whether or not the row was written, so a failure shows only in the
	 * log.
	 */
	@Override
	public Partie update(Partie partie) {
		try {
			daoOrmlite.update(partie);
		} catch (SQLException e) {
			LOGGER.error(" Pb update Partie \n erreur : " + e);
		}
		return partie;
	}
	
	/**
	 * ORMLite deletes by the object's id. A failed delete is only logged, so the caller gets no
	 * signal and the row may still exist.
	 */
	@Override
	public void deletePartie(Partie partie) {
			try {
				daoOrmlite.delete(partie);
			} catch (SQLException e) {
				LOGGER.error(" Pb deletePartie Partie \n erreur : " + e);
			}
	}

}
