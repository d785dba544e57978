/*
 * Formats an address for display: the street, a line break, then postal code and town. It adds the
 * country name from the app's text resources when a country is set.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;

import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AfficheurAdresseHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(AfficheurAdresseHelper.class);

    public static String getAdresseCompleteAvecCodePostalVilleEtPaysAPartirDe(Adresse adresse, Activity activity) {
        // A null address gives an empty string. For example, "1 rue A", "75001" and "Paris" with a
        // country give "1 rue A\n75001 - Paris - " plus the translated country name.
        String adresseComplete = "";
        if (adresse != null) {
            adresseComplete = adresse.getAdresse()
                    + "\n"
                    + adresse.getCodePostal()
                    + " - "
                    + adresse.getVille();

            PaysEnum pays = adresse.getPays();

            if (pays != null) {
                adresseComplete = adresseComplete + " - " + ResourcesHelper.getTextPrClef(pays.getClefRessourceTextPourNom(), activity);
            }

        } else {

            LOGGER.debug("L'adresse est null, impossible de construire l'adresse complete");
        }

        return adresseComplete;
    }

}
