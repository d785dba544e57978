/*
 * Hard-codes one constant per application variant. Each bundles a display name and a short name,
 * four web addresses, a social page value, a receipt-format flag, a default task-duration display
 * and a mail configuration. Values come only from the constructor arguments and nothing shown
 * reassigns them, so each constant acts as a fixed record read through its getters. The
 * resource-key and file-name getters return the same text for every constant, so only the
 * constructor-backed values differ between variants. getApplicationSuivant maps a display name
 * back to its constant by scanning values().
 */
package com.raldario.devisdroid.domain.business;

import com.raldario.devisdroid.domain.nomenclatures.DureeTaches;

/**
 * Classe de définition statique des caractéristiques de chaque application :
 * - les adresses du site web, des offres et de la politique de confidentialité
 * - la configuration mail
 * - ...
 */
public enum App {

    /**
     * Arguments are positional and follow the constructor order: display name, short name, site,
     * free-offer page, client-offer page, privacy policy, social page, receipt-format flag,
     * task-duration default, mail configuration. In each entry the three page addresses are the
     * site address followed by /offre.html, /offre_client.html and /privacy_policy.
     */
    AUTO_REPAIR_ESTIMATES("Auto Repair Estimates", "AutoRepairEstimates", "http://www.app01.example", "http://www.app01.example/offre.html", "http://www.app01.example/offre_client.html", "http://www.app01.example/privacy_policy", "urlPageFacebook", false, DureeTaches.AFFICHEE, AppMailConfig.AUTO_REPAIR_ESTIMATES),
    CAR_BODY_REPAIR_ESTIMATE("Car Body Repair Estimate", "CarBodyRepairEstimate", "http://www.app02.example", "http://www.app02.example/offre.html", "http://www.app02.example/offre_client.html", "http://www.app02.example/privacy_policy", "urlPageFacebook", false, DureeTaches.AFFICHEE, AppMailConfig.CAR_BODY_REPAIR_ESTIMATE),
    CARPENTRY_QUOTE("Carpentry Quote", "CarpentryQuote", "http://www.app03.example", "http://www.app03.example/offre.html", "http://www.app03.example/offre_client.html", "http://www.app03.example/privacy_policy", "urlPageFacebook", false, DureeTaches.AFFICHEE, AppMailConfig.CARPENTRY_QUOTE),
    /**
     * Eight entries use DureeTaches.MASQUEE: CATERING_QUOTE, FOOD_MOBILE, HOTEL_INVOICE,
     * ORGANIC_SHOP_INVOICE, RENTAL_ACCOUNTING, RESTAURANT_ACCOUNTING, SHORT_TERM_RENTAL_MANAGER
     * and TAXI_ESTIMATE. All the others use AFFICHEE.
     */
    CATERING_QUOTE("Catering Quote", "CateringQuote", "http://www.app04.example", "http://www.app04.example/offre.html", "http://www.app04.example/offre_client.html", "http://www.app04.example/privacy_policy", "urlPageFacebook", false, DureeTaches.MASQUEE, AppMailConfig.CATERING_QUOTE),
    CLEANING_INVOICE("Cleaning Invoice", "CleaningInvoice", "http://www.app05.example", "http://www.app05.example/offre.html", "http://www.app05.example/offre_client.html", "http://www.app05.example/privacy_policy", "urlPageFacebook", false, DureeTaches.AFFICHEE, AppMailConfig.CLEANING_INVOICE),
    CONSTRUCTION_INVOICE("Construction Invoice", "ConstructionInvoice", "http://www.app06.example", "http://www.app06.example/offre.html", "http://www.app06.example/offre_client.html", "http://www.app06.example/privacy_policy", "urlPageFacebook", false, DureeTaches.AFFICHEE, AppMailConfig.CONSTRUCTION_INVOICE),
    DIY_STORE_INVOICE("DIY Store Invoice", "DiyStoreInvoice", "http://www.app07.example", "http://www.app07.example/offre.html", "http://www.app07.example/offre_client.html", "http://www.app07.example/privacy_policy", "urlPageFacebook", false, DureeTaches.AFFICHEE, AppMailConfig.DIY_STORE_INVOICE),
    /**
     * Five entries pass an address as their social page value: this one, ENERGY_DROID (which
     * shares it), FOOD_MOBILE, HOTEL_INVOICE and PLUMBING_QUOTE. The rest pass the literal text
     * "urlPageFacebook", which getUrlPageFacebook returns as is.
     */
    ELECTRICITY_QUOTE("Electricity Quote", "ElectricityQuote", "http://www.app08.example", "http://www.app08.example/offre.html", "http://www.app08.example/offre_client.html", "http://www.app08.example/privacy_policy", "https://www.facebook.example/page-a/", false, DureeTaches.AFFICHEE, AppMailConfig.ELECTRICITY_QUOTE),
    ENERGY_DROID("Energy Droid", "EnergyDroid", "http://www.app09.example", "http://www.app09.example/offre.html", "http://www.app09.example/offre_client.html", "http://www.app09.example/privacy_policy", "https://www.facebook.example/page-a/", false, DureeTaches.AFFICHEE, AppMailConfig.ENERGY_DROID),
    /**
     * The receipt-format flag is true for five entries: FOOD_MOBILE, HOTEL_INVOICE,
     * RESTAURANT_ACCOUNTING, SHORT_TERM_RENTAL_MANAGER and TEST.
     */
    FOOD_MOBILE("Food Mobile", "FoodMobile", "http://www.app10.example", "http://www.app10.example/offre.html", "http://www.app10.example/offre_client.html", "http://www.app10.example/privacy_policy", "https://www.facebook.example/page-b/", true, DureeTaches.MASQUEE, AppMailConfig.FOOD_MOBILE),
    HOTEL_INVOICE("Hotel Invoice", "HotelInvoice", "http://www.app11.example", "http://www.app11.example/offre.html", "http://www.app11.example/offre_client.html", "http://www.app11.example/privacy_policy", "https://www.facebook.example/page-c/", true, DureeTaches.MASQUEE, AppMailConfig.HOTEL_INVOICE),
    LANDSCAPING_ESTIMATE("Landscaping Estimate", "LandscapingEstimate", "http://www.app12.example", "http://www.app12.example/offre.html", "http://www.app12.example/offre_client.html", "http://www.app12.example/privacy_policy", "urlPageFacebook", false, DureeTaches.AFFICHEE, AppMailConfig.LANDSCAPING_ESTIMATE),
    ORGANIC_SHOP_INVOICE("Organic Shop Invoice", "OrganicShopInvoice", "http://www.app13.example", "http://www.app13.example/offre.html", "http://www.app13.example/offre_client.html", "http://www.app13.example/privacy_policy", "urlPageFacebook", false, DureeTaches.MASQUEE, AppMailConfig.ORGANIC_SHOP_INVOICE),
    PAINTER_ESTIMATES("Painter Estimates", "PainterEstimates", "http://www.app14.example", "http://www.app14.example/offre.html", "http://www.app14.example/offre_client.html", "http://www.app14.example/privacy_policy", "urlPageFacebook", false, DureeTaches.AFFICHEE, AppMailConfig.PAINTER_ESTIMATES),
    PLASTERER_QUOTE("Plasterer Quote", "PlastererQuote", "http://www.app15.example", "http://www.app15.example/offre.html", "http://www.app15.example/offre_client.html", "http://www.app15.example/privacy_policy", "urlPageFacebook", false, DureeTaches.AFFICHEE, AppMailConfig.PLASTERER_QUOTE),
    PLUMBING_QUOTE("Plumbing Quote", "PlumbingQuote", "http://www.app16.example", "http://www.app16.example/offre.html", "http://www.app16.example/offre_client.html", "http://www.app16.example/privacy_policy", "https://www.facebook.example/page-d/", false, DureeTaches.AFFICHEE, AppMailConfig.PLUMBING_QUOTE),
    RENTAL_ACCOUNTING("Rental Accounting", "RentalAccounting", "http://www.app17.example", "http://www.app17.example/offre.html", "http://www.app17.example/offre_client.html", "http://www.app17.example/privacy_policy", "urlPageFacebook", false, DureeTaches.MASQUEE, AppMailConfig.RENTAL_ACCOUNTING),
    RESTAURANT_ACCOUNTING("Restaurant Accounting", "RestaurantAccounting", "http://www.app18.example", "http://www.app18.example/offre.html", "http://www.app18.example/offre_client.html", "http://www.app18.example/privacy_policy", "urlPageFacebook", true, DureeTaches.MASQUEE, AppMailConfig.RESTAURANT_ACCOUNTING),
    SHORT_TERM_RENTAL_MANAGER("Short Term Rental Manager", "ShortTermRentalManager", "http://www.app19.example", "http://www.app19.example/offre.html", "http://www.app19.example/offre_client.html", "http://www.app19.example/privacy_policy", "urlPageFacebook", true, DureeTaches.MASQUEE, AppMailConfig.SHORT_TERM_RENTAL_MANAGER),
    TAXI_ESTIMATE("Taxi Estimate", "TaxiEstimate", "http://www.app20.example", "http://www.app20.example/offre.html", "http://www.app20.example/offre_client.html", "http://www.app20.example/privacy_policy", "urlPageFacebook", false, DureeTaches.MASQUEE, AppMailConfig.TAXI_ESTIMATE),
    TILER_QUOTE("Tiler Quote", "TilerQuote", "http://www.app21.example", "http://www.app21.example/offre.html", "http://www.app21.example/offre_client.html", "http://www.app21.example/privacy_policy", "urlPageFacebook", false, DureeTaches.AFFICHEE, AppMailConfig.TILER_QUOTE),

