/*
 * Shows the second downsell offer, with two purchase buttons and a refuse button. The two purchase
 * buttons run identical code. Each records CLIC_BT_ACHAT_ABO_INI_DOWNSELL2 by mail and user
 * update, then starts the inherited billing flow with that event and this activity, so billing
 * receives the same arguments from either one. Refusing records its own event and then runs the
 * app installer with CHOIX_ABONNEMENT_INITIAL_MERCI as the destination. The back key is swallowed,
 * so this screen can only be left through its buttons.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.install.AppInstalleur;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Ecran du downsell2 de l'abonnement initial */
public class ChoixAbonnementInitialDownsell2 extends InAppBillingResponsive {

	private static final Logger LOGGER = LoggerFactory.getLogger(ChoixAbonnementInitialDownsell2.class);

	private MailService mailService;

	private UtilisateurService utilisateurService;

	private AppInstalleur appInstalleur;

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleHelper.initLocaleEtPays(getPageCourante());
		setContentView(R.layout.choix_abonnement_initial_downsell2);
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.CHOIX_ABONNEMENT_INITIAL_DOWNSELL2,
				Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE,
				Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.INVISIBLE,
				Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE,
				Header.BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE,
				Footer.BoutonOffreEtBonus.INVISIBLE, Footer.BoutonRemarques.INVISIBLE,
				Footer.BoutonContactsEtSupport.INVISIBLE, Footer.BoutonPartager.INVISIBLE);

		mailService = new MailServiceImpl(this);
		utilisateurService = new UtilisateurServiceImpl(this);
		// Needed only by the refuse listener, but created here with the other services so it is
		// set before any click.
		this.appInstalleur = new AppInstalleur(this);

		View buttonUpgradeOrderPaiementEn3Fois = findViewById(R.id.buttonUpgradeOrderPaiementEn3Fois);

		// The three-installment button: records the purchase event first, then hands the same
		// event to the inherited billing call.
		buttonUpgradeOrderPaiementEn3Fois.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mailService.envoieMailEvenement(Evenement.CLIC_BT_ACHAT_ABO_INI_DOWNSELL2);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_ACHAT_ABO_INI_DOWNSELL2);
				LOGGER.debug("#billing : lancement de l'achat du Downsell2 de l'abonnement initial ");
				initInAppBillingAppelInventaireEtSiBesoinLanceAchat(Evenement.CLIC_BT_ACHAT_ABO_INI_DOWNSELL2, getPageCourante());
			}
		});

		View buttonUpgradeOrderPaiementEn1Fois = findViewById(R.id.buttonUpgradeOrderPaiementEn1Fois);

		// Same event and billing call as the three-installment button above; only the view the
		// listener is bound to differs.
		buttonUpgradeOrderPaiementEn1Fois.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mailService.envoieMailEvenement(Evenement.CLIC_BT_ACHAT_ABO_INI_DOWNSELL2);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_ACHAT_ABO_INI_DOWNSELL2);
				LOGGER.debug("#billing : lancement de l'achat du Downsell2 de l'abonnement initial ");
				initInAppBillingAppelInventaireEtSiBesoinLanceAchat(Evenement.CLIC_BT_ACHAT_ABO_INI_DOWNSELL2, getPageCourante());
			}
		});

		View buttonRefus = findViewById(R.id.buttonRefus);

		buttonRefus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mailService.envoieMailEvenement(Evenement.CLIC_BT_REFUS_ABO_INI_DOWNSELL2);
				utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_REFUS_ABO_INI_DOWNSELL2);
				LOGGER.debug("#billing : Refus du downsell2 => installation de l'appli ");
				// Unlike downsell1, refusing here runs the installer method, with
				// CHOIX_ABONNEMENT_INITIAL_MERCI as the destination where the first offer screen
				// passes ACCUEIL.
				appInstalleur.creer_fichiersLocaux_et_DB_puis_envoieMailConfirmantInstallationTerminee_puis_redirigeVers(Page.CHOIX_ABONNEMENT_INITIAL_MERCI);
			}
		});
	}

	/**
	 * No call to super, so pressing back only writes a debug line and the activity stays open.
	 */
	@Override
	public void onBackPressed() {
		LOGGER.debug("Interdit le retour en arrière pendant install (abo, upsell, donwnsell, install)");
	}

	/**
	 * Returns the activity itself, used as the current page by the helpers and the billing call.
	 */
	public Activity getPageCourante() {
		return this;
	}

}
