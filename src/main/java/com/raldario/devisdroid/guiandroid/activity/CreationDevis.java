/*
 * Drives the screen where a quote (devis) is built: it loads an existing quote or creates a new
 * one, lays out the header, footer, element picker and the basket list, and keeps the running
 * totals in step with the chosen parts. The quote and its parts list are shared state set from the
 * parent class and replaced each time a service returns an updated document. The Next button saves
 * the quote, builds its PDF and moves to the summary page. The back arrow, the home button and the
 * system back key all pass through confirmSaveEtRedirige, which either leaves directly, saves
 * first, or asks the user in a popup. Saving needs at least one part and a client with a name;
 * without a client, a client popup is opened instead.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.TypeDocument;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesClient;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ModeVisibiliteHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.elementsetfamilles.ComposantEditionElementsEtFamilles;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.creationdevis.ListePanier;
import com.raldario.devisdroid.guiandroid.viewcomponent.listview.ExpandableListView;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpClient;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeSauvegarde;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.DocumentService;
import com.raldario.devisdroid.service.business.DocumentServiceImpl;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;
import com.raldario.devisdroid.service.saveredirect.SaveRedirectService;
import com.raldario.devisdroid.service.saveredirect.SaveRedirectServiceImpl;
import com.raldario.devisdroid.service.traductions.ClefMsgService;
import com.raldario.devisdroid.service.traductions.ClefMsgServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the services this screen calls; the quote, its parts and the basket list come from
 * FormulaireElementEtFamilleAware through setters and the inherited devis, parties and listePanier
 * fields.
 */
