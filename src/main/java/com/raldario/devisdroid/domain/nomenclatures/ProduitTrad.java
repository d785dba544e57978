/*
 * Fixed catalogue of product labels: every enum constant carries a lookup key plus a name and a
 * description for each of eight languages, which are French, German, Italian, Portuguese, Russian,
 * English (the Us fields), Arabic and Spanish. The private constructor binds all seventeen strings
 * once, when the class loads, and this code never reassigns them, so callers read them only
 * through the per-language getters. Choosing a language means choosing a getter pair, since
 * nothing here maps a locale to a field. The first blocks of constants fill every language, while
 * the later blocks fill only the key and the Us pair.
 */
package com.raldario.devisdroid.domain.nomenclatures;

/**
 * Each constant passes its own identifier as the first argument, so getCleTrad() equals name() for
 * every entry and ProduitTrad.valueOf(x.getCleTrad()) returns x; this stays true only if each new
 * constant repeats its identifier by hand, since nothing checks it.
 */
public enum ProduitTrad {

    /**
     * In this block and in every block down to pressing, each language is filled and each name
     * argument is repeated as its description, so getNomXx() and getDescriptionXx() return the
     * same text; for example chambre_simple yields "Simple room" from both getNomUs() and
     * getDescriptionUs().
     */
    chambre_simple("chambre_simple", "Chambre simple", "Chambre simple", "Einzelzimmer", "Einzelzimmer", "Camera singola", "Camera singola",      "Quarto individual", "Quarto individual", "Простая спальня", "Простая спальня", "Simple room", "Simple room", "غرفة نوم بسيطة", "غرفة نوم بسيطة", "Habitación sencilla", "Habitación sencilla"),
        chambre_double_avec_2_lits_simples("chambre_double_avec_2_lits_simples", "Chambre double avec 2 lits simples", "Chambre double avec 2 lits simples", "Doppelzimmer mit 2 Einzelbetten", "Doppelzimmer mit 2 Einzelbetten", "Camera doppia con 2 letti singoli", "Camera doppia con 2 letti singoli", "Quarto duplo com 2 camas de solteiro", "Quarto duplo com 2 camas de solteiro", "Двухместный номер с 2 односпальными кроватями", "Двухместный номер с 2 односпальными кроватями", "Double room with 2 single beds", "Double room with 2 single beds", "غرفة مزدوجة مع سريرين مفردين", "غرفة مزدوجة مع سريرين مفردين", "Habitación doble con 2 camas individuales.", "Habitación doble con 2 camas individuales."),
        chambre_double("chambre_double", "Chambre double", "Chambre double", "Doppelzimmer", "Doppelzimmer", "Camera doppia", "Camera doppia",                          "Quarto duplo", "Quarto duplo", "Двухместная спальня", "Двухместная спальня",       "Double room", "Double room", "غرفة نوم مزدوجة", "غرفة نوم مزدوجة", "Habitación doble", "Habitación doble"),
        chambre_triple("chambre_triple", "Chambre triple", "Chambre triple", "Dreibettzimmer", "Dreibettzimmer",       "Camera tripla", "Camera tripla",        "Quarto triplo", "Quarto triplo", "Трехместный номер", "Трехместный номер",           "Triple room", "Triple room", "غرفة ثلاثية", "غرفة ثلاثية", "Habitación triple", "Habitación triple"),
        taxe_de_sejour("taxe_de_sejour", "Taxe de séjour", "Taxe de séjour", "Kurtaxe", "Kurtaxe", "Tassa di soggiorno", "Tassa di soggiorno", "Taxa de turismo", "Taxa de turismo", "Туристический налог", "Туристический налог", "Tourist tax", "Tourist tax", "ضريبة الاقامة", "ضريبة الاقامة", "Impuesto turístico", "Impuesto turístico"),
        lit_bebe_supplementaire("lit_bebe_supplementaire", "Lit bébé supplémentaire", "Lit bébé supplémentaire", "Zusätzliches Babybett", "Zusätzliches Babybett", "Lettino extra", "Lettino extra",        "Cama de bebê extra", "Cama de bebê extra", "Дополнительная детская кровать", "Дополнительная детская кровать", "Extra baby bed", "Extra baby bed", "سرير طفل إضافي", "سرير طفل إضافي", "Cuna extra", "Cuna extra"),
        suite_simple("suite_simple", "Suite simple", "Suite simple", "Einfache Suite", "Einfache Suite",  "Suite semplice", "Suite semplice",          "Suíte simples", "Suíte simples", "Простой набор", "Простой набор",             "Simple suite", "Simple suite", "جناح بسيط", "جناح بسيط", "Suite sencilla", "Suite sencilla"),
        suite_superieure("suite_superieure", "Suite supérieure", "Suite supérieure", "Superior Suite", "Superior Suite", "Suite Superior", "Suite Superior", "Suíte Superior", "Suíte Superior", "Улучшенный люкс", "Улучшенный люкс", "Superior suite", "Superior suite", "جناح سوبيريور", "جناح سوبيريور", "Suite superior", "Suite superior"),


