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

    private Dao<CoordonneesBancaire, Long> daoOrmlite;

    /**
     * If the helper throws, the error is only logged and daoOrmlite stays null, so later calls
     * throw NullPointerException.
     */
    public CoordonneesBancaireDAOImpl(Context context) {
        try {
            this.daoOrmlite = new DataBaseManager().getHelper(context).getCoordonneesBancaireDao();
        } catch (SQLException e) {
            LOGGER.error(" Pb initialisation CoordonneesBancaireDAOImpl \n" + "erreur : " + e);
        }
    }

    /**
     * A SQLException is logged and swallowed, so callers get the same object back whether or not
     * the row was written.
     */
    public CoordonneesBancaire update(CoordonneesBancaire coordonneesBancaire) {
        try {
            daoOrmlite.update(coordonneesBancaire);
        } catch (SQLException e) {
            LOGGER.error(" Pb update CoordonneesBancaire \n" + "erreur : " + e);

        }
        return coordonneesBancaire;
    }
}
