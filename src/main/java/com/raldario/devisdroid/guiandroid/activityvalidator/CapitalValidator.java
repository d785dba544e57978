/*
 * Checks a capital amount string. A null or empty value is accepted when ACCEPTE is passed; any
 * other value must pass NumericValidator's numeric check, which ignores spaces. The only public
 * method passes ACCEPTE, so an empty capital is accepted.
 */
package com.raldario.devisdroid.guiandroid.activityvalidator;

import com.raldario.devisdroid.service.helper.NumericValidator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validation du format
 */
public class CapitalValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(CapitalValidator.class);

    private enum CapitalVide {
        ACCEPTE, EXCLU
    }
    
    public static boolean isCapitalVideOuValid(String valeur) {
    	return isValid(valeur, CapitalVide.ACCEPTE);
    }

    private static boolean isValid(String valeur, CapitalVide videEstValide) {
        if ((valeur == null) || (valeur.isEmpty())) {
            LOGGER.debug("Le capital est vide");
            // True only when the caller passed ACCEPTE.
            return CapitalVide.ACCEPTE.equals(videEstValide);
        } else {
            // on regarde && on affiche
            if (NumericValidator.isAuFormatNumericEnNeconsiderantPasLesEspaces(valeur)) {
                LOGGER.debug("Le capital est bien valid");
                return true;
            } else {
                LOGGER.debug("Le capital est invalid");
                return false;
            }
        }
    }
}