    /**
     * Meal and catering entries (English labels: breakfasts, buffet, half pension, à la carte,
     * room service), written in the same seventeen-slot order as the rooms above, with each name
     * and description pair identical.
     */
    petit_dejeuner_simple("petit_dejeuner_simple", "Petit déjeuner simple", "Petit déjeuner simple", "Einfaches Frühstück", "Einfaches Frühstück", "Colazione semplice",  "Colazione semplice", "Café da manhã simples", "Café da manhã simples", "Простой завтрак", "Простой завтрак", "Simple breakfast", "Simple breakfast", "إفطار لذيذ", "إفطار لذيذ", "Desayuno simple", "Desayuno simple"),
        petit_dejeuner_complet("petit_dejeuner_complet", "Petit déjeuner continental", "Petit déjeuner continental", "Volles Frühstück", "Volles Frühstück", "Colazione completa", "Colazione completa",     "Café da manhã completo", "Café da manhã completo", "Полноценный завтрак", "Полноценный завтрак", "Full breakfast", "Full breakfast", "إفطار كامل", "إفطار كامل", "Desayuno completo", "Desayuno completo"),
        petit_dejeuner_buffet("petit_dejeuner_buffet", "Buffet", "Buffet", "Büffet", "Büffet", "Buffet", "Buffet",                "Bufê", "Bufê", "буфет", "буфет", "Buffet", "Buffet", "بوفيه", "بوفيه", "Bufé", "Bufé"),
        demi_pension("demi_pension", "Demi pension", "Demi pension", "Halbpension", "Halbpension", "Mezza pensione", "Mezza pensione",           "Meia pensão", "Meia pensão", "Полупансион", "Полупансион", "Half pension", "Half pension", "نصف المجلس", "نصف المجلس", "Media pensión", "Media pensión"),
        a_la_carte("a_la_carte", "À la carte", "À la carte", "À la carte", "À la carte", "À la carte", "À la carte",        "À la carte", "À la carte", "А ля карт", "А ля карт",        "À la carte", "À la carte", "cart حسب الطلب", "cart حسب الطلب", "A la carta", "A la carta"),
        service_en_chambre("service_en_chambre", "Service en chambre", "Service en chambre", "Zimmerservice", "Zimmerservice", "Servizio in camera", "Servizio in camera",    "Serviço de quarto", "Serviço de quarto", "Обслуживание номеров", "Обслуживание номеров", "Room Service", "Room Service", "خدمة الغرف", "خدمة الغرف", "Servicio de habitaciones", "Servicio de habitaciones"),

    /**
     * Drink entries, fully filled in all eight languages like the blocks above them.
     */
    cafe("cafe", "Café", "Café", "Cafe", "Cafe", "Caffè", "Caffè", "Café", "Café", "Кофе", "Кофе", "Coffee", "Coffee", "قهوة", "قهوة", "Café", "Café"),
        the("the", "Thé", "Thé", "Tee", "Tee", "tè", "tè", "chá", "chá", "чай", "чай", "Tea", "Tea", "شاي", "شاي", "té", "té"),
        bouteille_eau("bouteille_eau", "Bouteille d'eau", "Bouteille d'eau", "Eine Flasche Wasser", "Eine Flasche Wasser", "Bottiglia d'acqua", "Bottiglia d'acqua", "Garrafa de água", "Garrafa de água", "Бутылка воды", "Бутылка воды", "Bottle of water", "Bottle of water", "قارورة ماء", "قارورة ماء", "Botella de agua", "Botella de agua"),
        jus_fruit_et_sodas("jus_fruit_et_sodas", "Jus de fruit et sodas", "Jus de fruit et sodas", "Säfte und Limonaden", "Säfte und Limonaden", "Succhi e bibite", "Succhi e bibite", "Sucos e refrigerantes", "Sucos e refrigerantes", "Соки и газированные напитки", "Соки и газированные напитки", "Juices and sodas", "Juices and sodas", "العصائر والمشروبات الغازية", "العصائر والمشروبات الغازية", "Jugos y refrescos", "Jugos y refrescos"),
        alcools("alcools", "Alcools", "Alcools", "Alkohole", "Alkohole", "Alcoli", "Alcoli", "álcoois", "álcoois", "спирты", "спирты", "Alcohols", "Alcohols", "الكحول", "الكحول", "Alcoholes", "Alcoholes"),

