/*
 * Tests the quote recap page built by ParcoursDevis.recapitulatifDeDeuxChambres: rooms at 80 and
 * 170 pre-tax give 250 pre-tax and 300.00 with tax. Each test acts through clicks and the dialog
 * returned by popUp(). It then reads the quote back from the database with enBase, and in several
 * tests the PDF text with textePdf. Where a click posts work, the main looper is idled before
 * anything is read.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.DonneesDExemple.textePdf;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.pageSuivante;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.saisit;
import static com.raldario.devisdroid.guiandroid.HotelInscrit.texte;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.app;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.clientExistant;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.creeUnNouveauClient;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.devisEnBase;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.listeAffichee;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.popUp;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.recapitulatifDeDeuxChambres;
import static com.raldario.devisdroid.guiandroid.activity.ParcoursDevis.remplitEtEnregistreLeClient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.raldario.devisdroid.dao.business.ClientDAOImpl;
import com.raldario.devisdroid.dao.business.UtilisateurDAOImpl;
import com.raldario.devisdroid.dao.helper.BitmapImageHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.DelaiEtRepartitionPaiement;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.nomenclatures.TypeUtilisateur;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * J12–J20 : le récapitulatif d'un devis (chambre simple 80 + chambre double 170, TVA 20 %) : dates,
 * TVA, remise, conditions de paiement, commentaire, photos, lignes, client et émetteur.
 */
public class RecapitulatifDevisTest extends InstallationNeuve {

    /**
     * Reloads the quote by the page quote's id, so assertions see what was stored and not only the
     * object held in memory.
     */
    private static Devis enBase(RecapitulatifDevis recapitulatif) {
        return devisEnBase(recapitulatif.getDevis().getId());
    }

