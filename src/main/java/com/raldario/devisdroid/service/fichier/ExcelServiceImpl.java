package com.raldario.devisdroid.service.fichier;

import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds Client objects from the first sheet of a workbook in the legacy binary .xls format, the
 * only format HSSF reads.
 */
public class ExcelServiceImpl implements ExcelService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExcelServiceImpl.class);

    @Override
    public List<Client> getAllClientsDuFichier(InputStream fichier, String valeurQuiIndiqueQueClientEstUnResidentFrançais) {
        LOGGER.debug("Début de la methode getAllClientsDuFichier :");
        List<Client> clientsDuFichier = new ArrayList<>();
        // Counts the rows returned by the iterator, not sheet row indexes. The first defined row
        // is therefore the header even when earlier rows are absent.
        int positionEnCoursDantsLeFichier = 0;
        try {
            HSSFWorkbook workbookDuFichier = new HSSFWorkbook(fichier);
            HSSFSheet sheet = workbookDuFichier.getSheetAt(0);
            Iterator<Row> iterator = sheet.iterator();
            Row currentRow;
            Client clientcourant;
            while (iterator.hasNext()) {
                currentRow = iterator.next();
                // Iteration position 0 is the header row and yields no client.
                if (isNotPremiereLigne(positionEnCoursDantsLeFichier) && currentRow != null) {
                    clientcourant = new Client();

                    // Fixed column layout: 0 nomEntreprise, 1 isClientProfessionnel, 2 siret, 3
                    // nom, 4 prenom, 5 adresse, 6 codePostal, 7 ville, 8 pays, 9 telephone, 10
                    // mail, 11 langue. Missing cells read as "".
                    clientcourant.setNomEntreprise(getCellValueAsString(currentRow.getCell(0)));
                    // Column 1 is true only when its text matches the given value; see
                    // getCellValueAsBoolean.
                    clientcourant.setIsClientProfessionnel(getCellValueAsBoolean(currentRow.getCell(1), valeurQuiIndiqueQueClientEstUnResidentFrançais));
                    clientcourant.setSiret(getCellValueAsString(currentRow.getCell(2)));
                    clientcourant.setNom(getCellValueAsString(currentRow.getCell(3)));
                    clientcourant.setPrenom(getCellValueAsString(currentRow.getCell(4)));
                    Adresse adresseCleinCourant = new Adresse();
                    adresseCleinCourant.setAdresse(getCellValueAsString(currentRow.getCell(5)));
                    adresseCleinCourant.setCodePostal(getCellValueAsString(currentRow.getCell(6)));
                    adresseCleinCourant.setVille(getCellValueAsString(currentRow.getCell(7)));
                    adresseCleinCourant.setPays(PaysEnum.getPaysFrom(getCellValueAsString(currentRow.getCell(8))));
                    clientcourant.setAdresse(adresseCleinCourant);
                    clientcourant.setTelephone(getCellValueAsString(currentRow.getCell(9)));
                    clientcourant.setMail(getCellValueAsString(currentRow.getCell(10)));
                    clientcourant.setLangue(Langue.getLangueFrom(getCellValueAsString(currentRow.getCell(11))));

                    clientsDuFichier.add(clientcourant);
                }
                positionEnCoursDantsLeFichier++;
            }
            fichier.close();

        } catch (FileNotFoundException fileNotFoundException) {
            // A read error is only logged. The caller gets the clients built so far, which is an
            // empty list if the workbook could not be opened.
            LOGGER.error("Le fichier ne semble pas avoir ete trouve : " + fileNotFoundException);
        } catch (IOException | IllegalArgumentException ioE) {
            // IllegalArgumentException: POI refuses .xlsx and pre-97 files that way.
            LOGGER.error(ioE + "");
        }

        LOGGER.debug("Fin de la methode getPremiersClientsDuFichier :");
        return clientsDuFichier;
    }

    private boolean isNotPremiereLigne(int positionEnCoursDansLeFichier) {
        return positionEnCoursDansLeFichier != 0;
    }

    /**
     * Indique si la valeur de la cellule correspond à la valeur valeurQuiIndiqueQueClientEstUnResidentFrançais.
     *
     * @param cell     Cellule examinée.
     * @param valeurQuiIndiqueQueClientEstUnResidentFrançais Valeur stringifiée attendue pour que la cellule soit considérée comme vraie.
     * @return true si la valeur de la cellule, débarrassée de ses espaces et passée en minuscules, est égale à valeurQuiIndiqueQueClientEstUnResidentFrançais.
     */
    private boolean getCellValueAsBoolean(Cell cell, String valeurQuiIndiqueQueClientEstUnResidentFrançais) {
        LOGGER.debug("Dans la methode getCellValueAsBoolean");
        boolean cellValueAsBoolean = false;
        if (cell != null) {
            String cellAsString = getCellValueAsString(cell);
            LOGGER.debug("cell as string" + cellAsString);
            if (cellAsString != null) {
                // The cell text is trimmed and lowercased but the expected value is not. It must
                // therefore be given in lowercase without surrounding spaces to match: "oui"
                // matches " OUI ", while "Oui" matches nothing.
                cellValueAsBoolean = valeurQuiIndiqueQueClientEstUnResidentFrançais.equals(cellAsString.trim().toLowerCase());
            }
        } else {
            LOGGER.debug("La cellule boolean est nulle");
        }
        return cellValueAsBoolean;
    }

    /**
     * Renvoie la valeur de la cellule sous forme de chaine. Les nombres sont tronqués à leur partie entière.
     *
     * @param cell Cellule examinée.
     * @return La valeur de la cellule stringifiée si elle est de type texte, numérique ou booléen, sinon une chaine de caractères vide.
     */
    private String getCellValueAsString(Cell cell) {
        String stringCellValue = "";
        if (cell != null) {
            switch (cell.getCellType()) {
                case Cell.CELL_TYPE_STRING:
                    stringCellValue = cell.getStringCellValue();
                    break;
                case Cell.CELL_TYPE_NUMERIC:
                    //cette pratique semble étonnante au premier abord.
                    //A la vue de la documentation POI c'est pourtant la norme :
                    // IE, la valeur numérique d'une cellule POI est par défaut un nombre réel.
                    double valeurNumerique = cell.getNumericCellValue();
                    // The cast truncates toward zero: 12.9 gives "12" and -3.7 gives "-3". A long
                    // keeps 14-digit SIRETs and 10-digit phone numbers whole.
                    stringCellValue = String.valueOf((long) valeurNumerique);
                    break;
                case Cell.CELL_TYPE_BOOLEAN:
                    boolean booleanCellValue = cell.getBooleanCellValue();
                    stringCellValue = booleanCellValue + "";
                    break;
                case Cell.CELL_TYPE_BLANK:
                // Formula cells give "" even when they hold a cached result, because that result
                // is never read.
                case Cell.CELL_TYPE_FORMULA:
                case Cell.CELL_TYPE_ERROR:
                    // ces types donnent une chaine vide
                    break;
                default:
                    break;
            }
        } else {
            LOGGER.debug("La cellule est nulle");
        }
        return stringCellValue;
    }
}
