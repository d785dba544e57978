package com.raldario.devisdroid.guiandroid.install;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.google.android.gms.ads.InterstitialAd;
import com.raldario.devisdroid.dao.helper.DossierHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.alarme.Alarme;
import com.raldario.devisdroid.guiandroid.alarme.AlarmeComponent;
import com.raldario.devisdroid.guiandroid.alarme.AlarmeComponentImpl;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.creationdb.CreationDBServiceAsyncTask;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Installeur générique de l'application pour l'activité Installation
 *
 * Responsabilités :
 *   - Créer les dossiers de l'application et y copier les fichiers de modèles de chargement
 *   - Lancer la création de la base de données
 *
 */
public class AppInstalleur {

	private static final Logger LOGGER = LoggerFactory.getLogger(AppInstalleur.class);
	
	private Activity activity;
	private InterstitialAd interstitialAd;
    private AlarmeComponent alarmeComponent;
    private AppService appService;
    private AchatGooglePlayService achatGooglePlayService;
    private UtilisateurService utilisateurService;
    private MailService mailService;

	/**
	 * All services and the interstitial ad are prepared from the activity when the object is
	 * built, before any installation step runs.
	 */
	public AppInstalleur(Activity activity) {
		this.activity = activity;
		interstitialAd = AdMobHelper.setUpInterstitielle(activity);
        this.alarmeComponent = new AlarmeComponentImpl(activity);
        this.appService = new AppServiceImpl(activity);
        this.achatGooglePlayService = new AchatGooglePlayServiceImpl(activity);
        this.mailService = new MailServiceImpl(activity);
        this.utilisateurService = new UtilisateurServiceImpl(activity);
	}
	
