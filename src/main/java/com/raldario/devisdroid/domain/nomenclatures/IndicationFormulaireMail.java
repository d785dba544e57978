package com.raldario.devisdroid.domain.nomenclatures;

/**
 * Cette énumération liste les indications par champ que l'utilisateur verra lors de la création / modification
 * d'un mail
 */

public enum IndicationFormulaireMail {

    /**
     * Each mail form field has its own label key, stored separately from the constant name.
     */
    OBJET("IndicationObjetMail"),
    MESSAGE("IndicationMessageMail");

    private String clefLabel;

    public String getClefLabel() {
        return clefLabel;
    }

    IndicationFormulaireMail(String clefLabel){

        this.clefLabel = clefLabel;
    }
}
