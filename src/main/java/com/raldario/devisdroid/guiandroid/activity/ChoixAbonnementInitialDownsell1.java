/*
 * Shows the first downsell offer of the initial subscription and waits for one of two buttons.
 * Each click first mails its event and updates the user record and Sendinblue base. Accepting then
 * starts the billing flow inherited from InAppBillingResponsive with that event. Refusing moves on
 * to the UPSELL2 page. The back key is swallowed, so the sequence cannot be left from here.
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
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Ecran du downsell1 de l'abonnement initial */
public class ChoixAbonnementInitialDownsell1 extends InAppBillingResponsive {

	private static final Logger LOGGER = LoggerFactory.getLogger(ChoixAbonnementInitialDownsell1.class);

	private MailService mailService;

	private UtilisateurService utilisateurService;

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleHelper.initLocaleEtPays(getPageCourante());
		setContentView(R.layout.choix_abonnement_initial_downsell1);
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.CHOIX_ABONNEMENT_INITIAL_DOWNSELL1,
				Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE,
				Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.INVISIBLE,
				Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE,
				Header.BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE,
				Footer.BoutonOffreEtBonus.INVISIBLE, Footer.BoutonRemarques.INVISIBLE,
				Footer.BoutonContactsEtSupport.INVISIBLE, Footer.BoutonPartager.INVISIBLE);

		// Built after the layout and before the listeners, which call them on every click.
		mailService = new MailServiceImpl(this);
		utilisateurService = new UtilisateurServiceImpl(this);

		View buttonUpgradeOrder = findViewById(R.id.buttonUpgradeOrder);

		// Accept records CLIC_BT_ACHAT_ABO_INI_DOWNSELL1 before billing starts, then passes the
		// same event and this activity to the inherited billing call.
		buttonUpgradeOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mailService.envoieMailEvenement(Evenement.CLIC_BT_ACHAT_ABO_INI_DOWNSELL1);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_ACHAT_ABO_INI_DOWNSELL1);
				LOGGER.debug("#billing : lancement de l'achat du downsell 1 de l'abonnement initial ");
				initInAppBillingAppelInventaireEtSiBesoinLanceAchat(Evenement.CLIC_BT_ACHAT_ABO_INI_DOWNSELL1, getPageCourante());
			}
		});

		View buttonRefus = findViewById(R.id.buttonRefus);

		// Refuse only redirects to UPSELL2; nothing is installed or bought from this page.
		buttonRefus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mailService.envoieMailEvenement(Evenement.CLIC_BT_REFUS_ABO_INI_DOWNSELL1);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_REFUS_ABO_INI_DOWNSELL1);
				LOGGER.debug("#billing : Refus du downsell1 redirection vers la page de Upsell2 ");
				ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_UPSELL2, getPageCourante());
			}
		});
	}

	/**
	 * No call to super, so the back key just logs and the activity stays on screen.
	 */
	@Override
	public void onBackPressed() {
		LOGGER.debug("Interdit le retour en arrière pendant install (abo, upsell, donwnsell, install)");
	}

	/**
	 * Returns the activity itself, which the helpers and billing call receive as the current page.
	 */
	public Activity getPageCourante() {
		return this;
	}

}