	/**
	 * Créé tout les dossiers, la DB de manière Asynchrone, puis met à jour la base Sendinblue, et dès que c'est asynchrone fini
	 * redirige vers la page de destination.
	 * @param destination : la page de destination
	 */
	public void creer_fichiersLocaux_et_DB_puis_envoieMailConfirmantInstallationTerminee_puis_redirigeVers(final Page destination) {
		// The folders and model files are created synchronously on the calling thread before the
		// database task starts. Everything after database creation happens in onPostExecute.
		LOGGER.debug("Lance creation DB");
		
		/* L'utilisateur doit attendre sur la page que tout soit créé, on affiche donc la roue de chargement et l'interstitiel Ad Mob */
		cacheToutEtAfficheBarreDeChargementEtInterstitielleAdMob();
		
		/* On ignore le capteur d'orientation afin d'éviter un changement d'orientation de l'appareil qui vient interrompre cette action */
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        
        /* Création préalable de tous les répertoires nécessaires */
        
		/* - Dossier des Devis */
		DossierHelper.construitDossier("dossierDesPdfsDevis", activity);
		
		/* - Dossier des Factures */
		DossierHelper.construitDossier("dossierDesPdfsFacture", activity);
		
        /* - Dossier des Commandes */
		DossierHelper.construitDossier("dossierDesPdfsCommande", activity);

        /* - Dossier des models de fichiers de chargement */
		String dossierDesModeles = DossierHelper.construitDossier("dossierDesModelesDeChargement", activity);

		/* Les noms des fichiers de modèles de chargement */
		String modelFichierChargementClients   = ResourcesTraductionsHelper.getTextPrClef("modelFichierChargementClients",   activity);
		// Each model file name is read from a translation key. The copies need the models folder
		// returned by construitDossier, so that folder is built first.
		String modelFichierChargementClientsES = ResourcesTraductionsHelper.getTextPrClef("modelFichierChargementClientsES", activity);
		String modelFichierChargementClientsUS = ResourcesTraductionsHelper.getTextPrClef("modelFichierChargementClientsUS", activity);

		String modelFichierChargementClientsAR = ResourcesTraductionsHelper.getTextPrClef("modelFichierChargementClientsAR", activity);
		String modelFichierChargementClientsRU = ResourcesTraductionsHelper.getTextPrClef("modelFichierChargementClientsRU", activity);
		
		/* Copie des fichiers FR/ES/US/AR/RU dans le dossier des modèles */
		DossierHelper.copieFichierDans(dossierDesModeles, modelFichierChargementClients, activity);
		DossierHelper.copieFichierDans(dossierDesModeles, modelFichierChargementClientsES, activity);
		DossierHelper.copieFichierDans(dossierDesModeles, modelFichierChargementClientsUS, activity);
		DossierHelper.copieFichierDans(dossierDesModeles, modelFichierChargementClientsAR, activity);
		DossierHelper.copieFichierDans(dossierDesModeles, modelFichierChargementClientsRU, activity);
		
    	// isDBCreatedResult is never read: the steps below run whatever it holds. onPostExecute
    	// runs on the UI thread after the background creation.
    	new CreationDBServiceAsyncTask() {
	        @Override
	        protected void onPostExecute(Boolean isDBCreatedResult) { 
	        	
	        	/* L'utilisateur est bien installé maintenant, on met à jour l'utilisateur principal et la base Sendinblue */
	        	utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.INSTALLATION_TERMINEE);
	        	
				/* Une fois la base créée, on récupère la boîte mail de confirmation */
	    		String boiteMailDeConfirmation = getBoiteMailDeConfirmationSuivantVersionAppli();

	    		// A null or empty address skips the mail and shows a long toast instead. The
	    		// alarms and the redirect still run in both cases.
	    		if ((boiteMailDeConfirmation != null) && (!boiteMailDeConfirmation.isEmpty())) {
		        	LOGGER.debug("L'adresse mail pour la confirmation de l'installation  de la version Gratuite n'est pas vide : " + boiteMailDeConfirmation);		    			

		        	/* Mail confirmant la finalisation de l'installation */
		        	mailService.envoieMailConfirmantFinalisationInstallationVersionGratuiteDeLApplication(boiteMailDeConfirmation);	        
		    		
	    		} else {
	    			LOGGER.debug("L'adresse mail pour la confirmation de l'installation  de la version Gratuite est vide");
	    			/* On prévient l'utilisateur que le mail de confirmation ne peut pas être envoyé */
	    			MsgToastHelper.afficheLonguementTextPrClef("LadresseEstVideEnvoieDeMailDeConfirmationDeLInstallationDeLaVersionGratuiteImpossible", activity);
	    		}

		        /* Initialisation des alarmes locales */
		        alarmeComponent.initialiseAlarmeImmediatement(Alarme.QUOTIDIENNE);
		        // The daily and weekly alarms start immediately, and the monthly one is set with a
		        // delay. The redirect comes last, after all three.
		        alarmeComponent.initialiseAlarmeImmediatement(Alarme.HEBDOMADAIRE);
		        alarmeComponent.initialiseAlarmeAvecUnDelaiDe(1, 5, Alarme.MENSUELLE);
		                
		        /* Redirection vers la page souhaitée, celle d'origine d'appel */
		        ActivityNavigationHelper.passePageCouranteEnParametreEtRedirigeVersPage(destination, activity, Page.INSTALLATION);
	        }
	    }.execute(activity);
	}
	
	/**
	 * Cache tout et afficher l'icone de roue de chargement à la place et affiche l'interstitiel AdMob quand l'application à terminée de charger
	 */
	private void cacheToutEtAfficheBarreDeChargementEtInterstitielleAdMob() {
		// Hides the main table and frees its space, then shows the loading wheel. The interstitial
		// is displayed only once it has finished loading.
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.Table, activity);
		VisibiliteHelper.rendVisible(R.id.barreDeChargementRondeRepertoire, activity);			
		AdMobHelper.afficheInterstitielleQuandFinisDeCharger(interstitialAd, activity);
	}
    
    /** 
     * Retourne l'adresse mail pour l'envoi de la confirmation d'installation complète
     * - Sans abonnement Google Play actif : la boîte mail des prospects ayant téléchargé la version gratuite
     * - Avec un abonnement Google Play actif : la boîte mail des clients ayant fait un achat
     * </br>
     * @return Mail d'inscription sélectionné
     */
    private String getBoiteMailDeConfirmationSuivantVersionAppli() {

    	// Returns whatever the selected appService getter gives, possibly null or empty; the
    	// caller handles both cases.
    	String boiteDeConfirmation           = null;
    	boolean unAboGooglePlayToujoursActif = achatGooglePlayService.isUnAboGooglePlayToujoursActif();
    	
    	// Without an active Google Play subscription the prospects mailbox is used. With one, the
    	// clients mailbox is used.
    	if (!unAboGooglePlayToujoursActif) {
    		/* Sans abonnement Google Play en cours de validité, on le considère comme ayant téléchargé la version gratuite */
    		LOGGER.debug("Version Google Play gratuite");
    		boiteDeConfirmation = appService.getBoiteMailProspectsAyantTelechargeVersionGratuiteGooglePlayPourAppCourante();
    	} else if (unAboGooglePlayToujoursActif) {
    		/* Avec un abonnement actif, il a acheté la version illimitée */
    		LOGGER.debug("Version Google Play Illimitée");
    		boiteDeConfirmation = appService.getBoiteMailClientsAyantFaitUnAchatPourAppCourante();
    	} else {
    		/* Version de test */
    		LOGGER.debug("Version test");
        	boiteDeConfirmation = ResourcesHelper.getTextPrClef("mailDInscriptionDeTest", activity);
    	} 

    	LOGGER.debug("Mail d’inscription sélectionné : " + boiteDeConfirmation);
    	
		return boiteDeConfirmation;
    }

}
