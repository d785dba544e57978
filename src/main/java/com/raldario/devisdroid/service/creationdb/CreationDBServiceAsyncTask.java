/*
 * Fills the database with its starting data in the background, from a Context passed as the first
 * argument. It builds every DAO and the PDF service on that Context, gets three sample clients
 * through clientDAO, and adds the phone-book and SIM contacts as clients. Outside the test version
 * it also stores sample devis, factures and a cash-ticket commande, each with its PDF. Each sample
 * document starts as a draft from initBrouillon, gets one partie on an element reloaded through
 * the nomenclature DAO, and is saved with creerOuUpdateAvec. It then gets fixed statuses and
 * totals, is updated, and has its PDF named and built. The helpers read the shared DAO fields, so
 * doInBackground must set those fields before it calls any helper.
 */
package com.raldario.devisdroid.service.creationdb;

import android.content.Context;
import android.os.AsyncTask;

import com.raldario.devisdroid.dao.business.AppDAO;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.dao.business.ClientDAO;
import com.raldario.devisdroid.dao.business.ClientDAOImpl;
import com.raldario.devisdroid.dao.business.CommandeDAO;
import com.raldario.devisdroid.dao.business.CommandeDAOImpl;
import com.raldario.devisdroid.dao.business.DevisDAO;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.business.FactureDAO;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAO;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.VersionAppHelper;
import com.raldario.devisdroid.dao.nomenclatures.ElementNomenclatureDAO;
import com.raldario.devisdroid.dao.nomenclatures.ElementNomenclatureDAOImpl;
import com.raldario.devisdroid.dao.parametres.ParametresDAO;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.dao.repertoire.TelephoneDAO;
import com.raldario.devisdroid.dao.repertoire.TelephoneDAOImpl;
import com.raldario.devisdroid.domain.business.App;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Produit;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service de creation de database
 *
 */
public class CreationDBServiceAsyncTask extends AsyncTask<Object, Void, Boolean> {


    private static final Logger LOGGER = LoggerFactory.getLogger(CreationDBServiceAsyncTask.class);
    private Context context;
    /**
     * These DAO and service fields stay null until doInBackground builds them on the given
     * Context, and every helper method below reads them.
     */
    private ClientDAO clientDAO;
    private ElementNomenclatureDAO nomenclatureDAO;
    private DevisDAO devisDAO;
    private FactureDAO factureDAO;
    private PdfService pdfService;
    private AppDAO appDAO;
    private UtilisateurDAO utilisateurDAO;
    private ParametresDAO parametresDao;
    private TelephoneDAO telephoneDAO;
    private CommandeDAO commandeDAO;

