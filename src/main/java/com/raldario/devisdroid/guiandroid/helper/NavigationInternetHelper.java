package com.raldario.devisdroid.guiandroid.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Ouverture de pages web dans le navigateur.
 */
public class NavigationInternetHelper {

    private NavigationInternetHelper() {
        //Constructeur vide
    }

    /**
     * Ouvre la page web de l'adresse donnée
     */
    public static void ouvrePageWebALAdresse(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
