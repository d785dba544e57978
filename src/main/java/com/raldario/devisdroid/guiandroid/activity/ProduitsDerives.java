/*
 * Android screen for building a basket of derived products. On creation it either reloads the
 * basket whose id came in the launching intent or starts a new one for the main user, with today's
 * date and the currency from the "deviseProduitsDerives" resource. It then lays out one thumbnail
 * per product, and clicking a thumbnail swaps the main image, name, description and price shown.
 * The add button, the recap list and updatePanierEtAffichageTotalAPartirDes all work on the shared
 * fields partiesDuPanier and panier, and the total is recomputed after every change. The validate
 * button persists the basket and opens the order summary with its id, while the home button asks
 * for confirmation before leaving.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.domain.business.ProduitDerive;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.helper.PanierHelper;
import com.raldario.devisdroid.domain.helper.PartiePanierHelper;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.produitsderives.ListePanierProduitsDerives;
import com.raldario.devisdroid.guiandroid.viewcomponent.listview.ExpandableListView;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeSauvegarde;
import com.raldario.devisdroid.service.business.PanierService;
import com.raldario.devisdroid.service.business.PanierServiceImpl;
import com.raldario.devisdroid.service.business.ProduitDeriveService;
import com.raldario.devisdroid.service.business.ProduitDeriveServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProduitsDerives extends Activity {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProduitsDerives.class);

    /**
     * Services are built in onCreate from this activity and stay null until then, so nothing may
     * use them before onCreate runs.
     */
    private ProduitDeriveService produitDeriveService;
    private PanierService panierService;
    private UtilisateurService utilisateurService;
    /**
     * Working list of basket lines. The add button and the recap list replace it through the
     * setter rather than editing it here, so listeners read it through getPartiesDuPanier at click
     * time to get the current list.
     */
    private List<PartiePanier> partiesDuPanier = new ArrayList<PartiePanier>();
    /**
     * Starts as EURO and is overwritten in onCreate from the currency resource; only the unit
     * labels for prices and the total read it.
     */
    private TypeDevises devise = TypeDevises.EURO;
    private ListePanierProduitsDerives listeRecapitulative;
    private LinearLayout linearLayoutProduitsDerives;

    /**
     * Product that the add button acts on. It is set to the first product and changed by thumbnail
     * clicks, and stays null when the service returns no products.
     */
    private ProduitDerive produitDeriveSelectionne;
    /**
     * Basket being edited; its TTC total is kept in step with partiesDuPanier by
     * updatePanierEtAffichageTotalAPartirDes.
     */
    private Panier panier;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Langue et Pays
        LocaleHelper.initLocaleEtPays(getPageCourante());
        setContentView(R.layout.produits_derives);
        // image de fond
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container,
                getPageCourante());
        // header dynamique
        Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE,
                Page.SERVICES_ET_PRODUITS_DERIVES, Header.NomSociete.INVISIBLE,
                Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE,
                Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE,
                Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE,
                Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        // footer dynamique
        Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE,
                Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE,
                Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE,
                Footer.BoutonPartager.VISIBLE);
     
        // The services must exist before the basket lookup just below, which uses panierService
        // and utilisateurService.
        panierService = new PanierServiceImpl(this);
        produitDeriveService = new ProduitDeriveServiceImpl(this);
        utilisateurService = new UtilisateurServiceImpl(this);

        Long idPanierExistant = ActivityNavigationHelper
                .retrouveIdPanierExistantAPartirDe(getIntent());
        // A null id means no basket was passed to this screen, so the else branch builds a new
        // one.
        if (idPanierExistant != null) {
            LOGGER.debug("Récupération du panier existant avec pour id :"
                    + idPanierExistant);
            panier = panierService.getPanier(idPanierExistant);
            LOGGER.debug("id:" + panier.getId());
            LOGGER.debug("Numero:" + panier.getNumero());
            LOGGER.debug("Utilisateur:" + panier.getUtilisateur());
            LOGGER.debug("Date:" + panier.getDate());
            LOGGER.debug("Commentaire:" + panier.getCommentaire());
            LOGGER.debug("TotalHT:" + panier.getTotalHT());
            LOGGER.debug("TotalTVA:" + panier.getTotalTVA());
            LOGGER.debug("TotalTTC:" + panier.getTotalTTC());
            LOGGER.debug("Devise:" + panier.getDevise());
            LOGGER.debug("NomFichierPdf:" + panier.getNomFichierPdf());
            LOGGER.info("Apres recuperation dans page Produits Derives : Parties recuperees:");
            // Diagnostic only: logs each reloaded line's translated name, product id, price,
            // description, line id and quantity, without changing any state.
            for (PartiePanier partieRecuperee : panier.getPartiesPanier()) {
                LOGGER.debug("Partie recuperees:"
                        + ResourcesHelper.getTextPrClef(partieRecuperee
                                .getProduitDerive().getClefPourNom(), getPageCourante())
                        + "\nid produit derive:"
                        + partieRecuperee.getProduitDerive().getId()
                        + "\nPrix de vente:"
                        + partieRecuperee.getProduitDerive().getPrixDeVente()
                        + "\nClefPourDescription:"
                        + ResourcesHelper.getTextPrClef(partieRecuperee
                                .getProduitDerive().getClefPourDescription(), getPageCourante())
                        + "\nId:" + partieRecuperee.getId() + "\nNombre :"
                        + partieRecuperee.getNombre() + "\n");
            }
            // The reloaded basket's lines become the working list that the total and the recap
            // list are built from.
            setPartiesDuPanier(panier.getPartiesPanierAsList());
        } else {
            LOGGER.info("Création d'un nouveau Panier");
            panier = new Panier();
            partiesDuPanier = new ArrayList<PartiePanier>();
            // A new basket is owned by the main user and dated today; it has no id until the
            // validate button persists it.
            Utilisateur utilisateurPrincipal = utilisateurService
                    .getUtilisateurPrincipal();
            panier.setUtilisateur(utilisateurPrincipal);
            panier.setDate(DateHelper.getDateDuJour());
            String deviseDeReference = ResourcesTraductionsHelper
                    .getTextPrClef("deviseProduitsDerives", getPageCourante());
            // The basket currency comes from the same resource key that sets the devise field
            // further down.
            panier.setDevise(TypeDevises.getTypeDevisesFrom(deviseDeReference));
        }

        
        // The first total is computed here while devise still holds its EURO default. The call at
        // the end of onCreate recomputes it, so the unit label then reflects the configured
        // currency.
        panier = updatePanierEtAffichageTotalAPartirDes(getPartiesDuPanier(),
                panier);

        // le bouton Accueil doit entrainer une fenetre de confirmation de sortie
        View buttonAccueil = findViewById(R.id.buttonAccueil);
        // The home button does not leave directly; it opens the quit confirmation pop-up.
        buttonAccueil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                demandeConfirmationPuisRedirige();
            }
        });

        // forme principale
        final ImageView imageViewPrincipale = (ImageView) findViewById(R.id.imageViewPrincipale);
        final TextView tvNom = (TextView) findViewById(R.id.tvNom);
        final TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
        final TextView tvPrix = (TextView) findViewById(R.id.tvPrix);
        final Button buttonAjouterAuPanier = (Button) findViewById(R.id.buttonAjouterAuPanier);
        // devise
        devise = TypeDevises.getTypeDevisesFrom(ResourcesTraductionsHelper
                .getTextPrClef("deviseProduitsDerives", getPageCourante()));

        // vignettes
        linearLayoutProduitsDerives = (LinearLayout) findViewById(R.id.linearLayoutProduitsDerives);
        // When this returns null or an empty list, no thumbnail is built, nothing is selected and
        // the add button gets no listener, so clicking it does nothing.
        List<ProduitDerive> produitsDerives = produitDeriveService.getAll();
        // Le 1er est selectionnée par défaut
        if (null != produitsDerives && !produitsDerives.isEmpty()) {
            ProduitDerive premierProduitDerive = produitsDerives.get(0);
            produitDeriveSelectionne = premierProduitDerive;
            // Guards against a null first element; without a selection the main area keeps its
            // layout defaults and the add button stays inert.
            if (null != produitDeriveSelectionne) {
                imageViewPrincipale
                        .setBackground(ResourcesHelper
                                .getDrawablePrFichier(premierProduitDerive
                                        .getNomFichierImage(), getPageCourante()));
                tvNom.setText(ResourcesHelper.getTextPrClef(
                        produitDeriveSelectionne.getClefPourNom(), getPageCourante()));
                // Description and price labels are a translated prefix, a space, then the value.
                // For a price of 12.50 in euro this gives the prefix, then "12.50", then the
                // currency unit.
                tvDescription.setText(ResourcesHelper.getTextPrClef(
                        "DescriptionProduitDerive", getPageCourante())
                        + " "
                        + ResourcesHelper.getTextPrClef(
                                produitDeriveSelectionne
                                        .getClefPourDescription(), getPageCourante()));
                tvPrix.setText(ResourcesHelper.getTextPrClef(
                        "PrixProduitDerive", getPageCourante())
                        + " "
                        + BigDecimalHelper.getAsString(produitDeriveSelectionne
                                .getPrixDeVente()) + " " + devise.getUnite());

                // The listener reads produitDeriveSelectionne when clicked, so it adds whichever
                // product was last chosen from the thumbnails, not always the first one.
                buttonAjouterAuPanier
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // The helper returns the updated list of lines; that list replaces
                                // the field before the total and the recap display are refreshed.
                                List<PartiePanier> listePartiesAJour = PartiePanierHelper.creePartiePanierAvecElementSiExistePasOuIncrementeSonNombreDans(
                                        getPartiesDuPanier(),
                                        produitDeriveSelectionne);
                                setPartiesDuPanier(listePartiesAJour);
                                // The return value is ignored here because the method sets the
                                // total on the same Panier object it was given.
                                updatePanierEtAffichageTotalAPartirDes(getPartiesDuPanier(), getPanier());
                                getListeRecapitulative().metAJourAffichage();
                            }
                        });
            } else {
                LOGGER.debug("Le premier produit derivé de la liste est null");
            }

            // on construit les vignettes en mettant en écouteur de clic celui
            // mettant
            // à jour l'image principale ainsi que les informations
            for (Iterator<ProduitDerive> iterator = produitsDerives.iterator(); iterator
                    .hasNext();) {
                // Declared final so that each thumbnail's click listener captures its own product.
                final ProduitDerive produitDerive = iterator.next();
                if (null != produitDerive) {
                    ImageView imageViewProduitDerive = new ImageView(
                            getPageCourante());
                    // Thumbnail size comes from dimension resources; the margins are fixed values
                    // of 10 on the sides and 2 above and below.
                    int width = ResourcesHelper.getDimension(R.dimen.widthImgPrDerives, getPageCourante());
                    int height = ResourcesHelper.getDimension(R.dimen.heigthImgPrDerives, getPageCourante());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            width, height);
                    layoutParams.setMargins(10, 2, 10, 2);
                    imageViewProduitDerive.setLayoutParams(layoutParams);
                    imageViewProduitDerive
                            .setBackground(ResourcesHelper
                                    .getDrawablePrFichier(produitDerive
                                            .getNomFichierImage(), getPageCourante()));
                    // on rajoute l'écouteur de clic pour afficher plutot que la
                    // forme principale, l'image cliquée
                    imageViewProduitDerive
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // Changing the selection only updates the display and the
                                    // target of the add button; the basket itself is untouched.
                                    produitDeriveSelectionne = produitDerive;
                                    imageViewPrincipale
                                            .setBackground(ResourcesHelper
                                                    .getDrawablePrFichier(
                                                            produitDerive
                                                                    .getNomFichierImage(), getPageCourante()));
                                    tvNom
                                            .setText(ResourcesHelper
                                                    .getTextPrClef(produitDerive
                                                            .getClefPourNom(), getPageCourante()));
                                    String textDescription = ResourcesHelper
                                            .getTextPrClef(
                                                    "DescriptionProduitDerive", getPageCourante())
                                            + " "
                                            + ResourcesHelper
                                                    .getTextPrClef(
                                                            produitDerive
                                                                    .getClefPourDescription(), getPageCourante());
                                    tvDescription.setText(textDescription);
                                    String textPrix = ResourcesHelper
                                            .getTextPrClef(
                                                    "PrixProduitDerive", getPageCourante())
                                            + " "
                                            + BigDecimalHelper
                                                    .getAsString(produitDerive
                                                            .getPrixDeVente())
                                            + " " + devise.getUnite();
                                    tvPrix.setText(textPrix);
                                }
                            });
                    // Thumbnails are appended in the order returned by
                    // produitDeriveService.getAll, skipping null entries.
                    linearLayoutProduitsDerives.addView(imageViewProduitDerive);
                } else {
                    LOGGER.debug("Le produit derive est null");
                }
            }
        }
        // liste récapitulative du panier
        ExpandableListView listViewPanier = (ExpandableListView) findViewById(R.id.listPanier);
        listViewPanier.setExpanded(true);
        // The recap component is built on the current list of lines and rows inflated from the
        // given layout.
        setListeRecapitulative(new ListePanierProduitsDerives(this,
                getPartiesDuPanier(), listViewPanier,
                R.layout.ligne_liste_panier_produits_derives));
        // The list the recap component reports is adopted back, so the activity and the component
        // share one list before totals are computed.
        setPartiesDuPanier(listeRecapitulative.getPartiesDuPanierMisAJour());
        // Second total computation, now using the configured currency for the unit label.
        panier = updatePanierEtAffichageTotalAPartirDes(getPartiesDuPanier(), panier);
        listeRecapitulative.metAJourAffichage();
        // écouteur du bouton valider panier
        View buttonValiderPanier = findViewById(R.id.buttonValiderPanier);
        buttonValiderPanier.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // An empty basket is never persisted; the user only sees a short toast built from
                // the given text key.
                if (!partiesDuPanier.isEmpty()) {
                    // on persiste le panier
                    LOGGER.debug("Juste avant de passer à la page de recapitulative  le panier des produits derives contient :"
                            + partiesDuPanier.size());
                    // The service's result replaces panier, so the id passed to the summary page
                    // is the one that results from saving.
                    panier = panierService.creerOuUpdatePanierAvec(
                            partiesDuPanier, panier);
                    if (null != panier) {
                        LOGGER.info("id du panier passé en parametre: "
                                + panier.getId());
                        // The summary page receives the basket id as an intent parameter, the same
                        // way this screen received it.
                        ActivityNavigationHelper.passePanierIdEnParametreEtRedirigeVersPage(Page.RECAPITULATIF_COMMANDE_PRODUITS_DERIVES, getPageCourante(), panier.getId());
                    } else {
                        LOGGER.info("id du panier passé en parametre: "
                                + panier);
                        ActivityNavigationHelper.passePanierIdEnParametreEtRedirigeVersPage(Page.RECAPITULATIF_COMMANDE_PRODUITS_DERIVES, getPageCourante(), null);
                    }
                } else {
                    MsgToastHelper
                            .afficheRapidementTextPrClef(
                                    "vousDevezSelectionnerAuMoinsUnElementParPanier",
                                    getApplicationContext());
                }
            }
        });
    }

    /**
     * Opens the quit confirmation. The button obtained through getButtonSauvegarder carries the
     * "Reprendre" key and only closes the pop-up; the other button redirects to the home page and
     * then closes the pop-up.
     */
    private void demandeConfirmationPuisRedirige() {
        final PopUpDeSauvegarde popUp = new PopUpDeSauvegarde(
                getPageCourante(), PopUp.CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER, "VoulezVousVraimentQuitterEtAnnulerVotreCommande", "Reprendre", "Quitter");
        popUp.affichePopUpEnCachantClavier();
        popUp.getButtonSauvegarder().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popUp.dismiss();
            }
        });
        popUp.getButtonQuitterSansSauvegarder().setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // on redirige vers la page d'accueil adaptée
                        ActivityNavigationHelper
                                .redirigeVersPageAccueilAdapteeAuFormatImpression(getPageCourante());
                        popUp.dismiss();
                    }
                });
    }

    /**
     * Fetches the total views on every call, so it must run after setContentView. When
     * partiesPanier is null nothing changes and panier is returned as given; otherwise panier must
     * not be null. The total from PanierHelper is shown with the devise unit and stored only as
     * the basket's TTC total, leaving the HT and VAT totals as they were. The same object that was
     * passed in is returned.
     */
    public Panier updatePanierEtAffichageTotalAPartirDes(List<PartiePanier> partiesPanier, Panier panier) {
        // Les TextView
        final TextView tvTotalPanier = (TextView) findViewById(R.id.tvTotalPanier);
        final TextView tvUniteTotalPanier = (TextView) findViewById(R.id.tvUniteTotalPanier);
        // on update affichage total panier
        if (partiesPanier != null) {
            BigDecimal totalPanierAPartirDe = PanierHelper
                    .getTotalPanierAPartirDe(partiesPanier);
            // Concatenating with an empty string uses BigDecimal.toString, so a total of 25.00
            // appears as "25.00", with its scale kept.
            tvTotalPanier.setText("" + totalPanierAPartirDe);
            tvUniteTotalPanier.setText(devise.getUnite());
            
            panier.setTotalTTC(totalPanierAPartirDe);
        }
        return panier;
    }

    
    public Panier getPanier() {
        return panier;
    }

    public void setListeRecapitulative(ListePanierProduitsDerives listeRecapitulative) {
        this.listeRecapitulative = listeRecapitulative;
    }

    public ListePanierProduitsDerives getListeRecapitulative() {
        return listeRecapitulative;
    }

    /**
     * Returns the live list rather than a copy, so callers see later replacements only if they
     * call this again.
     */
    public List<PartiePanier> getPartiesDuPanier() {
        return partiesDuPanier;
    }

    /**
     * Replaces the reference only; the recap component keeps whatever list it was given unless it
     * is refreshed separately.
     */
    public void setPartiesDuPanier(List<PartiePanier> partiesDuPanier) {
        this.partiesDuPanier = partiesDuPanier;
    }
    
    /**
     * Lets the anonymous click listeners pass this activity as a context, since inside them "this"
     * would be the listener.
     */
    public Activity getPageCourante() {
        return this;
    }
}
