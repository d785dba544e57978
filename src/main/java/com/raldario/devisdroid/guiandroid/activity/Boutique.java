/*
 * Store screen. It sets locale and country, lays out the page with header and footer, then wires
 * three entries: gift cards, the premium offer and ebooks. The gift-card and ebook blocks are
 * hidden unless their activation flag, read through ActivationHelper, is true. The premium offer
 * is always shown and opens the ACHAT_VERSION_ILLIMITEE page. The ebook button only shows a short
 * message.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.raldario.devisdroid.dao.helper.ActivationHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Boutique extends InAppBillingResponsive{
	private static final Logger LOGGER = LoggerFactory.getLogger(Boutique.class);

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Unlike AutresParametres, the keyboard is not hidden here, and super.onCreate runs first.
		super.onCreate(savedInstanceState);
		LocaleHelper.initLocaleEtPays(this);
		

		setContentView(R.layout.boutique);


		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, this);

		// The home button uses VISIBLE_EN_VERSION_DESSAI_OU_OFFRE_VALIDE, so whether it shows
		// depends on the header's own check, not on this page.
		Header.ajouteHeaderA(this, 
				Header.TitrePage.VISIBLE, Page.BOUTIQUE,
				Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE,
				Header.FlecheRetour.INVISIBLE, 
				Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE,
				Header.BoutonAccueil.VISIBLE_EN_VERSION_DESSAI_OU_OFFRE_VALIDE, 
				Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, 
				Header.BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, 
				Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE, 
				Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
		
		LOGGER.debug("Dans la page Boutique");
		
			/*************************************************/
			/*************** CARTES KDO ******************/
			/*************************************************/
		if (!Boolean.valueOf(ActivationHelper.isActivated("isCartesCadeauxActive", getPageCourante()))) {
			// The block is made invisible without removing its space, and the button listener
			// below is still attached.
			VisibiliteHelper.rendInvisible(R.id.llCartesCadeaux, getPageCourante());
		}
		findViewById(R.id.buttonCartesCadeaux).setOnClickListener(new View.OnClickListener() {   

			@Override
			public void onClick(View v) {
				ActivityNavigationHelper.redirigeVersPage(Page.CARTES_CADEAUX, getPageCourante());
			}
		});
		
			/*************************************************/
			/*************** ACHAT VERSION PREMIUM *************/
			/*************************************************/
		findViewById(R.id.buttonOffresEtAbonnements).setOnClickListener(new View.OnClickListener() {   

			@Override
			public void onClick(View v) {
				ActivityNavigationHelper.redirigeVersPage(Page.ACHAT_VERSION_ILLIMITEE, getPageCourante());
			}
		});
		
		
		
			/*************************************************/
			/******** CONSEILS EBOOKS *******************/
			/*************************************************/
		if (!Boolean.valueOf(ActivationHelper.isActivated("isEbooksActive", getPageCourante()))) {
			VisibiliteHelper.rendInvisible(R.id.llEbooks, getPageCourante());
		}
		// The ebook button does not navigate. It only shows the quick message for the
		// "Prochainement" key.
		findViewById(R.id.buttonEbooks).setOnClickListener(new View.OnClickListener() {   

			@Override
			public void onClick(View v) {
				MsgToastHelper.afficheRapidementTextPrClef("Prochainement", getApplicationContext());
			}
		});
		
	
	}
	
	
	/**
	 * Used inside the anonymous listeners, where `this` would be the listener.
	 */
	public Activity getPageCourante() {
		return this;
	}

	
}
