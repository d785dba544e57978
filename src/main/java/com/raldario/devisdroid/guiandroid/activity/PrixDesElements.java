/*
 * Shows the price list of elements and families for editing, with the currency taken from the
 * stored parameters, or euro when none are stored. A user with a valid subscription or a running
 * trial can also import elements from an Excel .xls file. The import opens a loading popup and
 * reads the first sheet row by row. Each row creates a family or an element through the family and
 * element services. It then reports the row count, closes the popup and recreates the activity so
 * the grid is built again. Activity results are forwarded to the popup, which supplies the file
 * stream.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.nomenclatures.TypeFamille;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ModeVisibiliteHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.elementsetfamilles.ComposantEditionElementsEtFamilles;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeChargement;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.nomenclatures.ElementNomenclatureService;
import com.raldario.devisdroid.service.nomenclatures.ElementNomenclatureServiceImpl;
import com.raldario.devisdroid.service.nomenclatures.FamilleElementService;
import com.raldario.devisdroid.service.nomenclatures.FamilleElementServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrixDesElements extends FormulaireElementEtFamilleAware {

  private static final Logger LOGGER = LoggerFactory.getLogger(PrixDesElements.class);

  /**
   * Set each time the import button opens the popup; the load button listener and onActivityResult
   * both read this field, so they act on the latest popup.
   */
  private PopUpDeChargement popUpChargement;
  private ElementNomenclatureService elementService;
  private FamilleElementService familleElementService;
  private ParamsService paramsService;
  private LimiteService limiteService;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    LocaleHelper.initLocaleEtPays(getPageCourante());
    setContentView(R.layout.prix_et_elements);
    ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

    Header.ajouteHeaderA(this, Header.TitrePage.INVISIBLE, Page.PRIX_DES_ELEMENTS, Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE,
        Header.BoutonReinit.INVISIBLE, Header.BoutonMode.VISIBLE, Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE,
        Header.BoutonAidezMoi.VISIBLE);
    Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,
        Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
    AdMobHelper.setUpBanniereAdMob(getPageCourante());

    // Applies the mode-dependent visibility from the override below before the services and the
    // grid are built.
    updateAffichageComposantsSuivantModeCourant();

    ModeVisibiliteHelper.afficheModeCourantSurToast(getModeCourant(), "ModeEdition", getApplicationContext());

    elementService = new ElementNomenclatureServiceImpl(this);
    familleElementService = new FamilleElementServiceImpl(this);
    paramsService = new ParamsServiceImpl(this);
    limiteService = new LimiteServiceImpl(this);

    // ===> ║    PARAMETRES    ║ <===

    Parametres parametres = paramsService.getParametres();
    TypeDevises devise;

    // Without stored parameters the grid shows its prices in euro.
    if (parametres != null) {
      devise = parametres.getDevise();
    } else {
      LOGGER.debug("L'objet Parametres est vide");
      devise = TypeDevises.EURO;
    }

    // ===> ║    FIN DES PARAMETRES    ║ <===

    // Je cree l'objet, ce qui va determiner le remplissage de la grid
    // view
    @SuppressWarnings("unused")
    ComposantEditionElementsEtFamilles composantEditionElementEtFamille = new ComposantEditionElementsEtFamilles(this,
        R.layout.row_grid_element_big, devise);

    View viewChargerFichier = findViewById(R.id.bouttonChargerElementsViaFichier);
    viewChargerFichier.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Import is offered only during a valid subscription or a running trial; otherwise the
        // helper closes the app for the given event.
        if (limiteService.isAbonnementValideOuVersionEssai()) {
          gereChargementElementsViaFichier(getPageCourante());
        } else {
          ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
        }

      }
    });

  }

  private void gereChargementElementsViaFichier(Activity activityCourante) {

    // A new popup is built on each click and kept in the field, so later callbacks reach this one.
    popUpChargement = new PopUpDeChargement(getPageCourante(), "ChargerVosElementsDirectementAPartirDUnFichierExcel",
        "modelFichierChargementElements");
    popUpChargement.affichePopUpEnCachantClavier();

    popUpChargement.getButtonChargerLeFichier().setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // This is the stream of the file chosen in the popup; HSSFWorkbook reads only the binary
        // .xls format, and a read failure lands in the IOException catch below, which shows the
        // error in a toast.
        InputStream myInput = popUpChargement.getFichierExcelInputStream();

        try {
          HSSFWorkbook myWorkBook = new HSSFWorkbook(myInput);

          // Only the first sheet is read; any other sheet is ignored.
          HSSFSheet mySheet = myWorkBook.getSheetAt(0);

          Iterator<Row> rowIter = mySheet.iterator();
          Row myRow;
          String typeElement;
          int numeroLigneFichier = 0;
          // Every row is read, including a title row if there is one, and a row whose amount cells
          // are not numbers is skipped. Any row whose first
          // cell is not "FAMILLE" is treated as an element. Columns: 0 row type, 1 root flag, 2
          // family type, 3 parent family name, 4 name, 5 description, 6 VAT rate, 7 duration, 8
          // and 9 sale and cost price, 10 and 11 flat price and quantity, 12 and 13 unit sale and
          // cost price.
          while (rowIter.hasNext()) {
            myRow = rowIter.next();
            // Counts every row that is read, skipped rows included, and the final toast reports
            // this count: a file of 10 rows with 2 skipped still reports 10.
            numeroLigneFichier++;
            typeElement = getCellValueAsString(myRow.getCell(0));

            // The try covers one row only, so a bad number drops just this row and the loop goes
            // on; the rows before it are already saved.
            try {
            if ("FAMILLE".equals(typeElement)) {
              FamilleElement famIterationCourante = new FamilleElement();
              famIterationCourante.setNom(getCellValueAsString(myRow.getCell(4)));
              // PRINCIPALE = RACINE
              boolean isfamillePrincipale = getCellValueAsBoolean(myRow.getCell(1));
              famIterationCourante.setIsPrincipal(isfamillePrincipale);
              famIterationCourante.setTypeFamille(TypeFamille.getTypeFamilleFromName(getCellValueAsString(myRow.getCell(2))));

              // Only a non-root family gets a parent, which is looked up by the name in column 3.
              if (!isfamillePrincipale) {
                List<FamilleElement> listeFamilleAssocie = familleElementService.getFamillesByNom(getCellValueAsString(myRow.getCell(3)));

                // The parent is reused only when exactly one family has that name; with zero
                // matches, or two families of the same name, a new empty family is created and
                // used as parent.
                if (listeFamilleAssocie != null && listeFamilleAssocie.size() == 1) {
                  famIterationCourante.setFamilleElement(
                      // On lui associe l'unique famille
                      // trouvee
                      listeFamilleAssocie.get(0));
                } else {
                  famIterationCourante.setFamilleElement(familleElementService.create(
                      // creation d'une famille vide
                      new FamilleElement()));
                }
              }
              // The family is saved after its parent is resolved, so a later row can name it as
              // parent; a file has to list parents before their children, or each child gets an
              // empty parent.
              familleElementService.create(famIterationCourante);

              LOGGER.info("Famille créée avec pour nom : " + nom);

            } else {// Sauvegarde d'elements
              ElementNomenclature elemIterationCourante = new ElementNomenclature();
              elemIterationCourante.setNom(getCellValueAsString(myRow.getCell(4)));
              elemIterationCourante.setDescription(getCellValueAsString(myRow.getCell(5)));
              // Numeric cells keep their decimals, so a rate of 5.5 in the sheet is stored
              // as 5.5.
              elemIterationCourante.setTauxDeTVA(new BigDecimal(getCellValueAsString(myRow.getCell(6))));

              // Elements follow the same parent rule as families: a single match is reused, and
              // otherwise an empty family is created.
              List<FamilleElement> listeFamilleAssocie = familleElementService.getFamillesByNom(getCellValueAsString(myRow.getCell(3)));

              if (listeFamilleAssocie != null && listeFamilleAssocie.size() == 1) {
                elemIterationCourante.setFamilleElement(
                    // On lui associe l'unique famille
                    // trouvee
                    listeFamilleAssocie.get(0));
              } else {
                elemIterationCourante.setFamilleElement(familleElementService.create(
                    // cree une famille vide
                    new FamilleElement()));
              }

              // The element takes the type named in the first column, which the cart and the grid read.
              for (Type type : Type.values()) {
                // If the first column names no Type constant, setType is never called and none of
                // the price branches below match.
                if (type.name().equals(typeElement)) {
                  elemIterationCourante.setType(type);
                }
              }
              // Unit and per-night types read duration, sale price and cost price from columns 7
              // to 9; an empty cell gives "", and new BigDecimal("") throws NumberFormatException,
              // so the row is skipped.
              if (Type.A_L_UNITE.name().equals(typeElement) || Type.A_LA_NUIT.name().equals(typeElement)) {
                elemIterationCourante.setDuree(new BigDecimal(getCellValueAsString(myRow.getCell(7))));
                elemIterationCourante.setPrixDeVente(new BigDecimal(getCellValueAsString(myRow.getCell(8))));
                elemIterationCourante.setPrixDeRevient(new BigDecimal(getCellValueAsString(myRow.getCell(9))));

              } else if (Type.FORFAIT_METRE_CARRE.name().equals(typeElement)) {
                // The flat-rate per square metre type reads duration, flat price and quantity from
                // columns 7, 10 and 11 instead of the sale and cost prices.
                elemIterationCourante.setDuree(new BigDecimal(getCellValueAsString(myRow.getCell(7))));
                elemIterationCourante.setPrixForfaitaire(new BigDecimal(getCellValueAsString(myRow.getCell(10))));
                elemIterationCourante.setQuantite(new BigDecimal(getCellValueAsString(myRow.getCell(11))));

              } else if (Type.AU_METRE_CARRE.name().equals(typeElement) || Type.AU_LITRE.name().equals(typeElement) || Type.AU_METRE.name().equals(typeElement)
                  || Type.AU_METRE_CUBE.name().equals(typeElement) || Type.A_L_HEURE.name().equals(typeElement) || Type.AU_KILOGRAMME.name().equals(typeElement)) {
                // Per-measure types read only the unit sale and cost prices from columns 12 and
                // 13; any other type gets neither a duration nor a price.
                elemIterationCourante.setPrixUnitaire(new BigDecimal(getCellValueAsString(myRow.getCell(12))));
                elemIterationCourante.setPrixDeRevientUnitaire(new BigDecimal(getCellValueAsString(myRow.getCell(13))));
              }

              // The element is saved only after every cell it needs has parsed, so a skipped row
              // leaves no half-built element; an empty parent family created above for it stays
              // saved, though.
              elementService.create(elemIterationCourante);
              LOGGER.info("Element créé avec pour nom : " + nom);
            } // fin if (Element) else
            } catch (NumberFormatException e) {
              LOGGER.warn("Ligne " + numeroLigneFichier + " ignoree : " + e);
            }
          } // fin while boucle
          // The message is built as the text for key Les, the row count, then a second translated
          // text.
          MsgToastHelper.afficheLonguementText(
              ResourcesHelper.getTextPrClef("Les", getApplicationContext()) + " " + numeroLigneFichier + " "
                  + ResourcesHelper.getTextPrClef("lignesDuFichierOntEteTraiteesEtLesElementsCorrespondantCrees", getApplicationContext()),
              getPageCourante());

        } catch (FileNotFoundException e) {
          // This catch has to stay above the IOException one, because FileNotFoundException is a
          // subclass and Java rejects a broader catch placed before it.
          LOGGER.error("Le fichier ne semble pas avoir ete trouve : " + e);
          MsgToastHelper.afficheLonguementText("" + e, getPageCourante());
        } catch (IOException e) {
          LOGGER.error("" + e);
          MsgToastHelper.afficheLonguementText("" + e, getPageCourante());
        }

        // Runs after success and after either failure, since neither catch returns; the recreate
        // that follows rebuilds the grid so imported rows appear.
        popUpChargement.dismiss();
        // On recrée l'activity
        recreate();

      }
    });

  }

  @Override
  public void updateAffichageComposantsSuivantModeCourant() {
    // Boutons nouvelle famille-element, suppression et duplication :
    ModeVisibiliteHelper.rendVisibleQuEnModeEditionSinonVisibilityGone(findViewById(R.id.linearBouttonsNouvellesFamillesEtElements),
        getModeCourant());
    // The reset button is hidden on this page in every mode.
    VisibiliteHelper.rendInvisible(findViewById(R.id.buttonReintialisation));

    // Help and home buttons show only in read-only mode.
    ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(findViewById(R.id.buttonAidezMoi), getModeCourant());
    ModeVisibiliteHelper.rendVisibleQuEnModeLectureSeule(findViewById(R.id.buttonAccueil), getModeCourant());

    ModeVisibiliteHelper.afficheUniquementEnModeEdition("AppuyerLongtempsSurUnElementPourLeSupprimer", getApplicationContext(), getModeCourant());
  }

  @Override
  protected void onActivityResult(int requestCode, int result, Intent arg2) {
    // Forwards every result to the popup; popUpChargement is only set once the import popup has
    // been opened.
    popUpChargement.onActivityResult(requestCode, result, arg2);
  }

  /**
   * Blank and formula cells give "". Numeric cells keep their decimals, so 19.6 gives "19.6" and
   * 2.99 gives "2.99".
   */
  private String getCellValueAsString(Cell celuleRow) {

    // The value stays "" for blank, formula and error cells, because the default case leaves it
    // untouched.
    String cellValue = "";
    // celuleRow peut etre null, une exception est lancee, il suffira de
    // bien vérifier dans le fichier excel qu'il n'y ait pas de cases
    // vides sur les lignes, comme enregistrer par l'appli cela ne doit
    // pas arriver
    switch (celuleRow.getCellType()) {
    case Cell.CELL_TYPE_STRING:
      cellValue = celuleRow.getStringCellValue();
      break;
    case Cell.CELL_TYPE_BOOLEAN:
      // Boolean cells become "true" or "false".
      cellValue = celuleRow.getBooleanCellValue() + "";
      break;
    case Cell.CELL_TYPE_NUMERIC:
      // valueOf goes through Double.toString, and stripTrailingZeros with toPlainString turns 3.0
      // into "3" and 100.0 into "100" rather than "1E+2".
      cellValue = BigDecimal.valueOf(celuleRow.getNumericCellValue()).stripTrailingZeros().toPlainString();
      break;
    default:
      break;
    }
    return cellValue;
  }

  private boolean getCellValueAsBoolean(Cell celuleRow) {
    // Only a real boolean cell can give true; a text cell holding TRUE, or a 1, gives false, so
    // that family is read as non-root.
    boolean cellValue = false; // False par defaut
    // celuleRow peut etre null, une exception est lancee, il suffira de
    // bien vérifier dans le fichier excel qu'il n'y ait pas de cases
    // vides sur les lignes
    if (celuleRow.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
      cellValue = celuleRow.getBooleanCellValue();
    }
    return cellValue;
  }

  /**
   * Returns the activity itself, for the helpers and popups that take an Activity.
   */
  public Activity getPageCourante() {
    return this;
  }
}
