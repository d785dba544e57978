/*
 * Reads ProduitDerive rows through an ORMLite DAO fetched from the DataBaseHelper when the object
 * is built. getAll loads the whole table in one query, and an error while obtaining the DAO stops
 * construction.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.ProduitDerive;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProduitDeriveDAOImpl implements ProduitDeriveDAO {

	private Dao<ProduitDerive, Long> produitDeriveDao;
	private RuntimeExceptionDao<ProduitDerive, Long> produitDeriveDataDao;
	private static final Logger LOGGER = LoggerFactory.getLogger(ProduitDeriveDAOImpl.class);

	/**
	 * If the helper throws, construction fails with an IllegalStateException.
	 */
	public ProduitDeriveDAOImpl(Context context) {
		try {
			DataBaseHelper dateBaseHelper = new DataBaseManager().getHelper(context);

			produitDeriveDao = dateBaseHelper.getProduitDeriveDao();
			produitDeriveDataDao = dateBaseHelper.getProduitDeriveDataDao();
		} catch (SQLException e) {
			LOGGER.error(" Pb initialisation ProduitDeriveDAOImpl \n erreur : " + e);
			throw new IllegalStateException("Pb initialisation ProduitDeriveDAOImpl", e);
		}
	}

	/**
	 * Returns every row, an empty list when the table has none, or null when the query throws.
	 * Callers must therefore check for null before iterating.
	 */
	@Override
	public List<ProduitDerive> getAll() {
		List<ProduitDerive> liste = null;
		try {
			liste = produitDeriveDao.queryForAll();
		} catch (SQLException e) {
			LOGGER.error(" Pb get all ProduitDerive \n erreur : " + e);
		}

		return liste;
	}

}
