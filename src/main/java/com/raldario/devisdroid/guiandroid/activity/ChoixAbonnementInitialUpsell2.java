/*
 * Shows the second upsell offer, the step after the first upsell page, with the same structure.
 * onCreate adds the header and footer, starts a 15-second countdown and schedules a redirect to
 * the thank-you page once it ends. The buy button records the event by mail and on the user, then
 * starts the inherited in-app billing flow. The refuse button records its own event and opens the
 * second downsell page. onStop stops the countdown, and the back key is ignored.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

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
 * Unlike the first upsell, this page has no progress bar; the countdown is its only timed element.
 */
public class ChoixAbonnementInitialUpsell2 extends InAppBillingResponsive {

	private static final Logger LOGGER = LoggerFactory.getLogger(ChoixAbonnementInitialUpsell2.class);
	/**
	 * Set in onCreate and read in onStop, which therefore depends on onCreate having run.
	 */
	private Timer timer;
	private MailService mailService;
	/**
	 * Updates the main user and the mailing base for each button event.
	 */
	private UtilisateurService utilisateurService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleHelper.initLocaleEtPays(getPageCourante());
		setContentView(R.layout.choix_abonnement_initial_upsell2);
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
		Header.ajouteHeaderA(this, TitrePage.VISIBLE, Page.CHOIX_ABONNEMENT_INITIAL_UPSELL2, NomSociete.INVISIBLE,
				LogoSociete.INVISIBLE, FlecheRetour.INVISIBLE, BoutonReinit.INVISIBLE, BoutonMode.INVISIBLE,
				BoutonAccueil.INVISIBLE, BoutonParametres.INVISIBLE, BoutonNouveauDocument.INVISIBLE, BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, VersionIllimitee.INVISIBLE, NomEtCodeVersion.VISIBLE,
				BoutonOffreEtBonus.INVISIBLE, BoutonRemarques.INVISIBLE, BoutonContactsEtSupport.INVISIBLE, BoutonPartager.INVISIBLE);
		// Both services must exist before either click handler can run, because the handlers call
		// them directly.
		mailService = new MailServiceImpl(this);
		utilisateurService = new UtilisateurServiceImpl(this);
		timer = new Timer(getPageCourante());
		// Shared by the countdown and the redirect, so changing it here keeps both in step.
		int dureeEnSecondes = 15;
		timer.initEtLanceDecomptePendant(dureeEnSecondes);
		// If the user does nothing for 15 seconds the flow moves on to the thank-you page instead
		// of a downsell.
		ActivityNavigationHelper.redirigeApres(dureeEnSecondes, Page.CHOIX_ABONNEMENT_INITIAL_MERCI, ChoixAbonnementInitialUpsell2.this.getPageCourante());

		/* Acceptation et lancement de l'achat */
		View btBuyUpgradeOrder = findViewById(R.id.buttonUpgradeOrder);
		btBuyUpgradeOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here the mail and user update come before the debug log, but as in the first
				// upsell both happen before billing starts.
				mailService.envoieMailEvenement(Evenement.CLIC_BT_ACHAT_ABO_INI_UPSELL2);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_ACHAT_ABO_INI_UPSELL2);
				LOGGER.debug("#billing : lancement de l'achat de l'upsell 2 de l'abonnement initial ");
				// The event constant tells the inherited billing code which offer was clicked.
				initInAppBillingAppelInventaireEtSiBesoinLanceAchat(Evenement.CLIC_BT_ACHAT_ABO_INI_UPSELL2, ChoixAbonnementInitialUpsell2.this.getPageCourante());
			}
		});


		/* Refus de l'achat de l'upsell2, on va sur downsell2 */
		View buttonRefusAchat = findViewById(R.id.buttonRefus);
		buttonRefusAchat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refusal is recorded with the upsell 2 refusal constant before navigating.
				mailService.envoieMailEvenement(Evenement.CLIC_BT_REFUS_ABO_INI_UPSELL2);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_REFUS_ABO_INI_UPSELL2);
				LOGGER.debug("#billing : Refus de l'upsell2 => redirection vers la page de Downsell2 ");
				// Refusing opens the second downsell, which is separate from the thank-you page
				// reached by timeout.
				ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_DOWNSELL2,
						ChoixAbonnementInitialUpsell2.this.getPageCourante());
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops only the countdown display; the redirect scheduled in onCreate is not held in a
		// field here.
		timer.stopTimer();
	}

	@Override
	public void onBackPressed(){
		// super is not called, so back does nothing while the user is in the subscription flow.
		LOGGER.debug("Interdit le retour en arrière pendant install (abo, upsell, donwnsell, install)");
	}

	/**
	 * The Activity passed to the helpers, the navigation calls and the billing call.
	 */
	public Activity getPageCourante() {
		return this;
	}

}
