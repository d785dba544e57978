/*
 * Checks the alarm chain. AlarmeComponentImpl schedules an alarm, and AlarmeReceiver starts the
 * service for the ordinal carried in the "typeAlarme" extra. That service posts a notification
 * whose content intent opens a page. The next alarm of that type is then scheduled one day, week
 * or month after firing. declenche plays the system's part: it calls the receiver, builds the
 * started service and idles every looper. The tests work on a hotel set up through HotelInscrit
 * and on DonneesDExemple's documents, and read notification id 0 back from the shadow notification
 * manager.
 */
package com.raldario.devisdroid.guiandroid.alarme;

import com.raldario.devisdroid.InstallationNeuve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raldario.devisdroid.DonneesDExemple;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.guiandroid.HotelInscrit;
import com.raldario.devisdroid.guiandroid.activity.ComptabiliteCommande;
import com.raldario.devisdroid.guiandroid.activity.MesRappels;
import com.raldario.devisdroid.guiandroid.activity.RecapitulatifDevis;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.notification.NotifcationComponentImpl;
import com.raldario.hotelinvoice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

/**
 * J45 : les alarmes programmées par AlarmeComponentImpl, AlarmeReceiver qui lance les services
 * quotidien, hebdomadaire et mensuel, leurs notifications qui ouvrent la bonne page, et la reprogrammation.
 */
