/*
 * Shows the order summary for a cart of derived products and lets the user comment on it, save it
 * as a PDF, print it or send it by mail. onCreate either reloads the cart whose id came in the
 * launching intent or creates and saves a new one, then fills the totals and the list and wires
 * every button. Two fields hold the state the handlers share: panier, which is replaced by the
 * object each service call returns, and partiesDuPanier, the list given to the list component and
 * written back when the user leaves. The PDF-building step must run before printing, saving or
 * mailing, because those actions read the file name it stores on the cart.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.helper.PanierHelper;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCommentaire;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.PdfHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.TextBoutonHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifproduitsderives.ListeRecapitulativeProduitsDerives;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpContactsEtSupport;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeSauvegarde;
import com.raldario.devisdroid.service.business.PanierService;
import com.raldario.devisdroid.service.business.PanierServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.helper.ConnectionInternetHelper;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;
import com.raldario.hotelinvoice.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen activity; it also serves as the Activity and context passed to every helper, through
 * getPageCourante.
 */
public class RecapitulatifCommandeProduitsDerives extends Activity {


    private static final Logger LOGGER = LoggerFactory.getLogger(RecapitulatifCommandeProduitsDerives.class);
    /**
     * Lines shown in the list view. The back handler writes this same list back onto the cart, so
     * it must be the reference the list component was given.
     */
    private List<PartiePanier> partiesDuPanier;
    private PanierService panierService;
    private ListeRecapitulativeProduitsDerives listeRecapitulative;
    /**
     * Current cart. Every service call returns a new instance that is assigned back here, so
     * handlers must read the field rather than keep a local copy.
     */
    private Panier panier;
    private UtilisateurService utilisateurService;
    private PdfService pdfService;
    private MailService mailService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is inflated and before any text is looked up by key.
        LocaleHelper.initLocaleEtPays(getPageCourante());

        setContentView(R.layout.recapitulatif_commande_produits_derives);

        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        panierService = new PanierServiceImpl(this);
        utilisateurService = new UtilisateurServiceImpl(this);
        pdfService = new PdfServiceImpl(this);
        mailService = new MailServiceImpl(this);

        // Shows the title, back arrow, home and help buttons; every other header element is
        // hidden.
        Header.ajouteHeaderA(this,
                Header.TitrePage.VISIBLE,
                Page.RECAPITULATIF_COMMANDE_PRODUITS_DERIVES,
                Header.NomSociete.INVISIBLE,
                Header.LogoSociete.INVISIBLE,
                Header.FlecheRetour.VISIBLE,
                Header.BoutonReinit.INVISIBLE,
                Header.BoutonMode.INVISIBLE,
                Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE,
                Header.BoutonNouveauDocument.INVISIBLE,
                Header.BoutonAidezMoi.VISIBLE
        );

        Footer.ajouteFooterA(this,
                Footer.VersionIllimitee.INVISIBLE,
                Footer.NomEtCodeVersion.VISIBLE,
                Footer.BoutonOffreEtBonus.VISIBLE,
                Footer.BoutonRemarques.VISIBLE,
                Footer.BoutonContactsEtSupport.VISIBLE,
                Footer.BoutonPartager.VISIBLE
        );

