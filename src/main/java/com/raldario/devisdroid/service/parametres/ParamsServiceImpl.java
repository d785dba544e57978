/*
 * Implements ParamsService by passing every call straight to a ParametresDAO, so the service adds
 * no logic of its own. Each getter returns the DAO's value unchanged, and update hands back
 * whatever the DAO returns. The DAO is built once per service instance from the Android Context
 * given to the constructor.
 */
package com.raldario.devisdroid.service.parametres;

import android.content.Context;

import com.raldario.devisdroid.dao.parametres.ParametresDAO;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.parametres.Parametres;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParamsServiceImpl implements ParamsService {

    //propriétés  de la classe
    private static final Logger LOGGER = LoggerFactory.getLogger(ParamsServiceImpl.class);
    /**
     * Only collaborator; assigned in the constructor and never replaced, so every method reads and
     * writes through the same DAO instance.
     */
    private ParametresDAO parametresDAO;

    //constructeur
    public ParamsServiceImpl(Context context) {
        parametresDAO = new ParametresDAOImpl(context);
    }

    @Override
    public Parametres getParametres() {
        return parametresDAO.getParametres();
    }

    @Override
    public String getFormatImpression() {
        return parametresDAO.getFormatImpression();
    }

    @Override
    public Parametres update(Parametres parametres) {
        return parametresDAO.update(parametres);
    }

    @Override
    public boolean isFormatImpressionCourantTicketDeCaisse() {
        return parametresDAO.isFormatImpressionCourantTicketDeCaisse();
    }

    @Override
    public boolean isDureeDesTachesAfficheeDansApplicationCourante() {
        return parametresDAO.isDureeDesTachesAfficheeDansApplicationCourante();
    }

    public Abonnement getAbonnementActif(){
        return parametresDAO.getAbonnementActif();
    }

    public void setAbonnementActif(Abonnement abonnement){
        parametresDAO.setAbonnementActif(abonnement);
    }

}