    @Override
    public Boolean doInBackground(Object... params) {

        // params[0] must be a Context. A missing argument throws ArrayIndexOutOfBoundsException
        // and any other type throws ClassCastException, both before anything is written.
        Context context = (Context) params[0];

        //cest ici que les DAO  doivent etre initialise avec le bon context
        clientDAO = new ClientDAOImpl(context);
        nomenclatureDAO = new ElementNomenclatureDAOImpl(context);
        devisDAO = new DevisDAOImpl(context);
        factureDAO = new FactureDAOImpl(context);
        commandeDAO = new CommandeDAOImpl(context);
        pdfService = new PdfServiceImpl(context);
        utilisateurDAO = new UtilisateurDAOImpl(context);
        parametresDao = new ParametresDAOImpl(context);
        // This is the one DAO built without a Context; each contact import below hands it the
        // Context per call instead.
        telephoneDAO = new TelephoneDAOImpl();
        appDAO = new AppDAOImpl(context);

        this.context = context;

        // Durand and Dupond are kept so they can own the sample documents. The Moore result is not
        // kept, so no sample document is attached to it.
        Client durand = clientDAO.chargeClientDurandElsa();
        Client dupond = clientDAO.chargeClientDupondIsabelle();
        clientDAO.chargeClientMooreLisa();

        //ON importe les contacts du repertoire
        List<Client> listeContactDuRepertoireClient = telephoneDAO.getTousLesContactsDuRepertoireSousFormeDeClient(context);
        //On importe les contacts de la carte SIM
        List<Client> listeContactDeLaCarteSimClient = telephoneDAO.getTousLesContactsDeLaCarteSimSousFormeDeClient(context);

        // Phone-book contacts go first, then SIM contacts, and each one is handed to create in
        // turn; nothing here merges a contact found in both lists.
        List<Client> listeClient = new ArrayList<>();
        listeClient.addAll(listeContactDuRepertoireClient);
        listeClient.addAll(listeContactDeLaCarteSimClient);

        for (Client client : listeClient) {
            clientDAO.create(client);
        }


        // The test version stops after the clients. Only other builds store the sample documents,
        // in the order Durand, Dupond, then the cash ticket.
        if (VersionAppHelper.isVersionTest()) {
            LOGGER.debug("VERSION TEST :ON NE PRECHARGE PAS DE DOCUMENT, effectue dans databaseHelper");
        } else {
            App appCourante = appDAO.getApplicationCourante();
            LOGGER.debug("PAS EN VERSION TEST : ON PRECHARGE DES DOCUMENTS");
            //ON charge un Devis et une facture associes au premier client d'exemple
            chargeDevisEtFacturesDExemplePourDurand(durand, appCourante);

            //On charge un Devis et une facture encaissee associes au second client d'exemple
            chargeDevisEtFacturesDExemplePourDupond(dupond, appCourante);

            //On charge une commande façon ticket de caisse
            chargeCommandesDExemplePourTicketDeCaisse(appCourante);
        }
        // The Boolean result is null whichever branch ran.
        return null;
    }


