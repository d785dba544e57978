package com.raldario.devisdroid.dao.helper;

import android.content.Context;
import android.content.res.Resources;

import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads string resources by name, with overloads that switch the locale for a single lookup.
 */
public class ResourcesTraductionsHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger(ResourcesTraductionsHelper.class);

	/**
	 * Retourne le texte présent dans les resources pour la clef donnée
	 * @param clef
	 * @param context
	 * @return String
	 */
	public static String getTextPrClef(String clef, Context context)
	{
		// Returns an empty string when the resources or clef are null, but null when the context
		// is null.
		String texte = "";
		if (context!= null) {
			Resources ressources = context.getResources();
			if (ressources!= null && clef != null) {
				// getIdentifier gives 0 for an unknown key, and getString(0) throws
				// Resources.NotFoundException, which is not caught here.
				texte = ressources.getString(ressources.getIdentifier(clef, "string"
		            		, PropertiesHelper.get("packageNamePourResources")));
			} else {
				LOGGER.warn("Les ressources  ou la clef sont nulles");
			}
		} else {
			LOGGER.warn("Le context est null");
			texte = null;
		}		
		
        return texte;
	}
	
	
	
	/**
	 * Retourne le texte présent dans les resources pour la clef donnée dans la langue précisée
	 * @param clef
	 * @param contexte
	 * @param langue
	 * @return String
	 */
	public static String getTextPrClef(String clef, Context contexte, Langue langue)
	{
		// The locale is changed only for this lookup and the saved one is restored. A null langue
		// leaves the current locale in use.
		Locale localeCourant = LocaleHelper.getLocale(contexte);
		LocaleHelper.setLangue(langue, contexte);

		String texte = getTextPrClef(clef, contexte);
		//On remet la langue courante
		LocaleHelper.setLocale(localeCourant, contexte);		
        return texte;
	}
	
	/**
	 * Retourne le texte présent dans les resources pour la clef donnée dans la langue et le pays précisé
	 * @param clef
	 * @param contexte
	 * @param langue
	 * @param pays
	 * @return String
	 */
	public static String getTextPrClef(String clef, Context contexte, Langue langue, PaysEnum pays)
	{
		Locale localeCourant = LocaleHelper.getLocale(contexte);
		
		// Both language and country must be usable. Otherwise the text is read in the current
		// locale.
		if (langue != null && langue.getCodeLangue() != null && pays != null && pays.getCodePays() != null) {
			LocaleHelper.setLocaleEtPaysParDefaut(langue.getCodeLangue(), pays.getCodePays(), contexte);
		} else {
			LOGGER.debug("La langue ou/et le pays , ou son code , sont null, impossible de monfdifier la locale");
		}

		String texte = getTextPrClef(clef, contexte);
		//On remet la langue courante
		LocaleHelper.setLocale(localeCourant, contexte);		
        return texte;
	}
	
	
	/**
	 * Permet d'obtenir le nom du fichier image par défaut associé à l'application courante
	 * @param contexte
	 * @return String
	 */
	public static String getNomFichierImgParDefautPourApplicationCourante(Context contexte) {
		// A new DAO is created on every call.
		AppDAOImpl appDAOImpl = new AppDAOImpl(contexte);
		return appDAOImpl.getApplicationCourante().getNomFichierImageParDefaut();
	}

	
	/**
	 * Permet d'obtenir le nom du fichier image par défaut pour la famille associé à l'application courante
	 * @param contexte
	 * @return String
	 */
	public static String getNomFichierImgParDefautPourFamillePourApplicationCourante(Context contexte) {
		AppDAOImpl appDAOImpl = new AppDAOImpl(contexte);
		return appDAOImpl.getApplicationCourante().getNomFichierImageParDefautPourFamille();
	}
}