    /**
     * Pool, spa and care entries, again with name and description identical in every language.
     */
    acces_piscine("acces_piscine", "Accès piscine", "Accès piscine", "Zugang zum Schwimmbad", "Zugang zum Schwimmbad", "Accesso alla piscina", "Accesso alla piscina", "Acesso à piscina", "Acesso à piscina", "Доступ в бассейн", "Доступ в бассейн", "Swimming pool access", "Swimming pool access", "دخول حمام السباحة", "دخول حمام السباحة", "Acceso a la piscina", "Acceso a la piscina"),
        acces_spa_hammam("acces_spa_hammam", "Accès SPA et hammam", "Accès SPA et hammam", "SPA und Dampfbadzugang", "SPA und Dampfbadzugang", "Accesso SPA e bagno turco", "Accesso SPA e bagno turco", "Acesso ao SPA e hammam", "Acesso ao SPA e hammam", "Доступ к SPA и хаммам", "Доступ к SPA и хаммам", "Access SPA and hammam", "Access SPA and hammam", "سبا أسيس وحمام تقليدي", "سبا أسيس وحمام تقليدي", "Acceso SPA y hammam", "Acceso SPA y hammam"),
        massage_corps("massage_corps", "Massage corps", "Massage corps", "Körpermassage", "Körpermassage", "Massaggio corpo", "Massaggio corpo", "Massagem corporal", "Massagem corporal", "Массаж тела", "Массаж тела", "Body massage", "Body massage", "تدليك الجسم", "تدليك الجسم", "Masaje corporal", "Masaje corporal"),
        reflexologie_plantaire("reflexologie_plantaire", "Réflexologie plantaire", "Réflexologie plantaire", "Fußreflexzonenmassage", "Fußreflexzonenmassage", "Riflessologia plantare", "Riflessologia plantare", "Reflexologia podal", "Reflexologia podal", "Рефлексология стоп", "Рефлексология стоп", "Foot reflexology", "Foot reflexology", "التفكير القدم", "التفكير القدم", "Reflexología podal", "Reflexología podal"),
        soins_du_visage("soins_du_visage", "Soins du visage", "Soins du visage", "Gesichtsbehandlungen", "Gesichtsbehandlungen", "Trattamenti per il viso", "Trattamenti per il viso", "Faciais", "Faciais", "Уход за лицом", "Уход за лицом", "Facials", "Facials", "الوجه", "الوجه", "Faciales", "Faciales"),

    /**
     * Access to sports and dance halls and the tennis court, filled in every language.
     */
    acces_salle_de_sport("acces_salle_de_sport", "Accès salle de sport", "Accès salle de sport", "Zugang zum Fitnessstudio", "Zugang zum Fitnessstudio", "Accesso alla palestra", "Accesso alla palestra", "Acesso ao ginásio", "Acesso ao ginásio", "Доступ в тренажерный зал", "Доступ в тренажерный зал", "Access to the gym", "Access to the gym", "الوصول إلى صالة الألعاب الرياضية", "الوصول إلى صالة الألعاب الرياضية", "Acceso al gimnasio", "Acceso al gimnasio"),
        acces_salle_de_danse("acces_salle_de_danse", "Accès salle de danse", "Accès salle de danse", "Zugang zur Tanzhalle", "Zugang zur Tanzhalle", "Accesso alla sala da ballo", "Accesso alla sala da ballo", "Acesso ao salão de dança", "Acesso ao salão de dança", "Доступ в танцевальный зал", "Доступ в танцевальный зал", "Access to the dance hall", "Access to the dance hall", "الوصول إلى قاعة الرقص", "الوصول إلى قاعة الرقص", "Acceso al salón de baile", "Acceso al salón de baile"),
        court_de_tennis("court_de_tennis", "Court de tennis", "Court de tennis", "Tennisplatz", "Tennisplatz", "Campo da tennis", "Campo da tennis", "Quadra de tênis", "Quadra de tênis", "Теннисный корт", "Теннисный корт", "Tennis court", "Tennis court", "ملعب تنس", "ملعب تنس", "Pista de tenis", "Pista de tenis"),

