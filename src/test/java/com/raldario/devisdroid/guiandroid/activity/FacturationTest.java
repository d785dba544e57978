/*
 * Exercises the billing screens: quotes or invoices are made directly through DonneesDExemple or
 * FactureServiceImpl, and the matching summary activity is opened by id with ParcoursDevis.ouvre.
 * Buttons and pop-up buttons are then clicked, and the stored rows are reread through the DAOs to
 * check statuses, dates, parts and the PDF file. The @Before step creates the PDF folders used
 * when an invoice is generated. Assertions such as an empty invoice list, or exactly one invoice,
 * rely on each test starting without stored invoices.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.DonneesDExemple.devisPour;
import static com.raldario.devisdroid.DonneesDExemple.pdfDe;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.app;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.cliqueDansLaPopUp;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.listeAffichee;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.ouvre;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.popUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * J26 (facturer un devis), J27 (encaisser une facture : elle sort des factures non encaissées et
 * passe en lecture seule) et J30 (nouveau document depuis un récapitulatif).
 */
public class FacturationTest extends InstallationNeuve {

    @Before
    public void dossiersDesPdf() {
        // Runs before each test so that generating an invoice has somewhere to write the file
        // checked with pdfDe.
        DonneesDExemple.creeLesDossiersDesPdf();
    }

    private Facture factureRelue(Long id) {
        // The invoice is reread from the database, so the checks see what was persisted and not
        // the object held by the activity.
        return new FactureDAOImpl(app()).getFacture(id);
    }

    @Test
    public void facturerUnDevisCreeLaFactureEtOuvreSonRecapitulatif() {
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        // On a quote's summary the same button invoices, and the confirmation pop-up must be
        // accepted before anything is created.
        recap.findViewById(R.id.buttonFacturerOuEncaisser).performClick();
        cliqueDansLaPopUp(R.id.buttonConfirmer);

        // The invoice's own summary is the next screen, and its id leads to the stored invoice.
        RecapitulatifFacture recapFacture = pageSuivante(recap, RecapitulatifFacture.class);
        Facture facture = factureRelue(recapFacture.getFacture().getId());
        assertEquals(devis.getClient().getId(), facture.getClient().getId());
        // The quote's content arrives in the invoice as a single part.
        assertEquals(1, facture.getPartiesAsList().size());
        assertTrue(StatutDevisHelper.isDeTypeFactureNonEncaissee(facture));
        assertTrue(pdfDe(facture).exists());
        Devis devisFacture = new DevisDAOImpl(app()).getDevis(devis.getId());
        // The quote row stays, now carrying the FACTURE status and a billing date.
        assertTrue(StatutDevisHelper.possedeStatut(StatutDevis.FACTURE, devisFacture));
        assertNotNull(devisFacture.getDateFacturation());
    }

    @Test
    public void facturerUnBrouillonSansClientDemandeLeClient() {
        Devis brouillon = DonneesDExemple.brouillonDUneLigne();
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, brouillon.getId());

        // Without a client there is no confirmation; the pop-up only shows the message checked
        // below.
        recap.findViewById(R.id.buttonFacturerOuEncaisser).performClick();

        TextView indication = popUp().findViewById(R.id.tvIsUnClientRenseigne);
        assertEquals(ResourcesHelper.getTextPrClef("VousDevezAssocierUnClientAuDevisAvantDeLeTransformerEnFacture", app()),
                indication.getText().toString());
        // The refusal happens before any invoice is written.
        assertTrue(new FactureDAOImpl(app()).getAllFactures().isEmpty());
    }

    @Test
    public void encaisserUneFactureLaPasseEnLectureSeule() {
        // Invoiced straight through the service, so only the collection step goes through the
        // screen.
        Facture facture = new FactureServiceImpl(app()).createAPartirDe(devisPour("Martin", "martin@exemple.fr"));
        RecapitulatifFacture recap = ouvre(RecapitulatifFacture.class, facture.getId());

        recap.findViewById(R.id.buttonFacturerOuEncaisser).performClick();
        cliqueDansLaPopUp(R.id.buttonConfirmer);

        Facture encaissee = factureRelue(facture.getId());
        assertTrue(StatutDevisHelper.possedeStatut(StatutDevis.FACTURE_ENCAISSEE, encaissee));
        assertNotNull(encaissee.getDateEncaissement());
        // The only invoice is now collected, so the list of uncollected invoices is empty.
        assertTrue(new FactureServiceImpl(app()).getFacturesNonEncaissees().isEmpty());
        // Reopened so that the screen is built from the collected state.
        RecapitulatifFacture relue = ouvre(RecapitulatifFacture.class, facture.getId());
        // Each of these editing controls must be hidden; both GONE and INVISIBLE pass the check.
        for (int id : new int[] {R.id.buttonFacturerOuEncaisser, R.id.buttonSauvegarder, R.id.checkBoxInclureTVA,
                R.id.btRemiseCommerciale, R.id.buttonEditerOuModifierInfosClient}) {
            assertFalse(relue.findViewById(id).getVisibility() == View.VISIBLE);
        }
        ListView lignes = listeAffichee(relue, R.id.listViewDocumentsPourRecapitulatif);
        // Counts the dialogs shown so far, so that a dialog opened by the long press would raise
        // the count and fail the next assertion.
        int fenetres = ShadowDialog.getShownDialogs().size();
        lignes.getOnItemLongClickListener().onItemLongClick(lignes, lignes.getChildAt(0), 0, 0);
        assertEquals(fenetres, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void nouveauDocumentDepuisUnDevisOuvreLaCreationDeDevis() {
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        recap.findViewById(R.id.buttonNouveauDocument).performClick();

        // From a quote, no pop-up is needed: the next started activity is quote creation, and the
        // quote keeps its quote type.
        assertEquals(CreationDevis.class.getName(), shadowOf(recap).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StatutDevisHelper.isDeTypeDevis(new DevisDAOImpl(app()).getDevis(devis.getId())));
    }

    @Test
    public void nouveauDocumentDepuisUneFactureSansClientLaSupprimeEtCreeUneFacture() {
        Facture sansClient = new FactureServiceImpl(app()).create();
        RecapitulatifFacture recap = ouvre(RecapitulatifFacture.class, sansClient.getId());

        recap.findViewById(R.id.buttonNouveauDocument).performClick();
        // For an invoice without a client the pop-up asks first, and the decline button is the
        // choice this test follows.
        cliqueDansLaPopUp(R.id.declineButton);

        CreationFacture creation = pageSuivante(recap, CreationFacture.class);
        List<Facture> factures = new FactureDAOImpl(app()).getAllFactures();
        // La facture sans client est supprimée, puis une nouvelle est créée (SQLite peut lui
        // redonner le même id) : il n'en reste qu'une, celle de la page de création.
        assertEquals(1, factures.size());
        // The one remaining invoice is the one held by the creation screen, whatever id it
        // received.
        assertEquals(factures.get(0).getId(), creation.getFacture().getId());
        assertTrue(StatutDevisHelper.possedeStatut(StatutDevis.FACTURE, factures.get(0)));
    }
}
