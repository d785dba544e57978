/*
 * Restarts or closes the app from a given activity. The closing path first updates the main user
 * with the event and an optional cause, then emails the event, then finishes the activities. The
 * two _Pb entry points only compute a cause string from the event and pass it on. The
 * four-argument method does all the work, so the update and the mail always happen before
 * fermeApplication is called.
 */
package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.service.action.BillingAction;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.helper.EvenementContextHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ActivityHelper.class);

    public static void relanceApplication(Activity activity) {

        LOGGER.debug("On relance l'application");

        // The launch intent of the app's own package reopens its entry activity. With CLEAR_TOP,
        // an instance of that activity already in the task is brought forward and the activities
        // above it are removed.
        Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());

        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.finish();
        activity.startActivity(mStartActivity);

    }

    public static void fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbCallInventaire(Evenement evenement, BillingAction billingAction, Activity activity) {

        String cause = EvenementContextHelper.getCausePbAppelInventaire_sur_modele_date_evenement_action(evenement, billingAction);
        // The purchase is null here, so the default event mail is sent even though a cause was
        // computed; the cause still reaches the user update.
        fermeAppliMajSendinblueEtNotifieRaldarioParMail(evenement, null, cause, activity);
    }

    public static void fermeAppliMajSendinblueEtNotifieRaldarioParMail_PbAchat(Evenement evenement, Abonnement abonnementAchete, Activity activity) {

        String cause = EvenementContextHelper.getCausePbAchat_sur_modele_date_evenement_abonnement(evenement, abonnementAchete);
        fermeAppliMajSendinblueEtNotifieRaldarioParMail(evenement, abonnementAchete, cause, activity);

    }

    public static void fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement evenement, Activity activity) {

        fermeAppliMajSendinblueEtNotifieRaldarioParMail(evenement, null, null, activity);

    }

    public static void fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement evenement, Abonnement abonnementAchete, String cause, Activity activity) {

        LOGGER.debug("On ferme l'application et on envoie un mail à Acmesoft");

        //on envoie un mail
        MailService mailService = new MailServiceImpl(activity);

        //on enregistre l'erreur dans la base SendInBlue
        UtilisateurServiceImpl utilisateurService = new UtilisateurServiceImpl(activity);
        // The user update runs before the mail and before closing. It receives a null cause on the
        // two-argument path.
        utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(evenement, cause);

        //si l'achat revèle un probleme
        if (abonnementAchete != null && cause != null) {
            mailService.envoieMailEvenement(evenement, abonnementAchete, cause);

        }
        //par défaut on envoie un mail avec l'evenement
        else {
            mailService.envoieMailEvenement(evenement);
        }

        fermeApplication(activity);
    }

    public static void fermeApplication(Activity activity) {

        // finishAffinity exists from API level 16. It finishes this activity and those below it in
        // the task with the same affinity; older versions only finish the current activity.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.finishAffinity();
        } else {
            activity.finish();
        }
    }

}
