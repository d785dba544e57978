/*
 * Seeds a newly created database with its starting rows: one main user built from device data and
 * defaults, one Parametres row filled from properties and the device Locale, one derived product
 * per listed enum constant priced from properties, and one Google Play purchase record per
 * Abonnement constant. Each method writes through the RuntimeExceptionDao it receives, so database
 * errors surface as unchecked exceptions instead of being caught here. Most defaults come from
 * PropertiesHelper keys and are parsed straight from their strings.
 */
package com.raldario.devisdroid.dao.ormlitedb;

import android.content.Context;
import android.os.Build;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.raldario.devisdroid.dao.helper.BitmapImageHelper;
import com.raldario.devisdroid.dao.helper.GmailEtTelephoneHelper;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.PropertiesHelper;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.DelaiEtRepartitionPaiement;
import com.raldario.devisdroid.domain.business.ModePaiement;
import com.raldario.devisdroid.domain.business.ProduitDerive;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.externe.ProduitDeriveEnum;
import com.raldario.devisdroid.domain.nomenclatures.DureeTaches;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.domain.nomenclatures.StatutPro;
import com.raldario.devisdroid.domain.nomenclatures.TypeDecimals;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;
import com.raldario.devisdroid.domain.parametres.Parametres;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper permettant d'initialiser la base de donnees apres sa
 * creation pour la premiere fois
 * 
 */
public class DataBaseChargementDonneesHelper {
	private static final Logger LOGGER = LoggerFactory.getLogger(DataBaseChargementDonneesHelper.class );

	/**
	 * Creates the single main user with the fixed id 9999, marked as professional, not commercial
	 * and not yet registered.
	 */
	public static void chargeUtilisateurAvecContactRaldario(final RuntimeExceptionDao<Utilisateur, Long> dao, final Context context) {
		Utilisateur user = new Utilisateur();

		String numeroDeTelephone ="";
		String compteGmail = "";
		String nomEntreprise = "";
		// Phone number, company name and Gmail account are read from the device only below API 23;
		// from API 23 on they keep their empty-string defaults.
		if(isVersionAndroidInferieureA23()) {
			numeroDeTelephone = GmailEtTelephoneHelper.getNumeroDeTelephone((context));
			nomEntreprise = GmailEtTelephoneHelper.getUsernameFromAdresseGmail(context);
			compteGmail = GmailEtTelephoneHelper.getCompteGmail((context));
		}




		// One company name string fills company name, last name and first name.
		user.setNomEntreprise(nomEntreprise);
		user.setNom(nomEntreprise);
		user.setPrenom(nomEntreprise);
		user.setId(Long.valueOf(9999));
		user.setIsUtilisateurPrincipal(true);
		user.setIsProfessionnel(true);
		user.setIsCommercial(false);
		user.setStatutPro(StatutPro.EI);
		user.setStatutParticulier(StatutParticulier.MONSIEUR);
		user.setLangue(LocaleHelper.getLangueCouranteFromLocale(context));
		user.setEnregistre(false);
		Adresse adresse = new Adresse();
		user.setAdresse(adresse);
		// The logo bytes come from the image file named by the fichierImageLogoArtisan property.
		final byte[] imageLogoArtisan = BitmapImageHelper.getImageAsByteArray(PropertiesHelper.get("fichierImageLogoArtisan"), context);
		user.setLogo(imageLogoArtisan);
		// The mailArtisan property is used only when the helper returned null; an empty string is
		// not null, so from API 23 on the stored mail is empty.
		if(compteGmail != null) {
			user.setMailCompteGmail(compteGmail);
		}
		else{
			user.setMailCompteGmail(PropertiesHelper.get("mailArtisan"));
		}
		if(numeroDeTelephone != null){
			user.setTelephone(numeroDeTelephone);
		}
		user.setCoordonneesBancaire(new CoordonneesBancaire());
		// RuntimeExceptionDao.create rethrows a SQLException as a RuntimeException, so a failed
		// insert propagates to the caller.
		dao.create(user);


	}

	public static boolean isVersionAndroidInferieureA23() {
		// Build.VERSION_CODES.M is API level 23.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

	}

