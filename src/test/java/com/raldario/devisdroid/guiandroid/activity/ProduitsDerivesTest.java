/*
 * Walks the derived-product order flow in Robolectric, from the home page to the order form sent
 * by mail. Before each test, the @Before method registers a hotel with its details and a contact
 * address. The private helpers then chain pages: each one clicks on a page and passes that page to
 * pageSuivante to get the next one. Tests check the screen, the stored cart, the PDF file, the
 * intents that were started and the mails that the boite rule collects.
 */
package com.raldario.devisdroid.guiandroid.activity;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.mail.MailsDeposes;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.business.PanierServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import javax.mail.internet.MimeMessage;

/**
 * J52 : commande de produits dérivés, de l'accueil au bon de commande envoyé par mail.
 */
public class ProduitsDerivesTest extends InstallationNeuve {

    private static final String MAIL_CONTACT = "anne.lemoine@exemple.fr";

    /**
     * The rule holds the mails the app sends; boite.attends(n) is how the tests below collect
     * them, with 0 used to check that nothing was sent.
     */
    @Rule
    public final MailsDeposes boite = new MailsDeposes();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so the home page always sees a registered hotel; the success test
     * expects the contact address among the three mail recipients.
     */
    @Before
    public void hotelAbonneAvecSonContact() {
        HotelInscrit.inscritAvecSesCoordonnees(true);
        HotelInscrit.donneUnContactRaldario(MAIL_CONTACT);
    }

    /**
     * Builds and sets up a fresh home activity, clicks the derived-products button and returns the
     * page that click opened.
     */
    private ProduitsDerives produitsDerivesDepuisLAccueil() {
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.buttonProduitsDerives).performClick();
        return pageSuivante(accueil, ProduitsDerives.class);
    }

    /**
     * Two clicks on the add button must give a cart total of 798; the total is checked here,
     * before validating, so a wrong cart fails at this point and not later on the recap page.
     */
    private RecapitulatifCommandeProduitsDerives recapitulatifDUnPanierDeDeuxProduits() {
        ProduitsDerives produits = produitsDerivesDepuisLAccueil();
        produits.findViewById(R.id.buttonAjouterAuPanier).performClick();
        produits.findViewById(R.id.buttonAjouterAuPanier).performClick();
        assertEquals("798", HotelInscrit.texte(produits, R.id.tvTotalPanier));
        produits.findViewById(R.id.buttonValiderPanier).performClick();
        return pageSuivante(produits, RecapitulatifCommandeProduitsDerives.class);
    }

    /** Panier, commentaire, bon de commande PDF, impression puis validation : trois mails avec le bon. */
    @Test
    public void commandeValideeEnvoieLeBonDeCommandeATroisDestinataires() throws Exception {
        // Registers the package named by packageNameMopria before the recap opens; the print step
        // below expects an activity to be started.
        HotelInscrit.installeApplication(app.getString(R.string.packageNameMopria));
        RecapitulatifCommandeProduitsDerives recap = recapitulatifDUnPanierDeDeuxProduits();
        assertEquals("798   €", HotelInscrit.texte(recap, R.id.tvTotalDevisHT));
        // The tax-inclusive total 957.6 is 1.2 times the pre-tax 798.
        assertEquals("957.6   €", HotelInscrit.texte(recap, R.id.tvTotalDevis));

        recap.findViewById(R.id.btCommentaires).performClick();
        Dialog commentaire = ShadowDialog.getLatestDialog();
        HotelInscrit.saisit(commentaire, R.id.edtCommentaires, "Livrer avant midi");
        commentaire.findViewById(R.id.buttonEnregistrer).performClick();
        // The cart is read back from the service by the recap's cart id, so the comment must have
        // been saved to storage, not only set on the screen.
        recap.findViewById(R.id.buttonSauvegarder).performClick();
        Panier panier = new PanierServiceImpl(app).getPanier(recap.getPanier().getId());
        assertEquals("Livrer avant midi", panier.getCommentaire());
        // The PDF name stored on the cart is looked up in the folder for order PDFs, and the first
        // page's text must contain the hotel name.
        File bon = new File(DossierHelper.getCheminDossier("dossierDesPdfsCommande", app), panier.getNomFichierPdf());
        PdfReader lecteur = new PdfReader(bon.getPath());
        assertTrue(PdfTextExtractor.getTextFromPage(lecteur, 1).contains("Hôtel du Port"));
        lecteur.close();

        recap.findViewById(R.id.buttonImprimer).performClick();
        Intent impression = shadowOf(recap).getNextStartedActivity();
        assertEquals("application/pdf", impression.getType());
        assertTrue(impression.getData().toString().endsWith(panier.getNomFichierPdf()));

        // Validate, then confirm in the latest dialog; the recap must then start Accueil and three
        // mails must arrive.
        recap.findViewById(R.id.buttonValider).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmer).performClick();
        assertEquals(Accueil.class.getName(), shadowOf(recap).getNextStartedActivity().getComponent().getClassName());
        List<MimeMessage> mails = boite.attends(3);
        assertEquals(3, mails.size());
        String boiteAchats = new AppServiceImpl(app).getBoiteMailClientsAyantFaitUnAchatPourAppCourante();
        // Each recipient (the purchase mailbox for the current app, the contact and the hotel
        // address) must get a mail whose attachment is the cart's PDF file name.
        for (String destinataire : new String[]{boiteAchats, MAIL_CONTACT, HotelInscrit.MAIL_HOTEL}) {
            assertEquals(panier.getNomFichierPdf(), MailsDeposes.pieceJointe(MailsDeposes.a(mails, destinataire)));
        }
    }

    /** Un panier vide ne se valide pas : message, et on reste sur la page. */
    @Test
    public void panierVideNeSeValidePas() {
        ProduitsDerives produits = produitsDerivesDepuisLAccueil();
        // Validating without any add click: a toast is shown and no activity is started.
        produits.findViewById(R.id.buttonValiderPanier).performClick();

        assertEquals(app.getString(R.string.vousDevezSelectionnerAuMoinsUnElementParPanier), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(produits).getNextStartedActivity());
    }

    /** Sans réseau, valider ouvre la pop-up des contacts et n'envoie rien. */
    @Test
    public void sansReseauLaValidationOuvreLesContacts() throws Exception {
        RecapitulatifCommandeProduitsDerives recap = recapitulatifDUnPanierDeDeuxProduits();
        // The network is cut only after the cart reaches the recap page, so only validation runs
        // offline; idling the main looper lets the posted work finish before the dialog is read.
        HotelInscrit.coupeLeReseau();
        recap.findViewById(R.id.buttonValider).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog contacts = ShadowDialog.getLatestDialog();
        assertNotNull(contacts.findViewById(R.id.tvMailSupportTechnique));
        assertEquals(app.getString(R.string.ConnectezVousPourEnvoyerVotreBonDeCommandeDirectement),
                HotelInscrit.texte(contacts, R.id.tvConseilDeconnexion));
        assertNull(shadowOf(recap).getNextStartedActivity());
        // attends(0) must return an empty list, which means validation sent no mail.
        assertTrue(boite.attends(0).isEmpty());
    }
}
