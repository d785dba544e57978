/*
 * Contract for reading and updating the application's stored settings: the whole Parametres
 * object, the print format with a receipt-format check, whether task durations are shown, and the
 * active Abonnement.
 */
package com.raldario.devisdroid.service.parametres;

import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.parametres.Parametres;

public interface ParamsService {


    public Parametres getParametres();

    public String getFormatImpression();

    public Parametres update(Parametres parametres);

    public boolean isFormatImpressionCourantTicketDeCaisse();

    public boolean isDureeDesTachesAfficheeDansApplicationCourante();

    public Abonnement getAbonnementActif();

    public void setAbonnementActif(Abonnement abonnement);
}
