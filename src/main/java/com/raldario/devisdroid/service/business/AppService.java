/*
 * Declares the questions the program asks about the app now running: whether the receipt-ticket
 * format is on, its name, its web addresses, and its mail addresses and identity pool id. Every
 * answer concerns that current app only.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.domain.business.App;

public interface AppService {

    boolean isFormatTicketDeCaisseActiveDansApplicationCourante();

    App getApplicationCourante();

    String getNomApplicationCourante();

    String getUrlSiteWeb();

    String getUrlOffreVersionGratuite();

    String getUrlOffreClient();

    String getUrlPolitiqueDeConfidentialite();

    /**
     * True when the given app is the one currently running.
     */
    boolean isApplicationCourante(App app);

    String getBoiteMailProspectsAyantTelechargeVersionGratuiteGooglePlayPourAppCourante();

    String getBoiteMailClientsAyantFaitUnAchatPourAppCourante();

    String getBoiteMailDenvoieDesMailsPourAppCourante();

    String getCognitoIdentityPoolIdPourAppCourante();

    String getMailSupportCommercialPourAppCourante();

    String getMailSupportTechniquePourAppCourante();
}
