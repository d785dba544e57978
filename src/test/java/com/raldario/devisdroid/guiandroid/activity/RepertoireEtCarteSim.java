package com.raldario.devisdroid.guiandroid.activity;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.android.controller.ContentProviderController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pour les tests seuls : le répertoire du téléphone (ContactsContract) et la carte SIM
 * (content://icc/adn) d'un appareil, que l'appareil Robolectric n'a pas. Comme sur un appareil, la
 * lecture demande la permission READ_CONTACTS, et les lignes « téléphone » ont leur propre _id,
 * distinct de l'id du contact.
 */
public class RepertoireEtCarteSim extends ContentProvider {

    private final List<Object[]> telephones = new ArrayList<>();
    private final Map<String, String> mails = new HashMap<>();
    private final List<Object[]> sim = new ArrayList<>();

    /** Un contact du répertoire (Martin Paul, avec son mail) et un de la carte SIM (Anne Leroy). */
    public static RepertoireEtCarteSim unContactChacun() {
        return new RepertoireEtCarteSim()
                .telephone(70, 7, "Martin Paul", "0611223344", "paul.martin@exemple.fr")
                .sim("Anne Leroy|", "0677889900");
    }

    /** Ajoute au répertoire la ligne téléphone d'un contact, et son mail s'il n'est pas nul. */
    public RepertoireEtCarteSim telephone(long idLigne, long idContact, String nom, String numero, String mail) {
        telephones.add(new Object[]{idLigne, idContact, nom, numero});
        if (mail != null) {
            mails.put(String.valueOf(idContact), mail);
        }
        return this;
    }

    /** Ajoute un contact à la carte SIM (nom tel que la SIM le garde, avec ses « | »). */
    public RepertoireEtCarteSim sim(String nom, String numero) {
        sim.add(new Object[]{nom, numero});
        return this;
    }

    /** Branche ce répertoire et cette carte SIM sur l'appareil du test. */
    public void branche() {
        ContentProviderController.of(this).create(ContactsContract.AUTHORITY);
        ContentProviderController.of(this).create("icc");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String tri) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CONTACTS, "contacts");
        if ("icc".equals(uri.getAuthority())) {
            MatrixCursor carteSim = new MatrixCursor(new String[]{"name", "number"});
            for (Object[] contact : sim) {
                carteSim.addRow(contact);
            }
            return carteSim;
        }
        if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            MatrixCursor lignes = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (Object[] ligne : telephones) {
                lignes.addRow(ligne);
            }
            return lignes;
        }
        MatrixCursor mailsDuContact = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA});
        String mail = mails.get(args[0]);
        if (mail != null) {
            mailsDuContact.addRow(new Object[]{200 + mailsDuContact.getCount(), args[0], mail});
        }
        return mailsDuContact;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues valeurs) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues valeurs, String selection, String[] args) {
        return 0;
    }
}
