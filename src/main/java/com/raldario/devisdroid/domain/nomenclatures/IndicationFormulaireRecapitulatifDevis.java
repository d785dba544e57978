package com.raldario.devisdroid.domain.nomenclatures;

/**
 * Cette énumération liste les indications par champ que l'utilisateur verra lors de la création / modification
 * d'un récapitulatif de devis (envoi, impression...)
 */

public enum IndicationFormulaireRecapitulatifDevis {

    /**
     * Unlike the other indication enums, the stored value here is literal text, not a label key.
     */
    MAIL("mail@client.com");

    private String label;

    public String getLabel() {
        return label;
    }

    IndicationFormulaireRecapitulatifDevis(String clefLabel){

        this.label = clefLabel;
    }
}
