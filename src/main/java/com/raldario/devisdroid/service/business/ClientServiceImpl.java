/*
 * Carries out client operations over a ClientDAO and an AdresseDAO, which both constructors set.
 * Most methods pass straight to ClientDAO. update and createOrUpdate first write the client's
 * address through AdresseDAO and then save the client. The checks for quotes and invoices read the
 * collections already held on the Client object rather than querying a DAO.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.business.AdresseDAO;
import com.raldario.devisdroid.dao.business.AdresseDAOImpl;
import com.raldario.devisdroid.dao.business.AutoCompleteRechercheClientResult;
import com.raldario.devisdroid.dao.business.ClientDAO;
import com.raldario.devisdroid.dao.business.ClientDAOImpl;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientServiceImpl implements ClientService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ClientServiceImpl.class);

    private ClientDAO clientDAO;
    private AdresseDAO adresseDAO;

    public ClientServiceImpl(Context context) {
        this.clientDAO = new ClientDAOImpl(context);
        this.adresseDAO = new AdresseDAOImpl(context);
    }

    /**
     * Takes the DAOs ready-made, so they can be supplied without an Android Context.
     */
    public ClientServiceImpl(ClientDAO clientDAO, AdresseDAO adresseDAO) {
        this.clientDAO = clientDAO;
        this.adresseDAO = adresseDAO;
    }

    @Override
    public Client getClient(Long id) {
        return this.clientDAO.getClientById(id);
    }

    @Override
    public Client update(Client client) {
        // The address goes through AdresseDAO.update before the client is saved, and it is handed
        // over even when it is null.
        this.adresseDAO.update(client.getAdresse());
        return this.clientDAO.update(client);
    }

    @Override
    public Client createOrUpdate(Client client) {
        LOGGER.debug("createOrUpdate du client :" + client);
        // Even when the client is new, its address goes through AdresseDAO.update, not a create
        // call.
        this.adresseDAO.update(client.getAdresse());
        return this.clientDAO.createOrUpdate(client);
    }

    @Override
    public Client create(Client client) {
        // Saves only the client; unlike update and createOrUpdate, the address is not written
        // through AdresseDAO here.
        return this.clientDAO.create(client);
    }

    @Override
    public Client creerClientSiMailNeCorrespondAauncun(String tailClient) {
        Client client = null;
        if (!this.clientDAO.getAllMailsClients().contains(tailClient)) {
            client = new Client();
            client.setMail(tailClient);
            // The value returned by createOrUpdate is ignored, so the caller gets this local
            // object, not whatever the DAO returns.
            this.createOrUpdate(client);
        }
        // Null when the mail already belongs to a client, otherwise the newly saved client.
        return client;
    }

    @Override
    public void delete(Client client) {
        this.clientDAO.delete(client);
    }

    @Override
    public Langue getLangueClientAssocieAu(DevisFactureParent devisFactureParent) {
        return this.clientDAO.getLangueClientAssocieAu(devisFactureParent);
    }

    @Override
    public List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsDeTousLesClients() {
        return this.clientDAO.getNomPrenomEntrepriseVillePaysEtIdsDeTousLesClients();
    }

    @Override
    public String[] getNomPrenomEntrepriseVilleEtPaysDeTousLesClients() {
        return this.clientDAO.getNomPrenomEntrepriseVilleEtPaysDeTousLesClients();
    }

    @Override
    public String[] getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecDevis() {
        return this.clientDAO.getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecDevis();
    }

    @Override
    public List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecDevis() {
        return this.clientDAO.getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecDevis();
    }

    @Override
    public List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecFacture() {
        return this.clientDAO.getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecFacture();
    }

    @Override
    public String[] getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecFacture() {
        return this.clientDAO.getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecFacture();
    }

    @Override
    public List<Client> getAllClients() {
        return this.clientDAO.getAll();
    }

    @Override
    public Client getClientExistantOuCreerUnNouveau(DevisFactureParent devisFactureParent) {
        // Never returns null: a missing document, or a document without a client, gives a fresh
        // Client that is not saved here.
        return devisFactureParent == null || devisFactureParent.getClient() == null ? new Client() : devisFactureParent.getClient();
    }

    @Override
    public boolean isClientPossedeDesDocuments(Client client) {
        // True when the client holds at least one quote or one invoice; invoices are checked only
        // when there are no quotes.
        return this.isADesDevis(client) || this.isADesFactures(client);
    }

    @Override
    public boolean isADesFactures(Client client) {
        // A null or empty invoice list gives false, and a list holding one invoice gives true; a
        // null client throws NullPointerException.
        return client.getFactures() != null && !client.getFactures().isEmpty() && client.getFactures().size() > 0;
    }

    @Override
    public boolean isADesDevis(Client client) {
        return client.getDevis() != null && !client.getDevis().isEmpty() && client.getDevis().size() > 0;
    }

    @Override
    public List<String> getAllMailsClients() {
        return this.clientDAO.getAllMailsClients();
    }
}
