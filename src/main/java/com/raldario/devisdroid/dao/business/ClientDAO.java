/*
 * Declares client persistence: create, update, delete and lookup by id; autocompletion labels, as
 * String arrays or id-carrying results, for all clients or only those with devis or factures;
 * client e-mails; the language of a document's client; and loaders for three demo clients.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

import java.util.List;

public interface ClientDAO {
    Client chargeClientMooreLisa();
    
    Client create(Client client);

    Client createOrUpdate(Client client);

    Client update(Client client);

    void delete(Client client);

    List<Client> getAll();
    
    /**
     * Each list variant pairs with a String[] variant built from the same labels, differing only
     * in carrying the client id.
     */
    List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsDeTousLesClients();

    String[] getNomPrenomEntrepriseVilleEtPaysDeTousLesClients();

    String[] getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecDevis();
    
    List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecDevis();

    String[] getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecFacture();
    
    List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecFacture();

    Client getClientById(Long aLong);

    Langue getLangueClientAssocieAu(DevisFactureParent devisFacture);

    List<String> getAllMailsClients();

    Client chargeClientDupondIsabelle();

    Client chargeClientDurandElsa();
}
