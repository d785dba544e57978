/*
 * Print-format chooser: three buttons each store one FormatImpression value in the persisted
 * Parametres, then send the user to the settings page. onCreate sets the locale, layout,
 * background, header and footer, creates the services, and wires the buttons. Each click runs
 * setFormat first, a read-modify-write through ParamsService, and only then navigates. The
 * installation layout and the INSTALLATION page title are reused for this screen.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.business.AppService;
import com.raldario.devisdroid.service.business.AppServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Format extends Activity {


	private static final Logger LOGGER = LoggerFactory.getLogger(Format.class);
	protected UtilisateurService utilisateurService;
	private ParamsService paramsService;
	private AppService appService;
	/**
	 * Holds the Parametres from the latest setFormat call; it is replaced with the value that
	 * update returns.
	 */
	private Parametres param;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.initLocaleEtPays(getPageCourante());
        // The installation layout must contain the three format buttons looked up below, or
        // findViewById returns nothing to attach a listener to.
        setContentView(R.layout.installation);
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
        Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.INSTALLATION, Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE, Header.FlecheRetour.INVISIBLE, 
        					Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE, Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
        Footer.ajouteFooterA(this, Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE, Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
        
        // paramsService must be built here, before any click can reach setFormat, which relies on
        // it.
        paramsService = new ParamsServiceImpl(this);
        appService = new AppServiceImpl(this);
        utilisateurService = new UtilisateurServiceImpl(this);
        appService.getApplicationCourante();
        
        LOGGER.debug("Choix format documents d'impression");

        Button buttonFormatA4 = (Button) findViewById(R.id.buttonFormatA4);
        buttonFormatA4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The format is written before redirecting, so the update has been issued by the
				// time the settings page opens.
				setFormat(FormatImpression.A4);
    			ActivityNavigationHelper.redirigeVersPage(Page.MES_PARAMETRES, getPageCourante());

			}
		});
        
        // This variable holds the ticket-de-caisse button, which maps to A7_TICKET_DE_CAISSE. It
        // is kept as a plain View because only a click listener is attached.
        View buttonFormatA4SansImage = findViewById(R.id.buttonFormatTicketDeCaisse);
        buttonFormatA4SansImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setFormat(FormatImpression.A7_TICKET_DE_CAISSE);
    			ActivityNavigationHelper.redirigeVersPage(Page.MES_PARAMETRES, getPageCourante());

			}
		});
        
        View buttonFormatTicketDeCaisseSansImage = findViewById(R.id.buttonFormatTicketDeCaisseSansImage);
        buttonFormatTicketDeCaisseSansImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Third choice: the ticket format without an image.
				setFormat(FormatImpression.A7_TICKET_DE_CAISSE_SANS_IMAGE);
    			ActivityNavigationHelper.redirigeVersPage(Page.MES_PARAMETRES, getPageCourante());
			}
		});
    }
	
	
	// =============== Sous traitements - Services utilisées par les autres traitements =====
	private void setFormat(final FormatImpression format) {
		// Loads the current parameters, changes only the print format and writes the whole object
		// back, so other settings keep their stored values. For example, the ticket button stores
		// A7_TICKET_DE_CAISSE and leaves every other field as it was read.
		param = paramsService.getParametres();
		param.setFormatImpression(format);
		param = paramsService.update(param);
	}
	
	
	/**
	 * Returns this activity, which the helpers use for layout lookups and navigation.
	 */
	public Activity getPageCourante() {
		return this;
	}

}
