/*
 * Number of decimal places to display, from 0 to 3, each with a resource key for its name.
 * getChiffresApresVirguleFrom turns a stored constant name back into a value.
 */
package com.raldario.devisdroid.domain.nomenclatures;

public enum TypeDecimals {

    ENTIER("TypeEntier",0),
    UN_CHIFRE_APRES_VIRGULE("TypeUnChiffreApresLaVirgule",1),
    DEUX_CHIFRES_APRES_VIRGULE("TypeDeuxChiffresApresLaVirgule",2),
    TROIS_CHIFRES_APRES_VIRGULE("TypeTroisChiffresApresLaVirgule",3);

    
    private String clefRessourceTextPourNom;
    /**
     * Digits after the decimal point, from 0 for ENTIER up to 3.
     */
    private int nbr;

    public String getClefRessourceTextPourNom() {
        return clefRessourceTextPourNom;
    }

    TypeDecimals(String clefRessourceTextPourNom, int nbr) {
        this.clefRessourceTextPourNom = clefRessourceTextPourNom;
        this.nbr = nbr;
    }

    /**
     * Matches only the exact, case-sensitive constant names. Any other string, including null,
     * yields null rather than the exception that valueOf would throw.
     */
    public static TypeDecimals getChiffresApresVirguleFrom(String nom){
        if ("ENTIER".equals(nom)) {
            return ENTIER;
        } else if ("UN_CHIFRE_APRES_VIRGULE".equals(nom)) {
            return UN_CHIFRE_APRES_VIRGULE;
        } else if ("DEUX_CHIFRES_APRES_VIRGULE".equals(nom)) {
            return DEUX_CHIFRES_APRES_VIRGULE;
        } else if ("TROIS_CHIFRES_APRES_VIRGULE".equals(nom)) {
            return TROIS_CHIFRES_APRES_VIRGULE;
        } else {
            return null;
        }
    }

    public int getNbr() {
        return nbr;
    }
}
