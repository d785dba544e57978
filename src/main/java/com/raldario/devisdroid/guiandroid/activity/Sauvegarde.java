/*
 * Builds the save page on the same pattern as the restore page. onCreate sets the locale, inflates
 * R.layout.sauvegarde, then adds the background, header, footer, ad banner and help popup for
 * Page.SAUVEGARDE. Next it wires a back button that always leads to
 * Page.SAUVEGARDE_ET_RESTAURATION, and a launch button for AppExterne.HELIUM. That button falls
 * back to a toast and the Google Play listing when the app is missing. Finally it passes six
 * numbered steps to EtapeDeroulanteHelper, one after another, with one shared container and one
 * shared set of layout params.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.etapes.Etape;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.ApplicationEtGooglePlayHelper;
import com.raldario.devisdroid.guiandroid.helper.EtapeDeroulanteHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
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
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpAide;
import com.raldario.devisdroid.service.app.AppExterne;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity de la page "Sauvegarde" de l'application. 
 */
public class Sauvegarde extends Activity {
	
	
	// logger
	private static final Logger LOGGER = LoggerFactory.getLogger(Sauvegarde.class);

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass call must come first in an onCreate override. The locale is set up before
		// setContentView so that the layout is inflated with whatever that call changes.
		super.onCreate(savedInstanceState); 
		LocaleHelper.initLocaleEtPays(this.getPageCourante());
		// This layout must contain R.id.container, buttonRetourPagePrecedente,
		// buttonLancementHelium and linearLayoutSauvegarde. Each is looked up below without a null
		// check.
		setContentView(R.layout.sauvegarde);

		// On affiche l'image selon l'applicatiion courante
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, this.getPageCourante());

		// Ajout du header, qui affiche le titre de la page
		Header.ajouteHeaderA(this,
				TitrePage.VISIBLE, Page.SAUVEGARDE,
				NomSociete.INVISIBLE, LogoSociete.INVISIBLE, 
				FlecheRetour.VISIBLE,
				BoutonReinit.INVISIBLE, BoutonMode.INVISIBLE, 
				BoutonAccueil.VISIBLE,
				BoutonParametres.INVISIBLE,
				BoutonNouveauDocument.INVISIBLE,
				BoutonAidezMoi.VISIBLE);
		
		// Ajout du footer
		Footer.ajouteFooterA(this, 
				VersionIllimitee.INVISIBLE, NomEtCodeVersion.VISIBLE, 
				BoutonOffreEtBonus.VISIBLE, BoutonRemarques.VISIBLE, 
				BoutonContactsEtSupport.VISIBLE, BoutonPartager.VISIBLE);
		
		// Ajout de la banniere de pub en bas d'ecran
		AdMobHelper.setUpBanniereAdMob(this.getPageCourante());
		
		// Affichage du popUp d'aide
		new PopUpAide(Page.SAUVEGARDE, this.getPageCourante())
			.affichePopUp();

		// Gestion du click sur le boutonRetourPagePrecedente
		View buttonRetourPagePrecedente = findViewById(R.id.buttonRetourPagePrecedente);
		// A missing buttonRetourPagePrecedente would make findViewById return null, and this call
		// would then throw NullPointerException before any step is added.
		buttonRetourPagePrecedente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getPageCourante() is called here because "this" inside the anonymous class is
				// the listener, not the Activity. Sauvegarde and Restauration both send the user
				// back to the same hub page.
				ActivityNavigationHelper.redirigeVersPage(Page.SAUVEGARDE_ET_RESTAURATION, getPageCourante());
			}
		});
		
		// Gestion du click sur le bouton de lancement Helium
		View buttonLancementHelium = findViewById(R.id.buttonLancementHelium);
		buttonLancementHelium.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LOGGER.debug("Lancement de Helium ");
				// Only when this check is true does the launch run with the application context.
				// Otherwise the else branch works with the Activity.
				if (ApplicationEtGooglePlayHelper.isAppInstallee(AppExterne.HELIUM, getApplicationContext())) {
					ApplicationEtGooglePlayHelper.lanceApplication(AppExterne.HELIUM, getApplicationContext());
				} else {
					LOGGER.debug("Helium pas trouve");
					LOGGER.debug("Redirection vers le Google Play");
					// The message key HeliumPasTrouvee must be known to the toast helper. The
					// toast is asked for first, then the store listing for the same AppExterne
					// value is opened.
					MsgToastHelper.afficheLonguementTextPrClef("HeliumPasTrouvee", getPageCourante());
					ApplicationEtGooglePlayHelper.lanceGooglePlayPour(AppExterne.HELIUM, getPageCourante());
				}
			}
		});
		
		// Mise a jour dynamique du Layout
		LinearLayout linearLayoutSauvegarde = (LinearLayout) findViewById(R.id.linearLayoutSauvegarde);
		// Sizes are in pixels: 420 wide, 240 high. The margins add 60 left and right and 2 top and
		// bottom, so an entry laid out with them spans 540 × 244 px. Six steps stacked that way
		// take 6 × 244 = 1464 px of height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(420, 240);
		layoutParams.setMargins(60, 2, 60, 2); 

		// Steps are handed over in order SAUVEGARDE1 to SAUVEGARDE6 with colours blue, white,
		// blue, blue, white, white. Every call gets the same layoutParams instance and the same
		// container.
		EtapeDeroulanteHelper.add(Etape.SAUVEGARDE1, Color.BLUE  , linearLayoutSauvegarde, layoutParams, this.getPageCourante());
		EtapeDeroulanteHelper.add(Etape.SAUVEGARDE2, Color.WHITE , linearLayoutSauvegarde, layoutParams, this.getPageCourante());
		EtapeDeroulanteHelper.add(Etape.SAUVEGARDE3, Color.BLUE  , linearLayoutSauvegarde, layoutParams, this.getPageCourante());
		EtapeDeroulanteHelper.add(Etape.SAUVEGARDE4, Color.BLUE  , linearLayoutSauvegarde, layoutParams, this.getPageCourante());
		EtapeDeroulanteHelper.add(Etape.SAUVEGARDE5, Color.WHITE , linearLayoutSauvegarde, layoutParams, this.getPageCourante());
		EtapeDeroulanteHelper.add(Etape.SAUVEGARDE6, Color.WHITE , linearLayoutSauvegarde, layoutParams, this.getPageCourante());
				
	}
	
	
	/**
	 * La page courante de l'application (this)
	 * @return renvoie la page courante this
	 */
	public Activity getPageCourante() {
		// Returns this as an Activity, so the helpers and the anonymous listeners share one way to
		// reach the page.
		return this;
	}
	
	
}
