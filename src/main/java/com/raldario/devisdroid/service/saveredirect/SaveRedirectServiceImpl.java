/*
 * Compares a document's parts with another list of parts, first by size and then position by
 * position on each part's getNombre value. Each outcome is logged at debug level, and the class
 * keeps no state besides its logger.
 */
package com.raldario.devisdroid.service.saveredirect;

import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Partie;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveRedirectServiceImpl implements SaveRedirectService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SaveRedirectServiceImpl.class);

    public boolean isOnARajouteDesElmtsSsSauvegarder(DocParent document, List<Partie> liste) {
        if (document != null && document.getPartiesAsList() != null) {
            if (liste != null) {
                // The size test comes first and || short-circuits, so the position check only ever
                // runs on lists of equal length; 3 parts against 4 already returns true.
                if (document.getPartiesAsList().size() != liste.size() || isQuantiteLignesModifiees(document.getPartiesAsList(), liste)) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("On a rajoute des elements au document sans les sauvegarder:");
                    }
                    return true;
                }
            }

        }

        return false;
    }

    public boolean isQuantiteLignesModifiees(List<Partie> listeParties, List<Partie> listeDeReference) {
        if (listeParties != null && listeDeReference != null) {
            int index = 0;
            Partie partie;

            for (Partie partieRef : listeParties) {
                // Pairs each part of the first list with the part at the same index of the second;
                // getNombre 2,5,1 against 2,4,1 returns true at index 1, while a null part or null
                // getNombre on either side skips that position.
                partie = listeDeReference.get(index);

                if (partieRef != null && partie != null && partieRef.getNombre() != null && partie.getNombre() != null) {
                    if (!partieRef.getNombre().equals(partie.getNombre())) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("Une des lignes de la liste recapitulative du devis a été modifée");
                        }
                        return true;
                    }
                }
                index++;
            }
        } else {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("La liste recapitulative du devis est null, la comparaison n est pas possible");
            }
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Aucune ligne modifiee");
        }

        return false;
    }
}
