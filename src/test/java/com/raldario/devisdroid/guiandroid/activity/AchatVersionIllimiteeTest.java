/*
 * Robolectric tests of the unlimited-version purchase page, run after registering the hotel and,
 * where needed, after seeding paid purchases through AchatsDuStore. Each test builds the page with
 * ouvrePage and then checks the status text, the prices and which offer blocks are visible. A
 * payment is simulated by payeAuStore: it hands the page a successful billing result, then drains
 * the main looper so that the work posted afterwards has run before the assertions. That work is
 * saving the purchase, moving to the home page and sending the confirmation mail. The MailsDeposes
 * rule collects those mails, and the purchase DAO is read back to confirm the stored token.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageOuverte;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.texte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.AchatsDuStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.mail.MailsDeposes;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/**
 * J04 : souscription à la version illimitée (abonnement avec publicité, ou sans publicité ni
 * référence commerciale) depuis la page AchatVersionIllimitee, que le lancement ouvre quand
 * l'abonnement a expiré.
 */
public class AchatVersionIllimiteeTest extends InstallationNeuve {

    /**
     * Collects the mails the app sends during each test; the first test reads them back through
     * attends once the payment flow has run.
     */
    @Rule
    public final MailsDeposes boite = new MailsDeposes();

    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void utilisateurInscrit() {
        // Runs before every test, so every page opened below sees an already registered user.
        HotelInscrit.inscrit(false);
    }

    private AchatVersionIllimitee ouvrePage() {
        // setup() drives the activity through create, start and resume, so the views hold their
        // text before the assertions. Each call builds a new instance, which is how the second
        // test re-reads the state after the upgrade.
        return Robolectric.buildActivity(AchatVersionIllimitee.class).setup().get();
    }

    /**
     * Takes the InAppBillingResponsive type rather than the concrete page, so any page that
     * receives store results can be paid through it.
     */
    private static void payeAuStore(InAppBillingResponsive page, Abonnement abonnement) {
        // The purchase is built from the subscription's store id, so the stored token becomes
        // "jeton-" followed by that id, which the first test checks.
        page.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                AchatsDuStore.achatPaye(abonnement.getIdGooglePlay()));
        // Without this drain, the page's posted follow-up would not have run, and the DAO and
        // navigation checks would see the state from before payment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sansAbonnementLesDeuxOffresSontProposeesEtLaSouscriptionPayeeMeneALAccueil() throws Exception {
        // Makes AsyncTask bodies run inline on the calling thread, so background work started by
        // the purchase finishes synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AchatVersionIllimitee page = ouvrePage();
        assertEquals(application.getString(R.string.aucunAbonnementActif), texte(page, R.id.tvStatutCourant));
        assertEquals("9.99 € /" + application.getString(R.string.ParMois), texte(page, R.id.tvPrixGooglePlay));
        assertEquals("14.99 € /" + application.getString(R.string.ParMois), texte(page, R.id.tvPrixSansPubNiRefCommerciale));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayoutOffresGooglePlay).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayoutOffreGooglePlaySansPubNiRefCommerciale).getVisibility());
        // With no purchase recorded, both offers are shown at the default prices, the remove-ads
        // row stays hidden, and the ad-free button reads Souscrire rather than Upgrade.
        assertEquals(View.GONE, page.findViewById(R.id.tableRowSupprimerPubs).getVisibility());
        assertEquals(application.getString(R.string.Souscrire), texte(page, R.id.buttonGooglePlaySansPubNiRefCommerciale));

        // Only starts the store flow; the store's answer is injected by payeAuStore, because no
        // real store runs in the test.
        page.findViewById(R.id.buttonGooglePlay).performClick();
        payeAuStore(page, Abonnement.ABO_GOOGLEPLAY);

        assertEquals("jeton-id_abon_googleplay",
                new AchatGooglePlayDAOImpl(application).getBy(Abonnement.ABO_GOOGLEPLAY).getPurchaseToken());
        assertEquals("Accueil", pageOuverte(page));
        // Waits for one mail and flattens each mail to "recipient | subject" for a plain string
        // comparison.
        List<String> mails = MailsDeposes.destinatairesEtSujets(boite.attends(1));
        assertTrue(mails.toString(), mails.contains(
                "achats@app11.example | Confirmation achat de : " + application.getString(R.string.AboGoogleplay)));
    }

    @Test
    public void avecLAbonnementPubLaPageProposeLUpgradeAuPrixDuStorePuisPlusRien() {
        AchatsDuStore.enregistreAchatsPayes(application, Abonnement.ABO_GOOGLEPLAY);
        AchatGooglePlayDAOImpl achatDAO = new AchatGooglePlayDAOImpl(application);
        AchatGooglePlay achat = achatDAO.getBy(Abonnement.ABO_GOOGLEPLAY);
        // Overwrites the stored price, so the page must show the price saved with the purchase
        // ("8,49 € /" plus the per-month label) instead of the default 9.99 €.
        achat.setPrix("8,49 €");
        achatDAO.update(achat);

        AchatVersionIllimitee page = ouvrePage();
        assertEquals(application.getString(R.string.AboGoogleplay), texte(page, R.id.tvStatutCourant));
        assertEquals("8,49 € /" + application.getString(R.string.ParMois), texte(page, R.id.tvPrixGooglePlay));
        // Once the ad-supported plan is owned, its offer block is hidden and the ad-free button
        // turns into an upgrade.
        assertEquals(View.GONE, page.findViewById(R.id.linearLayoutOffresGooglePlay).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tableRowSupprimerPubs).getVisibility());
        Button upgrade = page.findViewById(R.id.buttonGooglePlaySansPubNiRefCommerciale);
        assertEquals(application.getString(R.string.Upgrade), upgrade.getText().toString());

        upgrade.performClick();
        payeAuStore(page, Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF);
        assertEquals("Accueil", pageOuverte(page));

        // A fresh page after the upgrade shows the ad-free status and hides both offer blocks, so
        // nothing is left to buy.
        page = ouvrePage();
        assertEquals(application.getString(R.string.AboGoogleplaySansPubNiRef), texte(page, R.id.tvStatutCourant));
        assertEquals(View.GONE, page.findViewById(R.id.linearLayoutOffresGooglePlay).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.linearLayoutOffreGooglePlaySansPubNiRefCommerciale).getVisibility());
    }

    @Test
    public void abonnementExpireMeneALaPageDontLeRetourEstBloqueQuandLEssaiEstDejaPasse() {
        // The app is launched with one device account registered; in that state the launch lands
        // on this page, and pressing back does not finish it.
        shadowOf(AccountManager.get(application)).addAccount(new Account("hotel.du.port@gmail.com", "com.google"));
        AchatVersionIllimitee page = pageSuivante(HotelInscrit.lanceLApplication(), AchatVersionIllimitee.class);
        page.onBackPressed();
        assertFalse(page.isFinishing());

        // After a paid subscription is recorded, a fresh page lets back close it.
        AchatsDuStore.enregistreAchatsPayes(application, Abonnement.ABO_GOOGLEPLAY);
        page = ouvrePage();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
