/*
 * Legal forms of business customers, each paired with the key of the text resource used to display
 * its abbreviation. Only the key is stored; turning it into text is left to the caller.
 */
package com.raldario.devisdroid.domain.nomenclatures;

public enum StatutPro {
    SARL("StatutSARL"),
    EURL("StatutEURL"),
    EI("StatutEI"),
    SASU("StatutSASU"),
    SCA("StatutSCA"),
    SNC("StatutSNC"),
    SA("StatutSA"),
    ASSOCIATION("StatutASSOCIATION"),
    AUTO_ENTREPRENEUR("StatutAutoEntrepreneur");
    

    private String clefRessourceTextPourSigle;

    public String getClefRessourceTextPourSigle() {
        return clefRessourceTextPourSigle;
    }

    StatutPro(String clefRessourceTextPourSigle) {
        this.clefRessourceTextPourSigle = clefRessourceTextPourSigle;
    }
}
