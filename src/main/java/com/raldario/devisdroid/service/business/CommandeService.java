/*
 * Declares order operations: create, update with or without a new list of parts, a VAT switch,
 * deleting one order, all drafts or all parts, listing and counting, and a mapping from status to
 * colour.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;

import java.util.List;

public interface CommandeService {

    Commande create(Commande commande);

    Commande creerOuUpdateAvec(List<Partie> parties, Commande commande);

    Commande updateAvec(List<Partie> parties, Commande commande);

    Commande update(Commande commande);

    /**
     * Sets whether the order includes VAT, then saves it the same way update does.
     */
    Commande updateSuivantTVA(Boolean isCommandeAvecTVA, Commande commande);

    void delete(Commande commande);

    void deleteAllBrouillons();

    Commande deleteAllParties(Commande commande);

    List<Commande> getAll();

    int getNombreDeDocumentCrees();

    int getColorSuivantStatut(StatutDevis statutDevis);
}