	/**
	 * Builds the single Parametres row; dureeTaches comes from the caller, the rest from
	 * properties and the device Locale.
	 */
	public static void chargeParametres(final RuntimeExceptionDao<Parametres, Long> dao, DureeTaches dureeTaches, final Context context) {
		Parametres parametres = new Parametres();
		String tauxTVAParDefaut = PropertiesHelper.get("tauxDeTVAPardefaut");
		String modeDePaiementParDefaut = PropertiesHelper.get("modeDePaiementAcceptesParDefaut");
		String delaisDePaiementParDefaut = PropertiesHelper.get("delaiEtRepartitionPaiementAcceptesParDefaut");
		String nbDecimalParDefaut = PropertiesHelper.get("chiffresApresVirguleParDefaut");
		String formatImpressionParDefaut = PropertiesHelper.get("formatImpressionParDefaut");
		String deviseParDefaut = PropertiesHelper.get("deviseParDefaut");
		// The VAT rate property must be a plain decimal string such as 20.0, or the BigDecimal
		// constructor throws NumberFormatException.
		BigDecimal tauxBigDecimal = new BigDecimal(tauxTVAParDefaut);
		parametres.setTauxDeTVAParDefaut(tauxBigDecimal);
		LOGGER.debug("Au moment de la creation de la base");
		Locale locale = LocaleHelper.getLocale(context);
		LOGGER.debug("Locale de la tablette"+locale);
		String country = "";
		if(locale != null) {
			LOGGER.debug("Lors de l'instalation de l'appli on a une Locale avec :");
			String codeLangue = locale.getLanguage();
			// A Locale with no country, for example one built from language fr only, falls back to
			// the ETATS_UNIS country code.
			if(locale.getCountry() != null && !locale.getCountry().isEmpty()){
				country = locale.getCountry();
			}
			else{
				LOGGER.debug("Le country de la locale est null, on set le code Pays \u00c3\u00a0 US");
				country = PaysEnum.ETATS_UNIS.getCodePays();
			}
			LOGGER.debug("pour code langue : " + codeLangue);
			LOGGER.debug("pour code Pays : " + country);
			parametres.setCodeLangueALinstallationDeLappli(codeLangue);
			parametres.setCodePaysALinstallationDeLappli(country);
			// Language and country are mapped separately: a device with language fr and country CA
			// passes fr to Langue.getLangueFrom and CA to PaysEnum.getPaysFrom.
			Langue langueCorrespondanteALaLangueDeLaTablette = Langue.getLangueFrom(codeLangue);
			parametres.setLangue(langueCorrespondanteALaLangueDeLaTablette);
			PaysEnum paysCorrespondantALaLangueDeLaTablette = PaysEnum.getPaysFrom(country);
			parametres.setPaysPourIndications(paysCorrespondantALaLangueDeLaTablette);
		}
		else{
			// With no Locale, the install language and country, the Langue and the PaysEnum are
			// all left unset.
			LOGGER.error("Locale null lors de l'installation de l appli");
		}
		parametres.setIsRefCommercialeAffichee(true);
		parametres.setNotificationsClientsActivee(false);
		parametres.setRayonRechercheClients(0);
		// The property is a comma-separated list: A,B gives tokens A and B, each mapped and added.
		// split does not trim, so A, B passes B with its leading space to the lookup.
		for (String elementDansModeDePaiementParDefaut : Arrays.asList(modeDePaiementParDefaut.split(","))){
			ModePaiement modePaiement = ModePaiement.getModePaiementFrom(elementDansModeDePaiementParDefaut);
			parametres.add(modePaiement);
		}
		// Payment delays use the same comma-separated format and the same untrimmed split.
		for (String elementDansDelaidsDePaiementParDefaut : Arrays.asList(delaisDePaiementParDefaut.split(","))){
			DelaiEtRepartitionPaiement delaiPaiement = DelaiEtRepartitionPaiement.getDelaiPaiementFrom(elementDansDelaidsDePaiementParDefaut);
			parametres.add(delaiPaiement);
		}
		// Decimal count, print format and currency are each resolved from their property string.
		TypeDecimals nbDecimal = TypeDecimals.getChiffresApresVirguleFrom(nbDecimalParDefaut);
		parametres.setNombreDeChiffresApresVirgule(nbDecimal);
		FormatImpression formatImpression = FormatImpression.getTypeFormatImpressionFrom(formatImpressionParDefaut);
		parametres.setFormatImpression(formatImpression);
		parametres.setDureeTachesAffichee(dureeTaches);
		TypeDevises deviseCourante = TypeDevises.getTypeDevisesFrom(deviseParDefaut);
		parametres.setDevise(deviseCourante);



		dao.create(parametres);

		
	}

