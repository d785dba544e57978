/*
 * Validates e-mail strings with a regular expression. isEmailVideOuValid lets null and empty
 * values through and sends anything else to isEmailValid.
 */
package com.raldario.devisdroid.guiandroid.activityvalidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailFormatValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(MailFormatValidator.class);

    public static boolean isEmailValid(String valeur) {
        boolean valid = false;

        if (valeur == null) {
            LOGGER.debug("Le mail est invalide");
            valid = false;
        } else {
            Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(valeur);
            valid = matcher.matches();
            if (valid) {
                LOGGER.debug("Le mail est bien valide");
            } else {
                LOGGER.debug("Le mail est invalide");
            }
        }

        return valid;
    }

    /**
     * Fonction reservé au mail accepté la valeur null
     */
    public static boolean isEmailVideOuValid(String valeur) {
        boolean valide;
        // An empty value returns true here, so the format check never sees it.
        if ((valeur == null) || (valeur.isEmpty())) {
            LOGGER.debug("Le mail est vide");
            valide = true;
        } else {
            if (!valeur.isEmpty()) {
                valide = isEmailValid(valeur);
                if (valide) {
                    LOGGER.debug("Le mail est bien valide");
                }
            } else {
                valide = false;
            }
        }
        return valide;
    }
}
