/*
 * Start screen that prepares the app, then sends the user on to the next page. It applies the
 * locale, background, logo and description, and builds the services with this activity as their
 * context. When online, it refreshes the purchase inventory in the background. For a registered
 * user it reports the launch event and schedules any missing recurring alarms. It then either
 * opens the subscription purchase page when the subscription is not active, or deletes drafts and
 * invoices without clients and posts a delayed redirection to login or home. onDestroy cancels
 * that redirection through the handler and runnable fields.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.dao.helper.GmailEtTelephoneHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.alarme.Alarme;
import com.raldario.devisdroid.guiandroid.alarme.AlarmeComponent;
import com.raldario.devisdroid.guiandroid.alarme.AlarmeComponentImpl;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.fichier.FichierComptesGmailUtilisateurService;
import com.raldario.devisdroid.service.fichier.FichierComptesGmailUtilisateurServiceImpl;
import com.raldario.devisdroid.service.helper.ConnectionInternetHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Introduction extends InAppBillingResponsive {

    public static final int REQUEST_CODE = 102;
    private static final Logger LOGGER = LoggerFactory.getLogger(Introduction.class);
    // COMPONENTS //
    private DevisService devisService;
    private FactureService factureService;
    private LimiteService limiteService;
    private AchatGooglePlayService achatGooglePlayService;
    private MailService mailService;
    private UtilisateurService utilisateurService;
    private FichierComptesGmailUtilisateurService fichierComptesGmailUtilisateurService;
    private AlarmeComponent alarmeComponent;
    /**
     * Kept as fields so onDestroy can remove the pending callback. Otherwise the redirection could
     * still fire after the activity is gone.
     */
    private Handler handlerRedirection;
    private Runnable redirection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction);
        // Uses the current activity for both the background and the locale setup below. The
        // inherited activity field is then set to this same instance.
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

        LOGGER.debug("Set Locale Et Pays dans Introduction");
        LocaleHelper.initLocaleEtPays(getPageCourante());
        // The delayed runnable finishes the screen through this inherited field, so it must be set
        // before any redirection is scheduled.
        this.activity = getPageCourante();

        // Each service receives this activity as its context, except the Gmail file service. All
        // of them must exist before the registration and subscription checks below use them.
        this.devisService = new DevisServiceImpl(this);
        this.factureService = new FactureServiceImpl(this);
        this.limiteService = new LimiteServiceImpl(this);
        this.achatGooglePlayService = new AchatGooglePlayServiceImpl(this);
        this.fichierComptesGmailUtilisateurService = new FichierComptesGmailUtilisateurServiceImpl();
        this.mailService = new MailServiceImpl(this);
        this.utilisateurService = new UtilisateurServiceImpl(this);
        this.alarmeComponent = new AlarmeComponentImpl(this);

        findViewById(R.id.imgLogoIntro).setBackground(ResourcesHelper.getDrawableImageLogoIntroPrApplicationCourante(getPageCourante()));
        ((TextView) findViewById(R.id.tvApplicationPour)).setText(ResourcesHelper.getDescriptionPrApplicationCourante(getPageCourante()));

        LOGGER.debug("Nom du package actuel : " + getApplicationContext().getPackageName());

        // The purchase inventory is only refreshed when a connection is present. Offline launches
        // skip it and still reach the subscription check.
        if (ConnectionInternetHelper.isConnecteAInternet(getPageCourante())) {
            rafraichitInventaireDAchatDeManiereAsynchrone(getPageCourante());
        } else {
            LOGGER.debug("Pas connecté à Internet on ne raffraichit pas l'inventaire ");
        }

        final boolean utilisateurDejaEnregistre = utilisateurService.isUtilisateurPrincipalDejaEnregistre();
        if (utilisateurDejaEnregistre) {
            // A non-null Gmail account is taken as proof that the user accepted the permissions.
            // Only then are the launch mail and the user update for LANCE_APP sent.
            if (GmailEtTelephoneHelper.getCompteGmail(getPageCourante()) != null) {
                LOGGER.debug("Compte gmail non null = authorisations acceptées par l'utilisateur =>  mail + update DB");
                this.mailService.envoieMailEvenement(Evenement.LANCE_APP);
                this.utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.LANCE_APP);
            }

            // #billing : On initialise les alarmes (toutes les 2 minutes)si n'existent pas déjà (Cas mise à jour anciennes versions)
            LOGGER.debug("Install App OK : on initialise les alarmes (toutes les 2 minutes)si n'existent pas déjà (Cas mise à jour anciennes versions) ");

            // Each alarm is created only when it does not already exist, so relaunching the app
            // never schedules duplicates. The daily alarm starts at once, while the weekly and
            // monthly ones use a delay.
            if (!alarmeComponent.isAlarmeExisteDeja(Alarme.QUOTIDIENNE))
                alarmeComponent.initialiseAlarmeImmediatement(Alarme.QUOTIDIENNE);

            if (!alarmeComponent.isAlarmeExisteDeja(Alarme.HEBDOMADAIRE))
                alarmeComponent.initialiseAlarmeAvecUnDelaiDe(2, 12, Alarme.HEBDOMADAIRE);

            if (!alarmeComponent.isAlarmeExisteDeja(Alarme.MENSUELLE))
                alarmeComponent.initialiseAlarmeAvecUnDelaiDe(4, 12, Alarme.MENSUELLE);
        }

        // Computed for every user, but it only changes the route when the user is already
        // registered.
        boolean aboGooglePlayToujoursActif = achatGooglePlayService.isUnAboGooglePlayToujoursActif();

        LOGGER.debug("#billingV2 : Utilisateur Deja Enregistre:  " + utilisateurDejaEnregistre + ", abonnement actif : " + aboGooglePlayToujoursActif);

        /** Si l'abonnement a expiré on redirige vers la page d'abonnement */
        if (utilisateurDejaEnregistre && !aboGooglePlayToujoursActif) {

            // Before the redirect, the user's Gmail account is added to the storage file if it is
            // not yet listed there. The file is created first when it does not exist.
            final String cheminFichierStockageMailUtilisateur = DossierHelper.getCheminFichierStockageMailUtilisateur(getPageCourante());
            final String compteGmail = GmailEtTelephoneHelper.getCompteGmail(getPageCourante());
            final boolean comptePresentDansFichier = this.fichierComptesGmailUtilisateurService.isCompteGmailUtilisateurCourantDejaPresentDansFichier(cheminFichierStockageMailUtilisateur, compteGmail);
            if (!comptePresentDansFichier) {
                this.fichierComptesGmailUtilisateurService.creeFichierSiNexistePasEtInsereCompteGmailUtilisateur(cheminFichierStockageMailUtilisateur, compteGmail);
            }

            LOGGER.debug("Abonnement Expiré:" +
                    "\nisUnAboGooglePlayToujoursActif:" + this.achatGooglePlayService.isUnAboGooglePlayToujoursActif() +
                    "\nversionEssaiPourLaPremièreFois:" + limiteService.isVersionEssaiPourLaPremiereFois() +
                    "\nversionEssaiPourLaPremièreFois:" + limiteService.isVersionEssaiPourLaPremiereFois() +
                    "\ncheminFichier:" + cheminFichierStockageMailUtilisateur +
                    "\ncompteGmail:" + compteGmail +
                    "\ncomptePresentDansFichier:" + comptePresentDansFichier);

            // This branch posts no delayed redirection. The handler stays null, so onDestroy skips
            // the removal.
            ActivityNavigationHelper.redirigeVersPage(Page.ACHAT_VERSION_ILLIMITEE, getPageCourante());
            MsgToastHelper.afficheLonguementTextPrClef("VotreAbonnementAExpireMerciDeLeRenouveler", getPageCourante());

        } else {
            /** On supprime les brouillons */
            devisService.deleteAllBrouillons();

            /** On supprime les factures sans clients */
            factureService.deleteAllFacturesSansClients();

            // Unregistered users always reach this branch, because the other branch requires a
            // registered user. For example, with registration false, drafts and client-less
            // invoices are deleted, then the redirection runs after 2500 ms.
            redirigeVersPageLoginSiPasEnregistreSinonVersPageAccueilAdapteeAuFormatImpressionApres(2500);
        }
    }

    /**
     * Delay is in milliseconds. The no-argument Handler binds to the calling thread's looper, the
     * main thread when called from onCreate. A second call would overwrite both fields, so only
     * the latest runnable could be removed in onDestroy.
     */
    public void redirigeVersPageLoginSiPasEnregistreSinonVersPageAccueilAdapteeAuFormatImpressionApres(final int delai) {
        handlerRedirection = new Handler();
        redirection = new Runnable() {
            @Override
            public void run() {
                // INTRODUCTION is passed as the origin page. The helper then chooses login or a
                // home page suited to the print format.
                final Page pageCourante = Page.INTRODUCTION;
                ActivityNavigationHelper.redirigeVersPageLoginSiPasEnregistreSinonVersPageAccueilAdapteeAuFormatImpression(getPageCourante(), pageCourante);
                // Finishing the start screen keeps it from remaining on the back stack once the
                // next page opens.
                activity.finish();
            }
        };
        handlerRedirection.postDelayed(redirection, delai);
    }

    @Override
    protected void onDestroy() {
        // The handler is only created on the redirection branch, so it is null after a redirect to
        // the purchase page.
        if (handlerRedirection != null) {
            handlerRedirection.removeCallbacks(redirection);
        }
        super.onDestroy();
    }

    /**
     * Returns this instance as an Activity. It serves as the context passed to every helper and
     * service call in this class.
     */
    public Activity getPageCourante() {
        return this;
    }
}
