/*
 * Builds a read-only accounting summary screen for orders once, when the activity is created. It
 * sets the locale and layout, adds the shared header, footer and ad banner, and then creates its
 * two services. The currency unit comes from the stored parameters. Each amount and count is
 * fetched from the accounting service and written into its own TextView as text. Nothing is
 * refreshed after onCreate, so the figures stay as they were when the screen opened.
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
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.service.business.ComptaService;
import com.raldario.devisdroid.service.business.ComptaServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComptabiliteCommande extends Activity {
	
	/**
	 * Log
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ComptabiliteCommande.class);
	
	private ComptaService comptaService;
	private ParamsService paramsService;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is set before setContentView, so the layout is inflated after the language
        // and country are in place.
        super.onCreate(savedInstanceState);
        // On positionne la bonne locale
        LocaleHelper.initLocaleEtPays(getPageCourante());
        // The background, header, footer and banner calls below come after this line because they
        // work on the activity's content, which exists only once the layout is set.
        setContentView(R.layout.comptabilite_commande);
        //Image de fond
        ImageHelper.setImageDeFondSelonAppliCourante(R.id.container,getPageCourante());
        
        Header.ajouteHeaderA(this, Header.TitrePage.VISIBLE, Page.COMPTABILITE_COMMANDE, Header.NomSociete.INVISIBLE,Header.LogoSociete.INVISIBLE,
        		Header.FlecheRetour.INVISIBLE, Header.BoutonReinit.INVISIBLE, Header.BoutonMode.INVISIBLE, Header.BoutonAccueil.VISIBLE, Header.BoutonParametres.INVISIBLE,Header.BoutonNouveauDocument.INVISIBLE,Header.BoutonAidezMoi.VISIBLE);
        
        Footer.ajouteFooterA(this,Footer.VersionIllimitee.INVISIBLE,Footer.NomEtCodeVersion.VISIBLE, Footer.BoutonOffreEtBonus.VISIBLE, Footer.BoutonRemarques.VISIBLE,Footer.BoutonContactsEtSupport.VISIBLE,Footer.BoutonPartager.VISIBLE);
        
        //AdMobHelper
        AdMobHelper.setUpBanniereAdMob(getPageCourante());

        // Both services take this activity as their context and must exist before the parameter
        // and figure lookups that follow.
        comptaService = new ComptaServiceImpl(this);
        paramsService = new ParamsServiceImpl(this);
        //On récupère l'unité de devise utilisée
		Parametres p =  paramsService.getParametres();
		// Holds the currency suffix appended to each of the four amounts below.
		String uniteDevise;
		// Falls back to the euro unit when the parameters, their currency or that currency's unit
		// is null. For example, parameters that exist but have no currency still display the euro
		// unit.
		if(p != null && p.getDevise() !=null && p.getDevise().getUnite()!=null){
			uniteDevise = p.getDevise().getUnite();
		}else {
			uniteDevise = TypeDevises.EURO.getUnite();
		}
		
        TextView LabelSurLAnnee = (TextView) findViewById(R.id.LabelSurLAnnee);
        // The empty-string prefix turns the numeric year into text. Calling setText with a bare
        // int would make Android look it up as a string resource id.
        LabelSurLAnnee.setText(""+ DateHelper.getAnneeCourante());
        
        TextView LabelSurLeMoisEnCours = (TextView) findViewById(R.id.LabelSurLeMoisEnCours);
        LabelSurLeMoisEnCours.setText(DateHelper.getMoisCourantAsString(LocaleHelper.getLocale(getPageCourante())));
        
        TextView tvChiffreDAffaireMensuel = (TextView) findViewById(R.id.tvChiffreDAffaireMensuel);
        // Each amount is formatted by BigDecimalHelper and followed by a space and the currency
        // unit. The pattern is "<formatted amount> <unit>".
        tvChiffreDAffaireMensuel.setText(""+BigDecimalHelper.getAsString(comptaService.getChiffreDAffaireMensuelCommandeTicketsDeCaisse())
        		+" "+uniteDevise);
        
        TextView tvChiffreDAffaireAnnuel= (TextView) findViewById(R.id.tvChiffreDAffaireAnnuel);
        tvChiffreDAffaireAnnuel.setText(""+BigDecimalHelper.getAsString(comptaService.getChiffreDAffaireAnnuelCommandeTicketsDeCaisse())+" "+uniteDevise);
        
        TextView tvBeneficeMensuel= (TextView) findViewById(R.id.tvBeneficeMensuel);
        tvBeneficeMensuel.setText(""+BigDecimalHelper.getAsString(comptaService.getBeneficeMensuelCommandeTicketsDeCaisse())+" "+uniteDevise);
        
        TextView tvBeneficeAnnuel= (TextView) findViewById(R.id.tvBeneficeAnnuel);
        tvBeneficeAnnuel.setText(""+BigDecimalHelper.getAsString(comptaService.getBeneficeAnnuelCommandeTicketsDeCaisse())+" "+uniteDevise); 
        
        TextView tvCommandesEnvoyeesParMailMensuel = (TextView) findViewById(R.id.tvCommandesEnvoyeesParMailMensuel);
        // The counts get the same empty-string prefix, so they are shown as numbers and not read
        // as resource ids.
        tvCommandesEnvoyeesParMailMensuel.setText(""+comptaService.getNombreCommandesEnvoyeesParMailCeMoisCi());
        
        TextView tvCommandesEnvoyeesParMailAnnuel = (TextView) findViewById(R.id.tvCommandesEnvoyeesParMailAnnuel);
        tvCommandesEnvoyeesParMailAnnuel.setText(""+comptaService.getNombreCommandesEnvoyeesParMailCetteAnnee());
        
        TextView tvCommandeEncaisseesMensuel= (TextView) findViewById(R.id.tvCommandeEncaisseesMensuel);
        tvCommandeEncaisseesMensuel.setText(""+comptaService.getNombreCommandesEncaisseesCeMoisCi());
        
        TextView tvCommandeEncaisseesAnnuel = (TextView) findViewById(R.id.tvCommandeEncaisseesAnnuel);
        tvCommandeEncaisseesAnnuel.setText(""+comptaService.getNombreCommandesEncaisseesCetteAnnee());
    }

    /**
     * Returns this activity so that the helpers above can take it as their Activity argument.
     */
    public Activity getPageCourante() {
    	return this;
    }
}
