package com.raldario.devisdroid.guiandroid.viewcomponent.popup;

import com.raldario.hotelinvoice.R;

/**
 * Ressource de layout pour les popups.
 */
public enum PopUp {
	// Pour les familles et les éléments

	EDITION_FAMILLE("PopUpDEditionDeFamille", R.layout.popup_famille_element),
	/**
	 * Each constant pairs a title text key, passed to ResourcesHelper.getTextPrClef in
	 * DevisDroidPopUp.init, with the layout set as the dialog content. Every layout listed must
	 * contain declineButton and container.
	 */
	EDITION_ELEMENT("PopUpDEditionDElement", R.layout.popup_element),

	/**
	 * Creation and edition share a layout; only the title key differs, so one layout change
	 * affects both.
	 */
	CREATION_FAMILLE("PopUpDeCreationDeFamille", R.layout.popup_famille_element),
	CREATION_ELEMENT("PopUpDeCreationDElement", R.layout.popup_element),

	// Confirmation de suppression
	// ------------------------------------------------------------
	CONFIRMATION_SUPPRESSION_CLIENT("PopUpDeSuppressionDeClient",
			R.layout.popup_confirmation),

	/**
	 * All confirmation entries below that use popup_confirmation share one layout and differ only
	 * by title. The caller supplies the question text, as PopUpDeConfirmation does for
	 * CONFIRMATION_SUPPRESSION_LIGNE.
	 */
	CONFIRMATION_SUPPRESSION_ELEMENT("PopUpDeSuppressionDElement",
			R.layout.popup_confirmation),
	CONFIRMATION_SUPPRESSION_FAMILLE("PopUpDeSuppressionDeFamilles",
			R.layout.popup_confirmation),
	CONFIRMATION_SUPPRESSION_DEVIS("PopUpDeSuppressionDeDevis",
			R.layout.popup_confirmation),
	CONFIRMATION_SUPPRESSION_COMMANDE("PopUpDeSuppressionDeCommande",
			R.layout.popup_confirmation),
	CONFIRMATION_SUPPRESSION_PHOTO("PopUpDeSuppressionPhoto",
			R.layout.popup_confirmation),
	CONFIRMATION_SUPPRESSION_LIGNE("PopUpDeSuppressionLigne",
			R.layout.popup_confirmation),

	// Confirmation de facturation ou encaissement
	// ------------------------------------------------------------
	CONFIRMATION_FACTURATION_DEVIS("PopUpDeFacturationDevis",
			R.layout.popup_confirmation),

	/**
	 * Title keys are resource lookups used as written. Renaming one here without renaming the
	 * resource breaks that pop-up's title.
	 */
	CONFIRMATION_ENCAISSEMENT_FACTURE("PopUpEncaissementFacture",
			R.layout.popup_confirmation),

	// Confirmation de la mise à jour du mail du client
	// ------------------------------------------------------------
	CONFIRMATION_MIS_A_JOUR_MAIL_CLIENT("PopUpMiseAJourMaiClient",
			R.layout.popup_confirmation_maj_mail_client),

	// Notification de l'envoi de mail
	// ------------------------------------------------------------
	CONFIRMATION_ENVOI_MAIL("PopUpEnvoiDevisParMail", R.layout.popup_confirmation),

	// Pré-visualisation avant chargement des clients
	// ------------------------------------------------------------
	PREVISUALISATION_AVANT_CHARGEMENT_CLIENTS(
			"PopUpPrevisualisationAvantChargementClients",
			R.layout.popup_previsualisation_avant_chargement_clients),

	// Validation d'une commande
	// ------------------------------------------------------------
	CONFIRMATION_VALIDATION_COMMANDE("PopUpValidationCommande",
			R.layout.popup_confirmation_validation_commande),

	// Pour Votre logo + name + adresse + site web
	// ------------------------------------------------------------
	EDITION_UTILISATEUR("PopUpDEditionDeVosInformations",
			R.layout.popup_utilisateur),

	// Permet de choisir les destinataires du mails
	// ------------------------------------------------------------
	MAIL("PopUpDEnvoiDeMails", R.layout.popup_mail),

	// Permettant l'édition de la quantité d'une partie
	// ------------------------------------------------------------
	EDITION_QUANTITE_PARTIE("PopUpDEditionDeQuantite", R.layout.popup_edition_quantite_partie),
	
