/*
 * Exercises quote building in CreationDevis and the ways of leaving it, mostly through the
 * ParcoursDevis helpers that launch the page, tap families and grid items, open pop-ups and fill
 * in clients. Totals shown on the page are checked together with the quote stored through
 * DevisDAOImpl and with its PDF. The leaving tests cover saving with a new or an existing client,
 * refusing a client with no address, and discarding an unsaved quote along with its PDF. Every
 * figure depends on the prices of the sample nomenclature elements.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.DonneesDExemple.pdfDe;
import static com.raldario.devisdroid.DonneesDExemple.textePdf;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.texte;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.app;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.clientExistant;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.creationDevisDepuisLeLancement;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.creeUnNouveauClient;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.devisEnBase;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.listeAffichee;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.nomDeLElement;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.ouvre;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.popUp;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.quitteEnSauvegardant;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.recapitulatifDeDeuxChambres;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.remplitEtEnregistreLeClient;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.tapeElement;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.tapeFamille;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.raldario.devisdroid.dao.business.ClientDAOImpl;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.nomenclatures.ElementNomenclatureDAOImpl;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Produit;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * J09 : construire un devis (familles, grille, panier, « suivant ») ; J10 : l'enregistrer avec un
 * client, ou le quitter sans l'enregistrer.
 */
public class CreationDevisTest extends InstallationNeuve {

    /**
     * Cart list under the grid; it is looked up again on each call, so counts reflect the adapter
     * after the latest action.
     */
    private static ListView panier(CreationDevis page) {
        return listeAffichee(page, R.id.listViewRecapitulative);
    }

    @Test
    public void lesElementsTapesRemplissentLePanierEtSuivantEnregistreLeDevisEtSonPdf() throws Exception {
        CreationDevis creation = creationDevisDepuisLeLancement();
        String simple = nomDeLElement(creation, 0);
        String dbl = nomDeLElement(creation, 1);
        // Two taps on item 0 and one on item 1 must give two cart lines, so repeated taps on an
        // item raise that line's quantity instead of adding a line.
        tapeElement(creation, 0);
        tapeElement(creation, 0);
        tapeElement(creation, 1);

        assertEquals(2, panier(creation).getAdapter().getCount());
        // With item prices of 80 and 170 (derived in uneLigneDuPanierChangeDeQuantiteOuSeRetire),
        // 2 × 80 + 170 = 330.
        assertEquals("330", texte(creation, R.id.tvTotalDevis));
        assertEquals("230", texte(creation, R.id.tvBenefice));

        creation.findViewById(R.id.bouttonSuivant).performClick();
        RecapitulatifDevis recapitulatif = pageSuivante(creation, RecapitulatifDevis.class);
        // Reloaded from the database by id, so the assertions check what was persisted and not the
        // page's in-memory quote.
        Devis devis = devisEnBase(recapitulatif.getDevis().getId());
        assertEquals(2, devis.getPartiesAsList().size());
        // 396 is 330 × 1.2, so the stored TTC total adds 20 percent to the page total; compareTo
        // ignores BigDecimal scale, unlike equals.
        assertEquals(0, new BigDecimal("396").compareTo(devis.getTotalTTC()));
        String pdf = textePdf(devis);
        // The message argument prints the extracted PDF text when either element name is missing.
        assertTrue(pdf, pdf.contains(simple) && pdf.contains(dbl));
    }

    @Test
    public void unElementALHeureDemandeSaDureeAvantDEntrerAuPanier() {
        CreationDevis creation = creationDevisDepuisLeLancement();
        // Family 5 and element 2 select the hourly massage element (Produit.massage_corps, read
        // back below), which asks for a duration in a pop-up before entering the cart.
        tapeFamille(creation, 5);
        tapeElement(creation, 2);
        Dialog duree = popUp();
        EditText edtDuree = duree.findViewById(R.id.edtDureeEstimee);

        // An empty duration is refused: the pop-up stays open, a mandatory-field toast appears and
        // the cart stays empty.
        edtDuree.setText("");
        duree.findViewById(R.id.btEnregistrer).performClick();
        assertTrue(duree.isShowing());
        assertEquals(ResourcesHelper.getTextPrClef("UnDesChampsObligatoireNaPasEteRempli", app()), ShadowToast.getTextOfLatestToast());
        assertEquals(0, panier(creation).getAdapter().getCount());

        // 1.5 hours gives a total of 120, so 80 per hour; the duration is also saved on the
        // nomenclature element itself.
        edtDuree.setText("1.5");
        duree.findViewById(R.id.btEnregistrer).performClick();
        assertFalse(duree.isShowing());
        assertEquals(1, panier(creation).getAdapter().getCount());
        assertEquals(0, new BigDecimal("120").compareTo(new BigDecimal(texte(creation, R.id.tvTotalDevis))));
        ElementNomenclature massage = new ElementNomenclatureDAOImpl(app()).getBy(Produit.massage_corps);
        assertEquals(0, new BigDecimal("1.5").compareTo(massage.getDuree()));
    }

    @Test
    public void uneLigneDuPanierChangeDeQuantiteOuSeRetire() {
        CreationDevis creation = creationDevisDepuisLeLancement();
        tapeElement(creation, 0);
        tapeElement(creation, 1);
        ListView panier = panier(creation);

        panier.performItemClick(panier.getChildAt(1), 1, 1);
        Dialog quantite = popUp();
        ((NumberPicker) quantite.findViewById(R.id.numberPickerProduit)).setValue(3);
        quantite.findViewById(R.id.btEnregistrer).performClick();
        assertEquals("590", texte(creation, R.id.tvTotalDevis));

        // The long click is sent through the listener directly, and the line is only removed after
        // the confirm button.
        panier.getOnItemLongClickListener().onItemLongClick(panier, panier.getChildAt(0), 0, 0);
        popUp().findViewById(R.id.buttonConfirmer).performClick();
        assertEquals(1, panier(creation).getAdapter().getCount());
        assertEquals("510", texte(creation, R.id.tvTotalDevis));
    }

