package com.raldario.devisdroid.guiandroid.langue;

import android.content.Context;

import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LangueHelper {

	private static final Logger	LOGGER	= LoggerFactory.getLogger(LangueHelper.class);

	/**
	 * Retourne le texte du nom de la langue passée en paramètre.
	 * A defaut de langue, retourne le texte du nom de la langue par defaut dont le code est lu à la clef clefLangue.
	 * 
	 * @param langueCourante
	 * @param clefLangue
	 * @param context
	 */
	public static String getLangueOuLangueParDefaut(Langue langueCourante, String clefLangue, Context context) {
		String textAffiche;
		// With a current language, its name key is read directly. Otherwise the text at clefLangue
		// is taken as a language code, and that code's language gives the name key.
		if (langueCourante != null) {
			String codeLangue = langueCourante.getClefRessourceTextPourNom();
			textAffiche = ResourcesHelper.getTextPrClef(codeLangue, context);
		} else {
			String codeLangue = ResourcesHelper.getTextPrClef(clefLangue, context);
			LOGGER.debug("codelangue :" + codeLangue);
			Langue langueParDefaut = Langue.getLangueFrom(codeLangue);
			LOGGER.debug("langueParDefaut :" + langueParDefaut.name());
			String codeLanguePourNom = langueParDefaut.getClefRessourceTextPourNom();
			textAffiche = ResourcesHelper.getTextPrClef(codeLanguePourNom, context);
			LOGGER.debug("textAffiche :" + textAffiche);
		}
		return textAffiche;
	}
}
