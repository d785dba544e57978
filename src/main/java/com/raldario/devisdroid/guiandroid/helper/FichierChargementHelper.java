package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;

import com.raldario.devisdroid.dao.helper.DossierHelper;

/**
 * Indications sur les fichiers modèles de chargement.
 */
public class FichierChargementHelper {

    private FichierChargementHelper() {
        //Constructeur vide
    }

    /**
     * Chemin du fichier exemple dont le nom est donné par la clef, dans le dossier des modèles de chargement
     */
    public static String getIndicationCheminFichierExemple(String clefNomFichierModele, Activity activity) {
        return DossierHelper.getCheminDossier("dossierDesModelesDeChargement", activity)
                + "/" + ResourcesHelper.getTextPrClef(clefNomFichierModele, activity);
    }
}
