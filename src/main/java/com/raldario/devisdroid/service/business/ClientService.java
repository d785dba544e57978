/*
 * Declares client operations: lookup, create, update and delete, checks on whether a client has
 * quotes or invoices, and client display data for auto-complete search. That data comes either as
 * plain strings or as results carrying ids, for all clients or only for those with quotes or with
 * invoices.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.dao.business.AutoCompleteRechercheClientResult;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

import java.util.List;

public interface ClientService {

    Client getClient(Long id);

    Client update(Client client);

    Client createOrUpdate(Client client);

    Client create(Client client);

    /**
     * Creates a client from the given mail only when no stored client already has that mail.
     */
    Client creerClientSiMailNeCorrespondAauncun(String tailClient);

    void delete(Client client);

    Langue getLangueClientAssocieAu(DevisFactureParent devisFactureParent);

    List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsDeTousLesClients();

    String[] getNomPrenomEntrepriseVilleEtPaysDeTousLesClients();

    String[] getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecDevis();

    List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecDevis();

    List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecFacture();

    String[] getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecFacture();

    List<Client> getAllClients();

    Client getClientExistantOuCreerUnNouveau(DevisFactureParent devisFactureParent);

    boolean isClientPossedeDesDocuments(Client client);

    boolean isADesFactures(Client client);

    boolean isADesDevis(Client client);

    List<String> getAllMailsClients();
}
