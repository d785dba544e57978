/*
 * Shows the subscription purchase page, with the current offer as text and the two Google Play
 * subscriptions, one with ads and the commercial reference, one without. Which offers appear
 * depends on the two subscriptions still valid. When neither is valid, both are offered. When only
 * the one with ads is valid, an upgrade is offered. In every other case nothing is offered. Each
 * subscribe button logs its event by mail, updates the main user record, then starts the in-app
 * billing flow inherited from InAppBillingResponsive. Back leaves the page only with an active
 * subscription or a first-time trial.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AchatVersionIllimitee extends InAppBillingResponsive {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(AchatVersionIllimitee.class);

	/**
	 * Provides the status text, both validity checks and the monthly prices shown on this page.
	 */
	private AchatGooglePlayService achatGooglePlayService;  
	/**
	 * Read only by onBackPressed, to decide whether the user may leave.
	 */
	private LimiteService limiteService;
	private MailService mailService;
	private UtilisateurService utilisateurService;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
				
		LocaleHelper.initLocaleEtPays(getPageCourante());
		
		setContentView(R.layout.achat_version_illimitee);
		
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
		
		// HEADER		
		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.ACHAT_VERSION_ILLIMITEE, Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE_EN_VERSION_DESSAI_OU_OFFRE_VALIDE, Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.INVISIBLE, Footer.BoutonPartager.INVISIBLE);
		
		LOGGER.debug("Dans la page ACHAT_VERSION_ILLIMITEE");

		achatGooglePlayService = new AchatGooglePlayServiceImpl(this);
		limiteService = new LimiteServiceImpl(this);
		mailService = new MailServiceImpl(this);
		utilisateurService = new UtilisateurServiceImpl(this);
		
		// Filled with the current offer before the validity checks. It is shown whichever branch
		// is taken.
		TextView tvStatutCourant = (TextView) findViewById(R.id.tvStatutCourant);
		tvStatutCourant.setText(achatGooglePlayService.getOffreCouranteAuFormatTexte());
		
		// The two flags give the branch. False and false shows both offers with the "Souscrire"
		// label. True and false hides the first offer and labels the remaining one "Upgrade". Any
		// case where the no-ads subscription is valid hides everything.
		boolean acheteEtToujoursValide = achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY, getPageCourante());
		boolean acheteEtToujoursValideSsPubNiRef = achatGooglePlayService.isAcheteEtToujoursValide(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF, getPageCourante());
		if(!acheteEtToujoursValide && !acheteEtToujoursValideSsPubNiRef) {
			// On a résilié l'abo ou on a ni abo, ni premier abo   	
			// On propose les deux abo 
			// On remonte la mention Google Play lorsque l'on voit les deux offres google play, une sans pub l'autre avec pub
			VisibiliteHelper.rendVisible(R.id.linearLayoutOffresGooglePlay, getPageCourante());
			VisibiliteHelper.rendVisible(R.id.linearLayoutOffreGooglePlaySansPubNiRefCommerciale, getPageCourante());
	        // The row for removing ads is shown only in the upgrade case, so it is hidden here.
	        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tableRowSupprimerPubs, getPageCourante());
	        VisibiliteHelper.rendVisible(R.id.tvTitreGooglePlay, getPageCourante());
	        
        	Button buttonGooglePlaySansPubNiRefCommerciale = (Button) findViewById(R.id.buttonGooglePlaySansPubNiRefCommerciale);
        	// The same button is reused in both offer cases; only its translated label changes.
        	buttonGooglePlaySansPubNiRefCommerciale.setText(ResourcesTraductionsHelper.getTextPrClef("Souscrire", getPageCourante()));
		} else if(acheteEtToujoursValide && !acheteEtToujoursValideSsPubNiRef) {
			// On a un abo avec ref commerciale et affichage de publicité mais pas sans pub, on propose un upgrade vers sans publicité
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutOffresGooglePlay, getPageCourante()); // Ne pas proposer le premier abo (avec pubs)
			VisibiliteHelper.rendVisible(R.id.linearLayoutOffreGooglePlaySansPubNiRefCommerciale, getPageCourante());  
	        VisibiliteHelper.rendVisible(R.id.tableRowSupprimerPubs, getPageCourante());
	        VisibiliteHelper.rendVisible(R.id.tvTitreGooglePlay, getPageCourante());

	        Button buttonGooglePlaySansPubNiRefCommerciale = (Button) findViewById(R.id.buttonGooglePlaySansPubNiRefCommerciale);
        	buttonGooglePlaySansPubNiRefCommerciale.setText(ResourcesTraductionsHelper.getTextPrClef("Upgrade", getPageCourante()));
		} else {
			// Abo sans pub deja actif : aucune offre proposee
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutOffreGooglePlaySansPubNiRefCommerciale, getPageCourante());
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutOffresGooglePlay, getPageCourante());
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tableRowSupprimerPubs, getPageCourante());
	        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvTitreGooglePlay, getPageCourante());
		}

		// Prices are set in every case, even when the layouts holding them were hidden above.
		TextView tvPrixGooglePlay = (TextView) findViewById(R.id.tvPrixGooglePlay);
		TextView tvPrixSansPubNiRefCommerciale = (TextView) findViewById(R.id.tvPrixSansPubNiRefCommerciale);
		tvPrixGooglePlay.setText(achatGooglePlayService.getPrixParMoisDe(Abonnement.ABO_GOOGLEPLAY, getPageCourante()));
		tvPrixSansPubNiRefCommerciale.setText(achatGooglePlayService.getPrixParMoisDe(Abonnement.ABO_GOOGLEPLAY_SS_PUB_NI_REF, getPageCourante()));

		// Order is mail, then user update, then billing. The event passed to billing is what tells
		// it which subscription was chosen.
		findViewById(R.id.buttonGooglePlay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mailService.envoieMailEvenement(Evenement.CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY);
				initInAppBillingAppelInventaireEtSiBesoinLanceAchat(Evenement.CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY, getPageCourante());
			}
		});
		
		findViewById(R.id.buttonGooglePlaySansPubNiRefCommerciale).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mailService.envoieMailEvenement(Evenement.CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY_SS_PUB);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY_SS_PUB);
				initInAppBillingAppelInventaireEtSiBesoinLanceAchat(Evenement.CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY_SS_PUB, getPageCourante());
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Example: with no active subscription and a trial that is not first-time, the else branch
		// does nothing, so pressing back keeps the user on this purchase page.
		if( achatGooglePlayService.isUnAboGooglePlayToujoursActif() || limiteService.isVersionEssaiPourLaPremiereFois()) {
			// Comportement normal.
			// On a bien cliqué sur un lien pour arriver ici
			// Ou on est en cours d'essai et pas encore arrivé à la limite.
			LOGGER.debug("Limite non encore atteinte ou abonnement valide: comportement par defaut");
			super.onBackPressed();
		} else {
			LOGGER.debug("Limite atteinte on reste sur la page Achat Version Illimitée");
		}
	}
	
	/**
	 * Returns this activity, used as the context for every helper and service call on the page.
	 */
	public Activity getPageCourante() {
		return this;
	}
	
}
