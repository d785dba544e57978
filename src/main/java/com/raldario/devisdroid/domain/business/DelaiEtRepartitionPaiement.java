package com.raldario.devisdroid.domain.business;

/**
 * Délais et répartitions de paiement acceptés. Chaque constante porte la clef de la ressource texte
 * de son libellé, pas le texte lui-même.
 */
public enum DelaiEtRepartitionPaiement {
    A_RECEPTION("AReception"),
    TRENTE_SIGNATURE_SOIXANTEDIX_LIVRAISON("TrenteSignatureSoixanteDixLivraison"),
    SOUS_15JOURS("Sous15Jours"),
    SOUS_30JOURS("Sous30Jours"),
    SOUS_60JOURS("Sous60Jours");

    private String clefRessourceTextPourNom;

    DelaiEtRepartitionPaiement(String clefRessourceTextPourNom) {
        this.clefRessourceTextPourNom = clefRessourceTextPourNom;
    }

    public String getClefRessourceTextPourNom() {
        return clefRessourceTextPourNom;
    }

    /**
     * Retrouve la constante portant exactement ce nom, null pour un nom inconnu ou null.
     */
    public static DelaiEtRepartitionPaiement getDelaiPaiementFrom(String nomDuDelai) {
        for (DelaiEtRepartitionPaiement delai : values()) {
            if (delai.name().equals(nomDuDelai)) {
                return delai;
            }
        }
        return null;
    }
}
