/*
 * Catalogue of currencies in which each constant carries three fixed strings: a text-resource key
 * for its name, a display symbol and a three-letter code. The getters expose these values as the
 * constructor set them. getTypeDevisesFrom turns a code string back into a constant by scanning
 * the constants in declaration order. Symbols repeat across currencies, so the code is the value
 * that getTypeDevisesFrom matches on.
 */
package com.raldario.devisdroid.domain.nomenclatures;

public enum TypeDevises {

    /**
     * Arguments are given as key, symbol, code. Swapping the last two would break lookup by code,
     * since getTypeDevisesFrom reads only the third. The first three constants sit ahead of the
     * broadly alphabetical run that follows, which also fixes their place in values() and in the
     * lookup scan.
     */
    EURO("TypeEuro", "€", "EUR"),
    DOLLAR_US("TypeDollarUS", "$", "USD"),
    LIVRE_STERLING("TypeLivreSterling", "£", "GBP"),
    AFGHANI("TypeAfghani", "؋", "AFN"),
    BAHT("TypeBaht", "฿", "THB"),
    BALBOA("TypeBalboa", "B/.", "PAB"),
    BIRR_ETHIOPIEN("TypeBirrEthiopien", "birr", "ETB"),
    BOLIVAR("TypeBolivar", "Bs", "VEF"),
    BOLIVIANO("TypeBoliviano","$b", "BOB"),
    CEDI("TypeCedi", "¢", "GHC"),
    COLON_DE_COSTA_RICA("TypeColonDeCostaRica", "₡", "CRC"),
    /**
     * The symbol "$" is shared by many constants here, such as DOLLAR_US, DOLLAR_CANADIEN and
     * PESO_MEXICAIN, so a symbol alone cannot tell which currency is meant.
     */
    COLON_DU_EL_SALVADOR("TypeColonDuElSalvador", "$", "SVC"),
    CORDOBA("TypeCordoba", "C$", "NIO"),
    COURONNE_DANOISE("TypeCouronneDanoise", "kr", "DKK"),
    COURONNE_ESTONIENNE("TypeCouronneEstonienne","kr", "EEK"),
    COURONNE_ISLANDAISE("TypeCouronneIslandaise", "kr", "ISK"),
    COURONNE_NORVEGIENNE("TypeCouronneNorvegienne", "kr", "NOK"),
    COURONNE_SUEDOISE("TypeCouronneSuedoise", "kr", "SEK"),
    COURONNE_TCHEQUE("TypeCouronneTcheque", "Kc", "CZK"),
    DALASI("TypeDalasi", "dalasi", "GMD"),
    DENAR("TypeDenar", "ден", "MKD"),
    /**
     * Symbol strings are stored exactly as written, including the trailing space here and the
     * leading space on DIRHAM_DES_EAU; nothing in this enum trims them.
     */
    DINAR_ALGERIEN("TypeDinarAlgerien", "دج ", "DZD"),
    DINAR_DE_BAHREIN("TypeDinarDeBahrein", "dinar", "BHD"),
    DINAR_IRAKIEN("TypeDinarIrakien", "dinar", "IQD"),
    DINAR_JORDANIEN("TypeDinarJordanien", "dinar", "JOD"),
    DINAR_KOWEITIEN("TypeDinarKoweitien", "dinar", "KWD"),
    DINAR_LIBYEN("TypeDinarLibyen", "dinar", "LYD"),
    DINAR_SERBE("TypeDinarSerbe", "Дин.", "RSD"),
    DINAR_TUNISIEN("TypeDinarTunisien", "DT", "TND"),
    DIRHAM_DES_EAU("TypeDirhamDesEAU", " درهم إماراتي", "AED"),
    DIRHAM_MAROCAIN("TypeDirhamMarocain", "د.م.", "MAD"),
    DOBRA("TypeDobra","dobra", "STD"),
    DOLLAR_AUSTRALIEN("TypeDollarAustralien", "$", "AUD"),
    DOLLAR_CANADIEN("TypeDollarCanadien", "$", "CAD"),
    DOLLAR_DE_BARBADE("TypeDollarDeBarbade", "$", "BBD"),
    DOLLAR_DE_BELIZE("TypeDollarDeBelize", "BZ$", "BZD"),
    DOLLAR_DE_BRUNEI("TypeDollarDeBrunei", "$", "BND"),
    DOLLAR_DE_FIDJI("TypeDollarDeFidji", "$", "FJD"),
    DOLLAR_DE_GUYANE("TypeDollarDeGuyane", "$", "GYD"),
    DOLLAR_DE_HONG_KONG("TypeDollarDeHongKong", "$", "HKD"),
    DOLLAR_DE_SINGAPOUR("TypeDollarDeSingapour", "$", "SGD"),
    DOLLAR_DE_SURINAME("TypeDollarDeSuriname", "$","SRD"),
    DOLLAR_DE_TRINITE_ET_TOBAGO("TypeDollarDeTriniteEtTobago", "TT$", "TTD"),
    DOLLAR_DE_ZIMBABWE("TypeDollarDeZimbabwe", "Z$", "ZWD"),
    DOLLAR_DES_BAHAMAS("TypeDollarDesBahamas", "$","BSD"),
    DOLLAR_DES_BERMUDES("TypeDollarDesBermudes", "$","BMD"),
    DOLLAR_DES_ILES_CAYMAN("TypeDollarDesIlesCayman", "$", "KYD"),
    DOLLAR_EST_DES_CARAIBES("TypeDollarDeEstCaraibes", "EC$", "XCD"),
    DOLLAR_JAMAICAIN("TypeDollarJamaicain", "J$", "JMD"),
    DOLLAR_LIBERIEN("TypeDollarLiberien", "$", "LRD"),
    DOLLAR_NAMIBIEN("TypeDollarNamibien", "$", "NAD"),
    DOLLAR_NEO_ZELANDAIS("TypeDollarNeoZelandais", "$", "NZD"),
    DOLLAR_SBD("TypeDollarSBD", "$", "SBD"),
    DOLLAR_TVD("TypeDollarTVD", "$", "TVD"),
    DOLLAR_TWD("TypeDollarTWD", "NT$", "TWD"),
    DONG("TypeDong", "₫", "VND"),
    DRAM_ARMENIEN("TypeDramArmenien", "դրամ", "AMD"),
    EMALANGENI("TypeEmalangeni", "lilangeni", "SZL"),
    ESCUDO_DU_CAP_VERT("TypeEscudoDuCapVert", "escudo", "CVE"),
    FLORIN_ARUBA("TypeFlorinDaruba", "ƒ", "AWG"),
    FLORIN_DES_ANTILLES_NEERLANDAISE("TypeFlorinDesAntillesNeerlandaise", "ƒ", "ANG"),
    FORINT("TypeForint", "Ft", "HUF"),
    /**
     * XAF and XOF share the symbol "F CFA" and differ only by their code.
     */
    FRANC_CFA_BEAC("TypeFrancCFABEAC", "F CFA", "XAF"),
    FRANC_CFA_BCEAO("TypeFrancCFABCEAO", "F CFA", "XOF"),
    FRANC_CONGOLAIS("TypeFrancCongolais", "F", "CDF"),
    FRANC_DE_DJIBOUTI("TypeFrancDeDjibouti", "F", "DJF"),
    FRANC_DES_COMORES("TypeFrancDesComores", "FC", "KMF"),
    FRANC_DU_BURUNDI("TypeFrancDuBurundi", "F CFA", "BIF"),
    FRANC_GUINEEN("TypeFrancGuineen","F", "GNF"),
    FRANC_RWANDAIS("TypeFrancRwandais", "F", "RWF"),
    FRANC_SUISSE("TypeFrancSuisse", "CHF", "CHF"),
    GOURDE("TypeGourde", "gourde", "HTG"),
    GUARANI("TypeGuarani", "Gs", "PYG"),
    HRYVNIA("TypeHryvnia", "₴", "UAH"),
    KIP("TypeKip", "₭", "LAK"),
    KINA("TypeKina", "kina", "PGK"),
    KUNA("TypeKuna", "kn", "HRK"),
    KWACHA("TypeKwacha", "kwacha", "MWK"),
    KWACHA_ZMW("TypeKwachaZMW", "kwacha", "ZMW"),
    KWANZA("TypeKwanza", "Kz", "AOA"),
    KYAT("TypeKyat", "kyat", "MMK"),
    LARI("TypeLari", "ლარი", "GEL"),
    LATS_LETTON("TypeLatsLetton", "Ls", "LVL"),
    LEMPIRA("TypeLempira", "L", "HNL"),
    LEONE("TypeLeone", "leone", "SLL"),
    LEK("TypeLek", "Lek", "ALL"),
    LEU_DE_MOLDOVIE("TypeLeuDeMoldovie", "leu", "MDL"),
    LEV("TypeLev", "лв", "BGN"),
    LIRE("TypeLire", "£", "TRL"),
    LIVRE_DE_GIBRALTAR("TypeLivreDeGibralatar", "£", "GIP"),
    LIVRE_EGYPTIENNE("TypeLivreEgyptienne","£", "EGP"),
    LIVRE_GGP("TypeLivreGGP", "£", "GGP"),
    LIVRE_IMP("TypeLivreIMP", "£", "IMP"),
    LIVRE_LIBANAISE("TypeLivreLibanaise", "£", "LBP"),
    LIVRE_SHP("TypeLivreSHP", "£", "SHP"),
    LIVRE_SOUDANAISE("TypeLivreSoudanaise", "s£", "SDG"),
    LIVRE_SYRIENNE("TypeLivreSyrienne", "£", "SYP"),
    LOTI("TypeLoti", "loti", "LSL"),
    MALAGASY_ARIARY("TypeMalagasyAriary", "ariary", "MGA"),
    MANAT("TypeManat", "manat", "TMT"),
    MARK_CONVERTIBLE("TypeMarkConvertible", "KM", "BAM"),
    METICAL("TypeMetical", "MT", "MZM"),
    NAIRA("TypeNaira", "₦", "NGN"),
    NAKFA("TypeNafka", "nafka", "ERN"),
    NGULTRUM("TypeNgultrum", "Nu", "BTN"),
    NOUVEAU_LEU("TypeNouveauLeu", "lei", "RON"),
    NOUVEAU_MANAT("TypeNouveauManat", "ман", "AZN"),
    NOUVEAU_SHEQEL_ISRAELIEN("TypeNouveauSheqelIsraelien", "₪", "ILS"),
    NOUVELLE_LIVRE_TURQUE("TypeNouvelleLivreTurque", "£", "TRY"),
    NUEVO_SOL("TypeNuevoSol", "S/.", "PEN"),
    OUGUIJA("TypeOuguija", "أوقية", "MRO"),
    PA_ANGA("TypePaAnga", "paʻanga", "TOP"),
    PATACA("TypePataca", "?", "MOP"),
    PESO_ARGENTIN("TypePesoArgentin", "$", "ARS"),
    PESO_CHILIEN("TypePesoChilien", "$", "CLP"),
    PESO_COLOMBIEN("TypePesoColombien", "$", "COP"),
    PESO_CUBAIN("TypePesoCubain", "₱", "CUP"),
    PESO_DOMINICAIN("TypePesoDominicain", "RD$", "DOP"),
    PESO_MEXICAIN("TypePesoMexicain", "$", "MXN"),
    PESO_PHILIPPIN("TypePesoPhilippin", "₱", "PHP"),
    PESO_URUGUAYEN("TypePesoUruguayen", "$U", "UYU"),
    PULA("TypePula", "P", "BWP"),
    QUETZAL("TypeQuetzal", "Q", "GTQ"),
    RAND("TypeRand", "R", "ZAR"),
    REAL("TypeReal", "R$", "BRL"),
    RIAL_DU_QATAR("TypeRialDuQatqar", "﷼", "QAR"),
    RIAL_IRANIEN("TypeRialIranien", "﷼", "IRR"),
    RIAL_OMANI("TypeRialOmani","﷼", "OMR"),
    RIAL_YEMENITE("TypeRialYemenite", "﷼", "YER"),
    RIEL("TypeRiel", "៛", "KHR"),
    RINGGIT_MALAYSIEN("TypeRinggitMalaysien", "RM", "MYR"),
    RIYAL_SAOUDIEN("TypeRiyalSaoudien", "﷼", "SAR"),
    ROUBLE_DE_BELARUS("TypeRoubleDeBelarus", "p.", "BYR"),
    ROUBLE_RUSSE("TypeRoubleRusse", "руб", "RUB"),
    ROUPIE_DE_MAURICE("TypeRoupieDeMaurice", "₨", "MUR"),
    ROUPIE_DE_SRI_LANKA("TypeRoupieDeSriLanka", "₨", "LKR"),
    ROUPIE_DES_SEYCHELLES("TypeRoupieDesSeychelles", "₨","SCR"),
    ROUPIE_DU_PAKISTAN("TypeRoupieDuPakistan","₨", "PKR"),
    ROUPIE_INDIENNE("TypeRoupieIndienne","₹", "INR"),
    ROUPIE_NEPALAISE("TypeRoupieNepalaise", "₨", "NPR"),
    /**
     * The symbol is written with Unicode escapes, which the compiler turns into characters before
     * the string reaches the field, so getUnite returns those characters rather than the backslash
     * sequences.
     */
    RUFIYAA("TypeRufiyaa", "\u078b\u07a8\u0788\u07ac\u0780\u07a8 \u0783\u07aa\u078a\u07a8\u0794", "MVR"),
    RUPIAH("TypeRupiah", "Rp", "IDR"),
    SHILLING_DE_SOMALIE("TypeShillingDeSomalie", "S", "SOS"),
    SHILLING_DE_TANZANIE("TypeShillingDeTanzanie", "shilling", "TZS"),
    SHILLING_KENYEN("TypeShillingKenyen", "shilling", "KES"),
    SHILLING_OUGANDAIS("TypeShillingOugandais", "shilling", "UGX"),
    SOM("TypeSom", "лв", "KGS"),
    SOMONI("TypeSomoni", "somoni", "TJS"),
    SOUM_D_OUZBEKISTAN("TypeSoumDouzbekistan", "лв", "UZS"),
    TAKA("TypeTaka", "taka", "BDT"),
    TENGE("TypeTenge", "лв", "KZT"),
    TUGRIK("TypeTugrik","₮", "MNT"),
    YEN("TypeYen", "¥", "JPY"),
    YUAN_REN_MIN_BI("TypeYuanRenMinBi", "¥", "CNY"),
    WON("TypeWon", "₩", "KRW"),
    ZLOTY("TypeZloty", "zł", "PLN")
    ;

