/*
 * Checks, under Robolectric on a fresh install, how Google Play purchase rows stored in the
 * database are kept when the app reads the store inventory at launch and when a full store history
 * is saved. The first test seeds one paid subscription, runs background tasks inline and launches
 * the app. It then expects the seeded row unchanged and navigation to Accueil. The second test
 * seeds two rows, then saves a history mixing a newer purchase, a pending one, a null entry and
 * one without a product id. It expects updates and inserts, but no deletion.
 */
package com.raldario.devisdroid.guiandroid.inappbilling;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.AchatsDuStore;
import com.android.billingclient.api.Purchase;
import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.activity.Accueil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/**
 * J05 : le rafraîchissement de l'inventaire des achats Google Play au lancement, et son
 * enregistrement en base.
 */
public class InventaireDesAchatsTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void auLancementLInventaireVideDuStoreGardeLesAchatsEnregistres() {
        HotelInscrit.inscrit(false);
        // Seeded at purchase time 1000, so the later check on 1000 proves the launch did not
        // overwrite this row.
        AchatsDuStore.enregistreAchatPaye(application, Abonnement.ABO_GOOGLEPLAY, 1000L);
        // Paused AsyncTasks run inline on the calling thread, so the launch work has finished
        // before the assertions read the database.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        AchatGooglePlayDAOImpl achatDAO = new AchatGooglePlayDAOImpl(application);
        Activity introduction = HotelInscrit.lanceLApplication();

        // The store returns nothing here, as the test name says, and the count stays at the one
        // seeded row.
        assertEquals(1, achatDAO.get_all_achats_abonnementsActifs_et_offres().size());
        assertEquals(Long.valueOf(1000L), achatDAO.getBy(Abonnement.ABO_GOOGLEPLAY).getPurchaseTime());
        assertEquals(Accueil.class.getName(), shadowOf(introduction).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chaqueAchatDuStoreCreeOuMetAJourSaLigneSansEnEffacerAucune() {
        AchatsDuStore.enregistreAchatPaye(application, Abonnement.ABO_GOOGLEPLAY, 1000L);
        AchatsDuStore.enregistreAchatPaye(application, Abonnement.ABO_INI_DOWNSELL1, 1000L);

        // Four entries: the subscription bought again at 2000, a new upsell still pending at 3000,
        // a null entry and a purchase with no product id.
        new AchatGooglePlayHelper(application).saveHistoqueCompletAchats(Arrays.asList(
                AchatsDuStore.achat("id_abon_googleplay", Purchase.PurchaseState.PURCHASED, 2000L),
                AchatsDuStore.achat("id_abo_ini_upsell1", Purchase.PurchaseState.PENDING, 3000L),
                null,
                AchatsDuStore.achat(null, Purchase.PurchaseState.PURCHASED, 4000L)));

        AchatGooglePlayDAOImpl achatDAO = new AchatGooglePlayDAOImpl(application);
        // Two seeded rows plus the new upsell make 3. The null entry and the id-less purchase add
        // nothing, and the downsell, absent from the history, is not removed.
        assertEquals(3, achatDAO.get_all_achats_abonnementsActifs_et_offres().size());
        assertEquals(Long.valueOf(2000L), achatDAO.getBy(Abonnement.ABO_GOOGLEPLAY).getPurchaseTime());
        AchatGooglePlay upsell = achatDAO.getBy(Abonnement.ABO_INI_UPSELL1);
        // The expected token is the product id prefixed with "jeton-".
        assertEquals("jeton-id_abo_ini_upsell1", upsell.getPurchaseToken());
        assertEquals(Integer.valueOf(Purchase.PurchaseState.PENDING), upsell.getPurchaseState());
        // The downsell is not in the saved history and keeps its seeded time of 1000.
        assertEquals(Long.valueOf(1000L), achatDAO.getBy(Abonnement.ABO_INI_DOWNSELL1).getPurchaseTime());
    }
}
