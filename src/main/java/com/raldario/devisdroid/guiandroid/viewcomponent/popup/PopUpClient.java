package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.dao.business.AutoCompleteRechercheClientResult;
import com.raldario.devisdroid.dao.helper.InfosClientHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.guiandroid.activity.CreationDevis;
import com.raldario.devisdroid.guiandroid.activity.CreationFacture;
import com.raldario.devisdroid.guiandroid.activity.FormulaireCoordonneesClientAware;
import com.raldario.devisdroid.guiandroid.activity.InfosClient;
import com.raldario.devisdroid.guiandroid.activity.MesClients;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.activity.RecapitulatifDevis;
import com.raldario.devisdroid.guiandroid.activity.RecapitulatifFacture;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurCoordonneesClient;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.GallerieImageHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.TextBoutonHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteFormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRecherche;
import com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche.ComposantRechercheTousClients;
import com.raldario.devisdroid.guiandroid.viewcomponent.header.Header;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerFactory;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerListener;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Popup for creating, editing or searching a client. It is opened from the quote, invoice,
 * client-list and client-info screens, and what happens after saving depends on which of those the
 * activity is.
 */
public class PopUpClient extends FormulaireCoordonneesClientAware implements TextWatcher
{

	private static final Logger LOGGER = LoggerFactory.getLogger(PopUpClient.class);
	private static final String BOUTON_EDITER_OU_MODIFIER_INFOS_CLIENT =
			"EditerOuModifierClient";
	private static final String INFOS_CLIENT_MAJ = "InformationsDuClientModifiees";
	private static final String NOUVEAU_CLIENT_CREE = "NouveauClientCree";
	private static final String FACTURE_DU = "FactureDu";
	private static final String FACTURE_NUMERO = "FactureNumero";
	private static final String AJOUTER_CLIENT = "AjouterClient";

	private SpinnerFactory spinnerFactory;
	private DevisDroidPopUp dialog;
	private Context context;
	private Activity activity;
	private AfficheurCoordonneesClient afficheurClient;
	private ClientService clientService;
	private Mode mode;
	private Action action ;
	private ImageView imageLogoPopUpClient;
	private Locale localeCourante;
	// logo du client choisi dans la gallerie, redimensionné
	private Bitmap logoClientRedimensionne = null;
	// indique si le client est un client professionnel (nom d'entreprise obligatoire)
	private boolean isClientProfessionnel = false;

	private Page pageRedirect;
	private List<AutoCompleteRechercheClientResult> nomsPrenomsEntreprisesVillesPaysEtIds;
	// composant de recherche parmi tous les clients
	private ComposantRecherche composant ;

	public PopUpClient(Client clientAssocieAuDevis, Activity activity, AfficheurCoordonneesClient afficheurClient)
	{
		super();
		// The context and the activity are the same object. The activity is kept typed so that
		// later code can test it with instanceof and call activity-only methods.
		this.context = activity;
		this.activity = activity;
		this.clientService = new ClientServiceImpl(context);
		this.spinnerFactory = new SpinnerFactory(context);
		this.afficheurClient = afficheurClient;
		// The current locale is saved here so it can be restored once both spinners are built
		// under the client-specific locale set next.
		this.localeCourante = LocaleHelper.getLocale(context);
		// Indique le pays du client en plus de la langue courante
		LocaleHelper.changeLocalePourTenirCompteDuPaysDuClientEnPlusDeLalangueCourante(clientAssocieAuDevis,
				context);
		// charge la pop up d'édition du client

		this.dialog = new DevisDroidPopUp(this.context, PopUp.EDITION_CLIENT);

		// Définit dynamiquement les spinners des pays et des langues
		spinnerFactory.createForDialog(dialog,
				 R.id.spinnerPaysClient,EnumTypeHelper.getValeursEnumPays(context), new SpinnerListener(activity));

		// This second spinner is still built while the client-adjusted locale is active. Restoring
		// the locale must stay after it.
		spinnerFactory.createForDialog(dialog,
				R.id.spinnerLangueClient,EnumTypeHelper.getValeursEnumLangue(context), new SpinnerListener(activity));

		// on revient à la locale courante
		LocaleHelper.setLocale(localeCourante, context);
		// The gallery result in onActivityResult is shown in this view, so it is looked up once
		// when the popup is built.
		imageLogoPopUpClient = (ImageView) dialog.findViewById(R.id.imageViewLogoClient);

	}