    /**
     * On charge un devis et une facture pour l'exemple / test
     *
     * @param cble le client des documents
     */
    private void chargeDevisEtFacturesDExemplePourDurand(Client cble, App appCourante) {
        LOGGER.debug("Dans chargeDevisEtFacturesDExemplePourDurand ");
        //On charge les parties
        LOGGER.debug("Charge Devis");
        // The draft already carries the main user, TVA on, the currency, the payment lists,
        // BROUILLON and today's date from the draft helpers.
        Devis exempleDevis = (Devis) initUnBrouillonDeDevis();
        List<Partie> listePartiesDevis = new ArrayList<>();
        //Mise a jour de l'element, pour avoir la bonne reference
        Produit exempleElement = Produit.getProduitDevisExemple1();
        // The sample Produit is replaced by the stored element so the partie points at the element
        // the DAO holds; the partie takes a count of 100.
        ElementNomenclature elementDevis = nomenclatureDAO.getBy(exempleElement);
        Partie partieDevis = new Partie(elementDevis, 100);
        listePartiesDevis.add(partieDevis);

        // creerOuUpdateAvec saves the draft with its parties and returns the document used from
        // here on, so the statuses and totals below go on that returned object and not on
        // exempleDevis.
        Devis exempleDevisUpdate = devisDAO.creerOuUpdateAvec(listePartiesDevis, exempleDevis);
        exempleDevisUpdate.add(StatutDevis.DEVIS);
        // The totals are fixed values, not computed from the partie: TVA 548.8 is 19.6% of the
        // 2800 HT, and TTC is 2800 + 548.8 = 3348.8.
        exempleDevisUpdate.setTotal(new BigDecimal(2800));
        exempleDevisUpdate.setTotalHT(new BigDecimal(2800));
        exempleDevisUpdate.setPourcentageRemiseCommerciale(new BigDecimal(0));
        exempleDevisUpdate.setTotalTVA(new BigDecimal("548.8"));
        exempleDevisUpdate.setTotalTTC(new BigDecimal("3348.8"));
        exempleDevisUpdate.setDureeTotal(new BigDecimal(100));
        exempleDevisUpdate.setBenefice(new BigDecimal("2400"));
        exempleDevisUpdate.setClient(cble);
        exempleDevisUpdate.setDateValidite(DateHelper.getDateDuJourPlus(1, 5));
        // The update result replaces the local reference, and that saved document is the one the
        // PDF file name is created from and then passed with to construitPDF.
        exempleDevisUpdate = devisDAO.update(exempleDevisUpdate);
        String nomFichierDevis = pdfService.creerNomFichierPdfEtUpdate(exempleDevisUpdate);
        exempleDevisUpdate = (Devis) pdfService.construitPDF(exempleDevisUpdate, nomFichierDevis);

        LOGGER.debug("Charge Facture ");
        //On charge les parties
        Facture exempleFacture = (Facture) initUnBrouillonDeFacture();
        List<Partie> listePartiesFacture = new ArrayList<>();

        //Mise a jour de l'element, pour avoir la bonne reference
        Produit exempleElementPourFacture = Produit.getProduitDevisExemple2();
        ElementNomenclature elementFacture = nomenclatureDAO.getBy(exempleElementPourFacture);
        Partie partieFacture = new Partie(elementFacture, 100);
        listePartiesFacture.add(partieFacture);

        Facture exempleFactureUpdate = factureDAO.creerOuUpdateAvec(listePartiesFacture, exempleFacture);
        // DEVIS and then FACTURE are added on top of the BROUILLON the draft already holds, one
        // add call per status.
        exempleFactureUpdate.add(StatutDevis.DEVIS);
        exempleFactureUpdate.add(StatutDevis.FACTURE);
        exempleFactureUpdate.setDateFacturation(DateHelper.getDateDuJourPlus(-1, 2));
        exempleFactureUpdate.setTotal(new BigDecimal(1000));
        exempleFactureUpdate.setTotalHT(new BigDecimal(1000));
        exempleFactureUpdate.setPourcentageRemiseCommerciale(new BigDecimal(0));
        // Here TVA 196 is 19.6% of the 1000 HT, and TTC is 1000 + 196 = 1196.
        exempleFactureUpdate.setTotalTVA(new BigDecimal("196"));
        exempleFactureUpdate.setTotalTTC(new BigDecimal("1196"));
        exempleFactureUpdate.setDureeTotal(new BigDecimal(100));
        exempleFactureUpdate.setBenefice(new BigDecimal("853"));
        exempleFactureUpdate.setClient(cble);
        exempleFactureUpdate = factureDAO.update(exempleFactureUpdate);
        String nomFichierFacture = pdfService.creerNomFichierPdfEtUpdate(exempleFactureUpdate);
        exempleFactureUpdate = (Facture) pdfService.construitPDF(exempleFactureUpdate, nomFichierFacture);
    }


    /**
     * On charge un devis et une facture pour l'exemple / test
     *
     * @param cble le client des documents
     */
    private void chargeDevisEtFacturesDExemplePourDupond(Client cble, App appCourante) {
        LOGGER.debug("Dans chargeDevisEtFacturesDExemplePourDupond ");
        //On charge les parties
        LOGGER.debug("Charge Devis");
        // The steps match the Durand loader; only the product, the totals and the validity date
        // offset differ.
        Devis exempleDevis = (Devis) initUnBrouillonDeDevis();
        List<Partie> listePartiesDevis = new ArrayList<>();
        //Mise a jour de l'element, pour avoir la bonne reference
        Produit exempleElement = Produit.getProduitDevisExemple3();
        ElementNomenclature elementDevis = nomenclatureDAO.getBy(exempleElement);
        Partie partieDevis = new Partie(elementDevis, 100); //Un devis valable de 1000 eur
        listePartiesDevis.add(partieDevis);

        Devis exempleDevisUpdate = devisDAO.creerOuUpdateAvec(listePartiesDevis, exempleDevis);
        exempleDevisUpdate.add(StatutDevis.DEVIS);
        // Same figures as the Durand facture: 196 TVA on 1000 HT gives 1196 TTC.
        exempleDevisUpdate.setTotal(new BigDecimal(1000));
        exempleDevisUpdate.setTotalHT(new BigDecimal(1000));
        exempleDevisUpdate.setPourcentageRemiseCommerciale(new BigDecimal(0));
        exempleDevisUpdate.setTotalTVA(new BigDecimal("196"));
        exempleDevisUpdate.setTotalTTC(new BigDecimal("1196"));
        exempleDevisUpdate.setDureeTotal(new BigDecimal(100));
        exempleDevisUpdate.setBenefice(new BigDecimal("853"));
        exempleDevisUpdate.setClient(cble);
        exempleDevisUpdate.setDateValidite(DateHelper.getDateDuJourPlus(3, 5));
        exempleDevisUpdate = devisDAO.update(exempleDevisUpdate);
        String nomFichierDevis = pdfService.creerNomFichierPdfEtUpdate(exempleDevisUpdate);
        exempleDevisUpdate = (Devis) pdfService.construitPDF(exempleDevisUpdate, nomFichierDevis);

        LOGGER.debug("Charge Facture Encaissée");
        // Dupond's facture comes from chargeFactureEncaissee, so it is stored as already cashed
        // instead of as a plain facture.
        chargeFactureEncaissee(cble, appCourante);

    }