public class CreationDevis extends FormulaireElementEtFamilleAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(CreationDevis.class);

    /**
     * Every service is null until onCreate runs, so no listener or helper below may run before it.
     */
    private DevisService devisService;
    private PdfService pdfService;
    private ClefMsgService clefMsgService;
    private SaveRedirectService saveRedirectService;
    private ClientService clientService;
    private DocumentService documentService;
    private LimiteService limiteService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.initLocaleEtPays(getPageCourante());
        setContentView(R.layout.creation_devis_ou_facture);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        Header.ajouteHeaderA(this,
        		Header.TitrePage.VISIBLE_EN_MODE_PAYSAGE_UNIQUEMENT,
                Page.CREATION_DEVIS,
                Header.NomSociete.INVISIBLE,
                Header.LogoSociete.INVISIBLE,
                Header.FlecheRetour.VISIBLE,
                Header.BoutonReinit.VISIBLE,
                Header.BoutonMode.VISIBLE,
                Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE,
                Header.BoutonNouveauDocument.INVISIBLE,
                Header.BoutonAidezMoi.VISIBLE);

        Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE,
                Footer.NomEtCodeVersion.VISIBLE,
                Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,
                Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);

        // Visibility is applied once the header and footer have been added, because it looks up by
        // id views such as the home, help and reset buttons.
        updateAffichageComposantsSuivantModeCourant();
        ModeVisibiliteHelper.afficheModeCourantSurToast(getModeCourant(), "ModeEdition", getApplicationContext());

        // The services must exist before documentService is used just below; all but the
        // message-key and save-redirect services are built with this activity.
        devisService = new DevisServiceImpl(this);
        pdfService = new PdfServiceImpl(this);
        clefMsgService = new ClefMsgServiceImpl();
        saveRedirectService = new SaveRedirectServiceImpl();
        clientService = new ClientServiceImpl(this);
        documentService = new DocumentServiceImpl(this);
        limiteService = new LimiteServiceImpl(this);

        // on retrouve le devis existant, ou on crée un nouveau document
        setDevis((Devis) documentService.retrouveDocumentExistantOuCreerNouveauDeType(TypeDocument.DEVIS));
        // The parts come from the same lookup as the quote: they are reloaded if the document
        // exists, otherwise a new list is made.
        setParties(documentService.retrouvePartiesDocumentExistantOuCreerNouvelleListePourType(TypeDocument.DEVIS));

        // Totals, profit and working time are recomputed from the parts, and the returned document
        // replaces devis so later steps see the updated amounts.
        devis = (Devis) updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(getParties(), devis,
                getPageCourante());

        // The summary title is only set in portrait, matching the portrait-only handling of
        // labelRecapitulatif in updateAffichageComposantsSuivantModeCourant.
        if (getPageCourante().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateAffichageTitreRecapitulatif();
        }
        // The back arrow aims at the list of quotes but first goes through the save check.
        findViewById(R.id.buttonRetourPagePrecedente).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmSaveEtRedirige(Page.MES_DEVIS);
            }
        });

        findViewById(R.id.buttonAccueil).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmSaveEtRedirige(Page.ACCUEIL);
            }
        });

        // Next refuses to go on with an empty parts list and only shows a toast; otherwise the
        // quote is saved with its parts, a PDF file name is made from the saved quote, the PDF is
        // built, and the resulting document is handed to the summary page.
        findViewById(R.id.bouttonSuivant).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getParties().isEmpty()) {
                    MsgToastHelper.afficheRapidementTextPrClef("vousDevezSelectionnerAuMoinsUnElement",
                            getApplicationContext());
                } else {
                    LOGGER.debug("Juste avant de passer à la page de recapitulatif  le devis contient :"
                            + getParties().size());

                    devis = devisService.creerOuUpdateAvec(getParties(), devis);
                    
                    String nomPdf = pdfService.creerNomFichierPdfEtUpdate(devis);
                    
                    // construitPDF returns the document, which replaces devis so the summary page
                    // gets the version holding the PDF.
                    devis = (Devis) pdfService.construitPDF(devis, nomPdf);

                    ActivityNavigationHelper.redirigeVers(Page.RECAPITULATIF_DEVIS, Page.CREATION_DEVIS,
                            getPageCourante(), devis);
                }
            }
        });

        // The currency is read only after the quote has been loaded and its totals updated, and is
        // handed to the element picker.
        TypeDevises devise = devis.getDevise();
        // on ajoute a l'ui les boutons elements et les legendes/description...
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            new ComposantEditionElementsEtFamilles(this, R.layout.row_grid_element, devise);
        } else {
            new ComposantEditionElementsEtFamilles(this, R.layout.row_grid_element_big, devise);
        }

        // on ajoute a l'ui la liste récapitulative des elements du devis...
        ExpandableListView listeRecapElements = (ExpandableListView) findViewById(R.id.listViewRecapitulative);
        listeRecapElements.setExpanded(true);

        // The basket is built from the current parts; its updated list then becomes the parts list
        // and the totals are recomputed from it before the basket refreshes, so the figures shown
        // match what the basket holds.
        setListePanier(new ListePanier(this, getParties(), listeRecapElements,
                R.layout.ligne_liste_panier_document));
        setParties(listePanier.getPartiesMisAJour());
        devis = (Devis) updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(getParties(),
                devis, getPageCourante());
        listePanier.metAJourAffichage();

        // Reset has two paths: with no quote or no parts list on it, a new empty list is used;
        // otherwise the service deletes all parts and the quote's remaining list is taken. In both
        // cases the basket is rebuilt on the new list and the totals recomputed, so an emptied
        // quote shows zero figures.
        findViewById(R.id.buttonReintialisation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LOGGER.debug("Nombre d'éléments avant la reinitialisation : " + getParties().size());
                if (devis == null || devis.getPartiesAsList() == null) {
                    setParties(new ArrayList<>());
                } else {
                    LOGGER.debug("Nombre d'éléments avant la reinitialisation : "
                            + devis.getPartiesAsList().size());
                    devis = devisService.deleteAllParties(devis);
                    setParties(devis.getPartiesAsList());
                    LOGGER.debug("Nombre d'éléments après la reinitialisation: "
                            + devis.getPartiesAsList().size());
                }
                ListView listePanierElements = (ListView) findViewById(R.id.listViewRecapitulative);
                setListePanier(new ListePanier(CreationDevis.this, getParties(),
                        listePanierElements, R.layout.ligne_liste_panier_document));
                devis = (Devis) updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(getParties(),
                        devis, getPageCourante());
                LOGGER.debug("Nombre d'éléments après la reinitialisation: " + getParties().size());

                MsgToastHelper.afficheRapidementTextPrClef("devisReinitialise",
                        getApplicationContext());
            }
        });

    }

    /**
     * Fills the summary label with the translated text for the key "VotreDevis".
     */
    private void updateAffichageTitreRecapitulatif() {
        TextView labelRecapitulatif = (TextView) findViewById(R.id.labelRecapitulatif);
        labelRecapitulatif.setText(ResourcesHelper.getTextPrClef("VotreDevis", getPageCourante()));
    }

    /**
     * Splits the views by mode: the new element and family buttons, profit and working time fields
     * are shown only in edit mode and removed from the layout otherwise, while reset, help, home,
     * the summary label, the Next button and the summary list belong to read-only mode. In edit
     * mode a hint says a long press on an element deletes it.
     */
    @Override
    public void updateAffichageComposantsSuivantModeCourant() {

        ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(
                findViewById(R.id.linearBouttonsNouvellesFamillesEtElements), getModeCourant());

        ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
                findViewById(R.id.buttonReintialisation), getModeCourant());

        ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeuleSinonVisibilityGone(
                findViewById(R.id.bouttonSuivant), getModeCourant());

        ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
                findViewById(R.id.buttonAidezMoi), getModeCourant());
        
        ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(findViewById(R.id.buttonAccueil),
                getModeCourant());

        // labelRecapitulatif is only handled in portrait, as in onCreate.
        if (getPageCourante().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(
                    findViewById(R.id.labelRecapitulatif), getModeCourant());
        }
        ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeuleSinonVisibilityGone(
                findViewById(R.id.ViewlistRecapitulative), getModeCourant());

        ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(
                findViewById(R.id.labelBenefice), getModeCourant());
        ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(findViewById(R.id.tvBenefice),
                getModeCourant());
        ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(
                findViewById(R.id.tvUniteBenefice), getModeCourant());

        ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(
                findViewById(R.id.labelTempsDeTravail), getModeCourant());
        ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(
                findViewById(R.id.tvTempsDeTravail), getModeCourant());
        ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(
                findViewById(R.id.labelHeures), getModeCourant());

        ModeVisibiliteHelper.afficheUniquementEnModeEdition(
                "AppuyerLongtempsSurUnElementPourLeSupprimer", getApplicationContext(), getModeCourant());
    }

    /**
     * Three checks decide the path: draft status, a missing client, and parts added but not saved.
     * Only when all three are false does it leave without a popup; for example, a quote with a
     * named client, no unsaved parts and two parts goes to sauvegardeAvantDeQuitter, which saves
     * and redirects, while one with no parts is left at once.
     */
    private void confirmSaveEtRedirige(final Page page) {

        boolean isBrouillonSsClient = StatutDevisHelper.isDeTypeBrouillon(devis);
        boolean isNonRenseigneClient = isAucunClientAssocieAuDevis(devis);
        boolean isOnARajouteDesElmts = saveRedirectService.isOnARajouteDesElmtsSsSauvegarder(devis, parties);

        if ((!isBrouillonSsClient) && !isNonRenseigneClient && !isOnARajouteDesElmts) {
                LOGGER.debug("On quitte sans sauvegarder vers la page :" + page);
                if (getParties().isEmpty()) {
                    ActivityNavigationHelper.redirigeVersPage(page, getPageCourante());
                } else {
                    sauvegardeAvantDeQuitter(page);
                }
        } else {
            // The question key is picked by clefMsgService from four keys according to the kind of
            // document: draft with or without a client, invoice or quote.
            String clefMsgSuivantTypeDevis = clefMsgService
                    .getClefMsgSuivantTypeDevis(
                            "LesBrouillonsNeSontPasSauvegardesVoulezVousYAssocierUnClientEtSauvegarderEnTantQueDevisAvantDeQuitter",
                            "LesBrouillonsNeSontPasSauvegardesVoulezVousSauvegarderVotreBrouillonAvantDeQuitter",
                            "VoulezVousSauvegarderVotreFactureAvantDeQuitter",
                            "VoulezVousSauvegarderVotreDevisAvantDeQuitter", devis);
            
            // This second key sets the popup's action: associate a client, or save.
            String clefMsgMsgSuivantTypeDevisCasBrouillonOuFactureSsClient = clefMsgService.getClefMsgCasBrouillonOuFactureSsClient(
                    "AssocierUnClient", "Sauvegarder", devis);
            
            final PopUpDeSauvegarde popUp = new PopUpDeSauvegarde(getPageCourante(),
            		
            		PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER,

                    clefMsgSuivantTypeDevis, clefMsgMsgSuivantTypeDevisCasBrouillonOuFactureSsClient);

            popUp.affichePopUpEnCachantClavier();

            // Save runs the same save-or-ask-client path as a direct exit, then closes the popup.
            popUp.getButtonSauvegarder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sauvegardeAvantDeQuitter(page);
                    popUp.dismiss();
                }
            });

            popUp.getButtonQuitterSansSauvegarder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving without saving deletes a document that has no client, so a quote
                    // without a client is not kept; one with a client is left as stored.
                    if (isAucunClientAssocieAuDevis(devis)) {
                        LOGGER.debug("Aucun client n'est associé à cette facture");
                        LOGGER.debug("suppression de la facture et du pdf associé");
                        devisService.delete(devis);
                    }
                    LOGGER.debug("On quitte sans sauvegarder vers la page :" + page);

                    ActivityNavigationHelper.redirigeVersPage(page, getPageCourante());
                    popUp.dismiss();
                }
            });

        }
    }

    /**
     * Needs at least one part, otherwise only a toast is shown and the user stays here. With no
     * named client nothing is saved: a client popup opens with the target page so the flow can go
     * on once a client is given. With a client the quote is marked as a quote, saved, a toast is
     * shown and the app moves to the page.
     */
    private void sauvegardeAvantDeQuitter(final Page page) {
        if (getParties().isEmpty()) {
            LOGGER.debug("Aucun élément n'a été selectionner");
            LOGGER.debug("On demande à l'utilisateur de selectionner au moins un élément ");
            MsgToastHelper.afficheRapidementTextPrClef("vousDevezSelectionnerAuMoinsUnElement",
                    getApplicationContext());

        } else {
            if (isAucunClientAssocieAuDevis(devis)) {
                // on ouvre la popup client
                LOGGER.debug("Aucun client n'est associé au document");
                LOGGER.debug("On ouvre la popUp Client");
                AfficheurCoordonneesClient afficheurCoordonneesClient = new AfficheurCoordonneesClient(
                        getPageCourante());
                PopUpClient popUpClient = new PopUpClient(
                        clientService.getClientExistantOuCreerUnNouveau(devis), getPageCourante(),
                        afficheurCoordonneesClient);
                popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(devis),
                        PopUpClient.IndicationClientNonRenseigne.VISIBLE,
                        "VousDevezAssocierUnClientAuDevisAvantDeLeSauvegarder",
                        PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT, page);

            } else {
                LOGGER.debug("Un client est associé au document");
                LOGGER.debug("cleMsgDocSaved DevisSauvegarde");
                // The status is added before saving so the stored document carries the quote
                // status.
                devis.add(StatutDevis.DEVIS);

                devis = devisService.creerOuUpdateAvec(getParties(), devis);
                MsgToastHelper.afficheRapidementText(
                        ResourcesTraductionsHelper.getTextPrClef("DevisSauvegarde",
                                getPageCourante()), getApplicationContext());

                LOGGER.debug("Reditection vers la page :" + page);
                ActivityNavigationHelper.redirigeVersPage(page, getPageCourante());
            }
        }
    }

    /**
     * Finishes a save once a client is known: it sets the quote status and the client, saves with
     * the current parts, builds the PDF again from a new file name, shows the saved toast and
     * moves to the page. Unlike the save in sauvegardeAvantDeQuitter, this path also rebuilds the
     * PDF.
     */
    public void sauvegardeBrouillonPour(Client client, final Page page) {

        LOGGER.debug("sauvegardeBrouillonPour");
        devis.add(StatutDevis.DEVIS);
        devis.setClient(client);
        devis = devisService.creerOuUpdateAvec(getParties(), devis);
        String nomPdf = pdfService.creerNomFichierPdfEtUpdate(devis);
        devis = (Devis) pdfService.construitPDF(devis, nomPdf);
        MsgToastHelper.afficheRapidementText(
                ResourcesTraductionsHelper.getTextPrClef("DevisSauvegarde", getPageCourante()),
                getApplicationContext());

        ActivityNavigationHelper.redirigeVersPage(page, getPageCourante());
    }

    /**
     * A client with a null name counts as no client, so a blank client object still triggers the
     * client popup; devis itself must not be null.
     */
    private boolean isAucunClientAssocieAuDevis(Devis devis) {
        return (devis.getClient() == null || devis.getClient().getNom() == null);
    }

    /**
     * The system back key takes the same path as the back arrow, towards the list of quotes.
     */
    @Override
    public void onBackPressed() {
        confirmSaveEtRedirige(Page.MES_DEVIS);
    }

    /**
     * Returns this activity, so the anonymous listeners can pass it to the helpers and services
     * that need it.
     */
    private Activity getPageCourante() {
        return CreationDevis.this;
    }

}
