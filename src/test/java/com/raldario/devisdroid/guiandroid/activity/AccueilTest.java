package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.accueilDepuisLeLancement;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.app;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.inscrit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.raldario.devisdroid.dao.achat.AchatGooglePlayDAOImpl;
import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J08 : l'accueil (et l'accueil des commandes en format ticket), ses tuiles et la limite de l'essai.
 */
public class AccueilTest extends InstallationNeuve {

    /** Le nom de la page ouverte par un clic sur la tuile. */
    private static String pageOuvertePar(Activity accueil, int tuile) {
        accueil.findViewById(tuile).performClick();
        return shadowOf(accueil).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void chaqueTuileOuvreSaPageEtRetourFermeLApplication() {
        inscrit(true);
        Accueil accueil = accueilDepuisLeLancement(Accueil.class);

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

        accueil.onBackPressed();
        assertTrue(accueil.isFinishing());
    }

    @Test
    public void enFormatTicketLAccueilDesCommandesOuvreSesPages() {
        inscrit(true);
        ParametresDAOImpl parametresDAO = new ParametresDAOImpl(app());
        Parametres parametres = parametresDAO.getParametres();
        parametres.setFormatImpression(FormatImpression.A7_TICKET_DE_CAISSE);
        parametresDAO.update(parametres);
        AccueilCommande accueil = accueilDepuisLeLancement(AccueilCommande.class);

        assertEquals("MesCommandes", pageOuvertePar(accueil, R.id.buttonCommandes));
        assertEquals("ComptabiliteCommande", pageOuvertePar(accueil, R.id.buttonCompta));
        assertEquals("PrixDesElements", pageOuvertePar(accueil, R.id.buttonPrixDesElements));
    }

    @Test
    public void auDelaDesVingtDocumentsDEssaiSeulUnAbonnementOuvreLesPages() {
        inscrit(false);
        for (int i = 0; i < 20; i++) {
            new FactureServiceImpl(app()).create();
        }
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        assertEquals("MesDevis", pageOuvertePar(accueil, R.id.buttonDevis));

        new FactureServiceImpl(app()).create();
        accueil.findViewById(R.id.buttonDevis).performClick();
        assertNull(shadowOf(accueil).getNextStartedActivity());
        assertTrue(accueil.isFinishing());

        new AchatGooglePlayDAOImpl(app()).createOrUpdate(new AchatGooglePlay(Abonnement.ABO_GOOGLEPLAY, true));
        Accueil abonne = Robolectric.buildActivity(Accueil.class).setup().get();
        assertEquals("MesDevis", pageOuvertePar(abonne, R.id.buttonDevis));
    }
}
