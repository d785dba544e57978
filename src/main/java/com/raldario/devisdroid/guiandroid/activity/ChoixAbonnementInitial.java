/*
 * Shows the first subscription offer, or skips it when a Google Play subscription is still active.
 * onCreate builds the header, footer and services. It then either routes onward to installation or
 * an upsell page, or lays out the free-trial offer with its bump-offer checkbox. A click on the
 * start button goes through lancePeriodeEssaie, which records the event by mail and user update,
 * then hands it to the billing call inherited from InAppBillingResponsive. The back key is
 * swallowed, so the user cannot leave the sequence from here.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AnimationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.install.AppInstalleur;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Ecran de choix de l'abonnement initial */

public class ChoixAbonnementInitial extends InAppBillingResponsive {

	private static final Logger LOGGER = LoggerFactory.getLogger(ChoixAbonnementInitial.class);

	private UtilisateurService utilisateurService;

	private MailService mailService;

	private AchatGooglePlayService achatGooglePlayService;

	private AppInstalleur appInstalleur;

	/**
	 * Picks which event lancePeriodeEssaie records and passes to billing: true means the
	 * bump-offer variant, false the plain trial.
	 */
	private boolean isOneTimeOfferSelected = false;

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is inflated and ahead of every text lookup made in this method.
		LocaleHelper.initLocaleEtPays(getPageCourante());
		setContentView(R.layout.choix_abonnement_initial);
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.CHOIX_ABONNEMENT_INITIAL, Header.NomSociete.INVISIBLE,
				Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE,
				Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.INVISIBLE, Header.BoutonParametres.INVISIBLE,
				Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE,
				Footer.BoutonOffreEtBonus.INVISIBLE, Footer.BoutonRemarques.INVISIBLE,
				Footer.BoutonContactsEtSupport.INVISIBLE, Footer.BoutonPartager.INVISIBLE);

		// These services must exist before the branches below, which call them directly or from
		// listeners; each is built with this activity.
		this.achatGooglePlayService = new AchatGooglePlayServiceImpl(this);
		this.mailService = new MailServiceImpl(this);
		this.utilisateurService = new UtilisateurServiceImpl(this);
		this.appInstalleur = new AppInstalleur(this);

		// Shown up front from the activation flag, but the trial branch below hides this block
		// again when the welcome bonus flag is off.
		if (ActivationHelper.isActivated("isOneTimeOfferActive", getPageCourante())) {
			VisibiliteHelper.rendVisible(R.id.llOneTimeOffer, getPageCourante());
		}

		final Button buttonStartFreeTrial = (Button) findViewById(R.id.buttonStartFreeTrial);

		// si un abonnement Google Play est toujours actif, on ne propose pas la période d'essai
		LOGGER.debug("#billing : isUnAboGooglePlayToujoursActif : " + achatGooglePlayService.isUnAboGooglePlayToujoursActif());

		// With an active subscription the trial button is hidden and the page routes onward at
		// once instead of waiting for a click; isUnAboGooglePlayToujoursActif is asked twice, once
		// for the log and once here.
		if (achatGooglePlayService.isUnAboGooglePlayToujoursActif()) {
			VisibiliteHelper.rendInvisible(buttonStartFreeTrial);

			boolean isUpsell1Active = ActivationHelper.isActivated("isUpsell1Active", getPageCourante());
			boolean isUpsell2Active = ActivationHelper.isActivated("isUpsell2Active", getPageCourante());

			// Si aucun upsell n'est actif on lance directement l'install (avec redirection vers la page d'accueil)
			if (!isUpsell1Active && !isUpsell2Active) {
				appInstalleur.creer_fichiersLocaux_et_DB_puis_envoieMailConfirmantInstallationTerminee_puis_redirigeVers(Page.ACCUEIL);
			}
			// si Upsell1 ou Upsell2 sont actifs on va sur leurs pages respectives si elles ne sont pas déjà passés
			else {
				// si l'utilisateur a déjà passé le Upsel 1 et le Upsell2 on déclenche l'install (avec redirection vers la page d'accueil)
				if (achatGooglePlayService.getBy(Abonnement.ABO_INI_UPSELL1) != null
						&& achatGooglePlayService.getBy(Abonnement.ABO_INI_UPSELL2) != null) {
					// This test runs before the per-flag checks, so when both subscriptions are
					// found it wins even if an upsell flag is on.
					appInstalleur.creer_fichiersLocaux_et_DB_puis_envoieMailConfirmantInstallationTerminee_puis_redirigeVers(Page.ACCUEIL);
				}
				// si l'upsell1 est actif et pas déjà passé on y redirige
				else if (isUpsell1Active && achatGooglePlayService.getBy(Abonnement.ABO_INI_UPSELL1) == null) {
					// Upsell1 is checked first, so with both flags on and neither subscription
					// found the user goes to UPSELL1. Example: upsell1 on, upsell2 off, UPSELL1
					// found and UPSELL2 not: no branch matches, and the page stays open with the
					// trial button hidden.
					ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_UPSELL1, getPageCourante());
				}
				// si l'upsell2 est actif et pas déjà passé on y redirige
				else if (isUpsell2Active && achatGooglePlayService.getBy(Abonnement.ABO_INI_UPSELL2) == null) {
					ActivityNavigationHelper.redirigeVersPage(Page.CHOIX_ABONNEMENT_INITIAL_UPSELL2, getPageCourante());
				}
			}
		}
		else {

			// No active subscription: build the trial offer. The bonus flag decides whether the
			// welcome bonus, one-time offer and later-days blocks are shown or removed.
			if (ActivationHelper.isActivated("isBonusWelcomeEtFinPeriodeEssaiActive", getPageCourante())) {
				VisibiliteHelper.rendVisible(R.id.llWelcomeBonus, getPageCourante());
				if (ActivationHelper.isActivated("isOneTimeOfferActive", getPageCourante())) {
					VisibiliteHelper.rendVisible(R.id.llOneTimeOffer, getPageCourante());
				}
				View buttonWelcomeBonus = findViewById(R.id.buttonWelcomeBonus);
				buttonWelcomeBonus.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Enregistre le clic sur le bouton voir la vidéo du bonus de bienvenue
						mailService.envoieMailEvenement(Evenement.CLIC_VIDEO_BONUS_BIENVENUE_ABO_INI);
						utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_VIDEO_BONUS_BIENVENUE_ABO_INI);

						// Lance l'url dans une nouvelle activity
						String url = ResourcesTraductionsHelper.getTextPrClef("welcomeBonusUrl", getPageCourante());
						// The event calls above run first, then the translated welcomeBonusUrl is
						// opened with ACTION_VIEW by whatever app handles that URI.
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
					}
				});
				VisibiliteHelper.rendVisible(R.id.llAPartirDu15iemeJour, getPageCourante());
			}
			else {
				// Also hides llOneTimeOffer even if the activation check near the top had shown
				// it.
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llWelcomeBonus, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llOneTimeOffer, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llAPartirDu15iemeJour, getPageCourante());
			}

			// After the arrow image starts flickering, each of the next two text views gets HTML
			// built from two resource strings, each string in its own font color span. The price
			// view gets plain text.
			AnimationHelper.faitScintiller(R.id.ivFlecheRouge, getPageCourante());
			((TextView) findViewById(R.id.tvBumpOfferText)).setText(Html.fromHtml("<font color=#E31F1F>" + ResourcesHelper.getTextPrClef("AboIniLigne5BumpPartieRouge", getPageCourante())
					+ " </font> <font color=#000000>" + ResourcesHelper.getTextPrClef("AboIniLigne5BumpPartieNoire", getPageCourante()) + "</font>"));
			((TextView) findViewById(R.id.tvBonusPostPeriodeEssai)).setText(Html.fromHtml("<font color=#000000>" + ResourcesHelper.getTextPrClef("AboIniLigne8PartieNoire", getPageCourante())
					+ "</font> <font color=#E31F1F>" + ResourcesHelper.getTextPrClef("AboIniLigne8PartieRouge", getPageCourante()) + "</font>"));
			((TextView) findViewById(R.id.tvPrixGooglePlay)).setText(ResourcesHelper.getTextPrClef("AboIniYouPayOnly", getPageCourante()));

			CheckBox cbBumpOffer = (CheckBox) findViewById(R.id.cbBumpOffer);

			// The button is shown and titled before the checkbox listener is attached;
			// updateTitreBouton is called again on every check change with the new state.
			VisibiliteHelper.rendVisible(buttonStartFreeTrial);
			updateTitreBouton(false, buttonStartFreeTrial);
			cbBumpOffer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					updateTitreBouton(isChecked, buttonStartFreeTrial);
				}
			});

			// Clicks go through lancePeriodeEssaie, which records the event and starts billing.
			buttonStartFreeTrial.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					lancePeriodeEssaie();
				}

			});
		}
	}

	/** Lance la Période d'essai */
	private void lancePeriodeEssaie() {
		// Both branches keep the same order: mail the event, update the user record and Sendinblue
		// base, then pass that same event and this activity to the inherited billing call.
		if (isOneTimeOfferSelected) {
			LOGGER.debug("#billing : lancement Periode Essaie avec bump offer");
			mailService.envoieMailEvenement(Evenement.CLIC_BT_START_ABO_INI_AVEC_BUMP_OFFER);
			utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_START_ABO_INI_AVEC_BUMP_OFFER);
			initInAppBillingAppelInventaireEtSiBesoinLanceAchat(Evenement.CLIC_BT_START_ABO_INI_AVEC_BUMP_OFFER, getPageCourante());
		}
		else {
			LOGGER.debug("#billing : lancementPeriode Essaie");
			mailService.envoieMailEvenement(Evenement.CLIC_BT_START_ABO_INI);
			utilisateurService.updateUtilisateurPrincipalEtBaseSendinbluePour(Evenement.CLIC_BT_START_ABO_INI);
			initInAppBillingAppelInventaireEtSiBesoinLanceAchat(Evenement.CLIC_BT_START_ABO_INI, getPageCourante());
		}
	}

	/**
	 * Met à jour le titre du bouton de lancement de la période d'essai
	 * 
	 * @param checked indique si la bumpOffer est selectionnée ou pas
	 * @param buttonStartFreeTrial le bouton de lancement de la période d'essai
	 */
	private void updateTitreBouton(boolean checked, final Button buttonStartFreeTrial) {
		buttonStartFreeTrial.setText(ResourcesHelper.getTextPrClef("AboIniBouton", getPageCourante()));
	}

	/**
	 * Overriding without calling super means the back key only logs a debug line and the activity
	 * stays open.
	 */
	@Override
	public void onBackPressed() {
		LOGGER.debug("Interdit le retour en arrière pendant install (abo, upsell, donwnsell, install)");
	}

	/**
	 * Returns the activity itself, which is passed to the helpers and billing calls as the current
	 * page.
	 */
	public Activity getPageCourante() {
		return this;
	}
}
