/*
 * Maps each base nomenclature family to a translation key and its display name in eight languages.
 * Each constant passes nine strings to the constructor in a fixed order: the key, then French,
 * German, Italian, Portuguese, Russian, US English, Arabic and Spanish. The getters return these
 * strings unchanged. A key is read through getCleTrad rather than name(), since for several
 * entries it differs from the constant name; for example, petits_dejeuners uses PetitsDejeuners.
 */
package com.raldario.devisdroid.domain.nomenclatures;

/**
 * Clés de traduction pour les noms des nomenclatures de base.
 */
public enum FamilleTrad {

    /**
     * The first families have a capitalised key that differs from the constant name, and each
     * language slot holds its own translated text.
     */
    chambres("Chambres",
            "Chambres",
            "Schlafzimmer",
            "Camere",
            "Quartos",
            "Номера", // ou : Spal'ni
            "Bedrooms",
            "غرف", // Ghouraf
            "Habitaciones"
    ),

    /**
     * The trailing comments on the Russian and Arabic names are Latin transliterations only; they
     * are not part of the stored data.
     */
    suites("Suites",
            "Suites",
            "Suites",
            "Suites",
            "Suites",
            "апартаменты", // apartamenty
            "Suites",
            "أجنحة فندقية", // Ajnihah Fondouqiyah
            "Suites"
    ),

    petits_dejeuners("PetitsDejeuners",
            "Petits déjeuners",
            "Frühstück",
            "Prima colazione",
            "Café da manhã",
            "Завтраки", // Zavtraki
            "Breakfasts",
            "الإفطار", // Al Iftar
            "Desayunos"
    ),

    restaurant("Restaurant",
            "Restaurant",
            "Restaurant",
            "Ristorante",
            "Restaurante",
            "ресторан", // restoran
            "Restaurant",
            "مطعم", // Mata'am
            "Restaurante"
    ),

    /**
     * The French name here is singular, Consommation, while the key is plural, Consommations: the
     * key and the displayed text are independent strings.
     */
    consommations("Consommations",
            "Consommation",
            "Verbrauch",
            "Consumo",
            "Consumo",
            "потребление", // potreblieniie
            "Consumptions",
            "استهلاك", // Istihlak
            "Consumidores"
    ),

    activites_sportives_et_detente("ActivitesSportivesEtDetente",
            "Activités sportives et détente",
            "Sportliche Aktivitäten und Entspannung",
            "Attività sportive e relax",
            "Atividades esportivas e relaxamento",
            "Занятия спортом и отдых", // zaniatiia sportom i otdykh
            "Sports activities and relaxation",
            "الأنشطة الرياضية والاسترخاء", // Al Ansitat Al Reyadiyat Wal Esterkhaa
            "Actividades deportivas y relajación."
    ),

    reunions_et_evenements("ReunionsEtEvenements",
            "Réunions et Événements",
            "Tagungen und Veranstaltungen",
            "Riunioni ed Eventi",
            "Reuniões e Eventos",
            "Встречи и События", // Vstrecha i Sobytiia
            "Meetings and Events",
            "الاجتماعات والفعاليات", // Al Ijtima'at Wal Fa'aliyat
            "Reuniones y eventos"
    ),

    services("Services",
            "Services",
            "Dienstleistungen",
            "Servizi",
            "Serviços",
            "услуги", // uslugi
            "Services",
            "الخدمات", // Al Khadamat
            "Servicios"
    ),

    /**
     * From this entry on, the key equals the constant name and all eight language slots hold the
     * same text, so every locale shows Poses, Peinture and so on.
     */
    poses("poses",
            "Poses",
            "Poses",
            "Poses",
            "Poses",
            "Poses",
            "Poses",
            "Poses",
            "Poses"
    ),

    peinture("peinture",
            "Peinture",
            "Peinture",
            "Peinture",
            "Peinture",
            "Peinture",
            "Peinture",
            "Peinture",
            "Peinture"
    ),

    carrelages("carrelages",
            "Carrelages",
            "Carrelages",
            "Carrelages",
            "Carrelages",
            "Carrelages",
            "Carrelages",
            "Carrelages",
            "Carrelages"
    ),

    plomberie("plomberie",
            "Plomberie",
            "Plomberie",
            "Plomberie",
            "Plomberie",
            "Plomberie",
            "Plomberie",
            "Plomberie",
            "Plomberie"
    ),

