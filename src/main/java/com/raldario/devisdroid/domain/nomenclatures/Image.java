/*
 * Names the built-in pictures available to elements and families. Each constant holds the file
 * name of its image, which is set by the constructor and read through getNomFichier.
 */
package com.raldario.devisdroid.domain.nomenclatures;

/**
 * Cette énumération liste les images disponibles pour les éléments qui ne viennent pas de
 * l'appareil photo, de la galerie ou d'un chemin perso.
 */
public enum Image {

    defaut("defaut"),
    defaut_famille("defaut_famille"),

    produit_universel1("produit_universel1"),
    produit_universel2("produit_universel2"),
    produit_universel3("produit_universel3"),

    chambres("chambres"),
    chambre_simple("chambre_simple"),
    chambre_double("chambre_double"),
    chambre_triple("chambre_triple"),
    chambre_double_avec_2_lits_simples("chambre_double_avec_2_lits_simples"),
    /**
     * Here the file name, taxe_sejour, differs from the constant name, so code must use
     * getNomFichier rather than name() to find the file.
     */
    taxe_de_sejour("taxe_sejour"),
    lit_bebe_supplementaire("lit_bebe_supplementaire"),

    suites("suites"),
    suite_simple("suite_simple"),
    suite_superieure("suite_superieure"),

    petits_dejeuners("petits_dejeuners"),
    petit_dejeuner_simple("petit_dejeuner_simple"),
    petit_dejeuner_complet("petit_dejeuner_complet"),
    petit_dejeuner_buffet("petit_dejeuner_buffet"),

    restaurant("restaurant"),
    demi_pension("demi_pension"),
    a_la_carte("a_la_carte"),
    service_en_chambre("service_en_chambre"),

    consommations("consommations"),
    cafe("cafe"),
    the("the"),
    bouteille_eau("bouteille_eau"),
    jus_fruit_et_sodas("jus_fruit_et_sodas"),
    alcools("alcools"),

    activites_sportives_et_detente("activites_sportives_et_detente"),
    acces_piscine("acces_piscine"),
    acces_spa_hammam("acces_spa_hammam"),
    massage_corps("massage_corps"),
    reflexologie_plantaire("reflexologie_plantaire"),
    soins_du_visage("soins_du_visage"),
    acces_salle_de_sport("acces_salle_de_sport"),
    acces_salle_de_danse("acces_salle_de_danse"),
    court_de_tennis("court_de_tennis"),

    reunions_et_evenements("reunions_et_evenements"),
    mariages_evenements_prives("mariages_evenements_prives"),
    salle_de_conference("salle_de_conference"),

    services("services"),
    parking_prive("parking_prive"),
    conciergerie("conciergerie"),
    pressing("pressing"),

    pose_parquet("pose_parquet"),
    pose_cuisine("pose_cuisine"),
    pose_lino("pose_lino"),
    pose_carrelage("pose_carrelage"),
    peinture("peinture"),

    /**
     * As in the other groups, each file name in this last group equals its constant name.
     */
    au_metre_carre("au_metre_carre"),
    au_forfait("au_forfait"),
    au_litre("au_litre"),
    au_metre("au_metre"),
    au_metre_cube("au_metre_cube"),
    a_l_heure("a_l_heure"),
    au_kg("au_kg");

    private String nomFichier;

    // Ce constructeur reçoit la valeur passée entre parenthèses à la déclaration de chaque élément de l'enum
    // C'est le nom du fichier qui est associé à l'image
    Image(String nomFichier){
        this.nomFichier = nomFichier;
    }

    public String getNomFichier() {
        return nomFichier;
    }

    /**
     * Each enum constant is a single shared instance, so this setter changes the file name for
     * every user of that constant for the rest of the process. Nothing restores the declared
     * value.
     */
    public void setNomFichier(String nomFichier) {
        this.nomFichier = nomFichier;
    }
}
