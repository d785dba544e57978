package com.raldario.devisdroid.service.helper;

import android.content.Context;

import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.domain.nomenclatures.StatutPro;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Page  en charge de convertir des enums de nomenclature en String (affichage) à partir de leur clef de ressource
 */
public class EnumHelper {
    private static final Logger logger = LoggerFactory.getLogger(EnumHelper.class);

    /**
     * Methode permettant d'obtenir le nom d'un enum com.raldario.devisdroid.domain.nomenclatures.Langue suivant sa clef de ressource et le contexte de l'application
     */
    public static String getAsString(Langue langue, Context ctx) {
        // The Langue uses its name key, while the two statut enums use their sigle key.
        if (langue != null) {
            String clef = langue.getClefRessourceTextPourNom();
            return ResourcesTraductionsHelper.getTextPrClef(clef, ctx);
        }
        // A null enum gives Constantes.CHAINE_VIDE, and the resource lookup is not called.
        return Constantes.CHAINE_VIDE;
    }

    /**
     * Methode permettant d'obtenir le nom d'un enum com.raldario.devisdroid.domain.nomenclatures.StatutPro suivant sa clef de ressource et le contexte de l'application
     */
    public static String getAsString(StatutPro statutPro, Context ctx) {
        if (statutPro != null) {
            String clef = statutPro.getClefRessourceTextPourSigle();
            return ResourcesTraductionsHelper.getTextPrClef(clef, ctx);
        }
        return Constantes.CHAINE_VIDE;
    }

    /**
     * Same rule as the other overloads: null gives Constantes.CHAINE_VIDE.
     */
    public static String getAsString(StatutParticulier statutParticulaire, Context ctx) {
        if (statutParticulaire != null) {
            String clef = statutParticulaire.getClefRessourceTextPourSigle();
            return ResourcesTraductionsHelper.getTextPrClef(clef, ctx);
        }
        return Constantes.CHAINE_VIDE;
    }
}