        // The on-screen back arrow goes through the same path as the hardware back key, via
        // gereBoutonRetour.
        findViewById(R.id.buttonRetourPagePrecedente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gereBoutonRetour();
            }
        });

        // Home asks whether to validate the order before leaving, rather than leaving at once.
        findViewById(R.id.buttonAccueil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                demandeConfirmationPuisRedirige();
            }
        });

        // TVA flag, read once here and reused both for the debug log and for choosing which total
        // fields to show.
        Boolean avecTVA = (Boolean) ActivationHelper.isActivated("avecTVAPrVersionsEtProduitsDerives", getPageCourante());

        ((TextView) findViewById(R.id.tvDossierSauvegardeCommandes)).setText(getMsg("BonDeCommandeSauvegardeDans"));

        // A cart id in the intent means an existing cart is being reopened; with no id a new cart
        // is built and stored.
        Long idPanier = ActivityNavigationHelper.retrouveIdPanierExistantAPartirDe(getIntent());
        if (idPanier != null) {
            LOGGER.debug("Récupération du panier existant avec pour id :" + idPanier);
            panier = panierService.getPanier(idPanier);

            LOGGER.debug("id:" + panier.getId());
            LOGGER.debug("Numero:" + panier.getNumero());
            LOGGER.debug("Utilisateur:" + panier.getUtilisateur());
            LOGGER.debug("Date:" + panier.getDate());
            LOGGER.debug("Commentaire:" + panier.getCommentaire());
            LOGGER.debug("TotalHT:" + panier.getTotalHT());
            // TVA and TTC totals are only logged when the TVA flag is on, the same condition that
            // shows them on screen.
            if (avecTVA) {
                LOGGER.debug("TotalTVA:" + panier.getTotalTVA());
                LOGGER.debug("TotalTTC:" + panier.getTotalTTC());
            }
            LOGGER.debug("Devise:" + panier.getDevise());
            LOGGER.debug("NomFichierPdf:" + panier.getNomFichierPdf());

            LOGGER.info("Apres creation : Parties du panier créé:");

            for (PartiePanier partie : panier.getPartiesPanier()) {
                LOGGER.debug("Partie persistée:" + ResourcesHelper.getTextPrClef(partie.getProduitDerive().getClefPourNom(), getPageCourante()) +
                        "\n" + "id produit derive:" + partie.getProduitDerive().getId() +
                        "\n" + "Prix de vente:" + partie.getProduitDerive().getPrixDeVente() +
                        "\n" + "ClefPourDescription:" + ResourcesHelper.getTextPrClef(partie.getProduitDerive().getClefPourDescription(), getPageCourante()) +
                        "\n" + "Id:" + partie.getId() +
                        "\n" + "Nombre :" + partie.getNombre() + "\n");
            }
            // Reused cart: the displayed list comes from the cart's own parts.
            partiesDuPanier = panier.getPartiesPanierAsList();
        } else {
            LOGGER.debug("Impossible de retrouver le panier");
            LOGGER.info("Création d'un nouveau Panier");
            // New cart: owner is the main user, date is today, currency comes from a resource key,
            // and there are no lines yet.
            panier = new Panier();
            partiesDuPanier = new ArrayList<PartiePanier>();

            Utilisateur u = utilisateurService.getUtilisateurPrincipal();
            panier.setUtilisateur(u);

            panier.setDate(DateHelper.getDateDuJour());

            //Configuration de la devise par défaut pour produits dérivés
            String nomDevise = ResourcesHelper.getTextPrClef("deviseProduitsDerives", getPageCourante());
            // The currency name stored under the resource key is turned into its TypeDevises
            // value; the cart's currency unit is later appended to each total.
            TypeDevises deviseProduitsDerives = TypeDevises.getTypeDevisesFrom(nomDevise);
            panier.setDevise(deviseProduitsDerives);

            // The empty parts list is passed along with the new cart. partiesDuPanier remains that
            // local list, not the one returned through the cart.
            panier = panierService.creerOuUpdatePanierAvec(partiesDuPanier, panier);
        }

        // Totals are computed only when the cart and its parts list exist; otherwise the total
        // fields keep their layout values.
        if (panier != null && panier.getPartiesPanierAsList() != null) {

            List<PartiePanier> listeDesPartiesDuPanier = panier.getPartiesPanierAsList();

            TextView tvTotalDevisHT = ((TextView)
                    findViewById(R.id.tvTotalDevisHT));

            // HT total is computed from the lines, not read from the stored cart, and is then
            // stored on the cart. For a total 12.50 and unit U the field shows "12.50   U" (three
            // spaces).
            BigDecimal totalDevisHT = PanierHelper.getTotalAPartirDe(listeDesPartiesDuPanier);

            tvTotalDevisHT.setText(totalDevisHT + "   " + panier.getDevise().getUnite());
            panier.setTotalHT(totalDevisHT);

            // With TVA on, the TVA column headers and labels are shown and the last total label is
            // renamed to TTC.
            if (avecTVA) {
                VisibiliteHelper.rendVisible(R.id.tvHeaderTVA, getPageCourante());
                VisibiliteHelper.rendVisible(R.id.tvHeaderTotalTTC, getPageCourante());
                VisibiliteHelper.rendVisible(R.id.tvLabelTotalTVADevis, getPageCourante());
                VisibiliteHelper.rendVisible(R.id.tvLabelTotalDevis, getPageCourante());

                TextView tvTotalTVA = ((TextView) findViewById(R.id.tvTotalTVA));
                TextView tvLabelTotalTTC = ((TextView) findViewById(R.id.tvLabelTotalDevis));
                tvLabelTotalTTC.setText(ResourcesHelper.getTextPrClef("TotalTTC", getPageCourante()));

                TextView tvTotalTTC = ((TextView)
                        findViewById(R.id.tvTotalDevis));

                String txDeTVA = ResourcesHelper.getTextPrClef("txDeTVAProduitsDerives", getPageCourante());
                // The rate text must parse as a decimal, for example "20" for 20 percent;
                // otherwise the BigDecimal constructor throws NumberFormatException.
                BigDecimal txDeTVAenPourcent = new BigDecimal(txDeTVA);

                // TVA and TTC are both derived from the same lines and rate, then displayed and
                // stored on the cart alongside HT.
                BigDecimal totalTva = PanierHelper.getTotalTVAPanierAPartirDe(listeDesPartiesDuPanier, txDeTVAenPourcent);
                BigDecimal totalTtc = PanierHelper.getTotalTTCPanierAPartirDe(listeDesPartiesDuPanier, txDeTVAenPourcent);
                tvTotalTTC.setText(totalTtc + "   " + panier.getDevise().getUnite());
                tvTotalTVA.setText(totalTva + "   " + panier.getDevise().getUnite());
                panier.setTotalTVA(totalTva);
                panier.setTotalTTC(totalTtc);
            }else{
                // Without TVA the two column headers are collapsed so the list takes their space,
                // while the two total labels are only hidden and keep their place.
                VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvHeaderTVA, getPageCourante());
                VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvHeaderTotalTTC, getPageCourante());
                VisibiliteHelper.rendInvisible(R.id.tvLabelTotalTVADevis, getPageCourante());
                VisibiliteHelper.rendInvisible(R.id.tvLabelTotalDevis, getPageCourante());
            }

        }

        ListView listeView = (ListView) findViewById(R.id.listViewRecapitulatif);
        // The list component receives partiesDuPanier itself, the same reference later saved by
        // gereBoutonRetour.
        listeRecapitulative = new ListeRecapitulativeProduitsDerives(this, partiesDuPanier, listeView, R.layout.ligne_liste_recapitulative_produits_derives);

        final Button btCommentaires = (Button) findViewById(R.id.btCommentaires);
        // Button text is chosen between the add and edit keys depending on the cart's comment; it
        // is recomputed after each save so the label follows.
        TextBoutonHelper.ajusteSelonCommentaireLeTextDuBoutonAvec("AjouterUnCommentaire", "EditerLeCommentaire", btCommentaires, panier, getApplicationContext());

        btCommentaires.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each click builds a new comment popup, fills it from the current cart, and
                // attaches its own save handler.
                final DevisDroidPopUp dialog = new DevisDroidPopUp(RecapitulatifCommandeProduitsDerives.this, PopUp.COMMENTAIRES);

                TextView tvIndication = (TextView) dialog.findViewById(R.id.tvIndicationCommentaire);
                tvIndication.setText(ResourcesHelper.getTextPrClef("CeCommentaireSeraReprisEnBasDuBonDeCommande", getApplicationContext()));

                dialog.affichePopUpEnCachantClavier();

                AfficheurCommentaire.afficheCommentaireDansPopUpDe(panier, dialog);

                View btSave = dialog.findViewById(R.id.buttonEnregistrer);

                btSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Form values are copied onto the cart, which is then updated and
                        // reassigned, so a PDF built afterwards includes the comment.
                        panier = AfficheurCommentaire.updatePanierAvecFormulaireDeLaPopUp(panier, dialog);
                        panier = panierService.update(panier);
                        MsgToastHelper.afficheRapidementTextPrClef("commentaireEnregistre", getApplicationContext());
                        TextBoutonHelper.ajusteSelonCommentaireLeTextDuBoutonAvec("AjouterUnCommentaire", "EditerLeCommentaire", btCommentaires, panier, getApplicationContext());
                        dialog.dismiss();
                    }

                });
            }
        });

        // Validation needs an internet connection; valideCommande shows a contacts popup instead
        // when offline.
        View btValider = findViewById(R.id.buttonValider);


        btValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecapitulatifCommandeProduitsDerives.this.valideCommande();
            }
        });

        View btSauvegarder = findViewById(R.id.buttonSauvegarder);

        btSauvegarder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOGGER.debug("Sauvegarde du bon de commande des produits derives");
                // Saving builds or refreshes the PDF and updates the cart first, then shows the
                // folder where order PDFs are written.
                genereBonDeCommandePdfEtUpdatePanier();
                MsgToastHelper.afficheLonguementText(getMsg("BonDeCommandeSauvegardeDans"), getApplicationContext());
            }
        });

        findViewById(R.id.buttonImprimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOGGER.debug("Impression du bon de commande des produits derives");
                // The PDF is generated before preview so that the cart carries a current file name
                // for PdfHelper.
                genereBonDeCommandePdfEtUpdatePanier();
                PdfHelper.previsualiseOuImprimePdf(panier, getPageCourante());
            }
        });

    }

    /**
     * Shows a two-choice popup: validate, which dismisses and starts validation (itself possibly
     * another popup), or quit to the home page without validating.
     */
    private void demandeConfirmationPuisRedirige() {
        final PopUpDeSauvegarde popUp = new PopUpDeSauvegarde(getPageCourante(), PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER, "VoulezVousValiderVotreCommandeAvantDeQuitter", "ValiderLaCommande", "QuitterSansValider");
        popUp.affichePopUpEnCachantClavier();

        popUp.getButtonSauvegarder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUp.dismiss();
                valideCommande();
            }
        });

        popUp.getButtonQuitterSansSauvegarder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quitting redirects first and dismisses afterwards; the cart is left as last
                // saved.
                ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(getPageCourante());
                popUp.dismiss();
            }
        });
    }

    /**
     * Writes the current lines back onto the cart and returns to the services and derived-products
     * page with the cart id, so that page reopens the same cart. With no cart or no lines, a null
     * id is passed.
     */
    private void gereBoutonRetour() {

        if (panier != null && partiesDuPanier != null) {
            panier = panierService.updatePanierAvec(this.partiesDuPanier, panier);
            ActivityNavigationHelper.passePanierIdEnParametreEtRedirigeVersPage(Page.SERVICES_ET_PRODUITS_DERIVES, getPageCourante(), panier.getId());
        } else {
            ActivityNavigationHelper.passePanierIdEnParametreEtRedirigeVersPage(Page.SERVICES_ET_PRODUITS_DERIVES, getPageCourante(), null);
        }
    }

    /**
     * Online: asks for confirmation, then builds the PDF, mails it three times and returns home.
     * Offline: opens the contacts and support popup with a message asking the user to connect.
     */
    private void valideCommande() {

        if (ConnectionInternetHelper.isConnecteAInternet(getPageCourante())) {
            String messageConfirmation = ResourcesHelper.getTextPrClef("ConfirmerAfinQueVotreBonDeCommandeNousSoitTransmisAinsiQuaVotreContactRaldario", getApplicationContext())
                    + "\n\n" +
                    ResourcesHelper.getTextPrClef("VousLeRecevrezEgalementDansUnMailDeConfirmation", getApplicationContext());

            final PopUpDeConfirmation popUp = new PopUpDeConfirmation(getPageCourante(), PopUp.CONFIRMATION_VALIDATION_COMMANDE, messageConfirmation);
            popUp.affichePopUpEnCachantClavier();

            popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Must run before the file is built, because it sets or refreshes the PDF file
                    // name the mail attachment is read from.
                    RecapitulatifCommandeProduitsDerives.this.genereBonDeCommandePdfEtUpdatePanier();

                    String cheminDossier = DossierHelper.getCheminDossier("dossierDesPdfsCommande", getPageCourante());
                    // The attachment path is the order PDF folder joined with the cart's stored
                    // file name.
                    File fichierAEnvoyerParMail = new File(cheminDossier, panier.getNomFichierPdf());

                    utilisateurService.getUtilisateurPrincipal();

                    // The same file goes in three mails, one after another: the order itself, a
                    // confirmation to the contact, and a confirmation to the user.
                    mailService.envoieMailCommandeProduitsDerives(fichierAEnvoyerParMail);
                    mailService.envoieAuContactRaldarioMailConfirmantCommandeProduitsDerives(fichierAEnvoyerParMail);
                    mailService.envoieALutilisateurMailConfirmantCommandeProduitsDerives(fichierAEnvoyerParMail);

                    popUp.dismiss();

                    ActivityNavigationHelper.redirigeVersPageAccueilAdapteeAuFormatImpression(getPageCourante());
                }
            });
        } else {
            Utilisateur utilisateur = utilisateurService.getUtilisateurPrincipal();
            PopUpContactsEtSupport.affiche(PopUp.CONTACTS_ET_SUPPORT, utilisateur, "ConnectezVousPourEnvoyerVotreBonDeCommandeDirectement", getPageCourante());
        }
    }

    /**
     * Joins the text for the key, a space and the order PDF folder path; used both for the screen
     * label and the save toast.
     */
    private String getMsg(String clef) {
        return ResourcesHelper.getTextPrClef(clef, getPageCourante()) + " " + DossierHelper.getCheminDossier("dossierDesPdfsCommande", getPageCourante());
    }

    /**
     * A cart that already has a non-empty PDF file name gets that PDF refreshed; otherwise a name
     * is created and a new PDF built. Either way the resulting cart is persisted and reassigned.
     */
    private void genereBonDeCommandePdfEtUpdatePanier() {
        if (panier != null && panier.getNomFichierPdf() != null && !panier.getNomFichierPdf().isEmpty()) {
            panier = pdfService.updatePdf(panier);
        } else {
            String nomFichierPdf = pdfService.creerNomFichierPdfEtUpdate(panier);
            panier = pdfService.construitPDF(panier, nomFichierPdf);
        }
        panier = panierService.update(panier);
    }

    /**
     * Recomputes and shows the same totals as onCreate from the given lines and returns the given
     * cart with HT (and with TVA, TVA and TTC) set on it. The field panier is not changed, so the
     * caller must keep the result.
     */
    public Panier updatePanierEtAffichageTotauxAPartirDes(List<PartiePanier> listeDesPartiesDuPanier, Panier panier) {

        if (listeDesPartiesDuPanier != null && panier != null) {

            // Only the values are written here; the visibility of the TVA fields is left as
            // onCreate set it.
            TextView tvTotalDevisHT = ((TextView) findViewById(R.id.tvTotalDevisHT));
            BigDecimal totalDevisHT = PanierHelper.getTotalAPartirDe(listeDesPartiesDuPanier);
            tvTotalDevisHT.setText(totalDevisHT + "   " + panier.getDevise().getUnite());
            panier.setTotalHT(totalDevisHT);


            // The flag is read again on each call rather than kept from onCreate.
            Boolean avecTVA = (Boolean) ActivationHelper.isActivated("avecTVAPrVersionsEtProduitsDerives", getPageCourante());
            if (avecTVA) {
                String txDeTVA = ResourcesHelper.getTextPrClef("txDeTVAProduitsDerives", getPageCourante());
                BigDecimal txDeTVAenPourcent = new BigDecimal(txDeTVA);
                BigDecimal totalTva = PanierHelper.getTotalTVAPanierAPartirDe(listeDesPartiesDuPanier, txDeTVAenPourcent);
                BigDecimal totalTtc = PanierHelper.getTotalTTCPanierAPartirDe(listeDesPartiesDuPanier, txDeTVAenPourcent);

                TextView tvTotalTVA = ((TextView) findViewById(R.id.tvTotalTVA));
                TextView tvTotalTTC = ((TextView) findViewById(R.id.tvTotalDevis));
                tvTotalTVA.setText(totalTva + "   " + panier.getDevise().getUnite());
                tvTotalTTC.setText(totalTtc + "   " + panier.getDevise().getUnite());
                panier.setTotalTVA(totalTva);
                panier.setTotalTTC(totalTtc);
            }
        } else {
            // With a null list or cart nothing is recomputed and the cart passed in is returned as
            // is.
            LOGGER.debug("Le devis ou la liste des parties du devis est null");
        }

        return panier;
    }

    /**
     * Returns the live list shared with the list component, not a copy.
     */
    public List<PartiePanier> getPartiesDuPanier() {
        return partiesDuPanier;
    }

    public Panier getPanier() {
        return panier;
    }

    public ListeRecapitulativeProduitsDerives getListeRecapitulative() {
        return listeRecapitulative;
    }

    /**
     * Overrides the default back behaviour so the cart is saved and the user sent to the products
     * page, as with the on-screen arrow.
     */
    @Override
    public void onBackPressed() {
        gereBoutonRetour();
    }

    /**
     * Returns this activity; helpers use it as their Activity and context.
     */
    public Activity getPageCourante() {
        return this;
    }

}
