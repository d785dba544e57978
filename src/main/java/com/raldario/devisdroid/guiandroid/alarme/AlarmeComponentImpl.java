package com.raldario.devisdroid.guiandroid.alarme;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.domain.helper.DateHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmeComponentImpl implements AlarmeComponent {

    /* Logger slf4J */
    private static final Logger LOGGER = LoggerFactory.getLogger(AlarmeComponentImpl.class);

    private Context mContext;

    // Constructeurs
    public AlarmeComponentImpl(Context context) {
        this.mContext = context;

    }

    /**
     *  Controle si l'Alarme souhaitée existe déjà
     * @param alarme
     * @return
     */
    @Override
    public boolean isAlarmeExisteDeja(Alarme alarme) {

        boolean alarmeExiste = false;

        Intent myIntent = new Intent(mContext, AlarmeReceiver.class);
        myIntent.putExtra("typeAlarme", alarme.ordinal());
        // FLAG_NO_CREATE returns null instead of creating anything, so this check registers
        // nothing. Intent and requestCode must match those in initialiseAlarmeAvecUnDelaiDe.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(mContext, alarme.getRequestCode(),
                myIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (alarmPendingIntent != null) {
            alarmeExiste = true;
        }
        return alarmeExiste;
    }

    /**
     *  Initialise une Alarme immediatement
     * @param alarme
     */
    @Override
    public void initialiseAlarmeImmediatement(Alarme alarme){

        // Same path as a delayed alarm: DateHelper adds 0 to a Calendar field, which gives now.
        initialiseAlarmeAvecUnDelaiDe(0,0, alarme);
    }

    /**
     * Initialise une Alarme avec un Delai heures et minutes, lors de l'appel du resveil OS (Selon nature option)
     * @param alarme
     */
    @Override
    public void initialiseAlarmeAvecUnDelaiDe(int heures, int minutes, Alarme alarme){

        LOGGER.debug("Initialise l'alarme :"+alarme);
        Intent myIntent;
        PendingIntent alarmPendingIntent;

        myIntent = new Intent(mContext, AlarmeReceiver.class);
        myIntent.putExtra("typeAlarme", alarme.ordinal());
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for this requestCode and replaces its
        // extras. Scheduling again replaces the earlier alarm instead of adding a second one.
        alarmPendingIntent = PendingIntent.getBroadcast(mContext, alarme.getRequestCode(),
                myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        final long debutAlarme;
        debutAlarme = DateHelper.getDateDuJourPlusInMillis(heures,minutes);


        // Power-saving mode trades timing precision for battery: inexact alarms here, exact ones
        // in the else branch.
        Boolean modeBasseConsommation = ActivationHelper.isActivated("modeEconomieEnergie",mContext) ;
        if (modeBasseConsommation) {
            // On M and later the alarm fires once only, so each service reschedules itself after
            // running. Before M the alarm repeats every getIntervalleTemps().
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // is available on Marshmallow version  devices or late
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        debutAlarme, alarmPendingIntent);
            } else {
                // Configure une Alarme repetitive mais sans la precision !!!
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        debutAlarme, alarme.getIntervalleTemps(), alarmPendingIntent);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // is available on Marshmallow version  devices or late
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        debutAlarme, alarmPendingIntent);
            } else {
                // Configure une Alarme repetitive avec d'importantes consommations de batteries
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        debutAlarme, alarme.getIntervalleTemps(), alarmPendingIntent);

            }
        }


    }
}
