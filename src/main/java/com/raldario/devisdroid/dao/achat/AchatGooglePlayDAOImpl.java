/*
 * Stores and reads AchatGooglePlay rows through an ORMLite Dao taken from DataBaseHelper at
 * construction. Each method catches SQLException and logs it, so callers get back the input
 * object, a null, or a null entry instead of an exception. getHistoriqueAchatsGooglePlay builds on
 * getBy with one query per Abonnement value, and the list update delegates to the single-object
 * update.
 */
package com.raldario.devisdroid.dao.achat;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AchatGooglePlayDAOImpl implements AchatGooglePlayDAO {

    private static final Logger LOGGER = LoggerFactory.getLogger(AchatGooglePlayDAOImpl.class);
    /**
     * Left null if the helper throws, since the constructor only logs the SQLException and still
     * completes.
     */
    private Dao<AchatGooglePlay, Long> achatDao;

    public AchatGooglePlayDAOImpl(Context context) {
        try {
            DataBaseHelper dbHelper = new DataBaseManager().getHelper(context);
            achatDao = dbHelper.getAchatDao();
        } catch (SQLException e) {
            LOGGER.error(" Pb initialisation AchatGooglePlayDAOImpl \n erreur : " + e);
        }
    }

    @Override
    public List<AchatGooglePlay> update(List<AchatGooglePlay> achats) {
        // The result holds the same objects that were passed in, in input order; a row that fails
        // to update is still included, unchanged, because update returns its argument on error.
        List<AchatGooglePlay> achatsMiseAJour = new ArrayList<>();
        for (AchatGooglePlay achat : achats) {
            achatsMiseAJour.add(update(achat));
        }
        return achatsMiseAJour;
    }






    @Override
    public AchatGooglePlay createOrUpdate(AchatGooglePlay achatGooglePlay) {
        try {
            // ORMLite inserts when the id is absent or not found and updates the existing row
            // otherwise.
            achatDao.createOrUpdate(achatGooglePlay);
        } catch (SQLException e) {
            String debugMsg = "impossible de createOrUpdate l'achat, Erreur :" + e.getStackTrace();
            LOGGER.debug(debugMsg);
        }

        // The argument is returned whether or not the write succeeded, so callers cannot detect a
        // failure from the result.
        return achatGooglePlay;
    }

    @Override
    public AchatGooglePlay update(AchatGooglePlay achatGooglePlay) {
        try {
            achatDao.update(achatGooglePlay);
        } catch (SQLException e) {
            String debugMsg = "impossible de mettre a jour le statut de l'achat, Erreur :" + e.getStackTrace();
            LOGGER.debug(debugMsg);
        }

        return achatGooglePlay;
    }




    /**
     * Recupere le statut d'un achat relatif à une offre ou un abonnement
     *
     * @param fonctionnalite
     * @return
     */
    @Override
    public AchatGooglePlay getBy(Abonnement fonctionnalite) {
        // Returns the single row whose fonctionnalite column equals the given Abonnement, or null
        // when there is none, more than one, or the query fails; these three cases differ only in
        // what is logged.
        QueryBuilder<AchatGooglePlay, Long> achatQb = achatDao.queryBuilder();
        AchatGooglePlay achatGooglePlay = null;

        try {
            Where<AchatGooglePlay, Long> where = achatQb.where();

            where.eq("fonctionnalite", fonctionnalite);

            PreparedQuery<AchatGooglePlay> prepAchatQryXAbos = achatQb.prepare();

            List<AchatGooglePlay> achats = achatDao.query(prepAchatQryXAbos);

            if (achats == null || achats.isEmpty()) {
                LOGGER.error("La liste des statuts d'achat renvoyÃ©e est null ou vide pour l'offre ou l'abonnement : " + fonctionnalite);
            } else if (achats.size() > 1) {
                LOGGER.error("La liste des statuts d'achat renvoyÃ©e est supÃ©rieure Ã  1 pour l'offre ou l'abonnement : " + fonctionnalite);
            } else {
                achatGooglePlay = (achats.get(0));
            }
        } catch (SQLException e) {
            String debugMsg = "impossible d'accÃ©der au statut de l'achat de l'offre ou de l'abonnement : " + fonctionnalite + "Erreur :" + e.getStackTrace();
            LOGGER.error(debugMsg);
        }

        return achatGooglePlay;
    }

    @Override
    public List<AchatGooglePlay> getHistoriqueAchatsGooglePlay(Context context) {
        List<AchatGooglePlay> achats = new ArrayList<>();
        // création des AchatGooglePlay à partir des Abonnements et de leur statut correspondant
        for (Abonnement abonnement : Abonnement.values()) {
            // One entry per Abonnement value, in declaration order; an entry is null when getBy
            // finds zero or several rows, so the list size always equals the number of Abonnement
            // values.
            achats.add(getBy(abonnement));
        }

        return achats;
    }

    @Override
    public List<AchatGooglePlay> get_all_achats_abonnementsActifs_et_offres() {
        // Stays null if queryForAll throws, so callers receive null rather than an empty list on
        // error.
        List<AchatGooglePlay> achats = null;
        try {
            achats = achatDao.queryForAll();
        } catch (SQLException e) {
            LOGGER.error(" Pb get_all_achats_abonnementsActifs_et_offres AchatGooglePlay pour abonnements actifs \n erreur : " + e);
        }
        return achats;
    }







}
