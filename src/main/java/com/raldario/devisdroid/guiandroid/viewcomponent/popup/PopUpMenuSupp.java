package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.guiandroid.helper.TextBoutonHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PopUp permettant de montrer le menu supplémentaire servant à : - modifier le commentaire - prendre une/des photos - supprimer - previsualiser le pdf
 */
public class PopUpMenuSupp extends DevisDroidPopUp {

	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpMenuSupp.class);

	private Button buttonPhotos;
	private Button btCommentaires;
	private Button buttonSupprimer;
	private Button buttonPrevisualiser;
	private Context context;

	public enum BoutonPhotos {
		VISIBLE, INVISIBLE
	}

	/**
	 * Only BoutonPhotos.VISIBLE shows the photo button. INVISIBLE and null both collapse it and
	 * free its space, because VISIBLE.equals(null) is false.
	 */
	public PopUpMenuSupp(Context context,DocParent devisOuFacture, BoutonPhotos btPhotos) {
		super(context, PopUp.MENU_SUPP);
		
		// The context must be stored before the comment button text is set below, because that
		// call uses it.
		this.context = context; // nous permettra de configurer le text du bouton
								// commentaire

		Button declineButton = (Button) findViewById(R.id.declineButton);
		// The decline button is the only one wired here and it only closes the popup. The other
		// buttons get their actions from the caller through the getters.
		declineButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		/*
		 * Bouton permettant l'ajout de photo
		 */
		this.buttonPhotos = (Button) findViewById(R.id.buttonPhotos);
		if (BoutonPhotos.VISIBLE.equals(btPhotos)) {
			VisibiliteHelper.rendVisible(this.buttonPhotos);
		} else {
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(this.buttonPhotos);
		}

		/*
		 * Bouton qui permettra de créer (ou de modifier un commentaire)
		 */
		this.btCommentaires = (Button) findViewById(R.id.btCommentaires);

		// Picks the "AjouterUnCommentaire" or "EditerLeCommentaire" text depending on whether
		// devisOuFacture has a comment.
		TextBoutonHelper.ajusteSelonCommentaireLeTextDuBoutonAvec("AjouterUnCommentaire", "EditerLeCommentaire",
				this.btCommentaires, devisOuFacture,this.context);

		/*
		 * Le bouton pour supprimer le devis / facture
		 */
		this.buttonSupprimer = (Button) findViewById(R.id.buttonSupprimer);

		/*
		 * On pourra visualiser le PDF
		 */
		this.buttonPrevisualiser = (Button) findViewById(R.id.buttonPrevisualiser);

	}

	@Override
	public void affichePopUpEnCachantClavier() {
		VisibiliteHelper.cacheClavier(this);
		this.show();
	}
	
	

	public Button getButtonPhotos() {
		return buttonPhotos;
	}

	public Button getBtCommentaires() {
		return btCommentaires;
	}

	public Button getButtonSupprimer() {
		return buttonSupprimer;
	}

	public Button getButtonPrevisualiser() {
		return buttonPrevisualiser;
	}
}
