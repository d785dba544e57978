/*
 * Shows a gift-card screen whose six purchase buttons all answer with the same short toast.
 * onCreate sets the locale, inflates the layout, sets the background on its container view, then
 * adds a header and a footer with fixed visibility flags before wiring the buttons.
 * getPageCourante hands the activity itself to every helper, including from inside the anonymous
 * click listeners.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CartesCadeaux extends InAppBillingResponsive {

    private final static Logger LOGGER= LoggerFactory.getLogger(CartesCadeaux.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate runs first, as Android requires before any view work in an
        // activity.
        super.onCreate(savedInstanceState);
        LocaleHelper.initLocaleEtPays(getPageCourante());
        // The layout is inflated after the locale setup and before any lookup by id. findViewById
        // returns null until a layout is set, and ImageHelper is given an id from this layout.
        setContentView(R.layout.cartes_cadeaux);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        // The header shows only the page title (for Page.CARTES_CADEAUX), the home button and the
        // help button. Every other header element is hidden.
        Header.ajouteHeaderA(this,
                Header.TitrePage.VISIBLE,Page.CARTES_CADEAUX,
                Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE,
                Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE,Header.BoutonAccueil.VISIBLE,
                Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        // Every footer element is shown except VersionIllimitee.
        Footer.ajouteFooterA(this,
                Footer.VersionIllimitee.INVISIBLE,
                Footer.NomEtCodeVersion.VISIBLE,
                Footer.BoutonOffreEtBonus.VISIBLE,
                Footer.BoutonRemarques.VISIBLE,
                Footer.BoutonContactsEtSupport.VISIBLE,
                Footer.BoutonPartager.VISIBLE
                );

        LOGGER.debug("Dans la page Carte Cadeaux");
        // Les cartes cadeaux ne sont pas encore disponibles : chaque bouton affiche "Prochainement"
        View buttonUnMois=findViewById(R.id.buttonUnMois);
        // The six listeners are identical and only the button id differs, so changing the message
        // means editing all six.
        buttonUnMois.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is passed as the key argument of the helper, with the activity as
                // context.
                MsgToastHelper.afficheRapidementTextPrClef("Prochainement",getPageCourante());
            }
        });

        View buttonTroisMois=findViewById(R.id.buttonTroisMois);
        buttonTroisMois.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgToastHelper.afficheRapidementTextPrClef("Prochainement",getPageCourante());
            }
        });

        View buttonUnAn=findViewById(R.id.buttonUnAn);
        buttonUnAn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgToastHelper.afficheRapidementTextPrClef("Prochainement",getPageCourante());
            }
        });

        View buttonUnMoisSansPub=findViewById(R.id.buttonUnMoisSansPub);
        buttonUnMoisSansPub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgToastHelper.afficheRapidementTextPrClef("Prochainement",getPageCourante());
            }
        });

        View buttonTroisMoisSansPub=findViewById(R.id.buttonTroisMoisSansPub);
        buttonTroisMoisSansPub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgToastHelper.afficheRapidementTextPrClef("Prochainement",getPageCourante());
            }
        });
        View buttonUnAnSansPub=findViewById(R.id.buttonUnAnSansPub);
        buttonUnAnSansPub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgToastHelper.afficheRapidementTextPrClef("Prochainement",getPageCourante());
            }
        });
    }

    /**
     * Returns this. Inside the anonymous listeners a plain this would be the listener, so they
     * call this method to reach the activity.
     */
    public Activity getPageCourante() {
        return this;
    }

}