    /**
     * Event and conference entries, whose long multi-word labels sit in the same slots as the
     * short ones.
     */
    mariages_evenements_prives("mariages_evenements_prives", "Mariages et autres évènements privés", "Mariages et autres évènements privés", "Hochzeiten und andere private Veranstaltungen", "Hochzeiten und andere private Veranstaltungen", "Matrimoni e altri eventi privati", "Matrimoni e altri eventi privati", "Casamentos e outros eventos privados", "Casamentos e outros eventos privados", "Свадьбы и другие частные мероприятия", "Свадьбы и другие частные мероприятия", "Weddings and other private events", "Weddings and other private events", "حفلات الزفاف والمناسبات الخاصة الأخرى", "حفلات الزفاف والمناسبات الخاصة الأخرى", "Bodas y otros eventos privados.", "Bodas y otros eventos privados."),
        salle_de_conference("salle_de_conference", "Salle de conférence", "Salle de conférence", "Konferenzraum", "Konferenzraum", "Sala conferenze", "Sala conferenze", "Sala de conferências", "Sala de conferências", "Конференц-зал", "Конференц-зал", "Conference room", "Conference room", "غرفة المؤتمرات", "غرفة المؤتمرات", "Sala de conferencias", "Sala de conferencias"),

    /**
     * Last block with all languages filled; the space before the first comma in these three
     * constants does not change the value passed.
     */
    parking_prive("parking_prive" , "Parking privé", "Parking privé", "Privater Parkplatz", "Privater Parkplatz", "Parcheggio privato", "Parcheggio privato", "Estacionamento privado", "Estacionamento privado", "Частная парковка", "Частная парковка", "Private parking", "Private parking", "موقف خاص", "موقف خاص", "Estacionamiento privado", "Estacionamiento privado"),
    conciergerie("conciergerie" , "Conciergerie", "Conciergerie", "Hausmeister", "Hausmeister", "concierge", "concierge", "zelador", "zelador", "консьерж", "консьерж", "Concierge", "Concierge", "بواب", "بواب", "Conserje", "Conserje"),
    pressing("pressing" , "Pressing", "Pressing", "Wäsche", "Wäsche", "Lavanderia", "Lavanderia", "Lavanderia", "Lavanderia", "прачечная", "прачечная", "Laundry", "Laundry", "غسيل ملابس", "غسيل ملابس", "Lavandería", "Lavandería"),


    /**
     * From here on only three slots carry text, namely cleTrad, nomUs (which repeats the key) and
     * descriptionUs (a readable label), and the other fourteen are empty strings;
     * pose_lino.getNomFr() therefore returns "" rather than null, while getDescriptionUs() returns
     * "Pose de dalles de lino".
     */
    pose_parquet("pose_parquet", "", "", "", "", "", "", "", "", "", "", "pose_parquet", "Pose de dalles de parquet", "", "", "", ""),
    pose_cuisine("pose_cuisine", "", "", "", "", "", "", "", "", "", "", "pose_cuisine", "Pose d'une cuisine", "", "", "", ""),
    pose_lino("pose_lino", "", "", "", "", "", "", "", "", "", "", "pose_lino", "Pose de dalles de lino", "", "", "", ""),
    pose_carrelage("pose_carrelage", "", "", "", "", "", "", "", "", "", "", "pose_carrelage", "PoseDeCarrelage", "", "", "", ""),
    preparation("preparation", "", "", "", "", "", "", "", "", "", "", "preparation", "Préparation", "", "", "", ""),
    boiserie("boiserie", "", "", "", "", "", "", "", "", "", "", "boiserie", "Boiserie", "", "", "", ""),
    mur("mur", "", "", "", "", "", "", "", "", "", "", "mur", "Mur", "", "", "", ""),
    plafond("plafond", "", "", "", "", "", "", "", "", "", "", "plafond", "Plafond", "", "", "", ""),
    carrelage1("carrelage1", "", "", "", "", "", "", "", "", "", "", "carrelage1", "Carrelage1", "", "", "", ""),
    carrelage2("carrelage2", "", "", "", "", "", "", "", "", "", "", "carrelage2", "Carrelage2", "", "", "", ""),

