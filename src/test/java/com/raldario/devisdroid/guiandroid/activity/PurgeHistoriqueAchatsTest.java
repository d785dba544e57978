/*
 * Tests the button that resets stored purchases, shown on the home pages only when the
 * isVersionTest system property is "true". The first test records two paid subscriptions, clicks
 * the button on Accueil and checks that both are now marked as not bought. The second test checks
 * that the button is GONE without the property, on both Accueil and AccueilCommande, then sets the
 * property and resets a purchase from AccueilCommande.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.android.billingclient.api.AchatsDuStore;
import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J07 : la purge de l'historique des achats depuis l'accueil, en version de test seulement.
 */
public class PurgeHistoriqueAchatsTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * System properties last for the whole JVM, so the property is cleared after every test to
     * keep later tests in the shipped mode.
     */
    @After
    public void versionLivree() {
        System.clearProperty("isVersionTest");
    }

    @Test
    public void enVersionTestLeBoutonDeLAccueilMarqueLesAchatsCommeNonAchetes() {
        // The property must be set before the activity is built, since visibility is checked right
        // after setup.
        System.setProperty("isVersionTest", "true");
        AchatsDuStore.enregistreAchatsPayes(application, Abonnement.ABO_GOOGLEPLAY, Abonnement.ABO_INI_UPSELL1);

        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        assertEquals(View.VISIBLE, accueil.findViewById(R.id.buttonVidePreferencesAchat).getVisibility());
        accueil.findViewById(R.id.buttonVidePreferencesAchat).performClick();

        // Two entries, one per recorded subscription; the subscription name is the failure
        // message, so a failing entry can be identified.
        List<AchatGooglePlay> achats = new AchatGooglePlayDAOImpl(application).get_all_achats_abonnementsActifs_et_offres();
        assertEquals(2, achats.size());
        for (AchatGooglePlay achat : achats) {
            assertEquals(achat.getAbonnement().name(), Boolean.FALSE, achat.getIsDejaAchete());
        }
    }

    @Test
    public void leBoutonEstCacheDansLaVersionLivreeEtPresentSurLAccueilDesTickets() {
        Activity accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        assertEquals(View.GONE, accueil.findViewById(R.id.buttonVidePreferencesAchat).getVisibility());

        // With the till-ticket print format, AccueilCommande is built and its button must be
        // hidden too.
        HotelInscrit.formatDImpression(FormatImpression.A7_TICKET_DE_CAISSE);
        Activity accueilCommande = Robolectric.buildActivity(AccueilCommande.class).setup().get();
        assertEquals(View.GONE, accueilCommande.findViewById(R.id.buttonVidePreferencesAchat).getVisibility());

        System.setProperty("isVersionTest", "true");
        AchatsDuStore.enregistreAchatsPayes(application, Abonnement.ABO_GOOGLEPLAY);
        // A new AccueilCommande is built because the earlier one was set up before the property
        // existed.
        accueilCommande = Robolectric.buildActivity(AccueilCommande.class).setup().get();
        accueilCommande.findViewById(R.id.buttonVidePreferencesAchat).performClick();
        assertEquals(Boolean.FALSE, new AchatGooglePlayDAOImpl(application).getBy(Abonnement.ABO_GOOGLEPLAY).getIsDejaAchete());
    }
}