    /** Choisit cette date dans le sélecteur ouvert par le bouton, et valide. */
    private static void choisitLaDate(RecapitulatifDevis recapitulatif, int bouton, int annee, int mois, int jour) {
        // The first idle lets the click open the picker; the second lets the positive button's
        // listener store the date before the caller checks it.
        recapitulatif.findViewById(bouton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog selecteur = (DatePickerDialog) popUp();
        selecteur.updateDate(annee, mois, jour);
        selecteur.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * clear() resets the time fields, so the Date is at midnight and can equal a stored date
     * chosen from the picker. Months are zero-based: (2040, JANUARY, 15) is shown as 15/1/2040.
     */
    private static Date date(int annee, int mois, int jour) {
        Calendar calendrier = Calendar.getInstance();
        calendrier.clear();
        calendrier.set(annee, mois, jour);
        return calendrier.getTime();
    }

    private static ListView lignes(RecapitulatifDevis recapitulatif) {
        return listeAffichee(recapitulatif, R.id.listViewDocumentsPourRecapitulatif);
    }

    /** Ouvre la pop-up de l'émetteur, la remplit (hôtel du Port, à Brest) avec ce téléphone et l'enregistre. */
    private static Dialog emetteurEnregistreAvecLeTelephone(RecapitulatifDevis recapitulatif, String telephone) {
        // The dialog is returned so the caller can check whether saving closed it.
        recapitulatif.findViewById(R.id.buttonEditerInfosArtisan).performClick();
        Dialog emetteur = popUp();
        saisit(emetteur, R.id.edtNomEntrepriseArtisan, "Hôtel du Port");
        saisit(emetteur, R.id.edtAdresseArtisan, "1 quai Est");
        saisit(emetteur, R.id.edtVilleArtisan, "Brest");
        saisit(emetteur, R.id.edtNumeroTelephoneArtisan, telephone);
        emetteur.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();
        return emetteur;
    }

    @Test
    public void lesDatesDeValiditePuisDuDevisChoisiesSontEnregistrees() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();

        // The validity date is set first, so the quote date of 10 March 2039 comes before it and
        // is accepted.
        choisitLaDate(recapitulatif, R.id.btChangementDateValidite, 2040, Calendar.JANUARY, 15);
        choisitLaDate(recapitulatif, R.id.btChangementDate, 2039, Calendar.MARCH, 10);

        Devis devis = enBase(recapitulatif);
        assertEquals(date(2040, Calendar.JANUARY, 15), devis.getDateValidite());
        assertEquals(date(2039, Calendar.MARCH, 10), devis.getDate());
        // Button texts end in day/month/year, with the month 1-based and no zero padding
        // (10/3/2039).
        assertTrue(texte(recapitulatif, R.id.btChangementDateValidite).endsWith("15/1/2040"));
        assertTrue(texte(recapitulatif, R.id.btChangementDate).endsWith("10/3/2039"));
    }

    @Test
    public void uneDateDeDevisApresSaValiditeEstRefusee() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        Date dateAvant = enBase(recapitulatif).getDate();
        String boutonAvant = texte(recapitulatif, R.id.btChangementDate);

        // Only the quote date is picked here, 15 January 2040; the stored date, the button text
        // and the toast show that the page refused it.
        choisitLaDate(recapitulatif, R.id.btChangementDate, 2040, Calendar.JANUARY, 15);

        assertEquals(dateAvant, enBase(recapitulatif).getDate());
        assertEquals(boutonAvant, texte(recapitulatif, R.id.btChangementDate));
        assertEquals(ResourcesHelper.getTextPrClef("dateDeValiditeDuDevisNePeutEtreAnterieureALaDateDuDevis", app()),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laPageRecreeeSelecteurDeDateOuvertSeRouvreEtEnregistre() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        // A second controller is built on the same intent so it can be recreated while the
        // validity picker is open; after recreation, the picker is opened again and the chosen
        // date must still be stored.
        ActivityController<RecapitulatifDevis> page = Robolectric.buildActivity(RecapitulatifDevis.class, recapitulatif.getIntent()).setup();
        page.get().findViewById(R.id.btChangementDateValidite).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        page.recreate();
        choisitLaDate(page.get(), R.id.btChangementDateValidite, 2040, Calendar.JANUARY, 15);

        assertEquals(date(2040, Calendar.JANUARY, 15), enBase(page.get()).getDateValidite());
    }

    /**
     * Returns the x coordinate of the view in its window, so a header and a cell can be compared
     * by their left edges.
     */
    private static int gauche(View vue) {
        int[] xy = new int[2];
        vue.getLocationInWindow(xy);
        return xy[0];
    }

    /** En paysage (1280x800 dp), chaque montant d'une ligne est dans la colonne de son intitulé. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void lesMontantsSontSousLeursIntitulesEnPaysage() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        // Checks the first row of the list against the header columns for unit price and total
        // with tax.
        View ligne = ((ListView) recapitulatif.findViewById(R.id.listViewDocumentsPourRecapitulatif)).getChildAt(0);

        assertEquals(gauche(recapitulatif.findViewById(R.id.tvHeaderHeaderPrixUnitaireHT)), gauche(ligne.findViewById(R.id.tvPrixUnitaireHT)));
        assertEquals(gauche(recapitulatif.findViewById(R.id.tvHeaderTotalTTC)), gauche(ligne.findViewById(R.id.tvTotalTTC)));
    }

    @Test
    public void sansTVALeTotalDuDevisEstLeHorsTaxe() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        // 300.00 is (80 + 170) × 1.2; unticking VAT must show the pre-tax 250 and store isAvecTVA
        // as false.
        assertEquals("300.00   €", texte(recapitulatif, R.id.tvTotalDevis));

        recapitulatif.findViewById(R.id.checkBoxInclureTVA).performClick();

        assertEquals("250   €", texte(recapitulatif, R.id.tvTotalDevis));
        assertFalse(enBase(recapitulatif).getIsAvecTVA());
    }

    @Test
    public void uneRemiseDeDixPourcentReduitLesTotauxEnregistresEtLePdf() throws Exception {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();

        recapitulatif.findViewById(R.id.btRemiseCommerciale).performClick();
        Dialog remise = popUp();
        saisit(remise, R.id.edtRemiseCommerciale, "10");
        remise.findViewById(R.id.buttonEnregistrer).performClick();

        // A 10 percent discount takes 300 down to 270. compareTo is used so that a scale
        // difference such as 270 versus 270.00 does not fail the check.
        assertEquals("270.00   €", texte(recapitulatif, R.id.tvTotalDevis));
        Devis devis = enBase(recapitulatif);
        assertEquals(0, BigDecimal.TEN.compareTo(devis.getPourcentageRemiseCommerciale()));
        assertEquals(0, new BigDecimal("270").compareTo(devis.getTotalTTC()));
        String pdf = textePdf(devis);
        // Newlines are turned into spaces so the regex's dot can match across the PDF's line
        // breaks; the text must contain ": 270.00 €".
        assertTrue(pdf, pdf.replace('\n', ' ').matches(".*: 270\\.00 €.*"));
    }

    @Test
    public void uneRemiseHorsDeZeroACentEstRefusee() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        recapitulatif.findViewById(R.id.btRemiseCommerciale).performClick();
        Dialog remise = popUp();

        // 150 is outside 0 to 100: the dialog stays open, the stored discount stays zero and the
        // total stays 300.00.
        saisit(remise, R.id.edtRemiseCommerciale, "150");
        remise.findViewById(R.id.buttonEnregistrer).performClick();

        assertTrue(remise.isShowing());
        assertEquals(ResourcesHelper.getTextPrClef("VousDevezEntrerUnPourcentageDeRemiseCommercialeEntre0Et100", app()),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, BigDecimal.ZERO.compareTo(enBase(recapitulatif).getPourcentageRemiseCommerciale()));
        assertEquals("300.00   €", texte(recapitulatif, R.id.tvTotalDevis));
    }

    @Test
    public void lesConditionsDePaiementCocheesSontEnregistrees() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        recapitulatif.findViewById(R.id.buttonConditionsDePaiement).performClick();
        Dialog conditions = popUp();

        ((CheckBox) conditions.findViewById(R.id.checkBoxVirementBancaire)).setChecked(true);
        // Ticking bank transfer must show the alert about missing bank details.
        assertTrue(conditions.findViewById(R.id.tvAlerteRibNonRempli).isShown());
        ((CheckBox) conditions.findViewById(R.id.checkBoxEspeces)).setChecked(false);
        ((RadioButton) conditions.findViewById(R.id.radBtSous30Jours)).setChecked(true);
        conditions.findViewById(R.id.buttonEnregistrer).performClick();

        Devis devis = enBase(recapitulatif);
        // Cash is unticked and only the under-30-days radio is set, so each stored list must hold
        // exactly the one value chosen.
        assertEquals("[VIREMENT_BANCAIRE]", devis.getListModesPaiement().toString());
        assertEquals("[" + DelaiEtRepartitionPaiement.SOUS_30JOURS + "]", devis.getListDelaisEtRepartitionsDePaiement().toString());
    }

    @Test
    public void leCommentaireEstEnregistreEtImprimeDansLePdf() throws Exception {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        recapitulatif.findViewById(R.id.buttonMenuSupp).performClick();
        popUp().findViewById(R.id.btCommentaires).performClick();
        Dialog commentaire = popUp();

        saisit(commentaire, R.id.edtCommentaires, "Arrivée tardive vers 23 h");
        commentaire.findViewById(R.id.buttonEnregistrer).performClick();

        Devis devis = enBase(recapitulatif);
        assertEquals("Arrivée tardive vers 23 h", devis.getCommentaire());
        assertTrue(textePdf(devis).contains("Arrivée tardive vers 23 h"));
    }

    @Test
    public void unePhotoPriseSAjouteAuDevisPuisSeSupprime() throws Exception {
        // Registers a camera activity with an IMAGE_CAPTURE filter in the default category, so the
        // app finds an activity to handle the photo intent.
        ComponentName appareil = new ComponentName("com.exemple.camera", "com.exemple.camera.Prise");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(appareil);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(appareil, capture);
        // Comme sur un appareil, Pictures/ est dans le stockage externe.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The Pictures folder is created before the page opens; the app is expected to create the
        // photo file there.
        File photos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        photos.mkdirs();
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        recapitulatif.findViewById(R.id.buttonMenuSupp).performClick();
        popUp().findViewById(R.id.buttonPhotos).performClick();
        Dialog popUpPhotos = popUp();

        popUpPhotos.findViewById(R.id.bouttonAjouterPhoto).performClick();
        ShadowActivity.IntentForResult prise = shadowOf(recapitulatif).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, prise.intent.getAction());
        Uri sortie = prise.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // With the file name after the last slash removed, the output URI must be the app
        // provider's photos path; the read-permission flag must be set.
        assertEquals("content://com.raldario.hotelinvoice.provider/photos/", sortie.toString().replaceAll("[^/]*$", ""));
        assertTrue((prise.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Writes a 40×30 JPEG into the file the app created, as a camera would.
        File photo = photos.listFiles()[0];
        try (FileOutputStream fichier = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fichier);
        }
        // The result carries RESULT_OK and no data intent, so the page must rely on the file path
        // it chose itself.
        shadowOf(recapitulatif).receiveResult(prise.intent, Activity.RESULT_OK, null);

        assertEquals(photo.getAbsolutePath(), enBase(recapitulatif).getCheminsPhotos().get(0));
        LinearLayout vignettes = popUpPhotos.findViewById(R.id.linearLayoutPhotos);
        assertEquals(1, vignettes.getChildCount());
        // A click on the single thumbnail must start an image viewer; a long click followed by
        // confirm must delete the file and its stored path.
        vignettes.getChildAt(0).performClick();
        Intent vue = shadowOf(recapitulatif).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, vue.getAction());
        assertEquals("image/*", vue.getType());

        vignettes.getChildAt(0).performLongClick();
        popUp().findViewById(R.id.buttonConfirmer).performClick();
        assertFalse(photo.exists());
        assertTrue(enBase(recapitulatif).getCheminsPhotos().isEmpty());
    }

    @Test
    public void uneLigneModifieeOuSupprimeeSuitLesTotauxEtLeRetourRouvreLeDevis() throws Exception {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        Long id = recapitulatif.getDevis().getId();

        ListView lignes = lignes(recapitulatif);
        // A long click on the first row, then confirm, deletes the 80 room; the 170 room is left,
        // which is 170 × 1.2 = 204.00 with tax, on screen, in storage and in the PDF.
        lignes.getOnItemLongClickListener().onItemLongClick(lignes, lignes.getChildAt(0), 0, 0);
        popUp().findViewById(R.id.buttonConfirmer).performClick();
        assertEquals("204.00   €", texte(recapitulatif, R.id.tvTotalDevis));
        assertEquals(0, new BigDecimal("204").compareTo(devisEnBase(id).getTotalTTC()));
        assertTrue(textePdf(devisEnBase(id)).replace('\n', ' ').matches(".*: 204\\.00 €.*"));

        lignes = lignes(recapitulatif);
        // The list is fetched again after the deletion. Clicking the remaining row opens the
        // quantity picker; a quantity of 2 gives 2 × 204 = 408 with one part whose count is 2.
        lignes.performItemClick(lignes.getChildAt(0), 0, 0);
        Dialog quantite = popUp();
        ((NumberPicker) quantite.findViewById(R.id.numberPickerProduit)).setValue(2);
        quantite.findViewById(R.id.btEnregistrer).performClick();
        assertEquals("408.00   €", texte(recapitulatif, R.id.tvTotalDevis));
        Devis devis = devisEnBase(id);
        assertEquals(1, devis.getPartiesAsList().size());
        assertEquals(Integer.valueOf(2), devis.getPartiesAsList().get(0).getNombre());
        assertEquals(0, new BigDecimal("408").compareTo(devis.getTotalTTC()));

        // The back button must reopen CreationDevis on the same quote id, showing the pre-tax 2 ×
        // 170 = 340.
        recapitulatif.findViewById(R.id.buttonRetourPagePrecedente).performClick();
        CreationDevis creation = pageSuivante(recapitulatif, CreationDevis.class);
        assertEquals(id, creation.getDevis().getId());
        assertEquals("340", texte(creation, R.id.tvTotalDevis));
    }

    @Test
    public void unClientCreeDepuisLeRecapitulatifEstAssocieAuDevisEtAuPdf() throws Exception {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();

        recapitulatif.findViewById(R.id.buttonEditerOuModifierInfosClient).performClick();
        // Creating a client from the recap must attach it to the quote, add the DEVIS status,
        // change the button to its edit label and print the name in the PDF.
        creeUnNouveauClient("Durand", "3 place Nord", "Vannes");

        Devis devis = enBase(recapitulatif);
        assertEquals("Durand", devis.getClient().getNom());
        assertTrue(devis.getListStatutsDevis().contains(StatutDevis.DEVIS));
        assertTrue(texte(recapitulatif, R.id.tvNomEtPrenomClient).contains("Durand"));
        assertEquals(ResourcesHelper.getTextPrClef("EditerOuModifierClient", app()),
                texte(recapitulatif, R.id.buttonEditerOuModifierInfosClient));
        assertTrue(textePdf(devis).contains("Durand"));
    }

    @Test
    public void leLogoChoisiDansLaGallerieVaAuNouveauClient() throws Exception {
        // A 50×50 PNG in the cache folder is returned as the data URI of the ACTION_PICK result;
        // the stored logo must differ from the bytes of the default new-client logo.
        File image = new File(app().getCacheDir(), "logo.png");
        try (FileOutputStream fichier = new FileOutputStream(image)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, fichier);
        }
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        recapitulatif.findViewById(R.id.buttonEditerOuModifierInfosClient).performClick();
        popUp().findViewById(R.id.btCreerNouveauClient).performClick();
        Dialog client = popUp();

        client.findViewById(R.id.buttonModifierLogoClient).performClick();
        ShadowActivity.IntentForResult gallerie = shadowOf(recapitulatif).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallerie.intent.getAction());
        shadowOf(recapitulatif).receiveResult(gallerie.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        remplitEtEnregistreLeClient(client, "Durand", "3 place Nord", "Vannes");

        byte[] logoParDefaut = BitmapImageHelper.getImageAsByteArray(
                ResourcesTraductionsHelper.getTextPrClef("fichierImageLogoNouveauClient", app()), app());
        assertFalse(Arrays.equals(logoParDefaut, enBase(recapitulatif).getClient().getLogoOuPhoto()));
    }

    @Test
    public void modifierLeClientDuDevisMetAJourCeMemeClient() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        recapitulatif.findViewById(R.id.buttonEditerOuModifierInfosClient).performClick();
        creeUnNouveauClient("Durand", "3 place Nord", "Vannes");

        // The second click opens the edit dialog filled with the current client; the client count
        // staying at 1 shows the same record was updated and no new one created.
        recapitulatif.findViewById(R.id.buttonEditerOuModifierInfosClient).performClick();
        Dialog edition = popUp();
        assertEquals("Durand", texte(edition, R.id.edtNomClient));
        edition.findViewById(R.id.checkBoxTypeClientProfessionnel).performClick();
        saisit(edition, R.id.edtNomEntrepriseClient, "SARL Le Gall");
        edition.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        Client client = enBase(recapitulatif).getClient();
        assertEquals("SARL Le Gall", client.getNomEntreprise());
        assertTrue(client.isClientProfessionnel());
        assertEquals(1, new ClientDAOImpl(app()).getAll().size());
    }

    @Test
    public void enregistrerSansClientOuvreLaRechercheEtLeClientChoisiEnregistreLeDevis() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        clientExistant("Durand", "3 place Nord", "Vannes");

        // Saving without a client opens the search; setting the field to the adapter's first
        // suggestion is expected to choose the client, close the dialog and save the quote.
        recapitulatif.findViewById(R.id.buttonSauvegarder).performClick();
        Dialog recherche = popUp();
        AutoCompleteTextView champ = recherche.findViewById(R.id.autoCompleteTVPourRecherche);
        champ.setText(String.valueOf(champ.getAdapter().getItem(0)));

        assertFalse(recherche.isShowing());
        Devis devis = enBase(recapitulatif);
        assertEquals("Durand", devis.getClient().getNom());
        assertTrue(devis.getListStatutsDevis().contains(StatutDevis.DEVIS));
        assertEquals(ResourcesHelper.getTextPrClef("DevisSauvegarde", app()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lesCoordonneesDeLEmetteurModifieesSontEnregistreesEtImprimees() throws Exception {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();

        // With a phone number the dialog closes, the main user's company name is stored and the
        // PDF prints it.
        Dialog emetteur = emetteurEnregistreAvecLeTelephone(recapitulatif, "0298000000");

        assertFalse(emetteur.isShowing());
        assertEquals("Hôtel du Port", new UtilisateurDAOImpl(app()).getUtilisateurPrincipal().getNomEntreprise());
        assertTrue(textePdf(enBase(recapitulatif)).contains("Hôtel du Port"));
    }

    @Test
    public void leTypeParticulierChoisiResteApresLeRetourALaPremiereEtape() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();
        recapitulatif.findViewById(R.id.buttonEditerInfosArtisan).performClick();
        Dialog emetteur = popUp();
        ((Spinner) emetteur.findViewById(R.id.spinnerTypeArtisan)).setSelection(TypeUtilisateur.PARTICULIER.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        saisit(emetteur, R.id.edtNomArtisan, "Le Gall");
        saisit(emetteur, R.id.edtPrenomArtisan, "Anne");
        // Going forward and back again must keep the company-name field hidden for the individual
        // type; saving must then store the user as not professional.
        emetteur.findViewById(R.id.ivSuivantStatutEtNom).performClick();
        emetteur.findViewById(R.id.ivPrecedentAdresseVillePaysBouton).performClick();
        assertFalse(emetteur.findViewById(R.id.edtNomEntrepriseArtisan).isShown());

        emetteur.findViewById(R.id.ivSuivantStatutEtNom).performClick();
        saisit(emetteur, R.id.edtAdresseArtisan, "1 quai Est");
        saisit(emetteur, R.id.edtVilleArtisan, "Brest");
        saisit(emetteur, R.id.edtNumeroTelephoneArtisan, "0298000000");
        emetteur.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        assertFalse(emetteur.isShowing());
        assertFalse(new UtilisateurDAOImpl(app()).getUtilisateurPrincipal().getIsProfessionnel());
    }

    @Test
    public void unEmetteurSansTelephoneNEstPasEnregistre() {
        RecapitulatifDevis recapitulatif = recapitulatifDeDeuxChambres();

        // An empty phone number keeps the dialog open, shows the required-field toast and leaves
        // the company name unsaved.
        Dialog emetteur = emetteurEnregistreAvecLeTelephone(recapitulatif, "");

        assertTrue(emetteur.isShowing());
        assertEquals(ResourcesHelper.getTextPrClef("UnDesChampsObligatoireNaPasEteRempli", app()), ShadowToast.getTextOfLatestToast());
        assertFalse("Hôtel du Port".equals(new UtilisateurDAOImpl(app()).getUtilisateurPrincipal().getNomEntreprise()));
    }
}
