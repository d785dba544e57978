/*
 * Builds the home screen of the order side of the app. onCreate sets the locale before inflating
 * the layout, then adds the header and footer, creates the purchase, limit and
 * commercial-reference services, prepares the AdMob interstitial and banner, and wires each menu
 * button. Every menu button goes through gereRedirection, so any page change is gated by the limit
 * service at click time, not at creation. The interstitial is shown only when the user arrives
 * from the introduction page and the commercial reference must be shown. Back on this screen
 * closes the app on newer devices.
 */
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

public class AccueilCommande extends InAppBillingResponsive {
	private static final Logger LOGGER = LoggerFactory.getLogger(AccueilCommande.class);
	
	/**
	 * Used only by the test-version button, to clear stored purchases.
	 */
	private AchatGooglePlayService achatGooglePlayService;  
	private LimiteService limiteService;
	private RefCommercialeService refService;
	
	/**
	 * Loaded in onCreate for every visit, but displayed only under the condition checked at the
	 * end of onCreate.
	 */
	private InterstitialAd interstitialAd; 

	@Override
	public void onCreate(Bundle bundle) {
		LOGGER.debug("Debut creation page Accueil Commande");
		super.onCreate(bundle);
		
		// Runs before setContentView so that the layout and the translated texts fetched below
		// resolve in the chosen language.
		LocaleHelper.initLocaleEtPays(getPageCourante());
		
		setContentView(R.layout.accueil_commande);
		
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
		
		// HEADER		
		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.ACCUEIL_COMMANDE, Header.NomSociete.VISIBLE, Header.LogoSociete.VISIBLE, Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.INVISIBLE, Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
								
		// The services are assigned before any listener is attached, so the click handlers below
		// never see a null field.
		achatGooglePlayService = new AchatGooglePlayServiceImpl(this);
		limiteService = new LimiteServiceImpl(this);
		refService = new RefCommercialeServiceImpl();
		
		interstitialAd = AdMobHelper.setUpInterstitielle(getPageCourante());
		AdMobHelper.setUpBanniereAdMob(getPageCourante());
							
		// In a test version the button wipes purchase history first in the local base and then on
		// Google Play, so a purchase can be tried again. Otherwise it is hidden and its space
		// removed.
		if(VersionAppHelper.isVersionTest()) {
			VisibiliteHelper.rendVisible(R.id.buttonVidePreferencesAchat, getPageCourante());
			
			findViewById(R.id.buttonVidePreferencesAchat).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					achatGooglePlayService.effaceHistoriqueAchatsEnBase(getPageCourante());				
					effaceHistoriqueAchatDuGooglePlay(getPageCourante());
				}
			});
		} else {
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonVidePreferencesAchat, getPageCourante());
		}
		
		findViewById(R.id.buttonPrixDesElements).setBackground(ResourcesHelper.getDrawableImageIconePrixDesElementsPrApplicationCourante(getPageCourante()));  
					
		findViewById(R.id.buttonCommandes).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gereRedirection(Page.MES_COMMANDES);
			}
		});
		
		findViewById(R.id.buttonPrixDesElements).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gereRedirection(Page.PRIX_DES_ELEMENTS);
			}
		});
		
		findViewById(R.id.buttonCompta).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gereRedirection(Page.COMPTABILITE_COMMANDE);
			}
		});
		
		// Si pas affichable pour la langue on cache le bouton
		String prixdesElementsPr = ResourcesTraductionsHelper.getTextPrClef("isProduitsDerivesAffiches", getPageCourante());
		// Boolean.valueOf yields true only for the text "true", ignoring case. Any other value,
		// null included, gives false and hides the derived-products icon.
		Boolean produitsDerivesSeraientAffiches = Boolean.valueOf(prixdesElementsPr);
		if(!produitsDerivesSeraientAffiches) {
			// When hidden, no listener is attached to buttonProduitsDerives.
			VisibiliteHelper.rendInvisible(R.id.linearLayIconeProduitsDerives, getPageCourante());
		} else {
			findViewById(R.id.buttonProduitsDerives).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gereRedirection(Page.SERVICES_ET_PRODUITS_DERIVES);
				}
			});		
		}
		
		findViewById(R.id.buttonBoutique).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gereRedirection(Page.BOUTIQUE);
			}
		});
		
		findViewById(R.id.buttonSauvegardeEtRestauration).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gereRedirection(Page.SAUVEGARDE_ET_RESTAURATION);
			}
		});
		
		findViewById(R.id.buttonParametres).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gereRedirection(Page.MES_PARAMETRES);
			}
		});
		
		// Dans cette page on cause AdMob et on lance la pub si
		// - On vient de "Introduction" ET
		// - La ref Commerciale doit être affichée
		boolean pagePrecedenteEtait = ActivityNavigationHelper.isPagePrecedenteEtait(Page.INTRODUCTION, getPageCourante());
		boolean laRefCommercialeDoitElleEtreAffichee = refService.laRefCommercialeDoitElleEtreAffichee(getPageCourante());
		// Both conditions are required. Coming from any other page, or with the reference not
		// required, the loaded interstitial is never shown.
		if(pagePrecedenteEtait && laRefCommercialeDoitElleEtreAffichee) {
			AdMobHelper.afficheInterstitielleQuandFinisDeCharger(interstitialAd, getPageCourante());
		}
	}

	/**
	 * The check runs at each click, so a subscription or trial that ends while the page is open
	 * still blocks navigation.
	 */
	private void gereRedirection(Page page) {
		if(limiteService.isAbonnementValideOuVersionEssai()) {
			ActivityNavigationHelper.redirigeVersPage(page, getPageCourante());
		} else {
			// Instead of navigating, the app is closed and the event recording that the
			// subscription or trial is over is passed on.
			ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, getPageCourante());
		}
	}

	@Override
	public void onBackPressed() {
		LOGGER.debug("Gestion du Bouton de retour de la tablette");

		// From API level 16 upward, back closes the whole application from this page instead of
		// returning to the previous activity. Below that, the default back behaviour applies.
		if (Build.VERSION.SDK_INT >= 16) {
			LOGGER.debug("Nouveau model on clos l'application ");
			// Nouveau model on clos l'application si on est sur cette page
			ActivityHelper.fermeApplication(this);
		} else {
			LOGGER.debug("vieux model comportement par defaut");
			// vieux model comportement par defaut
			super.onBackPressed();
		}
	}
	
	/**
	 * Returns the activity itself, which every helper call here uses as its context.
	 */
	public Activity getPageCourante() {
		return this;	
	}
}
