/*
 * Checks that an optional web address is blank or matches Android's WEB_URL pattern, and logs the
 * result at debug level.
 */
package com.raldario.devisdroid.guiandroid.activityvalidator;

import android.util.Patterns;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdresseSiteInternetFormatValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(AdresseSiteInternetFormatValidator.class);

    /**
     * Fonction acceptant l'adresse vide ou null, sinon l'adresse doit être celle d'un site internet
     */
    public static boolean isSiteInternetVideOuValid(String valeur) {
        // Null and empty both pass; a string of only spaces is not empty and is tested against the
        // pattern.
        if ((valeur == null) || (valeur.isEmpty())) {
            LOGGER.debug("Le site internet est vide");
            return true;
        }
        boolean valide = Patterns.WEB_URL.matcher(valeur).matches();
        LOGGER.debug("Le site internet " + valeur + " est valide : " + valide);
        return valide;
    }
}
