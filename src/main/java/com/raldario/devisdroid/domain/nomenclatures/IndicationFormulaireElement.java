package com.raldario.devisdroid.domain.nomenclatures;

/**
 * Cette énumération liste les indications par champ que l'utilisateur verra lors de la création / modification
 * d'une liste élements donnée
 */

public enum IndicationFormulaireElement {

    /**
     * One key per form field. The price constants line up with the price fields
     * ElementNomenclature fills, which depend on its Type.
     */
    DUREE("IndicDureeNouvelElt"),
    TAUX_DE_TVA("IndicTxDeTVANouvelElt"),
    PRIX_ELEMENT("IndicPrixNouvelElt"),
    PRIX_DE_REVIENT("IndicPrixDeRevientNouvelElt"),
    SUPERFICIE("IndicSuperficieNouvelElt"),
    PRIX_UNITAIRE("IndicPrixUnitaireNouvelElt"),
    PRIX_DE_REVIENT_UNITAIRE("IndicPrixDeRevientUnitaireNouvelElt"),
    PRIX_FORFAITAIRE("IndicPrixForfaitaireNouvelElt");

    private String clefLabel;

    public String getClefLabel() {
        return clefLabel;
    }

    IndicationFormulaireElement(String clefLabel){

        this.clefLabel = clefLabel;
    }
}