    private void chargeCommandesDExemplePourTicketDeCaisse(App appCourante) {
        LOGGER.debug("Dans chargeCommandesDExemplePourTicketDeCaisse ");
        //On charge les parties
        LOGGER.debug("Charge Commande/ Ticket de caisse");
        // The commande draft gets a billing date but, unlike the devis and facture drafts, no
        // document date and no validity date.
        Commande exemple = (Commande) initUnBrouillonDeCommande();
        List<Partie> listePartiesCommande = new ArrayList<>();
        //Mise a jour de l'element, pour avoir la bonne reference
        Produit exempleElement = Produit.getProduitDevisExemple4();
        ElementNomenclature elementCommande = nomenclatureDAO.getBy(exempleElement);
        // 25 units of the fourth sample product, the same element that the cashed facture uses
        // with a count of 100.
        Partie partieDevis = new Partie(elementCommande, 25);
        listePartiesCommande.add(partieDevis);

        Commande exempleCommandeUpdate = commandeDAO.creerOuUpdateAvec(listePartiesCommande, exemple);
        // All three statuses up to FACTURE_ENCAISSEE are added, and the billing and cash-in dates
        // are both today.
        exempleCommandeUpdate.add(StatutDevis.DEVIS);
        exempleCommandeUpdate.add(StatutDevis.FACTURE);
        exempleCommandeUpdate.add(StatutDevis.FACTURE_ENCAISSEE);
        exempleCommandeUpdate.setDateFacturation(DateHelper.getDateDuJour());
        exempleCommandeUpdate.setDateEncaissement(DateHelper.getDateDuJour());
        // No client and no duree total are set for this ticket. TVA 392 is 19.6% of the 2000 HT,
        // and TTC is 2000 + 392 = 2392.
        exempleCommandeUpdate.setTotal(new BigDecimal(2000));
        exempleCommandeUpdate.setTotalHT(new BigDecimal(2000));
        exempleCommandeUpdate.setPourcentageRemiseCommerciale(new BigDecimal(0));
        exempleCommandeUpdate.setTotalTVA(new BigDecimal("392"));
        exempleCommandeUpdate.setTotalTTC(new BigDecimal("2392"));
        exempleCommandeUpdate.setBenefice(new BigDecimal("1500"));

        exempleCommandeUpdate = commandeDAO.update(exempleCommandeUpdate);
        String nomFichierCommande = pdfService.creerNomFichierPdfEtUpdate(exempleCommandeUpdate);
        pdfService.construitPDF(exempleCommandeUpdate, nomFichierCommande);

    }