	/**
	 *
	 * @param clientAssocieAuDevis le client concerné
	 * @param indicationClientNonRenseigne - si visible le message indqiqué par le paramètre indicationSiClientNonRenseigne se rendra visible
	 * @param indicationSiClientNonRenseigne - clef du message qui s'affichera dans la pop up sous la forme d'un TextView Visible
	 * @param mode - Définit si le dialog est ouvert en mode CREATION_NOUVEAU_CLIENT / MODIFICATION_CLIENT_EXISTANT
	 */
	public void affichePopUpClient(Client clientAssocieAuDevis,IndicationClientNonRenseigne indicationClientNonRenseigne,
								   String indicationSiClientNonRenseigne, Mode mode) {
		// Neither a redirect page nor a follow-up action is given, so both are null.
		affichePopUpClient(clientAssocieAuDevis,indicationClientNonRenseigne,indicationSiClientNonRenseigne
				,mode,null,null);
	}

	/**
	 *
	 * @param clientAssocieAuDevis le client concerné
	 * @param indicationClientNonRenseigne - si visible le message indqiqué par le paramètre indicationSiClientNonRenseigne se rendra visible
	 * @param indicationSiClientNonRenseigne - clef du message qui s'affichera dans la pop up sous la forme d'un TextView Visible
	 * @param mode - Définit si le dialog est ouvert en mode CREATION_NOUVEAU_CLIENT / MODIFICATION_CLIENT_EXISTANT
	 * @param pageRedirect , la page vers laquelle rediriger après la sauvegarde du brouillon
	 */
	public void affichePopUpClient(Client clientAssocieAuDevis,IndicationClientNonRenseigne indicationClientNonRenseigne,
								   String indicationSiClientNonRenseigne, Mode mode, Page pageRedirect) {
		affichePopUpClient(clientAssocieAuDevis,indicationClientNonRenseigne,indicationSiClientNonRenseigne
				,mode,pageRedirect,null);
	}

	public void affichePopUpClient(Client clientAssocieAuDevis,IndicationClientNonRenseigne indicationClientNonRenseigne,
								   String indicationSiClientNonRenseigne, Mode mode, Action action) {
		affichePopUpClient(clientAssocieAuDevis,indicationClientNonRenseigne,indicationSiClientNonRenseigne
				,mode,null,action);
	}

