/*
 * Builds and updates the Sendinblue contact payload, a ContactSendinblueVo holding a
 * ContactSendinblueAttributsVo, from a local Utilisateur and an Evenement. The creation path fills
 * a fresh payload from the user's non-empty fields. The update path takes an existing payload and
 * overlays local values on it, moving displaced names, phones, company names and app versions into
 * the matching "autres" lists. Both paths end in enrichitVoSpecificAlevenement, which either
 * stamps today's date or prepends a dated or received value to a history string through
 * getValeureExistanteDsSendinBlue_Enrichie_si_differente_avec. Every method is static; the update
 * methods change the objects passed in and return the same instance.
 */
package com.raldario.devisdroid.service.sendinblue;

import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Evenement;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.TypeInstallation;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.service.helper.ListHelper;
import com.raldario.devisdroid.service.helper.StringHelper;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only static methods and a static logger, with no mutable static state, so each result depends on
 * the arguments and on today's date from DateHelper.
 */
public class ContactSendinblueConverter {

	/**
	 * Used only for the debug message written when a company-name change is skipped.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ContactSendinblueConverter.class);

	/**
	 * Conversion d'un utilisateur en contact sendinblue pour la creation d'un contact, sans aller chercher d'infos
	 * dans la base.
	 * 
	 * @param utilisateur
	 * @param evenement
	 * @param versionApp
	 * @return
	 */
	public static ContactSendinblueVo convert_sans_enrichissement_pour_creation_installation(Utilisateur utilisateur,
			Evenement evenement, String versionApp) {
		// Returned even when utilisateur is null: the payload then has no email and null
		// attributes, so callers must check getAttributes before using it.
		ContactSendinblueVo contactSendinblueVo = new ContactSendinblueVo();
		if (utilisateur != null) {
			// The contact email only ever comes from the Gmail account; a null or empty address
			// leaves the email unset rather than empty.
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getMailCompteGmail())) {
				contactSendinblueVo.setEmail(utilisateur.getMailCompteGmail());
			}
			// The sibling method builds the attributes and also applies the event-specific stamps;
			// evenement may be null, which skips those stamps.
			contactSendinblueVo.setAttributes(convert_direct_sans_enrichissement_vo_attributes_pour_creation_installation(
					utilisateur, evenement, versionApp));
		}
		return contactSendinblueVo;
	}

	/**
	 * Conversion d'un utilisateur en attributs sendinblue pour la creation d'un contact, sans aller chercher d'infos
	 * dans la base.
	 * 
	 * @param utilisateur
	 * @param evenement
	 * @param versionApp
	 * @return
	 */
	public static ContactSendinblueAttributsVo convert_direct_sans_enrichissement_vo_attributes_pour_creation_installation(
			Utilisateur utilisateur, Evenement evenement, String versionApp) {

		// A null utilisateur gives back this empty attributes object, never null.
		ContactSendinblueAttributsVo attributes = new ContactSendinblueAttributsVo();

		if (utilisateur != null) {
			// Each text field is copied only when non-empty, so a blank local value leaves the
			// attribute null instead of writing an empty string.
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getNom())) {
				attributes.setNom(utilisateur.getNom());
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getPrenom())) {
				attributes.setPrenom(utilisateur.getPrenom());
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getTelephone())) {
				attributes.setSms(utilisateur.getTelephone());
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getNomEntreprise())) {
				attributes.setNom_entreprise(utilisateur.getNomEntreprise());
			}
			if (utilisateur.getAdresse() != null) {
				Adresse adresse = utilisateur.getAdresse();
				if (StringHelper.is_Non_Null_Et_Non_Vide(adresse.getAdresse())) {
					attributes.setAdresse_complete(adresse.getAdresse());
				}
				if (StringHelper.is_Non_Null_Et_Non_Vide(adresse.getCodePostal())) {
					attributes.setCode_postal(adresse.getCodePostal());
				}
				if (StringHelper.is_Non_Null_Et_Non_Vide(adresse.getVille())) {
					attributes.setVille(adresse.getVille());
				}
				// Pays is checked for null before getCodePays is read, since an address may have
				// no country.
				if (adresse.getPays() != null && StringHelper.is_Non_Null_Et_Non_Vide(adresse.getPays().getCodePays())) {
					attributes.setCode_pays(adresse.getPays().getCodePays());
				}
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getCompte_facebook_id())) {
				attributes.setCompte_facebook_id(utilisateur.getCompte_facebook_id());
			}
			// For Langue and Sexe only the wrapper is null-checked; the code inside is copied as
			// it is, even if null.
			if (utilisateur.getLangue() != null) {
				attributes.setCode_langue(utilisateur.getLangue().getCodeLangue());
			}
			if (utilisateur.getSexe() != null) {
				attributes.setCode_sexe(utilisateur.getSexe().getCode());
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateur.getSiteInternet())) {
				attributes.setSite_internet(utilisateur.getSiteInternet());
			}
			if (utilisateur.getDate_naissance() != null) {
				attributes.setDate_naissance(utilisateur.getDate_naissance());
			}
			// Boolean wrappers: null means unknown and leaves the attribute untouched, while an
			// explicit false is still copied.
			if (utilisateur.isCommercial() != null) {
				attributes.setCommercial(utilisateur.isCommercial());
			}
			if (utilisateur.getIsProfessionnel() != null) {
				attributes.setIs_professionnel(utilisateur.getIsProfessionnel());
			}
			if (utilisateur.getStatutPro() != null) {
				// Enum statuses are stored by constant name through name(), not by any label.
				attributes.setStatut_pro(utilisateur.getStatutPro().name());
			}
			if (utilisateur.getStatutParticulier() != null) {
				attributes.setStatut_particulier(utilisateur.getStatutParticulier().name());
			}
			if (utilisateur.getContactRaldario() != null) {
				// Stored with toString here, whereas the update path writes "Nom Prenom" and needs
				// both parts, so the two paths can write different text for the same contact.
				attributes.setContact_raldario(utilisateur.getContactRaldario().toString());
			}
			if (utilisateur.getAchatsGooglePlayAsList() != null) {
				ArrayList<String> attributAchatGP = new ArrayList<String>();
				for (AchatGooglePlay achatGooglePlay : utilisateur.getAchatsGooglePlayAsList()) {
					if (achatGooglePlay != null) {

						// Inserting at index 0 reverses the order: purchases [A, B, C] give [C, B,
						// A]. Null entries are skipped, and an empty source list still sets an
						// empty list.
						attributAchatGP.add(0, convertAchatGooglePlay(achatGooglePlay));
					}
				}
				attributes.setHistorique_achat_du_googleplay(attributAchatGP);
			}

			// Unlike the other fields, versionApp is copied with no check, so a null or empty
			// value is written as it stands.
			attributes.setVersion_app(versionApp);

			// Passes null as the received value, so the inventory-error, purchase-error and
			// subscription events set nothing on this path; the merge helper returns the prior
			// value when the new one is empty.
			enrichitVoSpecificAlevenement(evenement, utilisateur, attributes, versionApp, null);
		}
		return attributes;

	}

	/**
	 * Overload with no received value; it behaves as the five-argument form with valeur null, so
	 * the events that rely on valeur leave their history as it was.
	 */
	public static ContactSendinblueVo enrichitVoSendinblueAvantUpdate(Utilisateur utilisateurLocal,
			ContactSendinblueVo contactSendinblueVo, Evenement evenement, String versionApp) {
		return enrichitVoSendinblueAvantUpdate(utilisateurLocal, contactSendinblueVo, evenement, versionApp, null);
	}

	/**
	 * Merges the local user into the given payload in place and returns that same instance.
	 * Nothing changes unless the user, the payload, its attributes and evenement are all non-null,
	 * so here a null event skips the whole merge, not only the event stamps.
	 */
	public static ContactSendinblueVo enrichitVoSendinblueAvantUpdate(Utilisateur utilisateurLocal,
			ContactSendinblueVo contactSendinblueVo, Evenement evenement, String versionApp, String valeur) {
		if (utilisateurLocal != null && contactSendinblueVo != null && contactSendinblueVo.getAttributes() != null
				&& evenement != null) {
			ContactSendinblueAttributsVo attributes = contactSendinblueVo.getAttributes();

			// 1-Autres MAILS
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateurLocal.getAutreMail())) {
				// The other email is recorded unless it equals the payload's main email; the
				// condition amounts to "main email empty, or different". ListHelper keeps the list
				// free of duplicates.
				if (StringHelper.isNullOuVide(contactSendinblueVo.getEmail())
						|| (StringHelper.is_Non_Null_Et_Non_Vide(contactSendinblueVo.getEmail()) && !contactSendinblueVo
								.getEmail().equals(utilisateurLocal.getAutreMail()))) {
					attributes.setAutres_mails(ListHelper.ajoutDansLaListeSiPasDejaPresent(utilisateurLocal.getAutreMail(),
							attributes.getAutres_mails()));
				}
			}

			// 2-NOMS
			// 2.1-Nom
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateurLocal.getNom())) {
				// An empty remote name takes the local one. If the names differ, the local name is
				// first removed from autres_noms, the old remote name is pushed there, then the
				// local name overwrites it. Example: nom "Durand", local "Martin", autres
				// ["Martin"] gives nom "Martin", autres ["Durand"].
				if (StringHelper.isNullOuVide(attributes.getNom())) {
					attributes.setNom(utilisateurLocal.getNom());
				} else {
					if (!attributes.getNom().equals(utilisateurLocal.getNom())) {
						// The return value is ignored, so this removal only takes effect if the
						// helper changes the list in place. It runs before the add so the current
						// name never also sits among the other names.
						ListHelper.retireDeLaListeSiDejaPresent(utilisateurLocal.getNom(), attributes.getAutres_noms());
						// passé nom ds liste autre nom
						attributes.setAutres_noms(ListHelper.ajoutDansLaListeSiPasDejaPresent(attributes.getNom(),
								attributes.getAutres_noms()));
						// ecrasement du nom dans local -> passé dans sendinblue
						attributes.setNom(utilisateurLocal.getNom());
					}
				}
			}

			// 2.2-Prenom
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateurLocal.getPrenom())) {
				// Same rule as the last name: the old first name goes to autres_prenoms, and the
				// local one is removed from there before it becomes the main value.
				if (StringHelper.isNullOuVide(attributes.getPrenom())) {
					attributes.setPrenom(utilisateurLocal.getPrenom());
				} else {
					if (!attributes.getPrenom().equals(utilisateurLocal.getPrenom())) {
						ListHelper.retireDeLaListeSiDejaPresent(utilisateurLocal.getPrenom(),
								attributes.getAutres_prenoms());
						// passé prenom dans la liste autre prenom
						attributes.setAutres_prenoms(ListHelper.ajoutDansLaListeSiPasDejaPresent(attributes.getPrenom(),
								attributes.getAutres_prenoms()));
						// ecrasement du prenom dans local -> passé dans sendinblue
						attributes.setPrenom(utilisateurLocal.getPrenom());
					}
				}
			}

			// 3-TELEPHONES
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateurLocal.getTelephone())) {
				// An empty remote sms simply takes the local number, which keeps any "00" prefix
				// it has.
				if (StringHelper.isNullOuVide(attributes.getSms())) {
					attributes.setSms(utilisateurLocal.getTelephone());
				} else {
					// Assumes the stored sms lacks the "00" that the local number carries: sms
					// "3312345" with local "003312345" count as equal, and nothing changes.
					if (!("00" + attributes.getSms()).equals(utilisateurLocal.getTelephone())) {
						// For a valid local number, both its unprefixed and its "00" forms are
						// removed from autres_telephones, the current sms is saved there, and the
						// local number becomes the sms.
						if (SendinblueTelephoneHelper.isValid(utilisateurLocal.getTelephone())) {
							// SUPPRESSION dans autres telephones du format sans prefixe sendinblue
							ListHelper.retireDeLaListeSiDejaPresent(
									SendinblueTelephoneHelper.removeSendinbluePrefix(utilisateurLocal.getTelephone()),
									attributes.getAutres_telephones());
							// SUPPRESSION dans autres telephones du format avec prefixe "00"
							ListHelper.retireDeLaListeSiDejaPresent(utilisateurLocal.getTelephone(),
									attributes.getAutres_telephones());
							// ajout de l'ancien telephone dans la liste
							attributes.setAutres_telephones(ListHelper.ajoutDansLaListeSiPasDejaPresent(attributes.getSms(),
									attributes.getAutres_telephones()));
							// ecrasement du telephone dans local -> passé dans sendinblue
							attributes.setSms(utilisateurLocal.getTelephone());
						} else {
							// An invalid local number is only kept in autres_telephones; the main
							// sms is left as it is.
							attributes.setAutres_telephones(ListHelper.ajoutDansLaListeSiPasDejaPresent(
									utilisateurLocal.getTelephone(), attributes.getAutres_telephones()));
							// on ne change surtout pas le tél de sendinblue qui est peut être déjà OK
						}

					}
				}
			}

			// 4-ENTREPRISE
			// 4.1-NOM Entreprise
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateurLocal.getNomEntreprise())) {
				// An empty remote company name is filled directly; otherwise the skip rule below
				// is checked before any change.
				if (StringHelper.isNullOuVide(attributes.getNom_entreprise())) {
					attributes.setNom_entreprise(utilisateurLocal.getNomEntreprise());
				} else {

					// on ne fait rien si email commence par entreprise
					String emailSendinblue = contactSendinblueVo.getEmail();

					// If the Sendinblue email starts with the local company name, the attribute
					// stays even when it differs. Example: local company "xyz" and an email
					// beginning "xyz" leave nom_entreprise unchanged.
					if (StringHelper.is_Non_Null_Et_Non_Vide(emailSendinblue)
							&& emailSendinblue.startsWith(utilisateurLocal.getNomEntreprise())) {
						LOGGER.debug("Le nom de l'entreprise = compteGmail => on ne fait rien");
					} else if (!attributes.getNom_entreprise().equals(utilisateurLocal.getNomEntreprise())) {

						// Same move as for names: drop the local value from the other names, keep
						// the old remote one there, then overwrite the main value.
						ListHelper.retireDeLaListeSiDejaPresent(utilisateurLocal.getNomEntreprise(),
								attributes.getAutres_noms_entreprise());

						attributes.setAutres_noms_entreprise(ListHelper.ajoutDansLaListeSiPasDejaPresent(
								attributes.getNom_entreprise(), attributes.getAutres_noms_entreprise()));

						attributes.setNom_entreprise(utilisateurLocal.getNomEntreprise());

					}
				}
			}

			// Address parts follow no history rule: each non-empty local value overwrites the
			// remote attribute directly.
			if (utilisateurLocal.getAdresse() != null) {
				Adresse adresse = utilisateurLocal.getAdresse();
				if (StringHelper.is_Non_Null_Et_Non_Vide(adresse.getAdresse())) {
					attributes.setAdresse_complete(adresse.getAdresse());
				}
				if (StringHelper.is_Non_Null_Et_Non_Vide(adresse.getCodePostal())) {
					attributes.setCode_postal(adresse.getCodePostal());
				}
				if (StringHelper.is_Non_Null_Et_Non_Vide(adresse.getVille())) {
					attributes.setVille(adresse.getVille());
				}
				if (adresse.getPays() != null && StringHelper.is_Non_Null_Et_Non_Vide(adresse.getPays().getCodePays())) {
					attributes.setCode_pays(adresse.getPays().getCodePays());
				}
			}

			// From here on, fields follow the creation path's rules: a non-null or non-empty local
			// value overwrites the attribute, and nothing is kept in a list.
			if (utilisateurLocal.getLangue() != null) {
				attributes.setCode_langue(utilisateurLocal.getLangue().getCodeLangue());
			}
			if (utilisateurLocal.getSexe() != null) {
				attributes.setCode_sexe(utilisateurLocal.getSexe().getCode());
			}
			if (StringHelper.is_Non_Null_Et_Non_Vide(utilisateurLocal.getSiteInternet())) {
				attributes.setSite_internet(utilisateurLocal.getSiteInternet());
			}
			if (utilisateurLocal.getDate_naissance() != null) {
				attributes.setDate_naissance(utilisateurLocal.getDate_naissance());
			}
			if (utilisateurLocal.isCommercial() != null) {
				attributes.setCommercial(utilisateurLocal.isCommercial());
			}
			if (utilisateurLocal.getIsProfessionnel() != null) {
				attributes.setIs_professionnel(utilisateurLocal.getIsProfessionnel());
			}
			if (utilisateurLocal.getStatutPro() != null) {
				attributes.setStatut_pro(utilisateurLocal.getStatutPro().name());
			}
			if (utilisateurLocal.getStatutParticulier() != null) {
				attributes.setStatut_particulier(utilisateurLocal.getStatutParticulier().name());
			}
			// Written only when both nom and prenom are non-empty, as "Nom Prenom" joined by one
			// space.
			if (utilisateurLocal.getContactRaldario() != null
					&& StringHelper.is_Non_Null_Et_Non_Vide(utilisateurLocal.getContactRaldario().getNom())
					&& StringHelper.is_Non_Null_Et_Non_Vide(utilisateurLocal.getContactRaldario().getPrenom())) {
				attributes.setContact_raldario(
						utilisateurLocal.getContactRaldario().getNom() + " " + utilisateurLocal.getContactRaldario().getPrenom());
			}
			// Unlike creation, each formatted purchase is appended only if absent, so existing
			// history entries are kept; an empty local list leaves the attribute untouched.
			if (utilisateurLocal.getAchatsGooglePlayAsList() != null
					&& utilisateurLocal.getAchatsGooglePlayAsList().size() > 0) {

				for (AchatGooglePlay achatGooglePlay : utilisateurLocal.getAchatsGooglePlayAsList()) {
					if (achatGooglePlay != null) {
						attributes.setHistorique_achat_du_googleplay(ListHelper.ajoutDansLaListeSiPasDejaPresent(
								convertAchatGooglePlay(achatGooglePlay),
								attributes.getHistorique_achat_du_googleplay()));
					}
				}

			}

			// VERSION APP
			if (StringHelper.is_Non_Null_Et_Non_Vide(versionApp)) {
				// An empty remote version takes the local one; a different one moves the old
				// version into autres_versions.
				if (StringHelper.isNullOuVide(attributes.getVersion_app())) {
					attributes.setVersion_app(versionApp);
				} else {
					// Example: version "1.2", autres ["1.3"], local "1.3". Adding gives ["1.3",
					// "1.2"], the version becomes "1.3", and removing "1.3" leaves ["1.2"].
					if (!attributes.getVersion_app().equals(versionApp)) {
						attributes.setAutres_versions(ListHelper.ajoutDansLaListeSiPasDejaPresent(
								attributes.getVersion_app(), attributes.getAutres_versions()));
						attributes.setVersion_app(versionApp);
						// retirer la version du local si présent dans autre version
						ListHelper.retireDeLaListeSiDejaPresent(versionApp, attributes.getAutres_versions());
					}
				}
			}

			// Event stamps are applied last, after the field merge, with valeur passed on for the
			// events that record it.
			enrichitVoSpecificAlevenement(evenement, utilisateurLocal, attributes, versionApp, valeur);
		}
		return contactSendinblueVo;

	}

	/**
	 * A null event does nothing, and events not listed reach the default branch and change
	 * nothing. Each branch either overwrites a date, prepends today's date, or prepends a composed
	 * or received text to one history attribute.
	 */
	private static void enrichitVoSpecificAlevenement(Evenement evenement, Utilisateur utilisateurLocal,
			ContactSendinblueAttributsVo attributes, String versionApp, String valeurRecue) {

		if (evenement != null) {

			switch (evenement) {
			case INSTALLATION_VIA_FACEBOOK_PERMISSIONS_RECUPEREES:
				// Copied with no null check, so a user without a Facebook id sets this attribute
				// to null.
				attributes.setCompte_facebook_id(utilisateurLocal.getCompte_facebook_id());
				// On enregistre aussi
				// Installations : date : version : facebook

				String existingValueInstallation = attributes.getInstallations();
				// Prepends an entry of the form "yyyy-MM-dd : version : facebook" to the
				// installations history; for example, version 1.4 gives "D : 1.4 : facebook",
				// where D is today's date.
				attributes.setInstallations(getValeureExistanteDsSendinBlue_Enrichie_si_differente_avec(
						DateFormatHelper.dateToStringFormat_YYYY_MM_DD_with_tiret(DateHelper.getDateDuJour()) + " : "
								+ versionApp + " : " + TypeInstallation.facebook,
						existingValueInstallation));
				break;
			case INSTALLATION_VIA_INSCRIPTION_EXPRESS_TOUTES_PERMISSIONS_RECUPEREES:
				// On enregistre aussi
				// Installations : date : version : express

				String existingValueInstallationExpress = attributes.getInstallations();
				// Same installations entry, with the type express.
				attributes.setInstallations(getValeureExistanteDsSendinBlue_Enrichie_si_differente_avec(
						DateFormatHelper.dateToStringFormat_YYYY_MM_DD_with_tiret(DateHelper.getDateDuJour()) + " : "
								+ versionApp + " : " + TypeInstallation.express,
						existingValueInstallationExpress));
				break;
			case INSTALLATION_TERMINEE:
				// Besides the installations entry, this event overwrites the last-download date
				// with today's date.
				attributes.setDate_dernier_telechargement(DateHelper.getDateDuJour());

				// On enregistre aussi
				// Installations : date : version : terminee
				String existingValueInstallationTerminee = attributes.getInstallations();
				attributes.setInstallations(getValeureExistanteDsSendinBlue_Enrichie_si_differente_avec(
						DateFormatHelper.dateToStringFormat_YYYY_MM_DD_with_tiret(DateHelper.getDateDuJour()) + " : "
								+ versionApp + " : " + TypeInstallation.terminee,
						existingValueInstallationTerminee));

				break;
			case DESINSTALLATION:
				// Pour l'évènement "Désinstallation" : dans Désinstallations je note la date + la version

				String existingValueDesinstallation = attributes.getDesinstallations();
				// Uninstall entries hold only "date : version", with no installation type.
				attributes.setDesinstallations(
						getValeureExistanteDsSendinBlue_Enrichie_si_differente_avec(
								DateFormatHelper.dateToStringFormat_YYYY_MM_DD_with_tiret(DateHelper.getDateDuJour())
										+ " : " + versionApp,
								existingValueDesinstallation));

				break;
			case FERME_APP_REFUS_PERMISSIONS_INSTALLATION:

				String existingValueRefusPermissions = attributes.getFerme_app_refus_permissions_installation();

				// This and the other dated branches prepend today's date through the helper, so
				// each event keeps a history of days.
				attributes.setFerme_app_refus_permissions_installation(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueRefusPermissions));
				break;

			case FERME_APP_PB_CHOIX_ABONNEMENT_INITIAL:

				String existingValueFermeApp = attributes.getFerme_app_pb_choix_abonnement_initial();
				attributes.setFerme_app_pb_choix_abonnement_initial(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueFermeApp));
				break;
			case LANCE_APP:
				// Overwrites the last-launch date; no history is kept for this event.
				attributes.setDate_dernier_lancement_app(DateHelper.getDateDuJour());
				break;
			case MAILS_PARTAGE:
				// On enregistre
				// Mails partage: date du dernier échange mail
				String existingValueMailsPartage = attributes.getMails_partage();
				attributes.setMails_partage(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueMailsPartage));
				break;

			case FERME_APP_ABO_PLUS_OK_OU_ESSAI_FINI:

				String existingValueFermeAppOk = attributes.getFerme_app_abo_plus_ok_ou_essai_fini();
				attributes.setFerme_app_abo_plus_ok_ou_essai_fini(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueFermeAppOk));

				break;
			case PB_CALL_INVENTAIRE_BILLING_RESULT_NULL:
			case PB_CALL_INVENTAIRE_SERVICE_TIMEOUT:
			case PB_CALL_INVENTAIRE_SERVICE_DISCONNECTED:
			case PB_CALL_INVENTAIRE_USER_CANCELED:
			case PB_CALL_INVENTAIRE_SERVICE_UNAVAILABLE:
			case PB_CALL_INVENTAIRE_BILLING_UNAVAILABLE:
			case PB_CALL_INVENTAIRE_ITEM_UNAVAILABLE:
			case PB_CALL_INVENTAIRE_DEVELOPER_ERROR:
			case PB_CALL_INVENTAIRE_ERROR:
			case PB_CALL_INVENTAIRE_FEATURE_NOT_SUPPORTED:
			case PB_CALL_INVENTAIRE_ITEM_ALREADY_OWNED:
			case PB_CALL_INVENTAIRE_ITEM_NOT_OWNED:

				String existingValueFermeAppInventaireKo = attributes
						.getFerme_app_interogation_inventaire_ko();
				// Records the received text, not a date; with valeurRecue null or empty the
				// attribute keeps its prior value.
				attributes.setFerme_app_interogation_inventaire_ko(
						getValeureExistanteDsSendinBlue_Enrichie_si_differente_avec(valeurRecue, existingValueFermeAppInventaireKo));
				break;

			case PB_ACHAT_BILLING_RESULT_NULL:
			case PB_ACHAT_SERVICE_TIMEOUT:
			case PB_ACHAT_FEATURE_NOT_SUPPORTED:
			case PB_ACHAT_SERVICE_DISCONNECTED:
			case PB_ACHAT_USER_CANCELED:
			case PB_ACHAT_SERVICE_UNAVAILABLE:
			case PB_ACHAT_BILLING_UNAVAILABLE:
			case PB_ACHAT_ITEM_UNAVAILABLE:
			case PB_ACHAT_DEVELOPER_ERROR:
			case PB_ACHAT_ERROR:
			case PB_ACHAT_ITEM_ALREADY_OWNED:
			case PB_ACHAT_ITEM_NOT_OWNED:

				// All purchase-error events share one history attribute, filled with the received
				// text by the same rule as the inventory errors.
				String existingValueFermeAppPbAchat = attributes.getFerme_app_pb_achat();
				attributes.setFerme_app_pb_achat(
						getValeureExistanteDsSendinBlue_Enrichie_si_differente_avec(valeurRecue, existingValueFermeAppPbAchat));
				break;

			case VERIF_JOURNALIERE:

				// Overwrites the date of the last daily check, with no history.
				attributes.setDate_derniere_verif_appli_tjrs_install(DateHelper.getDateDuJour());

				break;
			case INSCRIPTION_COMMERCIAL:
				String existingValueInscriptionCommercial = attributes.getInscription_commercial();

				attributes.setInscription_commercial(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueInscriptionCommercial));

				break;
			case CHOIX_ABO_INITIAL:
			case CHOIX_ABO_INITIAL_SS_PUB:
			case ACHAT_ABO:
			case ACHAT_ABO_SS_PUB:
			case ACHAT_ABO_INDEFINI:

				// Initial-choice and purchase subscription events all feed the achat_google_play
				// history with the received text.
				String existingValueAchatGooglePlay = attributes.getAchat_google_play();

				attributes.setAchat_google_play(
						getValeureExistanteDsSendinBlue_Enrichie_si_differente_avec(valeurRecue, existingValueAchatGooglePlay));

				break;
			case CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY:
				// This and each click branch down to the downsell refusals prepend today's date to
				// that button's own attribute.
				String existingValueBTSouscrireAbo = attributes.getClic_bt_souscrire_abo_googleplay();

				attributes.setClic_bt_souscrire_abo_googleplay(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueBTSouscrireAbo));
				break;
			case CLIC_BT_SOUSCRIRE_ABO_GOOGLEPLAY_SS_PUB:
				String existingValueBTSouscrireAboSsPub = attributes.getClic_bt_souscrire_abo_googleplay_ss_pub();

				attributes.setClic_bt_souscrire_abo_googleplay_ss_pub(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueBTSouscrireAboSsPub));
				break;
			case CLIC_VIDEO_BONUS_BIENVENUE_ABO_INI:
				String existingValueClicVideoBonusAboIni = attributes
						.getClic_video_bonus_bienvenue_abo_ini();

				attributes.setClic_video_bonus_bienvenue_abo_ini(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueClicVideoBonusAboIni));
				break;
			case CLIC_BT_START_ABO_INI:
				String existingValueClicStartAboIni = attributes.getClic_bt_start_abo_ini();

				attributes.setClic_bt_start_abo_ini(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueClicStartAboIni));
				break;
			case CLIC_BT_START_ABO_INI_AVEC_BUMP_OFFER:
				// Pour l'évènement "Clic BT Start Abo Ini avec Bump Offer" : on rajoute
				// Clic bt start abo ini Bump Offer
				String existingValueClicStartAboIniBumpOffer = attributes
						.getClic_bt_start_abo_ini_avec_bump_offer();

				attributes.setClic_bt_start_abo_ini_avec_bump_offer(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueClicStartAboIniBumpOffer));
				break;
			case CLIC_BT_ACHAT_ABO_INI_UPSELL1:
				// Pour l'évènement "Clic BT Achat Abo Ini Upsell1" : on rajoute
				// Clic bt achat Abo Ini Upsell1
				String existingValueAchatAboIniUpLsell1 = attributes
						.getClic_bt_achat_abo_ini_upsell1();

				attributes.setClic_bt_achat_abo_ini_upsell1(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueAchatAboIniUpLsell1));
				break;
			case CLIC_BT_REFUS_ABO_INI_UPSELL1:
				// Pour l'évènement "Clic BT Refus Abo Ini Upsell1" : on rajoute
				// Clic bt refus Abo Ini Upsell1
				String existingValueRefusAboIniUpLsell1 = attributes
						.getClic_bt_refus_abo_ini_upsell1();

				attributes.setClic_bt_refus_abo_ini_upsell1(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueRefusAboIniUpLsell1));
				break;
			case CLIC_BT_ACHAT_ABO_INI_UPSELL2:
				// Pour l'évènement "Clic BT Achat Abo Ini Upsell2" : on rajoute
				// Clic bt achat abo ini upsell2
				String existingValueAchatAboIniUpsell2 = attributes
						.getClic_bt_achat_abo_ini_upsell2();

				attributes.setClic_bt_achat_abo_ini_upsell2(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueAchatAboIniUpsell2));
				break;
			case CLIC_BT_REFUS_ABO_INI_UPSELL2:
				// Pour l'évènement "Clic BT Refus Abo Ini Upsell2" : on rajoute
				// Clic bt refus Abo Ini Upsell2
				String existingValueRefusAboIniUpsell2 = attributes
						.getClic_bt_refus_abo_ini_upsell2();

				attributes.setClic_bt_refus_abo_ini_upsell2(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueRefusAboIniUpsell2));
				break;
			case CLIC_BT_ACHAT_ABO_INI_DOWNSELL1:
				// Pour l'évènement "Clic BT Achat Abo Ini Downsell1" : on rajoute
				// Clic bt achat Abo Ini Downsell1
				String existingValueAchatAboIniDownsell1 = attributes
						.getClic_bt_achat_abo_ini_downsell1();

				attributes.setClic_bt_achat_abo_ini_downsell1(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueAchatAboIniDownsell1));
				break;
			case CLIC_BT_REFUS_ABO_INI_DOWNSELL1:
				// Pour l'évènement "Clic BT Refus Abo Ini Downsell1" : on rajoute
				// Clic bt Refus Abo Ini Downsell1
				String existingValueRefusAboIniDownsell1 = attributes
						.getClic_bt_refus_abo_ini_downsell1();

				attributes.setClic_bt_refus_abo_ini_downsell1(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueRefusAboIniDownsell1));
				break;
			case CLIC_BT_ACHAT_ABO_INI_DOWNSELL2:
				// Pour l'évènement "Clic BT Achat Abo Ini Downsell2" : on rajoute
				// Clic bt Achat Abo Ini Downsell2
				String existingValueAchatAboIniDownsell2 = attributes
						.getClic_bt_achat_abo_ini_downsell2();

				attributes.setClic_bt_achat_abo_ini_downsell2(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueAchatAboIniDownsell2));
				break;
			case CLIC_BT_REFUS_ABO_INI_DOWNSELL2:
				// Pour l'évènement "Clic BT Refus Abo Ini Downsell2" : on rajoute
				// Clic bt refus Abo Ini Downsell 2
				String existingValueRefusAboIniDownsell2 = attributes
						.getClic_bt_refus_abo_ini_downsell2();

				attributes.setClic_bt_refus_abo_ini_downsell2(
						getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(existingValueRefusAboIniDownsell2));
				break;
			// Events with no Sendinblue attribute fall here and leave the attributes unchanged.
			default:
				break;

			}

		}

	}

	/**
	 * Formats today's date as yyyy-MM-dd and merges it into whatever value is passed, whichever
	 * attribute it comes from.
	 */
	public static String getValeureExistanteDsSendinBlue_Enrichie_AvecDateDuJour(String existingValueFermeApp) {
		return getValeureExistanteDsSendinBlue_Enrichie_si_differente_avec(DateFormatHelper.dateToStringFormat_YYYY_MM_DD_with_tiret(DateHelper.getDateDuJour()),
				existingValueFermeApp);
	}

	/**
	 * An empty new value returns the existing one unchanged, even null. An empty existing value,
	 * or one equal to the new value, is replaced by the new value alone. Otherwise the new value
	 * is prepended: existing "A", new "B" gives "B , A".
	 */
	public static String getValeureExistanteDsSendinBlue_Enrichie_si_differente_avec(String valeurEvenement,
			String existingValueFinale) {
		if (StringHelper.is_Non_Null_Et_Non_Vide(valeurEvenement)) {
			// Equality is checked against the whole string, not against each entry: with "B , A"
			// stored, a new "B" gives "B , B , A". Repeats are suppressed only when the history
			// holds that single entry.
			if (StringHelper.is_Non_Null_Et_Non_Vide(existingValueFinale)
					&& !existingValueFinale.equals(valeurEvenement)) {
				existingValueFinale = valeurEvenement + " , " + existingValueFinale;
			} else {
				existingValueFinale = valeurEvenement;
			}
		}
		return existingValueFinale;
	}

	private static String convertAchatGooglePlay(AchatGooglePlay achatGooglePlay) {
		String resultat = "";
		// Each purchase becomes "abonnement : isDejaAchete : yyyy-MM-dd"; both conversion paths
		// store this text, and the update path compares it exactly when checking for duplicates.
		resultat = achatGooglePlay.getAbonnement() + " : " + achatGooglePlay.getIsDejaAchete() + " : "
				+ DateFormatHelper.dateToStringFormat_YYYY_MM_DD_with_tiret(achatGooglePlay.getDateValidite());
		return resultat;
	}

	/**
	 * pour les telephones invalides
	 * 
	 * @param contactSendinblueVo
	 * @param telInvalide
	 */
	public static void updateContact_set_tel_invalid_dans_autres_telephones(
			ContactSendinblueVo contactSendinblueVo, String telInvalide) {
		// The payload and its attributes are used without null checks, so both must be non-null or
		// a NullPointerException is thrown.
		ContactSendinblueAttributsVo attributes = contactSendinblueVo.getAttributes();
		// on ajoute le sending blue existant dans autre numéro
		attributes.setAutres_telephones(ListHelper.ajoutDansLaListeSiPasDejaPresent(attributes.getSms(),
				attributes.getAutres_telephones()));

		if (StringHelper.is_Non_Null_Et_Non_Vide(telInvalide)) {
			// The current sms has already been saved in autres_telephones; the new one gets the
			// "00" prefix that the update path's comparison expects. Example: sms "3312" with
			// telInvalide "4455" leaves "3312" among the others and sms "004455".
			attributes.setSms("00" + telInvalide);
		} else {
			// With no invalid number given, the sms is cleared to an empty string, not null.
			attributes.setSms("");
		}

	}

}
