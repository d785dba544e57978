package com.raldario.devisdroid.dao.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.raldario.devisdroid.dao.parametres.ParametresDAOImpl;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.parametres.Parametres;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every change goes through Resources.updateConfiguration on the given context. This alters all
 * later resource lookups through those resources, not only the caller's.
 */
public class LocaleHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger(LocaleHelper.class);
	
	/**
	 * Permet d'obtenir la locale courante
	 * @param context
	 * @return
	 */
	public static Locale getLocale(Context context) {
		Resources res = context.getResources();
		//Récupère la configation
		Configuration config = res.getConfiguration();

		//retourne la locale stockée dans la configuration.
		return  config.locale;
	}
	
	/**
	 * Permet d'obtenir la langue courante à partir du code devant être contenu dans la locale courante.
	 * @param context
	 * @return
	 */
	public static Langue getLangueCouranteFromLocale(Context context) {
		Locale localeCourant = LocaleHelper.getLocale(context);
		Langue langue = null;
		if (localeCourant != null && localeCourant.getLanguage() != null) {
			langue = Langue.getLangueFrom(localeCourant.getLanguage());
		} else {
			LOGGER.debug("La locale courante ou son language est nulle");
		}
		return langue;
	}

	/**
	 * Modifie la locale en fonction du codeLangue donné
	 * @param codeLangue
	 * @param context
	 */
	public static void setLocale(String codeLangue, Context context) {
		if (codeLangue != null) {
			//crée un nouvel objet Locale
			Locale nouvelleLocale = new Locale(codeLangue.toLowerCase());

			setLocale(nouvelleLocale,  context);
		} else {
			LOGGER.debug("codeLangue est nulle");
		}
	}
	
	/**
	 * Modifie la locale en fonction de la langue donnée
	 * @param langue
	 * @param context
	 */
	public static void setLangue(Langue langue, Context context) {
		// A null langue or a null code leaves the locale unchanged.
		if (langue != null && langue.getCodeLangue() != null) {
			setLocale(langue.getCodeLangue(), context);
		}
	}
	
	
	/**
	 * Permet d'obtenir le code Langue par défaut
	 * @return
	 */
	public static String getCodeLanguePardefaut(Context context) {
		String codeLanguePardefaut = null;
		//Code langue à l'installation
		ParametresDAOImpl paramDAO = new ParametresDAOImpl(context);
		Parametres param = paramDAO.getParametres();
		if (param != null ) {
			codeLanguePardefaut = param.getCodeLangueALinstallationDeLappli();
		} else {
			// Returns null in this case. Callers that build a Langue from it then get whatever
			// getLangueFrom gives for null.
			LOGGER.error("Objet Param null impossible to getCodeLanguePardefaut ");
		}
		return codeLanguePardefaut;
	}
	
	/**
	 * Permet d'obtenir le code Pays par défaut
	 * @return
	 */
	public static String getCodePaysPardefaut(Context context) {
		String codePaysPardefaut = null;
		ParametresDAOImpl paramDAO = new ParametresDAOImpl(context);
		Parametres param = paramDAO.getParametres();
		if (param != null) {
			codePaysPardefaut = param.getCodePaysALinstallationDeLappli();
		} else {
			LOGGER.error("Objet Param null impossible to getCodePaysPardefaut, on set le code Pays \u00c3\u00a0 US");
			// Unlike the language, the country has a fallback (the United States code) when no
			// parameters are stored.
			codePaysPardefaut = PaysEnum.ETATS_UNIS.getCodePays();
		}
		return codePaysPardefaut;
	}

	/**
	 * Change la locale courante pour l'enregistrement  selon le locale par défaut
	 * @param context
	 */
	public static void setLangueAPartirCodeLanguePardefaut(Context context) {
		//On récupère le code langue par défaut
		String codeLanguePardefaut =  LocaleHelper.getCodeLanguePardefaut(context);
		//On set la locale
		LocaleHelper.setLangue(Langue.getLangueFrom(codeLanguePardefaut), context);
	}



	/**
	 * Permet de changer la locale en fonction de la langue et du pays donnés.
	 * @param langue
	 * @param pays
	 * @param context
	 */
	public static void setLangueEtPays(Langue langue, PaysEnum pays, Context context) {
		if (langue != null && langue.getCodeLangue() != null) {
			if (pays != null && pays.getCodePays() != null) {
				LOGGER.debug("On set la locale pour le code langue" + langue.getCodeLangue() + "et pour le code pays" + pays.getCodePays());
				// Without a usable country, only the language is applied and the country is
				// dropped from the locale.
				setLocaleEtPaysParDefaut(langue.getCodeLangue(), pays.getCodePays(), context);
			} else {
				LOGGER.debug("Le pays ou son code sont nulls");
				LOGGER.debug("On set la locale pour le code langue" + langue.getCodeLangue());
				setLocale(langue.getCodeLangue(), context);
			}
		} else {
			LOGGER.debug("La langue ou son code sont null");
		}
	}
	
	/**
	 * Permet de changer la locale en fonction du code langue et code pays donnés.
	 * @param codeLangue
	 * @param codePays
	 * @param context
	 */
	public static void setLocaleEtPaysParDefaut(String codeLangue, String codePays, Context context) {
		if (codeLangue != null) {
			Locale nouvelleLocale;
			if (codePays != null) {
				LOGGER.debug("On set la locale pour le code Langue :" + codeLangue.toLowerCase() + "et pour le codepays" + codePays);
				// Example: ("FR", "CA") gives the locale fr_CA.
				nouvelleLocale = new Locale(codeLangue.toLowerCase(), codePays);
			} else {
				LOGGER.debug("Le code pays est null, on set la locale pour le code Langue :" + codeLangue.toLowerCase());
				nouvelleLocale = new Locale(codeLangue.toLowerCase());
			}
			setLocale(nouvelleLocale, context);		
		} else {
			LOGGER.debug("Le codeLangue est null");
		}
		
	}

	/**
	 * Does the same as setLocaleEtPays.
	 */
	public static void initLocaleEtPays(Context context) {
		setLocaleEtPays(context);
	}

	/**
	 * Définit la locale en fonction de la langue et du pays indiqués par l'utilisateur
	 * s'ils ont été enregistrés.Sinon on prend les valeurs par défauts pour le pays et la langue.
	 * @param context
	 */
	public static void setLocaleEtPays(Context context) {
		Parametres param;
		String langueString; 
		
		//Construction de la locale en fonction de la langue et du pays indiqués par l'utilisateur
		ParametresDAOImpl paramDAO = new ParametresDAOImpl(context);
		// Language and country are chosen separately. Each comes from the stored parameters when
		// set, otherwise from the install-time default. The country default is never null, but the
		// language default can be, and then setLocaleEtPaysParDefaut leaves the locale unchanged.
		param = paramDAO.getParametres();

		//Si on a enregistré en base le codeLangue
		if (param != null && param.getLangue()!=null && param.getLangue().getCodeLangue()!=null) {
			langueString = param.getLangue().getCodeLangue();

			LOGGER.debug("Code Langue en base non null "+langueString);

		} else {
			//sinon on prend le codeLangue attribué à l'installation de l'appli
			langueString = getCodeLanguePardefaut(context);

			LOGGER.debug("Code Langue en base null, on prend le codeLanguePardefaut du fichier d'initialisation "+langueString);
		}
		String paysString = null;
		//Si l'utilisateur a enregistré le code pays
		if (param != null && param.getPaysPourIndications()!=null && param.getPaysPourIndications().getCodePays()!=null) {
			paysString = param.getPaysPourIndications().getCodePays();
			LOGGER.debug("Code Pays en base non null "+paysString);

		} else {
			//sinon on prend le codePays attribué à l'installation de l'appli
			paysString = getCodePaysPardefaut(context);

			LOGGER.debug("Code Pays en base  null , on prend le codePaysPardefaut du fichier d'initialisation "+paysString);
		}

		LOGGER.debug("On set la locale pour le code Langue :" + langueString + "et pour le codepays" + paysString);
		setLocaleEtPaysParDefaut(langueString, paysString, context);

	}

	/**
	 * Permet de modifier la locale
	 * @param nouvelleLocale
	 * @param context
	 */
	public static void setLocale(Locale nouvelleLocale, Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// The Configuration returned by the resources is changed in place and then applied.
		// getLocale returns this locale from then on.
		conf.locale = nouvelleLocale; 
		res.updateConfiguration(conf, dm);	
	}
	
	/**
	 * Change la locale selon le pays de l'utilisateur, tout en gardant la même langue que celle présente dans la localecourante
	 * @param utilisateur
	 * @param context
	 */
	public static void changeLocalePourTenirCompteDuPaysDeLutilisateurEnPlusDeLalangueCourante(Utilisateur utilisateur, Context context) {
		// Keeps the current language and replaces only the country. Nothing changes when the user,
		// the address, its country or the country code is missing.
		Locale localeCourante = getLocale(context);
		if (localeCourante !=null && localeCourante.getLanguage()!= null) {
			if (utilisateur!=null && utilisateur.getAdresse()!=null && utilisateur.getAdresse().getPays()!= null && utilisateur.getAdresse().getPays().getCodePays()!=null) {
				String codeLangue = localeCourante.getLanguage();
				String codePays = utilisateur.getAdresse().getPays().getCodePays();
				LOGGER.debug("Changement de locale avec le codeLangue :"+codeLangue + " et le codePays :" + codePays);
				setLocaleEtPaysParDefaut(codeLangue, codePays, context);
			} else {
				LOGGER.debug("L'utilisateur principal ou son pays sont nulls");
			}		
		} else {
			LOGGER.debug("La locale courante est nulle");
		}
		
	}
	
	
	/**
	 * Change la locale selon le pays du client donné, tout en gardant la même langue que celle présente dans la localecourante
	 * @param client
	 * @param context
	 */
	public static void changeLocalePourTenirCompteDuPaysDuClientEnPlusDeLalangueCourante(Client client, Context context) {
		// Same rule as for the user: only the country changes, and a missing client, address or
		// country code leaves the locale as it is.
		Locale localeCourante = getLocale(context);
		if (localeCourante !=null && localeCourante.getLanguage()!= null) {
			if (client!=null && client.getAdresse()!=null && client.getAdresse().getPays()!= null && client.getAdresse().getPays().getCodePays()!=null) {
				String codeLangue = localeCourante.getLanguage();
				String codePays = client.getAdresse().getPays().getCodePays();
				LOGGER.debug("Changement de locale avec le codeLangue :"+codeLangue + " et le codePays :" + codePays);
				setLocaleEtPaysParDefaut(codeLangue, codePays, context);
			} else {
				LOGGER.debug("Le client ou son pays sont nulls");
			}		
		} else {
			LOGGER.debug("La locale courante est nulle");
		}
		
	}
	
	
	/**
	 * Read in the current locale, so the value follows the resources that locale selects.
	 */
	public static String getFormatImpressionPardefaut(Context context) {
		String typeFormat = ResourcesTraductionsHelper.getTextPrClef("formatImpressionParDefaut", context);
		return typeFormat;
	}
	
	/**
	 * Like the print format, the VAT, currency and decimals defaults are read in the current
	 * locale.
	 */
	public static String getTvaPardefaut(Context context) {
		return ResourcesTraductionsHelper.getTextPrClef("valeurParDefautPourTauxDeTVAParDefaut", context);
	}
	
	public static String getDevisePardefaut(Context context) {
		return ResourcesTraductionsHelper.getTextPrClef("valeurParDefautPourDevise", context);
	}
	
	public static String getDecimalesPardefaut(Context context) {
		return ResourcesTraductionsHelper.getTextPrClef("valeurParDefautPourNombreDeChiffresApresVirgule", context);
	}
	
	/**
	 * Permet d'obtenir la langue par défaut à l'installation 
	 * @param context
	 * @return
	 */
	
	public static Langue getLanguePardefaut(Context context) {
		// The code is null when no parameters are stored.
		String codeLanguePardefaut =  LocaleHelper.getCodeLanguePardefaut(context);
		return Langue.getLangueFrom(codeLanguePardefaut);
	}
	
	/**
	 * Permet d'obtenir le pays par défaut à l'installation 
	 * @param context
	 * @return
	 */
	
	public static PaysEnum getPaysPardefaut(Context context) {
		String codePaysPardefaut =  LocaleHelper.getCodePaysPardefaut(context);
		return PaysEnum.getPaysFrom(codePaysPardefaut);
	}
	
	/**
	 * Permet d'obtenir le format d'impression par défaut à l'installation 
	 * @param context
	 * @return
	 */
	
	public static FormatImpression getFormatPardefaut(Context context) {
		String formatPardefaut =  LocaleHelper.getFormatImpressionPardefaut(context);
		return FormatImpression.getTypeFormatImpressionFrom(formatPardefaut);
	}
	
	
	
}
