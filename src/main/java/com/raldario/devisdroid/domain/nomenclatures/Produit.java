/*
 * Catalogue of billable items. Each constant bundles a translation record, a sale price, a cost
 * price, a default quantity, a pricing Type, an Image and a VAT rate, and keeps every number as a
 * string. The seven-argument constructor stores every value. The six-argument one forwards with a
 * quantity of "1", which is how hourly and per-metre entries such as acces_piscine get their
 * duration. getNom and getDescription read the text for the requested Langue from the ProduitTrad
 * record and fall back to English. The static example accessors return fixed constants for
 * building sample quotes.
 */
package com.raldario.devisdroid.domain.nomenclatures;

import static com.raldario.devisdroid.domain.nomenclatures.Type.*;

/**
 * Enumération des produits.
 *
 * Chaque produit aura une image correspondant ainsi qu'un taux de TVA associé.
 *
 * Image et TVA optionnels.
 *
 * Si aucune image définit par défaut Image.defaut  pour "pas d'image".
 *
 * Si aucune tva définit par défaut "20"
 *
 */
public enum Produit {
    /**
     * Arguments are translation, sale price, cost price, default quantity, pricing Type, Image and
     * VAT rate. For chambre_simple that is a price of 80, a cost of 30, a quantity of 1, charged
     * per night, with a VAT rate of 20.
     */
    chambre_simple(ProduitTrad.chambre_simple,"80","30","1",A_LA_NUIT,Image.chambre_simple, "20"),
    chambre_double_avec_2_lits_simples(ProduitTrad.chambre_double_avec_2_lits_simples,"150","40","1",A_LA_NUIT,Image.chambre_double_avec_2_lits_simples, "20"),
    chambre_double(ProduitTrad.chambre_double,"170","40","1",A_LA_NUIT,Image.chambre_double, "20"),
    chambre_triple(ProduitTrad.chambre_triple,"200","60","1",A_LA_NUIT,Image.chambre_triple, "20"),
    taxe_de_sejour(ProduitTrad.taxe_de_sejour,"30","25","1",A_LA_NUIT,Image.taxe_de_sejour, "20"),
    lit_bebe_supplementaire(ProduitTrad.lit_bebe_supplementaire,"20","3","1",A_LA_NUIT,Image.lit_bebe_supplementaire, "20"),
    suite_simple(ProduitTrad.suite_simple,"250","80","1",A_LA_NUIT,Image.suite_simple, "20"),
    suite_superieure(ProduitTrad.suite_superieure,"300","90","1",A_LA_NUIT,Image.suite_superieure, "20"),
    petit_dejeuner_simple(ProduitTrad.petit_dejeuner_simple,"15","5","0.25",A_L_UNITE,Image.petit_dejeuner_simple, "20"),
    petit_dejeuner_complet(ProduitTrad.petit_dejeuner_complet,"25","8","0.25",A_L_UNITE,Image.petit_dejeuner_complet, "20"),
    petit_dejeuner_buffet(ProduitTrad.petit_dejeuner_buffet,"25","8","0.25",A_L_UNITE,Image.petit_dejeuner_buffet, "20"),
    demi_pension(ProduitTrad.demi_pension,"100","25","0.25",A_L_UNITE,Image.demi_pension, "20"),
    a_la_carte(ProduitTrad.a_la_carte,"200","25","0.25",A_L_UNITE,Image.a_la_carte, "20"),
    service_en_chambre(ProduitTrad.service_en_chambre,"80","25","0.25",A_L_UNITE,Image.service_en_chambre, "20"),
    cafe(ProduitTrad.cafe,"4","2","0.1",A_L_UNITE,Image.cafe, "20"),
    the(ProduitTrad.the,"4","2","0.1",A_L_UNITE,Image.the, "20"),
    bouteille_eau(ProduitTrad.bouteille_eau,"5","2","0.1",A_L_UNITE,Image.bouteille_eau, "20"),
    jus_fruit_et_sodas(ProduitTrad.jus_fruit_et_sodas,"8","2","0.1",A_L_UNITE,Image.jus_fruit_et_sodas, "20"),
    alcools(ProduitTrad.alcools,"12","3","0.1",A_L_UNITE,Image.alcools, "20"),
    /**
     * Entries that give only two numbers go through the six-argument constructor, so their default
     * quantity becomes "1".
     */
    acces_piscine(ProduitTrad.acces_piscine,"6","2",A_L_HEURE,Image.acces_piscine, "20"),
    acces_spa_hammam(ProduitTrad.acces_spa_hammam,"15","5",A_L_HEURE,Image.acces_spa_hammam, "20"),
    massage_corps(ProduitTrad.massage_corps,"80","15",A_L_HEURE,Image.massage_corps, "20"),
    reflexologie_plantaire(ProduitTrad.reflexologie_plantaire,"75","5",A_L_HEURE,Image.reflexologie_plantaire, "20"),
    soins_du_visage(ProduitTrad.soins_du_visage,"75","5",A_L_HEURE,Image.soins_du_visage, "20"),
    acces_salle_de_sport(ProduitTrad.acces_salle_de_sport,"5","2",A_L_HEURE,Image.acces_salle_de_sport, "20"),
    acces_salle_de_danse(ProduitTrad.acces_salle_de_danse,"5","2",A_L_HEURE,Image.acces_salle_de_danse, "20"),
    /**
     * The constant is named courtDeTennis while its ProduitTrad and Image constants are named
     * court_de_tennis, so its name() differs from theirs.
     */
    courtDeTennis(ProduitTrad.court_de_tennis,"20","5",A_L_HEURE,Image.court_de_tennis, "20"),
    mariages_evenements_prives(ProduitTrad.mariages_evenements_prives,"2500","200","2",A_L_UNITE,Image.mariages_evenements_prives, "20"),
    salle_de_conference(ProduitTrad.salle_de_conference,"250","50",A_L_HEURE,Image.salle_de_conference, "20"),
    parking_prive(ProduitTrad.parking_prive,"30","5","2",A_LA_NUIT,Image.parking_prive, "20"),
    conciergerie(ProduitTrad.conciergerie,"100","20","0.1",A_LA_NUIT,Image.conciergerie, "20"),
    pressing(ProduitTrad.pressing,"80","20","0.1",A_LA_NUIT,Image.pressing, "20"),
    pose_parquet(ProduitTrad.pose_parquet,"2000","300","15",A_L_UNITE,Image.pose_parquet, "20"),
    pose_cuisine(ProduitTrad.pose_cuisine,"2500","400","20",A_L_UNITE,Image.pose_cuisine, "20"),
    pose_lino(ProduitTrad.pose_lino,"2000","200","15",A_L_UNITE,Image.pose_lino, "20"),
    pose_carrelage(ProduitTrad.pose_carrelage,"4000","800","50",A_L_UNITE,Image.pose_carrelage, "20"),
    /**
     * These entries have no dedicated picture and use Image.defaut.
     */
    preparation(ProduitTrad.preparation,"6000","600","45",A_L_UNITE,Image.defaut, "20"),
    boiserie(ProduitTrad.boiserie,"3400","1200","40",A_L_UNITE,Image.defaut, "20"),
    mur(ProduitTrad.mur,"2100","900","45",A_L_UNITE,Image.defaut, "20"),
    plafond(ProduitTrad.plafond,"4700","600","30",A_L_UNITE,Image.defaut, "20"),
    carrelage1(ProduitTrad.carrelage1,"3000","2300","145",A_L_UNITE,Image.defaut, "20"),
    carrelage2(ProduitTrad.carrelage2,"4500","2400","240",A_L_UNITE,Image.defaut, "20"),

