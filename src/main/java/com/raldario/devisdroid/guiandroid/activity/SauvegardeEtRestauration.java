/*
 * Shows the hub page that leads to saving or restoring. onCreate sets the locale, inflates
 * R.layout.sauvegarde_et_restauration, and adds the background, header, footer, ad banner and help
 * popup for Page.SAUVEGARDE_ET_RESTAURATION. It then wires two buttons: one opens Page.SAUVEGARDE
 * and the other Page.RESTAURATION. The back buttons on those two pages both return here. Unlike
 * those pages, this one adds no step list and no external-app button.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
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
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity de la page "Sauvegarde et Restauration" de l'application. 
 */
public class SauvegardeEtRestauration extends Activity {
	
	// logger
	private static final Logger LOGGER = LoggerFactory.getLogger(SauvegardeEtRestauration.class);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass call comes first, as Android requires. Locale setup runs before
		// setContentView so the inflated layout sees its effect.
		super.onCreate(savedInstanceState); 
		LocaleHelper.initLocaleEtPays(this.getPageCourante());
		// The header built after this hides FlecheRetour, whereas Sauvegarde and Restauration show
		// it. Its visible parts are the page title, BoutonAccueil and BoutonAidezMoi.
		setContentView(R.layout.sauvegarde_et_restauration);

		// On affiche l'image selon l'applicatiion courante
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, this.getPageCourante());

		// Ajout du header, qui affiche le titre de la page
		Header.ajouteHeaderA(this,
				TitrePage.VISIBLE, Page.SAUVEGARDE_ET_RESTAURATION,
				NomSociete.INVISIBLE, LogoSociete.INVISIBLE, 
				FlecheRetour.INVISIBLE,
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
		new PopUpAide(Page.SAUVEGARDE_ET_RESTAURATION, this.getPageCourante())
			.affichePopUp();
		
		// Gestion du click sur le bouton Sauvegarder
		View buttonSauvegarde = findViewById(R.id.buttonSauvegarde);
		// buttonSauvegarde and buttonRestauration must both exist in this layout. findViewById
		// would otherwise return null, and setOnClickListener would throw NullPointerException
		// during onCreate.
		buttonSauvegarde.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the anonymous listener, getPageCourante() supplies the enclosing Activity,
				// which "this" would not.
				ActivityNavigationHelper.redirigeVersPage(Page.SAUVEGARDE, getPageCourante());
			}
		});
		
		// Gestion du click sur le bouton Restaurer
		View buttonRestauration = findViewById(R.id.buttonRestauration);
		buttonRestauration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This mirrors the save button: the same helper and the same Activity, but
				// Page.RESTAURATION as the target.
				ActivityNavigationHelper.redirigeVersPage(Page.RESTAURATION, getPageCourante());
			}
		});
	}
	

	/**
	 * La page courante de l'application (this)
	 * @return renvoie la page courante this
	 */
	public Activity getPageCourante() {
		// Returns the instance itself, typed as Activity, for the helpers and the click listeners.
		return this;
	}
	
}
