/*
 * Enumerates eleven steps, six SAUVEGARDE and then five RESTAURATION, each holding a key for its
 * name and an image file name, which every constant here sets to the same string.
 */
package com.raldario.devisdroid.domain.etapes;

public enum Etape {
    SAUVEGARDE1("sauvegarde_etape1", "sauvegarde_etape1"),
    SAUVEGARDE2("sauvegarde_etape2", "sauvegarde_etape2"),
    SAUVEGARDE3("sauvegarde_etape3", "sauvegarde_etape3"),
    SAUVEGARDE4("sauvegarde_etape4", "sauvegarde_etape4"),
    SAUVEGARDE5("sauvegarde_etape5", "sauvegarde_etape5"),
    SAUVEGARDE6("sauvegarde_etape6", "sauvegarde_etape6"),
    RESTAURATION1("restauration_etape1", "restauration_etape1"),
    RESTAURATION2("restauration_etape2", "restauration_etape2"),
    RESTAURATION3("restauration_etape3", "restauration_etape3"),
    RESTAURATION4("restauration_etape4", "restauration_etape4"),
    RESTAURATION5("restauration_etape5", "restauration_etape5");


    /**
     * Key for the step's displayed name, read through getClefPourNom; no method here changes it
     * after construction.
     */
    private String clefPourNom;
    private String nomFichierImage;

    public String getNomFichierImage() {
        return nomFichierImage;
    }

    public String getClefPourNom() {
        return clefPourNom;
    }

    /**
     * Runs once per constant when the enum class loads, with the two strings in name-then-image
     * order.
     */
    Etape(String clefPourNom, String nomFichierImage) {
        this.clefPourNom = clefPourNom;
        this.nomFichierImage = nomFichierImage;
    }
}
