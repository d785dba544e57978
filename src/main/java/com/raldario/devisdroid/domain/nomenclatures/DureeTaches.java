package com.raldario.devisdroid.domain.nomenclatures;

/**
 * Cette énumération liste les options pour le champ "Durée" d'une tâche
 */
public enum DureeTaches {

    /**
     * Each option carries its own key, separate from the constant name, so renaming a constant
     * leaves the key unchanged.
     */
    AFFICHEE("DureeAffichee"),
    MASQUEE("DureeMasquee");

    private String clefRessourceTextPourNom;

    public String getClefRessourceTextPourNom() {
        return clefRessourceTextPourNom;
    }

    DureeTaches(String clefRessourceTextPourNom){
        this.clefRessourceTextPourNom = clefRessourceTextPourNom;
    }

}