public class AlarmesTest extends InstallationNeuve {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the alarm manager, kept to read the alarms the code schedules.
     */
    private final ShadowAlarmManager alarmes = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Ce que fait le système à l'heure de l'alarme : le récepteur, puis le service qu'il a démarré jusqu'au bout. */
    private void declenche(Intent alarme, Class<? extends Service> serviceAttendu) {
        // The receiver is called directly. The service it asked for is read back from the
        // application shadow and checked before being built with that same intent.
        new AlarmeReceiver().onReceive(application, alarme);
        Intent demarre = shadowOf(application).getNextStartedService();
        assertEquals(serviceAttendu.getName(), demarre.getComponent().getClassName());
        // startCommand with flags 0 and start id 1, as a first start of the service.
        Robolectric.buildService(serviceAttendu, demarre).create().startCommand(0, 1);
        // Every looper is idled, not just the main one, so tasks the service posted anywhere have
        // run before the notifications are read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /** Intent de la page que la notification ouvre. */
    private Intent pageOuverte(Notification notification) {
        // The intent saved in the notification's PendingIntent, which is the page a tap would
        // open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private String texte(String clef) {
        return ResourcesHelper.getTextPrClef(clef, application);
    }

    /** La prochaine alarme de ce type est reprogrammée à « unite + 1 » de l'instant du déclenchement. */
    private void assertReprogrammee(Alarme alarme, int unite, long avant, long apres) {
        ShadowAlarmManager.ScheduledAlarm suivante = alarmes.getNextScheduledAlarm();
        // The type is recognised by the ordinal in the "typeAlarme" extra. The default -1 makes a
        // missing extra fail.
        assertEquals(alarme.ordinal(), shadowOf(suivante.operation).getSavedIntent().getIntExtra("typeAlarme", -1));
        Calendar debut = Calendar.getInstance();
        debut.setTimeInMillis(avant);
        debut.add(unite, 1);
        Calendar fin = Calendar.getInstance();
        fin.setTimeInMillis(apres);
        fin.add(unite, 1);
        assertTrue(suivante.getTriggerAtMs() >= debut.getTimeInMillis() && suivante.getTriggerAtMs() <= fin.getTimeInMillis());
    }

    @Test
    public void alarmeQuotidienneNotifieLesEcheancesEtSeReprogramme() {
        HotelInscrit.inscrit(true);
        DonneesDExemple.documentsDeLInstallation();
        AlarmeComponentImpl alarmeComponent = new AlarmeComponentImpl(application);
        // A fresh install has no daily alarm yet.
        assertFalse(alarmeComponent.isAlarmeExisteDeja(Alarme.QUOTIDIENNE));

        long avant = System.currentTimeMillis();
        alarmeComponent.initialiseAlarmeImmediatement(Alarme.QUOTIDIENNE);
        assertTrue(alarmeComponent.isAlarmeExisteDeja(Alarme.QUOTIDIENNE));
        ShadowAlarmManager.ScheduledAlarm programmee = alarmes.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, programmee.getType());
        assertTrue(programmee.isAllowWhileIdle());
        // "Immediately" means the trigger time falls between avant and the moment of this check.
        assertTrue(programmee.getTriggerAtMs() >= avant && programmee.getTriggerAtMs() <= System.currentTimeMillis());

        avant = System.currentTimeMillis();
        // The scheduled alarm's own saved intent is delivered, so the receiver gets the extra that
        // AlarmeComponentImpl set.
        declenche(shadowOf(programmee.operation).getSavedIntent(), AlarmeQuotidienneService.class);
        long apres = System.currentTimeMillis();

        // Devis de Durand valable jusqu'à demain, sa facture d'il y a un mois non encaissée.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals(texte("prospectsClientsArelancer"), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // One line per kind of due document: the count, a space, the resource text and a newline.
        assertEquals("1 " + texte("devisExpirentDemainNonFactures") + "\n1 " + texte("facturesVieillesD1moisNonEncaissees") + "\n",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        MesRappels rappels = Robolectric.buildActivity(MesRappels.class, pageOuverte(notification)).setup().get();
        // The page opened by the notification lists 3 reminders.
        assertTrue(HotelInscrit.texte(rappels, R.id.tvNbrResulats).startsWith("(3 "));
        assertReprogrammee(Alarme.QUOTIDIENNE, Calendar.DATE, avant, apres);
    }

    @Test
    public void unSeulRappelOuvreSonDocumentEtAucunNeNotifieRien() {
        NotifcationComponentImpl notificationComponent = new NotifcationComponentImpl(application);
        // Before any registration or documents nothing is due, so no notification is posted.
        notificationComponent.notifieNouvellesEcheancesPourDevisouFacture();
        assertEquals(0, shadowOf(notifications).size());

        HotelInscrit.inscrit(true);
        DonneesDExemple.documentsDeLInstallation();
        FactureDAOImpl factureDAO = new FactureDAOImpl(application);
        Facture impayee = factureDAO.getFacturesNonEncaissees().get(0);
        // Cashing that invoice leaves only the quote expiring tomorrow. The notification then
        // switches to the single-document text and opens that quote's recap.
        impayee.setDateEncaissement(DateHelper.getDateDuJour());
        factureDAO.update(impayee);
        notificationComponent.notifieNouvellesEcheancesPourDevisouFacture();

        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals(texte("UndevisExpireDemainNonFacture"), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent page = pageOuverte(notification);
        assertEquals(RecapitulatifDevis.class.getName(), page.getComponent().getClassName());
        DevisDAOImpl devisDAO = new DevisDAOImpl(application);
        // The "documentId" extra is read as a Serializable and cast to Long.
        Devis premier = devisDAO.getDevis((Long) page.getSerializableExtra("documentId"));
        assertEquals(devisDAO.getDevisNonFactures().get(0).getId(), premier.getId());

        // Le lendemain, c'est un autre devis qui expire demain : sa notification ouvre celui-là.
        List<Devis> nonFactures = devisDAO.getDevisNonFactures();
        // Picks the other unbilled quote: index 1 if premier is first in the list, otherwise index
        // 0.
        Devis autre = nonFactures.get(nonFactures.get(0).getId().equals(premier.getId()) ? 1 : 0);
        autre.setDateValidite(premier.getDateValidite());
        devisDAO.update(autre);
        // premier is pushed a month ahead after autre took its due date, so only autre now expires
        // tomorrow.
        premier.setDateValidite(DateHelper.getDateDuJourPlus(1, Calendar.MONTH));
        devisDAO.update(premier);
        notificationComponent.notifieNouvellesEcheancesPourDevisouFacture();
        assertEquals(autre.getId(), pageOuverte(shadowOf(notifications).getNotification(0)).getSerializableExtra("documentId"));
    }

    @Test
    public void resumeHebdomadaireEtChiffresDuMoisSeReprogramment() {
        HotelInscrit.inscrit(true);
        HotelInscrit.formatDImpression(FormatImpression.A7_TICKET_DE_CAISSE);
        DonneesDExemple.documentsDeLInstallation();

        long avant = System.currentTimeMillis();
        // The weekly and monthly intents are built here with the type ordinal the receiver reads,
        // instead of being taken from a scheduled alarm.
        declenche(new Intent(application, AlarmeReceiver.class).putExtra("typeAlarme", Alarme.HEBDOMADAIRE.ordinal()),
                AlarmeHebdomadaireService.class);
        long apres = System.currentTimeMillis();
        Notification resume = shadowOf(notifications).getNotification(0);
        assertEquals(texte("documentsAtraiterEnPriorite"), resume.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Counts of unbilled quotes and of invoices awaiting payment, joined by spaces with no
        // newline, for example "2 … 1 …".
        assertEquals("2 " + texte("devisNonFactures") + " 1 " + texte("facturesEnAttenteDencaissement"),
                resume.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MesRappels.class.getName(), pageOuverte(resume).getComponent().getClassName());
        // The weekly alarm moves one WEEK_OF_YEAR ahead.
        assertReprogrammee(Alarme.HEBDOMADAIRE, Calendar.WEEK_OF_YEAR, avant, apres);

        avant = System.currentTimeMillis();
        declenche(new Intent(application, AlarmeReceiver.class).putExtra("typeAlarme", Alarme.MENSUELLE.ordinal()),
                AlarmeMensuelleService.class);
        apres = System.currentTimeMillis();
        // Id 0 is read again. The new title shows that the monthly notification replaced the
        // weekly one under the same id.
        Notification chiffres = shadowOf(notifications).getNotification(0);
        assertEquals(texte("votreMoisEnChiffres"), chiffres.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Turnover 2000 and profit 1500 are the figures the sample documents give for the month.
        assertEquals(texte("chiffreDaffaires") + ": 2000, " + texte("benef") + ": 1500",
                chiffres.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ComptabiliteCommande.class.getName(), pageOuverte(chiffres).getComponent().getClassName());
        // The monthly alarm moves one MONTH ahead.
        assertReprogrammee(Alarme.MENSUELLE, Calendar.MONTH, avant, apres);
    }
}
