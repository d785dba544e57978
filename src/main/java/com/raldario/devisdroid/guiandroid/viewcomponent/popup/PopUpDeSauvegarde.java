package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.service.traductions.ClefMsgService;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fenetre pop up de question concernant la sauvegarde avec deux boutons
 * "sauvegarder et quitter" ou "quitter sans sauvegarder"<br>
 * <br>
 * Exemple :<br>
 * "Voulez vous sauvegarder votre devis avant de quitter? " (Oui)(Non)
 * 
 * 
 */
public class PopUpDeSauvegarde extends DevisDroidPopUp {

	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpDeSauvegarde.class);

	/**
	 * Bouton "sauvegarder"
	 */
	private Button buttonSauvegarder;
	/**
	 * Bouton "quitter l'activite sans sauvegarder"
	 */
	private Button buttonQuitterSansSauvegarder;

	private TextView tvLabelQuestion;

	private ClefMsgService clefMsgService;

	/**
	 * Constructeur integrant une question dont le contenu
	 * 
	 * @param context
	 *            contexte courant
	 * @param popup
	 *            popup courant
	 * @param questionTextePerso
	 *            question personnalisee
	 * @param clefBoutonSauvegarder
	 *            clef traduction du bouton de sauvegarde
	 * 
	 */
	public PopUpDeSauvegarde(final Context context, PopUp popup, String questionTextePerso, String clefBoutonSauvegarder,
			String clefBoutonQuitter) {
		super(context, popup);

		// init assigns the button fields, so it must run before the setText calls below.
		this.init(context, questionTextePerso);

		buttonSauvegarder.setText(ResourcesHelper.getTextPrClef(clefBoutonSauvegarder, context));
		buttonQuitterSansSauvegarder.setText(ResourcesHelper.getTextPrClef(clefBoutonQuitter, context));
	}

	/**
	 * @param context
	 * @param questionTextePerso
	 */
	private void init(final Context context, String questionTextePerso) {
		buttonSauvegarder = (Button) findViewById(R.id.buttonSauvegarder);

		// The quit button reuses the declineButton id. No listener is set here, so the caller
		// decides what quitting does.
		buttonQuitterSansSauvegarder = (Button) findViewById(R.id.declineButton);

		tvLabelQuestion = (TextView) findViewById(R.id.tvLabelQuestion);
		// The question argument is a resource key, not literal text.
		tvLabelQuestion.setText(ResourcesHelper.getTextPrClef(questionTextePerso, context));
	}

	/**
	 * Constructeur integrant une question dont le contenu
	 * 
	 * @param context
	 *            contexte courant
	 * @param popup
	 *            popup courant
	 * @param questionTextePerso
	 *            question personnalisee
	 * @param clefBoutonSauvegarder
	 *            clef traduction du bouton de sauvegarde
	 * 
	 */
	public PopUpDeSauvegarde(final Context context, PopUp popup, String questionTextePerso,
			String clefBoutonSauvegarder) {
		// Only the save button is relabelled. The quit button keeps its layout text.
		super(context, popup);

		this.init(context, questionTextePerso);

		buttonSauvegarder.setText(ResourcesHelper.getTextPrClef(clefBoutonSauvegarder, context));
	}

	/**
	 * Constructeur integrant une question dont le contenu depend du type de
	 * document (devis, commande ou facture)
	 * 
	 * @param context
	 *            contexte courant
	 * @param popup
	 *            popup courant
	 * @param documentNonSauvegarde
	 *            document devant etre sauvegarde ou pas
	 */
	public PopUpDeSauvegarde(final Context context, PopUp popup, DocParent documentNonSauvegarde) {
		super(context, popup);

		// On adapte la question contenue dans la popup en fonction du document
		String messageQuestion = "VoulezVousSauvegarderVotreDevisAvantDeQuitter";

		if (documentNonSauvegarde instanceof Commande) {
			messageQuestion = "VoulezVousSauvegarderVotreCommandeAvantDeQuitter";
		} else if (documentNonSauvegarde instanceof Facture) {
			messageQuestion = "VoulezVousSauvegarderVotreFactureAvantDeQuitter";
		}

		this.init(context, messageQuestion);

	}

	/**
	 * Constructeur avec une clef de message
	 * 
	 * @param context
	 * @param popup
	 * @param clefMessage
	 */
	public PopUpDeSauvegarde(Context context, PopUp popup, String clefMessage) {
		// A call with a literal null third argument does not compile, because it matches both this
		// constructor and the DocParent one.
		super(context, popup);

		this.init(context, clefMessage);

	}

	/**
	 * Getter <br>
	 * 
	 * retourne le bouton "sauvegarder"
	 * 
	 * @return
	 */
	public Button getButtonSauvegarder() {
		return buttonSauvegarder;
	}
	
	/**
	 * Getter <br>
	 * 
	 * retourne le bouton "quitter sans sauvegarder"
	 * 
	 * @return
	 */
	public Button getButtonQuitterSansSauvegarder() {
		return buttonQuitterSansSauvegarder;
	}

	/**
	 * Affiche la fenetre de confirmation en cachant le clavier
	 */
	@Override
	public void affichePopUpEnCachantClavier() {

		// Le clavier est initialement affiche mais pour l'affichage d'une
		// pop-up, on cache le clavier
		VisibiliteHelper.cacheClavier(this);

		show();
	}

}