    /**
     * Generic entries, one per measuring Type, mostly priced 9 with a cost of 3. au_forfait
     * instead has a price of 5, a cost of 80 and a quantity of 10.
     */
    au_metre_carre(ProduitTrad.au_metre_carre,"9","3","50",AU_METRE_CARRE,Image.au_metre_carre, "20"),
    au_litre(ProduitTrad.au_litre,"9","3","50",AU_LITRE,Image.au_litre, "20"),
    au_metre(ProduitTrad.au_metre,"9","3",AU_METRE,Image.au_metre, "20"),
    au_metre_cube(ProduitTrad.au_metre_cube,"9","3",AU_METRE_CUBE,Image.au_metre_cube, "20"),
    a_l_heure(ProduitTrad.a_l_heure,"9","3",A_L_HEURE,Image.a_l_heure, "20"),
    au_kg(ProduitTrad.au_kg,"9","3",AU_KILOGRAMME,Image.au_kg, "20"),
    au_forfait(ProduitTrad.au_forfait,"5","80","10",FORFAIT_METRE_CARRE,Image.au_forfait, "20");

    /**
     * Set only by the constructors; the enum has no setters, so each constant keeps its values for
     * the whole run.
     */
    private ProduitTrad produitTrad;
    private Image image;
    private String tauxDeTVA;
    /**
     * Prices and quantity are strings, so callers parse them before doing arithmetic. The
     * one-argument constructor leaves them null.
     */
    private String prix;
    private String prixDeRevient;
    private String duree;
    private Type type;

