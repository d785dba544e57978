/*
 * Checks that the preview and print actions hand the generated quote PDF to another app. Setup
 * creates the PDF folders and registers the app's file provider under the manifest authority. Each
 * test installs a launchable app whose package name comes from a resource key, opens a quote
 * screen through the ParcoursDevis helpers, triggers the action and captures the next started
 * activity. verifieIntentDuPdf checks that intent and reads the file back through the content
 * resolver, extracting page-one text with iText to prove the content is really there. Other tests
 * cover a missing print app (the store opens and the status is unchanged) and a draft without a
 * client (a prompt appears instead of an intent).
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.DonneesDExemple.devisPour;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.app;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.cliqueDansLaPopUp;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.ligne;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.ouvre;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.popUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.sharingfile.GenericFileProvider;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * J21 (aperçu du PDF dans un lecteur PDF) et J22 (impression / affichage du PDF par Mopria).
 */
public class ApercuEtImpressionPdfTest extends InstallationNeuve {

    /**
     * Must match the authority the provider is registered under in setup; every URI handed out is
     * checked against it.
     */
    private static final String AUTORITE = "com.raldario.hotelinvoice.provider";

    @Before
    public void dossiersEtFournisseurDeFichiers() {
        // The folders must exist first so that PDF generation has somewhere to write.
        DonneesDExemple.creeLesDossiersDesPdf();
        // Le fournisseur du manifeste (GenericFileProvider, droits de lecture accordables), par qui
        // l'autre application lit le PDF.
        ProviderInfo fournisseur = new ProviderInfo();
        fournisseur.authority = AUTORITE;
        fournisseur.grantUriPermissions = true;
        // Building the provider registers it with Robolectric's content resolver, which is what
        // later lets openInputStream resolve the content URI.
        Robolectric.buildContentProvider(GenericFileProvider.class).create(fournisseur);
    }

    /** Installe sur l'appareil une application lançable du paquet donné par la clef. */
    private void installeLApplication(String clefPaquet) {
        // The package name is a string resource looked up by key, so the installed package is
        // exactly the one the app searches for.
        HotelInscrit.installeApplication(ResourcesHelper.getTextPrClef(clefPaquet, app()));
    }

    /** Vérifie l'intent remis à l'autre application : URI du FileProvider lisible, type PDF, droit de lecture. */
    private void verifieIntentDuPdf(Intent intent, Devis devis) throws Exception {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        // The read-grant bit must be set in the flags; without it the receiving app could not open
        // the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = intent.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(AUTORITE, uri.getAuthority());
        // Le flux n'est pas fermé : fermer le ParcelFileDescriptor demande java.io ouvert (Java 17).
        InputStream pdf = app().getContentResolver().openInputStream(uri);
        ByteArrayOutputStream contenu = new ByteArrayOutputStream();
        // Copies the whole stream in 8192-byte chunks until read returns -1, because PdfReader is
        // given a byte array.
        byte[] tampon = new byte[8192];
        for (int lus = pdf.read(tampon); lus != -1; lus = pdf.read(tampon)) {
            contenu.write(tampon, 0, lus);
        }
        // Only page 1 is read; the first catalogue item's name must appear there, which proves
        // real quote content and not just a valid PDF.
        String texte = PdfTextExtractor.getTextFromPage(new PdfReader(contenu.toByteArray()), 1);
        assertTrue(texte, texte.contains(DonneesDExemple.premierElementDuCatalogue().getNom()));
        // The file served under the URI is named after the quote's PDF file name.
        assertEquals(devis.getNomFichierPdf(), uri.getLastPathSegment());
    }

    @Test
    public void apercuDepuisLeMenuOuvreLePdfDansLeLecteur() throws Exception {
        installeLApplication("packageNamePdfReader");
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        recap.findViewById(R.id.buttonMenuSupp).performClick();
        // Preview sits in the popup opened by the extra-menu button, so both clicks are needed.
        cliqueDansLaPopUp(R.id.buttonPrevisualiser);

        verifieIntentDuPdf(shadowOf(recap).getNextStartedActivity(), devis);
    }

    @Test
    public void imprimerOuvreLePdfDansMopriaEtMarqueLeDevisImprime() throws Exception {
        installeLApplication("packageNameMopria");
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        recap.findViewById(R.id.buttonImprimer).performClick();

        verifieIntentDuPdf(shadowOf(recap).getNextStartedActivity(), devis);
        // Printing also marks the quote IMPRIME, and this status is checked on a fresh read from
        // the database.
        assertTrue(StatutDevisHelper.possedeStatut(StatutDevis.IMPRIME, new DevisDAOImpl(app()).getDevis(devis.getId())));
    }

    @Test
    public void imprimerDepuisLIconePdfDUneListe() throws Exception {
        installeLApplication("packageNameMopria");
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        MesDevis mesDevis = ouvre(MesDevis.class, null);
        // Shows all entries, so the newly created quote appears as row 0 of the list.
        mesDevis.findViewById(R.id.buttonToutAfficher).performClick();

        ligne((ListView) mesDevis.findViewById(R.id.listViewDevisEtFacturesClients), 0).findViewById(R.id.btPdf).performClick();
        // The row's PDF icon opens a popup, and its preview-and-print button produces the same
        // intent as the quote screen.
        cliqueDansLaPopUp(R.id.bouttonPrevisualisationEtImpression);

        verifieIntentDuPdf(shadowOf(mesDevis).getNextStartedActivity(), devis);
    }

    @Test
    public void sansMopriaLeStoreSOuvreEtLeDevisNEstPasMarqueImprime() {
        Devis devis = devisPour("Martin", "martin@exemple.fr");
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, devis.getId());

        recap.findViewById(R.id.buttonImprimer).performClick();

        // With no print app installed, the started activity is the store page: its URI is the
        // urlMarket resource followed directly by the print app's package name.
        Intent store = shadowOf(recap).getNextStartedActivity();
        assertEquals(Uri.parse(ResourcesHelper.getTextPrClef("urlMarket", app())
                + ResourcesHelper.getTextPrClef("packageNameMopria", app())), store.getData());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
                ResourcesHelper.getTextPrClef("LapplicationMopriaNestPasPresenteSurVotreAppareil", app())));
        // The quote is not marked IMPRIME when the print app was missing.
        assertFalse(StatutDevisHelper.possedeStatut(StatutDevis.IMPRIME, new DevisDAOImpl(app()).getDevis(devis.getId())));
    }

    @Test
    public void imprimerUnBrouillonSansClientDemandeLeClient() {
        installeLApplication("packageNameMopria");
        Devis brouillon = DonneesDExemple.brouillonDUneLigne();
        RecapitulatifDevis recap = ouvre(RecapitulatifDevis.class, brouillon.getId());

        recap.findViewById(R.id.buttonImprimer).performClick();

        // A draft with no client starts nothing; instead the popup shows the message asking for a
        // client first.
        assertNull(shadowOf(recap).getNextStartedActivity());
        TextView indication = popUp().findViewById(R.id.tvIsUnClientRenseigne);
        assertEquals(ResourcesHelper.getTextPrClef("VousDevezAssocierUnClientAuDevisAvantDImprimer", app()), indication.getText().toString());
    }
}