	/**
	 * Creates exactly 26 derived products, one per constant named here; a constant not listed here
	 * gets no row.
	 */
	public static void chargeTousLesProduitsDerives(final RuntimeExceptionDao<ProduitDerive, Long> dao, final Context context) {
		charge(ProduitDeriveEnum.PACKAGE_ESSENTIEL, dao, context);
		charge(ProduitDeriveEnum.PACKAGE_COMPLET, dao, context);
		charge(ProduitDeriveEnum.PACKAGE_MOBILITE, dao, context);
		charge(ProduitDeriveEnum.TABLETTE_DE_RECHANGE, dao, context);
		charge(ProduitDeriveEnum.IMPRIMANTE, dao, context);
		charge(ProduitDeriveEnum.IMPRIMANTE_PORT, dao, context);
		charge(ProduitDeriveEnum.ENCRE_NOIR_IMPRIMANTE, dao, context);
		charge(ProduitDeriveEnum.ENCRE_COULEUR_IMPRIMANTE, dao, context);
		charge(ProduitDeriveEnum.ENCRE_NOIR_IMPRIMANTE_PORT, dao, context);
		charge(ProduitDeriveEnum.ENCRE_COULEUR_IMPRIMANTE_PORT, dao, context);
		charge(ProduitDeriveEnum.CARTE_MICRO_SD, dao, context);
		charge(ProduitDeriveEnum.CLEF_USB, dao, context);
		charge(ProduitDeriveEnum.DISQUE_EXTERNE, dao, context);
		charge(ProduitDeriveEnum.CHARGEUR, dao, context);
		charge(ProduitDeriveEnum.CABLE_USB, dao, context);
		charge(ProduitDeriveEnum.ADAPTEUR, dao, context);
		charge(ProduitDeriveEnum.APPUI_TETE, dao, context);
		charge(ProduitDeriveEnum.CASQUE, dao, context);
		charge(ProduitDeriveEnum.OREILLETTES, dao, context);
		charge(ProduitDeriveEnum.ETUI, dao, context);
		charge(ProduitDeriveEnum.FILM_PROTECTEUR, dao, context);
		charge(ProduitDeriveEnum.STYLET_TABLETTE, dao, context);
		charge(ProduitDeriveEnum.CLAVIER, dao, context);
		charge(ProduitDeriveEnum.CHIFFON, dao, context);
		charge(ProduitDeriveEnum.KIT_DE_NETTOYAGE, dao, context);
		charge(ProduitDeriveEnum.SOURIS, dao, context);

	}

	/**
	 * Looks up the price under the property key the enum supplies; the value must be a decimal
	 * string, or new BigDecimal throws before anything is written.
	 */
	public static void charge(ProduitDeriveEnum produitDeriveEnum, final RuntimeExceptionDao<ProduitDerive, Long> dao, final Context context) {
		String prixHT = PropertiesHelper.get(produitDeriveEnum.getClefPourPrixHT());
		ProduitDerive produitDerive = new ProduitDerive(produitDeriveEnum, new BigDecimal(prixHT));
		dao.create(produitDerive);

	}

	public static void chargeTousLesAchatsDeFonctionnalites(final RuntimeExceptionDao<AchatGooglePlay, Long> dao) {
		// One AchatGooglePlay per Abonnement constant, each built with false as its second
		// argument, so every subscription starts with the same flag.
		for (final Abonnement element : Abonnement.values()) {
			AchatGooglePlay achatGooglePlay = new AchatGooglePlay(element,false);
			dao.create(achatGooglePlay);
		}
	}

}
