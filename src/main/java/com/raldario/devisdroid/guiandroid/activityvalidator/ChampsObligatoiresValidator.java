/*
 * Tells whether a mandatory field has text: null and the empty string both fail and log a warning,
 * while any other string passes.
 */
package com.raldario.devisdroid.guiandroid.activityvalidator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChampsObligatoiresValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChampsObligatoiresValidator.class);

    public static boolean isChampBienRempli(String valeur) {
        boolean valide;
        if (valeur != null) {
            // isEmpty looks only at length, so a value made only of spaces counts as filled.
            boolean champVide = valeur.isEmpty();
            valide = !champVide;
            if (champVide) {
                // message d'erreur
                LOGGER.warn("Champ Vide qui devrait etre rempli");
            }
        } else {
            valide = false;
            // message d'erreur
            LOGGER.warn("Un des champs obligatoire est null");
        }
        return valide;
    }
}