    /**
     * TEST is the last constant and uses a site address outside the numbered pattern. It is the
     * only entry whose AppMailConfig constant does not carry its own name.
     */
    TEST("Test", "Test", "http://www.editeur.example", "http://www.editeur.example/offre.html", "http://www.editeur.example/offre_client.html", "http://www.editeur.example/privacy_policy", "urlPageFacebook", true, DureeTaches.AFFICHEE, AppMailConfig.RALDARIO);

    /**
     * nom is the key that getApplicationSuivant searches, so display names must stay unique. If
     * two were equal, the constant declared first would always be returned.
     */
    private String nom;

    /**
     * Short name without spaces, for example "TaxiEstimate" for TAXI_ESTIMATE.
     * getApplicationSuivant does not accept it.
     */
    private String nomCourt;

    private String urlSiteWeb;

    private String urlOffreVersionGratuite;

    private String urlOffreClient;

    private String urlPolitiqueDeConfidentialite;

    private String urlPageFacebook;

    private boolean isFormatTicketDeCaisseActive;

    /**
     * Default task-duration display for the variant; the shown constants use either AFFICHEE or
     * MASQUEE.
     */
    private DureeTaches dureeTaches;

    /**
     * Each entry except TEST takes the AppMailConfig constant with the same name as itself.
     */
    private AppMailConfig appMailConfig;


