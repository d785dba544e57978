package com.raldario.devisdroid.guiandroid.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Pour les tests seuls : le répertoire du téléphone (ContactsContract) et la carte SIM
 * (content://icc/adn) d'un appareil, avec un contact chacun. L'appareil Robolectric n'en a pas.
 */
public class RepertoireEtCarteSim extends ContentProvider {

    /** Branche le répertoire et la carte SIM sur l'appareil du test. */
    public static void branche() {
        Robolectric.setupContentProvider(RepertoireEtCarteSim.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(RepertoireEtCarteSim.class, "icc");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String tri) {
        if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            MatrixCursor telephones = new MatrixCursor(new String[]{"_id", "contact_id", "display_name", "data1"});
            telephones.addRow(new Object[]{"70", "7", "Martin Paul", "0611223344"});
            return telephones;
        }
        if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
            MatrixCursor mails = new MatrixCursor(new String[]{"data1"});
            if ("7".equals(args[0])) {
                mails.addRow(new Object[]{"paul.martin@exemple.fr"});
            }
            return mails;
        }
        MatrixCursor sim = new MatrixCursor(new String[]{"name", "number"});
        sim.addRow(new Object[]{"Anne Leroy|", "0677889900"});
        return sim;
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
