/*
 * Reads phone contacts through Android content providers and turns each row into a
 * non-professional Client. The address-book method walks every phone-number row and runs a nested
 * email query for each one. The SIM method reads the ADN provider and cleans up names and numbers.
 * Neither method keeps the clients, so callers receive a fresh list on every call.
 */
package com.raldario.devisdroid.dao.repertoire;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.raldario.devisdroid.domain.business.Client;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelephoneDAOImpl implements TelephoneDAO {

    private static final Logger LOGGER = LoggerFactory.getLogger(TelephoneDAOImpl.class);

    @Override
    public List<Client> getTousLesContactsDuRepertoireSousFormeDeClient(Context context) {

        LOGGER.debug("Début de la methode getTousLesContactsDuRepertoireSousFormeDeClient :");

        List<Client> contactList = new ArrayList<Client>();

        // There is one row per phone number, not per contact, so a contact with two numbers yields
        // two Client entries with the same name and email.
        Cursor phones = context.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        while (phones.moveToNext()) {
            String id = phones.getString(phones
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

            String name = phones
                    .getString(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones
                    .getString(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            // Email rows are matched on the contact id of the current phone row, which is passed
            // as a bound parameter rather than concatenated into the selection.
            final Cursor cursorEmail = context
                    .getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{id}, null);
            // Both values default to the empty string. The company name is never filled from the
            // contact data, and the email stays empty when the contact has none.
            String email = "";
            String nomEntreprise = "";

            // Each email row overwrites the one before it, so only the last email returned is
            // kept.
            while (cursorEmail.moveToNext()) {
                email = cursorEmail
                        .getString(cursorEmail
                                .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            }

            LOGGER.debug("Ajout à la liste des clients potentiels, le contact du repertoire avec "
                    + name
                    + " pour nom et "
                    + phoneNumber
                    + " pour numéro de téléphone");

            Client clientPotentiel = new Client();
            clientPotentiel.setIsClientProfessionnel(false);
            clientPotentiel.setNomEntreprise(nomEntreprise);
            clientPotentiel.setNom(name);
            clientPotentiel.setTelephone(phoneNumber);
            clientPotentiel.setMail(email);

            contactList.add(clientPotentiel);

            // Closed inside the loop because a new email cursor is opened for every phone row.
            cursorEmail.close();

        }
        phones.close();

        LOGGER.debug("Fin de la methode getTousLesContactsDuRepertoireSousFormeDeClient :");

        return contactList;
    }

    @Override
    public List<Client> getTousLesContactsDeLaCarteSimSousFormeDeClient(Context context) {

        LOGGER.debug("Début de la methode getTousLesContactsDeLaCarteSimSousFormeDeClient :");

        List<Client> contactList = new ArrayList<Client>();
        Cursor phones = null;
        try {
            // Content URI of the SIM card's abbreviated dialing numbers, whose rows are read
            // through the "name" and "number" columns below.
            Uri URI_SIMCONTACT = Uri.parse("content://icc/adn");

            phones = context.getContentResolver().query(URI_SIMCONTACT, null,
                    null, null, null);

            LOGGER.debug("PhoneContact total: " + phones.getCount());

            while (phones.moveToNext()) {
                String name = phones.getString(phones
                        .getColumnIndex("name"));
                String phoneNumber = phones.getString(phones
                        .getColumnIndex("number"));

                // Keeps digits only: "+33 6-12" becomes "33612", which drops the plus sign.
                phoneNumber = phoneNumber.replaceAll("\\D", "");
                phoneNumber = phoneNumber.replaceAll("&", "");

                // Only the pipe character is removed from the name; every other character is kept.
                name = name.replace("|", "");

                Client clientPotentiel = new Client();
                clientPotentiel.setIsClientProfessionnel(false);
                clientPotentiel.setNom(name);
                clientPotentiel.setTelephone(phoneNumber);

                contactList.add(clientPotentiel);

                LOGGER.debug("Ajout à la liste des clients potentiels, le contact de la carte Sim avec "
                        + name
                        + " pour nom et "
                        + phoneNumber
                        + " pour numéro de téléphone");

            }
        } catch (Exception e) {
            // Any failure, including a null cursor or a null name or number, is logged and ends
            // the loop. Clients collected before the failure are still returned.
            LOGGER.error(" Pb getTousLesContactsDeLaCarteSimSousFormeDeClient :  \n" + "erreur : " + e);
        } finally {
            // Runs on both the normal and the error path, so the SIM cursor is released even after
            // an exception.
            if (phones != null) {
                phones.close();
            }
        }

        LOGGER.debug("Fin de la methode getTousLesContactsDeLaCarteSimSousFormeDeClient :");

        return contactList;
    }
}
