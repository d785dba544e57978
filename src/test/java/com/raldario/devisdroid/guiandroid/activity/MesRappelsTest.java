/*
 * Checks the reminders screen opened from the home page. The sample installation documents give
 * one unpaid invoice and two quotes not yet invoiced, so the list must show three rows with the
 * invoice first. Clicking a row must open the matching summary with that document's id in its
 * intent, read back through ActivityNavigationHelper.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J43 : MesRappels liste les factures non encaissées puis les devis non facturés ; chacun ouvre son récapitulatif.
 */
public class MesRappelsTest extends InstallationNeuve {

    /**
     * Context for the invoice and quote DAOs that give the expected ids.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void rappelsDepuisLAccueilOuvrentLeurRecapitulatif() throws Exception {
        HotelInscrit.inscrit(true);
        DonneesDExemple.documentsDeLInstallation();
        // The expected documents are read from the DAOs before the screen opens, and their counts
        // (1 and 2) set the expected rows.
        List<Facture> impayees = new FactureDAOImpl(application).getFacturesNonEncaissees();
        List<Devis> nonFactures = new DevisDAOImpl(application).getDevisNonFactures();
        assertEquals(1, impayees.size());
        assertEquals(2, nonFactures.size());

        Activity accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.buttonRappels).performClick();
        MesRappels rappels = HotelInscrit.pageSuivante(accueil, MesRappels.class);
        ListView liste = rappels.findViewById(R.id.listViewDevisEtFacturesClients);
        // 1 invoice + 2 quotes = 3 rows, and the counter starts with "(3 ".
        assertEquals(3, liste.getAdapter().getCount());
        assertTrue(HotelInscrit.texte(rappels, R.id.tvNbrResulats).startsWith("(3 "));

        // Row 0 is the unpaid invoice, so invoices are listed before quotes.
        liste.performItemClick(liste.getAdapter().getView(0, null, liste), 0, 0);
        Activity facture = HotelInscrit.pageSuivante(rappels, RecapitulatifFacture.class);
        assertEquals(impayees.get(0).getId(), ActivityNavigationHelper.retrouveIdDocumentExistantAPartirDe(facture.getIntent()));

        // Row 2 is past the one invoice, at index 1 among the quotes, so it must open
        // nonFactures.get(1).
        liste.performItemClick(liste.getAdapter().getView(2, null, liste), 2, 0);
        Activity devis = HotelInscrit.pageSuivante(rappels, RecapitulatifDevis.class);
        assertEquals(nonFactures.get(1).getId(), ActivityNavigationHelper.retrouveIdDocumentExistantAPartirDe(devis.getIntent()));
    }
}
