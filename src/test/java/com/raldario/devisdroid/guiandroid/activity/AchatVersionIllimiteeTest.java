package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.AchatsDuStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * J04 : souscription à la version illimitée (abonnement avec publicité, ou sans publicité ni
 * référence commerciale) depuis la page AchatVersionIllimitee.
 */
public class AchatVersionIllimiteeTest extends InstallationNeuve {

    @Rule
    public final BoiteDEnvoi boiteDEnvoi = new BoiteDEnvoi();

    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void utilisateurInscrit() {
        UtilisateurDAOImpl utilisateurDAO = new UtilisateurDAOImpl(application);
        Utilisateur principal = utilisateurDAO.getUtilisateurPrincipal();
        principal.setEnregistre(true);
        utilisateurDAO.update(principal);
    }

    private AchatVersionIllimitee ouvrePage() {
        return Robolectric.buildActivity(AchatVersionIllimitee.class).setup().get();
    }

    private static String texte(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void payeAuStore(InAppBillingResponsive page, Abonnement abonnement) {
        page.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                AchatsDuStore.achatPaye(abonnement.getIdGooglePlay()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String pageOuverte(Activity page) {
        return shadowOf(page).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void sansAbonnementLesDeuxOffresSontProposeesEtLaSouscriptionPayeeMeneALAccueil() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AchatVersionIllimitee page = ouvrePage();
        assertEquals(application.getString(R.string.aucunAbonnementActif), texte(page, R.id.tvStatutCourant));
        assertEquals("9.99 € /" + application.getString(R.string.ParMois), texte(page, R.id.tvPrixGooglePlay));
        assertEquals("14.99 € /" + application.getString(R.string.ParMois), texte(page, R.id.tvPrixSansPubNiRefCommerciale));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayoutOffresGooglePlay).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayoutOffreGooglePlaySansPubNiRefCommerciale).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tableRowSupprimerPubs).getVisibility());
        assertEquals(application.getString(R.string.Souscrire), texte(page, R.id.buttonGooglePlaySansPubNiRefCommerciale));

        page.findViewById(R.id.buttonGooglePlay).performClick();
        payeAuStore(page, Abonnement.ABO_GOOGLEPLAY);

        assertEquals("jeton-id_abon_googleplay",
                new AchatGooglePlayDAOImpl(application).getBy(Abonnement.ABO_GOOGLEPLAY).getPurchaseToken());
        assertEquals("Accueil", pageOuverte(page));
        assertTrue(boiteDEnvoi.mails().toString(), boiteDEnvoi.mails().contains(
                "achats@app11.example | Confirmation achat de : " + application.getString(R.string.AboGoogleplay)));
    }

    @Test
    public void avecLAbonnementPubLaPageProposeLUpgradeAuPrixDuStorePuisPlusRien() {
        AchatsDuStore.enregistreAchatPaye(application, Abonnement.ABO_GOOGLEPLAY, System.currentTimeMillis());
        AchatGooglePlayDAOImpl achatDAO = new AchatGooglePlayDAOImpl(application);
        AchatGooglePlay achat = achatDAO.getBy(Abonnement.ABO_GOOGLEPLAY);
        achat.setPrix("8,49 €");
        achatDAO.update(achat);

        AchatVersionIllimitee page = ouvrePage();
        assertEquals(application.getString(R.string.AboGoogleplay), texte(page, R.id.tvStatutCourant));
        assertEquals("8,49 € /" + application.getString(R.string.ParMois), texte(page, R.id.tvPrixGooglePlay));
        assertEquals(View.GONE, page.findViewById(R.id.linearLayoutOffresGooglePlay).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tableRowSupprimerPubs).getVisibility());
        Button upgrade = page.findViewById(R.id.buttonGooglePlaySansPubNiRefCommerciale);
        assertEquals(application.getString(R.string.Upgrade), upgrade.getText().toString());

        upgrade.performClick();
        payeAuStore(page, Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF);
        assertEquals("Accueil", pageOuverte(page));

        page = ouvrePage();
        assertEquals(application.getString(R.string.AboGoogleplaySansPubNiRef), texte(page, R.id.tvStatutCourant));
        assertEquals(View.GONE, page.findViewById(R.id.linearLayoutOffresGooglePlay).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.linearLayoutOffreGooglePlaySansPubNiRefCommerciale).getVisibility());
    }

    @Test
    public void leRetourEstBloqueQuandLEssaiEstDejaPasseSansAbonnement() {
        shadowOf(AccountManager.get(application)).addAccount(new Account("hotel.du.port@gmail.com", "com.google"));
        Activity introduction = Robolectric.buildActivity(Introduction.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent versPageDAchat = shadowOf(introduction).getNextStartedActivity();
        AchatVersionIllimitee page = Robolectric.buildActivity(AchatVersionIllimitee.class, versPageDAchat).setup().get();
        page.onBackPressed();
        assertFalse(page.isFinishing());

        AchatsDuStore.enregistreAchatPaye(application, Abonnement.ABO_GOOGLEPLAY, System.currentTimeMillis());
        page = ouvrePage();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