    /**
     * Key handed out by getClefRessourceTextPourNom; the enum stores no display name itself, only
     * this key.
     */
    private String clefRessourceTextPourNom;
    /**
     * Symbol returned by getUnite; several constants share one value, e.g. "kr" for DKK, EEK, ISK,
     * NOK and SEK.
     */
    private String unite;
    /**
     * Code returned by getCode and the only field compared in getTypeDevisesFrom; matching is
     * exact, so case and spacing must agree.
     */
    private String code;

    public String getClefRessourceTextPourNom() {
        return clefRessourceTextPourNom;
    }

    public String getUnite() {
        return unite;
    }

    public String getCode() {
        return code;
    }

    /**
     * Enum constructors are implicitly private, so the three fields are assigned only here, once
     * per constant at class initialisation; with no setters in the enum, the values stay as
     * declared.
     */
    TypeDevises(String clefRessourceTextPourNom, String unite, String code) {
        this.clefRessourceTextPourNom = clefRessourceTextPourNom;
        this.unite = unite;
        this.code = code;
    }

    /**
     * Returns the first constant in declaration order whose code equals codeDevise, e.g. "CHF"
     * yields FRANC_SUISSE after a linear pass over the earlier constants. The comparison is
     * case-sensitive, so "chf" matches nothing. A null argument also matches nothing, because
     * String.equals returns false for null.
     */
    public static TypeDevises getTypeDevisesFrom(String codeDevise) {
        // values() returns a fresh copy of the constants array on each call, so every lookup
        // allocates one array before scanning it.
        for (TypeDevises devises : values()) {
            if (devises.getCode().equals(codeDevise)) {
                return devises;
            }
        }
        // Reached only when no code matched, so callers get an exception rather than null; the
        // message appends the rejected input, printing "null" for a null argument.
        throw new IllegalArgumentException("Devise non trouvé pour code : " + codeDevise);
    }
}