    /**
     * Enum constructors are implicitly private, so these ten values can be set only by the
     * constant declarations above. Each field is assigned exactly once here.
     */
    App(String nom, String nomCourt, String urlSiteWeb, String urlOffreVersionGratuite, String urlOffreClient, String urlPolitiqueDeConfidentialite, String urlPageFacebook, boolean isFormatTicketDeCaisseActive, DureeTaches dureeTaches, AppMailConfig appMailConfig) {
        this.nom = nom;
        this.nomCourt = nomCourt;
        this.urlSiteWeb = urlSiteWeb;
        this.urlOffreVersionGratuite = urlOffreVersionGratuite;
        this.urlOffreClient = urlOffreClient;
        this.urlPolitiqueDeConfidentialite = urlPolitiqueDeConfidentialite;
        this.urlPageFacebook = urlPageFacebook;
        this.isFormatTicketDeCaisseActive = isFormatTicketDeCaisseActive;
        this.dureeTaches = dureeTaches;
        this.appMailConfig = appMailConfig;
    }

    public String getNom() {
        return this.nom;
    }

    public String getNomCourt() {
        return this.nomCourt;
    }

    public String getUrlSiteWeb() {
        return this.urlSiteWeb;
    }

    public String getUrlOffreVersionGratuite() {
        return this.urlOffreVersionGratuite;
    }

    public String getUrlOffreClient() {
        return this.urlOffreClient;
    }

    public String getUrlPolitiqueDeConfidentialite() {
        return this.urlPolitiqueDeConfidentialite;
    }

    public String getUrlPageFacebook() {
        return this.urlPageFacebook;
    }

    public boolean isFormatTicketDeCaisseActive() {
        return isFormatTicketDeCaisseActive;
    }

    public DureeTaches getDureeTaches() {
        return dureeTaches;
    }

    public AppMailConfig getAppMailConfig() {
        return appMailConfig;
    }

    /**
     * This getter and the key and file-name getters after it ignore the constant and return fixed
     * text, so every variant uses the same resource names.
     */
    public String getCleBoutonFormatImpression() {
        return "switch_format_impression";
    }

    public String getClefDescription() {
        return "description_app";
    }

    public String getCleIndicNomNelleFamille() {
        return "IndicNelleFamille";
    }

    public String getCleIndicNomNouvelElt() {
        return "IndicNomNouvelElt";
    }

    public String getCleIndicDescNouveauElt() {
        return "IndicDescNouvelElt";
    }

    public String getNomFichierIconePrixDesElements() {
        return "icone_prix_elts";
    }

    public String getNomFichierImageFond() {
        return "img_fond";
    }

    public String getNomFichierImageFondPortrait() {
        return "img_fond_portrait";
    }

    public String getNomFichierImageParDefaut() {
        return "img_par_defaut";
    }

    public String getNomFichierImageParDefautPourFamille() {
        return "img_par_defaut_famille";
    }

    public String getNomFichierImageLogoIntro() {
        return "img_logo_intro";
    }

    public String getNomFichierLogo128px() {
        return "logo_128px";
    }


    /**
     * Scans values() in declaration order and compares the display name with equals, which is
     * case-sensitive. "Taxi Estimate" returns TAXI_ESTIMATE, while "TaxiEstimate" or "taxi
     * estimate" throws. A null argument matches nothing and also throws IllegalArgumentException
     * rather than returning null.
     */
    public static App getApplicationSuivant(String nomRecherche) {
        for (App app : App.values()) {
            if(app.getNom().equals(nomRecherche)) {
                return app;
            }
        }
        // Reached only when no constant matched; the message includes the searched name.
        throw new IllegalArgumentException("Application non trouvé pour nom : "+nomRecherche);
    }
}
