package com.raldario.devisdroid.guiandroid.alarme;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.raldario.devisdroid.guiandroid.notification.NotifcationComponentImpl;
import com.raldario.devisdroid.guiandroid.notification.NotificationComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Service pour l'Alarme Hebdomadaire
 *
 * Etend IntentService pour que OS le detruise apres Travail accompli
 *
 * (Onstartcommand etant court )
 *
 */
public class AlarmeHebdomadaireService extends IntentService {


    /* Logger slf4J */
    private static final Logger LOGGER = LoggerFactory.getLogger(AlarmeHebdomadaireService.class);


    // Composants
    private Context mContext;
    private NotificationComponent notificationComponent;
    private AlarmeComponent alarmeComponent;


    // IntentService est d'abord instancié
    public AlarmeHebdomadaireService() {
        // The name labels the single worker thread; queued requests run one at a time, then the
        // service stops.
        super("AlarmeHebdomadaireService");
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
        // super must come last: it queues the intent for onHandleIntent on the worker thread,
        // which uses the components created above.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Tache en background : notifie le resume hebdomadaire des echeances devis/facture
     * puis reprogramme l'alarme hebdomadaire
     */
    @Override
    protected void onHandleIntent(final Intent intent) {

        LOGGER.debug(" Notifie résumé Hebdomadaire chaque semaine");

        notificationComponent.notifieResumeEcheancesDevisFacture();
        // Rescheduling keeps the cycle going where the alarm fires once. DateHelper adds 1 to the
        // Calendar field 3 (WEEK_OF_YEAR): the next summary is due in one week.
        alarmeComponent.initialiseAlarmeAvecUnDelaiDe(1,3, Alarme.HEBDOMADAIRE);

    }
}
