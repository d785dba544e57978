/*
 * Fills in the header bar that an activity's layout already contains. Each view is found by id on
 * the activity passed as the context, so the call must come after that activity's content view is
 * set. The company name and logo come from the principal user, and the title depends on the page
 * and, on the recap pages, on the quote or invoice passed in. The enum flags choose which controls
 * stay, and click handlers are attached for home, settings and help. The home handler on quote or
 * invoice recaps asks, for a draft, whether to save before leaving. The status helpers write the
 * status line both from here and from callers.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.header;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.VersionAppHelper;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.activity.RecapitulatifDevis;
import com.raldario.devisdroid.guiandroid.activity.RecapitulatifFacture;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesClient;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpAide;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpClient;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeSauvegarde;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gère l'affichage du header en fonction de la page.
 *
 */
public class Header {
    // Constantes **********************************************************************************************************************************

    private static final Logger LOGGER = LoggerFactory.getLogger(Header.class);

    // Enumerations **************************************************************************************************************************************

    public enum FlecheRetour {VISIBLE, INVISIBLE}

    /**
     * For this flag, and for the arrow, mode, company name, logo and new-document flags, only
     * INVISIBLE is acted on; VISIBLE or null leaves the view as the layout defines it.
     */
    public enum BoutonReinit {VISIBLE, INVISIBLE}

    public enum NomSociete {VISIBLE, INVISIBLE}

    public enum LogoSociete {VISIBLE, INVISIBLE}

    /**
     * VISIBLE_EN_MODE_PAYSAGE_UNIQUEMENT reads the screen orientation once, at the moment the
     * header is set up.
     */
    public enum TitrePage {VISIBLE, INVISIBLE, VISIBLE_EN_MODE_PAYSAGE_UNIQUEMENT}

    public enum BoutonMode {VISIBLE, INVISIBLE}

    /**
     * VISIBLE and VISIBLE_EN_VERSION_DESSAI_OU_OFFRE_VALIDE attach the home handler; GONE,
     * INVISIBLE and null all fall into the same final branch, which calls rendInvisible.
     */
    public enum BoutonAccueil {VISIBLE, GONE, VISIBLE_EN_VERSION_DESSAI_OU_OFFRE_VALIDE, INVISIBLE}

    /**
     * Unlike the INVISIBLE-driven flags, anything other than VISIBLE here hides the button, null
     * included.
     */
    public enum BoutonParametres {VISIBLE, INVISIBLE}

    public enum BoutonNouveauDocument {VISIBLE, INVISIBLE}

    /**
     * As with the settings flag, only VISIBLE gives the button a handler; any other value, null
     * included, hides it.
     */
    public enum BoutonAidezMoi {VISIBLE, INVISIBLE}

    // Methodes publiques ************************************************************************************************************************

    /**
     * Ajoute le header sur l'activite correspondant a la page et configure les differentes informations a afficher dans le header et celles a rendre invisible.
     */
    public static void ajouteHeaderA(Context context, TitrePage pTitrePage, Page page, NomSociete pNomSociete, LogoSociete pLogoSociete, FlecheRetour pFlecheRetour,
                                     BoutonReinit pBoutonReinit, BoutonMode pBoutonMode, BoutonAccueil pBoutonAccueil, BoutonParametres pBoutonParametres, BoutonNouveauDocument pBoutonNouveauDocument, BoutonAidezMoi pBoutonAidezMoi) {
        // Passes a null document, so it suits pages that show no quote or invoice; the recap title
        // branches read the document.
        ajouteHeaderA(context, pTitrePage, page, pNomSociete, pLogoSociete, pFlecheRetour, pBoutonReinit, pBoutonMode, pBoutonAccueil, pBoutonParametres, pBoutonNouveauDocument, pBoutonAidezMoi, null);
    }

