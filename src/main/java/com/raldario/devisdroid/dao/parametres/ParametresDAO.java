/*
 * Contract for reading and changing the application's single settings record: the print format,
 * whether task durations are shown, and the active subscription.
 */
package com.raldario.devisdroid.dao.parametres;

import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.parametres.Parametres;

public interface ParametresDAO {
    Parametres getParametres();
    String getFormatImpression();
    Parametres update(Parametres parametres);
    boolean isDureeDesTachesAfficheeDansApplicationCourante();
    boolean isFormatImpressionCourantTicketDeCaisse();
    boolean isFormatImpressionCourantTicketDeCaisseSansImage();

    Abonnement getAbonnementActif();
    void setAbonnementActif(Abonnement abonnementActif);

    boolean isAbonnementNonGereSurGooglePlaySouscrit(Abonnement abonnementSouscrit);

}
