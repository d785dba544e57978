package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Chargement de clients : J38 (répertoire et carte SIM du téléphone) et J39 (fichier Excel).
 */
public class ChargementDeClientsTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Répertoire (com.android.contacts) et carte SIM (icc) du téléphone de test : les lignes
     * « téléphone » ont leur propre _id, distinct de l'id du contact, comme sur un appareil.
     */
    public static class ContactsDuTelephone extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CONTACTS, "contacts");
            if ("icc".equals(uri.getAuthority())) {
                MatrixCursor sim = new MatrixCursor(new String[]{"name", "number"});
                sim.addRow(new Object[]{"Moore|Lisa", "0611223344"});
                return sim;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor telephones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER});
                telephones.addRow(new Object[]{101, 1, "Paul Martin", "0298000001"});
                telephones.addRow(new Object[]{102, 2, "Elsa Durand", "0298000002"});
                return telephones;
            }
            MatrixCursor mails = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email._ID,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA});
            if ("1".equals(selectionArgs[0])) {
                mails.addRow(new Object[]{201, 1, "paul.martin@example.com"});
            }
            return mails;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Les tâches de fond s'exécutent sur place ; leur résultat arrive au prochain idle. */
    private static void termineLesTaches() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ChargementDeClients ouvrePage() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(ChargementDeClients.class).setup().get();
    }

    private List<String> nomsDesClients() {
        List<String> noms = new ArrayList<>();
        for (Client client : new ClientServiceImpl(application).getAllClients()) {
            noms.add(client.getNom());
        }
        return noms;
    }

    @Test
    public void importerLesContactsCochesDuRepertoireEtDeLaSim() {
        Robolectric.buildContentProvider(ContactsDuTelephone.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(ContactsDuTelephone.class).create("icc");
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS);
        MesClients mesClients = Robolectric.buildActivity(MesClients.class).setup().get();
        mesClients.findViewById(R.id.boutonChargerClients).performClick();
        assertEquals(ChargementDeClients.class.getName(), shadowOf(mesClients).getNextStartedActivity().getComponent().getClassName());
        ChargementDeClients page = ouvrePage();

        page.findViewById(R.id.boutonChargerClientsViaRepertoire).performClick();
        termineLesTaches();
        assertTrue(((TextView) page.findViewById(R.id.tvNombreContacts)).getText().toString().matches("\\D*2\\D+1\\D*"));
        ListView liste = page.findViewById(R.id.listViewClientsCochable);
        assertEquals(3, liste.getChildCount());
        ((CheckBox) liste.getChildAt(1).findViewById(R.id.cbACharger)).performClick();
        termineLesTaches();
        page.findViewById(R.id.buttonEnregistrerLesContactsSelectionnes).performClick();
        termineLesTaches();

        assertEquals(List.of("Paul Martin", "MooreLisa"), nomsDesClients());
        Client martin = new ClientServiceImpl(application).getAllClients().get(0);
        assertEquals("0298000001", martin.getTelephone());
        assertEquals("paul.martin@example.com", martin.getMail());
        assertEquals(MesClients.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fichier choisi par le sélecteur de fichiers : une Uri content sur le modèle livré. */
    private void choisitLeFichier(ChargementDeClients page, String nom, Supplier<InputStream> contenu) {
        Intent selecteur = new Intent(Intent.ACTION_GET_CONTENT).setType("application/vnd.ms-excel");
        ResolveInfo explorateur = new ResolveInfo();
        explorateur.activityInfo = new ActivityInfo();
        explorateur.activityInfo.packageName = "com.example.fichiers";
        explorateur.activityInfo.name = "Explorateur";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(selecteur, explorateur);
        Uri fichier = Uri.parse("content://com.example.fichiers/document/" + nom);
        shadowOf(application.getContentResolver()).registerInputStreamSupplier(fichier, contenu);

        page.findViewById(R.id.bouttonChargerClientsViaFichier).performClick();
        page.findViewById(R.id.buttonSelectFichier).performClick();
        Intent demande = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, demande.getAction());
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
                throw new UncheckedIOException(e);
            }
        });

        page.findViewById(R.id.buttonChargerLeFichier).performClick();
        Dialog previsualisation = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) previsualisation.findViewById(R.id.tv5PremiersClients)).getText().toString().contains("Martin"));
        previsualisation.findViewById(R.id.buttonConfirmer).performClick();
        termineLesTaches();

        List<Client> clients = new ClientServiceImpl(application).getAllClients();
        assertEquals(1, clients.size());
        Client martin = clients.get(0);
        assertEquals("Hôtel du Port", martin.getNomEntreprise());
        assertTrue(martin.isClientProfessionnel());
        assertEquals("12345678900012", martin.getSiret());
        assertEquals("Paul", martin.getPrenom());
        assertEquals("13002", martin.getAdresse().getCodePostal());
        assertEquals(PaysEnum.FRANCE, martin.getAdresse().getPays());
        assertEquals("paul.martin@example.com", martin.getMail());
        assertEquals(Langue.FRANCAIS, martin.getLangue());
    }

    @Test
    public void unFichierQuiNEstPasUnXlsNEnregistreAucunClient() {
        ChargementDeClients page = ouvrePage();
        choisitLeFichier(page, "clients.csv", () -> new ByteArrayInputStream("nom;prenom\nMartin;Paul\n".getBytes()));

        page.findViewById(R.id.buttonChargerLeFichier).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirmer).performClick();
        termineLesTaches();

        assertEquals(application.getString(R.string.AucunClientTrouveDansCeFichier), ShadowToast.getTextOfLatestToast());
        assertTrue(new ClientServiceImpl(application).getAllClients().isEmpty());
    }
}
