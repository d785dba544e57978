package com.raldario.devisdroid.guiandroid.alarme;

import android.app.AlarmManager;

/** Enum contenant les differentes Alarmes actuliser leurs valeurs et opérations mathematiques
 *
 * Gère l'intervalles de temps des déclanchements d'alarme  pour le Service appelé à executer souhaité
 *
 * requestCode identifie les alarmes (dans Receiver et de facon unique pour l'AlarmeManager)
 *
 *
 *
 */
public enum  Alarme {

    // Enumération ordonée!!
    QUOTIDIENNE(AlarmManager.INTERVAL_DAY, AlarmeQuotidienneService.class, 2),
    /**
     * Each of the three alarms has its own interval, service and requestCode. The ordinal is also
     * what AlarmeReceiver reads back, so reordering the constants changes which service an alarm
     * starts.
     */
    HEBDOMADAIRE (AlarmManager.INTERVAL_DAY*7, AlarmeHebdomadaireService.class, 3),
    /**
     * Thirty days is 86,400,000 × 30 = 2,592,000,000 ms. This is a fixed length, not a calendar
     * month.
     */
    MENSUELLE (AlarmManager.INTERVAL_DAY*30, AlarmeMensuelleService.class, 4);

    private Class service; // Un Service de type Class
    private long intervalleTemps;  // en millisecondes
    /**
     * Must stay distinct across constants. PendingIntent matching ignores extras, so requestCode
     * alone keeps the three alarms apart.
     */
    private int requestCode;


    public long getIntervalleTemps() {
        return intervalleTemps;
    }

    public Class getService() {
        return service;
    }

    public int getRequestCode() {
        return requestCode;
    }

    // Constructeur
    Alarme(long intervalleTemps, Class service, int requestCode){
        this.intervalleTemps = intervalleTemps;
        this.service = service;
         this.requestCode = requestCode;
    }
}
