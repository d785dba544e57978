package com.raldario.devisdroid.guiandroid.helper;

import android.content.Context;
import android.view.View;

import com.raldario.devisdroid.guiandroid.activity.Mode;

/**
 * Visibilité des vues et messages selon le mode courant (édition ou lecture seule).
 */
public class ModeVisibiliteHelper {

    private ModeVisibiliteHelper() {
        //Constructeur vide
    }

    /**
     * Vrai en mode édition
     */
    public static boolean isEnModeEdition(Mode mode) {
        return Mode.EDITION.equals(mode);
    }

    /**
     * Visible en mode édition, gone sinon
     */
    public static void rendVisibleQuEnModeEditionSinonVisibilityGone(View vue, Mode mode) {
        vue.setVisibility(isEnModeEdition(mode) ? View.VISIBLE : View.GONE);
    }

    /**
     * Visible en mode lecture seule, invisible sinon (l'espace est conservé)
     */
    public static void rendVisibleQuEnModeLectureSeule(View vue, Mode mode) {
        vue.setVisibility(Mode.LECTURE_SEULE.equals(mode) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Visible en mode lecture seule, gone sinon
     */
    public static void rendVisibleQuEnModeLectureSeuleSinonVisibilityGone(View vue, Mode mode) {
        vue.setVisibility(Mode.LECTURE_SEULE.equals(mode) ? View.VISIBLE : View.GONE);
    }

    /**
     * Annonce le mode courant si c'est celui de la clef donnée
     */
    public static void afficheModeCourantSurToast(Mode mode, String clef, Context context) {
        if (mode != null && mode.getClefTrad().equals(clef)) {
            MsgToastHelper.afficheRapidementTextPrClef(clef, context);
        }
    }

    /**
     * Affiche le texte de la clef seulement en mode édition
     */
    public static void afficheUniquementEnModeEdition(String clef, Context context, Mode mode) {
        if (isEnModeEdition(mode)) {
            MsgToastHelper.afficheLonguementTextPrClef(clef, context);
        }
    }
}
