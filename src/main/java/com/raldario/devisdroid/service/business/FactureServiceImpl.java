/*
 * Creates, updates, queries and deletes factures, keeping each one's PDF file in step with the
 * stored record. Creation fills a new Facture, from scratch or from a devis, with the main user,
 * dates, VAT flag, currency and payment settings, and tags it FACTURE. It then saves the facture
 * with its parties through the DAO and names and builds the PDF from the saved result. Updates
 * refresh the PDF before saving, and deletions remove the PDF before deleting the record. Queries
 * and counts go straight to FactureDAO.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.business.FactureDAO;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FactureServiceImpl implements FactureService {

  private static final Logger LOGGER = LoggerFactory.getLogger(FactureServiceImpl.class);

  private PdfService pdfService;
  private ParamsService paramsService;
  private UtilisateurService utilisateurService;
  private FactureDAO factureDAO;

  /**
   * Builds the PDF service, settings service, user service and DAO from the one context given
   * here.
   */
  public FactureServiceImpl(Context context) {
    this.pdfService = new PdfServiceImpl(context);
    this.paramsService = new ParamsServiceImpl(context);
    this.utilisateurService = new UtilisateurServiceImpl(context);
    this.factureDAO = new FactureDAOImpl(context);
  }


  /////////////////////////////////////////////////////////////////////////////
  //CREATION FACTURE
  /////////////////////////////////////////////////////////////////////////////

  @Override
  public Facture create() {

    Facture factureCree;

    Facture facture = new Facture();

    // Same defaults as a new facture in DocumentServiceImpl, except that the status added below is
    // FACTURE rather than BROUILLON.
    facture.setUtilisateur(utilisateurService.getUtilisateurPrincipal());
    facture.setDateFacturation(DateHelper.getDateDuJour());
    facture.setDateValidite(DateHelper.getDateDuJourPlus(2, 2));
    facture.setIsAvecTVA(true);

    Parametres parametres = paramsService.getParametres();
    // Without Parametres the facture falls back to EURO and gets no payment modes or delay lists.
    if(parametres !=null){
      facture.setDevise(parametres.getDevise());
      facture.setListModesPaiement(parametres.getListModesPaiement());
      facture.setListDelaisEtRepartitionsDePaiement(parametres.getListDelaisEtRepartitionsDePaiement());
    }
    else{
      LOGGER.debug("L'objet Parametres est vide");
      facture.setDevise(TypeDevises.EURO);
    }

    facture.add(StatutDevis.FACTURE);

    // The facture is saved first, with an empty parts list. The PDF file name and content are then
    // built from the facture the DAO returns, and the PDF service's result is what the caller
    // receives.
    factureCree = creerOuUpdateAvec(new ArrayList<>(), facture);
    return (Facture) pdfService.construitPDF(factureCree, pdfService.creerNomFichierPdfEtUpdate(factureCree));
  }

  @Override
  public Facture creerOuUpdateAvec(List<Partie> parties, Facture facture) {
    return factureDAO.creerOuUpdateAvec(parties, facture);
  }



  /////////////////////////////////////////////////////////////////////////////
  //UPDATE
  /////////////////////////////////////////////////////////////////////////////

  @Override
  public Facture updateAvec(List<Partie> parties, Facture facture) {
    // The PDF is refreshed before the DAO save, and the facture returned by updatePdf is the one
    // that gets saved.
    facture = (Facture) pdfService.updatePdf(facture);
    return factureDAO.updateAvec(parties, facture);
  }

  @Override
  public Facture update(Facture facture) {
    facture = (Facture) pdfService.updatePdf(facture);
    return factureDAO.update(facture);
  }

  @Override
  public Facture updateSuivantTVA(Boolean isAvecTVA, Facture facture) {
    // The Boolean is unboxed here, so callers must pass true or false; null throws a
    // NullPointerException.
    if(isAvecTVA){
      LOGGER.debug("Avec TVA");
      facture.setIsAvecTVA(true);
    }
    else{
      LOGGER.debug("Sans TVA");
      facture.setIsAvecTVA(false);
    }
    // Either branch goes through update, so the PDF is refreshed and the facture saved with the
    // new VAT flag.
    return update(facture);
  }



  /////////////////////////////////////////////////////////////////////////////
  //CREATION DE FACTURE A PARTIR D'UN DEVIS
  /////////////////////////////////////////////////////////////////////////////

  @Override
  public Facture createAPartirDe(Devis ancienDevis) {

    Facture facture;
    Facture factureCree;

    // A null devis gives the same result as create(), including its save and PDF.
    if(ancienDevis !=null) {
      facture = new Facture();
    }
    else{
      LOGGER.debug("L'ancien devis est vide");
      LOGGER.debug("On cree donc une nouvelle facture sans reprendre les elements de l'ancien");
      facture = create();
      return facture;
    }


    // Each field below is copied only when the devis has a value, so a null on the devis keeps the
    // facture's own default instead of overwriting it.
    if(ancienDevis.getClient()!=null)
    {facture.setClient(ancienDevis.getClient());}

    facture.setUtilisateur(utilisateurService.getUtilisateurPrincipal());

    //DATE
    if(ancienDevis.getDateValidite()!=null)
    {facture.setDateValidite(ancienDevis.getDateValidite());}
    // The facturation date is set to today, while the validity date is copied from the devis when
    // it has one.
    facture.setDateFacturation(DateHelper.getDateDuJour());

    if(ancienDevis.getCommentaire()!=null)
    {facture.setCommentaire(ancienDevis.getCommentaire());}


    //ISAVECTVA
    if(ancienDevis.getIsAvecTVA()!=null) {
      // VAT defaults to included when the devis leaves it null.
      facture.setIsAvecTVA(ancienDevis.getIsAvecTVA());
    }
    else {
      /*By default à la création*/
      facture.setIsAvecTVA(true);
    }


    //TOTAL
    if(ancienDevis.getTotal()!=null) {
      facture.setTotal(ancienDevis.getTotal());
    }


    //TOTAL HT
    if(ancienDevis.getTotalHT()!=null) {
      facture.setTotalHT(ancienDevis.getTotalHT());
    }

    //POURCENTAGE REMISE COMMERCIALE
    if(ancienDevis.getPourcentageRemiseCommerciale()!=null) {
      facture.setPourcentageRemiseCommerciale(ancienDevis.getPourcentageRemiseCommerciale());
    }

    //TOTAL TVA
    if(ancienDevis.getTotalTVA()!=null) {
      facture.setTotalTVA(ancienDevis.getTotalTVA());
    }


    //TOTAL TTC
    if(ancienDevis.getTotalTTC()!=null) {
      facture.setTotalTTC(ancienDevis.getTotalTTC());
    }



    ///////////
    //REPORTS//
    ///////////

    //PRIX DE REVIENT
    if(ancienDevis.getPrixDeRevientTotal()!=null) {
      // Cost price, duration and profit are carried over as the devis holds them, not recomputed
      // here.
      facture.setPrixDeRevientTotal(ancienDevis.getPrixDeRevientTotal());
    }
    //TODO : CALCULER AVEC LA NOUVELLE METHODE DE CALCUL

    //DUREE
    if(ancienDevis.getDureeTotal()!=null) {
      facture.setDureeTotal(ancienDevis.getDureeTotal());
    }
    //TODO : CALCULER AVEC LA NOUVELLE METHODE DE CALCUL

    //BENEFICE
    if(ancienDevis.getBenefice()!=null) {
      facture.setBenefice(ancienDevis.getBenefice());
    }
    //TODO : CALCULER AVEC LA NOUVELLE METHODE DE CALCUL

    //DEVISE
    if(ancienDevis.getDevise()!=null) {
      facture.setDevise(ancienDevis.getDevise());
    }
    else {
      // Reached only when the devis has no currency: the currency comes from Parametres, or EURO
      // if there are none.
      Parametres parametres = paramsService.getParametres();
      if(parametres !=null){
        facture.setDevise(parametres.getDevise());
      }
      else{
        LOGGER.debug("L'objet Parametres est vide");
        facture.setDevise(TypeDevises.EURO);
      }
    }

    //STATUT
    if(ancienDevis.getListStatutsDevis()!=null) {
      // The devis's status list is set first, so the FACTURE status added further down comes after
      // the statuses it carried.
      facture.setListStatutsDevis(ancienDevis.getListStatutsDevis());
    }

    //CHEMINS VERS LES PHOTOS;
    if(ancienDevis.getCheminsPhotos()!=null) {
      facture.setCheminsPhotos(ancienDevis.getCheminsPhotos());
    }

    //PAIEMENTS ET MODES ETC
    Parametres parametres = paramsService.getParametres();
    // Payment modes and delay lists come from the current Parametres rather than from the devis;
    // without Parametres they stay unset.
    if(parametres !=null){
      facture.setListModesPaiement(parametres.getListModesPaiement());
      facture.setListDelaisEtRepartitionsDePaiement(parametres.getListDelaisEtRepartitionsDePaiement());
    }
    else{
      LOGGER.debug("L'objet Parametres est vide");
    }


    //FACTURE MODIFIEE
    facture.add(StatutDevis.FACTURE);

    // The devis's parties become the facture's parties when it is saved. A null or empty list
    // saves the facture with a new empty ArrayList instead.
    if(ancienDevis.getPartiesAsList()!=null && !ancienDevis.getPartiesAsList().isEmpty()) {
      LOGGER.debug("Il y a des éléments dans le facture à facturer");
      factureCree = creerOuUpdateAvec(ancienDevis.getPartiesAsList(), facture);
    }
    else {
      LOGGER.debug("Il N y a PAS d' éléments dans le facture à facturer");
      factureCree = creerOuUpdateAvec(new ArrayList<>(), facture);
    }

    // As in create, the PDF is named and built from the saved facture, not the unsaved one.
    return (Facture) pdfService.construitPDF(factureCree, pdfService.creerNomFichierPdfEtUpdate(factureCree));
  }



  /////////////////////////////////////////////////////////////////////////////
  //QUERY
  /////////////////////////////////////////////////////////////////////////////


  @Override
  public List<Facture> getAllFacturesEncaisseesOuPasPour(Long idClient) {
    return factureDAO.getAllFacturesEncaisseesOuPasPour(idClient);
  }

  @Override
  public List<Facture> getFacturesNonEncaissees() {
    return factureDAO.getFacturesNonEncaissees();
  }

  @Override
  public int getNbrTotalFacturesNonEncaissees() {
    return factureDAO.getNbrTotalFacturesNonEncaissees();
  }

  @Override
  public void delete(Facture facture) {
    // The PDF is removed first, and the facture returned by deletePdf is what the DAO deletes.
    facture = (Facture) pdfService.deletePdf(facture);
    factureDAO.delete(facture);
  }

  @Override
  public void deleteAllFacturesSansClients() {

    LOGGER.debug("Début de deleteAllFacturesSansClients ");

    // Each facture with a null client has its PDF deleted and then its record. The loop walks the
    // list fetched before any deletion. The second fetch only logs the remaining count, e.g. 10
    // before and 7 after when three had no client.
    List<Facture> allFactures = factureDAO.getAllFactures();
    LOGGER.debug("Avant nettoyage, la base contient " + allFactures.size() + " factures");
    for (Facture factureCourante:allFactures) {
      if(factureCourante.getClient() == null) {
        LOGGER.info("Suprression de la facture sans client avec pour id : " + factureCourante.getId());
        factureCourante = (Facture) pdfService.deletePdf(factureCourante);
        factureDAO.delete(factureCourante);
      }
    }
    List<Facture> allFacturesApres = factureDAO.getAllFactures();
    LOGGER.debug("Apres nettoyage, la base contient " + allFacturesApres.size() + " factures");
    LOGGER.debug("Fin de deleteAllFacturesSansClients ");
  }

  @Override
  public List<Facture> getAllFactures() {
    return factureDAO.getAllFactures();
  }

  @Override
  public int getNombreDeDocumentCrees() {
    return factureDAO.getNombreDeDocumentsCrees();
  }

  @Override
  public Facture deleteAllParties(Facture factureCourante) {
    // Removes the facture's parties through the DAO only; the PDF is not touched here.
    return factureDAO.deleteAllParties(factureCourante);
  }

  @Override
  public int getNbrFacturesNonEncaisseesEmisesIlyAExactement(int mois, int annees) {
    // The months and years counts are passed to the DAO unchanged.
    return factureDAO.getNbrFacturesNonEncaisseesEmisesIlyAExactement(mois, annees);
  }

  @Override
  public Long getIdFactureNonEncaisseesEmisesIlyAExactement(int mois, int annees) {
    return factureDAO.getIdFactureNonEncaisseesEmisesIlyAExactement(mois, annees);
  }
}
