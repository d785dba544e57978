/*
 * Shows a four-step explanation screen with a fixed header and footer. Each step is a content
 * panel paired with a button bar. The Next and Previous listeners show the target step's pair and
 * hide the current one's. If the layout starts with only step one visible, exactly one step is on
 * screen at any time. Two of the texts are built at runtime from localized strings plus the name
 * of the current application, which comes from AppService.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExplicationTrouverDesClients extends Activity {
	
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ExplicationTrouverDesClients.class);
	private AppService appService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locale is set before the layout is inflated and before any localized text is looked up
		// below.
		LocaleHelper.initLocaleEtPays(getPageCourante());
		setContentView(R.layout.explication_trouver_des_clients);
		// Targets R.id.container, which only exists once setContentView has inflated the layout,
		// so this call must stay after it.
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());

		// Header shows only the page title, the home button and the help button. Footer shows the
		// version name and the four action buttons, but not the unlimited-version marker.
		Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.EXPLICATION_TROUVER_DES_CLIENTS, Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, 
						Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
		
		// The application name is fetched once and reused in both composed texts below.
		appService = new AppServiceImpl(this);
		String nomAppliCourante = appService.getNomApplicationCourante();
		TextView tvCommentAppli = (TextView) findViewById(R.id.tvCommentAppli);
		// Text is three parts joined by single spaces, for example "<Comment> <app name>
		// <mePermetDeTrouverDeNouveauxClients>", each outer part taken from the resources by its
		// key.
		tvCommentAppli.setText(ResourcesHelper.getTextPrClef("Comment", getPageCourante()) + " " + 
											   nomAppliCourante + " " + 
											   ResourcesHelper.getTextPrClef("mePermetDeTrouverDeNouveauxClients", getPageCourante()));
		// Step three's text uses the same pattern: the Etape3 label, the app name, then the
		// detection sentence.
		TextView tvEtape3AppliDetecte = (TextView) findViewById(R.id.tvEtape3AppliDetecte);
		tvEtape3AppliDetecte.setText(ResourcesHelper.getTextPrClef("Etape3", getPageCourante()) + " " + nomAppliCourante + " " +
												   ResourcesHelper.getTextPrClef("detecteLesProfessionnelsAProximiteEtLeurTransmetLaDemande", getPageCourante()));
		
		// Etape 1 ==> 2
		findViewById(R.id.btSuivant1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A forward move hides the current step's panel and button bar and shows the next
				// step's pair. Panel and bar must switch together, or the buttons of one step
				// would show under another step's text.
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutEtape1, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutBt1, getPageCourante());
				VisibiliteHelper.rendVisible(R.id.linearLayoutEtape2, getPageCourante());
				VisibiliteHelper.rendVisible(R.id.linearLayoutBt2, getPageCourante());
			}
		});
		
		// Etape 2 ==> 1
		findViewById(R.id.btPrecedent2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each Previous handler is the exact mirror of the matching Next handler,
				// restoring the earlier pair and hiding the current one.
				VisibiliteHelper.rendVisible(R.id.linearLayoutEtape1, getPageCourante());
				VisibiliteHelper.rendVisible(R.id.linearLayoutBt1, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutEtape2, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutBt2, getPageCourante());
			}
		});
		
		// Etape 2 ==> 3
		findViewById(R.id.btSuivant2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VisibiliteHelper.rendVisible(R.id.linearLayoutEtape3, getPageCourante());
				VisibiliteHelper.rendVisible(R.id.linearLayoutBt3, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutEtape2, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutBt2, getPageCourante());
			}
		});
		
		// Etape 3 ==> 2
		findViewById(R.id.btPrecedent3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VisibiliteHelper.rendVisible(R.id.linearLayoutEtape2, getPageCourante());
				VisibiliteHelper.rendVisible(R.id.linearLayoutBt2, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutEtape3, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutBt3, getPageCourante());
			}
		});
		
		// Etape 3 ==> 4
		findViewById(R.id.btSuivant3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Step four is the last step, so only a Previous handler leads away from it.
				VisibiliteHelper.rendVisible(R.id.linearLayoutEtape4, getPageCourante());
				VisibiliteHelper.rendVisible(R.id.linearLayoutBt4, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutEtape3, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutBt3, getPageCourante());
			}
		});
		
		// Etape 4 ==> 3
		findViewById(R.id.btPrecedent4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VisibiliteHelper.rendVisible(R.id.linearLayoutEtape3, getPageCourante());
				VisibiliteHelper.rendVisible(R.id.linearLayoutBt3, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutEtape4, getPageCourante());
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayoutBt4, getPageCourante());
			}
		});
		
	}
	
	/**
	 * Returns this activity. The helpers above receive it as the activity whose views they change.
	 */
	public Activity getPageCourante() {
		return this;
	}
	
}
