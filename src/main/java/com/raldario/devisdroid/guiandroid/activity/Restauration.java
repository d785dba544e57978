/*
 * Builds the restore page: onCreate sets the locale and inflates R.layout.restauration. It then
 * adds a background image, a header, a footer, an ad banner and the help popup for
 * Page.RESTAURATION. Next it wires two buttons and hands five numbered steps to
 * EtapeDeroulanteHelper together with a LinearLayout. Every helper gets the Activity through
 * getPageCourante(), and the anonymous click listeners reach the page the same way. The back
 * button always goes to Page.SAUVEGARDE_ET_RESTAURATION. The launch button starts
 * AppExterne.HELIUM when it is installed; otherwise it shows a toast and opens that app's Google
 * Play listing.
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
 * Activity de la page "Restauration" de l'application. 
 */
public class Restauration extends Activity {

	
	// logger
	private static final Logger LOGGER = LoggerFactory.getLogger(Restauration.class);

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires the superclass onCreate to run first. The locale setup comes before
		// setContentView, so whatever it changes is already in place when the layout is inflated.
		super.onCreate(savedInstanceState); 
		LocaleHelper.initLocaleEtPays(this.getPageCourante());
		// The background image, header and footer calls below come after this line because the
		// background call is given the id R.id.container, which can only be found once this layout
		// is set as content.
		setContentView(R.layout.restauration);
		
		// On affiche l'image selon l'applicatiion courante
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, this.getPageCourante());

		// Ajout du header, qui affiche le titre de la page
		Header.ajouteHeaderA(this,
				TitrePage.VISIBLE, Page.RESTAURATION,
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
		new PopUpAide(Page.RESTAURATION, this.getPageCourante())
			.affichePopUp();

		// Gestion du click sur le boutonRetourPagePrecedente
		View buttonRetourPagePrecedente = findViewById(R.id.buttonRetourPagePrecedente);
		// findViewById returns null when the inflated layout has no such id, so
		// R.layout.restauration must define buttonRetourPagePrecedente, or setOnClickListener
		// throws NullPointerException while onCreate runs.
		buttonRetourPagePrecedente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inside this anonymous listener, "this" would be the listener, so
				// getPageCourante() is what hands the enclosing Activity to the navigation helper.
				// The target is the shared save-and-restore page, fixed in code.
				ActivityNavigationHelper.redirigeVersPage(Page.SAUVEGARDE_ET_RESTAURATION, getPageCourante());
			}
		});
		
		// Gestion du click sur le bouton de lancement Helium
		View buttonLancementHelium = findViewById(R.id.buttonLancementHelium);
		buttonLancementHelium.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LOGGER.debug("Lancement de Helium ");
				// The installed-app check and the launch use the application context. The toast
				// and the store redirect in the else branch use the Activity itself.
				if (ApplicationEtGooglePlayHelper.isAppInstallee(AppExterne.HELIUM, getApplicationContext())) {
					ApplicationEtGooglePlayHelper.lanceApplication(AppExterne.HELIUM, getApplicationContext());
				} else {
					LOGGER.debug("Helium pas trouve");
					LOGGER.debug("Redirection vers le Google Play");
					// The toast text is looked up by the key HeliumPasTrouvee, so that key must
					// exist wherever the toast helper reads its texts. The toast is requested
					// before the store is opened.
					MsgToastHelper.afficheLonguementTextPrClef("HeliumPasTrouvee", getPageCourante());
					ApplicationEtGooglePlayHelper.lanceGooglePlayPour(AppExterne.HELIUM, getPageCourante());
				}
			}
		});
		
		// Mise a jour dynamique du Layout
		LinearLayout linearLayoutRestauration = (LinearLayout) findViewById(R.id.linearLayoutRestauration);
		// Width 420 and height 240 are pixels. With the 60/2/60/2 margins, each entry laid out
		// with these params spans 420 + 60 + 60 = 540 px across and 240 + 2 + 2 = 244 px down, so
		// five steps take 5 × 244 = 1220 px of height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(420, 240);
		layoutParams.setMargins(60, 2, 60, 2); 
		
		// All five calls get the same layoutParams object and the same container. Steps go in
		// numbered order: RESTAURATION1 to 4 with Color.BLUE and RESTAURATION5 with Color.WHITE.
		EtapeDeroulanteHelper.add(Etape.RESTAURATION1, Color.BLUE  , linearLayoutRestauration, layoutParams, this.getPageCourante());
		EtapeDeroulanteHelper.add(Etape.RESTAURATION2, Color.BLUE  , linearLayoutRestauration, layoutParams, this.getPageCourante());
		EtapeDeroulanteHelper.add(Etape.RESTAURATION3, Color.BLUE  , linearLayoutRestauration, layoutParams, this.getPageCourante());
		EtapeDeroulanteHelper.add(Etape.RESTAURATION4, Color.BLUE  , linearLayoutRestauration, layoutParams, this.getPageCourante());
		EtapeDeroulanteHelper.add(Etape.RESTAURATION5, Color.WHITE , linearLayoutRestauration, layoutParams, this.getPageCourante());
				
	}

	
	/**
	 * La page courante de l'application (this)
	 * @return renvoie la page courante this
	 */
	public Activity getPageCourante() {
		// Returns the instance itself, typed as Activity. The helper calls and the anonymous
		// listeners all use it to reach the page.
		return this;
	}
	
	
}
