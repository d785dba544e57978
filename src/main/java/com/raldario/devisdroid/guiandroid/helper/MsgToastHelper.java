package com.raldario.devisdroid.guiandroid.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Affichage de messages Toast, à partir d'un texte ou d'une clef de ressource.
 */
public class MsgToastHelper {

    private MsgToastHelper() {
        //Constructeur vide
    }

    /**
     * Affiche brièvement le texte
     */
    public static void afficheRapidementText(String texte, Context context) {
        Toast.makeText(context, texte, Toast.LENGTH_SHORT).show();
    }

    /**
     * Affiche longuement le texte
     */
    public static void afficheLonguementText(String texte, Context context) {
        Toast.makeText(context, texte, Toast.LENGTH_LONG).show();
    }

    /**
     * Affiche brièvement le texte de la clef
     */
    public static void afficheRapidementTextPrClef(String clef, Context context) {
        afficheRapidementText(ResourcesHelper.getTextPrClef(clef, context), context);
    }

    /**
     * Affiche longuement le texte de la clef
     */
    public static void afficheLonguementTextPrClef(String clef, Context context) {
        afficheLonguementText(ResourcesHelper.getTextPrClef(clef, context), context);
    }
}
