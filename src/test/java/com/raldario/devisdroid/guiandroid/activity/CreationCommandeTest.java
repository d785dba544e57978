/*
 * Drives the receipt flow under the A7 receipt format: items are chosen in CreationCommande's
 * grid, the page moves on to RecapitulatifCommande, and the order is then saved or left. The
 * @Before hook registers the hotel and sets the format before every test, and recapitulatifApres
 * is the shared path from the creation page to the summary. Assertions read stored orders back
 * through CommandeDAOImpl and the generated PDF, so they check what was persisted as well as the
 * screen. The cases are a paid order, an abandoned draft, a date chosen after the page is
 * recreated, and an empty selection.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.dao.business.CommandeDAOImpl;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.StatutCommandeHelper;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeSauvegarde;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * J31 : ticket de caisse saisi dans CreationCommande (numéroté, dans la devise des paramètres), son PDF
 * A7, RecapitulatifCommande, l'encaissement ; quitter un brouillon demande de l'enregistrer.
 */
public class CreationCommandeTest extends InstallationNeuve {

    /**
     * Context for the DAO reads that check what each flow stored.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every flow starts from a registered hotel set to the receipt
     * format.
     */
    @Before
    public void abonneAuFormatTicketDeCaisse() {
        HotelInscrit.inscrit(true);
        HotelInscrit.formatDImpression(FormatImpression.A7_TICKET_DE_CAISSE);
    }

    /** Touche n fois le premier élément de la grille puis « suivant » ; renvoie la page récapitulative. */
    private RecapitulatifCommande recapitulatifApres(Activity creation, int touches) {
        // Only cell 0 is built, through the adapter with no recycled view, so each click on its
        // item button adds that same element again; 2 touches give a quantity of 2.
        GridView grille = creation.findViewById(R.id.expandableHeightGridView);
        View cellule = grille.getAdapter().getView(0, null, grille);
        for (int i = 0; i < touches; i++) {
            cellule.findViewById(R.id.item_button).performClick();
        }
        // With touches at 0, next keeps the page (see suivantSansElementResteSurLaPage), so
        // callers pass at least 1 to reach the summary.
        creation.findViewById(R.id.bouttonSuivant).performClick();
        return pageSuivante(creation, RecapitulatifCommande.class);
    }

    @Test
    public void commandeSaisieDepuisLAccueilPuisEncaissee() throws Exception {
        Activity accueil = Robolectric.buildActivity(AccueilCommande.class).setup().get();
        accueil.findViewById(R.id.buttonCommandes).performClick();
        Activity mesCommandes = pageSuivante(accueil, MesCommandes.class);
        mesCommandes.findViewById(R.id.buttonCreation).performClick();
        Activity creation = pageSuivante(mesCommandes, CreationCommande.class);
        GridView grille = creation.findViewById(R.id.expandableHeightGridView);
        // Name of the first grid item, read before leaving the page so that the PDF text can be
        // searched for it later.
        String element = ((TextView) grille.getAdapter().getView(0, null, grille).findViewById(R.id.item_nomProduit)).getText().toString();

        RecapitulatifCommande recapitulatif = recapitulatifApres(creation, 2);
        // After saving, the single stored order must have its number equal to its id, be in euros,
        // be paid with a collection date, and hold 2 of the first item.
        recapitulatif.findViewById(R.id.buttonSauvegarder).performClick();

        List<Commande> commandes = new CommandeDAOImpl(application).getAll();
        assertEquals(1, commandes.size());
        Commande commande = commandes.get(0);
        assertEquals(commande.getId(), commande.getNumero());
        assertEquals(TypeDevises.EURO, commande.getDevise());
        assertTrue(StatutCommandeHelper.isDeType(StatutDevis.FACTURE_ENCAISSEE, commande));
        assertTrue(commande.getDateEncaissement() != null);
        assertEquals(Integer.valueOf(2), commande.getPartiesAsList().get(0).getNombre());
        PdfReader ticket = new PdfReader(DonneesDExemple.pdfDe(commande).getPath());
        // A PDF page width is in points; under 300 is far below an A4 width of about 595, which
        // shows the A7 layout was used.
        assertTrue(ticket.getPageSize(1).getWidth() < 300);
        assertTrue(DonneesDExemple.textePdf(commande).contains(element));

        // Encaissée, la commande est enregistrée : l'accueil s'ouvre sans rien demander.
        recapitulatif.findViewById(R.id.buttonAccueil).performClick();
        // The order is already paid and stored, so leaving goes straight to AccueilCommande and
        // still leaves exactly one order.
        pageSuivante(recapitulatif, AccueilCommande.class);
        assertEquals(1, new CommandeDAOImpl(application).getAll().size());
    }

    @Test
    public void quitterUnBrouillonSansLEnregistrerLeSupprime() throws Exception {
        // Reaching the summary already stores the order as a draft, hence the count of 1 before
        // anything is saved.
        RecapitulatifCommande recapitulatif = recapitulatifApres(Robolectric.buildActivity(CreationCommande.class).setup().get(), 1);
        assertEquals(1, new CommandeDAOImpl(application).getAll().size());

        recapitulatif.findViewById(R.id.buttonAccueil).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question instanceof PopUpDeSauvegarde);
        // Declining the save prompt must discard the draft, so AccueilCommande opens with no order
        // left in the database.
        question.findViewById(R.id.declineButton).performClick();

        pageSuivante(recapitulatif, AccueilCommande.class);
        assertTrue(new CommandeDAOImpl(application).getAll().isEmpty());
    }

    @Test
    public void laDateChoisieApresRecreationDeLaPageEstEnregistree() {
        RecapitulatifCommande recapitulatif = recapitulatifApres(Robolectric.buildActivity(CreationCommande.class).setup().get(), 1);
        // A new controller on the summary's intent gives a page that can be recreated, which
        // simulates a configuration change.
        ActivityController<RecapitulatifCommande> page = Robolectric.buildActivity(RecapitulatifCommande.class, recapitulatif.getIntent()).setup();
        page.get().findViewById(R.id.btChangementDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The date button was already used once before recreation, so the picker opened on the new
        // instance must still write into the stored order.
        page.recreate();
        page.get().findViewById(R.id.btChangementDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog selecteur = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The chosen day is read back from the stored billing date by year, month and day, so the
        // time of day plays no part.
        selecteur.updateDate(2039, Calendar.MARCH, 10);
        selecteur.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's click callback before the DAO is queried.
        shadowOf(Looper.getMainLooper()).idle();

        // Calendar months start at zero, so the test compares with Calendar.MARCH and not with 3.
        Calendar facturation = Calendar.getInstance();
        facturation.setTime(new CommandeDAOImpl(application).getAll().get(0).getDateFacturation());
        assertEquals(2039, facturation.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, facturation.get(Calendar.MONTH));
        assertEquals(10, facturation.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void suivantSansElementResteSurLaPage() {
        CreationCommande creation = Robolectric.buildActivity(CreationCommande.class).setup().get();
        // With nothing selected, next must only show the warning toast: no activity starts and no
        // order is stored.
        creation.findViewById(R.id.bouttonSuivant).performClick();

        assertEquals(ResourcesHelper.getTextPrClef("vousDevezSelectionnerAuMoinsUnElement", application),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(creation).getNextStartedActivity());
        assertTrue(new CommandeDAOImpl(application).getAll().isEmpty());
    }
}
