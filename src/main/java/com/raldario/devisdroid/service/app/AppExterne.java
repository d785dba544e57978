/*
 * Enumerates outside apps; each constant carries a fixed key string given to its constructor and
 * returned unchanged by its getter.
 */
package com.raldario.devisdroid.service.app;

public enum AppExterne {

    MOPRIA("packageNameMopria"), PDF_READER("packageNamePdfReader"),
    HELIUM("packageNameHelium"), EXPLORATEUR_FICHIERS("packageNameExlorateurDeFichiers"),
    APPAREIL_PHOTOS("packageNameAppareilPhotos"), SKYPE("packageNameSkype");

    private String clePackageName;

    public String getClePackageName() {
        return this.clePackageName;
    }
    AppExterne(String clePackageName) {
        this.clePackageName = clePackageName;
    }
    
}
