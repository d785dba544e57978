/*
 * Shows the last screen of the initial subscription flow, which the second upsell screen opens
 * once its countdown runs out. onCreate sets the locale, inflates the layout and adds a header and
 * footer with only the title, help button and version shown. It then fills the page in three
 * steps: a bonus reminder block that depends on an activation flag, a button that opens the offers
 * and bonus page, and, in test builds only, a list of stored purchases. The back key is swallowed,
 * so leaving the page goes through the bonus button.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.VersionAppHelper;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AnimationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.inappbilling.AchatGooglePlayHelper;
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
import com.raldario.devisdroid.service.achat.AchatGooglePlayService;
import com.raldario.devisdroid.service.achat.AchatGooglePlayServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends InAppBillingResponsive like the other pages of the subscription flow, though this page
 * starts no purchase itself.
 */
public class ChoixAbonnementInitialMerci extends InAppBillingResponsive {

	private static final Logger LOGGER = LoggerFactory.getLogger(ChoixAbonnementInitialMerci.class);
	/**
	 * Built in onCreate and read only by the test-build purchase listing.
	 */
	private AchatGooglePlayService achatGooglePlayService;
	/**
	 * Formats the purchase list for display and is also used only in test builds.
	 */
	private AchatGooglePlayHelper achatGooglePlayHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the layout is inflated after the locale and country are
		// set up.
		LocaleHelper.initLocaleEtPays(getPageCourante());
		setContentView(R.layout.choix_abonnement_initial_merci);
		// Must follow setContentView, because R.id.container only exists once the layout is
		// inflated.
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
		Header.ajouteHeaderA(this, TitrePage.VISIBLE, Page.CHOIX_ABONNEMENT_INITIAL_MERCI, NomSociete.INVISIBLE,
				LogoSociete.INVISIBLE, FlecheRetour.INVISIBLE, BoutonReinit.INVISIBLE, BoutonMode.INVISIBLE,
				BoutonAccueil.INVISIBLE, BoutonParametres.INVISIBLE, BoutonNouveauDocument.INVISIBLE, BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, VersionIllimitee.INVISIBLE, NomEtCodeVersion.VISIBLE,
				BoutonOffreEtBonus.INVISIBLE, BoutonRemarques.INVISIBLE, BoutonContactsEtSupport.INVISIBLE, BoutonPartager.INVISIBLE);
		LOGGER.debug("Dans la page CHOIX_ABONNEMENT_INITIAL_MERCI");
		// Both services are built before the test-build block below, which needs them.
		achatGooglePlayService = new AchatGooglePlayServiceImpl(this);
		achatGooglePlayHelper = new AchatGooglePlayHelper(this);

		// The flag name is passed as a string key, so changing it here without matching the stored
		// activation silently hides the reminder block.
		if (ActivationHelper.isActivated("isBonusWelcomeEtFinPeriodeEssaiActive", getPageCourante())) {
			VisibiliteHelper.rendVisible(R.id.llDontForget, getPageCourante());
			TextView tvVousAccedezAutreBonus = (TextView) findViewById(R.id.tvVousAccedezAutreBonus);
			// Joins two localized texts into one HTML string: a black part, a space, then a red
			// part, so one TextView shows two colours.
			tvVousAccedezAutreBonus.setText(
					Html.fromHtml(
							"<font color=#000000>"+ResourcesHelper.getTextPrClef("MerciLigne6PartieNoire", getPageCourante())+"</font>" +
									" <font color=#E31F1F>"
							+ResourcesHelper.getTextPrClef("MerciLigne6PartieRouge", getPageCourante())+"</font>"));
			// Only the reminder title blinks, and only when the block is shown.
			AnimationHelper.faitScintiller(R.id.tvDontForget, getPageCourante());
		} else {
			// When the flag is off the block is hidden and gives up its space, so nothing below is
			// pushed down by an empty area.
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.llDontForget, getPageCourante());
		}

		View buttonAccessBonuses = findViewById(R.id.buttonAccessBonuses);
		buttonAccessBonuses.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this page as the origin along with the target page, so the offers page
				// can tell where it was opened from.
				ActivityNavigationHelper.passePageCouranteEnParametreEtRedirigeVersPage(Page.OFFRE_ET_BONUS,
						ChoixAbonnementInitialMerci.this.getPageCourante(), Page.CHOIX_ABONNEMENT_INITIAL_MERCI);
			}
		});
		
		// Debug aid: lists the subscriptions and offers held locally, which is not shown in
		// release builds.
		if (VersionAppHelper.isVersionTest()){
			VisibiliteHelper.rendVisible(R.id.llAchatsEnBase, getPageCourante());
			TextView tvAchatsEnBase = (TextView) findViewById(R.id.tvAchatsEnBase);
			List<AchatGooglePlay> achats = achatGooglePlayService.get_all_achats_abonnementsActifs_et_offres();
			tvAchatsEnBase.setText(achatGooglePlayHelper.getAllAchatsFormatesPourAffichage(achats, getPageCourante()));
		}
		
	}

	/**
	 * super is not called, so the system back key has no effect here and the page can only be left
	 * through its buttons.
	 */
	@Override
	public void onBackPressed(){
		LOGGER.debug("Interdit le retour en arrière tant qu'un abonnement n'est pas acheté");
	}

	/**
	 * Gives the helpers the Activity they need; every helper call in this class passes it.
	 */
	public Activity getPageCourante() {
		return this;
	}
}
