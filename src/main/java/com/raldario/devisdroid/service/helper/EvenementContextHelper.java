/*
 * Builds log labels for purchase and billing events by joining the current date, formatted by
 * DateFormatHelper, with enum names separated by Constantes.TIRET_BAS. Each method substitutes a
 * fixed placeholder such as "evenement_null" for a null enum, so a label is always produced. The
 * date is read from DateHelper at call time, so two calls with the same arguments can give
 * different strings.
 */
package com.raldario.devisdroid.service.helper;

import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.service.action.BillingAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class en charge de convertir des enum evenement correspondant à des logs en text ou formatte
 *
 *
 * @see Evenement
 */
public class EvenementContextHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(EvenementContextHelper.class);

    public static String getContextAchat_sur_modele_date_evenementAchat(Evenement eventAchat) {

        String nomEvenement = "evenement_null";
        if (eventAchat != null) {
            nomEvenement = eventAchat.name();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(DateFormatHelper.dateToStringFormat_YYYY_MM_DD_HH_MM_with_tiret(DateHelper.getDateDuJour()));
        sb.append(Constantes.TIRET_BAS);
        sb.append(nomEvenement);
        return sb.toString();
    }


    /**
     * Adds the subscription name after the event name, giving date, event and subscription in that
     * order; "abonnement_null" stands for a missing subscription.
     */
    public static String getCausePbAchat_sur_modele_date_evenement_abonnement(Evenement eventAchat,
                                                                              Abonnement abonnementYearly) {
        String res;

        String nomEvenement = "evenement_null";
        if (eventAchat != null) {
            nomEvenement = eventAchat.name();
        }

        String nomAbonnement = "abonnement_null";
        if (abonnementYearly != null) {
            nomAbonnement = abonnementYearly.name();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(DateFormatHelper.dateToStringFormat_YYYY_MM_DD_HH_MM_with_tiret(DateHelper.getDateDuJour()));
        sb.append(Constantes.TIRET_BAS);
        sb.append(nomEvenement);
        sb.append(Constantes.TIRET_BAS);
        sb.append(nomAbonnement);
        res = sb.toString();


        return res;
    }


    /**
     * Same layout with the BillingAction name as the last part, or "action_null" when it is
     * absent.
     */
    public static String getCausePbAppelInventaire_sur_modele_date_evenement_action(Evenement event, BillingAction action) {

        String nomEvenement = "evenement_null";
        if (event != null) {
            nomEvenement = event.name();
        }
        String nomAction = "action_null";
        if (action != null) {
            nomAction = action.name();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(DateFormatHelper.dateToStringFormat_YYYY_MM_DD_HH_MM_with_tiret(DateHelper.getDateDuJour()));
        sb.append(Constantes.TIRET_BAS);
        sb.append(nomEvenement);
        sb.append(Constantes.TIRET_BAS);
        sb.append(nomAction);

        return sb.toString();
    }
}