    public ProduitTrad getProduitTrad() {
        return produitTrad;
    }
    public String getPrix() {
        return prix;
    }
    public String getPrixDeRevient() {
        return prixDeRevient;
    }
    public String getDuree() {
        return duree;
    }
    public Type getType() {
        return type;
    }
    /**
     * With no language given, the English name is returned.
     */
    public String getNom() {
        return getNom(Langue.ANGLAIS);
    }
    /**
     * Maps each listed Langue case to the matching ProduitTrad getter. A Langue constant not
     * covered by the switch falls through to the English name, and a null langue makes the switch
     * throw NullPointerException.
     */
    public String getNom(Langue langue) {
        switch (langue){
            case FRANCAIS:
                return getProduitTrad().getNomFr();
            case ANGLAIS:
                return getProduitTrad().getNomUs();
            case ESPAGNOL:
                return getProduitTrad().getNomEs();
            case RUSSE:
                return getProduitTrad().getNomRu();
            case PORTUGAIS:
                return getProduitTrad().getNomPt();
            case ALLEMAND:
                return getProduitTrad().getNomDe();
            case ITALIEN:
                return getProduitTrad().getNomIt();
            case ARABE:
                return getProduitTrad().getNomAr();
        }
        return getProduitTrad().getNomUs();
    }
    public String getDescription() {
        return getDescription(Langue.ANGLAIS);
    }
    /**
     * Mirrors getNom(Langue) for descriptions, with the same English fallback after the switch and
     * the same failure on null.
     */
    public String getDescription(Langue langue) {
        switch (langue){
            case FRANCAIS:
                return getProduitTrad().getDescriptionFr();
            case ANGLAIS:
                return getProduitTrad().getDescriptionUs();
            case ESPAGNOL:
                return getProduitTrad().getDescriptionEs();
            case RUSSE:
                return getProduitTrad().getDescriptionRu();
            case PORTUGAIS:
                return getProduitTrad().getDescriptionPt();
            case ALLEMAND:
                return getProduitTrad().getDescriptionDe();
            case ITALIEN:
                return getProduitTrad().getDescriptionIt();
            case ARABE:
                return getProduitTrad().getDescriptionAr();
        }
        return getProduitTrad().getDescriptionUs();
    }
    public Image getImage() {
        return image;
    }

    public String getTauxDeTVA() {
        return tauxDeTVA;
    }

    /**
     * Full constructor, used by entries that give an explicit default quantity, such as "0.25" for
     * the breakfasts.
     */
    Produit(ProduitTrad produitTrad, String prix, String prixDeRevient, String duree, Type type, Image image, String tauxDeTVA) {
        this.produitTrad = produitTrad;
        this.prix = prix;
        this.prixDeRevient = prixDeRevient;
        this.duree = duree;
        this.type = type;
        this.image = image;
        this.tauxDeTVA = tauxDeTVA;
    }
    /**
     * Delegates with duree fixed at "1". For au_metre, for example, the result is a price of 9, a
     * cost of 3 and a quantity of 1.
     */
    Produit(ProduitTrad produitTrad, String prix, String prixDeRevient, Type type, Image image, String tauxDeTVA) {
        this(produitTrad, prix,prixDeRevient, "1", type, image, tauxDeTVA);
    }
    /**
     * Sets only the translation, the default image and a VAT rate of 20. prix, prixDeRevient,
     * duree and type stay null, so their getters would return null for a constant built this way.
     */
    Produit(ProduitTrad produitTrad){
        this.image = Image.defaut;
        this.tauxDeTVA = "20";
        this.produitTrad = produitTrad;
    }
    /**
     * Fixed sample products: examples 1 and 2 both return chambre_simple, while 3 and 4 return
     * breakfast entries.
     */
    public static Produit getProduitDevisExemple1(){
        return Produit.chambre_simple;
    }
    public static Produit getProduitDevisExemple2(){
        return Produit.chambre_simple;
    }
    public static Produit getProduitDevisExemple3(){
        return Produit.petit_dejeuner_complet;
    }
    public static Produit getProduitDevisExemple4(){
        return Produit.petit_dejeuner_buffet;
    }

}
