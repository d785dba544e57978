/*
 * Drives the Accueil footer in Robolectric to check which web page the special offer button opens
 * and which text the help pop-up shows. The offer URL depends on whether the registered hotel is a
 * subscriber. One helper clicks the offer button on a freshly set-up Accueil and returns the URL
 * of the browser intent. Another reads the indications text of the most recent dialog, so it must
 * be called right after the click or call that opens that dialog.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.footer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.activity.Accueil;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpAide;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J58 : le lien de l'offre spéciale et la pop-up d'aide des pages.
 */
public class OffreSpecialeEtAideTest extends InstallationNeuve {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds and sets up a new Accueil on each call, so the URL reflects the registration made
     * just before.
     */
    private String pageWebDeLOffreDepuisLAccueil() {
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.btOffreSpecialeVersTunnelDeVente).performClick();
        Intent navigateur = shadowOf(accueil).getNextStartedActivity();
        // The offer must leave the app through an ACTION_VIEW intent rather than start one of its
        // own activities.
        assertEquals(Intent.ACTION_VIEW, navigateur.getAction());
        return navigateur.getDataString();
    }

    private String texteDeLaDerniereAide() {
        // Reads whichever dialog was shown last; any dialog opened in between would be read
        // instead.
        return HotelInscrit.texte(ShadowDialog.getLatestDialog(), R.id.tvIndications);
    }

    /** Abonné : l'offre client s'ouvre dans le navigateur ; « Aidez-moi » montre l'aide de la page. */
    @Test
    public void offreClientEtAideDeLAccueil() {
        HotelInscrit.inscritAvecSesCoordonnees(true);
        // The expected URL comes from AppServiceImpl itself, so the test follows any change to the
        // offer address.
        assertEquals(new AppServiceImpl(app).getUrlOffreClient(), pageWebDeLOffreDepuisLAccueil());

        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.buttonAidezMoi).performClick();
        assertEquals(app.getString(R.string.AccueilAide), texteDeLaDerniereAide());
    }

    /** Sans abonnement : l'offre de la version gratuite. */
    @Test
    public void sansAbonnementOffreDeLaVersionGratuite() {
        HotelInscrit.inscritAvecSesCoordonnees(false);
        assertEquals(new AppServiceImpl(app).getUrlOffreVersionGratuite(), pageWebDeLOffreDepuisLAccueil());
    }

    /** Les récapitulatifs de devis et de facture prennent l'aide suffixée par la version (code 18 : « 2 »). */
    @Test
    public void aideDesRecapitulatifsSelonLaVersion() {
        // No registration in this test: the pop-up is built directly for the invoice summary page,
        // and version code 18 must select the help string with suffix 2.
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        new PopUpAide(Page.RECAPITULATIF_FACTURE, accueil).affichePopUp();
        assertEquals(app.getString(R.string.RecapitulatifAide2), texteDeLaDerniereAide());
    }
}
