package com.raldario.devisdroid.guiandroid.activityvalidator;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrixValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(PrixValidator.class);

    public static boolean isPrixSuperieurOuEgalAuPrixDeRevient(BigDecimal prixDeVente, BigDecimal prixDeRevient) {
        // A null on either side is treated as a failure rather than a pass.
        if ((prixDeVente != null) && (prixDeRevient != null)) {
            // Compare si le prix devente est inferieur au prix de revient
            // compareTo retourn comparaison  -1,0, ou 1  = prix inférieur, identique, supérieur...
            int comparaison = prixDeVente.compareTo(prixDeRevient);
            
            // BigDecimal.compareTo returns exactly -1, 0 or 1 and ignores scale, so 10.0 against
            // 10.00 counts as equal and passes.
            if ( -1 ==comparaison) {
                // Si c'est inférieur
                return false;
            } else {
                LOGGER.debug("Le prix de vente est bien plus important ou égal au prix de revient");
                return true;
            }
        } else {
            LOGGER.debug("Le prix ou/et le de revient est null");
            return false;
        }
    }
}
