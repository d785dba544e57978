/*
 * Walks the subscription sales funnel: the initial choice, Upsell1, Downsell1, Upsell2, Downsell2,
 * then the thank-you page. The tests refuse every offer, and let the fifteen-minute countdown move
 * the pages. They click purchase buttons with no payment, feed a paid purchase to
 * onPurchasesUpdated, run with the isVersionTest system property, and press back on each page.
 * Tests that reach the thank-you page by clicks first plug in the contacts and SIM provider with
 * READ_CONTACTS granted and run AsyncTasks inline. They then idle the main looper before looking
 * for the next page.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.AchatsDuStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * J03 : le tunnel de vente après l'abonnement initial (upsells, downsells) et la page de
 * remerciement.
 */
public class TunnelDeVenteTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();

    /** Le répertoire et la carte SIM que l'installation lit, avec la permission demandée au Login. */
    private void brancheLeRepertoireEtLaCarteSim() {
        // unContactChacun gives one phone contact and one SIM contact, and branche registers the
        // provider under the contacts authority and "icc". The permission is needed because the
        // provider's query enforces READ_CONTACTS.
        RepertoireEtCarteSim.unContactChacun().branche();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Joins the four countdown views as days:hours:minutes:seconds, with a colon before every
     * field but the first, for example "00:00:15:00".
     */
    private static String decompte(Activity page) {
        StringBuilder texte = new StringBuilder();
        for (int id : new int[]{R.id.tv_days, R.id.tv_hour, R.id.tv_minute, R.id.tv_second}) {
            texte.append(texte.length() == 0 ? "" : ":").append(((TextView) page.findViewById(id)).getText());
        }
        return texte.toString();
    }

    @Test
    public void refuserChaqueOffreMeneAuMerciApresInstallationPuisAuxBonus() {
        brancheLeRepertoireEtLaCarteSim();
        // AsyncTasks then run on the calling thread, so their work is done by the time the click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Records a paid ABO_GOOGLEPLAY purchase in the fake store before the funnel starts.
        AchatsDuStore.enregistreAchatsPayes(application, Abonnement.ABO_GOOGLEPLAY);

        Activity page = Robolectric.buildActivity(ChoixAbonnementInitialUpsell1.class).setup().get();
        page.findViewById(R.id.buttonRefus).performClick();
        page = pageSuivante(page, ChoixAbonnementInitialDownsell1.class);
        page.findViewById(R.id.buttonRefus).performClick();
        page = pageSuivante(page, ChoixAbonnementInitialUpsell2.class);
        page.findViewById(R.id.buttonRefus).performClick();
        page = pageSuivante(page, ChoixAbonnementInitialDownsell2.class);
        page.findViewById(R.id.buttonRefus).performClick();
        // Runs the tasks the last refusal posted to the main thread, before the main user is
        // checked and the thank-you page looked for.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new UtilisateurDAOImpl(application).getUtilisateurPrincipal().isEnregistre());
        page = pageSuivante(page, ChoixAbonnementInitialMerci.class);
        page.findViewById(R.id.buttonAccessBonuses).performClick();
        page = pageSuivante(page, OffreEtBonus.class);
        // Back on the bonuses page must not finish it.
        page.onBackPressed();
        assertFalse(page.isFinishing());
    }

    @Test
    public void leDecompteDeQuinzeMinutesMeneDUpsellEnUpsellPuisAuMerci() {
        Activity upsell1 = Robolectric.buildActivity(ChoixAbonnementInitialUpsell1.class).setup().get();
        // Right after setup the countdown reads 15:00, or 14:5x if a few seconds went by. The
        // actual text is the failure message.
        assertTrue(decompte(upsell1), decompte(upsell1).matches("00:00:(15:00|14:5\\d)"));
        // After 14 minutes no page has started yet. One more minute moves Upsell1 straight to
        // Upsell2, so a timeout skips the downsell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertNull(shadowOf(upsell1).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Activity upsell2 = pageSuivante(upsell1, ChoixAbonnementInitialUpsell2.class);

        // Upsell2's own fifteen minutes lead to the thank-you page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        pageSuivante(upsell2, ChoixAbonnementInitialMerci.class);
    }

    @Test
    public void lesBoutonsDAchatSansPaiementLaissentSurLaPageEtUnUpsellPayeEstEnregistre() {
        // Downsell2 is built twice because it has two purchase buttons, for three instalments and
        // for one payment. pages[i] is clicked with boutons[i].
        Activity[] pages = {
                Robolectric.buildActivity(ChoixAbonnementInitialUpsell1.class).setup().get(),
                Robolectric.buildActivity(ChoixAbonnementInitialDownsell1.class).setup().get(),
                Robolectric.buildActivity(ChoixAbonnementInitialUpsell2.class).setup().get(),
                Robolectric.buildActivity(ChoixAbonnementInitialDownsell2.class).setup().get(),
                Robolectric.buildActivity(ChoixAbonnementInitialDownsell2.class).setup().get()};
        int[] boutons = {R.id.buttonUpgradeOrder, R.id.buttonUpgradeOrder, R.id.buttonUpgradeOrder,
                R.id.buttonUpgradeOrderPaiementEn3Fois, R.id.buttonUpgradeOrderPaiementEn1Fois};
        for (int i = 0; i < pages.length; i++) {
            pages[i].findViewById(boutons[i]).performClick();
            // With no payment, no activity starts and the page stays open.
            assertNull(shadowOf(pages[i]).getNextStartedActivity());
            assertFalse(pages[i].isFinishing());
        }
        // None of the five clicks stored a purchase.
        assertTrue(new AchatGooglePlayDAOImpl(application).get_all_achats_abonnementsActifs_et_offres().isEmpty());

        ((InAppBillingResponsive) pages[0]).onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                AchatsDuStore.achatPaye("id_abo_ini_upsell1"));
        // The purchase of "id_abo_ini_upsell1" passed to Upsell1 is stored under ABO_INI_UPSELL1
        // with token "jeton-id_abo_ini_upsell1". The page then moves to Upsell2.
        assertEquals("jeton-id_abo_ini_upsell1",
                new AchatGooglePlayDAOImpl(application).getBy(Abonnement.ABO_INI_UPSELL1).getPurchaseToken());
        pageSuivante(pages[0], ChoixAbonnementInitialUpsell2.class);
    }

    @Test
    public void enVersionTestLesAchatsSuiventLeTunnelSansLeStore() {
        // Cleared in finally so the property cannot leak into later tests in the same JVM, even
        // when an assertion fails.
        System.setProperty("isVersionTest", "true");
        try {
            brancheLeRepertoireEtLaCarteSim();
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Activity page = Robolectric.buildActivity(ChoixAbonnementInitial.class).setup().get();
            // In this mode each purchase click goes straight to the next page. A purchase on
            // Upsell1 leads to Upsell2, skipping the downsell.
            page.findViewById(R.id.buttonStartFreeTrial).performClick();
            page = pageSuivante(page, ChoixAbonnementInitialUpsell1.class);
            page.findViewById(R.id.buttonUpgradeOrder).performClick();
            page = pageSuivante(page, ChoixAbonnementInitialUpsell2.class);
            page.findViewById(R.id.buttonUpgradeOrder).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            page = pageSuivante(page, ChoixAbonnementInitialMerci.class);

            // The thank-you page shows its stored-purchases block. With no purchase matching an
            // active subscription, its text is that resource followed by two newlines.
            assertEquals(View.VISIBLE, page.findViewById(R.id.llAchatsEnBase).getVisibility());
            assertEquals(application.getString(R.string.AucunAchatNeCorrespondAunAbonnementActif) + "\n\n",
                    HotelInscrit.texte(page, R.id.tvAchatsEnBase));
        } finally {
            System.clearProperty("isVersionTest");
        }
    }

    @Test
    public void leRetourEstBloqueDansToutLeTunnel() {
        Class<?>[] pages = {ChoixAbonnementInitial.class, ChoixAbonnementInitialUpsell1.class, ChoixAbonnementInitialDownsell1.class,
                ChoixAbonnementInitialUpsell2.class, ChoixAbonnementInitialDownsell2.class, ChoixAbonnementInitialMerci.class};
        for (Class<?> classe : pages) {
            // The cast is unchecked because the array holds Class<?>; every entry is an activity
            // class.
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) classe).setup().get();
            page.onBackPressed();
            // The page's class name is the failure message, so a failure names the page that let
            // back finish it.
            assertFalse(classe.getSimpleName(), page.isFinishing());
        }
    }
}
