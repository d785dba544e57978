/*
 * Lets the user edit the default settings: VAT rate, currency, number of decimals, task duration
 * display and country. onCreate builds the screen, creates the services and spinners, then loads
 * the stored Parametres into the `param` field and fills the form from it. The save handler checks
 * the VAT field, maps each spinner's displayed text back to its enum, applies locale and country,
 * stores the record and goes to the MES_PARAMETRES page. The reset handler asks for confirmation,
 * overwrites the stored record with the locale defaults and rebuilds the screen by calling
 * onCreate again through reCreerPage.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.DelaiEtRepartitionPaiement;
import com.raldario.devisdroid.domain.business.ModePaiement;
import com.raldario.devisdroid.domain.nomenclatures.DureeTaches;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.nomenclatures.TypeDecimals;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.helper.AdMobHelper;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.pays.PaysHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.footer.Footer;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerFactory;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerListener;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.UtilisateurService;
import com.raldario.devisdroid.service.business.UtilisateurServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutresParametres extends Activity {
	private static final Logger LOGGER = LoggerFactory.getLogger(AutresParametres.class);
	
	/**
	 * The three services are created in onCreate with this activity as context, so they are null
	 * until onCreate has run.
	 */
	private ParamsService paramsService;
	private UtilisateurService utilisateurService;
	private LimiteService limiteService;
	
	/**
	 * Builds the spinners from their layout ids; it is replaced each time onCreate runs.
	 */
	private SpinnerFactory spinnerFactory;
	
	/**
	 * Shared by onCreate and both click handlers: onCreate loads it, reset replaces it with the
	 * result of update, and save creates a new Parametres when it is still null.
	 */
	private Parametres param;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and runs again on every reCreerPage, since that method calls
		// onCreate directly.
		VisibiliteHelper.cacheClavier(getPageCourante());

		super.onCreate(savedInstanceState);
		// Set up before setContentView, so the layout is inflated after locale and country have
		// been initialised.
		LocaleHelper.initLocaleEtPays(this);


		setContentView(R.layout.autres_parametres);

		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, this);

		// Only the page title and the reset, home and help buttons are shown in the header; every
		// other header item is hidden.
		Header.ajouteHeaderA(this, 
				Header.TitrePage.VISIBLE, Page.AUTRES_PARAMETRES,
				Header.NomSociete.INVISIBLE, Header.LogoSociete.INVISIBLE,
				Header.FlecheRetour.INVISIBLE, 
				Header.BoutonReinit.VISIBLE, Header.BoutonMode.INVISIBLE,
				Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE,
				Header.BoutonNouveauDocument.INVISIBLE, Header.BoutonAidezMoi.VISIBLE);
		
		Footer.ajouteFooterA(this, 
				Footer.VersionIllimitee.INVISIBLE, Footer.NomEtCodeVersion.VISIBLE,
				Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,
				Footer.BoutonContactsEtSupport.VISIBLE, Footer.BoutonPartager.VISIBLE);
		
		AdMobHelper.setUpBanniereAdMob(getPageCourante());
		paramsService = new ParamsServiceImpl(this);
		utilisateurService = new UtilisateurServiceImpl(this);	
		limiteService = new LimiteServiceImpl(this);	
		
		spinnerFactory = new SpinnerFactory(this);
		
		/***************************************/
		/************** Accueil ****************/
		/***************************************/

		Button btnAccueil = (Button) findViewById(R.id.buttonAccueil);
		
		// With a registered main user, the home button is shown and the country row is removed
		// along with its space. Otherwise the button and the row are hidden, but the row still
		// takes up its space. In both cases the country spinner is still created and read on save.
		if (utilisateurService.isUtilisateurPrincipalDejaEnregistre()) {
			VisibiliteHelper.rendVisible(btnAccueil);
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.rowPays,
						getPageCourante());
		} else {
			VisibiliteHelper.rendInvisible(btnAccueil);
			VisibiliteHelper.rendInvisible(R.id.rowPays, getPageCourante());
		}
		
		
		/***************************************/
		/************** Réinitalisation ****************/
		/***************************************/
		Button buttonReinit = ((Button)this.findViewById(R.id.buttonReintialisation));
		buttonReinit.setText(ResourcesHelper.getTextPrClef("Reinitialiser", getPageCourante()));
		buttonReinit.setOnClickListener(new View.OnClickListener() {   
		
			@Override
			public void onClick(View v) {
				// The reset itself runs only from the popup's confirm button; opening the popup
				// changes nothing.
				String titre = ResourcesHelper.getTextPrClef("ConfirmationReinitialiserParametresParDefaut", getApplicationContext());
				final PopUpDeConfirmation popUp = new PopUpDeConfirmation(getPageCourante(), PopUp.CONFIRMATION_REINITIALISATION_PARAMETRES_PAR_DEFAUT, 
						titre);
				popUp.affichePopUpEnCachantClavier();
				popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The record is reloaded from storage, not taken from the field. If
						// nothing is stored, no value is reset, but the page is still rebuilt and
						// the popup closed.
						param = paramsService.getParametres();
						if (param != null) {
							// Every default comes from LocaleHelper. Currency and decimals arrive
							// as display text and are mapped back to their enums by
							// EnumTypeHelper. The displayed task duration is not among the reset
							// values, so its stored value is kept.
							FormatImpression defaultFormat = LocaleHelper.getFormatPardefaut(getApplicationContext());
							LOGGER.debug("Reinitialisation au format: " + defaultFormat + "cle :");
							LOGGER.debug("clé : " + defaultFormat.getClefRessourceTextPourNom());
							param.setFormatImpression(defaultFormat);
							param.setTauxDeTVAParDefaut(new BigDecimal(LocaleHelper.getTvaPardefaut(getApplicationContext())));
							param.setDevise(EnumTypeHelper.getTypeDevisesFromValeureAffichee(LocaleHelper.getDevisePardefaut(getApplicationContext()), 
									getApplicationContext()));
							param.setNombreDeChiffresApresVirgule(
									EnumTypeHelper.getTypeDecimalsFromValeureAffichee(LocaleHelper.getDecimalesPardefaut(getApplicationContext()), 
									getApplicationContext()));
							param.setPaysPourIndications(LocaleHelper.getPaysPardefaut(getApplicationContext()));
							// Payment modes are replaced by a list holding only ESPECES, and
							// payment terms by a list holding only
							// TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON.
							ArrayList<ModePaiement> listModesPaiement = new ArrayList<ModePaiement>();
							listModesPaiement.add(ModePaiement.ESPECES);
							param.setListModesPaiement(listModesPaiement);
							ArrayList<DelaiEtRepartitionPaiement> listDelaisEtRepartitionsDePaiement = new ArrayList<DelaiEtRepartitionPaiement>();
							listDelaisEtRepartitionsDePaiement.add(DelaiEtRepartitionPaiement.TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON);
							param.setListDelaisEtRepartitionsDePaiement(listDelaisEtRepartitionsDePaiement);
							param.setIsRefCommercialeAffichee(true);
							param.setLangue(LocaleHelper.getLanguePardefaut(getApplicationContext()));	

							// The returned object replaces the field, so later saves work on what
							// update gave back.
							param = paramsService.update(param);
							// The default language is applied after storing, so the recreated
							// screen is built in that language.
							LocaleHelper.setLocale(LocaleHelper.getCodeLanguePardefaut(getApplicationContext()), getApplicationContext());
						}
						// The screen is rebuilt before the popup is dismissed, and the rebuilt
						// spinners show the values just stored.
						reCreerPage();
						popUp.dismiss();
					}
				});
			}
		});
		

		final EditText edtTauxDeTVAParDefaut = (EditText) this.findViewById(R.id.edtTauxDeTVAParDefaut);
	
		// Each spinner is filled with the display texts of an enum for this context. On save, the
		// selected text is looked up again in the same context, so the list and the lookup must
		// use the same language.
		final Spinner spinnerDevises = spinnerFactory.create(R.id.spinnerDevises, 
				EnumTypeHelper.getValeursEnumTypeDevises(getApplicationContext()), 
				new SpinnerListener(this));
		
		final Spinner spinnerDecimals = spinnerFactory.create(R.id.spinnerDecimals, 
				EnumTypeHelper.getValeursEnumTypeDecimals(getApplicationContext()), 
				new SpinnerListener(this));
		final Spinner spinnerDureeTaches = spinnerFactory.create(R.id.spinnerDureeTaches, 
				EnumTypeHelper.getValeursEnumDureeTaches(getApplicationContext()), 
				new SpinnerListener(this));
		final Spinner spinnerPays = spinnerFactory.create(R.id.spinnerPays, 
				EnumTypeHelper.getValeursEnumPays(getApplicationContext()), 
				new SpinnerListener(this));


		// When nothing is stored, the VAT field and the spinners keep their initial state and
		// `param` stays null until save.
		param = paramsService.getParametres();
		if (param != null) {
			edtTauxDeTVAParDefaut.setText(BigDecimalHelper.getAsString(param.getTauxDeTVAParDefaut()));			
			LOGGER.debug("param.getFormatImpression() : " + param.getFormatImpression());
			LOGGER.debug("param.getFormatImpression().getClefRessourceTextPourNom() : " + param.getFormatImpression().getClefRessourceTextPourNom());
		
			SpinnerHelper.initSpinnerAvec(EnumTypeHelper.getValeur(param.getDevise(), getApplicationContext()), spinnerDevises);
			SpinnerHelper.initSpinnerAvec(EnumTypeHelper.getValeur(param.getNombreDeChiffresApresVirgule(), getApplicationContext()), spinnerDecimals);
			SpinnerHelper.initSpinnerAvec(EnumTypeHelper.getValeur(param.getDureeTachesAffichee(), getApplicationContext()), spinnerDureeTaches);

			LOGGER.debug("Parametres Pays : " + param.getPaysPourIndications());
			// The country spinner is set only when a country is stored; otherwise it keeps its
			// initial selection.
			if (param.getPaysPourIndications() != null) {
				SpinnerHelper.initSpinnerAvec(PaysHelper.getValeur(param.getPaysPourIndications(), getApplicationContext()), spinnerPays);
			}							 
		}
		
		
		Button btnSauvegarderModifier = (Button) findViewById(R.id.buttonUpdateOrSavePopPup);
		
		/**********************************************/
		/***************** Sauvegarder or Modifier ****************/
		/**********************************************/
		btnSauvegarderModifier.setOnClickListener(new View.OnClickListener() {   

			@Override
			public void onClick(View v) {
				// Only the VAT field is checked here. The spinner values are taken as selected.
				if (isFormulaireClientValide()) {
					// Creates a new Parametres when none was loaded, so that update receives a
					// record whatever the stored state.
					if (param == null) {
						param = new Parametres();
					}
					// The VAT rate is read from the text field as a BigDecimal through
					// BigDecimalHelper.
					param.setTauxDeTVAParDefaut(BigDecimalHelper.getBigDecimalValue(edtTauxDeTVAParDefaut));
					TypeDevises typeDevises = EnumTypeHelper.getTypeDevisesFromValeureAffichee(
							String.valueOf(spinnerDevises.getSelectedItem()), getApplicationContext());
					param.setDevise(typeDevises);
					TypeDecimals typeDecimals = EnumTypeHelper.getTypeDecimalsFromValeureAffichee(
							String.valueOf(spinnerDecimals.getSelectedItem()), getApplicationContext());
					param.setNombreDeChiffresApresVirgule(typeDecimals);
					DureeTaches dureeTaches = EnumTypeHelper.getDureeTacheFromValeureAffichee(
							String.valueOf(spinnerDureeTaches.getSelectedItem()), getApplicationContext());
					param.setDureeTachesAffichee(dureeTaches);
					PaysEnum pays = EnumTypeHelper.getPaysFromValeureAffichee(
							String.valueOf(spinnerPays.getSelectedItem()), getApplicationContext());
					param.setPaysPourIndications(pays);
					LOGGER.debug("Set Locale Et Pays dans Mes Parametres");
					// Locale and country are applied before the record is stored and before moving
					// to the next page.
					LocaleHelper.setLocaleEtPays(getPageCourante());

					// The return value is not kept. `param` still holds the object that was just
					// filled in.
					paramsService.update(param);
					ActivityNavigationHelper.redirigeVersPage(Page.MES_PARAMETRES, getPageCourante());
				}
			}
		});


		// Goes back to MES_PARAMETRES without reading or storing the form.
		Button btnRetour = (Button) findViewById(R.id.declineButton);
		btnRetour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigationHelper.redirigeVersPage(Page.MES_PARAMETRES, getPageCourante());
			}
		});

		
	}
	

	
	/**
	 * Runs onCreate again on the same instance with an empty Bundle. The view, header, footer,
	 * spinners and listeners are rebuilt, and `param` is reloaded from storage.
	 */
	public void reCreerPage() {
		LOGGER.info("Rechargement de la page");
		onCreate(new Bundle());
	}
	
	/**
	 * Reads the VAT field again by id instead of using the local in onCreate, so it works from any
	 * caller. FormulaireValidator decides what counts as filled.
	 */
	public boolean isFormulaireClientValide(){
		final EditText edtTauxDeTVAParDefaut = (EditText) this.findViewById(R.id.edtTauxDeTVAParDefaut);
		
		List<EditText> listEditTextAVerifier = new ArrayList<EditText>();
		listEditTextAVerifier.add(edtTauxDeTVAParDefaut);
		
		return FormulaireValidator.isBienRemplis(listEditTextAVerifier, getApplicationContext());
	}
	
	/**
	 * Gives the anonymous listeners the activity, because inside them `this` refers to the
	 * listener.
	 */
	public Activity getPageCourante() {
		return this;
	}
}
