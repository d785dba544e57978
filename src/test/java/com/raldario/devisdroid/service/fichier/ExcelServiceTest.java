package com.raldario.devisdroid.service.fichier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldario.devisdroid.InstallationNeuve;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * J39 : import de clients depuis un fichier .xls (feuille 0, ligne d'en-tête puis une ligne par client).
 */
public class ExcelServiceTest extends InstallationNeuve {

    private Context context;
    private ExcelService excelService;

    @Before
    public void premierDemarrage() {
        context = RuntimeEnvironment.getApplication();
        excelService = new ExcelServiceImpl();
    }

    /**
     * Le modèle livré (assets/modele_chargement_clients.xls) donne son client, enregistré avec son adresse.
     */
    @Test
    public void clientsDuModeleLivreLusPuisEnregistres() throws IOException {
        List<Client> clients = excelService.getAllClientsDuFichier(
                context.getAssets().open("modele_chargement_clients.xls"), "oui");

        assertEquals(1, clients.size());
        Client client = clients.get(0);
        assertEquals("Hôtel du Port", client.getNomEntreprise());
        assertTrue(client.isClientProfessionnel());
        assertEquals("12345678900012", client.getSiret());
        assertEquals("Martin", client.getNom());
        assertEquals("Paul", client.getPrenom());
        assertEquals("13002", client.getAdresse().getCodePostal());
        assertEquals("Marseille", client.getAdresse().getVille());
        assertEquals(PaysEnum.FRANCE, client.getAdresse().getPays());
        assertEquals("0491000000", client.getTelephone());
        assertEquals("paul.martin@example.com", client.getMail());
        assertEquals(Langue.FRANCAIS, client.getLangue());

        ClientService clientService = new ClientServiceImpl(context);
        clientService.create(client);
        Client enregistre = clientService.getAllClients().get(0);
        assertEquals("Martin", enregistre.getNom());
        assertNotNull(enregistre.getAdresse().getId());
        assertEquals("Marseille", enregistre.getAdresse().getVille());
    }

    /**
     * Fichier saisi à la main : nombres (SIRET, téléphone, code postal), "OUI" entouré d'espaces,
     * pays et langue inconnus (repli sur États-Unis / anglais), ligne incomplète.
     */
    @Test
    public void celluleNumeriquesPaysEtLangueInconnusLigneIncomplete() throws IOException {
        HSSFWorkbook classeur = new HSSFWorkbook();
        classeur.createSheet().createRow(0).createCell(0).setCellValue("en-tête");
        Row ligne = classeur.getSheetAt(0).createRow(1);
        ligne.createCell(0).setCellValue("Le Relais");
        ligne.createCell(1).setCellValue(" OUI ");
        ligne.createCell(2).setCellValue(12345678900012d);
        ligne.createCell(3).setCellValue("Smith");
        ligne.createCell(6).setCellValue(75001d);
        ligne.createCell(8).setCellValue("XX");
        ligne.createCell(9).setCellValue(2125550100d);
        ligne.createCell(11).setCellValue("zz");
        classeur.getSheetAt(0).createRow(2).createCell(3).setCellValue("Dupont");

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
     * Un fichier qui n'est pas un .xls (texte CSV, classeur .xlsx) ne donne aucun client, sans erreur.
     */
    @Test
    public void fichierQuiNEstPasUnXlsDonneUneListeVide() throws IOException {
        assertTrue(excelService.getAllClientsDuFichier(
                new ByteArrayInputStream("nom;prenom\nMartin;Paul\n".getBytes()), "oui").isEmpty());

        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(xlsx)) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes());
        }
        assertTrue(excelService.getAllClientsDuFichier(new ByteArrayInputStream(xlsx.toByteArray()), "oui").isEmpty());
    }

    private static ByteArrayInputStream enFlux(HSSFWorkbook classeur) throws IOException {
        ByteArrayOutputStream sortie = new ByteArrayOutputStream();
        classeur.write(sortie);
        return new ByteArrayInputStream(sortie.toByteArray());
    }
}