	/**
	 * Only CREATION_NOUVEAU_CLIENT shows the edit form. Any other value, null included, shows the
	 * search-only layout.
	 */
	private void affichePopUpClient(Client clientAssocieAuDevis
			,IndicationClientNonRenseigne indicationClientNonRenseigne, String indicationSiClientNonRenseigne, Mode mode, Page pageRedirect,Action action)
	{
		LOGGER.debug("Affichage de la popup Client");
		// Read later by onTextChanged, after a client is picked in the search. A null action
		// triggers no follow-up.
		this.action = action;
		// The dialog is shown first and then filled in. Every view lookup below targets this
		// dialog.
		dialog.affichePopUpEnCachantClavier();
		Button closeDialog = dialog.findViewById(R.id.btFermer);
		closeDialog.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}

		});
		this.pageRedirect = pageRedirect ;

		// masquage du bouton dans barre de recherche qui permet de créer un nouveau client
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayBoutonCreationCoteBarreDeRecherche,
				dialog);
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonCreationCoteBarreDeRecherche, dialog);
		VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.labelButtonCreationCoteBarreDeRecherche, dialog);

		// pour la partie supérieure du dialog
		VisibiliteFormulaireHelper.affichePartieConcernantLeStatutEtLeNomPourPopupClient(dialog);
		// The form has two halves. "Next" swaps to the address part, and "previous" swaps back.
		View btSuivant = dialog.findViewById(R.id.ivSuivantStatutEtNom);
		btSuivant.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				VisibiliteFormulaireHelper.cachePartieConcernantLeStatutEtLeNomPourPopupClient(dialog);
				VisibiliteFormulaireHelper.affichePartieConcernantLAdresseLaVilleEtLeBoutonPourPopupClient(dialog);
			}
		});
		// pour la partie inférieure du dialog
		View btPrecedent = dialog.findViewById(R.id.ivPrecedentAdresseVillePaysBouton);
		btPrecedent.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				VisibiliteFormulaireHelper.cachePartieConcernantLAdresseLaVilleEtLeBoutonPourPopupClient(dialog);
				VisibiliteFormulaireHelper.affichePartieConcernantLeStatutEtLeNomPourPopupClient(dialog);
			}
		});
		TextView tvIsUnClientRenseigne = (TextView) dialog.findViewById(R.id.tvIsUnClientRenseigne);
		ImageView imageViewWarning = (ImageView) dialog.findViewById(R.id.imageViewWarning);

		// Only VISIBLE shows the warning. INVISIBLE or null hides both the text and the icon and
		// frees their space.
		if (IndicationClientNonRenseigne.VISIBLE.equals(indicationClientNonRenseigne)) {
			tvIsUnClientRenseigne.setText(ResourcesHelper.getTextPrClef(indicationSiClientNonRenseigne,context));
			VisibiliteHelper.rendVisible(tvIsUnClientRenseigne);
			VisibiliteHelper.rendVisible(imageViewWarning);
		}
		else {
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(tvIsUnClientRenseigne);
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(imageViewWarning);
		}

		if (Mode.CREATION_NOUVEAU_CLIENT.equals(mode))
		{
			// le bouton de création d'un nouveau client est masqué
			VisibiliteHelper.rendInvisible( R.id.btCreerNouveauClient, dialog);

			LOGGER.debug("Mode Initial: CREATION_NOUVEAU_CLIENT ");
			// on cache la table de recherche et de création
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(dialog.findViewById(R.id.TableRechercheEtCreation));
			// image pour choisir une image dans la gallerie du téléphone pour le définir comme logo/photo du client
			View imagePourModifierLogo = dialog.findViewById(R.id.buttonModifierLogoClient);
			imagePourModifierLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GallerieImageHelper.ouvreGallerieImagesAndroid(activity);
				}
			});

			Button btEnregistrerOuModifierClient = (Button) dialog.findViewById(R.id.buttonUpdateOrSavePopPup);

			TextBoutonHelper.ajusteSelonClientRenseigneLeTextDuBoutonAvec("Creer","enregistrer"
					,btEnregistrerOuModifierClient, clientAssocieAuDevis,context);

			// On décide du mode secondaire de la fenêtre  popup
			// si pas de champ rempli
			if (FormulaireHelper.isFormulaireVidePour(clientAssocieAuDevis))
			{
				LOGGER.debug("Mode secondaire: CREATION_NOUVEAU_CLIENT ");
				// this.mode can differ from the mode parameter. A creation request for a client
				// whose form is already filled becomes a modification. The save listener reads
				// this field, not the parameter.
				this.mode = Mode.CREATION_NOUVEAU_CLIENT;
			}
			else
			{
				LOGGER.debug("Mode secondaire: MODIFICATION_CLIENT_EXISTANT ");
				this.mode = Mode.MODIFICATION_CLIENT_EXISTANT;
			}

			// si des champs sont remplis
			if (!FormulaireHelper.isFormulaireVidePour(clientAssocieAuDevis))
			{

				LOGGER.debug("Formulaire NON Vide pour ce client, on affiche les informations du clientAssocieAuDevis ");
				LOGGER.debug("clientAssocieAuDevis :" + clientAssocieAuDevis);
				//  libellé à afficher/masquer selon que le client est de type professionnel ou non
				View tvSiretClient = dialog.findViewById(R.id.tvSiretClient);
				View tvNomEntrepriseClient = dialog.findViewById(R.id.tvNomEntrepriseClient);
				// Cette image permet d'indiquer qu'il faut renseigner un champ obligatoirement ex: Le nom du client ou le nom de l'entreprise !
				// en effet tout client de type professionnel devra indiquer le nom de l'entreprise , sinon le champs nom (prenom nom de la personne contact)
				EditText nomEntrepriseClient = (EditText) dialog.findViewById(R.id.edtNomEntrepriseClient);
				EditText siretClientChamp = (EditText) dialog.findViewById(R.id.edtSiretClient);

				ImageView asteriskRougeNomEntreprise = (ImageView) dialog.findViewById(R.id.ivAsteriskRougeNomEntrepriseClient);
				ImageView asteriskRougeNomClient = (ImageView) dialog.findViewById(R.id.ivAsteriskRougeNomClient);

				// A null client is handled like a private (non-professional) client. Only the
				// contact name is then marked as required.
				if (clientAssocieAuDevis != null && clientAssocieAuDevis.isClientProfessionnel())
				{

					VisibiliteHelper.rendVisible(tvNomEntrepriseClient);
					VisibiliteHelper.rendVisible(nomEntrepriseClient);
					VisibiliteHelper.rendVisible(tvSiretClient);
					VisibiliteHelper.rendVisible(siretClientChamp);
					// on affiche l'image avec son texte "Nom de l'entreprise obligatoire !"
					VisibiliteHelper.rendVisible(asteriskRougeNomEntreprise);
					VisibiliteHelper.rendInvisible(asteriskRougeNomClient );

					// This is only the starting value. The checkbox listener below changes it, and
					// the save listener reads it when clicked, so the last checkbox state wins.
					isClientProfessionnel = true;

				}
				else
				{
					// on masque le champ "Nom de l'entreprise" car ce client n'est pas de type professionnel
					VisibiliteHelper.rendInvisibleEtSupprimeEspace(tvNomEntrepriseClient);
					VisibiliteHelper.rendInvisibleEtSupprimeEspace(nomEntrepriseClient);
					VisibiliteHelper.rendInvisibleEtSupprimeEspace(siretClientChamp);
					VisibiliteHelper.rendInvisibleEtSupprimeEspace(tvSiretClient);
					// on masque l'image avec son texte "Nom de l'entreprise obligatoire !"
					// permet de faire comme si c'était un champ facultatif
					VisibiliteHelper.rendInvisibleEtSupprimeEspace(asteriskRougeNomEntreprise);
					VisibiliteHelper.rendVisible(asteriskRougeNomClient );
					isClientProfessionnel = false;

				}

				AfficheurCoordonneesClient.afficheDansPopUpCoordonneesDe( clientAssocieAuDevis, dialog);

				// dans les pages récapitulatif on rend visible le btRechercherUnAutreClient
				if (activity instanceof RecapitulatifDevis  || activity instanceof RecapitulatifFacture)
				{
					// Only on the recap screens can the user drop this client and search for
					// another.
					LOGGER.debug(
							"cas RecapitulatifDevis/RecapitulatifFacture  , on rend visible le bouton btRechercherUnAutreClient:");

					VisibiliteHelper.rendVisible(R.id.btRechercherUnAutreClient, dialog);

					View btRechercherUnAutreClient = dialog.findViewById(R.id.btRechercherUnAutreClient);
					btRechercherUnAutreClient.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// On cache le popup
							dialog.dismiss();
							LOGGER.debug("on clique sur le bouton btRechercherUnAutreClient:");
							// on ouvre une nouvelle popup pour la recherche du client
							Client clientNouveau = new Client();
							// An empty client in MODIFICATION_CLIENT_EXISTANT mode opens the
							// search-only layout, not an empty creation form.
							PopUpClient popUpClient = new PopUpClient(new Client(),activity,afficheurClient);
							// as for a new client: the gallery result follows to the new popup
							PopUpClient.this.popUpClient = popUpClient;
							popUpClient.affichePopUpClient( clientNouveau,IndicationClientNonRenseigne.INVISIBLE,null,
									Mode.MODIFICATION_CLIENT_EXISTANT);
						}
					});

				}
			}
			// champs qui sont utilisés destinés à créer le client OU à en modifier les infos
			retrouveChampsFormulaire(dialog);

			btEnregistrerOuModifierClient.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					LOGGER.debug("Appuie sur le bouton EnregistrerOuCreer");
					// définition des champs obligatoires selon le type de client
					definitCommeChampObligatoireSiClientProfessionnel(nomEntreprise,isClientProfessionnel);
					definitCommeChampObligatoireSiClientParticulier(nom,isClientProfessionnel);
					definitCommeChampObligatoire(adresse);
					definitCommeChampObligatoire(ville);

					// If validation fails, nothing is saved and the dialog stays open.
					if (isFormulaireClientValide(context))
					{
						LOGGER.debug("Le formulaire client est valide");
						Client client = AfficheurCoordonneesClient.updateClientAvecFormulaireDeLaPopUp(clientAssocieAuDevis,
								dialog,logoClientRedimensionne);
						// This picks the confirmation message from the secondary mode set above.
						if (PopUpClient.this.mode.equals(Mode.CREATION_NOUVEAU_CLIENT))
						{
							MsgToastHelper.afficheRapidementTextPrClef(NOUVEAU_CLIENT_CREE,
									context);
						}
						else
						{
							MsgToastHelper.afficheRapidementTextPrClef(INFOS_CLIENT_MAJ ,
									context);
						}

						// On every path below, the client is persisted with createOrUpdate before
						// it is displayed or attached to a document.
						if (activity instanceof RecapitulatifDevis )
						{
							LOGGER.debug("Cas RecapitulatifDevis");
							client =  clientService.createOrUpdate(client);
							RecapitulatifDevis recapitulatif = (RecapitulatifDevis) activity;

							// mise à jour + affichage de ce client dans le devis
							DevisService devisService = new DevisServiceImpl(context);
							Devis devis = recapitulatif.getDevis();
							if (devis != null)
							{
								// The returned devis is reassigned so the header shows the number
								// and date as stored after the update.
								devis.add(StatutDevis.DEVIS);
								devis.setClient(client);
								devis = devisService.update(devis);
								Header.metAJourTitreDePage("DevisNumero", devis.getNumero(),activity);
								Header.metAJourTitreStatutEtDate("DevisDu", devis.getDate(),activity);
							}

							 afficheurClient.afficheCoordonneesSansLeSiretDe(client);
							TextBoutonHelper.ajusteSelonClientRenseigneLeTextDuBoutonAvec
									(AJOUTER_CLIENT, BOUTON_EDITER_OU_MODIFIER_INFOS_CLIENT,
											 ((Button) activity.findViewById(R.id.buttonEditerOuModifierInfosClient))
									, clientAssocieAuDevis,context);

						}

						// This is a separate if, not an else-if. On a RecapitulatifDevis it is
						// false, and control continues into the else-if chain below.
						if (activity instanceof RecapitulatifFacture )
						{
							LOGGER.debug("Cas RecapitulatifFacture");
							client =  clientService.createOrUpdate(client);
							RecapitulatifFacture recapitulatif = (RecapitulatifFacture) activity;
							FactureService factureService = new FactureServiceImpl(context);
							Facture facture = recapitulatif.getFacture();
							if (facture != null)
							{
								facture.add(StatutDevis.DEVIS);
								facture.setClient(client);
								facture = factureService.update(facture);
								Header.metAJourTitreDePage(FACTURE_NUMERO,facture.getNumero(),activity);
								Header.metAJourTitreStatutEtDate(FACTURE_DU,facture.getDateFacturation(),activity);
							}
							afficheurClient.afficheCoordonneesSansLeSiretDe(client);
							TextBoutonHelper.ajusteSelonClientRenseigneLeTextDuBoutonAvec
									(AJOUTER_CLIENT, BOUTON_EDITER_OU_MODIFIER_INFOS_CLIENT,
											(Button) activity.findViewById(R.id.buttonEditerOuModifierInfosClient),
											clientAssocieAuDevis, context);
						}
						else if ( activity instanceof CreationDevis)
						{
							// The draft is saved with the persisted client, and pageRedirect
							// decides where the user goes afterwards.
							LOGGER.debug("Creation ou mise à jour du client " );
							 client = clientService.createOrUpdate(client);

							 ( (CreationDevis) activity).sauvegardeBrouillonPour(client,PopUpClient.this.pageRedirect);
						}
						else if ( activity instanceof CreationFacture)
						{
							LOGGER.debug("Creation ou mise à jour du client " );
							client = clientService.createOrUpdate(client);
							((CreationFacture) activity).sauvegardeBrouillonPour(client,PopUpClient.this.pageRedirect);
						}
						else if (activity instanceof InfosClient) {
							client = clientService.createOrUpdate(client);
							afficheurClient.afficheCoordonneesClientSansTelephoneDe(client);
						}
						else
						{
							LOGGER.debug("Creation ou mise à jour du client car pas dans le cas de la page Recapitulatif Devis ");
							client =  clientService.createOrUpdate(client);
						}

						// on "reset" le bouton afin de ne pas bénéficier à la prochaine utilisation d'un clientAssocieAuDevis lié
						Button enregistrerNouveauClient = (Button) dialog.findViewById(R.id.buttonUpdateOrSavePopPup);
						enregistrerNouveauClient.setText(ResourcesHelper.getTextPrClef("enregistrer",context));

						// The bitmap was already passed to updateClientAvecFormulaireDeLaPopUp
						// above, so it is released only after the client has been built.
						BitmapImageHelper.libereMemoireDesQuePossiblePour(logoClientRedimensionne);
						// fermeture de la popupClient
						dialog.dismiss();
						// On the client list, the activity is recreated so the list reflects the
						// saved client. The search field is then refilled with that client's
						// summary. A missing component is only logged.
						if (activity instanceof  MesClients) {
							// On recrée l'activité
							activity.recreate();
							ComposantRecherche composant= ((MesClients)activity).getComposant();
							if (composant != null && composant.getAutoComplete() != null) {
								// on remet dans le champ de recherche les infos du client mis à jour
								LOGGER.debug("Reinitialisation du champ de recherche avec les infos du client maj");
								composant.getAutoComplete().setText(InfosClientHelper.construitInfosClient(client));
							}
							else {
								LOGGER.debug("Le composant de recherche est null");
							}
						}

					}
				}

			});
			final CheckBox checkBoxTypeClient = (CheckBox) dialog.findViewById(R.id.checkBoxTypeClientProfessionnel);

			final View finalTvSiretClient = dialog.findViewById(R.id.tvSiretClient);
			final View finalTvNomEntrepriseClient = dialog.findViewById(R.id.tvNomEntrepriseClient);
			final ImageView finalAsteriskRougeNomEntreprise = (ImageView) dialog.findViewById(R.id.ivAsteriskRougeNomEntrepriseClient);
			final ImageView finalAsteriskRougeNomClient = (ImageView) dialog.findViewById(R.id.ivAsteriskRougeNomClient);
			checkBoxTypeClient.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (((CheckBox) v).isChecked())
					{
						VisibiliteHelper.rendVisible(finalTvNomEntrepriseClient);
						VisibiliteHelper.rendVisible(nomEntreprise);
						VisibiliteHelper.rendVisible(finalTvSiretClient);
						VisibiliteHelper.rendVisible(siret);
						// on affiche l'image avec son texte "Nom de l'entreprise obligatoire !"
						VisibiliteHelper.rendVisible(finalAsteriskRougeNomEntreprise);
						VisibiliteHelper.rendInvisible(finalAsteriskRougeNomClient );
						isClientProfessionnel = true;

					}
					else
					{
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(finalTvNomEntrepriseClient);
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(nomEntreprise);
						// on masque l'image avec son texte "Nom de l'entreprise obligatoire !"
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(finalAsteriskRougeNomEntreprise);
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(finalTvSiretClient);
						VisibiliteHelper.rendInvisibleEtSupprimeEspace(siret);
						// on affiche l'image avec son texte "Nom obligatoire !"
						VisibiliteHelper.rendVisible(finalAsteriskRougeNomClient);
						isClientProfessionnel = false;
					}
				}
			});
		}

		// désactivation de l'edition des informations du client, uniquement recherche
		else
		{

			// Search-only layout: the creation and edit area is hidden, and picking a client is
			// handled by onTextChanged.
			LOGGER.debug("modeInitial: MODIFICATION_CLIENT_EXISTANT ");

			// la table creation / modification est masquée
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(
					dialog.findViewById(R.id.TableCreationClient)); // TableCreationClient représente l'entièreté du terrain de
			// creation ou edition
			VisibiliteHelper.rendInvisibleEtSupprimeEspace(
					 dialog.findViewById(R.id.TableRowBoutonsCreationEtTTAfficher));
			// In portrait the load/find buttons row is also hidden. In landscape it stays visible.
			if (activity.getResources().
					 getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(
						dialog.findViewById(R.id.TableRowBoutonsChargerEtTrouverClients));
			}
			VisibiliteHelper.rendVisible( dialog.findViewById(R.id.declineButton));

			// ouvre une nouvelle popup pour créer un nouveau client avec le logo par défaut
			dialog.findViewById(R.id.btCreerNouveauClient).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					LOGGER.debug("bt Creer Nouveau Client");
					dialog.dismiss();
					Client client = new Client();
					client.setLogoOuPhoto(com.raldario.devisdroid.dao.helper.BitmapImageHelper.getImageAsByteArray(
							ResourcesTraductionsHelper.getTextPrClef("fichierImageLogoNouveauClient", context), context));
					// The new popup gets the default logo from the translated resource key and
					// opens in creation mode. pageRedirect is forwarded so the draft saved after
					// creation goes to the same page.
					PopUpClient popUpClient = new PopUpClient(client,activity,afficheurClient);
					// The page only knows this search popup: the gallery result (logo) it forwards
					// here is passed on to the creation popup.
					PopUpClient.this.popUpClient = popUpClient;
					popUpClient.affichePopUpClient(client,IndicationClientNonRenseigne.INVISIBLE,null,
							Mode.CREATION_NOUVEAU_CLIENT,PopUpClient.this.pageRedirect);
				}
			});

			// recherche parmi tous les clients
			nomsPrenomsEntreprisesVillesPaysEtIds = clientService.getNomPrenomEntrepriseVillePaysEtIdsDeTousLesClients();
			// This popup is handed to the search component, and its onTextChanged reacts to the
			// typed text.
			composant = new ComposantRechercheTousClients("IndicationRechercheClient", this);

		}

	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/**
	 * Runs on every change of the search text. composant and the client list are set only in the
	 * search-only branch. A text that yields no id does nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// On retrouve l'id du client à partir du champ autoComplete texte
		String clientSelectionne = composant.getAutoComplete().getText().toString();
		Long idClientSelectionne = composant.getIdClientFrom(clientSelectionne,nomsPrenomsEntreprisesVillesPaysEtIds);
		LOGGER.info("idClientSelectionne : "+ idClientSelectionne);
		if (idClientSelectionne != null ) {
			Client client = clientService.getClient(idClientSelectionne);
			if (client != null) {
				LOGGER.debug("Nom Client sélectionné : "+ client.getNom());
				LOGGER.debug("Prénom Client sélectionné : "+ client.getPrenom());
				// Only the recap screens use the action and close the dialog here. The creation
				// screens save a draft with pageRedirect and leave the dialog to their own
				// handling.
				if (activity instanceof RecapitulatifDevis)
				{
					RecapitulatifDevis recapitulatif = (RecapitulatifDevis) activity;
					DevisService devisService = new DevisServiceImpl(context);
					Devis devis = recapitulatif.getDevis();
					// si ce devis n'est pas encore crée on ne peut pas l'enregistrer
					if (devis != null)
					{
						devis.setClient(client);
						devis = devisService.update(devis);
					}
					afficheurClient.afficheCoordonneesSansLeSiretDe(client);
					Button btEditerModifier =  activity.findViewById(R.id.buttonEditerOuModifierInfosClient);

					TextBoutonHelper.ajusteSelonClientRenseigneLeTextDuBoutonAvec
							(AJOUTER_CLIENT, BOUTON_EDITER_OU_MODIFIER_INFOS_CLIENT,btEditerModifier, client, context);

					// The follow-up runs only after the client has been attached and shown.
					// SAUVEGARDER saves, FACTURER invoices, and null does nothing further.
					if (Action.SAUVEGARDER.equals(action)) {
						recapitulatif.sauvegarder(activity);
					}
					else if (Action.FACTURER.equals(action)) {
						recapitulatif.facturer(activity);
					}
					dialog.dismiss();
				}
				else if (activity instanceof RecapitulatifFacture) {
					RecapitulatifFacture recapitulatif = (RecapitulatifFacture) activity;
					FactureService factureService = new FactureServiceImpl(context);
					Facture facture = recapitulatif.getFacture();
					// si cette facture n'est pas encore créée on ne peut pas l'enregistrer
					if (facture != null)
					{
						facture.setClient(client);
						facture = factureService.update(facture);
					}
					afficheurClient.afficheCoordonneesSansLeSiretDe(client);
					Button btEditerModifier =  activity.findViewById(R.id.buttonEditerOuModifierInfosClient);
					TextBoutonHelper.ajusteSelonClientRenseigneLeTextDuBoutonAvec
							(AJOUTER_CLIENT, BOUTON_EDITER_OU_MODIFIER_INFOS_CLIENT,btEditerModifier, client, context);
					// Unlike quotes, invoices also accept ENCAISSER.
					if (Action.SAUVEGARDER.equals(action)) {
						recapitulatif.sauvegarderFacture(activity);
					}
					else if (Action.FACTURER.equals(action)) {
						recapitulatif.facturer(activity);
					}
					else if (Action.ENCAISSER.equals(action)) {
						recapitulatif.encaisser(activity);
					}
					dialog.dismiss();
				}
				else if ( activity instanceof CreationDevis) {
					((CreationDevis) activity).sauvegardeBrouillonPour(client,pageRedirect);
				}
				else if (activity instanceof CreationFacture) {
					((CreationFacture) activity).sauvegardeBrouillonPour(client,pageRedirect);
				}
				// The keyboard is closed whenever a matching client was found, whatever the
				// screen.
				VisibiliteHelper.forceLaFernetureDuClavier(composant.getAutoComplete(),activity);
			}
			else {
				LOGGER.debug("Aucun client trouvé lors de la recherche");
			}


		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LOGGER.debug("Popup Client methode onActivityResult avec params : \n activity : " + activity
				+ "\n imageLogoPopUpClient : " + imageLogoPopUpClient + "\n requestCode : " + requestCode
				+ "\n resultCode : " + resultCode + "\n Intent : " + data);
		// The gallery result replaces any previously chosen logo bitmap, and that bitmap is read
		// again only when saving.
		super.onActivityResult(requestCode, resultCode, data);
		if (popUpClient != null) {
			popUpClient.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// met à jour le logo du client avec l'image choisie dans la gallerie
		logoClientRedimensionne = GallerieImageHelper.selectionneImageDansGallerieEtMetAJourImageView(imageLogoPopUpClient,
				requestCode, resultCode, data, activity);
	}

	public DevisDroidPopUp getDialog()
	{
		return dialog;
	}

	public Context getContext()
	{
		return context;
	}

	/**
	 * Follow-up chosen when opening the popup. It is applied once a client is picked in the search
	 * on a recap screen.
	 */
	public static enum Action {
		SAUVEGARDER,FACTURER,ENCAISSER;
	}

	/**
	 * 2 modes possibles:
	 * <ul>
	 *     <li>si le formulaire client ne comporte pas d'informations on peut en créer un nouveau
	 *     <li>si les informations ont été complétées, on modifie alors le client existant
	 * </ul>
	 * @see FormulaireHelper
	 */
	public static enum Mode
	{
		/**
		 * The order of the constants carries no meaning. Code compares by name with equals.
		 */
		CREATION_NOUVEAU_CLIENT,MODIFICATION_CLIENT_EXISTANT;
	}

	/**
	 * Enumeration permettant de prévoir l'affichage ou non de l'indication que le client n'est pas renseigné
	 */
	public static enum IndicationClientNonRenseigne
	{
		VISIBLE,INVISIBLE;
	}
}
