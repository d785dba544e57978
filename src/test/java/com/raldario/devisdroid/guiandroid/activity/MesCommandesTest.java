/*
 * Drives the orders screen end to end: it registers the hotel with a till-ticket print format,
 * loads the installation's sample documents, then opens MesCommandes and shows every order. The
 * single order is used three times in a row: its PDF pop-up is opened, the order itself is opened
 * in its summary, and then it is deleted from the same list. The list and counter views are
 * fetched once and checked again after the deletion, so they must refresh in place.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.dao.business.CommandeDAOImpl;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * J32 : MesCommandes affiche toutes les commandes, ouvre, supprime, icône PDF.
 */
public class MesCommandesTest extends InstallationNeuve {

    /**
     * The Robolectric application context, handed to every DAO so the test reads the same database
     * the screens write to.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void toutAfficherPuisOuvrirPdfEtSupprimer() throws Exception {
        HotelInscrit.inscrit(true);
        HotelInscrit.formatDImpression(FormatImpression.A7_TICKET_DE_CAISSE);
        DonneesDExemple.documentsDeLInstallation();
        // The sample data must hold exactly one order; the count check below relies on it, and its
        // id is compared with the one the summary opens.
        Commande ticket = new CommandeDAOImpl(application).getAll().get(0);

        MesCommandes mesCommandes = Robolectric.buildActivity(MesCommandes.class).setup().get();
        mesCommandes.findViewById(R.id.buttonToutAfficher).performClick();
        ListView liste = mesCommandes.findViewById(R.id.listViewDevisEtFacturesClients);
        TextView nombre = mesCommandes.findViewById(R.id.tvNbrResulats);
        assertEquals(1, liste.getAdapter().getCount());
        // The counter text begins with the count in parentheses, so "(1 " confirms it matches the
        // single list row.
        assertTrue(nombre.getText().toString().startsWith("(1 "));

        // The row is built straight from the adapter rather than taken from the laid-out list, so
        // its PDF button can be clicked without a layout pass.
        View ligne = liste.getAdapter().getView(0, null, liste);
        ligne.findViewById(R.id.btPdf).performClick();
        Dialog popUpPdf = ShadowDialog.getLatestDialog();
        assertTrue(popUpPdf.isShowing());
        assertTrue(popUpPdf.findViewById(R.id.bouttonEnvoiParMail).isShown());
        popUpPdf.dismiss();

        // Une seconde plus tard, le récapitulatif ouvert refait le PDF sous un nouveau nom.
        Thread.sleep(1000);
        liste.performItemClick(ligne, 0, 0);
        RecapitulatifCommande recapitulatif = HotelInscrit.pageSuivante(mesCommandes, RecapitulatifCommande.class);
        // The summary must receive the id of the clicked row.
        assertEquals(ticket.getId(), recapitulatif.getCommande().getId());

        // La suppression depuis la liste affichée avant efface ce PDF refait.
        ticket = new CommandeDAOImpl(application).getCommande(ticket.getId());
        // The order is reloaded first because the summary stored a new PDF file name; the object
        // read at the start would point to the old file.
        File pdf = new File(DossierHelper.getCheminDossierPDFSuivantStatut(ticket, application), ticket.getNomFichierPdf());
        assertTrue(pdf.exists());
        // The long-click listener is called directly with a freshly built row, and the
        // confirmation dialog it opens is then accepted.
        liste.getOnItemLongClickListener().onItemLongClick(liste, liste.getAdapter().getView(0, null, liste), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmer).performClick();
        assertTrue(new CommandeDAOImpl(application).getAll().isEmpty());
        assertFalse(pdf.exists());
        // The list and counter fetched before the deletion now show zero, which proves the screen
        // refreshed its own views.
        assertEquals(0, liste.getAdapter().getCount());
        assertTrue(nombre.getText().toString().startsWith("(0 "));
    }
}
