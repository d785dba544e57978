/*
 * Drives the backup and restore guide from the home screen under Robolectric. Each test opens
 * Accueil, clicks the guide button and takes the started SauvegardeEtRestauration activity, then
 * moves on to the Sauvegarde or Restauration page the same way. The first test checks the help
 * dialog and the number of steps. It also checks that, with the package in `helium` absent, the
 * launch button shows a toast and starts an ACTION_VIEW intent to the store page. The second test
 * installs that package first and expects a launch intent into it.
 */
package com.raldario.devisdroid.guiandroid.activity;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J54 : le guide de sauvegarde et de restauration, et l'application de sauvegarde Helium.
 */
public class SauvegardeEtRestaurationTest extends InstallationNeuve {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Package name read from resources. The expected store URL is R.string.urlMarket followed by
     * this value, and the second test installs exactly this package.
     */
    private final String helium = app.getString(R.string.packageNameHelium);

    @Before
    public void hotelAbonne() {
        // Runs before every test, so each guide is opened by a hotel set up through HotelInscrit.
        HotelInscrit.inscritAvecSesCoordonnees(true);
    }

    /**
     * Shared path to the guide: the home activity is fully set up, its guide button is clicked,
     * and the activity Accueil started is returned as SauvegardeEtRestauration.
     */
    private SauvegardeEtRestauration guideDepuisLAccueil() {
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.buttonSauvegardeEtRestauration).performClick();
        return pageSuivante(accueil, SauvegardeEtRestauration.class);
    }

    /** Aide affichée, six étapes de sauvegarde, cinq de restauration ; sans Helium, sa page du store. */
    @Test
    public void etapesPuisPageDuStoreDHeliumSIlManque() {
        SauvegardeEtRestauration guide = guideDepuisLAccueil();
        assertEquals(app.getString(R.string.SauvegardeEtRestaurationAide),
                HotelInscrit.texte(ShadowDialog.getLatestDialog(), R.id.tvIndications));

        guide.findViewById(R.id.buttonSauvegarde).performClick();
        Sauvegarde sauvegarde = pageSuivante(guide, Sauvegarde.class);
        ViewGroup etapes = sauvegarde.findViewById(R.id.linearLayoutSauvegarde);
        assertEquals(6, etapes.getChildCount());
        assertEquals(app.getString(R.string.sauvegarde_etape1), ((TextView) etapes.getChildAt(0)).getText().toString());
        // Nothing is installed in this test, so the click ends in the "not found" toast and a
        // store intent rather than a launch.
        sauvegarde.findViewById(R.id.buttonLancementHelium).performClick();
        assertEquals(app.getString(R.string.HeliumPasTrouvee), ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(sauvegarde).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.urlMarket) + helium, store.getDataString());

        // The same guide instance is reused after the backup page, so its restore button must
        // still open Restauration.
        guide.findViewById(R.id.buttonRestauration).performClick();
        Restauration restauration = pageSuivante(guide, Restauration.class);
        assertEquals(5, ((ViewGroup) restauration.findViewById(R.id.linearLayoutRestauration)).getChildCount());
    }

    /** Helium installé : le bouton de la restauration le lance. */
    @Test
    public void heliumInstalleEstLance() throws Exception {
        // Installed before the guide is built, so the restore page's launch button finds the
        // package.
        HotelInscrit.installeApplication(helium);
        SauvegardeEtRestauration guide = guideDepuisLAccueil();
        guide.findViewById(R.id.buttonRestauration).performClick();
        Restauration restauration = pageSuivante(guide, Restauration.class);
        restauration.findViewById(R.id.buttonLancementHelium).performClick();

        Intent lancement = shadowOf(app).getNextStartedActivity();
        assertEquals(helium, lancement.getComponent().getPackageName());
    }
}
