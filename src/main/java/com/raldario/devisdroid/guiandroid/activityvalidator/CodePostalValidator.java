/*
 * Accepts a postal code string on presence alone: any non-empty value is valid, with no format
 * check. A null or empty value is valid when ACCEPTE is passed, which the only public method does.
 */
package com.raldario.devisdroid.guiandroid.activityvalidator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodePostalValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(CodePostalValidator.class);

    private enum CodePostalVide {
        ACCEPTE, EXCLU
    }

    /************************************************
     * ACCEPTATION DES CHAMP VIDE *
     ***********************************************/

    public static boolean isCodePostalVideOuValid(String valeur) {
        return isValid(valeur, CodePostalVide.ACCEPTE);
    }

    /*****************************************************************
     * METHODE PRIVE *
     ****************************************************************/

    private static boolean isValid(String valeur, CodePostalVide VideEstAccepte) {
        boolean valide = false;

        if ((valeur == null) || (valeur.isEmpty())) {
            LOGGER.debug("Le code postal est vide");
            // Example: null or "" with ACCEPTE gives true, and with EXCLU gives false.
            valide = CodePostalVide.ACCEPTE.equals(VideEstAccepte);
        } else {
            // on regarde && on affiche
            valide = true;
            LOGGER.debug("Le code postal valide des qu'il n'est pas nul");
        }
        return valide;
    }
}
