package com.raldario.devisdroid.service.saveredirect;

import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Partie;

import java.util.List;

/**
 * Both methods compare the parts of a document being edited against a second list and report true
 * when they differ.
 */
public interface SaveRedirectService {

    /**
     * On a ajoute des elements au document sans les sauvegarder:
     * @param document
     * @param listeParties
     * @return
     */
    boolean isOnARajouteDesElmtsSsSauvegarder(DocParent document, List<Partie> listeParties);

    /**
     * Indique si une ou plusieurs lignes de la liste recapitulative du document on ete modifiees
     * @param listeParties
     * @param listeDeReference
     * @return
     */
    boolean isQuantiteLignesModifiees(List<Partie> listeParties, List<Partie> listeDeReference);
}
