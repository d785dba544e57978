package com.raldario.devisdroid.guiandroid.activityvalidator;

import android.content.Context;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuppressionClientValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(SuppressionClientValidator.class);

    /**
     * On ne peut pas supprimer le client s'il est partie prenante d'un seul document
     * @param clientASupprimer client dont on vérifie qu'il n'a aucun devis
     * @param contexte de la page client pour afficher l'erreur
     * @return boolean
     */
    public static boolean isSansDocument(Client clientASupprimer, Context contexte) {
        // The toast is shown only when deletion is refused; callers act on the boolean result.
        if (isSansDocument(clientASupprimer)) {
            return true;
        } else {
            // Affiche le message d'erreur
            MsgToastHelper.afficheRapidementTextPrClef("impossibleDeSupprimerUnClientAvecDesDocuments", contexte);
            return false;
        }
    }

    private static boolean isSansDocument(Client clientASupprimer) {
        // Only the devis list is checked. A null list counts as having no documents.
        // clientASupprimer itself must not be null.
        if ((clientASupprimer.getDevis() == null) || (clientASupprimer.getDevis().isEmpty())) {
            return true;
        } else {
            return false;
        }
    }
}
