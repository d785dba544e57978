package com.raldario.devisdroid.domain.business;

/**
 * Boîtes mail, identifiant de pool Cognito et clé d'API Sendinblue propres à chaque application.
 * Ce sont des réglages du propriétaire que le code ne peut pas fournir : les boîtes sont des
 * adresses de substitution sur le domaine réservé de l'application, le pool et la clé sont vides.
 */
public enum AppMailConfig {
    AUTO_REPAIR_ESTIMATES("app01.example"),
    CAR_BODY_REPAIR_ESTIMATE("app02.example"),
    CARPENTRY_QUOTE("app03.example"),
    CATERING_QUOTE("app04.example"),
    CLEANING_INVOICE("app05.example"),
    CONSTRUCTION_INVOICE("app06.example"),
    DIY_STORE_INVOICE("app07.example"),
    ELECTRICITY_QUOTE("app08.example"),
    ENERGY_DROID("app09.example"),
    FOOD_MOBILE("app10.example"),
    HOTEL_INVOICE("app11.example"),
    LANDSCAPING_ESTIMATE("app12.example"),
    ORGANIC_SHOP_INVOICE("app13.example"),
    PAINTER_ESTIMATES("app14.example"),
    PLASTERER_QUOTE("app15.example"),
    PLUMBING_QUOTE("app16.example"),
    RENTAL_ACCOUNTING("app17.example"),
    RESTAURANT_ACCOUNTING("app18.example"),
    SHORT_TERM_RENTAL_MANAGER("app19.example"),
    TAXI_ESTIMATE("app20.example"),
    TILER_QUOTE("app21.example"),
    RALDARIO("editeur.example");

    private String domaine;

    AppMailConfig(String domaine) {
        this.domaine = domaine;
    }

    public String getBoiteMailProspectsAyantTelechargeVersionGratuiteGooglePlay() {
        return "prospects@" + domaine;
    }

    public String getBoiteMailClientsAyantFaitUnAchat() {
        return "achats@" + domaine;
    }

    public String getBoiteMailDenvoieDesMails() {
        return "envoi@" + domaine;
    }

    public String getBoiteMailEvenements() {
        return "evenements@" + domaine;
    }

    public String getMailContact() {
        return "contact@" + domaine;
    }

    public String getMailSupportCommercial() {
        return "commercial@" + domaine;
    }

    public String getMailSupportTechnique() {
        return "support@" + domaine;
    }

    public String getCognitoIdentityPoolId() {
        return "";
    }

    public String getCleApiSendinBlueV3() {
        return "";
    }
}
