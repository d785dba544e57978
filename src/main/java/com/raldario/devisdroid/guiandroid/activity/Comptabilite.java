/*
 * Shows an accounting summary for the current month and the current year. onCreate builds the page
 * with a home button, a full footer and an ad banner. It then reads the settings to pick a
 * currency unit, falling back to the euro unit. Each figure comes straight from ComptaService:
 * revenue and profit followed by the unit, and counts of quotes sent by mail and of invoices paid.
 * Everything is computed once in onCreate and is not refreshed while the page stays open.
 */
package com.raldario.devisdroid.guiandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.parametres.Parametres;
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
import com.raldario.devisdroid.service.business.ComptaService;
import com.raldario.devisdroid.service.business.ComptaServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends the plain Activity, not the billing base used by the subscription pages, and shows an ad
 * banner.
 */
public class Comptabilite extends Activity {

	private static final Logger LOGGER = LoggerFactory.getLogger(Comptabilite.class);
	/**
	 * Read once in onCreate to get the currency.
	 */
	private ParamsService paramsService;
	/**
	 * Supplies every figure on the page; each getter is called once per display.
	 */
	private ComptaService comptaService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocaleHelper.initLocaleEtPays(getPageCourante());
		setContentView(R.layout.comptabilite);
		ImageHelper.setImageDeFondSelonAppliCourante(R.id.container, getPageCourante());
		Header.ajouteHeaderA(this, TitrePage.VISIBLE,  Page.COMPTABILITE, NomSociete.INVISIBLE,
				LogoSociete.INVISIBLE, FlecheRetour.INVISIBLE, BoutonReinit.INVISIBLE, BoutonMode.INVISIBLE,
				BoutonAccueil.VISIBLE, BoutonParametres.INVISIBLE, BoutonNouveauDocument.INVISIBLE, BoutonAidezMoi.VISIBLE);
		Footer.ajouteFooterA(this, VersionIllimitee.INVISIBLE, NomEtCodeVersion.VISIBLE,
				BoutonOffreEtBonus.VISIBLE, BoutonRemarques.VISIBLE, BoutonContactsEtSupport.VISIBLE, BoutonPartager.VISIBLE);
		// Called after setContentView and the header and footer, so the banner's view already
		// exists in the layout.
		AdMobHelper.setUpBanniereAdMob(getPageCourante());
		comptaService = new ComptaServiceImpl(Comptabilite.this);
		paramsService = new ParamsServiceImpl(Comptabilite.this);
		// Can be null, which the checks below handle.
		Parametres parametres = paramsService.getParametres();
		/* ---------Récupération de l'unité de devise------*/
		String unite;
		// Each link in the chain is checked before use: if the settings, their currency or its
		// unit is null, the euro unit is used instead. For example, a currency set with no unit
		// still shows amounts in euros.
		if (parametres != null && parametres.getDevise() != null
				&& parametres.getDevise().getUnite() != null){
			unite = parametres.getDevise().getUnite();
		} else {
			unite = TypeDevises.EURO.getUnite();
		}

		// ---------SAISIE DES COMPTES RENDUS---------------------
		TextView labelSurLAnnee = (TextView) findViewById(R.id.LabelSurLAnnee);
		// The empty-string prefix turns the value into text, so a number is never passed to the
		// setText(int) overload, which expects a resource id.
		labelSurLAnnee.setText("" + DateHelper.getAnneeCourante());

		TextView labelSurLeMois = (TextView) findViewById(R.id.LabelSurLeMoisEnCours);
		// The month name follows the locale set at the start of onCreate, so the same month shows
		// in the user's language.
		labelSurLeMois.setText(DateHelper.getMoisCourantAsString(LocaleHelper.getLocale(getPageCourante())));
		TextView tvChiffreDAffaireMensuel = (TextView) findViewById(R.id.tvChiffreDAffaireMensuel);
		// Monetary values are formatted by BigDecimalHelper, then a space and the unit are
		// appended, for example the amount followed by " " and the unit chosen above.
		tvChiffreDAffaireMensuel.setText(BigDecimalHelper.getAsString(comptaService.getChiffreDAffaireMensuel()) + " " + unite);
		TextView tvChiffreDAffaireAnnuel = (TextView) findViewById(R.id.tvChiffreDAffaireAnnuel);
		tvChiffreDAffaireAnnuel.setText(BigDecimalHelper.getAsString(comptaService.getChiffreDAffaireAnnuel()) + " " + unite);

		TextView tvBeneficeMensuel = (TextView) findViewById(R.id.tvBeneficeMensuel);
		// Profit uses the same formatting and unit as revenue, so the four amounts always share
		// one currency label.
		tvBeneficeMensuel.setText(BigDecimalHelper.getAsString(comptaService.getBeneficeMensuel()) + " " + unite);
		TextView tvBeneficeAnnuel = (TextView) findViewById(R.id.tvBeneficeAnnuel);
		tvBeneficeAnnuel.setText(BigDecimalHelper.getAsString(comptaService.getBeneficeAnnuel()) + " " + unite);
		TextView tvDevisEnvoyesParMailMensuel = (TextView) findViewById(R.id.tvDevisEnvoyesParMailMensuel);
		// Counts get no unit; the empty-string prefix makes them plain text rather than a resource
		// id.
		tvDevisEnvoyesParMailMensuel.setText("" + comptaService.getNombreDevisEnvoyesParMailCeMoisCi());
		TextView tvDevisEnvoyesParMailAnnuel = (TextView) findViewById(R.id.tvDevisEnvoyesParMailAnnuel);
		tvDevisEnvoyesParMailAnnuel.setText("" + comptaService.getNombreDevisEnvoyesParMailCetteAnnee());
		TextView tvFactureEncaisseesMensuel = (TextView) findViewById(R.id.tvFactureEncaisseesMensuel);
		// Paid invoices are counted separately from quotes sent by mail, each for the month and
		// for the year.
		tvFactureEncaisseesMensuel.setText("" + comptaService.getNombreFacturesEncaisseesCeMoisCi());
		TextView tvFactureEncaisseesAnnuel = (TextView) findViewById(R.id.tvFactureEncaisseesAnnuel);
		tvFactureEncaisseesAnnuel.setText("" + comptaService.getNombreFacturesEncaisseesCetteAnnee());
	}

	/**
	 * Lets the helpers receive this page as the Activity, as in the other activities.
	 */
	public Activity getPageCourante() {
		return this;
	}

}
