/*
 * Robolectric tests of the catalogue prices page, in edit mode and when importing from an .xls
 * file. Each test registers a subscribed hotel and builds PrixDesElements. It drives the family
 * and element pop-ups through clique, which presses a button, runs the main looper and returns the
 * latest dialog. Results are read back from storage through the family and element services rather
 * than from the screen. Import tests either copy the asset model or write a workbook into the
 * cache dir, then hand its URI to the page as the file picker's result before pressing load.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static com.raldario.devisdroid.guiandroid.HotelInscrit.saisit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.ParentElementEtFamille;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.nomenclatures.TypeFamille;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.service.nomenclatures.ElementNomenclatureServiceImpl;
import com.raldario.devisdroid.service.nomenclatures.FamilleElementService;
import com.raldario.devisdroid.service.nomenclatures.FamilleElementServiceImpl;
import com.raldario.hotelinvoice.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;

/**
 * J41 : familles et éléments du catalogue en mode édition ; J42 : leur chargement depuis un fichier .xls.
 */
public class PrixDesElementsTest extends InstallationNeuve {

    /**
     * A new application per test, so each test starts from the fresh installation's catalogue.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private FamilleElementService familles;

    @Before
    public void hotelAbonne() {
        HotelInscrit.inscritAvecSesCoordonnees(true);
        familles = new FamilleElementServiceImpl(application);
    }

    /**
     * Runs tasks queued on the main looper; dialogs and spinner selections only take effect after
     * this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the last dialog shown, which is the previous one if the click opened no pop-up.
     */
    private static Dialog clique(View bouton) {
        bouton.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds the page directly, without the home screen, and switches it to edit mode with its
     * toggle button.
     */
    private PrixDesElements pageEnModeEdition() {
        PrixDesElements page = Robolectric.buildActivity(PrixDesElements.class).setup().get();
        page.findViewById(R.id.toggleButtonEditMode).performClick();
        return page;
    }

    @Test
    public void creeUneFamillePuisUnElementAvecSonImage() throws Exception {
        // Only this test reaches the page through the home screen button.
        Activity accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        accueil.findViewById(R.id.buttonPrixDesElements).performClick();
        PrixDesElements page = HotelInscrit.pageSuivante(accueil, PrixDesElements.class);
        page.findViewById(R.id.toggleButtonEditMode).performClick();

        Dialog famille = clique(page.findViewById(R.id.buttonNouvelleFamilleElements));
        saisit(famille, R.id.edtNomFamille, "Spa");
        famille.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        Dialog element = clique(page.findViewById(R.id.buttonFamilleOuElementNouveau));
        saisit(element, R.id.edtNomElement, "Massage");
        saisit(element, R.id.edtDescriptionElement, "Une heure");
        saisit(element, R.id.edtPrixElement, "80");
        saisit(element, R.id.edtPrixDeRevient, "15");
        element.findViewById(R.id.btModifierImage).performClick();
        // The image picker may appear later. The loop runs the looper up to 100 times, 50 ms apart
        // (about 5 s), until the latest dialog is no longer the element pop-up.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == element; i++) {
            Thread.sleep(50);
            idle();
        }
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutImagesDisponibles)).getChildAt(0).performClick();
        // Choosing the first available image stores its name as the view's tag; that name must be
        // the one saved on the element.
        Object image = element.findViewById(R.id.ivElementOuFamille).getTag();
        element.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        FamilleElement spa = familles.getFamillesByNom("Spa").get(0);
        assertTrue(spa.getIsPrincipal());
        ElementNomenclature massage = (ElementNomenclature) familles.rechargeElementsDeLaFamille(spa.getId()).get(0);
        assertEquals("Une heure", massage.getDescription());
        // With no type and no rate chosen, the element is stored per unit with a VAT rate of 20.
        assertEquals(Type.A_L_UNITE, massage.getType());
        // BigDecimal values are compared with compareTo, so 80 and 80.00 count as equal whatever
        // their scale.
        assertEquals(0, new BigDecimal("80").compareTo(massage.getPrixDeVente()));
        assertEquals(0, new BigDecimal("15").compareTo(massage.getPrixDeRevient()));
        assertEquals(0, new BigDecimal("20").compareTo(massage.getTauxDeTVA()));
        assertNotNull(image);
        assertEquals(image, massage.getNomFichierImage());
    }

    @Test
    public void elementRefuseSansNomOuVenduSousSonPrixDeRevient() {
        PrixDesElements page = pageEnModeEdition();
        // New elements land in family 1 on this page; its element count must be unchanged after
        // both rejected saves.
        int avant = familles.rechargeElementsDeLaFamille(1L).size();
        Dialog element = clique(page.findViewById(R.id.buttonFamilleOuElementNouveau));
        // First attempt: prices but no name, which gives the required-field toast.
        saisit(element, R.id.edtPrixElement, "80");
        saisit(element, R.id.edtPrixDeRevient, "15");
        element.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();
        assertEquals(application.getString(R.string.UnDesChampsObligatoireNaPasEteRempli), ShadowToast.getTextOfLatestToast());

        // Second attempt in the same pop-up: a name, but a sale price of 10 below the cost of 15.
        // It is refused, the pop-up stays open and nothing is added.
        saisit(element, R.id.edtNomElement, "Bradé");
        saisit(element, R.id.edtPrixElement, "10");
        element.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();
        assertEquals(application.getString(R.string.VousDevezEntrerUnPrixDeVentePlusImportantQueLePrixDeRevient), ShadowToast.getTextOfLatestToast());
        assertTrue(element.isShowing());
        assertEquals(avant, familles.rechargeElementsDeLaFamille(1L).size());
    }

    @Test
    public void elementAuLitreCreeParLaPopUpAvecSesPrixUnitaires() {
        PrixDesElements page = pageEnModeEdition();
        Dialog element = clique(page.findViewById(R.id.buttonFamilleOuElementNouveau));
        saisit(element, R.id.edtNomElement, "Vin rouge");
        ((Spinner) element.findViewById(R.id.spinnerTypeElement)).setSelection(Type.AU_LITRE.ordinal());
        // The spinner position comes from the enum ordinal; idle lets the selection listener run
        // before moving on.
        idle();
        // Moving past the name shows the unit price row and hides the plain price row for a
        // per-litre element.
        element.findViewById(R.id.ivSuivantNom).performClick();
        assertEquals(View.VISIBLE, element.findViewById(R.id.tablerowPrixUnitaire).getVisibility());
        assertEquals(View.GONE, element.findViewById(R.id.tablerowPrix).getVisibility());
        saisit(element, R.id.edtPrixUnitaire, "12");
        saisit(element, R.id.edtPrixDeRevientUnitaire, "4");
        element.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        // The newly created element is taken as the last one of family 1.
        List<?> elements = familles.rechargeElementsDeLaFamille(1L);
        ElementNomenclature vin = (ElementNomenclature) elements.get(elements.size() - 1);
        assertEquals("Vin rouge", vin.getNom());
        assertEquals(Type.AU_LITRE, vin.getType());
        assertEquals(0, new BigDecimal("12").compareTo(vin.getPrixUnitaire()));
    }

    @Test
    public void elementModifieParTapEtSupprimeParAppuiLong() {
        PrixDesElements page = pageEnModeEdition();
        idle();
        GridView grille = page.findViewById(R.id.expandableHeightGridView);
        ElementNomenclature premier = (ElementNomenclature) grille.getAdapter().getItem(0);
        // Sets an image on the first grid element directly in storage, to check that editing its
        // price in the pop-up keeps the image name.
        premier.setNomFichierImage("cafe");
        new ElementNomenclatureServiceImpl(application).update(premier);

        // A short tap on a grid cell opens the edit pop-up for that element.
        Dialog edition = clique(grille.getChildAt(0).findViewById(R.id.item_button));
        saisit(edition, R.id.edtPrixElement, "999");
        edition.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();
        ElementNomenclature modifie = new ElementNomenclatureServiceImpl(application).getElementNomenclatureOrmlite(premier.getId());
        assertEquals(0, new BigDecimal("999").compareTo(modifie.getPrixDeVente()));
        assertEquals("cafe", modifie.getNomFichierImage());

        // A long press opens a confirmation pop-up; once confirmed, the element is gone from
        // storage.
        grille.getChildAt(0).findViewById(R.id.item_button).performLongClick();
        idle();
        ((PopUpDeConfirmation) ShadowDialog.getLatestDialog()).getBouttonConfirmer().performClick();
        assertNull(new ElementNomenclatureServiceImpl(application).getElementNomenclatureOrmlite(premier.getId()));
    }

    @Test
    public void sousFamilleCreeeDansUneFamilleDeFamilles() {
        PrixDesElements page = pageEnModeEdition();
        Dialog famille = clique(page.findViewById(R.id.buttonNouvelleFamilleElements));
        ((Spinner) famille.findViewById(R.id.spinnerTypeFamille)).setSelection(1);
        idle();
        saisit(famille, R.id.edtNomFamille, "Loisirs");
        famille.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        // The creation button then opens a family pop-up, not an element pop-up, so Golf becomes a
        // non-principal family whose parent is Loisirs.
        Dialog sousFamille = clique(page.findViewById(R.id.buttonFamilleOuElementNouveau));
        saisit(sousFamille, R.id.edtNomFamille, "Golf");
        sousFamille.findViewById(R.id.buttonUpdateOrSavePopPup).performClick();

        FamilleElement loisirs = familles.getFamillesByNom("Loisirs").get(0);
        FamilleElement golf = familles.getFamillesByNom("Golf").get(0);
        assertEquals(TypeFamille.CONTENAIR_FAMILLES, loisirs.getTypeFamille());
        assertFalse(golf.getIsPrincipal());
        assertEquals(loisirs.getId(), golf.getFamilleElement().getId());
    }

    @Test
    public void familleSupprimeeParAppuiLongSaufLaDernierePrincipale() {
        PrixDesElements page = pageEnModeEdition();
        // A long press on the first family button, then confirmation, deletes the first principal
        // family.
        FamilleElement premiere = familles.getFamillesPrincipales().get(0);
        ((LinearLayout) page.findViewById(R.id.linearLayoutbouttonsFamilles)).getChildAt(0).performLongClick();
        idle();
        ((PopUpDeConfirmation) ShadowDialog.getLatestDialog()).getBouttonConfirmer().performClick();
        assertNull(familles.getFamilleById(premiere.getId()));

        // Deletes every remaining principal family but the first through the service, then
        // rebuilds the page so only one family button is left.
        List<FamilleElement> restantes = familles.getFamillesPrincipales();
        for (FamilleElement famille : restantes.subList(1, restantes.size())) {
            familles.deleteFamilleEtTousSesDescendants(famille);
        }
        page = pageEnModeEdition();
        // Kept to prove that the long press on the last principal family opens no confirmation
        // pop-up, only a toast.
        Dialog avant = ShadowDialog.getLatestDialog();
        ((LinearLayout) page.findViewById(R.id.linearLayoutbouttonsFamilles)).getChildAt(0).performLongClick();
        assertEquals(application.getString(R.string.VousNePouvezSupprimerLaDerniereFamille), ShadowToast.getTextOfLatestToast());
        assertEquals(avant, ShadowDialog.getLatestDialog());
        assertEquals(1, familles.getFamillesPrincipales().size());
    }

    // ---------------------------------------------------------------- J42

    /** Choisit ce fichier dans l'explorateur (une application de l'appareil) et lance le chargement. */
    private Dialog importe(File fichier) {
        // An app must answer the picker intent. receiveResult then returns the file URI for the
        // very intent the page started for result, as if the user had chosen it.
        HotelInscrit.installeUnExplorateurDeFichiers();
        PrixDesElements page = Robolectric.buildActivity(PrixDesElements.class).setup().get();
        Dialog chargement = clique(page.findViewById(R.id.bouttonChargerElementsViaFichier));
        chargement.findViewById(R.id.buttonSelectFichier).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(fichier)));
        // Load runs, and idle lets queued work finish; the pop-up is returned so a test can check
        // whether it closed.
        chargement.findViewById(R.id.buttonChargerLeFichier).performClick();
        idle();
        return chargement;
    }

    @Test
    public void importeLeModeleLivreAvecSesPrix() throws Exception {
        // Copies the model workbook shipped in the assets to a real file, because the import reads
        // a file URI.
        File modele = new File(application.getCacheDir(), "modele.xls");
        try (InputStream livre = application.getAssets().open("modele_chargement_elements.xls")) {
            Files.copy(livre, modele.toPath());
        }
        importe(modele);

        // The result toast must contain "2" with spaces around it, so a text with 12 or 20 does
        // not match.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(" 2 "));
        FamilleElement bienEtre = familles.getFamillesByNom("Bien-être").get(0);
        assertTrue(bienEtre.getIsPrincipal());
        ElementNomenclature massage = (ElementNomenclature) familles.rechargeElementsDeLaFamille(bienEtre.getId()).get(0);
        assertEquals("Massage relaxant", massage.getNom());
        assertEquals(Type.A_L_UNITE, massage.getType());
        assertEquals(0, new BigDecimal("10").compareTo(massage.getTauxDeTVA()));
        assertEquals(0, BigDecimal.ONE.compareTo(massage.getDuree()));
        assertEquals(0, new BigDecimal("80").compareTo(massage.getPrixDeVente()));
        assertEquals(0, new BigDecimal("15").compareTo(massage.getPrixDeRevient()));
    }

    /** Écrit un classeur .xls d'une feuille, une ligne par tableau de cellules. */
    private File classeur(String nom, Object[]... lignes) throws Exception {
        // Cells are typed by value: String and Boolean map to their own cell kinds, and anything
        // else is cast to Number and stored as a double, so 20 becomes 20.0. Rows are numbered
        // from 0 in argument order.
        File fichier = new File(application.getCacheDir(), nom);
        try (HSSFWorkbook classeur = new HSSFWorkbook(); FileOutputStream sortie = new FileOutputStream(fichier)) {
            Sheet feuille = classeur.createSheet();
            for (int numero = 0; numero < lignes.length; numero++) {
                Row ligne = feuille.createRow(numero);
                Object[] cellules = lignes[numero];
                for (int i = 0; i < cellules.length; i++) {
                    if (cellules[i] instanceof String) ligne.createCell(i).setCellValue((String) cellules[i]);
                    else if (cellules[i] instanceof Boolean) ligne.createCell(i).setCellValue((Boolean) cellules[i]);
                    else ligne.createCell(i).setCellValue(((Number) cellules[i]).doubleValue());
                }
            }
            classeur.write(sortie);
        }
        return fichier;
    }

    @Test
    public void elementAuLitreAvecSesPrixUnitairesDansUneFamilleVideSiSaFamilleEstInconnue() throws Exception {
        // One row with these cells in order: type, a false flag, an empty string, an unknown
        // family name, name, description, VAT 20, five zeros, then 12 and 4, which are read back
        // as unit price and unit cost.
        File fichier = classeur("vins.xls",
                new Object[] {"AU_LITRE", false, "", "Cave inconnue", "Vin rouge", "Bordeaux", 20, 0, 0, 0, 0, 0, 12, 4});
        int nombreDeFamilles = familles.getAll().size();
        importe(fichier);

        // An unknown family leads to exactly one new family, with a null name, holding the wine
        // with its unit prices and no sale price.
        assertEquals(nombreDeFamilles + 1, familles.getAll().size());
        for (FamilleElement famille : familles.getAll()) {
            if (famille.getNom() == null) {
                ElementNomenclature vin = (ElementNomenclature) familles.rechargeElementsDeLaFamille(famille.getId()).get(0);
                assertEquals("Vin rouge", vin.getNom());
                assertEquals(0, new BigDecimal("12").compareTo(vin.getPrixUnitaire()));
                assertEquals(0, new BigDecimal("4").compareTo(vin.getPrixDeRevientUnitaire()));
                assertNull(vin.getPrixDeVente());
                return;
            }
        }
        // Reached only when no family with a null name was found.
        throw new AssertionError("aucune famille vide créée");
    }

    @Test
    public void uneLigneDeTitreEstIgnoreeEtLesDecimalesGardees() throws Exception {
        // The first row holds column titles and must be skipped, while the decimals 5.5, 12.5 and
        // 4.25 must come through exactly.
        importe(classeur("titre.xls",
                new Object[] {"TYPE", "RACINE", "TYPE FAMILLE", "FAMILLE", "NOM", "DESCRIPTION", "TVA"},
                new Object[] {"AU_LITRE", false, "", "Cave inconnue", "Vin blanc", "Chablis", 5.5, 0, 0, 0, 0, 0, 12.5, 4.25}));

        // Searches every family, since this test does not assert which family receives the
        // element.
        for (FamilleElement famille : familles.getAll()) {
            for (ParentElementEtFamille element : familles.rechargeElementsDeLaFamille(famille.getId())) {
                if (element instanceof ElementNomenclature && "Vin blanc".equals(element.getNom())) {
                    ElementNomenclature vin = (ElementNomenclature) element;
                    assertEquals(0, new BigDecimal("5.5").compareTo(vin.getTauxDeTVA()));
                    assertEquals(0, new BigDecimal("12.5").compareTo(vin.getPrixUnitaire()));
                    assertEquals(0, new BigDecimal("4.25").compareTo(vin.getPrixDeRevientUnitaire()));
                    return;
                }
            }
        }
        throw new AssertionError("Vin blanc non importé");
    }

    @Test
    public void fichierQuiNEstPasUnClasseurExcelNeCreeRien() throws Exception {
        File texte = new File(application.getCacheDir(), "notes.xls");
        // Plain text under an .xls name: loading must close the pop-up and leave the family count
        // unchanged.
        Files.write(texte.toPath(), "pas un classeur".getBytes());
        int nombreDeFamilles = familles.getAll().size();

        assertFalse(importe(texte).isShowing());
        assertEquals(nombreDeFamilles, familles.getAll().size());
    }
}