    /**
     * On charge une facture encaissee pour l'exemple / test
     *
     * @param cble le client de la facture
     */
    private void chargeFactureEncaissee(Client cble, App appCourante) {
        //On charge les parties
        Facture exempleFacture = (Facture) initUnBrouillonDeFacture();
        List<Partie> listePartiesFacture = new ArrayList<>();
        //Mise a jour de l'element, pour avoir la bonne reference
        Produit exempleElement = Produit.getProduitDevisExemple4();
        ElementNomenclature elementFacture = nomenclatureDAO.getBy(exempleElement);
        // One partie of 100 units on the fourth sample product.
        Partie partieFacture = new Partie(elementFacture, 100);
        listePartiesFacture.add(partieFacture);

        Facture exempleFactureUpdate = factureDAO.creerOuUpdateAvec(listePartiesFacture, exempleFacture);
        exempleFactureUpdate.add(StatutDevis.DEVIS);
        exempleFactureUpdate.add(StatutDevis.FACTURE);
        exempleFactureUpdate.add(StatutDevis.FACTURE_ENCAISSEE);
        // Both the billing date and the cash-in date are today, which replaces the billing date
        // the draft set.
        exempleFactureUpdate.setDateFacturation(DateHelper.getDateDuJour());
        exempleFactureUpdate.setDateEncaissement(DateHelper.getDateDuJour());
        // TVA 1568 is 19.6% of the 8000 HT, and TTC is 8000 + 1568 = 9568.
        exempleFactureUpdate.setTotal(new BigDecimal(8000));
        exempleFactureUpdate.setTotalHT(new BigDecimal(8000));
        exempleFactureUpdate.setPourcentageRemiseCommerciale(new BigDecimal(0));
        exempleFactureUpdate.setTotalTVA(new BigDecimal("1568"));
        exempleFactureUpdate.setTotalTTC(new BigDecimal("9568"));
        exempleFactureUpdate.setDureeTotal(new BigDecimal(100));
        exempleFactureUpdate.setBenefice(new BigDecimal("6000"));
        exempleFactureUpdate.setClient(cble);
        exempleFactureUpdate = factureDAO.update(exempleFactureUpdate);
        String nomFichierFacture = pdfService.creerNomFichierPdfEtUpdate(exempleFactureUpdate);
        exempleFactureUpdate = (Facture) pdfService.construitPDF(exempleFactureUpdate, nomFichierFacture);
    }


    /**
     * Adds BROUILLON and today's date on top of the shared draft setup.
     */
    private Devis initUnBrouillonDeDevis() {
        Devis devis = (Devis) initBrouillon(new Devis());

        devis.add(StatutDevis.BROUILLON);
        devis.setDate(DateHelper.getDateDuJour());
        return devis;
    }


    /**
     * Adds a validity date, BROUILLON and today's billing date on top of the shared draft setup.
     */
    private Facture initUnBrouillonDeFacture() {

        Facture facture = (Facture) initBrouillon(new Facture());

        facture.setDateValidite(DateHelper.getDateDuJourPlus(2, 2));
        facture.add(StatutDevis.BROUILLON);
        facture.setDateFacturation(DateHelper.getDateDuJour());
        return facture;
    }

    /**
     * Adds BROUILLON and today's billing date on top of the shared draft setup.
     */
    private Commande initUnBrouillonDeCommande() {
        Commande document = (Commande) initBrouillon(new Commande());

        document.add(StatutDevis.BROUILLON);
        document.setDateFacturation(DateHelper.getDateDuJour());
        return document;
    }

    /**
     * Shared draft setup for every document type: the main user, TVA on, then the currency and
     * payment rules from the stored Parametres. It returns the same object it was given, which is
     * why each caller can cast the result back to the concrete type it passed in.
     */
    private DocParent initBrouillon(DocParent document) {
        document.setUtilisateur(utilisateurDAO.getUtilisateurPrincipal());
        document.setIsAvecTVA(true);
        Parametres param = parametresDao.getParametres();
        // Without Parametres only the currency is set, to EURO, and the payment mode and payment
        // delay lists are left as the new document had them.
        if (param != null) {
            document.setDevise(param.getDevise());
            document.setListModesPaiement(param.getListModesPaiement());
            document.setListDelaisEtRepartitionsDePaiement(param.getListDelaisEtRepartitionsDePaiement());
        } else {
            LOGGER.debug("L'objet Parametres est vide");
            //On definit EURO comme devise par defaut
            document.setDevise(TypeDevises.EURO);
        }


        return document;
    }
}
