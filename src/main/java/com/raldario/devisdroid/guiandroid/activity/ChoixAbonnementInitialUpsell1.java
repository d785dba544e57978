/*
 * Shows the first upsell offer of the initial subscription flow, which lasts 15 seconds. onCreate
 * builds the page, shows a progress bar fixed at half, starts a countdown and schedules a redirect
 * to the second upsell once the countdown ends. The buy button records the event by mail and in
 * the user record, then hands off to the inherited in-app billing flow. The refuse button records
 * its own event and goes to the first downsell page. onStop stops the countdown, and the back key
 * is swallowed.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.danilomendes.progressbar.InvertedTextProgressbar;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.BoutonContactsEtSupport;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.BoutonOffreEtBonus;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.BoutonPartager;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.BoutonRemarques;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.NomEtCodeVersion;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer.VersionIllimitee;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonAccueil;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonAidezMoi;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonMode;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonNouveauDocument;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonParametres;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.BoutonReinit;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.FlecheRetour;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.LogoSociete;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.NomSociete;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header.TitrePage;
import com.raldario.devisdroid.guiandroid.viewcomponent.timer.Timer;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The buy button relies on the inherited initInAppBillingAppelInventaireEtSiBesoinLanceAchat to
 * run the purchase.
 */
public class ChoixAbonnementInitialUpsell1 extends InAppBillingResponsive {

	private static final Logger LOGGER = LoggerFactory.getLogger(ChoixAbonnementInitialUpsell1.class);
	/**
	 * Created in onCreate and stopped in onStop, so onStop assumes onCreate has already run.
	 */
	private Timer timer;
	private UtilisateurService utilisateurService;
	/**
	 * Sends one mail per button event, together with the user update made by utilisateurService.
	 */
	private MailService mailService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleHelper.initLocaleEtPays(getPageCourante());
		setContentView(R.layout.choix_abonnement_initial_upsell1);
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
		Header.ajouteHeaderA(this, TitrePage.VISIBLE, Page.CHOIX_ABONNEMENT_INITIAL_UPSELL1, NomSociete.INVISIBLE,
				LogoSociete.INVISIBLE, FlecheRetour.INVISIBLE, BoutonReinit.INVISIBLE, BoutonMode.INVISIBLE,
				BoutonAccueil.INVISIBLE, BoutonParametres.INVISIBLE, BoutonNouveauDocument.INVISIBLE, BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, VersionIllimitee.INVISIBLE, NomEtCodeVersion.VISIBLE,
				BoutonOffreEtBonus.INVISIBLE, BoutonRemarques.INVISIBLE, BoutonContactsEtSupport.INVISIBLE, BoutonPartager.INVISIBLE);
		mailService = new MailServiceImpl(this);
		utilisateurService = new UtilisateurServiceImpl(this);
		/* Initialisation de la barre de chargement pour faire patienter l'utilisateur*/
		InvertedTextProgressbar customProgressBar = (InvertedTextProgressbar) findViewById(R.id.barreChargement);
		// The bar is only visual: with a range of 0 to 100 and progress set to 50 it always shows
		// half filled, and nothing here updates it later.
		customProgressBar.setText("Almost Complete...");
		customProgressBar.setMinProgress(0);
		customProgressBar.setMaxProgress(100);
		customProgressBar.setProgress(50);
		customProgressBar.setBackgroundColor(Color.parseColor("#E56F27"));
		timer = new Timer(getPageCourante());
		// One value drives both the countdown display and the redirect delay, so both end together
		// after 15 seconds.
		int dureeEnSecondes = 15;
		timer.initEtLanceDecomptePendant(dureeEnSecondes);
		// The redirect is scheduled through ActivityNavigationHelper and not through the timer
		// field, so stopping the timer in onStop only stops the countdown.
		ActivityNavigationHelper.redirigeApres(dureeEnSecondes, Page.CHOIX_ABONNEMENT_INITIAL_UPSELL2, ChoixAbonnementInitialUpsell1.this.getPageCourante());

		/* l'achat est lancé */
		View btBuyUpgradeOrder = findViewById(R.id.buttonUpgradeOrder);
		btBuyUpgradeOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LOGGER.debug("#billing : lancement de l'achat de l'upsell 1 de l'abonnement initial ");
				// The event is recorded first by mail, then on the main user and the mailing base,
				// and only then does billing start, so clicks are tracked even if the purchase
				// fails.
				mailService.envoieMailEvenement(Evenement.CLIC_BT_ACHAT_ABO_INI_UPSELL1);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_ACHAT_ABO_INI_UPSELL1);
				// Passes the event to the billing flow so the inherited code can tell which offer
				// was chosen, and passes this Activity as the page.
				initInAppBillingAppelInventaireEtSiBesoinLanceAchat(Evenement.CLIC_BT_ACHAT_ABO_INI_UPSELL1, ChoixAbonnementInitialUpsell1.this.getPageCourante());
			}
		});

		/* Refus de l'achat de l'upsell, on va au downsell */
		View buttonRefusAchat = findViewById(R.id.buttonRefus);
		buttonRefusAchat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LOGGER.debug("#billing : Refus de l'upsell1 redirection vers la page de Downsell1 ");
				// The refuse path records its own event constant, separate from the buy event,
				// before it navigates.
				mailService.envoieMailEvenement(Evenement.CLIC_BT_REFUS_ABO_INI_UPSELL1);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_REFUS_ABO_INI_UPSELL1);
				// Refusing goes to the first downsell, whereas letting the countdown run out goes
				// to the second upsell.
				ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_DOWNSELL1,
						ChoixAbonnementInitialUpsell1.this.getPageCourante());
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs after super.onStop so the countdown stops whenever the page leaves the screen.
		timer.stopTimer();
	}

	@Override
	public void onBackPressed(){
		// super is not called, so back does nothing while the user is in the subscription flow.
		LOGGER.debug("Interdit le retour en arrière pendant install (abo, upsell, donwnsell, install)");
	}

	/**
	 * Passed to every helper and to the billing call as the current Activity.
	 */
	public Activity getPageCourante() {
		return this;
	}
}
