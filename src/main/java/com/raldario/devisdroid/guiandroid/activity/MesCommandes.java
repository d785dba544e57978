/*
 * Runs the orders screen. onCreate builds the header, footer and an order search component whose
 * autocomplete field is hidden, then attaches the show-all button and the two creation buttons.
 * Each of these actions first asks LimiteService whether the subscription or trial is still valid
 * and closes the app otherwise. Creating an order navigates to the CREATION_COMMANDE page instead
 * of opening a pop-up, and the class overrides neither onActivityResult nor onBackPressed.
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
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRechercheCommandes;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MesCommandes extends InAppBillingResponsive implements TextWatcher{

    private static final Logger LOGGER = LoggerFactory.getLogger(MesCommandes.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keyboard is hidden before super.onCreate. setContentView must come before the
        // helpers that look up R.id.container and other views by id.
        VisibiliteHelper.cacheClavier(getPageCourante());
        super.onCreate(savedInstanceState);

        LocaleHelper.initLocaleEtPays(getPageCourante());

        setContentView(R.layout.mes_commandes);

        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        //ajouteHeaderA
        Header.ajouteHeaderA(MesCommandes.this,
                Header.TitrePage.VISIBLE,
                Page.MES_COMMANDES,
                Header.NomSociete.INVISIBLE,
                Header.LogoSociete.INVISIBLE,
                Header.FlecheRetour.INVISIBLE,
                Header.BoutonReinit.INVISIBLE,
                Header.BoutonMode.INVISIBLE,
                Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE,
                Header.BoutonNouveauDocument.INVISIBLE,
                Header.BoutonAidezMoi.VISIBLE);
        Footer.ajouteFooterA(MesCommandes.this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);

        // limiteService exists only after this line, so every click listener below depends on
        // onCreate having run.
        limiteService = new LimiteServiceImpl(MesCommandes.this);

        composantRechercheCommandes = new ComposantRechercheCommandes("IndicationRechercheDevis","AfficherToutesLesCommandes","CreerUneNouvelleCommande", "icon_toutes_les_commandes", "icon_ajout_commande", getPageCourante());
        composantRechercheCommandes.libereEspacePourAffichage();
        // The search field is removed from the layout together with its space, leaving only the
        // buttons of the component.
        composantRechercheCommandes.getAutoComplete().setVisibility(View.GONE);

        composantRechercheCommandes.getButtonToutAfficher().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Show-all lists the orders only with a valid subscription or trial;
                        // otherwise the app closes with the FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI
                        // event.
                        if (limiteService.isAbonnementValideOuVersionEssai()) {

                            composantRechercheCommandes.gereAffichageToutesCommandes(getPageCourante());
                        } else {
                            ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
                        }
                    }
                }
        );
        // Both creation buttons share gereCreationCommande, so the gate and the navigation stay in
        // one place.
        composantRechercheCommandes.getButtonCreation().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gereCreationCommande();
                    }
                }
        );
        composantRechercheCommandes.getButtonCreationCoteBarreDeRecherche().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gereCreationCommande();
                    }
                }
        );
    }

    /**
     * Opens the order creation page only with a valid subscription or trial; otherwise the app
     * closes with the same event as show-all.
     */
    private void gereCreationCommande() {
        if (limiteService.isAbonnementValideOuVersionEssai()) {
            ActivityNavigationHelper.redirigeVersPage(Page.CREATION_COMMANDE, getPageCourante());
        } else {
            ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
        }
    }

    private LimiteService limiteService;

    ////////////////  Impl méthodes de l'interface TextWatcher *debut* \\\\\\\\\\\\\\\\\\\\

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * All three TextWatcher callbacks do nothing; the autocomplete field they would relate to is
     * hidden in onCreate.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }

    ////////////////  Impl méthodes de l'interface TextWatcher *fin* \\\\\\\\\\\\\\\\\\\\

    public Activity getPageCourante() {
        // Returns this activity for the helper calls in onCreate and the listeners.
        return this;
    }



}
