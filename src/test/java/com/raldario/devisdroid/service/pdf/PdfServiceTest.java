package com.raldario.devisdroid.service.pdf;

import static com.raldario.devisdroid.DonneesDExemple.element;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.Produit;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/**
 * PDF des devis (A4) et tickets de caisse des commandes (A7), relus avec iText. Le devis est celui de
 * Durand Elsa : 2 chambres doubles (170) et 1 petit déjeuner complet (25), TVA 20 %, sans remise.
 */
public class PdfServiceTest extends InstallationNeuve {

    private Context context;
    private PdfService pdfService;
    private DevisService devisService;

    @Before
    public void premierDemarrage() {
        context = RuntimeEnvironment.getApplication();
        DonneesDExemple.creeLesDossiersDesPdf();
        pdfService = new PdfServiceImpl(context);
        devisService = new DevisServiceImpl(context);
    }

    /**
     * J22 : le PDF A4 du devis, dans HotelInvoice/Devis, porte son numéro, le client, les lignes et le TTC.
     */
    @Test
    public void pdfDuDevisEnA4() throws IOException {
        Devis devis = DonneesDExemple.devisDeDurand(null);

        String nom = pdfService.creerNomFichierPdfEtUpdate(devis);
        pdfService.construitPDF(devis, nom);

        File pdf = new File(Environment.getExternalStorageDirectory(), "HotelInvoice/Devis/" + nom);
        assertTrue(nom, nom.startsWith("Devis_" + devis.getNumero() + "_") && nom.endsWith("_.pdf"));
        PdfReader lecteur = new PdfReader(pdf.getAbsolutePath());
        assertFormat(new Rectangle(595, 842), lecteur.getPageSize(1));
        String texte = PdfTextExtractor.getTextFromPage(lecteur, 1);
        assertTrue(texte, texte.contains(texte("devisNumero") + devis.getNumero()));
        assertTrue(texte, texte.contains("Durand Elsa"));
        assertTrue(texte, texte.contains(element(Produit.chambre_double).getNom()));
        assertTrue(texte, texte.contains(element(Produit.petit_dejeuner_complet).getNom()));
        // (2 x 170 + 25) x 1,2
        assertTrue(texte, texte.contains("438.00"));
    }

    /**
     * J22/J31 : le ticket de caisse A7 de la commande, dans HotelInvoice/Commandes, porte son numéro et ses lignes.
     */
    @Test
    public void ticketDeCaisseDeLaCommandeEnA7() throws IOException {
        Commande commande = DonneesDExemple.commande(Produit.cafe, Produit.cafe, Produit.jus_fruit_et_sodas);

        String nom = pdfService.creerNomFichierPdfEtUpdate(commande);
        pdfService.construitPDF(commande, nom);

        PdfReader lecteur = new PdfReader(new File(Environment.getExternalStorageDirectory(),
                "HotelInvoice/Commandes/" + nom).getAbsolutePath());
        assertFormat(new Rectangle(210, 297), lecteur.getPageSize(1));
        String texte = PdfTextExtractor.getTextFromPage(lecteur, 1);
        assertTrue(texte, texte.contains(texte("ticketNumero") + commande.getNumero()));
        assertTrue(texte, texte.contains(element(Produit.cafe).getNom()));
        assertTrue(texte, texte.contains(element(Produit.jus_fruit_et_sodas).getNom()));
        // 2 x 4 + 8 = 16, TTC 19,20
        assertTrue(texte, texte.contains("19.20"));
    }

    /**
     * J13 : sans TVA, le PDF régénéré n'a plus de colonne ni de total TTC et affiche le total seul.
     */
    @Test
    public void pdfDuDevisSansTVA() throws IOException {
        Devis devis = DonneesDExemple.devisDeDurand(null);
        String nom = pdfService.creerNomFichierPdfEtUpdate(devis);

        devisService.updateSuivantTVA(false, devis);

        String texte = PdfTextExtractor.getTextFromPage(new PdfReader(new File(
                Environment.getExternalStorageDirectory(), "HotelInvoice/Devis/" + nom).getAbsolutePath()), 1);
        assertFalse(texte, texte.contains(texte("headerTotalTTCPDF")));
        assertTrue(texte, texte.contains(texte("totalPDF") + " 365"));
    }

    /**
     * Langue russe : le devis est écrit avec la police cyrillique (assets/KremlinMinister.ttf), lignes lisibles.
     */
    @Test
    public void pdfDuDevisEnRusseAvecSaPolice() throws IOException {
        LocaleHelper.setLangue(Langue.RUSSE, context);
        Devis devis = DonneesDExemple.devisDeDurand(null);

        String nom = pdfService.creerNomFichierPdfEtUpdate(devis);
        pdfService.construitPDF(devis, nom);

        PdfReader lecteur = new PdfReader(new File(Environment.getExternalStorageDirectory(),
                "HotelInvoice/Devis/" + nom).getAbsolutePath());
        // sans la police cyrillique, les lettres russes ne seraient pas écrites
        String texte = PdfTextExtractor.getTextFromPage(lecteur, 1);
        assertTrue(texte, texte.contains(Produit.chambre_double.getNom(Langue.RUSSE)));
    }

    private String texte(String clef) {
        return ResourcesTraductionsHelper.getTextPrClef(clef, context);
    }

    private static void assertFormat(Rectangle attendu, Rectangle page) {
        assertEquals(attendu.getWidth(), page.getWidth(), 1f);
        assertEquals(attendu.getHeight(), page.getHeight(), 1f);
    }
}
