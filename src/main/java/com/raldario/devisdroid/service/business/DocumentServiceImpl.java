/*
 * Loads an existing devis, facture or commande, or builds a new one, for the screen that opened
 * it. The document id comes from the "documentId" extra of the activity's launching Intent. When
 * the matching DAO finds that id, the stored document and its parties are returned. Otherwise a
 * new document is filled with the main user, VAT on, and the currency and payment settings from
 * Parametres. It also adds up how many documents of the three kinds have been created.
 */
package com.raldario.devisdroid.service.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raldario.devisdroid.dao.business.CommandeDAO;
import com.raldario.devisdroid.dao.business.CommandeDAOImpl;
import com.raldario.devisdroid.dao.business.DevisDAO;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.business.FactureDAO;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAO;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.parametres.ParametresDAO;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentServiceImpl implements DocumentService{

  private static final Logger LOGGER = LoggerFactory.getLogger(DocumentServiceImpl.class);

  /**
   * Set by the Activity and Context constructors, which build every DAO from the same Android
   * context.
   */
  private DevisDAO devisDAO;
  private FactureDAO factureDAO;
  private CommandeDAO commandeDAO;
  private UtilisateurDAO utilisateurDAO;
  private ParametresDAO parametresDAO;

  /**
   * Only the Activity constructor sets this field. The two retrouve... methods read its Intent, so
   * they need an instance made with an Activity.
   */
  private Activity activity;
  private Context context;

  /**
   * Leaves every DAO and both context fields null, so any method that reaches a DAO or the
   * activity needs one of the other constructors.
   */
  public DocumentServiceImpl(){

  }

  public  DocumentServiceImpl(Activity activity){
    this.devisDAO = new DevisDAOImpl(activity);
    this.factureDAO = new FactureDAOImpl(activity);
    this.commandeDAO = new CommandeDAOImpl(activity);
    this.utilisateurDAO = new UtilisateurDAOImpl(activity);
    this.parametresDAO = new ParametresDAOImpl(activity);

    this.activity = activity;
    // An Activity is a Context, so the same object fills both fields.
    this.context = (Context) activity;
  }

  public  DocumentServiceImpl(Context context){
    this.devisDAO = new DevisDAOImpl(context);
    this.factureDAO = new FactureDAOImpl(context);
    this.commandeDAO = new CommandeDAOImpl(context);
    this.utilisateurDAO = new UtilisateurDAOImpl(context);
    this.parametresDAO = new ParametresDAOImpl(context);

    this.context = context;
  }

  @Override
  public DocParent retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument typeDocument) {
    DocParent doc;

    // A null id means the Intent or its extras were absent, which is treated as a new document.
    Long idDoc = retrouveIdDocumentExistantAPartirDe(activity.getIntent());

    // The DAO lookup runs here as a check and again on the next line to fetch. An id that the
    // chosen type's DAO does not find falls through to creating a new document.
    if(idDoc!=null && getDocumentExistantDeType(typeDocument, idDoc)!=null)
    {
      doc = getDocumentExistantDeType(typeDocument, idDoc);

      LOGGER.debug("id:"+doc.getId());
      LOGGER.debug("PrixDeRevientTotal:"+doc.getPrixDeRevientTotal());
      LOGGER.debug("Utilisateur:"+doc.getUtilisateur());
      LOGGER.debug("Bénéfice:"+doc.getBenefice());
      LOGGER.debug("Total:"+doc.getTotal());

      // Only factures and devis log their dates and durations; a commande logs just the common
      // fields above.
      switch (typeDocument){
        case FACTURE:
          Facture facture = (Facture) doc;
          LOGGER.debug("Date de facturation:"+facture.getDateFacturation());
          LOGGER.debug("Client:"+facture.getClient());
          LOGGER.debug("Duree totale:"+BigDecimalHelper.getAsString(facture.getDureeTotal()));
          break;
        case DEVIS:
          Devis devis = (Devis) doc;
          LOGGER.debug("Date:"+devis.getDate());
          LOGGER.debug("Client:"+devis.getClient());
          LOGGER.debug("Duree totale:"+BigDecimalHelper.getAsString(devis.getDureeTotal()));
          break;
        default:
          break;
      }
    }

    else
    {
      // New devis and factures get today's date plus a validity date from
      // DateHelper.getDateDuJourPlus(2, 2). Commandes get no dates here.
      switch (typeDocument){
        case DEVIS:LOGGER.info("Création d'un nouveau Devis");
          doc  = new Devis();
          ((Devis)doc).setDateValidite(DateHelper.getDateDuJourPlus(2,2));
          ((Devis)doc).setDate(DateHelper.getDateDuJour());
          break;
        case FACTURE:LOGGER.info("Création d'une nouvelle Facture");
          doc  = new Facture();
          ((Facture)doc).setDateValidite(DateHelper.getDateDuJourPlus(2,2));
          ((Facture)doc).setDateFacturation(DateHelper.getDateDuJour());
          break;
        case COMMANDE:LOGGER.info("Création d'une nouvelle Commande");
          doc  = new Commande();
          break;
        default: doc = null;
          break;
      }

      // Every new document built here is attributed to the main user and starts with VAT included.
      doc.setUtilisateur(utilisateurDAO.getUtilisateurPrincipal());
      doc.setIsAvecTVA(true);

      Parametres parametres = parametresDAO.getParametres();
      // Without saved Parametres the document gets EURO and no payment modes or payment delay
      // lists.
      if(parametres !=null){
        doc.setDevise(parametres.getDevise());
        doc.setListModesPaiement(parametres.getListModesPaiement());
        doc.setListDelaisEtRepartitionsDePaiement(parametres.getListDelaisEtRepartitionsDePaiement());
      }
      else{
        LOGGER.debug("L'objet Parametres est vide");
        doc.setDevise(TypeDevises.EURO);
      }

      // New documents from this method start with the BROUILLON status, factures included.
      // FactureServiceImpl.create tags its factures FACTURE instead.
      doc.add(StatutDevis.BROUILLON);
    }

    return doc;
  }

  @Override
  public List<Partie> retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument typeDocument) {

    List<Partie> parties;

    // Uses the same id resolution and lookup as retrouveDocumentExistantOuCreerNouveauDeType, so
    // both methods agree on whether the document exists.
    Long idDoc = retrouveIdDocumentExistantAPartirDe(activity.getIntent());

    if(idDoc!=null && getDocumentExistantDeType(typeDocument, idDoc)!=null)
    {
      DocParent doc = getDocumentExistantDeType(typeDocument, idDoc);

      //Log des parties dans la BDD
      LOGGER.info("Apres recuperation du document : Parties recuperees:");
      // Logs each stored partie with its nomenclature element's name, prices, duration and count.
      // getParties() is only logged; getPartiesAsList() is what gets returned.
      for (Partie partie:doc.getParties()) {
        LOGGER.info("Partie recuperees:"+partie.getElementNomenclature().getNom()+
                "\nId:"+partie.getId()+
                "\nPrix de vente:"+ partie.getElementNomenclature().getPrixDeVente()+
                "\nPrix de revient:"+ partie.getElementNomenclature().getPrixDeRevient()+
                "\nDuree:"+ BigDecimalHelper.getAsString(partie.getElementNomenclature().getDuree())+
                "\nid nomenclature:"+ partie.getElementNomenclature().getId()+
                "\nNombre :"+partie.getNombre()+"\n");
      }

      parties = doc.getPartiesAsList();
    }

    else
    {
      // A new or unfound document gets an empty, modifiable list rather than null.
      parties = new ArrayList<>();
    }

    return parties;
  }

  /**
   * Returns null only when the Intent or its extras are null. If extras exist but hold no
   * "documentId", Bundle.getLong gives 0, so callers then look up id 0.
   */
  public Long retrouveIdDocumentExistantAPartirDe(Intent intent)
  {
    if ((intent != null) && (intent.getExtras() != null)) {
      LOGGER.debug("Recupération id du document existant");
      return intent.getExtras().getLong("documentId");
    }
    else
    {
      LOGGER.info("Nouveau Document, pas d'id disponible");
      return null;
    }
  }

  @Override
  public DocParent getDocumentExistantDeType(TypeDocument type, Long id) {
    DocParent docExistant;

    // Maps the type to its DAO; any other type yields null, which callers treat as no existing
    // document.
    switch (type){
      case FACTURE: docExistant = factureDAO.getFacture(id);
        break;
      case DEVIS: docExistant = devisDAO.getDevis(id);
        break;
      case COMMANDE: docExistant = commandeDAO.getCommande(id);
        break;
      default:docExistant = null;
        break;
    }

    return docExistant;
  }

  @Override
  public int getNombreDeDocumentsCreesTotal() {
    int nombreDeDocumentsTotal;

    // The total is the plain sum of the three DAO counts, e.g. 3 devis, 2 factures and 1 commande
    // give 6.
    int nombreDevis = devisDAO.getNombreDeDocumentsCrees();
    int nombreFactures = factureDAO.getNombreDeDocumentsCrees();
    int nombreCommandes = commandeDAO.getNombreDeDocumentsCrees();

    nombreDeDocumentsTotal = nombreDevis + nombreFactures + nombreCommandes;

    LOGGER.debug("Nombre de documents créés au total (Devis+ Factures+ Commandes) : "+ nombreDeDocumentsTotal+ " , soit : \n"
            +nombreDevis + " devis \n"
            +nombreFactures+ " factures \n"
            +nombreCommandes+ " commandes");

    return nombreDeDocumentsTotal;
  }
}
