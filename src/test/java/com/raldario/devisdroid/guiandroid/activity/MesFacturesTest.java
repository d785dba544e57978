/*
 * Exercises the invoices screen. One path creates an invoice directly and fills it from the
 * catalogue grid, then checks the saved invoice, its status and its PDF. Another path makes sure
 * an empty basket keeps the user on the creation page. A third builds two invoices from quotes,
 * shows them all, filters by a client label from the client service, and opens the remaining one.
 * A @Before hook creates the PDF folders so every test can write invoice files.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.DonneesDExemple.devisPour;
import static com.raldario.devisdroid.DonneesDExemple.pdfDe;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.app;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.ligne;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.ouvre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * J28 (création directe d'une facture depuis MesFactures) et J29 (toutes les factures, recherche
 * par client, ouverture d'une facture).
 */
public class MesFacturesTest extends InstallationNeuve {

    @Before
    public void dossiersDesPdf() {
        // Without these folders the invoice PDF checked in the first test could not be written.
        DonneesDExemple.creeLesDossiersDesPdf();
    }

    /** Touche, dans la grille du catalogue, le premier élément vendu à l'unité ou à la nuit. */
    private String toucheUnElementDeLaGrille(CreationFacture creation) {
        // Walks the grid adapter and clicks the item button of the first element sold per unit or
        // per night; other entries, such as ones that are not ElementNomenclature, are skipped.
        GridView grille = creation.findViewById(R.id.expandableHeightGridView);
        for (int i = 0; i < grille.getAdapter().getCount(); i++) {
            Object item = grille.getAdapter().getItem(i);
            if (item instanceof ElementNomenclature && (Type.A_L_UNITE.equals(((ElementNomenclature) item).getType())
                    || Type.A_LA_NUIT.equals(((ElementNomenclature) item).getType()))) {
                grille.getAdapter().getView(i, null, grille).findViewById(R.id.item_button).performClick();
                // The element's name is returned so the test can find it on the saved invoice's
                // first line.
                return ((ElementNomenclature) item).getNom();
            }
        }
        throw new AssertionError("aucun élément à l'unité dans la grille");
    }

    @Test
    public void creerUneFactureDirectement() {
        MesFactures mesFactures = ouvre(MesFactures.class, null);

        // The click creates the invoice in the database before the creation page opens, so exactly
        // one exists and its id is the one the page holds.
        mesFactures.findViewById(R.id.buttonCreation).performClick();
        List<Facture> factures = new FactureDAOImpl(app()).getAllFactures();
        assertEquals(1, factures.size());
        CreationFacture creation = pageSuivante(mesFactures, CreationFacture.class);
        assertEquals(factures.get(0).getId(), creation.getFacture().getId());
        String nomElement = toucheUnElementDeLaGrille(creation);
        creation.findViewById(R.id.bouttonSuivant).performClick();

        RecapitulatifFacture recap = pageSuivante(creation, RecapitulatifFacture.class);
        // The invoice is reloaded from the DAO so the checks see what was stored, not the
        // summary's in-memory copy.
        Facture facture = new FactureDAOImpl(app()).getFacture(recap.getFacture().getId());
        assertEquals(factures.get(0).getId(), facture.getId());
        assertEquals(nomElement, facture.getPartiesAsList().get(0).getElementNomenclature().getNom());
        // A newly completed direct invoice is typed as not yet cashed.
        assertTrue(StatutDevisHelper.isDeTypeFactureNonEncaissee(facture));
        assertTrue(pdfDe(facture).exists());
    }

    @Test
    public void suivantAvecUnPanierVideResteSurLaCreation() {
        MesFactures mesFactures = ouvre(MesFactures.class, null);
        mesFactures.findViewById(R.id.buttonCreation).performClick();
        CreationFacture creation = pageSuivante(mesFactures, CreationFacture.class);

        // Nothing was added to the basket, so Suivant must refuse with the "select at least one
        // element" toast and start no activity.
        creation.findViewById(R.id.bouttonSuivant).performClick();

        assertEquals(ResourcesHelper.getTextPrClef("vousDevezSelectionnerAuMoinsUnElement", app()), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(creation).getNextStartedActivity());
    }

    @Test
    public void toutAfficherRechercherParClientEtOuvrir() {
        FactureServiceImpl factureService = new FactureServiceImpl(app());
        // Two invoices are created from quotes for two clients; only Durand's is kept for the
        // final id check.
        factureService.createAPartirDe(devisPour("Martin", "martin@exemple.fr"));
        Facture deDurand = factureService.createAPartirDe(devisPour("Durand", "durand@exemple.fr"));
        MesFactures mesFactures = ouvre(MesFactures.class, null);
        ListView liste = mesFactures.findViewById(R.id.listViewDevisEtFacturesClients);

        mesFactures.findViewById(R.id.buttonToutAfficher).performClick();
        // The list holds nothing until "show all" is pressed, and then holds both invoices.
        assertEquals(2, liste.getAdapter().getCount());

        String libelleDurand = null;
        // The exact search label comes from the client service's list of clients with invoices, so
        // it matches what the autocomplete offers; the last label containing "Durand" wins.
        for (String libelle : new ClientServiceImpl(app()).getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecFacture()) {
            if (libelle.contains("Durand")) {
                libelleDurand = libelle;
            }
        }
        ((AutoCompleteTextView) mesFactures.findViewById(R.id.autoCompleteTVPourRecherche)).setText(libelleDurand);
        // The same ListView reference now holds one row, so the filter updates the existing list.
        assertEquals(1, liste.getAdapter().getCount());

        // ParcoursDevis.ligne supplies the row view at position 0 for the click.
        liste.performItemClick(ligne(liste, 0), 0, 0);
        RecapitulatifFacture recap = pageSuivante(mesFactures, RecapitulatifFacture.class);
        assertEquals(deDurand.getId(), recap.getFacture().getId());
    }
}
