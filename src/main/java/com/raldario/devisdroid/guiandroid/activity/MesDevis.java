/*
 * Lists and searches the user's quotes through a search component, gating every action on a
 * subscription or trial check. onCreate builds the layout, header, footer and ad banner, creates
 * LimiteService, then builds the inherited composantRechercheClientsAvecDevis and wires its
 * show-all, two create buttons and clear action. Each of these actions, like each text change,
 * first calls isAbonnementValideOuVersionEssai. When that check fails, ActivityHelper is called
 * with the FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI event instead of acting. Only onTextChanged of the
 * TextWatcher methods does any work.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ClearableAutoCompleteTextView;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRechercheClientsAvecDevis;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Page affichant tous les devis de l'utilisateur
 */


public class MesDevis extends InAppBillingResponsive implements TextWatcher{
    private static final Logger LOGGER = LoggerFactory.getLogger(MesDevis.class);

    /**
     * Set in onCreate before any listener is attached, since every click handler and onTextChanged
     * call it.
     */
    private LimiteService limiteService;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // DEBUT
        VisibiliteHelper.cacheClavier(getPageCourante());
        super.onCreate(savedInstanceState);
        LocaleHelper.initLocaleEtPays(getPageCourante());

        setContentView(R.layout.mes_devis);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
        // HEADER AND FOOTER
        Header.ajouteHeaderA(this,
                Header.TitrePage.VISIBLE, Page.MES_DEVIS, Header.NomSociete.INVISIBLE,
                Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE,
                Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        Footer.ajouteFooterA(this,
                Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE,
                Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
        AdMobHelper.setUpBanniereAdMob(getPageCourante());

        // SERVICES
        limiteService = new LimiteServiceImpl(this);

        // Texts and icons are passed to the component by name as strings rather than as resource
        // ids.
        composantRechercheClientsAvecDevis = new ComposantRechercheClientsAvecDevis(
                "IndicationRechercheDevis",
                "AfficherTousLesDevis",
                "CreerUnNouveauDevis",
                "icon_tous_les_devis",
                "icon_ajout_devis", getPageCourante());
        composantRechercheClientsAvecDevis.libereEspacePourAffichage();
        composantRechercheClientsAvecDevis.getButtonToutAfficher().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check fails, the list is not shown and the closing path runs instead.
                if (limiteService.isAbonnementValideOuVersionEssai()) {
                    composantRechercheClientsAvecDevis.gereAffichageTousDevis(getPageCourante());
                } else {
                    ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                }
            }
        });
        composantRechercheClientsAvecDevis.getButtonCreation().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both create buttons go through gereCreationDevis, so they share the same check
                // and destination.
                gereCreationDevis();
            }
        });
        composantRechercheClientsAvecDevis.getButtonCreationCoteBarreDeRecherche().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gereCreationDevis();
            }
        });
        composantRechercheClientsAvecDevis.getAutoComplete().setOnClearListener(new ClearableAutoCompleteTextView.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the search field puts the component back to its starting state.
                composantRechercheClientsAvecDevis.reinitialise();
            }
        });
    }


    /**
     * Only navigates to the creation page; no quote record is made here, unlike the invoice page,
     * which creates its record before navigating.
     */
    private void gereCreationDevis(){
        if (limiteService.isAbonnementValideOuVersionEssai()) {
            ActivityNavigationHelper.redirigeVersPage(Page.CREATION_DEVIS, getPageCourante());
        }else {
            ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
        }

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change to the text, so the check and the search repeat per keystroke:
        // typing three letters gives three checks and three searches.
        if (limiteService.isAbonnementValideOuVersionEssai()) {
            // Affiche résultats de recherche
            composantRechercheClientsAvecDevis.gereRechercheDevis(getPageCourante());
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
     * Returns this activity for the helpers and the search component.
     */
    public Activity getPageCourante() {
        return this;
    }
}
