package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldario.devisdroid.domain.etapes.Etape;

/**
 * Construction des étapes affichées les unes sous les autres (sauvegarde, restauration).
 */
public class EtapeDeroulanteHelper {

    private EtapeDeroulanteHelper() {
        //Constructeur vide
    }

    /**
     * Ajoute au conteneur l'étape : son image en fond et son texte dans la couleur donnée
     */
    public static void add(Etape etape, int couleur, LinearLayout conteneur, LinearLayout.LayoutParams layoutParams, Activity activity) {
        TextView vueEtape = new TextView(activity);
        vueEtape.setLayoutParams(layoutParams);
        vueEtape.setBackground(ResourcesHelper.getDrawablePrFichier(etape.getNomFichierImage(), activity));
        vueEtape.setText(ResourcesHelper.getTextPrClef(etape.getClefPourNom(), activity));
        vueEtape.setTextColor(couleur);
        conteneur.addView(vueEtape);
    }
}
