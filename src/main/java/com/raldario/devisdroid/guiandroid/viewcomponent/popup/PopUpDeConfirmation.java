package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fenetre pop up de question de confirmation<br>
 * <br>
 * Exemple :<br>
 * " Etes vous sur de vouloir supprimer le devis ? " Oui | Non
 * 
 * 
 */
public class PopUpDeConfirmation extends DevisDroidPopUp {

	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpDeConfirmation.class);

	/**
	 * Bouton de confirmation
	 */
	private Button bouttonConfirmer;

	/**
	 * Constructeur integrant une question dont le contenu
	 * 
	 * @param context
	 *            contexte courant
	 * @param popup
	 *            identifiant de la popup
	 * @param questionTextePerso
	 *            texte de la question
	 */
	public PopUpDeConfirmation(final Context context, PopUp popup, String questionTextePerso) {
		// The findViewById calls below rely on the popup's layout being in place once super
		// returns.
		super(context, popup);

		// on ferme la fenetre pop up si l'utilisateur refuse
		((Button) findViewById(R.id.declineButton)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refusing only closes the popup. The confirm button gets no listener here, so
				// callers attach one through getBouttonConfirmer.
				dismiss();
			}
		});

		bouttonConfirmer = (Button) findViewById(R.id.buttonConfirmer);
		bouttonConfirmer.setText(ResourcesHelper.getTextPrClef("confirmer", context));

		TextView tvLabelQuestion = (TextView) findViewById(R.id.tvLabelQuestionConfirmation);
		// The question is shown as literal text, while the confirm label is looked up by key.
		tvLabelQuestion.setText(questionTextePerso);
	}

	/**
	 * Affiche la fenetre de confirmation en cachant le clavier
	 */
	@Override
	public void affichePopUpEnCachantClavier() {

		// Le clavier est initialement affiche mais pour l'affichage d'une
		// pop-up, on cache le clavier
		VisibiliteHelper.cacheClavier(this);

		// The keyboard is hidden first, then the popup is shown.
		show();
	}

	/**
	 * Getter <br>
	 * 
	 * Retourne le bouton "confirmer"
	 * 
	 * @return
	 */
	public Button getBouttonConfirmer() {
		return bouttonConfirmer;
	}
}
