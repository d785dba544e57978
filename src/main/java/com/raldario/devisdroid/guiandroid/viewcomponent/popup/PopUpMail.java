/*
 * Builds the feedback mail popup and exposes its send button and its subject and message fields so
 * the caller can wire the sending. The constructor fills the top text from the resource key and
 * the bottom text from the argument. It then checks the internet connection once. When there is no
 * connection, it shows the disconnection blocks and hides the whole form. Callers should open the
 * popup through affichePopUpEnCachantClavier, which hides the keyboard first.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.service.helper.ConnectionInternetHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PopUp permettant à l'utilisateur d'envoyer un email aux développeurs (après avoir rempli un message et éventuellement ajouté les logs)
 */
public class PopUpMail extends DevisDroidPopUp {

	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpMail.class);

	/*
	 * Composants graphiques
	 */
	private Button buttonSend;
	private EditText textSubject;
	private EditText textMessage;
	private TextView tvIndicationHautDePage;
	private TextView tvIndicationBasDePage;

	/**
	 * The views below are looked up after super(...), because the PopUp.MAIL layout must already
	 * be set for findViewById to find these ids; a missing id would make the setText calls fail.
	 */
	public PopUpMail(Context context,String indicationBasDePage) {
		super(context, PopUp.MAIL);

		String texteIndicationHaut = ResourcesHelper.getTextPrClef("EnvoyezNousVosCommentairesRemarquesEtReclamations",context);
		
		this.tvIndicationHautDePage = (TextView) findViewById(R.id.tvIndicationHautDePage);
		this.tvIndicationHautDePage.setText(texteIndicationHaut);
		
		this.buttonSend = (Button) findViewById(R.id.buttonSend);
		this.textSubject = (EditText) findViewById(R.id.editTextSubject);
		
		this.textMessage = (EditText) findViewById(R.id.editTextMessage);
		
		this.tvIndicationBasDePage = (TextView) findViewById(R.id.tvIndicationBasDePage);
		this.tvIndicationBasDePage.setText(indicationBasDePage);

		// Connectivity is read only here, so a connection that comes back while the popup is open
		// does not bring the form back; the popup must be built again.
		if(!ConnectionInternetHelper.isConnecteAInternet(context)){
			LOGGER.debug("La tablette n'est pas connecte à Internet");
			
			VisibiliteHelper.rendVisible(R.id.llIndicationDeconnexion, this);
			VisibiliteHelper.rendVisible(R.id.llConseilDeconnexion, this);
			
			// The send button is hidden through its held reference, while the other views are
			// hidden by id; the checkBoxInclureLogs view is hidden here but is not kept as a
			// field.
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(buttonSend);			
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvIndicationBasDePage, this);
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.textViewSubject, this);
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.editTextSubject, this);
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.textViewMessage, this);
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.editTextMessage, this);
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.checkBoxInclureLogs, this);			
		}

	}

	@Override
	public void affichePopUpEnCachantClavier() {
		// Hiding the keyboard before show() keeps a keyboard opened by the previous screen from
		// covering the popup.
		VisibiliteHelper.cacheClavier(this);
		this.show();
	}
	

	/**
	 * Returned even when the form was hidden because the device is offline, so a listener set by
	 * the caller stays attached but cannot be reached.
	 */
	public Button getButtonSend() {
		return buttonSend;
	}

	public EditText getTextSubject() {
		return textSubject;
	}

	public EditText getTextMessage() {
		return textMessage;
	}
	
}
