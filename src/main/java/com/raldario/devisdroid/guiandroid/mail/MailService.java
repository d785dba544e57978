/*
 * Declares the app's outgoing mail operations: sending a document and confirming it to the user,
 * sharing, event notices, feedback, derived-product orders, subscription purchases and an
 * installation confirmation. Every method returns void, so this contract gives callers no delivery
 * result. Only the two document methods take a Langue and an Activity.
 */
package com.raldario.devisdroid.guiandroid.mail;

import android.app.Activity;

import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

import java.io.File;

public interface MailService {

	// ***********************************ENVOI DE MAIL***************************************
	
	
	void envoiDocumentParMail(DocParent docParent, String codeAvecCodification, Langue langueDocument, Activity activite);

	void envoiALutilisateurMailConfirmantEnvoieDocument(DocParent docParent, String emailUtilisateur, Langue langueDocument, Activity activite);

	void envoiMailPartage(String titre, String texteRecommandation);

	/**
	 * Three overloads: the event alone, the event with a subscription, and the event with a
	 * subscription plus an explicit address.
	 */
	void envoieMailEvenement(Evenement evenement);

	void envoieMailEvenement(Evenement evenement, Abonnement abonnement);

	void envoieMailEvenement(Evenement evenement, Abonnement abonnement, String adresseEmail);

	/**
	 * Attachments are passed as a File here and in the derived-product order methods.
	 */
	void envoieMailDeCommentairesRemarquesEtReclamations(String sujet, String texte, File pieceJointe);

	public void envoieALutilisateurMailConfirmantCommandeProduitsDerives(File pieceJointe);

	void envoieAuContactRaldarioMailConfirmantCommandeProduitsDerives(File pieceJointe);
	
	public void envoieAuCommercialMailDeRemarques(String sujet, String emailUtilisateurQuiEvoieLeMessage, String texte);
	
	/**
	 * Takes the contact's name and address as plain strings, unlike the commercial-side variant
	 * below, which receives the sending Utilisateur.
	 */
	void envoieALutilisateurMailConfirmantCommentairesRemarquesEtReclamations(String nomContact, String adresseEmailContact, String terriotireDeAppartenance);

	void envoieAuCommercialMailConfirmantCommentairesRemarquesEtReclamations(String nom, String sujet, Utilisateur utilisateurQuiEstExpediteurDesEmails);

	void envoieAuCommercialMailConfirmantSonInscription();

	/**
	 * Purchase confirmation has two forms, this one and the commercial-side one below, both taking
	 * the same Abonnement.
	 */
	public void envoieMailConfirmantAchatDe(Abonnement abonnement);
	
	void envoieAuCommercialMailConfirmantAchatDe(Abonnement abonnement);
	
	void envoieMailCommandeProduitsDerives(File pieceJointe);
	
	/**
	 * The only method whose sole argument is the contact's email address.
	 */
	void envoieMailConfirmantFinalisationInstallationVersionGratuiteDeLApplication(String emailContact);
	
}
