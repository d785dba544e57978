/*
 * Lists the app's buttons, each with the resource key used to look up its label text. The keys mix
 * upper and lower case and must match the resource names exactly. Two constants may share a key:
 * REINITIALISER and REINIZIARE both use "Reinitialiser" and so show the same label. Some keys,
 * such as those of ANGLAIS and PARAMETRES, differ in spelling from the constant name.
 */
package com.raldario.devisdroid.guiandroid.activity;

public enum Bouton {
	ENREGISTRER("enregistrer"),
	ENREGISTRER_MODIFICATIONS("EnregistrerMesModifications"),
	CREER("Creer"),
	ANNULER("Annuler"),
	MODIFIER("Modifier"),
	SUIVANT("Suivant"),
	REINITIALISER("Reinitialiser"),
	RETOUR("Retour"),
	IMPRIMER("Imprimer"),
	NOUVEAU_DEVIS("NouveauDevis"),
	NOUVELLE_FACTURE("NouvelleFacture"),
	PHOTOS("Photos"),
	SAUVEGARDER("Sauvegarder"),
	FACTURER("Facturer"),
	ENCAISSER("Encaisser"),
	CONDITIONS_DE_PAIEMENT("ConditionsDePaiement"),
	CONFIRMER("confirmer"),
	ENVOYER_PAR_MAIL("EnvoyerParMail"),
	ENVOYER_ET_METTRE_A_JOUR("envoyerEtMettreAJour"),
	ENVOYER_SANS_METTRE_A_JOUR("envoyerSansMettreAJour"),
	EDITER("Editer"),
	AJOUTER_UN_COMMENTAIRE ("AjouterUnCommentaire"),
	EDITER_LE_COMMENTAIRE ("EditerLeCommentaire"),
	AJOUTER_CLIENT("AjouterClient"),
	CREER_UN_NOUVEAU_CLIENT_QUESTION("CreerUnNouveauClient"),
	EDITER_OU_MODIFIER_CLIENT("EditerOuModifierClient"),
	ENVOYER("Envoyer"),
	FERMER("Fermer"),
	REMISE_COMMERCIALE_SUR_TTC("RemiseCommercialeSurTTC"),
	REMISE_COMMERCIALE("RemiseCommerciale"),
	AIDEZ_MOI("ButtonAidezMoi"),
	RECHERCHER_UN_AUTRE_CLIENT ("RechercherUnAutreClient"),
	ASSOCIER_UN_CLIENT("AssocierUnClient"),
	REMPLIR_AVEC_UN_EXEMPLE("RemplirAvecExemple"),
	REMARQUES("remarques"),
	CONTACTS_ET_SUPPORT("ContactsEtSupport"),
	REPRENDRE("Reprendre"),
	QUITTER("Quitter"),
	QUITTER_SANS_VALIDER("QuitterSansValider"),
	AJOUTER_UNE_PHOTO("AjouterUnePhoto"),
	OK("OK"),
	/**
	 * This key contains an accented character, so the matching resource key must be spelled the
	 * same way.
	 */
	PARAMETRES("Paramètres"),
	CREER_UN_NOUVEAU_DEVIS("CreerUnNouveauDevis"),
	AFFICHER_TOUS_LES_DEVIS("AfficherTousLesDevis"),
	CREER_UN_CLIENT("CreerUnClient"),
	MODIFIER_CLIENT("ModifierClient"),
	SUPPRIMER("Supprimer"),
	CHARGER_DES_CLIENTS("ChargerDesClients"),
	UN_FICHIER("UnFichier"),
	VOTRE_REPERTOIRE_ET_CARTE_SIM("VotreRepertoireEtCarteSim"),
	AFFICHER_TOUS_LES_CLIENTS("AfficherTousLesClients"),
	CREER_UNE_FACTURE("CreerUneFacture"),
	AFFICHER_TOUTES_LES_FACTURES("AfficherToutesLesFactures"),
	AJOUTER_AU_PANIER("AjouterAuPanier"),
	VALIDER_LE_PANIER("ValiderPanier"),
	VALIDER_LA_COMMANDE("ValiderLaCommande"),
	LANGUE("langue"),
	CONDITIONS_DE_PAIEMENT_PAR_DEFAUT_POUR_VOS_FACTURES_ET_COORDONNES_BANCAIRE_POUR_VIREMENTS("CondsPaiementDefautFacturesEtCoordonneesBancaireVirements"),
	COORDONNEES_BANCAIRES("CoordonneesBancaires"),
	CONTACT_COMMERCIAL("contact_commercial"),
	MODIFIER_LES_COORDONNEES_DE_MON_CONTACT("ModifierLesCoordonneesDeMonContact"),
	SUPPRESSION_REFERENCE_COMMERCIALE("supprRefCommercial"),
	/**
	 * Same key as REINITIALISER, so both constants yield the same label.
	 */
	REINIZIARE("Reinitialiser"),
	ACCUEIL("ButtonAccueil"),
	NOUVEL_ELEMENT("NouvelElement"),
	NOUVELLE_SOUS_FAMILLE("NouvelleSousFamille"),
	NOUVELLE_FAMILLE("nouvelleFamille"),
	ITALIEN("Italien"), 
	FRANCAIS("Francais"), 
	ANGLAIS("English"),
	QUITTER_SANS_SAUVEGARDER("QuitterSansSauvegarder"),
	SAUVEGARDER_VOS_DONNEES("SauvegardezVosDonnees"),
	RESTAURER_VOS_DONNEES("RestaurezVosDonnees"),
	CHARGER_DES_ELEMENTS_VIA_UN_FICHIER_EXCEL("ChargerDesElementsViaUnFichierExcel"),
	PARCOURIR("Parcourir"),
	CHARGER_LE_FICHIER("chargerLeFichier"),
	PREVISUALISER_IMPRIMER("PrevisualiserImprimer"),
	ENVOYER_PDF_PAR_MAIL("EnvoyerPDFParMail");
	
	
	/**
	 * Set once by the constructor and never changed afterwards.
	 */
	private String clefLabel;
	
	public String getClefLabel() {
		return clefLabel;
	}
	
	/**
	 * Enum constructor. Every constant above must pass the key of its label.
	 */
	Bouton(String clefLabel){
		this.clefLabel=clefLabel;
	}
}