    /**
     * Ajoute le header sur l'activite correspondant a la page et configure les differentes informations a afficher dans le header et celles a rendre invisible.
     */
    public static void ajouteHeaderA(Context context, TitrePage pTitrePage, Page page, NomSociete pNomSociete, LogoSociete pLogoSociete, FlecheRetour pFlecheRetour,
                                     BoutonReinit pBoutonReinit, BoutonMode pBoutonMode, BoutonAccueil pBoutonAccueil, BoutonParametres pBoutonParametres, BoutonNouveauDocument pBoutonNouveauDocument, BoutonAidezMoi pBoutonAidezMoi, DocParent document) {
        // The context must be an Activity or this cast throws ClassCastException; it is final so
        // the click listeners below can capture it.
        final Activity activity = (Activity) context;

        // May be null; then the company name and logo views are left as the layout defines them,
        // unless their flags hide them.
        Utilisateur artisan = new UtilisateurServiceImpl(context).getUtilisateurPrincipal();

        // Affichage de l'indication de version de test
        if (VersionAppHelper.isVersionTest())
            VisibiliteHelper.rendVisible(R.id.tvIndicationRougeVersionTest, activity);

        // Information entreprise
        TextView tvNomSociete = (TextView) activity.findViewById(R.id.tvNomSociete);
        // Uses equals on the constant, so a null flag gives false and the name is shown, as with
        // VISIBLE.
        if (NomSociete.INVISIBLE.equals(pNomSociete))
            VisibiliteHelper.rendInvisible(tvNomSociete);
        else if (artisan != null)
            tvNomSociete.setText(artisan.getNomEntreprise());

        // Information logo artisan
        ImageView ivLogoArtisan = (ImageView) activity.findViewById(R.id.ivLogoArtisan);
        if (LogoSociete.INVISIBLE.equals(pLogoSociete))
            VisibiliteHelper.rendInvisible(ivLogoArtisan);
        else if (artisan != null)
            BitmapImageHelper.setImageViewWithByteArray(ivLogoArtisan, artisan.getLogo());

        // Affichage du titre de la page
        TextView tvTitrePage = (TextView) activity.findViewById(R.id.tvTitrePage);
        ImageView ivLogoApplicationCouranteHorizontal = (ImageView) activity.findViewById(R.id.ivLogoAppli);

        // Only VISIBLE fills the title text; the other values either hide the title or show it in
        // landscape only.
        if (TitrePage.VISIBLE.equals(pTitrePage)) {

            if (Page.RECAPITULATIF_DEVIS.equals(page)) {
                // Casting null is allowed in Java, so a null document passes the cast; a non-null
                // one must be a Devis.
                Devis devis = (Devis) document;
                String clefDocument = page.getClefRessourceTitre();
                String titreDePage = ResourcesHelper.getTextPrClef(clefDocument, context);
                // The number is appended directly to the resource text with no separator, e.g.
                // number 42 gives the title text followed by "42"; when null, the bare text is
                // kept and only a debug line is logged.
                if (document != null)
                    titreDePage += document.getNumero();
                else
                    LOGGER.debug("Le document est null");

                // Maj titre de page
                tvTitrePage.setText(titreDePage);
                // On recap pages the number-bearing text title replaces the application logo.
                ivLogoApplicationCouranteHorizontal.setVisibility(View.GONE);

                // Maj statut du document
                if (StatutDevisHelper.isDeTypeBrouillon(document)) {
                    metAJourTitreStatut(StatutDevis.BROUILLON.getClefRessourceTextPourNom(), activity);
                } else
                    metAJourTitreStatutEtDate("DevisDu", devis.getDate(), activity);
            } else if (Page.RECAPITULATIF_FACTURE.equals(page)) {
                // Same layout as the quote branch, but it reads the invoice number and the
                // invoicing date.
                Facture facture = (Facture) document;
                String documentCourant = page.getClefRessourceTitre();
                String titreDePage = ResourcesHelper.getTextPrClef(documentCourant, context);
                if (facture != null)
                    titreDePage += facture.getNumero();
                else
                    LOGGER.debug("La facture est null");

                // Maj titre de page
                tvTitrePage.setText(titreDePage);
                // As for quotes, the text title takes the place of the logo image.
                ivLogoApplicationCouranteHorizontal.setVisibility(View.GONE);

                // Maj statut du document
                if (StatutDevisHelper.isDeTypeBrouillon(document)) {
                    metAJourTitreStatut(StatutDevis.BROUILLON.getClefRessourceTextPourNom(), activity);
                } else
                    metAJourTitreStatutEtDate("FactureDu", facture.getDateFacturation(), activity);
            } else if (Page.ACCUEIL.equals(page) || Page.ACCUEIL_COMMANDE.equals(page)) {
                // Both home pages replace the text title with the current application's logo, set
                // as the image view's background.
                tvTitrePage.setVisibility(View.GONE);
                ivLogoApplicationCouranteHorizontal.setVisibility(View.VISIBLE);
                ivLogoApplicationCouranteHorizontal.setBackground(ResourcesHelper.getDrawableImageLogoApplicationCourante(activity));
            } else {
                // The visibility of the text title is not touched here, so it keeps whatever the
                // layout gives it.
                tvTitrePage.setText(ResourcesHelper.getTextPrClef(page.getClefRessourceTitre(), context));
                ivLogoApplicationCouranteHorizontal.setVisibility(View.GONE);
            }
        } else if (TitrePage.VISIBLE_EN_MODE_PAYSAGE_UNIQUEMENT.equals(pTitrePage)) {
            int orientationEcran = activity.getResources().getConfiguration().orientation;
            // In portrait both the text title and the logo are hidden, so the header has no title
            // at all.
            if (orientationEcran == Configuration.ORIENTATION_LANDSCAPE) {
                tvTitrePage.setVisibility(View.VISIBLE);
                tvTitrePage.setText(ResourcesHelper.getTextPrClef(page.getClefRessourceTitre(), context));
                ivLogoApplicationCouranteHorizontal.setVisibility(View.GONE);
            } else {
                tvTitrePage.setVisibility(View.GONE);
                ivLogoApplicationCouranteHorizontal.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE or a null flag hides both the title text and the logo.
            tvTitrePage.setVisibility(View.GONE);
            ivLogoApplicationCouranteHorizontal.setVisibility(View.GONE);
        }

        // Affichage ou non de la fleche
        if (FlecheRetour.INVISIBLE.equals(pFlecheRetour))
            VisibiliteHelper.rendInvisible(R.id.buttonRetourPagePrecedente, activity);

        // Affichage ou non du bouton mode
        if (BoutonMode.INVISIBLE.equals(pBoutonMode))
            VisibiliteHelper.rendInvisible(R.id.toggleButtonEditMode, activity);


        // Affichage ou non du bouton reinitialisation
        if (BoutonReinit.INVISIBLE.equals(pBoutonReinit))
            VisibiliteHelper.rendInvisible(R.id.buttonReintialisation, activity);


        // Affichage ou non du bouton accueil
        if (BoutonAccueil.VISIBLE.equals(pBoutonAccueil)) {
            // The button's visibility is left as in the layout; only its click handler is
            // attached.
            gereRedirectionVersAccueil(context, document, activity);
        } else if (BoutonAccueil.VISIBLE_EN_VERSION_DESSAI_OU_OFFRE_VALIDE.equals(pBoutonAccueil)) {
            LimiteService limiteService = new LimiteServiceImpl(activity);
            AchatGooglePlayServiceImpl achatGooglePlayService = new AchatGooglePlayServiceImpl(activity);

            // True when the trial is available for the first time on this device, going by the log
            // messages below.
            boolean limiteAChaquesDoccumentsEstActive = limiteService.isVersionEssaiPourLaPremiereFois();

            boolean unAbonnementGooglePlayEstValide = achatGooglePlayService.isUnAboGooglePlayToujoursActif();

            // Either condition alone is enough to keep the home button; only when both fail is it
            // hidden.
            if (limiteAChaquesDoccumentsEstActive || unAbonnementGooglePlayEstValide) {
                LOGGER.debug("Limite d'essai pas encore atteinte ou abonnement valide, on affiche le bouton d'accueil");
                gereRedirectionVersAccueil(context, document, activity);
            } else {
                LOGGER.debug("La version d'essai a d\u00e9ja ete utilisee sur cet appareil et aucun abonnement valide, on cache le bouton d'accueil");
                VisibiliteHelper.rendInvisible(R.id.buttonAccueil, activity);
            }
        } else {
            VisibiliteHelper.rendInvisible(R.id.buttonAccueil, activity);
        }

        // Affichage ou non du bouton parametres
        if (BoutonParametres.VISIBLE.equals(pBoutonParametres)) {
            // The handler navigates straight to the settings page, with no save prompt even on
            // document pages.
            View buttonMesParametres = activity.findViewById(R.id.btParametres);
            buttonMesParametres.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vue) {
                    ActivityNavigationHelper.redirigeVersPage(Page.MES_PARAMETRES, activity);
                }
            });
        } else {
            VisibiliteHelper.rendInvisible(R.id.btParametres, activity);
        }

        // Affichage ou non du bouton nouveau document
        View buttonNouveauDocument = activity.findViewById(R.id.buttonNouveauDocument);
        if (BoutonNouveauDocument.INVISIBLE.equals(pBoutonNouveauDocument)) {
            VisibiliteHelper.rendInvisible(buttonNouveauDocument);
        }

        // Affichage ou non du bonton aide
        Button buttonAidezMoi = (Button) activity.findViewById(R.id.buttonAidezMoi);
        if (BoutonAidezMoi.VISIBLE.equals(pBoutonAidezMoi)) {
            // The help popup is built at click time from the page captured here, so each click
            // opens a fresh popup.
            buttonAidezMoi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vue) {
                    PopUpAide popUpAide = new PopUpAide(page, context);
                    popUpAide.affichePopUp();
                }
            });
        } else {
            VisibiliteHelper.rendInvisible(buttonAidezMoi);
        }
    }

    /**
     * Divise la logique de redirection en deux cas, suivant si la page est dans le contexte d'un document ou non.
     */
    private static void gereRedirectionVersAccueil(Context context, DocParent document, Activity activity) {
        // Created once per header setup and shared by every client popup opened from this button.
        final AfficheurCoordonneesClient afficheurClient = new AfficheurCoordonneesClient(activity);

        // Redirection avec sauvegarde dans un pop-up si la page est une page document
        View buttonAccueil = activity.findViewById(R.id.buttonAccueil);
        // At click time, the activity type and the document's draft status decide between a save
        // prompt and going straight to the home page.
        buttonAccueil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built on each click so the client lookup reflects the data at that moment.
                final ClientService clientService = new ClientServiceImpl(activity);
                // Only the quote and invoice recap activities can hold an unsaved draft; every
                // other activity goes straight home.
                if (activity instanceof RecapitulatifDevis
                        || activity instanceof RecapitulatifFacture) {

                    // The document passed to ajouteHeaderA must be a DevisFactureParent on these
                    // activities or this cast fails.
                    DevisFactureParent devisOuFacture = (DevisFactureParent) document;
                    if (StatutDevisHelper.isDeTypeBrouillon(document)) {
                        // Affichage du pop-up de sauvegarde
                        final PopUpDeSauvegarde popUp = new PopUpDeSauvegarde(context, PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER, devisOuFacture);
                        // Hiding the keyboard keeps it from covering the popup's buttons.
                        popUp.affichePopUpEnCachantClavier();

                        // Redirection vers la page Informations client pour l'associer au client avant de sauvegarder
                        popUp.getButtonSauvegarder().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View vue) {
                                popUp.dismiss();

                                // Affichage du pop-up client existant
                                PopUpClient popUpClient = new PopUpClient(clientService.getClientExistantOuCreerUnNouveau(devisOuFacture), activity, afficheurClient);
                                // Stays empty only if neither recap activity matches, which the
                                // enclosing instanceof check rules out.
                                String indicationClient = "";
                                if (activity instanceof RecapitulatifDevis) {
                                    indicationClient = "VousDevezAssocierUnClientAuDevisAvantDeLeSauvegarder";
                                } else if (activity instanceof RecapitulatifFacture) {
                                    indicationClient = "VousDevezAssocierUnClientALaFactureAvantDeLaSauvegarder";
                                }
                                popUpClient.affichePopUpClient(clientService.getClientExistantOuCreerUnNouveau(devisOuFacture), PopUpClient.IndicationClientNonRenseigne.VISIBLE, indicationClient, PopUpClient.Mode.MODIFICATION_CLIENT_EXISTANT);
                            }
                        });
                        // Redirection simple vers l'accueil sans sauvegarder
                        popUp.getButtonQuitterSansSauvegarder().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View vue) {
                                popUp.dismiss();

                                // Leaves the draft as it is and goes to the home page that matches
                                // the print format.
                                ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(activity);
                            }
                        });
                    } else
                        ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(activity);
                } else {
                    // Redirection vers l'accueil propre au format d'impression
                    ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(activity);
                }
            }
        });
    }

    /**
     * Met a jour le titre d'un document en fonction de la clef de titre et du numero.
     */
    public static void metAJourTitreDePage(String clefTitre, Long numero, Activity activity) {
        // Writes to the same title view that ajouteHeaderA fills, so callers can refresh the
        // number after the document changes.
        TextView tvTitreDoc = (TextView) activity.findViewById(R.id.tvTitrePage);
        String titre = ResourcesHelper.getTextPrClef(clefTitre, activity);
        // String concatenation turns a null number into the text "null" after the title.
        titre += numero;
        tvTitreDoc.setText(titre);
    }

    /**
     * Appelle {@link Header#metAJourTitreStatutEtDate(java.lang.String, java.util.Date, android.app.Activity)} avec une date a null.
     */
    public static void metAJourTitreStatut(String clefTitre, Activity activity) {
        // A null date makes metAJourTitreStatutEtDate show the label alone, which is how drafts
        // are shown.
        metAJourTitreStatutEtDate(clefTitre, null, activity);
    }

    /**
     * Met a jour le statut du document en fonction de la clef de statut et de la date aupres de l'objet appele TvStatut dans le header.
     */
    public static void metAJourTitreStatutEtDate(String clefTitre, Date dateADefinir, Activity activity) {
        // The key is resolved through the resources, so callers pass resource keys such as
        // "DevisDu", not display text.
        String textePlusDate = ResourcesHelper.getTextPrClef(clefTitre, activity);
        if (dateADefinir != null) {
            // The date is formatted with slashes and joined to the label by a single space; with
            // no date, the label is shown alone.
            String date = DateFormatHelper.dateToStringFormatAvecSlash(dateADefinir);
            textePlusDate += " " + date;
        }


        // Every status update goes to this one view, so each call overwrites the previous status.
        TextView tvStatut = (TextView) activity.findViewById(R.id.tvTitreStatuts);
        tvStatut.setText(textePlusDate);
    }
}