    /**
     * The nested family entries follow the same pattern: for example, sous_famille1 shows
     * SousFamille1 and sous_sous_famille1 shows SousSousFamille1 in every language.
     */
    famille("famille",
            "Famille",
            "Famille",
            "Famille",
            "Famille",
            "Famille",
            "Famille",
            "Famille",
            "Famille"
    ),

    sous_famille1("sous_famille1",
            "SousFamille1",
            "SousFamille1",
            "SousFamille1",
            "SousFamille1",
            "SousFamille1",
            "SousFamille1",
            "SousFamille1",
            "SousFamille1"
    ),

    sous_famille2("sous_famille2",
            "SousFamille2",
            "SousFamille2",
            "SousFamille2",
            "SousFamille2",
            "SousFamille2",
            "SousFamille2",
            "SousFamille2",
            "SousFamille2"
    ),

    sous_famille3("sous_famille3",
            "SousFamille3",
            "SousFamille3",
            "SousFamille3",
            "SousFamille3",
            "SousFamille3",
            "SousFamille3",
            "SousFamille3",
            "SousFamille3"
    ),

    sous_famille4("sous_famille4",
            "SousFamille4",
            "SousFamille4",
            "SousFamille4",
            "SousFamille4",
            "SousFamille4",
            "SousFamille4",
            "SousFamille4",
            "SousFamille4"
    ),

    sous_sous_famille1("sous_sous_famille1",
            "SousSousFamille1",
            "SousSousFamille1",
            "SousSousFamille1",
            "SousSousFamille1",
            "SousSousFamille1",
            "SousSousFamille1",
            "SousSousFamille1",
            "SousSousFamille1"
    ),

    sous_sous_famille2("sous_sous_famille2",
            "SousSousFamille2",
            "SousSousFamille2",
            "SousSousFamille2",
            "SousSousFamille2",
            "SousSousFamille2",
            "SousSousFamille2",
            "SousSousFamille2",
            "SousSousFamille2"
    ),

    sous_famille_elements("sous_famille_elements",
            "SousFamilleDElements",
            "SousFamilleDElements",
            "SousFamilleDElements",
            "SousFamilleDElements",
            "SousFamilleDElements",
            "SousFamilleDElements",
            "SousFamilleDElements",
            "SousFamilleDElements"
    ),

    sous_famille_familles("sous_famille_familles",
            "SousFamilleDeFamille",
            "SousFamilleDeFamille",
            "SousFamilleDeFamille",
            "SousFamilleDeFamille",
            "SousFamilleDeFamille",
            "SousFamilleDeFamille",
            "SousFamilleDeFamille",
            "SousFamilleDeFamille"
    );

    /**
     * Clé de traduction de la famille, indépendante du nom de l'enum dans le code.
     */
    private String cleTrad;

    /**
     * One field per language. nomUs holds the English text and is filled from the seventh
     * constructor argument.
     */
    private String nomFr;
    private String nomDe;
    private String nomIt;
    private String nomPt;
    private String nomRu;
    private String nomUs;
    private String nomAr;
    private String nomEs;

    /**
     * Returns the key set at construction. The enum has no setters, so every value is fixed for
     * each constant.
     */
    public String getCleTrad() {
        return cleTrad;
    }

    public String getNomFr() {
        return nomFr;
    }

    public String getNomDe() {
        return nomDe;
    }

    public String getNomIt() {
        return nomIt;
    }

    public String getNomPt() {
        return nomPt;
    }

    public String getNomRu() {
        return nomRu;
    }

    public String getNomUs() {
        return nomUs;
    }

    public String getNomAr() {
        return nomAr;
    }

    public String getNomEs() {
        return nomEs;
    }

    /**
     * Arguments are assigned by position, so swapping two of them in a constant moves its names
     * into the wrong getters without any error. Every constant must pass exactly nine strings, or
     * the enum does not compile.
     */
    FamilleTrad(String cleTrad, String nomFr, String nomDe, String nomIt,
                 String nomPt, String nomRu, String nomUs, String nomAr,
                 String nomEs) {
        this.cleTrad = cleTrad;
        this.nomFr = nomFr;
        this.nomDe = nomDe;
        this.nomIt = nomIt;
        this.nomPt = nomPt;
        this.nomRu = nomRu;
        this.nomUs = nomUs;
        this.nomAr = nomAr;
        this.nomEs = nomEs;
    }
}
