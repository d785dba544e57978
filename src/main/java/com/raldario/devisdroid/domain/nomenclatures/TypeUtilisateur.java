/*
 * Two user kinds, each holding only a text-resource key set at construction and exposed by
 * getClefRessourceTextPourNom.
 */
package com.raldario.devisdroid.domain.nomenclatures;

public enum TypeUtilisateur {

    PROFESSIONNEL("TypeProfessionnel"),
    PARTICULIER("TypeParticulier");

    private String clefRessourceTextPourNom;

    public String getClefRessourceTextPourNom() {
        return clefRessourceTextPourNom;
    }

    TypeUtilisateur(String clefRessourceTextPourNom) {
        this.clefRessourceTextPourNom = clefRessourceTextPourNom;
    }
}
