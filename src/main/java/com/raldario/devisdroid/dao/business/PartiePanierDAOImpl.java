/*
 * Deletes PartiePanier rows through an ORMLite DAO taken from the DataBaseHelper at construction.
 * A failure while obtaining the DAOs aborts construction with an IllegalStateException, while a
 * failed delete is logged and ignored.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.PartiePanier;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PartiePanierDAOImpl implements PartiePanierDAO {

	private Dao<PartiePanier, Long> daoOrmlite;
	private RuntimeExceptionDao<PartiePanier, Long> daoPartiePanier;
	private static final Logger LOGGER = LoggerFactory.getLogger(PartiePanierDAOImpl.class);

	/**
	 * If the helper throws, construction fails with an IllegalStateException.
	 */
	public PartiePanierDAOImpl(Context context) {
		try {
			DataBaseHelper dateBaseHelper = new DataBaseManager().getHelper(context);

			daoOrmlite = dateBaseHelper.getPartiePanierDao();
			daoPartiePanier = dateBaseHelper.getPartiePanierDataDao();
		} catch (SQLException e) {
			LOGGER.error(" Pb initialisation PartiePanierDAOImpl \n erreur : " + e);
			throw new IllegalStateException("Pb initialisation PartiePanierDAOImpl", e);
		}
	}

	/**
	 * ORMLite deletes by the object's id, so the PartiePanier must carry the id of its row for
	 * anything to be removed.
	 */
	@Override
	public void deletePartie(PartiePanier partiePanier) {
			try {
				daoOrmlite.delete(partiePanier);
			} catch (SQLException e) {
				LOGGER.error(" Pb delete PartiePanier \n erreur : " + e);
			}
	}

}
