/*
 * Contract for turning phone contacts, from the device address book or the SIM card, into Client
 * objects.
 */
package com.raldario.devisdroid.dao.repertoire;

import android.content.Context;

import com.raldario.devisdroid.domain.business.Client;

import java.util.List;

public interface TelephoneDAO {

    List<Client> getTousLesContactsDuRepertoireSousFormeDeClient(Context context);
    List<Client> getTousLesContactsDeLaCarteSimSousFormeDeClient(Context context);

}
