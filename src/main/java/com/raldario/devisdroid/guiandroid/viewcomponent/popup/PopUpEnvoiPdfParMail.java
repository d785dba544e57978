package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.helper.ActivityHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.mail.MailService;
import com.raldario.devisdroid.guiandroid.mail.MailServiceImpl;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ClearableAutoCompleteTextView;
import com.raldario.devisdroid.service.action.LimiteService;
import com.raldario.devisdroid.service.action.LimiteServiceImpl;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.CommandeService;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.helper.ConnectionInternetHelper;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fenetre pop up d'envoi d'un PDF par Mail depuis la tablette
 * 
 * @see DevisDroidPopUp
 * 
 */
public class PopUpEnvoiPdfParMail extends DevisDroidPopUp implements TextWatcher {

	/** Logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpEnvoiPdfParMail.class);

	/**
	 * Service métier pour la table Client
	 */
	private ClientService clientService;

	// Service de verification de l'abonnement ou de la version d'essai
	private LimiteService limiteService;

	/**
	 * Service pour la manipulation d'un devis
	 */
	private DevisService devisService;

	/**
	 * Service pour la manipulation d'une facture
	 */
	private FactureService factureService;

	/**
	 * Service pour la manipulation d'une commande
	 */
	private CommandeService commandeService;

	/**
	 * Gestion de l'envoi de mail
	 */
	private MailService mailService;

	/**
	 * Activity courante
	 */
	private Activity activity;

	/**
	 * Constructeur avec id = {@link PopUp#PDF_PAR_MAIL}
	 *
	 * @param document
	 *            document SPECIFIQUE pour lequel on fait l'envoi par mail
	 * @param activity
	 *            activity courante
	 */
	public PopUpEnvoiPdfParMail(final DocParent document, final Activity activity) {
		super(activity, PopUp.PDF_PAR_MAIL);

		this.activity = activity;

		// on debloque le bouton seulement si l'utilisateur a une
		// connexion Internet
		TextView tvIndicationDeconnexion = (TextView) findViewById(R.id.tvIndicationDeconnexion);

		TextView tvConseilDeconnexion = (TextView) findViewById(R.id.tvConseilDeconnexion);

		final Button buttonSend = (Button) findViewById(R.id.buttonSend);

		// Connectivity is checked once, at construction. When offline, the send button is removed
		// from the layout, so nothing can be sent from this popup.
		if (!ConnectionInternetHelper.isConnecteAInternet(activity)) {

			LOGGER.debug("La tablette n'est pas connecte à Internet");

			VisibiliteHelper.rendVisible(tvIndicationDeconnexion);

			VisibiliteHelper.rendVisible(tvConseilDeconnexion);

			VisibiliteHelper.rendInvisibleEtSupprimeEspace(buttonSend);
		}

		// The services must exist before the code below: clientService feeds the suggestions, and
		// the others are used by the send button.
		devisService = new DevisServiceImpl(activity);
		factureService = new FactureServiceImpl(activity);
		commandeService = new CommandeServiceImpl(activity);
		clientService = new ClientServiceImpl(activity);
		limiteService = new LimiteServiceImpl(activity);

		mailService = new MailServiceImpl(activity);

		findViewById(R.id.declineButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		// gestion du champ Mail par auto completion

		final ClearableAutoCompleteTextView autoCompleteMailClient = (ClearableAutoCompleteTextView) findViewById(R.id.autoCompleteEditTextAdresseMail);

		// Width and height wrap the content here, whereas the other mail popup uses MATCH_PARENT.
		TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		autoCompleteMailClient.setLayoutParams(lp);

		// verification de l'abonnement a chaque saisie
		autoCompleteMailClient.addTextChangedListener(this);

		// Suggestions are loaded once. A client created by a send appears only in a later popup.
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

		// Bouton "envoyer"
		buttonSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LOGGER.debug("Envoi du PDF par mail effectué");

				// With an invalid address nothing is updated or sent, and the popup stays open.
				if (FormulaireValidator.isMailValide(autoCompleteMailClient, activity)) {

					// If Commande is a subtype of Devis, testing Devis first would treat orders as
					// quotes, so keep this order.
					if (document instanceof Commande) {

						// MAJ table Commande
						Commande commande = (Commande) document;
						// MAJ du statut
						commande.add(StatutDevis.ENVOYE_PAR_MAIL);

						// MAJ de la commande avec statut envoyee par mail
						commandeService.update(commande);

					} else if (document instanceof Devis) {

						// MAJ table Devis
						// recuperation du Devis courant
						Devis devis = (Devis) document;

						// MAJ du statut du devis
						devis.add(StatutDevis.ENVOYE_PAR_MAIL);

						devisService.update(devis);

					} else if (document instanceof Facture) {

						// MAJ table Facture
						// recuperation de la Facture courante
						Facture facture = (Facture) document;
						// MAJ du statut de la facture

						facture.add(StatutDevis.ENVOYE_PAR_MAIL);
						factureService.update(facture);
					}

					// creation client selon valeur du mail si ce mail ne
					// correspond a aucun client
					clientService.creerClientSiMailNeCorrespondAauncun(
							FormulaireHelper.getStringValue(autoCompleteMailClient));

					// The status and any new client are saved before either mail goes out. If
					// sending throws, the document is already marked ENVOYE_PAR_MAIL and the popup
					// stays open. The address is read from the field again for each call.
					Langue langueCourante = LocaleHelper.getLangueCouranteFromLocale(activity);

					// envoi Mail vers client avec PDF en PJ
					mailService.envoiDocumentParMail(document, FormulaireHelper.getStringValue(autoCompleteMailClient),
							langueCourante, activity);

					// envoi mail recapitulatif vers utilisateur connecte
					mailService.envoiALutilisateurMailConfirmantEnvoieDocument(document,
							FormulaireHelper.getStringValue(autoCompleteMailClient), langueCourante, activity);

					// cacher la fenetre
					dismiss();
				}
			}
		});

	}

	/**
	 * This runs on every text change, including picking a suggestion. If neither a subscription
	 * nor the trial is valid, the app is closed while the user types.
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
	 * Empty because TextWatcher requires it; the check lives in onTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
