/*
 * Shows a help popup whose text depends on the current page. The constructor builds the dialog
 * with the AIDE layout. affichePopUp shows it, picks a resource key from the page, and writes the
 * translated text into the dialog. For the two recap pages, the key also gets a suffix based on
 * the app version code.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.service.helper.VersionHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PopUpAide extends Activity {

	// Constantes
	// ---------------------------------------------------------------------
	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpAide.class);
	
	// Attributs
	// ---------------------------------------------------------------------
	private DevisDroidPopUp dialog;
	private Page page;
	private Context context;
	
	// Initialiseurs
	// ---------------------------------------------------------------------
	public PopUpAide(final Page page, final Context context) {
		this.context = context;
		this.page = page;
		dialog = new DevisDroidPopUp(context, PopUp.AIDE);
	}
	
	// ---------------------------------------------------------------------
	public void affichePopUp() {
		dialog.affichePopUpEnCachantClavier();
		
		final int appVersionCode = VersionHelper.getAppVersionCode(context);
		
		String clefTexteAide;
		// Pages other than the two recap pages use their help key unchanged.
		if (!Page.RECAPITULATIF_DEVIS.equals(page) && ! Page.RECAPITULATIF_FACTURE.equals(page)) {
			clefTexteAide = page.getClefPourAide();
		} else {
			// Dans le cas du Récapitulatif via Devis/Facture, la clef du texte
			// d'aide dépend de la version de l'application
			if (appVersionCode < 10) {
				clefTexteAide = page.getClefPourAide() + "1";
			} else if (appVersionCode >= 10 && appVersionCode < 20) {
				clefTexteAide = page.getClefPourAide() + "2";		
			} else {
				clefTexteAide = page.getClefPourAide() + "3";
			}
		}
		
		String texteAide = ResourcesTraductionsHelper.getTextPrClef(clefTexteAide, context);
		
		// The text view comes from the AIDE layout that the dialog's init set as its content.
		TextView tvAide = (TextView) dialog.findViewById(R.id.tvIndications);
		tvAide.setText(texteAide);
	}
	
	
}
