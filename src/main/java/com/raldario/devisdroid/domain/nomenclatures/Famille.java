package com.raldario.devisdroid.domain.nomenclatures;

/**
 * Familles de référence du catalogue, pendant de Produit : chacune porte ses traductions
 * (FamilleTrad), son image et son type. Ce sont les boutons principaux du catalogue.
 */
public enum Famille {
    chambres(FamilleTrad.chambres, Image.chambres),
    suites(FamilleTrad.suites, Image.suites),
    petits_dejeuners(FamilleTrad.petits_dejeuners, Image.petits_dejeuners),
    restaurant(FamilleTrad.restaurant, Image.restaurant),
    consommations(FamilleTrad.consommations, Image.consommations),
    activites_sportives_et_detente(FamilleTrad.activites_sportives_et_detente, Image.activites_sportives_et_detente),
    reunions_et_evenements(FamilleTrad.reunions_et_evenements, Image.reunions_et_evenements),
    services(FamilleTrad.services, Image.services);

    private FamilleTrad familleTrad;
    private Image image;

    Famille(FamilleTrad familleTrad, Image image) {
        this.familleTrad = familleTrad;
        this.image = image;
    }

    /**
     * Sans langue précisée, le nom anglais est renvoyé.
     */
    public String getNom() {
        return getNom(Langue.ANGLAIS);
    }

    /**
     * Nom traduit dans la langue donnée, l'anglais à défaut.
     */
    public String getNom(Langue langue) {
        switch (langue) {
            case FRANCAIS:
                return familleTrad.getNomFr();
            case ESPAGNOL:
                return familleTrad.getNomEs();
            case RUSSE:
                return familleTrad.getNomRu();
            case PORTUGAIS:
                return familleTrad.getNomPt();
            case ALLEMAND:
                return familleTrad.getNomDe();
            case ITALIEN:
                return familleTrad.getNomIt();
            case ARABE:
                return familleTrad.getNomAr();
            default:
                return familleTrad.getNomUs();
        }
    }

    public Image getImage() {
        return image;
    }

    /**
     * Les familles de référence reçoivent directement des éléments.
     */
    public TypeFamille getTypeFamille() {
        return TypeFamille.CONTENAIR_ELEMENTS;
    }

    /**
     * Les familles de référence sont toutes des familles principales.
     */
    public Boolean getIsPrincipal() {
        return Boolean.TRUE;
    }
}
