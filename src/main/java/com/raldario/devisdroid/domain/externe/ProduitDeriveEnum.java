/*
 * Catalogue of derived products, grouped by blank lines in the constant list. Each constant
 * carries four strings: a name key, a description key, an image file name and a price key
 * (clefPourPrixHT). It holds no text or amount itself, only these keys. Declaration order is the
 * order that values() returns.
 */
package com.raldario.devisdroid.domain.externe;

public enum ProduitDeriveEnum {
    PACKAGE_ESSENTIEL("packageEssentiel", "packageEssentielDescription", "produit_derive_package_essentiel", "prixHTPackageEssentiel"),
    PACKAGE_COMPLET("packageComplet", "packageCompletDescription","produit_derive_package_complet", "prixHTPackageComplet"),
    PACKAGE_MOBILITE("packageMobilite", "packageMobiliteDescription", "produit_derive_package_mobilite", "prixHTPackageMobilite"),

    SUPPRESSION_REF_COMMERCIALE("supprRefCommerciale", "supprRefCommercialeDescription", "produit_derive_suppr_ref_commerciale", "prixHTsupprRefCommerciale"),
    TABLETTE_DE_RECHANGE("tabletteDeRechange", "tabletteDeRechangeDescription", "produit_derive_tablette_de_rechange", "prixHTTabletteDeRechange"),

    IMPRIMANTE("imprimante", "imprimanteDescription", "produit_derive_imprimante", "prixHTImprimante"),
    IMPRIMANTE_PORT("imprimantePort", "imprimantePortDescription", "produit_derive_imprimante_port", "prixHTImprimantePort"),

    ENCRE_NOIR_IMPRIMANTE("encreNoirImprimante", "encreNoirImprimanteDescription", "produit_derive_encre_noir_imprimante", "prixHTEncreNoirImprimante"),
    ENCRE_COULEUR_IMPRIMANTE("encreCouleurImprimante", "encreCouleurImprimanteDescription", "produit_derive_encre_couleur_imprimante", "prixHTEncreCouleurImprimante"),
    /**
     * The keys of this constant and the next end in Portable while the constant names end in PORT,
     * so neither can be rebuilt from the other.
     */
    ENCRE_NOIR_IMPRIMANTE_PORT("encreNoirImprimantePortable", "encreNoirImprimantePortableDescription", "produit_derive_encre_noir_imprimante_portable", "prixHTEncreNoirImprimantePortable"),
    ENCRE_COULEUR_IMPRIMANTE_PORT("encreCouleurImprimantePortable", "encreCouleurImprimantePortableDescription", "produit_derive_encre_couleur_imprimante_portable", "prixHTEncreCouleurImprimantePortable"),

    CARTE_MICRO_SD("carteMicroSd", "carteMicroSdDescription", "produit_derive_carte_micro_sd", "prixHTCarteMicroSd"),
    CLEF_USB("cleUsb", "cleUsbDescription", "produit_derive_clef_usb", "prixHTClefUsb"),
    DISQUE_EXTERNE("disqueExterne", "disqueExterneDescription", "produit_derive_disque_externe", "prixHTDisqueExterne"),
    CHARGEUR("chargeur", "chargeurDescription", "produit_derive_chargeur", "prixHTChargeur"),
    CABLE_USB("cableUSB", "cableUSBDescription", "produit_derive_cable_usb", "prixHTCableUSB"),
    ADAPTEUR("adaptateur", "adaptateurDescription", "produit_derive_adaptateur_usb", "prixHTAdapteur"),

    APPUI_TETE("appuiTete", "appuiTeteDescription", "produit_derive_apui_tete", "prixHTAppuiTete"),
    CASQUE("casque", "casqueDescription", "produit_derive_casque", "prixHTCasque"),
    OREILLETTES("oreillettes", "oreillettesDescription", "produit_derive_kit_oreillette_tablette", "prixHTOreillettes"),
    ETUI("etui", "etuiDescription", "produit_derive_etui_tablette", "prixHTEtui"),
    FILM_PROTECTEUR("filmProtecteur", "filmProtecteurDescription", "produit_derive_film_tab", "prixHTFilmProtecteur"),
    STYLET_TABLETTE("stylet", "styletDescription", "produit_derive_stylet_tablette", "prixHTStyletTablette"),

    CLAVIER("clavier", "clavierDescription", "produit_derive_clavier", "prixHTClavier"),

    CHIFFON("chiffon", "chiffonDescription", "produit_derive_chiffon", "prixHTChiffon"),
    KIT_DE_NETTOYAGE("kitDeNettoyage", "kitDeNettoyageDescription", "produit_derive_kit", "prixHTKitDeNettoyage"),

    /**
     * The lone semicolon below ends the constant list before the members begin.
     */
    SOURIS("souris", "sourisDescription", "produit_derive_souris", "prixHTSouris")

    ;

    public String getClefPourNom() {
        return clefPourNom;
    }

    public String getClefPourDescription() {
        return clefPourDescription;
    }

    public String getNomFichierImage() {
        return nomFichierImage;
    }

    public String getClefPourPrixHT() {
        return clefPourPrixHT;
    }

    /**
     * None of the four strings is derived from the others or from the constant name; for example,
     * ADAPTEUR uses adaptateur and CLEF_USB uses cleUsb. Each must therefore be read through its
     * getter.
     */
    private String clefPourNom;
    private String clefPourDescription;
    private String nomFichierImage;
    /**
     * Key under which the price is found; no amount is stored in this enum.
     */
    private String clefPourPrixHT;


    /**
     * Arguments go in the order name, description, image, price. Since all four are strings,
     * swapping two would still compile but would pair the wrong keys.
     */
    ProduitDeriveEnum(String clefPourNom, String clefPourDescription, String nomFichierImage, String clefPourPrixHT) {
        this.clefPourNom = clefPourNom;
        this.clefPourDescription = clefPourDescription;
        this.nomFichierImage = nomFichierImage;
        this.clefPourPrixHT = clefPourPrixHT;
    }
}
