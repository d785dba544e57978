/*
 * Enumerates the four payment modes, each paired with a text resource key returned by
 * getClefRessourceTextPourNom, and turns a constant name back into a mode.
 */
package com.raldario.devisdroid.domain.business;

public enum ModePaiement {ESPECES("ModeDePaiementEspece"),
    CHEQUES("ModeDePaiementCheque"),
    VIREMENT_BANCAIRE("ModeDePaiementVirementBancaire"),
    CARTE_BANCAIRE("ModeDePaiementCarteBancaire");

    private String clefRessourceTextPourNom;

    public String getClefRessourceTextPourNom() {
        return clefRessourceTextPourNom;
    }

    ModePaiement(String clefRessourceTextPourNom) {
        this.clefRessourceTextPourNom=clefRessourceTextPourNom;
    }

    /**
     * Matches the exact, case-sensitive constant name and returns null instead of throwing as
     * valueOf would: "CHEQUES" gives CHEQUES, while "cheques", an unknown name or null give null.
     */
    public static ModePaiement getModePaiementFrom(String nomDuModePaiement) {
        ModePaiement modePaiementCorrespondant=null;
        if ("ESPECES".equals(nomDuModePaiement)) {
            modePaiementCorrespondant=ESPECES;
        }
        if ("CHEQUES".equals(nomDuModePaiement)) {
            modePaiementCorrespondant=CHEQUES;
        }
        if ("VIREMENT_BANCAIRE".equals(nomDuModePaiement)) {
            modePaiementCorrespondant=VIREMENT_BANCAIRE;
        }
        if ("CARTE_BANCAIRE".equals(nomDuModePaiement)) {
            modePaiementCorrespondant=CARTE_BANCAIRE;
        }
        return modePaiementCorrespondant;

    }
}
