/*
 * Persists changes to bank details through an ORMLite Dao that the constructor obtains once from
 * the database helper. The constructor and update both turn a SQLException into a logged
 * IllegalStateException. Callers therefore never handle a checked exception, and a failed write
 * always surfaces to them.
 */
package com.raldario.devisdroid.dao.parametres;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoordonneesBancaireDAOImpl implements CoordonneesBancaireDAO {
    private static final Logger LOGGER = LoggerFactory.getLogger(CoordonneesBancaireDAOImpl.class);

    /**
     * Set only by the constructor. If the helper lookup throws, construction fails, so any
     * existing instance holds whatever Dao the helper returned.
     */
    private Dao<CoordonneesBancaire, Long> daoOrmlite;

    /**
     * If the helper throws, the error is logged and rethrown as an IllegalStateException.
     */
    public CoordonneesBancaireDAOImpl(Context context) {
        try {
            this.daoOrmlite = new DataBaseManager().getHelper(context).getCoordonneesBancaireDao();
        } catch (SQLException e) {
            LOGGER.error(" Pb initialisation CoordonneesBancaireDAOImpl \n" + "erreur : " + e);
            throw new IllegalStateException("Pb initialisation CoordonneesBancaireDAOImpl", e);
        }
    }

    /**
     * A SQLException is logged and rethrown as an IllegalStateException.
     */
    public CoordonneesBancaire update(CoordonneesBancaire coordonneesBancaire) {
        try {
            daoOrmlite.update(coordonneesBancaire);
        } catch (SQLException e) {
            LOGGER.error(" Pb update CoordonneesBancaire \n" + "erreur : " + e);
            throw new IllegalStateException("Pb update CoordonneesBancaire", e);

        }
        // The same instance that was passed in is returned. ORMLite's update writes it by its id
        // and does not reload it.
        return coordonneesBancaire;
    }
}
