/*
 * Civil titles for private customers. Each title holds the key of the text resource that supplies
 * its displayed abbreviation, and the enum does no lookup itself.
 */
package com.raldario.devisdroid.domain.nomenclatures;

public enum StatutParticulier {
    MONSIEUR("StatutMonsieur"),
    MADAME("StatutMadame"),
    MADAMEMOISELLE("StatutMadamoiselle");

    private String clefRessourceTextPourSigle;

    public String getClefRessourceTextPourSigle() {
        return clefRessourceTextPourSigle;
    }

    StatutParticulier(String clefRessourceTextPourSigle) {
        this.clefRessourceTextPourSigle = clefRessourceTextPourSigle;
    }

}