    @Test
    public void reinitialiserVideLePanierEtSuivantDemandeAuMoinsUnElement() {
        CreationDevis creation = creationDevisDepuisLeLancement();
        tapeElement(creation, 0);

        // Reset empties the cart and sets the total to 0; next must then refuse to move on and
        // must store no quote.
        creation.findViewById(R.id.buttonReintialisation).performClick();
        assertEquals(0, panier(creation).getAdapter().getCount());
        assertEquals("0", texte(creation, R.id.tvTotalDevis));

        creation.findViewById(R.id.bouttonSuivant).performClick();
        assertNull(shadowOf(creation).getNextStartedActivity());
        assertEquals(ResourcesHelper.getTextPrClef("vousDevezSelectionnerAuMoinsUnElement", app()), ShadowToast.getTextOfLatestToast());
        assertTrue(new DevisDAOImpl(app()).getAll().isEmpty());
    }

    @Test
    public void quitterUnDevisEnregistreReinitialiseRevientALAccueil() {
        DonneesDExemple.creeLesDossiersDesPdf();
        Devis devis = DonneesDExemple.devisPour("Martin", "martin@exemple.fr");
        // The quote is stored before the page opens on its id, so reset followed by the home
        // button must lead to Accueil.
        CreationDevis creation = ouvre(CreationDevis.class, devis.getId());

        creation.findViewById(R.id.buttonReintialisation).performClick();
        creation.findViewById(R.id.buttonAccueil).performClick();

        pageSuivante(creation, Accueil.class);
    }

    @Test
    public void quitterEnAssociantUnNouveauClientEnregistreLeDevis() {
        CreationDevis creation = creationDevisDepuisLeLancement();
        tapeElement(creation, 0);

        // Goes through the save prompt and the new-client form; the stored quote must then carry
        // that client, the DEVIS status and an existing PDF, and the page moves on to MesDevis.
        quitteEnSauvegardant(creation);
        creeUnNouveauClient("Martin", "2 rue Haute", "Quimper");

        pageSuivante(creation, MesDevis.class);
        List<Devis> devis = new DevisDAOImpl(app()).getAll();
        assertEquals(1, devis.size());
        assertEquals("Martin", devis.get(0).getClient().getNom());
        assertTrue(devis.get(0).getListStatutsDevis().contains(StatutDevis.DEVIS));
        assertTrue(pdfDe(devis.get(0)).exists());
    }

    @Test
    public void unClientSansAdresseNEstPasEnregistre() {
        CreationDevis creation = creationDevisDepuisLeLancement();
        tapeElement(creation, 0);
        quitteEnSauvegardant(creation);
        popUp().findViewById(R.id.btCreerNouveauClient).performClick();
        Dialog client = popUp();

        // Blank address: the client form stays open with a mandatory-field toast, no client is
        // stored and no page starts.
        remplitEtEnregistreLeClient(client, "Martin", "", "Quimper");

        assertTrue(client.isShowing());
        assertEquals(ResourcesHelper.getTextPrClef("UnDesChampsObligatoireNaPasEteRempli", app()), ShadowToast.getTextOfLatestToast());
        assertTrue(new ClientDAOImpl(app()).getAll().isEmpty());
        assertNull(shadowOf(creation).getNextStartedActivity());
    }

    @Test
    public void unClientExistantChoisiDansLaRechercheEnregistreLeDevis() {
        CreationDevis creation = creationDevisDepuisLeLancement();
        // The client is stored before leaving, so the search pop-up's adapter offers it as its
        // first suggestion.
        clientExistant("Durand", "3 place Nord", "Vannes");
        tapeElement(creation, 0);
        creation.findViewById(R.id.buttonAccueil).performClick();
        popUp().findViewById(R.id.buttonSauvegarder).performClick();

        AutoCompleteTextView recherche = popUp().findViewById(R.id.autoCompleteTVPourRecherche);
        // Putting the first suggestion's text in the field is enough to save and return to
        // Accueil, and the client count stays at 1, so no duplicate client is created.
        recherche.setText(String.valueOf(recherche.getAdapter().getItem(0)));

        pageSuivante(creation, Accueil.class);
        Devis devis = new DevisDAOImpl(app()).getAll().get(0);
        assertEquals("Durand", devis.getClient().getNom());
        assertEquals(1, new ClientDAOImpl(app()).getAll().size());
    }

    @Test
    public void quitterSansEnregistrerSupprimeLeDevisSansClientEtSonPdf() {
        // The PDF file is resolved while the quote still exists, so its deletion can be checked at
        // the end.
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        File pdf = pdfDe(devisEnBase(recapitulatif.getDevis().getId()));
        recapitulatif.findViewById(R.id.buttonRetourPagePrecedente).performClick();
        CreationDevis creation = pageSuivante(recapitulatif, CreationDevis.class);

        // Back from CreationDevis and then declining the save prompt must delete the quote, which
        // has no client, together with its PDF, and head to MesDevis.
        creation.onBackPressed();
        popUp().findViewById(R.id.declineButton).performClick();

        Intent suivante = shadowOf(creation).getNextStartedActivity();
        assertEquals(MesDevis.class.getName(), suivante.getComponent().getClassName());
        assertTrue(new DevisDAOImpl(app()).getAll().isEmpty());
        assertFalse(pdf.exists());
    }
}
