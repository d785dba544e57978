package com.raldario.devisdroid.guiandroid.alarme;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.notification.NotifcationComponentImpl;
import com.raldario.devisdroid.guiandroid.notification.NotificationComponent;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Service pour l'Alarme Quotidienne
 *
 * Etend IntentService pour que OS le detruise apres Travail accompli
 *
 * (Onstartcommand etant court )
 *
 */
public class AlarmeQuotidienneService extends IntentService {


    /* Logger slf4J */
    private static final Logger LOGGER = LoggerFactory.getLogger(AlarmeQuotidienneService.class);


    // Composants
    private Context mContext;
    private NotificationComponent notificationComponent;
    private AlarmeComponent alarmeComponent;


    private MailService mailService;
    private UtilisateurService utilisateurService;


    // IntentService est d'abord instancié
    public AlarmeQuotidienneService() {
        // The name labels the single worker thread that runs onHandleIntent, one request at a
        // time.
        super("AlarmeQuotidienneService");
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
        mailService = new MailServiceImpl(mContext);
        utilisateurService = new UtilisateurServiceImpl(mContext);
        notificationComponent = new NotifcationComponentImpl(mContext) ;
        alarmeComponent = new AlarmeComponentImpl(mContext);
        // Must stay after the four components are built: it queues the intent that onHandleIntent
        // will process with them.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Tache en background : envoie la verification journaliere, notifie les nouvelles
     * echeances devis/facture puis reprogramme l'alarme quotidienne
     */
    @Override
    protected void onHandleIntent(final Intent intent) {

        LOGGER.debug(" Envoie Mail Confirmation journalière application toujours installée sur téléphone ");

        // Mail and user update run before the notification and the reschedule. An exception from
        // any earlier call ends onHandleIntent before the alarm is set again.
        mailService.envoieMailEvenement(Evenement.VERIF_JOURNALIERE);
        utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.VERIF_JOURNALIERE);

        LOGGER.debug("Notifie les eventuelles nouvelles Echeances devis/facture pour aujourd'hui");
        notificationComponent.notifieNouvellesEcheancesPourDevisouFacture();
        // Reschedules one day later: DateHelper adds 1 to the Calendar field 5 (DATE). The daily
        // interval is only used by pre-M repeating alarms.
        alarmeComponent.initialiseAlarmeAvecUnDelaiDe(1,5, Alarme.QUOTIDIENNE);

    }
}
