/*
 * Tests the initial subscription screen. Tests either seed paid purchases through AchatsDuStore
 * before opening it, or inject store results directly through onPurchasesUpdated. They then check
 * the stored purchase, the next page opened and whether the screen finishes. When the main plan
 * and both upsells are already paid, opening the screen runs the full installation: it registers
 * the user, imports contacts, creates sample quotes, invoices and an order with their PDFs, sends
 * a mail, schedules alarms and goes home. A separate test renders natively to check that the title
 * and trial button fit on a small screen.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageOuverte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.AchatsDuStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.dao.business.ClientDAOImpl;
import com.raldario.devisdroid.dao.business.CommandeDAOImpl;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.guiandroid.mail.MailsDeposes;
import com.raldario.hotelinvoice.R;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * J02 : choix de l'abonnement initial (vidéo du bonus, « essai gratuit », refusé, en attente ou
 * annulé par le store), puis installation de l'application par AppInstalleur.
 */
public class ChoixAbonnementInitialTest extends InstallationNeuve {

    @Rule
    public final MailsDeposes boite = new MailsDeposes();

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Walks folders recursively and adds the name of the parent folder, not the file, once per
     * PDF. A null from listFiles (not a directory, or not readable) is treated as empty.
     */
    private static void collectePdfs(File dossier, List<String> pdfs) {
        File[] fichiers = dossier.listFiles();
        for (File fichier : fichiers == null ? new File[0] : fichiers) {
            if (fichier.isDirectory()) collectePdfs(fichier, pdfs);
            else if (fichier.getName().endsWith(".pdf")) pdfs.add(dossier.getName());
        }
    }

    @Test
    public void videoDuBonusPuisEssaiGratuitPayeEnregistreLAbonnementEtOuvreLePremierUpsell() {
        ChoixAbonnementInitial choix = Robolectric.buildActivity(ChoixAbonnementInitial.class).setup().get();

        choix.findViewById(R.id.buttonWelcomeBonus).performClick();
        Intent video = shadowOf(choix).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The bonus button opens a fixed video URL in a viewer.
        assertEquals("https://www.example.com/bonus-bienvenue", video.getDataString());

        choix.findViewById(R.id.buttonStartFreeTrial).performClick();
        // The store result is injected directly; the purchase built from the store id
        // "id_abon_googleplay" is then found under ABO_GOOGLEPLAY.
        choix.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                AchatsDuStore.achatPaye("id_abon_googleplay"));

