package com.raldario.devisdroid.guiandroid.alarme;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.raldario.devisdroid.guiandroid.notification.NotifcationComponentImpl;
import com.raldario.devisdroid.guiandroid.notification.NotificationComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Service pour l'Alarme Mensuelle
 *
 * Etend IntentService pour que OS detruise le service à la fin de son execution
 *  IntentService a sa propre File pour les requetes à executer ( la premiere requete preoccupe son thread)
 *
 * Lors de long calculs de thread ordnonancé
 * Ou importante consommation
 *
  */
public class AlarmeMensuelleService extends IntentService {


    /* Logger slf4J */
    private static final Logger LOGGER = LoggerFactory.getLogger(AlarmeMensuelleService.class);


    // Composants
    private Context mContext;
    private NotificationComponent notificationComponent;
    private AlarmeComponent alarmeComponent;



    // IntentService est d'abord instancié
    public AlarmeMensuelleService() {
        // The name labels the single worker thread; requests are handled one after another, and
        // the service stops when none remain.
        super("AlarmeMensuelleService");
    }

    /**
     * A chaque appel de Service, OnStartCommand est appelé
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Ce code s'execute à chaque nouvel appel  du Service
        // A mettre avant onHandleIntent
        // Tout ce qui doit être réinitiaisé à chaque nouveau service
        mContext = getApplicationContext();
        notificationComponent = new NotifcationComponentImpl(mContext) ;
        alarmeComponent = new AlarmeComponentImpl(mContext);
        // Called last because it queues the intent for onHandleIntent, which needs
        // notificationComponent and alarmeComponent set just above.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Tache en background : notifie les chiffres du mois
     * puis reprogramme l'alarme mensuelle
     */
    @Override
    protected void onHandleIntent(final Intent intent) {

        LOGGER.debug(" Notifie les chiffres de ce mois ");


        notificationComponent.notifieChiffresDuMois();
        // Reschedules one month later: DateHelper adds 1 to the Calendar field 2 (MONTH). An
        // exception from the notification skips this call.
        alarmeComponent.initialiseAlarmeAvecUnDelaiDe(1,2, Alarme.MENSUELLE);

    }
}
