package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ClearableAutoCompleteTextView;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fenetre pop up de d'envoi de devis par mail avec mise a jour associee du mail du client
 * 
 *
 */
public class PopUpEnvoieDevisParMailEtMiseAJourMailClient extends DevisDroidPopUp implements TextWatcher {

	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpEnvoieDevisParMailEtMiseAJourMailClient.class);

	private ClientService clientService;

	// Service de verification de l'abonnement ou de la version d'essai
	private LimiteService limiteService;

	/**
	 * Activite courante
	 */
	private Activity activity;

	/**
	 * Saisie du mail
	 */
	private ClearableAutoCompleteTextView autoCompleteMailClient;

	/**
	 * Bouton "Envoyer mail"
	 */
	private Button buttonEnvoyerMail;

	/**
	 * Bouton "Envoyer et mettre a jour email client"
	 */
	private Button buttonEnvoyerEtMettreAJour;

	/**
	 * Bouton "Envoyer sans mettre a jour email client"
	 */
	private Button buttonEnvoyerSansMettreAJour;

	/**
	 * Constructeur prenant en parametre le client. On instancie l'email
	 * client a partir de l'objet
	 * 
	 * @param activity
	 *            activity creant l'objet
	 * @param popUp
	 *            identifiant de la popup
	 * @param client
	 *            client dont le mail est affiche
	 */
	public PopUpEnvoieDevisParMailEtMiseAJourMailClient(Activity activity, PopUp popUp, Client client) {
		// The services and activity must be set before init(), which reads clientService and
		// activity.
		super(activity, popUp);

		limiteService = new LimiteServiceImpl(activity);
		clientService = new ClientServiceImpl(activity);
		this.activity = activity;

		// init registers this object as a TextWatcher, so filling in the client's mail below
		// already runs the subscription check.
		init();

		// on active le champ email
		if (client != null && client.getMail() != null) {
			// on instancie le client par celui passe en parametre
			EditText autoCompleteMail = (EditText) findViewById(R.id.autoCompleteEditTextAdresseMail);
			// This prefills the field only when the client and its mail are non-null. The
			// suggestion list still comes from all clients.
			autoCompleteMail.setText(client.getMail());
		} else {
			// This is logged both when the client is null and when only its mail is null.
			LOGGER.warn("le mail du client est null");
		}

	}

	/**
	 * Same setup without prefilling the mail field.
	 */
	public PopUpEnvoieDevisParMailEtMiseAJourMailClient(Activity activity, PopUp popUp) {
		super(activity, popUp);

		limiteService = new LimiteServiceImpl(activity);
		clientService = new ClientServiceImpl(activity);
		this.activity = activity;

		init();
	}

	/**
	 * Partie commune pour l'initialisation
	 */
	private void init() {
		// bouton "quitter"
		findViewById(R.id.declineButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// gestion du champ Mail par auto completion
		autoCompleteMailClient = (ClearableAutoCompleteTextView) findViewById(R.id.autoCompleteEditTextAdresseMail);

		// Unlike the PDF popup, the field fills its row in both directions.
		TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT);
		autoCompleteMailClient.setLayoutParams(lp);

		// verification de l'abonnement a chaque saisie
		autoCompleteMailClient.addTextChangedListener(this);

		List<String> allMailsClients = clientService.getAllMailsClients();

		// association de l'autocomplete avec la liste des mails clients
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				R.layout.composant_recherche_et_creation_dropdown, allMailsClients);

		autoCompleteMailClient.setAdapter(adapter);

		// on cache le clavier & la liste des mails clients est masquee
		autoCompleteMailClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// on cache le clavier & la liste des mails clients est masquee
				VisibiliteHelper.forceLaFernetureDuClavier(view, activity);
			}
		});

		// The three send buttons get no listener here. Callers attach behaviour through the
		// getters.
		buttonEnvoyerMail = (Button) findViewById(R.id.buttonEnvoyerMail);

		buttonEnvoyerEtMettreAJour = (Button) findViewById(R.id.buttonEnvoyerEtMettreAJour);

		buttonEnvoyerSansMettreAJour = (Button) findViewById(R.id.buttonEnvoyerSansMettreAJour);
	}

	/**
	 * Affichage d'une fenetre pop up qui cache le clavier
	 */
	@Override
	public void affichePopUpEnCachantClavier() {
		// Le clavier est initialement affiche mais pour l'affichage d'une
		// pop-up, on cache le clavier
		VisibiliteHelper.cacheClavier(this);

		show();
	}

	/**
	 * Getter <br>
	 * 
	 * retourne {@link #autoCompleteMailClient} la saisie du mail
	 * 
	 * @return
	 */
	public EditText getAutoCompleteMailClient() {
		return autoCompleteMailClient;
	}

	/**
	 * Getter <br>
	 * 
	 * retourne {@link #buttonEnvoyerMail} le bouton "Envoyer mail"
	 * 
	 * @return
	 */
	public Button getButtonEnvoyerMail() {
		return buttonEnvoyerMail;
	}

	/**
	 * Getter <br>
	 * 
	 * retourne {@link #buttonEnvoyerEtMettreAJour} le bouton "Envoyer et mettre
	 * a jour"
	 * 
	 * @return
	 */
	public Button getButtonEnvoyerEtMettreAJour() {
		return buttonEnvoyerEtMettreAJour;
	}

	/**
	 * Getter <br>
	 * 
	 * retourne {@link #buttonEnvoyerSansMettreAJour} le bouton "Envoyer sans
	 * mettre a jour"
	 * 
	 * @return
	 */
	public Button getButtonEnvoyerSansMettreAJour() {
		return buttonEnvoyerSansMettreAJour;
	}

	/**
	 * This runs on every change, including prefilling and picking a suggestion. If neither a
	 * subscription nor the trial is valid, the app is closed.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (limiteService.isAbonnementValideOuVersionEssai()) {

			LOGGER.debug("selection d'un email");
		} else {
			ActivityHelper.fermeAppliMajSendinblueEtNotifieRaldarioParMail(
					Evenement.FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI, activity);
		}

	}

	/**
	 * Empty because TextWatcher requires it; the check lives in onTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
