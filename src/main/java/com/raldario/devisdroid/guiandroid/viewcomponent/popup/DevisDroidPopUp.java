package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldario.devisdroid.guiandroid.helper.ImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * On hérite de dialog pour créer la Pop up
 */
public class DevisDroidPopUp extends Dialog {

	// ------------------------------------------------------------
	// Constantes
	// ------------------------------------------------------------
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DevisDroidPopUp.class);

	// ------------------------------------------------------------
	// Initialiseurs
	// ------------------------------------------------------------
	/**
	 * Pop up de base.
	 * 
	 * @param context
	 * @param popUp
	 */
	public DevisDroidPopUp(Context context, PopUp popUp) {
		// This is the basic pop-up with a light theme. init sets the content view, so findViewById
		// only works after it.
		super(context, android.R.style.Theme_Light);

		init(context, popUp);
	}

	/**
	 * Pour un élément.
	 * 
	 * @param context
	 * @param popUp
	 * @param clefTexte1
	 * @param clefTexte2
	 */
	public DevisDroidPopUp(Context context, PopUp popUp, String clefTexte1,
			String clefTexte2) {
		super(context, android.R.style.Theme_Light);

		init(context, popUp);

		// This view must exist in the chosen PopUp layout, or findViewById returns null here.
		TextView tvExplicationCaracElement = (TextView) findViewById(R.id.tvExplicationModificationAutresCaracteristiquesElement);
		// The two translated texts are joined by a line break, each padded with a space.
		tvExplicationCaracElement.setText(ResourcesHelper.getTextPrClef(clefTexte1, context)
				+ " " + "\n" + " " + ResourcesHelper.getTextPrClef(clefTexte2, context));

		// On rend l'éventuelle explication sur le dessus
		VisibiliteHelper.rendVisible(tvExplicationCaracElement);
	}

	/**
	 * Pour une famille.
	 * 
	 * @param context
	 * @param popUp
	 * @param clefTexte1
	 * @param clefTexte2
	 * @param clefTexte3
	 */
	public DevisDroidPopUp(Context context, PopUp popUp, String clefTexte1,
			String clefTexte2, String clefTexte3) {
		// The family variant uses a full-screen theme with no title bar, unlike the other two
		// constructors.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		init(context, popUp);

		TextView tvExplicationCaracFamille = (TextView) findViewById(R.id.tvExplicationModificationAutresCaracteristiquesElement);
		tvExplicationCaracFamille.setText(ResourcesHelper.getTextPrClef(clefTexte1, context)
				+ " " + "\n" + " " + ResourcesHelper.getTextPrClef(clefTexte2, context) + " "
				+ "\n" + " " + ResourcesHelper.getTextPrClef(clefTexte3, context));

		// On rend l'éventuelle explication sur le dessus
		VisibiliteHelper.rendVisible(tvExplicationCaracFamille);
	}

	/**
	 * Sets the title from the enum's key and inflates its layout. Every layout used here must
	 * contain declineButton and container, since both are looked up unconditionally.
	 */
	private void init(Context context, PopUp popUp) {
		// On donne à la fenêtre un titre.
		setTitle(ResourcesHelper.getTextPrClef(
				popUp.getClefRessourceTextPourTitre(), context));
		setContentView(popUp.getLayoutResID());

		// On récupère le bouton "Annuler"
		final Button b = (Button) findViewById(R.id.declineButton);
		// The cancel button only closes the dialog; it calls no other callback.
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});

		// On modifie l'image d'arrière plan
		ImageHelper.setImageDeFondSelonAppliCourantePourPopup(R.id.container,
				this, context);
	}

	// ------------------------------------------------------------
	public void affichePopUpEnCachantClavier() {
		// The keyboard is hidden before showing, so the pop-up does not open with the soft
		// keyboard over it.
		VisibiliteHelper.cacheClavier(this);
		show();
	}

}