	// Permettant l'édition de la quantité et de la durée
	// ------------------------------------------------------------
	EDITION_QUANTITE_ET_DUREE("PopUpDEditionDeQuantiteEtDuree", R.layout.popup_edition_quantite_et_duree),

	// Permet d'éditer une image
	// ------------------------------------------------------------
	EDITION_IMAGE("PopUpDEditionDesImages", R.layout.popup_edition_image),

	// Permet d'éditer le nom et le logo du client
	// ------------------------------------------------------------
	EDITION_CLIENT("PopUpDEditionDesInformationsDuClient", R.layout.popup_client),

	// Permet d'éditer les commentaires de la page récapitulative
	// ------------------------------------------------------------
	COMMENTAIRES("PopUpDEditionDesCommentaires", R.layout.popup_commentaires),

	// Permet d'acter une remise commerciale
	// ------------------------------------------------------------
	REMISE_COMMERCIALE("PopUpDeRemiseCommerciale", R.layout.popup_remise_commerciale),

	// Permet d'accéder au menu supplémentaire
	// ------------------------------------------------------------
	MENU_SUPP("PopUpMenuSupp", R.layout.popup_menu_supp),

	// Pour réinitialiser les paramètres par défaut
	// ------------------------------------------------------------
	CONFIRMATION_REINITIALISATION_PARAMETRES_PAR_DEFAUT(
			"PopUpReinitialisationParametres", R.layout.popup_confirmation),
	
	// Conditions de paiement
	// ------------------------------------------------------------
	CONDITIONS_DE_PAIEMENT("PopUpDEditionDesConditionsDePaiement",
			R.layout.popup_conditions_de_paiement),

	// Pour l'inscription d'un commercial
	// ------------------------------------------------------------
	INSCRIPTION_COMMERCIAL("PopUpInscriptionCommercial", R.layout.popup_inscription_commercial),
			
	// Contacts et support
	// ------------------------------------------------------------
	CONTACTS_ET_SUPPORT("ContactsEtSupport", R.layout.popup_contacts_et_support),
	
	// Pour la prise de photos
	// ------------------------------------------------------------
	PHOTOS("PopUpDePriseDePhotos", R.layout.popup_photos),
	
	// Sauvegarde avant de quitter
	// ------------------------------------------------------------
	CONFIRMATION_SAUVEGARDE_AVANT_DE_QUITTER("PopUpDeSauvegardeAvantDeQuitter", R.layout.popup_sauvegarde),
	
	// Afficher les coordonnes bancaires
	// ------------------------------------------------------------
	COORDONNEES_BANCAIRES("PopUpCoordonneesBancaire", R.layout.popup_coordonnees_bancaire),
			
	// Chargement des clients via fichier
	// ------------------------------------------------------------
	CHARGEMENT_VIA_FICHIER("PopUpChargementViaFichier", R.layout.popup_chargement_via_fichier),
			
	// Pour l'exportation en pdf
	// ------------------------------------------------------------
	PDF("PopUpPdf", R.layout.popup_pdf),
			
	// Pour l'exportation en pdf par mail
	// ------------------------------------------------------------
	PDF_PAR_MAIL("PopUpPdfParMail", R.layout.popup_pdf_par_mail),
	
	// Pour l'aide de l'appli
	// ------------------------------------------------------------
	AIDE("PopUpAide", R.layout.popup_aide);

	// ------------------------------------------------------------
	// Getters et setters
	// ------------------------------------------------------------
	public String getClefRessourceTextPourTitre() {
		// This is the key for the window title, not the text itself.
		return clefRessourceTextPourTitre;
	}

	public int getLayoutResID() {
		// This is the layout passed to setContentView when the pop-up is built.
		return layoutResID;
	}

	// ------------------------------------------------------------
	// Attributs
	// ------------------------------------------------------------
	private String clefRessourceTextPourTitre;
	private int layoutResID;

	// ------------------------------------------------------------
	// Initialiseurs
	// ------------------------------------------------------------
	/**
	 * 
	 * @param clefRessourceText
	 *            Clef fournie au service des ressources textes.
	 * @param layoutResID
	 */
	private PopUp(String clefRessourceText, int layoutResID) {
		// The fields are set once here; there are no setters, so each constant keeps its key and
		// layout.
		this.clefRessourceTextPourTitre = clefRessourceText;
		this.layoutResID = layoutResID;
	}

}
