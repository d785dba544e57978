/*
 * Builds an .xls workbook in memory with POI, serialises it to bytes and passes it to the Excel
 * service to check how client rows are read. Row 0 is a header and each later row is one client.
 * Numeric cells must come back as plain digit strings. The professional flag " OUI " must match
 * the given yes value "oui". An unknown country and language must fall back to the United States
 * and English. A row holding only a name must still give a client.
 */
package com.raldario.devisdroid.service.fichier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * J39 : les règles de lecture des clients d'un fichier .xls (feuille 0, ligne d'en-tête puis une ligne
 * par client) ; le modèle livré et les fichiers qui ne sont pas des .xls : ChargementDeClientsTest.
 */
public class ExcelServiceTest extends InstallationNeuve {

    /**
     * JUnit creates a new test instance per test, so each test gets its own service.
     */
    private final ExcelService excelService = new ExcelServiceImpl();

    /**
     * Fichier saisi à la main : nombres (SIRET, téléphone, code postal), "OUI" entouré d'espaces,
     * pays et langue inconnus (repli sur États-Unis / anglais), ligne incomplète.
     */
    @Test
    public void celluleNumeriquesPaysEtLangueInconnusLigneIncomplete() throws IOException {
        HSSFWorkbook classeur = new HSSFWorkbook();
        // Row 0 is a header and yields no client; only rows 1 and 2 are counted below.
        classeur.createSheet().createRow(0).createCell(0).setCellValue("en-tête");
        Row ligne = classeur.getSheetAt(0).createRow(1);
        ligne.createCell(0).setCellValue("Le Relais");
        ligne.createCell(1).setCellValue(" OUI ");
        // Stored as a double, so the SIRET must come back as "12345678900012", without a decimal
        // part or an exponent.
        ligne.createCell(2).setCellValue(12345678900012d);
        ligne.createCell(3).setCellValue("Smith");
        ligne.createCell(6).setCellValue(75001d);
        // "XX" in the country column and "zz" in the language column are unknown codes.
        ligne.createCell(8).setCellValue("XX");
        ligne.createCell(9).setCellValue(2125550100d);
        ligne.createCell(11).setCellValue("zz");
        // Row 2 fills only the name column; its mail must read as an empty string and its flag as
        // false.
        classeur.getSheetAt(0).createRow(2).createCell(3).setCellValue("Dupont");

        // The yes value "oui" is matched against " OUI " despite the spaces and the different
        // case.
        List<Client> clients = excelService.getAllClientsDuFichier(enFlux(classeur), "oui");

        assertEquals(2, clients.size());
        Client client = clients.get(0);
        assertTrue(client.isClientProfessionnel());
        assertEquals("12345678900012", client.getSiret());
        assertEquals("2125550100", client.getTelephone());
        assertEquals("75001", client.getAdresse().getCodePostal());
        assertEquals(PaysEnum.ETATS_UNIS, client.getAdresse().getPays());
        assertEquals(Langue.ANGLAIS, client.getLangue());
        Client incomplet = clients.get(1);
        assertEquals("Dupont", incomplet.getNom());
        assertEquals("", incomplet.getMail());
        assertFalse(incomplet.isClientProfessionnel());
    }

    /**
     * Writes the workbook to bytes and rereads them, so the service parses a real .xls stream.
     */
    private static ByteArrayInputStream enFlux(HSSFWorkbook classeur) throws IOException {
        ByteArrayOutputStream sortie = new ByteArrayOutputStream();
        classeur.write(sortie);
        return new ByteArrayInputStream(sortie.toByteArray());
    }
}
