/*
 * Builds and posts reminder notifications about quotes not yet invoiced and invoices not yet
 * collected, plus a monthly revenue and profit summary. The three notifie methods query the quote,
 * invoice, parameter and accounting services created in the constructor. They turn the counts or
 * amounts into localized title and text through ResourcesHelper and choose the Page to open on
 * tap. Every path ends in afficheNotification, which wraps that page's activity in a PendingIntent
 * and posts it with notification id 0, so a new notification replaces the one shown before.
 * creeBuilder supplies the builder and first registers the reminder channel on Android O and
 * later.
 */
package com.raldario.devisdroid.guiandroid.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.business.ComptaService;
import com.raldario.devisdroid.service.business.ComptaServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotifcationComponentImpl implements NotificationComponent {

    private static final Logger LOGGER = LoggerFactory.getLogger(NotifcationComponentImpl.class);
    /**
     * Channel id used both to register the channel and to build notifications in creeBuilder, so
     * the two uses must keep the same value.
     */
    private static final String CHANNEL_ID = "notifications_rappels";
    private DevisService devisService;
    private FactureService factureService;
    private ParamsService paramsService;
    private ComptaService comptaService;
    private AppService appService;
    private Context context;

    /**
     * Every service is built from the same context, which is also kept for string resources,
     * bitmaps and system services. The instance is therefore ready to use as soon as it is
     * constructed.
     */
    public NotifcationComponentImpl(Context context) {
        super();

        this.devisService = new DevisServiceImpl(context);
        this.factureService = new FactureServiceImpl(context);
        this.paramsService = new ParamsServiceImpl(context);
        this.comptaService = new ComptaServiceImpl(context);
        this.appService = new AppServiceImpl(context);

        this.context = context;
    }

    /**
     * Adds the nine reminder counts: quotes at offsets 15, 7, 1, -1, -7 and -15, and invoices at
     * offsets 1, 2 and 3. For example, 2 + 0 + 1 + 0 + 0 + 0 + 1 + 0 + 0 gives 4. The caller uses
     * this total only to choose between no notification, a single-document notification and a
     * summary.
     */
    private int getNbrRappelsEcheancesDuJour() {
        int nbrDevis2Semaines = devisService.getNbrDevisNonFacturesExpirantDansExactement(15, 5);
        int nbrDevis1Semaine = devisService.getNbrDevisNonFacturesExpirantDansExactement(7, 5);
        int nbrDevisDemain = devisService.getNbrDevisNonFacturesExpirantDansExactement(1, 5);
        int nbrDevisHier = devisService.getNbrDevisNonFacturesExpirantDansExactement(-1, 5);
        int nbrDevisIlya1Semaine = devisService.getNbrDevisNonFacturesExpirantDansExactement(-7, 5);
        int nbrDevisIlya2Semaines = devisService.getNbrDevisNonFacturesExpirantDansExactement(-15, 5);
        int nbrFactures1Mois = factureService.getNbrFacturesNonEncaisseesEmisesIlyAExactement(1, 2);
        int nbrFactures2Mois = factureService.getNbrFacturesNonEncaisseesEmisesIlyAExactement(2, 2);
        int nbrFactures3Mois = factureService.getNbrFacturesNonEncaisseesEmisesIlyAExactement(3, 2);
        return nbrDevis2Semaines + nbrDevis1Semaine + nbrDevisDemain + nbrDevisHier + nbrDevisIlya1Semaine + nbrDevisIlya2Semaines + nbrFactures1Mois + nbrFactures2Mois + nbrFactures3Mois;
    }

    /**
     * Chooses one of three outcomes from the day's total. A total of 0 only logs. A total of 1
     * opens the single matching document. A larger total posts a per-category summary that opens
     * the reminders page.
     */
    @Override
    public void notifieNouvellesEcheancesPourDevisouFacture() {
        int nbrDevis2Semaines = devisService.getNbrDevisNonFacturesExpirantDansExactement(15, 5);
        int nbrDevis1Semaine = devisService.getNbrDevisNonFacturesExpirantDansExactement(7, 5);
        int nbrDevisDemain = devisService.getNbrDevisNonFacturesExpirantDansExactement(1, 5);
        int nbrDevisHier = devisService.getNbrDevisNonFacturesExpirantDansExactement(-1, 5);
        int nbrDevisIlya1Semaine = devisService.getNbrDevisNonFacturesExpirantDansExactement(-7, 5);
        int nbrDevisIlya2Semaines = devisService.getNbrDevisNonFacturesExpirantDansExactement(-15, 5);
        int nbrFactures1Mois = factureService.getNbrFacturesNonEncaisseesEmisesIlyAExactement(1, 2);
        int nbrFactures2Mois = factureService.getNbrFacturesNonEncaisseesEmisesIlyAExactement(2, 2);
        int nbrFactures3Mois = factureService.getNbrFacturesNonEncaisseesEmisesIlyAExactement(3, 2);
        // The total comes from a second run of the same nine queries. The branch therefore depends
        // on this value, while the text below depends on the local counts, so both sets of calls
        // must keep identical arguments.
        int nbrRappelsEcheancesDuJour = getNbrRappelsEcheancesDuJour();

        String titre = "";
        String texte = "";
        Page page = null;
        Long documentId = null;

        if (nbrRappelsEcheancesDuJour == 0) {
            LOGGER.debug("Pas d'evenement à notifier aujourd'hui");
        } else if (nbrRappelsEcheancesDuJour == 1) {
            // When the total is 1 and no count is negative, exactly one of the nine counts is 1.
            // Only one block below then fills titre, texte, page and documentId. If several blocks
            // matched, the last one would win.
            LOGGER.debug("1 seul evenement à notifier aujourd'hui=> message + ouverture du document au tap sur notif");
            // Each block asks the service for the id with the same arguments as its count, so the
            // id belongs to the document that was counted.
            if (nbrDevis2Semaines == 1) {
                titre = ResourcesHelper.getTextPrClef("UnProspectArelancer", context);
                texte = ResourcesHelper.getTextPrClef("UndevisExpireDans2semainesNonFacture", context);
                page = Page.RECAPITULATIF_DEVIS;
                documentId = devisService.getIdDevisNonFactureExpirantDansExactement(15, 5);
            }
            if (nbrDevis1Semaine == 1) {
                titre = ResourcesHelper.getTextPrClef("UnProspectArelancer", context);
                texte = ResourcesHelper.getTextPrClef("UndevisExpireDans1semaineNonFacture", context);
                page = Page.RECAPITULATIF_DEVIS;
                documentId = devisService.getIdDevisNonFactureExpirantDansExactement(7, 5);
            }
            if (nbrDevisDemain == 1) {
                titre = ResourcesHelper.getTextPrClef("UnProspectArelancer", context);
                texte = ResourcesHelper.getTextPrClef("UndevisExpireDemainNonFacture", context);
                page = Page.RECAPITULATIF_DEVIS;
                documentId = devisService.getIdDevisNonFactureExpirantDansExactement(1, 5);
            }
            if (nbrDevisHier == 1) {
                titre = ResourcesHelper.getTextPrClef("UnProspectArelancer", context);
                texte = ResourcesHelper.getTextPrClef("UndevisAExpireHierNonFacture", context);
                page = Page.RECAPITULATIF_DEVIS;
                documentId = devisService.getIdDevisNonFactureExpirantDansExactement(-1, 5);
            }
            if (nbrDevisIlya1Semaine == 1) {
                titre = ResourcesHelper.getTextPrClef("UnProspectArelancer", context);
                texte = ResourcesHelper.getTextPrClef("UndevisAExpireIlya1semaineNonFacture", context);
                page = Page.RECAPITULATIF_DEVIS;
                documentId = devisService.getIdDevisNonFactureExpirantDansExactement(-7, 5);
            }
            if (nbrDevisIlya2Semaines == 1) {
                titre = ResourcesHelper.getTextPrClef("UnProspectArelancer", context);
                texte = ResourcesHelper.getTextPrClef("UndevisAExpireIlya2semainesNonFacture", context);
                page = Page.RECAPITULATIF_DEVIS;
                documentId = devisService.getIdDevisNonFactureExpirantDansExactement(-15, 5);
            }
            if (nbrFactures1Mois == 1) {
                titre = ResourcesHelper.getTextPrClef("UnClientArelancer", context);
                texte = ResourcesHelper.getTextPrClef("UneFactureDIlya1moisPasEncaissee", context);
                page = Page.RECAPITULATIF_FACTURE;
                documentId = factureService.getIdFactureNonEncaisseesEmisesIlyAExactement(1, 2);
            }
            if (nbrFactures2Mois == 1) {
                titre = ResourcesHelper.getTextPrClef("UnClientArelancer", context);
                texte = ResourcesHelper.getTextPrClef("UneFactureDIlya2moisPasEncaissee", context);
                page = Page.RECAPITULATIF_FACTURE;
                documentId = factureService.getIdFactureNonEncaisseesEmisesIlyAExactement(2, 2);
            }
            if (nbrFactures3Mois == 1) {
                titre = ResourcesHelper.getTextPrClef("UnClientArelancer", context);
                texte = ResourcesHelper.getTextPrClef("UneFactureDIlya3moisPasEncaissee", context);
                page = Page.RECAPITULATIF_FACTURE;
                documentId = factureService.getIdFactureNonEncaisseesEmisesIlyAExactement(3, 2);
            }

            // The document id is passed so that the opened recap page receives it as the
            // documentId extra.
            afficheNotification(titre, texte, page, documentId);
        } else if (nbrRappelsEcheancesDuJour > 1) {
            // Each non-zero count becomes its own line, made of the number, a space, a localized
            // label and a newline. For example, 2 quotes at offset 7 and 1 invoice at offset 1
            // give "2 <label>\n1 <label>\n".
            LOGGER.debug("Plusieurs evenements à notifier aujourd'hui => resume et redirection vers page Mes Rappels au tap sur notif");
            titre = ResourcesHelper.getTextPrClef("prospectsClientsArelancer", context);
            texte = "";

            if (nbrDevis2Semaines > 0) {
                texte = texte + nbrDevis2Semaines + " " + ResourcesHelper.getTextPrClef("devisExpirentDans2semainesNonFactures", context) + "\n";
            }
            if (nbrDevis1Semaine > 0) {
                texte = texte + nbrDevis1Semaine + " " + ResourcesHelper.getTextPrClef("devisExpirentDans1semaineNonFactures", context) + "\n";
            }
            if (nbrDevisDemain > 0) {
                texte = texte + nbrDevisDemain + " " + ResourcesHelper.getTextPrClef("devisExpirentDemainNonFactures", context) + "\n";
            }
            if (nbrDevisHier > 0) {
                texte = texte + nbrDevisHier + " " + ResourcesHelper.getTextPrClef("devisExpiraientHierNonFactures", context) + "\n";
            }
            if (nbrDevisIlya1Semaine > 0) {
                texte = texte + nbrDevisIlya1Semaine + " " + ResourcesHelper.getTextPrClef("devisExpiraientIlya1semaineNonFactures", context) + "\n";
            }
            if (nbrDevisIlya2Semaines > 0) {
                texte = texte + nbrDevisIlya2Semaines + " " + ResourcesHelper.getTextPrClef("devisExpiraientIlya2semaineNonFactures", context) + "\n";
            }
            if (nbrFactures1Mois > 0) {
                texte = texte + nbrFactures1Mois + " " + ResourcesHelper.getTextPrClef("facturesVieillesD1moisNonEncaissees", context) + "\n";
            }
            if (nbrFactures2Mois > 0) {
                texte = texte + nbrFactures2Mois + " " + ResourcesHelper.getTextPrClef("facturesVieillesDe2moisNonEncaissees", context) + "\n";
            }
            if (nbrFactures3Mois > 0) {
                texte = texte + nbrFactures3Mois + " " + ResourcesHelper.getTextPrClef("facturesVieillesDe3moisNonEncaissees", context) + "\n";
            }

            page = Page.MES_RAPPELS;

            // The three-argument overload is used here, so no document id is attached and the tap
            // opens the reminders list.
            afficheNotification(titre, texte, page);
        }
    }

    /**
     * Posts nothing when both totals are zero. Otherwise it joins the non-zero parts into one line
     * that opens the reminders page. For example, 4 quotes and 2 invoices give "4 <label> 2
     * <label>".
     */
    @Override
    public void notifieResumeEcheancesDevisFacture() {
        int nbrTotalDeDevisNonFactures = devisService.getNbrTotalDeDevisNonFactures();
        int nbrTotalFacturesNonEncaissees = factureService.getNbrTotalFacturesNonEncaissees();
        if (nbrTotalDeDevisNonFactures > 0 || nbrTotalFacturesNonEncaissees > 0) {
            String titre = ResourcesHelper.getTextPrClef("documentsAtraiterEnPriorite", context);
            String texte = "";
            if (nbrTotalDeDevisNonFactures > 0) {
                texte = nbrTotalDeDevisNonFactures + " " + ResourcesHelper.getTextPrClef("devisNonFactures", context);
            }
            // The invoice part always starts with a space. When there are no quotes, the text
            // therefore begins with a leading space, as in " 3 <label>".
            if (nbrTotalFacturesNonEncaissees > 0) {
                texte = texte + " " + nbrTotalFacturesNonEncaissees + " " + ResourcesHelper.getTextPrClef("facturesEnAttenteDencaissement", context);
            }

            Page page = Page.MES_RAPPELS;
            afficheNotification(titre, texte, page);
        }
    }


    /**
     * Reports the month's revenue and profit, taken either from the receipt-format figures or from
     * the general figures. The choice depends on the current print format.
     */
    @Override
    public void notifieChiffresDuMois() {
        BigDecimal chiffreDAffaire;
        BigDecimal benefice;
        Page page;
        // The same flag also picks the accounting page opened on tap, so the figures shown always
        // match the page that displays them.
        if (paramsService.isFormatImpressionCourantTicketDeCaisse()) {
            chiffreDAffaire = comptaService.getChiffreDAffaireMensuelCommandeTicketsDeCaisse();
            benefice = comptaService.getBeneficeMensuelCommandeTicketsDeCaisse();
            page = Page.COMPTABILITE_COMMANDE;
        } else {
            chiffreDAffaire = comptaService.getChiffreDAffaireMensuel();
            benefice = comptaService.getBeneficeMensuel();
            page = Page.COMPTABILITE;
        }
        String titre = ResourcesHelper.getTextPrClef("votreMoisEnChiffres", context);
        // The BigDecimal values are joined through toString, giving text such as "<label>:
        // 1250.50, <label>: 300".
        String texte = ResourcesHelper.getTextPrClef("chiffreDaffaires", context) + ": " + chiffreDAffaire + ", " + ResourcesHelper.getTextPrClef("benef", context) + ": " + benefice;

        afficheNotification(titre, texte, page);
    }

    /**
     * Delegates with a null document id, so the intent carries no documentId extra.
     */
    @Override
    public void afficheNotification(String titre, String texte, Page page) {
        afficheNotification(titre, texte, page, null);
    }

    /**
     * Builds an intent for the page's activity and wraps it in a PendingIntent. It then posts the
     * notification under the fixed id 0. page must not be null, because its activity class is read
     * first.
     */
    @Override
    public void afficheNotification(String titre, String texte, Page page, Long idDocument) {

        Intent intent = new Intent(context, page.getActivityClass());
        // FLAG_ACTIVITY_NEW_TASK is needed because the context is not necessarily an activity.
        // FLAG_ACTIVITY_CLEAR_TASK makes the tap start the target activity in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra is added only when an id is given. The receiving activity can therefore tell a
        // summary tap from a single-document tap by whether the extra is present.
        if (idDocument != null) {
            intent.putExtra("documentId", idDocument);
        }
        // Request code 0 is shared by every notification. Intents that differ only in their extras
        // match the same PendingIntent, and FLAG_UPDATE_CURRENT gives it this notification's extras.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Auto-cancel removes the notification once it is tapped. The same 128px logo serves as
        // both the small and the large icon.
        android.app.Notification notification = creeBuilder()
                .setContentTitle(titre)
                .setContentText(texte)
                .setSmallIcon(R.drawable.logo_128px)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.logo_128px))
                .setContentIntent(pIntent)
                .setAutoCancel(true).build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is fixed. Any notification posted here replaces the one still shown, and only the
        // latest reminder or figure remains visible.
        notificationManager.notify(0, notification);
    }

    /**
     * From Android O on, a builder needs a registered channel. The channel is therefore created
     * before the builder is returned, and creating it again with the same id leaves the existing
     * channel in place.
     */
    private Notification.Builder creeBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Rappels", NotificationManager.IMPORTANCE_DEFAULT));
            return new Notification.Builder(context, CHANNEL_ID);
        }
        // Before Android O, channels do not exist, so the builder is created with the context
        // alone.
        return new Notification.Builder(context);
    }

}
