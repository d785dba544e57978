package com.raldario.devisdroid.domain.nomenclatures;

/**
 * Cette énumération liste les indications par champ que l'utilisateur verra lors de la création / modification
 * d'un commentaire
 */

public enum IndicationFormulaireCommentaire {

    /**
     * Each constant holds a label key distinct from its name; renaming the constant keeps the key.
     */
    COMMENTAIRE("IndicationCommmentaire");

    private String clefLabel;

    public String getClefLabel() {
        return clefLabel;
    }

    IndicationFormulaireCommentaire(String clefLabel){

        this.clefLabel = clefLabel;
    }
}