    /**
     * Seven entries with the same sparse layout as the block above; six of them have a
     * descriptionUs starting with "Element", and au_forfait has one that does not.
     */
    au_metre_carre("au_metre_carre", "", "", "", "", "", "", "", "", "", "", "au_metre_carre", "Element au metre carré", "", "", "", ""),
    au_litre("au_litre", "", "", "", "", "", "", "", "", "", "", "au_litre", "Element au litre", "", "", "", ""),
    au_metre("au_metre", "", "", "", "", "", "", "", "", "", "", "au_metre", "Element au mètre", "", "", "", ""),
    au_metre_cube("au_metre_cube", "", "", "", "", "", "", "", "", "", "", "au_metre_cube", "Element au mètre cube", "", "", "", ""),
    a_l_heure("a_l_heure", "", "", "", "", "", "", "", "", "", "", "a_l_heure", "Element à l'heure", "", "", "", ""),
    au_kg("au_kg", "", "", "", "", "", "", "", "", "", "", "au_kg", "Element au kg", "", "", "", ""),
    /**
     * The semicolon after this last constant ends the constant list and is required because
     * fields, getters and the constructor follow.
     */
    au_forfait("au_forfait", "", "", "", "", "", "", "", "", "", "", "au_forfait", "AuForFait", "", "", "", "");


    /**
     * Lookup key, holding the constant's own identifier in every entry.
     */
    private String cleTrad;
    /**
     * The per-language fields follow the constructor's parameter order: Fr, De, It, Pt, Ru, Us,
     * Ar, Es, each as a name then a description.
     */
    private String nomFr;
    private String descriptionFr;
    private String nomDe;
    private String descriptionDe;
    private String nomIt;
    private String descriptionIt;
    private String nomPt;
    private String descriptionPt;
    private String nomRu;
    private String descriptionRu;
    /**
     * The Us pair is the only language pair that is non-empty in every constant; it holds the
     * English label in the fully filled blocks and the only text besides the key in the sparse
     * ones.
     */
    private String nomUs;
    private String descriptionUs;
    private String nomAr;
    private String descriptionAr;
    private String nomEs;
    private String descriptionEs;


    /**
     * Returns the key, which is never empty or null with the values above, unlike the language
     * getters that return "" for the sparse entries.
     */
    public String getCleTrad() {
        return cleTrad;
    }

    /**
     * Returns "" for every constant from pose_parquet onward; every language pair except Us
     * behaves the same way for those constants.
     */
    public String getNomFr() {
        return nomFr;
    }

    public String getDescriptionFr() {
        return descriptionFr;
    }

    public String getNomDe() {
        return nomDe;
    }

    public String getDescriptionDe() {
        return descriptionDe;
    }

    public String getNomIt() {
        return nomIt;
    }

    public String getDescriptionIt() {
        return descriptionIt;
    }

    public String getNomPt() {
        return nomPt;
    }

    public String getDescriptionPt() {
        return descriptionPt;
    }

    public String getNomRu() {
        return nomRu;
    }

    public String getDescriptionRu() {
        return descriptionRu;
    }

    /**
     * For the sparse constants getNomUs() returns the key itself (for example "au_kg"), so code
     * that shows this name shows the identifier, while getDescriptionUs() carries the readable
     * label there.
     */
    public String getNomUs() {
        return nomUs;
    }

    /**
     * For the fully filled constants this returns the same text as getNomUs(); only the sparse
     * constants give the two Us getters different values.
     */
    public String getDescriptionUs() {
        return descriptionUs;
    }

    public String getNomAr() {
        return nomAr;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public String getNomEs() {
        return nomEs;
    }

    public String getDescriptionEs() {
        return descriptionEs;
    }

    /**
     * All parameters are String and purely positional, so swapping two arguments in a constant
     * still compiles but moves a label into the wrong language or into a description slot; each
     * constant passes exactly seventeen values, in the order key, then name and description for
     * Fr, De, It, Pt, Ru, Us, Ar, Es.
     */
    private ProduitTrad (String cleTrad, String nomFr, String descriptionFr, String nomDe, String descriptionDe, String nomIt, String descriptionIt, String nomPt, String descriptionPt, String nomRu, String descriptionRu, String nomUs, String descriptionUs, String nomAr, String descriptionAr, String nomEs, String descriptionEs){
        // Each assignment stores the given reference as is, with no trimming or null check, so
        // each getter returns exactly the literal written in the constant list.
        this.cleTrad = cleTrad;
        this.nomFr = nomFr;
        this.descriptionFr= descriptionFr;
        this.nomDe = nomDe;
        this.descriptionDe = descriptionDe;
        this.nomIt = nomIt;
        this.descriptionIt = descriptionIt;
        this.nomPt = nomPt;
        this.descriptionPt = descriptionPt;
        this.nomRu = nomRu;
        this.descriptionRu = descriptionRu;
        this.nomUs = nomUs;
        this.descriptionUs = descriptionUs;
        this.nomAr = nomAr;
        this.descriptionAr = descriptionAr;
        this.nomEs = nomEs;
        this.descriptionEs = descriptionEs;
    }
}
