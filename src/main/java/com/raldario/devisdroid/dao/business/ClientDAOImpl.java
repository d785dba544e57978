/*
 * Reads and writes Client rows through ORMLite Dao objects for clients, devis and factures, all
 * taken from DataBaseHelper in the constructor, which throws IllegalStateException if any cannot
 * be obtained. The label methods share one path: fetch clients (all, or only those joined to a
 * devis or facture row), drop nulls and, for the joined variants, clients whose collection is null
 * or empty, turn each survivor into text with InfosClientHelper.construitInfosClient, then return
 * a String array or AutoCompleteRechercheClientResult objects carrying the id. Database errors are
 * logged, not propagated.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.raldario.devisdroid.dao.helper.BitmapImageHelper;
import com.raldario.devisdroid.dao.helper.InfosClientHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientDAOImpl implements ClientDAO {
    private static final Logger LOGGER = LoggerFactory.getLogger(ClientDAOImpl.class);
    private Dao<Client, Long> daoClient;
    private Dao<Devis, Long> daoDevis;
    private Dao<Facture, Long> daoFacture;
    /**
     * Kept for BitmapImageHelper, which loads the demo clients' logos from named resources.
     */
    private Context context;

    public ClientDAOImpl(Context context) {
        try {
            DataBaseHelper dbHelper = new DataBaseManager().getHelper(context);
            daoClient = dbHelper.getClientDao();
            daoDevis = dbHelper.getDevisDao();
            daoFacture = dbHelper.getFactureDao();
            // Assigned only after all three Dao lookups succeed; on failure the constructor throws
            // before reaching it.
            this.context = context;
        } catch (SQLException e) {
            LOGGER.error(" Pb initialisation ClientDAOImpl \n erreur : " + e);
            // Throwing here means an instance never exists with null Dao fields.
            throw new IllegalStateException("Pb initialisation ClientDAOImpl", e);
        }
    }

    @Override
    public Client create(Client client) {
        Client clientCree = null;
        try {
            // createIfNotExists returns the stored row when the client's id already exists and
            // inserts it otherwise; clientCree stays null if the database call throws.
            clientCree = daoClient.createIfNotExists(client);
        } catch (SQLException e) {
            LOGGER.error(" Pb create Client \n erreur : " + e);
        }
        return clientCree;
    }
    
    
    @Override
    public Client chargeClientMooreLisa() {
        // Builds a private demo client in memory, with address, phone, mail, logo bytes read by
        // BitmapImageHelper from a named resource, and English as language, then persists it
        // through create, whose result (null on failure) is returned.
        Client client = new Client();
        client.setIsClientProfessionnel(false);
        client.setNom("Moore");
        client.setPrenom("Lisa");

        Adresse adresse = new Adresse();
        adresse.setAdresse("57 Trafalgar Square");
        adresse.setCodePostal("WC2N 5DU");
        adresse.setVille("Londres");
        adresse.setPays(PaysEnum.ROYAUME_UNI);
        client.setAdresse(adresse);
        client.setTelephone("44 0000 000003");
        client.setMail("client.demo3@demo.example");

        client.setLogoOuPhoto(BitmapImageHelper.getImageAsByteArray("logo_img_moore_lisa", context));

        client.setLangue(Langue.ANGLAIS);
        
        return create(client);
    }

    @Override
    public Client chargeClientDurandElsa() {
        // Same pattern as the other demo loaders, here a private client with a German address and
        // French as language.
        Client client = new Client();
        client.setIsClientProfessionnel(false);
        client.setNom("Durand");
        client.setPrenom("Elsa");

        Adresse adresse = new Adresse();
        adresse.setAdresse("4 avenue du stade");
        adresse.setCodePostal("74000");
        adresse.setVille("Berlin");
        adresse.setPays(PaysEnum.ALLEMAGNE);
        client.setAdresse(adresse);
        client.setTelephone("0600000001");
        client.setMail("client.demo1@demo.example");

        client.setLogoOuPhoto(BitmapImageHelper.getImageAsByteArray("logo_img_durand_elsa", context));
        client.setLangue(Langue.FRANCAIS);
        
        return create(client);
    }

    @Override
    public Client chargeClientDupondIsabelle() {
        // The only professional demo client: setIsClientProfessionnel(true) together with a
        // company name and SIRET, language English.
        Client client = new Client();
        client.setIsClientProfessionnel(true);
        client.setNomEntreprise("Dupond Isabelle Agencement");
        client.setSiret("3552672878322");
        client.setNom("Dupond");
        client.setPrenom("Isabelle");

        Adresse adresse = new Adresse();
        adresse.setAdresse("24 rue de la forges");
        adresse.setCodePostal("54663");
        adresse.setVille("Romorantin");
        adresse.setPays(PaysEnum.FRANCE);
        client.setAdresse(adresse);
        client.setTelephone("0600000002");
        client.setMail("client.demo2@demo.example");

        client.setLogoOuPhoto(BitmapImageHelper.getImageAsByteArray("logo_img_dupond_isabelle_agencement", context));
        client.setLangue(Langue.ANGLAIS);
        
        return create(client);

    
    }

    
    
    
    @Override
    public Client createOrUpdate(Client client) {
        try {
            // Unlike create, which keeps an existing row as it is, this overwrites the row when
            // the id exists; the argument is returned even if the write fails.
            daoClient.createOrUpdate(client);
        } catch (SQLException e) {
            LOGGER.error(" Pb createOrUpdate Client \n erreur : " + e);
        }
        return client;
    }

    @Override
    public Client getClientById(Long aLong) {
        Client client = null;
        try {
            // Null when no row has this id or when the query throws.
            client = daoClient.queryForId(aLong);
        } catch (SQLException e) {
            LOGGER.error(" Pb getClientById idClient " + aLong + "\n erreur : " + e);
        }
        return client;
    }

    @Override
    public Client update(Client client) {
        try {
            // Errors are logged only; the argument comes back unchanged in both outcomes.
            daoClient.update(client);
        } catch (SQLException e) {
            LOGGER.error(" Pb update client \n erreur : " + e);

        }
        return client;
    }

    @Override
    public void delete(Client client) {
        try {
            // A failed delete is logged and otherwise silent; callers get no signal.
            daoClient.delete(client);
        } catch (SQLException e) {
            LOGGER.error(" Pb delete client \n erreur : " + e);
        }
    }

    @Override
    public List<Client> getAll() {
        // Stays null when queryForAll throws, so this method returns null rather than an empty
        // list in that case.
        List<Client> listeClients = null;
        try {
            listeClients = daoClient.queryForAll();
        } catch (SQLException e) {
            LOGGER.error(" Pb getAll client \n erreur : " + e);
        }
        return listeClients;
    }

    @Override
    public String[] getNomPrenomEntrepriseVilleEtPaysDeTousLesClients() {
        List<Client> listeClients = getAll();
        List<String> infosClients = new ArrayList<String>();

        // Null entries are skipped with a debug log; every other client contributes one label, in
        // query order.
        for (Client client : listeClients) {
            if (client != null) {
                ajouteALaListeInfosDuClient(infosClients, client);
            } else {
                LOGGER.debug("Un des objets client est null");
            }
        }

        // Passing a presized array lets toArray fill it directly; with no clients the result is an
        // empty array.
        return infosClients.toArray(new String[infosClients.size()]);
    }

    @Override
    public List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsDeTousLesClients() {
        List<Client> listeClients = getAll();
        List<AutoCompleteRechercheClientResult> infosClients = new ArrayList<AutoCompleteRechercheClientResult>();

        // Same filtering as the String[] variant, but each label keeps the client's id so a
        // selection can be resolved back to a row.
        for (Client client : listeClients) {
            if (client != null) {
                ajouteALaListeInfosEtIdDuClient(infosClients, client);
            } else {
                LOGGER.debug("Un des objets client est null");
            }
        }

        return infosClients;
    }


    @Override
    public String[] getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecDevis() {
        LOGGER.debug("Debut de  getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecDevis()");
        List<String> infosClients = new ArrayList<String>();

        // Starts from the join result, which already limits rows to clients with at least one
        // devis row; the checks below then inspect the loaded devis collection itself.
        List<Client> listeClients = getClientsAvecDevis();

        for (Client client : listeClients) {
            if (client != null) {
                if (client.getDevis() == null) {
                    LOGGER.debug("La liste des devis est nulle");
                } else if (client.getDevis().isEmpty()) {
                    LOGGER.debug("La liste des devis est vide");
                } else if (StatutDevisHelper.isThereAuMoinsUnDevis(client.getDevis())) {
                    ajouteALaListeInfosDuClient(infosClients, client);
                } else {
                    LOGGER.debug("Pas de devis pour le client avec pour Id :" + client.getId());
                }
            } else {
                LOGGER.debug("Un des objets client est null");
            }
        }

        LOGGER.debug("Fin de getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecDevis()");

        return infosClients.toArray(new String[infosClients.size()]);
    }

    @Override
    public List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecDevis() {
        LOGGER.debug("Debut de  getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecDevis()");
        List<AutoCompleteRechercheClientResult> infosClients = new ArrayList<AutoCompleteRechercheClientResult>();

        // Same client source and filter chain as the String[] devis variant; only the element type
        // of the result differs.
        List<Client> listeClients = getClientsAvecDevis();

        for (Client client : listeClients) {
            if (client != null) {
                if (client.getDevis() == null) {
                    LOGGER.debug("La liste des devis est nulle");
                } else if (client.getDevis().isEmpty()) {
                    LOGGER.debug("La liste des devis est vide");
                } else if (StatutDevisHelper.isThereAuMoinsUnDevis(client.getDevis())) {
                    ajouteALaListeInfosEtIdDuClient(infosClients, client);
                } else {
                    LOGGER.debug("Pas de devis pour le client avec pour Id :" + client.getId());
                }
            } else {
                LOGGER.debug("Un des objets client est null");
            }
        }

        LOGGER.debug("Fin de getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecDevis()");

        return infosClients;
    }


    /**
     * Obtient uniquement la liste des clients qui ont des devis
     *
     * @return
     */
    private List<Client> getClientsAvecDevis(){
        // The default empty list is returned unchanged if building or running the join throws, so
        // callers can iterate without a null check.
        List<Client> listeClients = new ArrayList<Client>(); // liste vide par défaut
        try {
            QueryBuilder<Devis, Long> queryBuilderDevis = daoDevis.queryBuilder();
            QueryBuilder<Client, Long> queryBuilderClient = daoClient.queryBuilder();

            // The join yields one row per matching devis, so a client with three devis would
            // appear three times; distinct collapses them to one.
            queryBuilderClient.distinct();
            // ORMLite's join links the two builders through their foreign-field relation and keeps
            // only clients that have a matching devis row.
            queryBuilderClient.join(queryBuilderDevis);
            listeClients = queryBuilderClient.query();
        } catch (SQLException e) {
            LOGGER.error(" Pb getClientsAvecDevis \n erreur : " + e);
        }
        return listeClients;
    }


    @Override
    public String[] getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecFacture() {
        List<String> infosClients = new ArrayList<String>();

        List<Client> listeClients = getClientsAvecFactures();

        for (Client client : listeClients) {
            // One condition covers null clients and clients whose factures collection is null or
            // empty; all of them fall to the same debug message.
            if (client != null && client.getFactures() != null && !client.getFactures().isEmpty()) {
                ajouteALaListeInfosDuClient(infosClients, client);
            } else {
                LOGGER.debug("Un des objets client est null");
            }
        }

        return infosClients.toArray(new String[infosClients.size()]);
    }


    @Override
    public List<AutoCompleteRechercheClientResult> getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecFacture() {
        List<AutoCompleteRechercheClientResult> infosClients = new ArrayList<AutoCompleteRechercheClientResult>();

        // Uses the same distinct facture join as the String[] variant and adds the id to each
        // label.
        List<Client> listeClients = getClientsAvecFactures();

        for (Client client : listeClients) {
            if (client != null && client.getFactures() != null && !client.getFactures().isEmpty()) {
                ajouteALaListeInfosEtIdDuClient(infosClients, client);
            } else {
                LOGGER.debug("Un des objets client est null");
            }
        }

        return infosClients;
    }

    /**
     * Obtient uniquement la liste des clients qui ont des factures
     *
     * @return
     */
    private List<Client> getClientsAvecFactures(){
        List<Client> listeClients  = new ArrayList<Client>(); // liste vide par défaut
        try {
            QueryBuilder<Facture, Long> queryBuilderFacture = daoFacture.queryBuilder();
            QueryBuilder<Client, Long> queryBuilderClient = daoClient.queryBuilder();

            queryBuilderClient.distinct();
            // Inner join on factures, with distinct so a client with several factures is returned
            // once; an empty list on SQLException.
            queryBuilderClient.join(queryBuilderFacture);
            listeClients = queryBuilderClient.query();
        } catch (SQLException e) {
            LOGGER.error(" Pb getClientsAvecFactures \n erreur : " + e);
        }
        return listeClients;
    }

    /**
     * Ajoute à la liste une chaine de caractres correspondant aux infos du client
     *
     * @param infosClients
     * @param client
     */
    private void ajouteALaListeInfosDuClient(List<String> infosClients, Client client) {
        // Null clients are skipped silently; the label text comes entirely from
        // InfosClientHelper.construitInfosClient.
        if (client != null) {
            String infosDuClient = InfosClientHelper.construitInfosClient(client);
            infosClients.add(infosDuClient);
        }
    }

    /**
     * Ajoute à la liste une chaine de caractres correspondant aux infos et à l'ID du client
     *
     * @param infosClients
     * @param client
     */
    private void ajouteALaListeInfosEtIdDuClient(List<AutoCompleteRechercheClientResult> infosClients, Client client) {
        if (client != null) {
            String infosDuClient = InfosClientHelper.construitInfosClient(client);
            // Filled through setters with the same label as the String variant plus Client.getId.
            AutoCompleteRechercheClientResult result = new AutoCompleteRechercheClientResult();
            result.setNomPrenomEntrepriseVillePays(infosDuClient);
            result.setId(client.getId());
            infosClients.add(result);
        }
    }

    @Override
    public Langue getLangueClientAssocieAu(DevisFactureParent devisFacture) {
        Langue langue = null;
        // Null when the document or its client is missing, otherwise whatever the client's
        // getLangue returns; no database access is involved, since the client is read from the
        // object in memory.
        if (devisFacture == null || devisFacture.getClient() == null) {
            LOGGER.debug("Le devisFacture ou le client associÃ© est null, impossible de recupÃ©rer sa langue");
        } else {
            langue = devisFacture.getClient().getLangue();
        }

        return langue;
    }

    @Override
    public List<String> getAllMailsClients() {
        QueryBuilder<Client, Long> queryBuilderClient = daoClient.queryBuilder();

        Where<Client, Long> where = queryBuilderClient.where();

        List<String> mails = new ArrayList<String>();
        try {
            where.isNotNull("mail");
            PreparedQuery<Client> prepQueryClients = queryBuilderClient.prepare();
            List<Client> clients = daoClient.query(prepQueryClients);

            for (Client client : clients) {
                mails.add(client.getMail());
            }
        } catch (SQLException e) {
            // On SQLException the list is returned as built so far, which is empty because the
            // query runs before any mail is added.
            String debugMsg = "Pb pour recupÃ©rer les adresses mails des clients ";
            LOGGER.debug(debugMsg);
        }

        return mails;
    }



}
