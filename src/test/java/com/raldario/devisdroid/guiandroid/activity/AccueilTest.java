/*
 * Checks the home pages that the launch opens and the trial limit. Each test sets up the hotel
 * through HotelInscrit and gets a home page, either through the launch redirect or by building it
 * directly. It then clicks tiles and reads which page was requested from the activity's shadow.
 * The print format chooses the home page: the default leads to Accueil, and the ticket format
 * leads to AccueilCommande. Quotes, invoices and orders count together towards the trial limit,
 * and only the Google Play subscription lifts it.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.DonneesDExemple.deLUtilisateur;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.AchatsDuStore;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * J08 : l'accueil (et l'accueil des commandes en format ticket) que le lancement ouvre à l'abonné,
 * ses tuiles, et la limite de l'essai (LimiteService : 20 documents, nombreDeDocumentsDessai).
 */
public class AccueilTest extends InstallationNeuve {

    /** Le nom de la page ouverte par un clic sur la tuile. */
    private static String pageOuvertePar(Activity accueil, int tuile) {
        // performClick runs the tile's listener at once. pageOuverte takes the next started intent
        // off the shadow's queue, so each call sees only the page asked for by this click.
        accueil.findViewById(tuile).performClick();
        return HotelInscrit.pageOuverte(accueil);
    }

    @Test
    public void chaqueTuileOuvreSaPageEtRetourFermeLApplication() {
        // inscrit(true) also records the Google Play subscription, so the trial limit plays no
        // part here.
        HotelInscrit.inscrit(true);
        // pageSuivante fails unless the launch redirect targets Accueil.
        Accueil accueil = pageSuivante(HotelInscrit.lanceLApplication(), Accueil.class);

        assertEquals("MesDevis", pageOuvertePar(accueil, R.id.buttonDevis));
        assertEquals("MesFactures", pageOuvertePar(accueil, R.id.buttonFactures));
        assertEquals("MesClients", pageOuvertePar(accueil, R.id.buttonClients));
        assertEquals("MesRappels", pageOuvertePar(accueil, R.id.buttonRappels));
        assertEquals("PrixDesElements", pageOuvertePar(accueil, R.id.buttonPrixDesElements));
        assertEquals("Comptabilite", pageOuvertePar(accueil, R.id.buttonCompta));
        assertEquals("ProduitsDerives", pageOuvertePar(accueil, R.id.buttonProduitsDerives));
        assertEquals("Boutique", pageOuvertePar(accueil, R.id.buttonBoutique));
        assertEquals("SauvegardeEtRestauration", pageOuvertePar(accueil, R.id.buttonSauvegardeEtRestauration));
        assertEquals("MesParametres", pageOuvertePar(accueil, R.id.buttonParametres));

        // Back on the home page finishes it, which closes the application instead of returning to
        // the introduction.
        accueil.onBackPressed();
        assertTrue(accueil.isFinishing());
    }

    @Test
    public void enFormatTicketLAccueilDesCommandesOuvreSesPages() {
        HotelInscrit.inscrit(true);
        // The ticket format is saved before the launch, so the redirect targets AccueilCommande
        // instead of Accueil.
        HotelInscrit.formatDImpression(FormatImpression.A7_TICKET_DE_CAISSE);
        AccueilCommande accueil = pageSuivante(HotelInscrit.lanceLApplication(), AccueilCommande.class);

        assertEquals("MesCommandes", pageOuvertePar(accueil, R.id.buttonCommandes));
        assertEquals("ComptabiliteCommande", pageOuvertePar(accueil, R.id.buttonCompta));
        assertEquals("PrixDesElements", pageOuvertePar(accueil, R.id.buttonPrixDesElements));
    }

    /**
     * Devis, factures et commandes comptent ensemble : avec 20 les pages s'ouvrent, le 21e les ferme ;
     * une offre du tunnel (upsell) ne les rouvre pas, l'abonnement Google Play les rouvre.
     */
    @Test
    public void auDelaDesVingtDocumentsDEssaiSeulUnAbonnementOuvreLesPages() {
        // Not subscribed, so the trial limit decides whether pages open.
        HotelInscrit.inscrit(false);
        // Ten rounds of one quote and one invoice make 20 documents, exactly the limit; at 20,
        // pages still open.
        for (int i = 0; i < 10; i++) {
            // Each document is tied to the main user; the invoice goes through creerOuUpdateAvec
            // with an empty list of lines.
            new DevisServiceImpl(app()).create(deLUtilisateur(new Devis()));
            new FactureServiceImpl(app()).creerOuUpdateAvec(new ArrayList<>(), deLUtilisateur(new Facture()));
        }
        // The page is built directly with no launch intent, so there is no introduction or
        // redirect in between.
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        assertEquals("MesDevis", pageOuvertePar(accueil, R.id.buttonDevis));

        // One order brings the total to 21, over the limit. The next click then starts no page,
        // and the home page is finishing.
        new CommandeServiceImpl(app()).create(deLUtilisateur(new Commande()));
        accueil.findViewById(R.id.buttonDevis).performClick();
        assertNull(shadowOf(accueil).getNextStartedActivity());
        assertTrue(accueil.isFinishing());

        // An upsell purchase is recorded. A new Accueil is built so that it reads the purchases
        // from scratch, and the limit still blocks it.
        AchatsDuStore.enregistreAchatsPayes(app(), Abonnement.ABO_INI_UPSELL1);
        Accueil avecUnUpsell = Robolectric.buildActivity(Accueil.class).setup().get();
        avecUnUpsell.findViewById(R.id.buttonDevis).performClick();
        assertNull(shadowOf(avecUnUpsell).getNextStartedActivity());

        // With the Google Play subscription recorded, a freshly built home page opens MesDevis
        // again, even with 21 documents.
        AchatsDuStore.enregistreAchatsPayes(app(), Abonnement.ABO_GOOGLEPLAY);
        Accueil abonne = Robolectric.buildActivity(Accueil.class).setup().get();
        assertEquals("MesDevis", pageOuvertePar(abonne, R.id.buttonDevis));
    }
}
