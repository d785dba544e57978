/*
 * Robolectric tests of the offers-and-bonus page. Each test records paid store purchases, through
 * AchatsDuStore or the purchase DAO, before building OffreEtBonus. It then checks which bonus
 * blocks are visible, the texts shown, and the link each bonus button starts. The lienOuvertPar
 * helper clicks a button and returns the data of the next started VIEW intent, or null when the
 * click started nothing. Purchases must be in place before setup, which is why pages are built
 * only after recording them.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.AchatsDuStore;
import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * J06 : la page des offres et bonus (offre en cours, achats enregistrés, liens des bonus).
 */
public class OffreEtBonusTest extends InstallationNeuve {

    /**
     * Robolectric hands each test a new application, so purchases and database rows recorded
     * through it start empty in every test.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Builds the page with no intent and runs its whole setup lifecycle, so it reflects whatever
     * purchases were recorded before the call.
     */
    private static OffreEtBonus ouvrePage() {
        return Robolectric.buildActivity(OffreEtBonus.class).setup().get();
    }

    /** Clique le bouton et renvoie le lien que la page demande d'ouvrir (null si aucun). */
    private static String lienOuvertPar(Activity page, int bouton) {
        page.findViewById(bouton).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so successive calls
        // on the same page check successive clicks, not the same intent again.
        Intent intent = shadowOf(page).getNextStartedActivity();
        // A null means the click opened nothing, as with the end-of-trial bonus before its delay,
        // where a toast is shown instead.
        if (intent == null) return null;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void depuisLAccueilLaPageMontreLOffreLesAchatsEtOuvreLesBonus() {
        // Registers the hotel as a subscriber and adds the first upsell purchase, so the summary
        // holds both a subscription line and a bonus line.
        HotelInscrit.inscrit(true);
        AchatsDuStore.enregistreAchatsPayes(application, Abonnement.ABO_INI_UPSELL1);

        // Reaches the page the way a user does, through the home screen button, rather than
        // building it directly.
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.btOffreEtBonus).performClick();
        OffreEtBonus page = HotelInscrit.pageSuivante(accueil, OffreEtBonus.class);

        // The current offer shows the store subscription label, and the purchases summary lists
        // entries as "label : name", one for the subscription and one for the upsell bonus.
        assertEquals(application.getString(R.string.AboGoogleplay), HotelInscrit.texte(page, R.id.tvOffreCourrante));
        String achats = HotelInscrit.texte(page, R.id.tvAchatsAbonnementActifs);
        assertTrue(achats, achats.contains(application.getString(R.string.Abonnement) + " : " + application.getString(R.string.AboGoogleplay)));
        assertTrue(achats, achats.contains(application.getString(R.string.OffreBonus) + " : " + application.getString(R.string.AboIniUpsell1)));
        assertEquals("https://www.example.com/bonus-bienvenue", lienOuvertPar(page, R.id.buttonWelcomeBonus));
        assertEquals("https://www.example.com/bonus-upsell1", lienOuvertPar(page, R.id.buttonUpsell1Bonus));

        // The upgrade block is visible here; its button starts the unlimited-version purchase
        // page, and the return button starts the home page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.llUpgraderVotreOffre).getVisibility());
        page.findViewById(R.id.buttonUpgraderVotreOffre).performClick();
        assertEquals(AchatVersionIllimitee.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.buttonRetourVersAccueil).performClick();
        assertEquals(Accueil.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Back press finishes the page instead of starting another activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void chaqueBonusNApparaitQuAvecSonAchatEtOuvreSonLien() {
        // Each block matches one of the four purchases recorded below, in the same order.
        int[] blocs = {R.id.llOneTimeOffer, R.id.llDownsell1, R.id.llUpsell2, R.id.llDownsell2};
        // With no purchase recorded, every block is GONE.
        OffreEtBonus sansAchat = ouvrePage();
        for (int bloc : blocs) {
            assertEquals(View.GONE, sansAchat.findViewById(bloc).getVisibility());
        }

        for (Abonnement bonus : new Abonnement[]{Abonnement.ABO_INI_BUMP, Abonnement.ABO_INI_DOWNSELL1,
                Abonnement.ABO_INI_UPSELL2, Abonnement.ABO_INI_DOWNSELL2}) {
            AchatsDuStore.enregistreAchatsPayes(application, bonus);
        }
        // Built after the four purchases are recorded, so setup sees them and shows every block.
        OffreEtBonus page = ouvrePage();
        for (int bloc : blocs) {
            assertEquals(View.VISIBLE, page.findViewById(bloc).getVisibility());
        }
        assertEquals("https://www.example.com/bonus-offre-unique", lienOuvertPar(page, R.id.buttonOneTimeOfferBonus));
        assertEquals("https://www.example.com/bonus-downsell1", lienOuvertPar(page, R.id.buttonDownsell1Bonus));
        assertEquals("https://www.example.com/bonus-upsell2", lienOuvertPar(page, R.id.buttonUpsell2Bonus));
        assertEquals("https://www.example.com/bonus-downsell2", lienOuvertPar(page, R.id.buttonDownsell2Bonus));
    }

    @Test
    public void leBonusDeFinDEssaiNOuvreSonLienQuApresQuatorzeJoursDAbonnement() {
        // Subscription bought 13 days ago, one day short of fourteen, so the button opens nothing
        // and shows the waiting toast.
        AchatsDuStore.enregistreAchatPaye(application, Abonnement.ABO_GOOGLEPLAY, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(13));
        assertNull(lienOuvertPar(ouvrePage(), R.id.buttonFinDePeriodeEssai));
        assertEquals(application.getString(R.string.PlusQueQuelquesJoursApatienterVotreBonusSeraActiveAlaFinDeVotrePeriodeDessai),
                ShadowToast.getTextOfLatestToast());

        // Moves the same stored purchase back to 15 days ago through the DAO rather than recording
        // another one; a fresh page then opens the end-of-trial link.
        AchatGooglePlayDAOImpl achatDAO = new AchatGooglePlayDAOImpl(application);
        AchatGooglePlay achat = achatDAO.getBy(Abonnement.ABO_GOOGLEPLAY);
        achat.setPurchaseTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15));
        achatDAO.update(achat);
        assertEquals("https://www.example.com/bonus-fin-periode-essai", lienOuvertPar(ouvrePage(), R.id.buttonFinDePeriodeEssai));
    }
}
