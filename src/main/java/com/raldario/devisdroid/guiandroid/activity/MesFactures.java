/*
 * Lists and searches the user's invoices, with the same screen setup as the quotes page. onCreate
 * builds the layout, header, footer and ad banner, creates LimiteService and FactureService, then
 * builds the inherited composantRechercheClientsAvecFactures. It wires the show-all, two create
 * buttons and clear actions of that component. Every action and text change first calls
 * isAbonnementValideOuVersionEssai and, on failure, calls ActivityHelper with the
 * FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI event. Creating an invoice differs from the quotes page: a
 * Facture is made through FactureService first and its id goes to the creation page.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ClearableAutoCompleteTextView;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRechercheClientsAvecFactures;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Page affichant toutes les factures de l'utilisateur
 */


public class MesFactures extends InAppBillingResponsive implements TextWatcher{
    private static final Logger LOGGER = LoggerFactory.getLogger(MesFactures.class);

    /**
     * Set in onCreate before the listeners, since each click and text change calls it.
     */
    private LimiteService limiteService;

    // PARAMETER
    private FactureService factureService;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // DEBUT
        VisibiliteHelper.cacheClavier(getPageCourante());
        super.onCreate(savedInstanceState);
        LocaleHelper.initLocaleEtPays(getPageCourante());

        setContentView(R.layout.mes_factures);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
        // HEADER AND FOOTER
        Header.ajouteHeaderA(this,
                Header.TitrePage.VISIBLE, Page.MES_FACTURES, Header.NomSociete.INVISIBLE,
                Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE,
                Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        Footer.ajouteFooterA(this,
                Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE,
                Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
        AdMobHelper.setUpBanniereAdMob(getPageCourante());

        // SERVICES
        limiteService = new LimiteServiceImpl(this);

        // PARAMETER
        factureService = new FactureServiceImpl(getPageCourante());

        // Texts and icons are passed to the component by name as strings rather than as resource
        // ids.
        composantRechercheClientsAvecFactures = new ComposantRechercheClientsAvecFactures(
                "IndicationRechercheFacture",
                "AfficherToutesLesFactures",
                "CreerUneFacture",
                "icon_toutes_les_factures",
                "icon_ajout_facture", getPageCourante());
        composantRechercheClientsAvecFactures.libereEspacePourAffichage();
        composantRechercheClientsAvecFactures.getButtonToutAfficher().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check fails, the invoice list is not shown and the closing path runs
                // instead.
                if (limiteService.isAbonnementValideOuVersionEssai()) {
                    composantRechercheClientsAvecFactures.gereAffichageToutesFactures(getPageCourante());
                } else {
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                }
            }
        });
        composantRechercheClientsAvecFactures.getButtonCreation().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both create buttons share gereCreationFacture, so each applies the same check
                // and makes one new invoice per click.
                gereCreationFacture();
            }
        });
        composantRechercheClientsAvecFactures.getButtonCreationCoteBarreDeRecherche().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gereCreationFacture();
            }
        });

        composantRechercheClientsAvecFactures.getAutoComplete().setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the search field puts the component back to its starting state.
                composantRechercheClientsAvecFactures.reinitialise();
            }
        });

    }

    /**
     * Only when the check passes is an invoice created; otherwise nothing is created and the
     * closing path runs.
     */
    private void gereCreationFacture(){
        if (limiteService.isAbonnementValideOuVersionEssai()) {
            LOGGER.info("Création d'une nouvelle Facture");
            // The invoice exists before the creation page opens, and its id is the only link
            // passed to that page, so the page edits this record.
            Facture factureCreee = factureService.create();
            ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.CREATION_FACTURE, getPageCourante(), factureCreee.getId());
        }else {
            ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change to the text, so each keystroke repeats the check and the invoice
        // search: typing three letters gives three of each.
        if (limiteService.isAbonnementValideOuVersionEssai()) {
            // Affiche résultats de recherche
            composantRechercheClientsAvecFactures.gereRechercheFacture(getPageCourante());
        }else {
            ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
        }
    }
    /**
     * Left empty because only onTextChanged reacts to input.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Returns this activity for the helpers, services and search component.
     */
    public Activity getPageCourante() {
        return this;
    }
}
