/*
 * Checks that deleting a quote or an invoice removes both its database row and its PDF file, by
 * two routes. The first is the recap's menu pop-up, delete then confirm. The second is a long
 * press on the first row of the invoices list, then confirm. Sample documents come from
 * DonneesDExemple and PDF paths from pdfDe. After deletion the quote recap must start Accueil. The
 * invoices list must be empty, with its counter showing zero results.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.DonneesDExemple.devisPour;
import static com.raldario.devisdroid.DonneesDExemple.pdfDe;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.app;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.cliqueDansLaPopUp;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.ligne;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.ouvre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Test;

/**
 * J25 : suppression d'un document et de son PDF, depuis le menu du récapitulatif ou par un appui
 * long dans une liste.
 */
public class SuppressionDocumentTest extends InstallationNeuve {

    @Before
    public void dossiersDesPdf() {
        // Runs before each test, since the first test asserts that the new quote's PDF already
        // exists before anything is deleted.
        DonneesDExemple.creeLesDossiersDesPdf();
    }

    @Test
    public void supprimerDepuisLeMenuDuRecapitulatif() {
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        assertTrue(pdfDe(devis).exists());
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        recap.findViewById(R.id.buttonMenuSupp).performClick();
        // Order matters: the delete button opens the confirmation, and only the second click
        // removes the quote and its file.
        cliqueDansLaPopUp(R.id.buttonSupprimer);
        cliqueDansLaPopUp(R.id.buttonConfirmer);

        assertNull(new DevisDAOImpl(app()).getDevis(devis.getId()));
        assertFalse(pdfDe(devis).exists());
        assertEquals(Accueil.class.getName(), shadowOf(recap).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appuiLongDansLaListeDesFactures() throws InterruptedException {
        // The invoice is made from a fresh quote through the service, which gives it an id and a
        // PDF for the list and the recap.
        Facture facture = new FactureServiceImpl(app()).createAPartirDe(devisPour("Martin", "martin@exemple.fr"));
        MesFactures mesFactures = ouvre(MesFactures.class, null);
        // After this click the long press below targets row 0 of this list.
        mesFactures.findViewById(R.id.buttonToutAfficher).performClick();
        ListView liste = mesFactures.findViewById(R.id.listViewDevisEtFacturesClients);
        // Une seconde plus tard, le récapitulatif ouvert refait le PDF sous un nouveau nom.
        Thread.sleep(1000);
        // Kept from the recap rather than reusing `facture`, because the recap's PDF has a new
        // name and that is the file that must be gone afterwards.
        Facture ouverte = ouvre(RecapitulatifFacture.class, facture.getId()).getFacture();

        // The long-press listener is called directly with row 0's view, position 0 and id 0.
        liste.getOnItemLongClickListener().onItemLongClick(liste, ligne(liste, 0), 0, 0);
        cliqueDansLaPopUp(R.id.buttonConfirmer);

        assertNull(new FactureDAOImpl(app()).getFacture(facture.getId()));
        assertFalse(pdfDe(ouverte).exists());
        // Both the list and its counter are read after the deletion, so the list must refresh in
        // place without reopening the activity.
        assertEquals(0, liste.getAdapter().getCount());
        assertEquals("(0 " + ResourcesHelper.getTextPrClef("Resultats", app()) + ")",
                HotelInscrit.texte(mesFactures, R.id.tvNbrResulats));
    }
}
