/*
 * Tests client import from the phone's contacts and SIM, and from a spreadsheet file.
 * RepertoireEtCarteSim fills stub contacts and SIM entries. File import goes through a stub file
 * explorer and a content URI whose stream supplier is registered with the resolver, after which
 * the picker's result is fed back to the page. ouvrePage makes background tasks run inline, and
 * termineLesTaches delivers their results by draining the main looper, so every step that starts a
 * task must be followed by that call. Results are checked by reading all clients from
 * ClientServiceImpl.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Chargement de clients : J38 (répertoire et carte SIM du téléphone) et J39 (fichier Excel : le
 * modèle livré, lu puis enregistré avec son adresse ; un fichier qui n'est pas un .xls).
 */
public class ChargementDeClientsTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();

    /** Les tâches de fond s'exécutent sur place ; leur résultat arrive au prochain idle. */
    private static void termineLesTaches() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ChargementDeClients ouvrePage() {
        // Set before the activity is built, so tasks started during creation also run inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(ChargementDeClients.class).setup().get();
    }

    /**
     * Keeps the order returned by getAllClients; the list comparisons below depend on that order.
     */
    private List<String> nomsDesClients() {
        List<String> noms = new ArrayList<>();
        for (Client client : new ClientServiceImpl(application).getAllClients()) {
            noms.add(client.getNom());
        }
        return noms;
    }

    @Test
    public void importerLesContactsCochesDuRepertoireEtDeLaSim() {
        // Seeds two phone contacts and one SIM entry; the SIM name's "|" separator does not
        // survive import, as the stored name "MooreLisa" shows.
        new RepertoireEtCarteSim()
                .telephone(101, 1, "Paul Martin", "0298000001", "paul.martin@example.com")
                .telephone(102, 2, "Elsa Durand", "0298000002", null)
                .sim("Moore|Lisa", "0611223344")
                .branche();
        // The contacts permission is granted before the page opens, so the contacts can be read.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        MesClients mesClients = Robolectric.buildActivity(MesClients.class).setup().get();
        mesClients.findViewById(R.id.boutonChargerClients).performClick();
        // Only checks that the button targets ChargementDeClients; the page is then built directly
        // with ouvrePage.
        assertEquals(ChargementDeClients.class.getName(), shadowOf(mesClients).getNextStartedActivity().getComponent().getClassName());
        ChargementDeClients page = ouvrePage();

        page.findViewById(R.id.boutonChargerClientsViaRepertoire).performClick();
        termineLesTaches();
        // The count text must hold a 2 and then a 1 separated only by non-digits, for two phone
        // contacts and one SIM contact, e.g. "2 contacts, 1 SIM".
        assertTrue(HotelInscrit.texte(page, R.id.tvNombreContacts).matches("\\D*2\\D+1\\D*"));
        ListView liste = page.findViewById(R.id.listViewClientsCochable);
        // Three rows: the two phone contacts followed by the SIM entry.
        assertEquals(3, liste.getChildCount());
        ((CheckBox) liste.getChildAt(1).findViewById(R.id.cbACharger)).performClick();
        termineLesTaches();
        page.findViewById(R.id.buttonEnregistrerLesContactsSelectionnes).performClick();
        termineLesTaches();

        // Only the still-checked phone contact and the SIM entry are saved, in that order.
        assertEquals(List.of("Paul Martin", "MooreLisa"), nomsDesClients());
        Client martin = new ClientServiceImpl(application).getAllClients().get(0);
        assertEquals("0298000001", martin.getTelephone());
        assertEquals("paul.martin@example.com", martin.getMail());
        assertEquals(MesClients.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fichier choisi par le sélecteur de fichiers : une Uri content sur le modèle livré. */
    private void choisitLeFichier(ChargementDeClients page, String nom, Supplier<InputStream> contenu) {
        // Installing an explorer gives the ACTION_GET_CONTENT request an activity to resolve to.
        HotelInscrit.installeUnExplorateurDeFichiers();
        Uri fichier = Uri.parse("content://com.example.fichiers/document/" + nom);
        // A Supplier rather than a single stream, so a fresh stream can be produced when the page
        // opens the URI.
        shadowOf(application.getContentResolver()).registerInputStreamSupplier(fichier, contenu);

        page.findViewById(R.id.bouttonChargerClientsViaFichier).performClick();
        page.findViewById(R.id.buttonSelectFichier).performClick();
        Intent demande = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, demande.getAction());
        // Feeds back the picker's result as if the user had chosen this file.
        shadowOf(page).receiveResult(demande, Activity.RESULT_OK, new Intent().setData(fichier));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void importerLeFichierModeleApresPrevisualisation() {
        ChargementDeClients page = ouvrePage();
        choisitLeFichier(page, "modele_chargement_clients.xls", () -> {
            try {
                return application.getAssets().open("modele_chargement_clients.xls");
            } catch (IOException e) {
                // Supplier.get cannot throw checked exceptions, so the IOException is wrapped.
                throw new UncheckedIOException(e);
            }
        });

        page.findViewById(R.id.buttonChargerLeFichier).performClick();
        Dialog previsualisation = ShadowDialog.getLatestDialog();
        // The preview dialog must list the template's client before the import is confirmed.
        assertTrue(HotelInscrit.texte(previsualisation, R.id.tv5PremiersClients).contains("Martin"));
        previsualisation.findViewById(R.id.buttonConfirmer).performClick();
        termineLesTaches();

        List<Client> clients = new ClientServiceImpl(application).getAllClients();
        assertEquals(1, clients.size());
        Client martin = clients.get(0);
        assertEquals("Hôtel du Port", martin.getNomEntreprise());
        assertTrue(martin.isClientProfessionnel());
        assertEquals("12345678900012", martin.getSiret());
        assertEquals("Martin", martin.getNom());
        assertEquals("Paul", martin.getPrenom());
        // A non-null id shows the address was saved in the database along with the client.
        assertNotNull(martin.getAdresse().getId());
        assertEquals("13002", martin.getAdresse().getCodePostal());
        assertEquals("Marseille", martin.getAdresse().getVille());
        assertEquals(PaysEnum.FRANCE, martin.getAdresse().getPays());
        assertEquals("0491000000", martin.getTelephone());
        assertEquals("paul.martin@example.com", martin.getMail());
        assertEquals(Langue.FRANCAIS, martin.getLangue());
    }

    /** Un fichier qui n'est pas un .xls (texte CSV, classeur .xlsx) n'enregistre aucun client. */
    @Test
    public void unFichierQuiNEstPasUnXlsNEnregistreAucunClient() throws IOException {
        // Builds a minimal zip with only a content-types entry: the outer shape of an .xlsx,
        // without any sheet data.
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(xlsx)) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes());
        }
        // LinkedHashMap keeps the insertion order, so the CSV case always runs before the .xlsx
        // case.
        Map<String, byte[]> fichiers = new LinkedHashMap<>();
        fichiers.put("clients.csv", "nom;prenom\nMartin;Paul\n".getBytes());
        fichiers.put("clients.xlsx", xlsx.toByteArray());
        ChargementDeClients page = ouvrePage();

        for (Map.Entry<String, byte[]> fichier : fichiers.entrySet()) {
            // Clearing the toast for each file makes each attempt produce its own message.
            ShadowToast.reset();
            choisitLeFichier(page, fichier.getKey(), () -> new ByteArrayInputStream(fichier.getValue()));

            page.findViewById(R.id.buttonChargerLeFichier).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmer).performClick();
            termineLesTaches();

            // The file name is the assertion message, so a failure shows which input it came from.
            assertEquals(fichier.getKey(), application.getString(R.string.AucunClientTrouveDansCeFichier), ShadowToast.getTextOfLatestToast());
            assertTrue(fichier.getKey(), new ClientServiceImpl(application).getAllClients().isEmpty());
        }
    }
}
