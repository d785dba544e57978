/*
 * Answers the current-app questions by asking an AppDAO, built from the Android Context, for the
 * current App and then reading a field from it or from its mail configuration. Nothing is cached,
 * so every getter asks the DAO again and sees whatever it reports at that moment. Apart from the
 * current App itself, only the ticket-format flag is asked of the DAO directly.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.business.AppDAO;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.domain.business.App;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppServiceImpl implements AppService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppServiceImpl.class);

    private AppDAO appDAO;

    /**
     * The DAO is built here from the Context; no constructor accepts a ready-made one.
     */
    public AppServiceImpl(Context context) {
        this.appDAO = new AppDAOImpl(context);
    }

    @Override
    public boolean isFormatTicketDeCaisseActiveDansApplicationCourante() {
        return this.appDAO.isFormatTicketDeCaisseActiveDansApplicationCourante();
    }

    @Override
    public App getApplicationCourante() {
        return this.appDAO.getApplicationCourante();
    }

    @Override
    public String getNomApplicationCourante() {
        // The getters below all go through getApplicationCourante, so a null App from the DAO
        // makes them throw NullPointerException.
        return this.getApplicationCourante().getNom();
    }

    @Override
    public String getUrlSiteWeb() {
        return this.getApplicationCourante().getUrlSiteWeb();
    }

    @Override
    public String getUrlOffreVersionGratuite() {
        return this.getApplicationCourante().getUrlOffreVersionGratuite();
    }

    @Override
    public String getUrlOffreClient() {
        return this.getApplicationCourante().getUrlOffreClient();
    }

    @Override
    public String getUrlPolitiqueDeConfidentialite() {
        return this.getApplicationCourante().getUrlPolitiqueDeConfidentialite();
    }

    @Override
    public boolean isApplicationCourante(App app) {
        // Calls equals on the current App rather than on the argument, so the outcome follows
        // App's own definition of equality.
        return this.getApplicationCourante().equals(app);
    }

    @Override
    public String getBoiteMailProspectsAyantTelechargeVersionGratuiteGooglePlayPourAppCourante() {
        // The mail getters read through getAppMailConfig(); if that returns null they throw
        // NullPointerException.
        return this.getApplicationCourante().getAppMailConfig().getBoiteMailProspectsAyantTelechargeVersionGratuiteGooglePlay();
    }

    @Override
    public String getBoiteMailClientsAyantFaitUnAchatPourAppCourante() {
        return this.getApplicationCourante().getAppMailConfig().getBoiteMailClientsAyantFaitUnAchat();
    }

    @Override
    public String getBoiteMailDenvoieDesMailsPourAppCourante() {
        return this.getApplicationCourante().getAppMailConfig().getBoiteMailDenvoieDesMails();
    }

    @Override
    public String getCognitoIdentityPoolIdPourAppCourante() {
        // The identity pool id comes from the same mail configuration as the mail addresses, not
        // from the App itself.
        return this.getApplicationCourante().getAppMailConfig().getCognitoIdentityPoolId();
    }

    @Override
    public String getMailSupportCommercialPourAppCourante() {
        return this.getApplicationCourante().getAppMailConfig().getMailSupportCommercial();
    }

    @Override
    public String getMailSupportTechniquePourAppCourante() {
        return this.getApplicationCourante().getAppMailConfig().getMailSupportTechnique();
    }
}
