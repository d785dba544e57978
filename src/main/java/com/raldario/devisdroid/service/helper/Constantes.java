package com.raldario.devisdroid.service.helper;

/**
 * Constantes de chaînes partagées par les helpers du service.
 */
public final class Constantes {

    public static final String CHAINE_VIDE = "";
    public static final String TIRET_BAS = "_";
    public static final String VIRGULE = ",";

    private Constantes() {
    }
}
