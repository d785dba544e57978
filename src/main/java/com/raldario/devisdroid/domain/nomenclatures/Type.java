/*
 * Pricing units for products. Each constant carries a French display name plus resource keys for
 * its name, quantity label, unit, per-unit label, unit price label and cost price labels. A
 * product picks one Type, and its keys are read to label quantities and prices. The static helpers
 * accept a possibly null Type: they log at debug level and return an empty string instead of
 * failing, so an item without a Type can still be passed.
 */
package com.raldario.devisdroid.domain.nomenclatures;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum Type {

    /**
     * Arguments follow the constructor order: display name, name key, quantity label key, unit
     * symbol, unit key, per-unit key, unit price key, cost price key and short cost price key.
     */
    A_L_UNITE("A l'unité","TypeALUnite","nombre","à l'unité","unite", "parUnite","prixUnitaire","prixDeRevientUnitaire","PxRevientUnite"),
    FORFAIT_METRE_CARRE("Forfait mètres carrés","TypeForfaitAuMetreCarre","surface","m2","forfaitM2", "parForfaitm2","prixUnitaire","prixDeRevientUnitaire","PxRevientForfaitMetreCare"),
    AU_METRE_CARRE("Au mètre carré","TypeAuMetreCarre","surfaceEnM2","m2","mcarre", "parM2","PrixAuM2","prixDeRevientAuM2","PxRevientMetreCarre"),
    AU_LITRE("Au litre","TypeAuLitre","contenanceEnLitre","l","l", "parL","PrixAuLitre","prixDeRevientAuLitre","PxRevientLitre"),
    AU_METRE("Au mètre","TypeAuMetre","longueurEnM","m","m", "parM","PrixAuMetre","prixDeRevientAuMetre","PxRevientMetre"),
    AU_METRE_CUBE("Au mètre cube","TypeAuMetreCube","volumeEnM3","m3","m3", "parM3","PrixAuMetreCube","prixDeRevientAuMetreCube","PxRevientMetreCube"),
    A_L_HEURE("A l'heure","TypeALHeure","dureeEnHeures","h","h", "parH","PrixALHeure","prixDeRevientALHeure","PxRevientHeure"),
    AU_KILOGRAMME("Au kilogramme","TypeAuKilogramme","poidsEnKg","kg","kg", "parKg","PrixAuKilogramme","prixDeRevientAuKilogramme","PxRevientKg"),
    /**
     * A_LA_NUIT reuses all three price keys of A_L_UNITE, so nightly and per-item lines show the
     * same price labels. Only its name, quantity label and unit keys differ.
     */
    A_LA_NUIT("A la nuit","TypeALaNuit","nombreNuits","n","nuit", "parNuit","prixUnitaire","prixDeRevientUnitaire","PxRevientUnite");
    
    /**
     * Used by the static helpers to record null input.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(Type.class);
    private String nom;
    private String clefRessourceTextPourNom;
    private String clefRessourceTextPourLabelQuantite;
    /**
     * Short unit symbol, such as "m2" or "h". cleUnite holds a separate identifier, for example
     * "mcarre" for the same square-metre unit.
     */
    private String unite;
    private String cleUnite;
    private String clefLabelParUnite;
    private String clefRessourceTextPourLabelPrixUnitaire;
    private String clefRessourceTextPourLabelPrixDeRevient;
    private String clefRessourceTextPourLabelShortPrixDeRevient;

    public String getNom() {
        return nom;
    }
    public String getClefRessourceTextPourNom() {
        return clefRessourceTextPourNom;
    }

    public String getClefRessourceTextPourLabelQuantite() {
        return clefRessourceTextPourLabelQuantite;
    }

    public String getUnite() {
        return unite;
    }

    public String getCleUnite() {
        return cleUnite;
    }

    public String getClefLabelParUnite() {
        return clefLabelParUnite;
    }

    public String getClefRessourceTextPourLabelPrixUnitaire() {
        return clefRessourceTextPourLabelPrixUnitaire;
    }
    public String getClefRessourceTextPourLabelPrixDeRevient() {
        return clefRessourceTextPourLabelPrixDeRevient;
    }
    public String getClefRessourceTextPourLabelShortPrixDeRevient() {
        return clefRessourceTextPourLabelShortPrixDeRevient;
    }

    Type(String nom, String clefRessourceTextPourNom, String clefRessourceTextPourLabelQuantite, String unite, String cleUnite, String clefLabelParUnite, String clefRessourceTextPourLabelPrixUnitaire, String clefRessourceTextPourLabelPrixDeRevient, String clefRessourceTextPourLabelShortPrixDeRevient) {
        this.nom = nom;
        this.clefRessourceTextPourNom = clefRessourceTextPourNom;
        this.clefRessourceTextPourLabelQuantite = clefRessourceTextPourLabelQuantite;
        this.unite = unite;
        this.cleUnite = cleUnite;
        this.clefLabelParUnite = clefLabelParUnite;
        this.clefRessourceTextPourLabelPrixUnitaire = clefRessourceTextPourLabelPrixUnitaire;
        this.clefRessourceTextPourLabelPrixDeRevient = clefRessourceTextPourLabelPrixDeRevient;
        this.clefRessourceTextPourLabelShortPrixDeRevient = clefRessourceTextPourLabelShortPrixDeRevient;
    }

    /**
     * Returns the short cost price key; AU_LITRE gives "PxRevientLitre". A null Type gives ""
     * after a debug log, and since every constant sets this key from a literal, the result is
     * never null.
     */
    public static String getClePrixRevient(Type type){
        if(type != null){
            return type.getClefRessourceTextPourLabelShortPrixDeRevient();
        } else {
            LOGGER.debug("Le Type d element est null, impossible d'avoir la ClePrixRevient");
            return "";
        }
    }
    /**
     * Same null handling as getClePrixRevient; AU_METRE gives "parM".
     */
    public static String getCleLabelParUnite(Type type){
        if(type != null){
            return type.getClefLabelParUnite();
        } else {
            LOGGER.debug("Le Type d element est null, impossible d'avoir la CleLabelParUnite");
            return "";
        }
    }

    /**
     * Same null handling. AU_METRE_CARRE gives "mcarre" here, while getUnite() on it gives "m2".
     */
    public static String getCleUnite(Type type){
        if(type != null){
            return type.getCleUnite();
        } else {
            LOGGER.debug("Le Type d element est null, impossible d'avoir la CleUnite");
            return "";
        }
    }
}
