package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.dao.helper.VersionAppHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.refcommerciale.RefCommercialeService;
import com.raldario.devisdroid.service.refcommerciale.RefCommercialeServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activite de la page Accueil
 */
public class Accueil extends InAppBillingResponsive {


	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(Accueil.class);
	
	/** service d'achat pour la gestion des achats */
	private AchatGooglePlayService achatGooglePlayService;

    /** service encadrant les actions et le droit de les réaliser dans le moteur */
    private LimiteService limiteService;

    /** service gerant la ref commerciale */
    private RefCommercialeService refService;
    
    /** publicité au zoom interstitielle */
    private InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LOGGER.debug("Debut creation page Accueil ");
		// Android requires super.onCreate to be called, and it runs before any view or helper
		// setup here.
		super.onCreate(savedInstanceState);
        // This runs before setContentView, so locale and country are set up before the layout is
        // inflated. Moving it after would leave the first screen built before the translation
        // setup.
        LocaleHelper.initLocaleEtPays(getPageCourante()); // on lance la traduction
		// This must stay ahead of every findViewById below. Before it, those lookups return null
		// and setOnClickListener throws.
		setContentView(R.layout.accueil);

        // Image de fond
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

		 // les headers classiques
		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.ACCUEIL, Header.NomSociete.VISIBLE,
				Header.LogoSociete.VISIBLE, Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE,
				Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.INVISIBLE, Header.BoutonParametres.INVISIBLE,
				Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);

		// ajout du footer à la page et des boutons ventes inappli
		Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE,
				Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,
				Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
		
		// Ajout du service d'achat
        achatGooglePlayService = new AchatGooglePlayServiceImpl(this);

        // creation du service gerant les limites et les abonnements
        limiteService = new LimiteServiceImpl(this);

        // creation du service gerant la ref commerciale
        refService = new RefCommercialeServiceImpl();

        // preparation de la pub interstitielle zoom
		interstitialAd = AdMobHelper.setUpInterstitielle(getPageCourante());
		
		// préparation de la pub de bas d'écran
		AdMobHelper.setUpBanniereAdMob(getPageCourante());

		// La fonction en version de test pour vider les préférences
		if(VersionAppHelper.isVersionTest()) {
			// The purge button is visible only in the test version. In other builds it is hidden
			// and takes no space, and it gets no listener.
			VisibiliteHelper.rendVisible(R.id.buttonVidePreferencesAchat, getPageCourante());
			findViewById(R.id.buttonVidePreferencesAchat).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Purchase history is cleared in the local database first, then on the Google
					// Play side.
					achatGooglePlayService.effaceHistoriqueAchatsEnBase(getPageCourante());
					effaceHistoriqueAchatDuGooglePlay(getPageCourante());
				}
			});
		}
		else VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonVidePreferencesAchat, getPageCourante());
		    
		// application de l'image de l'icône du prix des éléments selon l'application courante
        findViewById(R.id.buttonPrixDesElements).setBackground(ResourcesHelper.getDrawableImageIconePrixDesElementsPrApplicationCourante(getPageCourante()));

		// au click sur l'icône des devis
        findViewById(R.id.buttonDevis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gereRedirection(Page.MES_DEVIS);
            }
        });

		// au click sur l'icone pour les factures
        findViewById(R.id.buttonFactures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				gereRedirection(Page.MES_FACTURES);
            }
        });
		
		// au click sur l'icone pour les clients
        findViewById(R.id.buttonClients).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				gereRedirection(Page.MES_CLIENTS);
            }
        });
		
		// au click sur l'icone pour les rappels
        findViewById(R.id.buttonRappels).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				gereRedirection(Page.MES_RAPPELS);
            }
        });
		
		// au click sur l'icone pour le prix des éléments
        findViewById(R.id.buttonPrixDesElements).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				gereRedirection(Page.PRIX_DES_ELEMENTS);
            }
        });

		// au click sur l'icone pour la comptabilite
        findViewById(R.id.buttonCompta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				gereRedirection(Page.COMPTABILITE);
            }
        });

		// afficher les produits dérivés ou pas
		if (false == Boolean.valueOf(ResourcesTraductionsHelper.getTextPrClef("isProduitsDerivesAffiches", getPageCourante())))
			// on enleve la visibilité de la ligne d'icone qu'on ne veut pas afficher ici
			VisibiliteHelper.rendInvisible(R.id.linearLayIconeProduitsDerives, getPageCourante());

		else{
			// au click sur l'icone pour les produits dérivés
			findViewById(R.id.buttonProduitsDerives).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v){
					gereRedirection(Page.SERVICES_ET_PRODUITS_DERIVES);
				}
			});
		}
			
		// au click sur l'icone pour aller vers la boutique
        findViewById(R.id.buttonBoutique).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				gereRedirection(Page.BOUTIQUE);
            }
        });
		
		// au click sur l'icone pour aller vers la sauvegarde et restauration
        findViewById(R.id.buttonSauvegardeEtRestauration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				gereRedirection(Page.SAUVEGARDE_ET_RESTAURATION);
            }
        });
		
		// au click sur l'icone pour aller vers les paramètres
        findViewById(R.id.buttonParametres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				gereRedirection(Page.MES_PARAMETRES);
            }
        });

		// The interstitial is shown only when this page was reached from Page.INTRODUCTION. Coming
		// back to Accueil from another page therefore never shows it again.
		boolean isOnVientDeSplash = ActivityNavigationHelper.isPagePrecedenteEtait(Page.INTRODUCTION, getPageCourante());
        boolean isRefCommercialeDoitETreAffichee =  refService.laRefCommercialeDoitElleEtreAffichee(getPageCourante());
        // si la ref commerciale est à afficher, on declenche l'interstitielle
        // seulement quand on s'ouvre sur l'application (et qu'on vient juste du splash)
        if (isOnVientDeSplash && isRefCommercialeDoitETreAffichee)   {
            // interstitialAd was prepared earlier in onCreate. It is displayed only once it has
            // finished loading.
            AdMobHelper.afficheInterstitielleQuandFinisDeCharger(interstitialAd, getPageCourante());
        }
	}

	/**
	 * Effectue les redirections selon la limitation actuelle
     * Si l'abonnement est valide ou la version d'essai en cours
     *      => on redirige directement
     * SINON
     *      => on ferme l'application en notifiant l'évènement
	 *
	 * @param pageADestination la page à laquelle on a le droit d'accéder ou pas.
	 */
	private void gereRedirection(Page pageADestination) {
        // The check happens at each click, not once in onCreate, so an expiry during the session
        // still applies. Otherwise the app is closed with the FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI
        // event instead of navigating.
        if (limiteService.isAbonnementValideOuVersionEssai()) {
            ActivityNavigationHelper.redirigeVersPage(pageADestination, getPageCourante());
        }
        else {
            // Si l'abonnement n'est pas valide et que la version d'essai est finie, on ferme l'application
            ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
        }
	}

    /**
     * Gere le bouton retour du téléphone
     */
	@Override
	public void onBackPressed() {
		LOGGER.debug("Gestion du Bouton de retour de la tablette");
		// si on est en version recente
		if(Build.VERSION.SDK_INT >= 16) {
			LOGGER.debug("Nouveau model on clos l'application ");
	    	// on met fin à l'application
	    	ActivityHelper.fermeApplication(this);
		}
		else {
			// sinon c'est le systeme par défaut
			LOGGER.debug("vieux model comportement par defaut");
			super.onBackPressed();
		}
	}

	public Activity getPageCourante() {
		// Helpers receive the activity itself, so getPageCourante() and this are the same object.
		return this;
	}

}
