/*
 * Turns an alarm broadcast into a service start: the extra "typeAlarme", set by
 * AlarmeComponentImpl to an Alarme ordinal, is mapped back to its constant, whose service class is
 * then started.
 */
package com.raldario.devisdroid.guiandroid.alarme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gère les Alarmes emit par OS à declencher un Service
 */
public class AlarmeReceiver extends BroadcastReceiver {

    /** Logger slf4J */
    private static final Logger LOGGER = LoggerFactory.getLogger(AlarmeReceiver.class);

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // On recupère le type d'alarme véhiculé par intent Extra
        int valeurExtraParDefaut = Alarme.MENSUELLE.ordinal();
        Alarme typeAlarme = null;
        if (intent != null) {
            int typeAlarmeInt = intent.getIntExtra("typeAlarme",valeurExtraParDefaut) ;
            // Indexing values() ties the stored ordinal to the enum's declaration order; an intent
            // without the extra falls back to MENSUELLE, index 2.
            typeAlarme = Alarme.values()[typeAlarmeInt];
            LOGGER.debug("Dans onReceive de AlarmeReceiver " +"\n avec intent extra  : " + typeAlarme);
            context.startService(new Intent(context, typeAlarme.getService()));
        } else {
            LOGGER.error("Pb pour retrouver le Type d'alarme dans onReceive de AlarmeReceiver => intent ou extras null");
        }




    }
}
