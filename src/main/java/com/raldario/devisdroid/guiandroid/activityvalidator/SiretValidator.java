/*
 * Checks a SIRET field on presence alone: any non-empty string is valid, with no check on digits
 * or length. A null or empty value is valid only when ACCEPTE is passed.
 */
package com.raldario.devisdroid.guiandroid.activityvalidator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SiretValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(SiretValidator.class);

    private enum SiretVide {
        ACCEPTE, EXCLU
    }

    /************************************************
     * ACCEPTATION DES CHAMP VIDE *
     ***********************************************/
    public static boolean isNumeroSiretVideOuValide(String valeur) {
        // The only public method passes ACCEPTE, so an empty SIRET never fails here.
        return isValid(valeur, SiretVide.ACCEPTE);

    }

    /*****************************************************************
     * METHODE PRIVE *
     ****************************************************************/

    private static boolean isValid(String valeur, SiretVide VideEstAccepte) {
        boolean valide;

        if ((valeur == null) || (valeur.isEmpty())) {
            LOGGER.debug("Le siret est vide");
            valide = SiretVide.ACCEPTE.equals(VideEstAccepte);
        } else {
            valide = true;
        }
        return valide;
    }
}
