/*
 * Updates Adresse rows through an ORMLite Dao obtained from DataBaseHelper when the object is
 * built.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.Adresse;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdresseDAOImpl implements AdresseDAO {

    private static final Logger LOGGER = LoggerFactory.getLogger(AdresseDAOImpl.class);
    private Dao<Adresse, Long> daoOrmlite;

    /**
     * If the helper throws, construction fails with an IllegalStateException.
     */
    public AdresseDAOImpl(Context context) {
        try {
            DataBaseHelper dbHelper = new DataBaseManager().getHelper(context);
            daoOrmlite = dbHelper.getAdresseDao();
        } catch (SQLException e) {
            LOGGER.error(" Pb initialisation AdresseDAOImpl \n erreur : " + e);
            // Rethrowing, rather than only logging, means no instance exists with a null
            // daoOrmlite.
            throw new IllegalStateException("Pb initialisation AdresseDAOImpl", e);
        }
    }

    @Override
    public Adresse update(Adresse adresse) {
        try {
            // A SQLException here is logged and swallowed; the argument is returned either way, so
            // the result does not signal whether the row changed.
            daoOrmlite.update(adresse);
        } catch (SQLException e) {
            LOGGER.error(" Pb update Adresse \n erreur : " + e);
        }
        return adresse;
    }
}