        AchatGooglePlay achat = new AchatGooglePlayDAOImpl(application).getBy(Abonnement.ABO_GOOGLEPLAY);
        assertEquals("jeton-id_abon_googleplay", achat.getPurchaseToken());
        // A paid trial leads to the first upsell page.
        assertEquals("ChoixAbonnementInitialUpsell1", pageOuverte(choix));
    }

    /**
     * Écran par défaut (320x470 dp), textes mesurés comme sur un appareil : le titre du header, et
     * le bouton d'essai gratuit une fois la page défilée, sont entiers dans la fenêtre.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titreEtBoutonDEssaiGratuitDansLaFenetreDUnPetitEcran() {
        ChoixAbonnementInitial choix = Robolectric.buildActivity(ChoixAbonnementInitial.class).setup().get();
        View bouton = choix.findViewById(R.id.buttonStartFreeTrial);
        // With immediate set to true, the scroll happens at once, so the button is in view before
        // it is measured.
        bouton.requestRectangleOnScreen(new Rect(0, 0, bouton.getWidth(), bouton.getHeight()), true);

        for (View vue : new View[] {choix.findViewById(R.id.tvTitrePage), bouton}) {
            Rect visible = new Rect();
            assertTrue(vue.getGlobalVisibleRect(visible));
            assertTrue(vue.getWidth() > 0 && vue.getHeight() > 0);
            // A visible rectangle equal to the view's full size means the view is not clipped by
            // the window.
            assertEquals(vue.getWidth(), visible.width());
            assertEquals(vue.getHeight(), visible.height());
        }
    }

    @Test
    public void abonneAyantPasseLesUpsellsEstInstallePuisVaALAccueil() throws Exception {
        RepertoireEtCarteSim.unContactChacun().branche();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Background tasks of the installation run inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AchatsDuStore.enregistreAchatsPayes(application, Abonnement.ABO_GOOGLEPLAY, Abonnement.ABO_INI_UPSELL1, Abonnement.ABO_INI_UPSELL2);

        ChoixAbonnementInitial choix = Robolectric.buildActivity(ChoixAbonnementInitial.class).setup().get();
        // Draining the looper lets the installation's posted steps finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new UtilisateurDAOImpl(application).getUtilisateurPrincipal().isEnregistre());
        List<String> clients = new ArrayList<>();
        for (Client client : new ClientDAOImpl(application).getAll()) clients.add(client.getNom());
        Collections.sort(clients);
        // The sorted names include the imported contacts as well as the sample clients.
        assertEquals("[Anne Leroy, Dupond, Durand, Martin Paul, Moore]", clients.toString());
        assertEquals(2, new DevisDAOImpl(application).getAll().size());
        assertEquals(2, new FactureDAOImpl(application).getAll().size());
        assertEquals(1, new CommandeDAOImpl(application).getAll().size());
        List<String> pdfs = new ArrayList<>();
        collectePdfs(Environment.getExternalStorageDirectory(), pdfs);
        Collections.sort(pdfs);
        // One folder name per PDF: one order, two quotes and two invoices, matching the DAO counts
        // above.
        assertEquals("[Commandes, Devis, Devis, Factures, Factures]", pdfs.toString());
        List<String> mails = MailsDeposes.destinatairesEtSujets(boite.attends(1));
        assertTrue(mails.toString(),
                mails.contains("achats@app11.example | Confirmation Finalisation de l'installation de l'application : Hotel Invoice au format : A4"));
        assertEquals(3, shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertEquals("Accueil", pageOuverte(choix));
    }

    @Test
    public void abonneRenvoyeAuPremierUpsellNonPasseSansEssaiGratuit() {
        AchatsDuStore.enregistreAchatsPayes(application, Abonnement.ABO_GOOGLEPLAY);
        ChoixAbonnementInitial choix = Robolectric.buildActivity(ChoixAbonnementInitial.class).setup().get();
        // The trial button is hidden when the main plan is already owned, and the screen goes
        // straight to the first upsell.
        assertEquals(View.INVISIBLE, choix.findViewById(R.id.buttonStartFreeTrial).getVisibility());
        assertEquals("ChoixAbonnementInitialUpsell1", pageOuverte(choix));

        // Once the first upsell is also paid, a fresh screen goes to the second upsell.
        AchatsDuStore.enregistreAchatsPayes(application, Abonnement.ABO_INI_UPSELL1);
        choix = Robolectric.buildActivity(ChoixAbonnementInitial.class).setup().get();
        assertEquals("ChoixAbonnementInitialUpsell2", pageOuverte(choix));
    }

    @Test
    public void essaiGratuitRefuseParLeStoreNOuvreRien() {
        ChoixAbonnementInitial choix = Robolectric.buildActivity(ChoixAbonnementInitial.class).setup().get();
        choix.findViewById(R.id.buttonStartFreeTrial).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the click and a looper drain happen; no successful purchase is delivered, so no
        // page opens and nothing is stored.
        assertNull(shadowOf(choix).getNextStartedActivity());
        assertNull(new AchatGooglePlayDAOImpl(application).getBy(Abonnement.ABO_GOOGLEPLAY));
        // isEnregistre may return null, so it is compared through Boolean.TRUE.equals, which
        // counts null as not registered, instead of being unboxed.
        assertFalse(Boolean.TRUE.equals(new UtilisateurDAOImpl(application).getUtilisateurPrincipal().isEnregistre()));
    }

    @Test
    public void achatEnAttenteNeDonneRienEtAchatAnnuleFermeLApplication() {
        ChoixAbonnementInitial choix = Robolectric.buildActivity(ChoixAbonnementInitial.class).setup().get();
        choix.findViewById(R.id.buttonStartFreeTrial).performClick();

        // A PENDING purchase is neither stored nor acted on: no page opens and the screen stays
        // open.
        choix.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(AchatsDuStore.achat("id_abon_googleplay", Purchase.PurchaseState.PENDING, 0L)));
        assertNull(new AchatGooglePlayDAOImpl(application).getBy(Abonnement.ABO_GOOGLEPLAY));
        assertNull(pageOuverte(choix));
        assertFalse(choix.isFinishing());

        // A user cancel, even with a null purchase list, finishes the screen.
        choix.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, ""), null);
        assertNull(new AchatGooglePlayDAOImpl(application).getBy(Abonnement.ABO_GOOGLEPLAY));
        assertTrue(choix.isFinishing());
    }
}
