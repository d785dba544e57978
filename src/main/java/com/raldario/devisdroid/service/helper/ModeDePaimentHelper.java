/*
 * Tells whether an invoice accepts bank transfer among its payment modes.
 */
package com.raldario.devisdroid.service.helper;

import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.ModePaiement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModeDePaimentHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ModeDePaimentHelper.class);

    public static boolean isVirementBancaireAccepte(DevisFactureParent facture) {
        boolean res = false;
        // A null invoice or a null or empty list of modes gives false; otherwise the result is a
        // contains check on the list.
        if (facture != null && facture.getListModesPaiement() != null && !facture.getListModesPaiement().isEmpty()) {
            if (facture.getListModesPaiement().contains(ModePaiement.VIREMENT_BANCAIRE)) {
                res = true;
            }

        }
        return res;
    }


}
