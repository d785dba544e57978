package com.raldario.devisdroid.service.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Indique si l'appareil dispose d'une connexion réseau active.
 */
public class ConnectionInternetHelper {

    /**
     * Retourne vrai quand un réseau actif est connecté.
     */
    public static boolean isConnecteAInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo reseauActif = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return reseauActif != null && reseauActif.isConnected();
    }
}
