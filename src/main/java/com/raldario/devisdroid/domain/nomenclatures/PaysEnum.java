/*
 * Countries, each pairing a name resource key with a short uppercase code. getPaysFrom turns a
 * code back into its constant and falls back to ETATS_UNIS when nothing matches. FRANCE is
 * declared first, ahead of an otherwise roughly alphabetical list, and this declaration order is
 * what values() and the lookup scan follow.
 */
package com.raldario.devisdroid.domain.nomenclatures;

public enum PaysEnum {

    /**
     * Declaration order sets ordinal() and the order of values(). Keeping FRANCE first means any
     * list built from values() starts with it and the lookup tests it first. Inserting a constant
     * shifts every later ordinal.
     */
    FRANCE("paysFrance","FR"),
    AFGHANISTAN("paysAfghanistan","AF"),
    AFRIQUE_DU_SUD("paysAfriqueDuSud","ZA"),
    ALGERIE("paysAlgerie","DZ"),
    ALLEMAGNE("paysAllemagne","DE"),
    ANDORRE("paysAndorre","AD"),
    ANGOLA("paysAngola","AO"),
    ANTIGUA_ET_BARBUDA("paysAntiguaEtBarbuda","AG"),
    ARABIE_SAOUDITE("paysArabieSaoudite","SA"),
    ARGENTINE("paysArgentine","AR"),
    ARMENIE("paysArmenie","AM"),
    AUSTRALIE("paysAustralie","AU"),
    AUTRICHE("paysAutriche","AT"),
    AZERBAIDJAN("paysAzerbaidjan","AZ"),
    BAHAMAS("paysBahamas","BS"),
    BAHREIN("paysBahrein","BH"),
    BANGLADESH("paysBangladesh","BD"),
    BARBADE("paysBarbade","BB"),
    BELAU("paysBelau","PW"),
    BELGIQUE("paysBelgique","BE"),
    BELIZE("paysBelize","BZ"),
    BENIN("paysBenin","BJ"),
    BHOUTAN("paysBhoutan","BT"),
    BIELORUSSIE("paysBielorussie","BY"),
    BIRMANIE("paysBirmanie","BU"),
    BOLIVIE("paysBolivie","BO"),
    BOSNIE_HERZEGOVINE("paysBosnieHerzegovine","BA"),
    BOTSWANA("paysBotswana","BW"),
    BRESIL("paysBresil","BR"),
    BRUNEI("paysBrunei","BN"),
    BULGARIE("paysBulgarie","BG"),
    BURKINA("paysBurkina","BF"),
    BURUNDI("paysBurundi","BI"),
    CAMBODGE("paysCambodge","KH"),
    CAMEROUN("paysCameroun","CM"),
    CANADA("paysCanada","CA"),
    CAP_VERT("paysCapVert","CV"),
    CHILI("paysChili","CL"),
    CHINE("paysChine","CN"),
    CHYPRE("paysChypre","CY"),
    COLOMBIE("paysColombie","CO"),
    COMORES("paysComores","KM"),
    CONGO("paysCongo","CG"),
    REPUBLIQUE_DEMOCRATIQUE_DU_CONGO("paysRepubliqueDemocratiqueDuCongo","CD"),
    ILES_COOK("paysIlesCook","CK"),
    COREE_DU_NORD("paysCoreeDuNord","KP"),
    COREE_DU_SUD("paysCoreeDuSud","KR"),
    COSTA_RICA("paysCostaRica","CR"),
    COTE_D_IVOIRE("paysCoteDIvoire","CI"),
    CROATIE("paysCroatie","HR"),
    CUBA("paysCuba","CU"),
    DANEMARK("paysDanemark","DK"),
    DJIBOUTI("paysDjibouti","DJ"),
    DOMINIQUE("paysDominique","DM"),
    EGYPTE("paysEgypte","EG"),
    EMIRATS_ARABES_UNIS("paysEmiratsArabesUnis","AE"),
    EQUATEUR("paysEquateur","EC"),
    ERYTHREE("paysErythree","ER"),
    ESPAGNE("paysEspagne","ES"),
    ESTONIE("paysEstonie","EE"),
    /**
     * Fallback of getPaysFrom for unmatched or null codes, so removing or renaming it breaks that
     * lookup.
     */
    ETATS_UNIS("paysEtatsUnis","US"),
    ETHIOPIE("paysEthiopie","ET"),
    FIDJI("paysFidji","FJ"),
    FINLANDE("paysFinlande","FI"),
    GABON("paysGabon","GA"),
    GAMBIE("paysGambie","GM"),
    GEORGIE("paysGeorgie","GE"),
    GHANA("paysGhana","GH"),
    GRECE("paysGrece","GR"),
    GRENADE("paysGrenade","GD"),
    GUATEMALA("paysGuatemala","GT"),
    GUINEE("paysGuinee","GN"),
    GUINEE_BISSAO("paysGuineeBissao","GW"),
    GUINEE_EQUATORIALE("paysGuineeEquatoriale","GQ"),
    GUYANA("paysGuyana","GY"),
    HAITI("paysHaiti","HT"),
    HONDURAS("paysHonduras","HN"),
    HONGRIE("paysHongrie","HU"),
    INDE("paysInde","IN"),
    INDONESIE("paysIndonesie","ID"),
    IRAN("paysIran","IR"),
    IRAQ("paysIraq","IQ"),
    IRLANDE("paysIrlande","IE"),
    ISLANDE("paysIslande","IS"),
    ISRAEL("paysIsrael","IL"),
    ITALIE("paysItalie","IT"),
    JAMAIQUE("paysJamaique","JM"),
    JAPON("paysJapon","JP"),
    JORDANIE("paysJordanie","JO"),
    KAZAKHSTAN("paysKazakhstan","KZ"),
    KENYA("paysKenya","KE"),
    KIRGHIZISTAN("paysKirghizistan","KG"),
    KIRIBATI("paysKiribati","KI"),
    KOSOVO("paysKosovo",""),
    KOWEIT("paysKoweit","KW"),
    LAOS("paysLaos","LA"),
    LESOTHO("paysLesotho","LS"),
    LETTONIE("paysLettonie","LV"),
    LIBAN("paysLiban","LB"),
    LIBERIA("paysLiberia","LR"),
    LIBYE("paysLibye","LY"),
    LIECHTENSTEIN("paysLiechtenstein","LI"),
    LITUANIE("paysLituanie","LT"),
    LUXEMBOURG("paysLuxembourg","LU"),
    MACEDOINE("paysMacedoine","MK"),
    MADAGASCAR("paysMadagascar","MG"),
    MALAISIE("paysMalaisie","MY"),
    MALAWI("paysMalawi","MW"),
    MALDIVES("paysMaldives","MV"),
    MALI("paysMali","ML"),
    MALTE("paysMalte","MT"),
    MAROC("paysMaroc","MA"),
    MARSHALL("paysMarshall","MH"),
    MAURICE("paysMaurice","MU"),
    MAURITANIE("paysMauritanie","MR"),
    MEXIQUE("paysMexique","MX"),
    MICRONESIE("paysMicronesie","FM"),
    MOLDAVIE("paysMoldavie","MD"),
    MONACO("paysMonaco","MC"),
    MONGOLIE("paysMongolie","MN"),
    MONTENEGRO("paysMontenegro","ME"),
    MOZAMBIQUE("paysMozambique","MZ"),
    NAMIBIE("paysNamibie","NA"),
    NAURU("paysNauru","NR"),
    NEPAL("paysNepal","NP"),
    NICARAGUA("paysNicaragua","NI"),
    NIGER("paysNiger","NE"),
    NIGERIA("paysNigeria","NG"),
    NIUE("paysNiue","NU"),
    NORVEGE("paysNorvege","NO"),
    NOUVELLE_ZELANDE("paysNouvelleZelande","NZ"),
    OMAN("paysOman","OM"),
    OUGANDA("paysOuganda","UG"),
    OUZBEKISTAN("paysOuzbekistan","UZ"),
    PAKISTAN("paysPakistan","PK"),
    PANAMA("paysPanama","PA"),
    PAPOUASIE_NOUVELLE_GUINEE("paysPapouasieNouvelleGuinee","PG"),
    PARAGUAY("paysParaguay","PY"),
    PAYS_BAS("paysPaysBas","NL"),
    PEROU("paysPerou","PE"),
    PHILIPPINES("paysPhilippines","PH"),
    POLOGNE("paysPologne","PL"),
    PORTUGAL("paysPortugal","PT"),
    QATAR("paysQatar","QA"),
    REPUBLIQUE_CENTREAFRICAINE("paysRepubliqueCentrafricaine","CF"),
    REPUBLIQUE_DOMINICAINE("paysRepubliqueDominicaine","DO"),
    REPUBLIQUE_TCHEQUE("paysRepubliqueTcheque","CZ"),
    ROUMANIE("paysRoumanie","RO"),
    ROYAUME_UNI("paysRoyaumeUni","GB"),
    RUSSIE("paysRussie","RU"),
    RWANDA("paysRwanda","RW"),
    SAINT_CHRISTOPHE_ET_NIEVES("paysSaintChristopheEtNieves","KN"),
    SAINTE_LUCIE("paysSainteLucie","LC"),
    SAINT_MARIN("paysSaintMarin","SM"),
    VATICAN("paysVatican","VA"),
    SAINT_VINCENT_ET_LES_GRENADINES("paysSaintVincentEtLesGrenadines","VC"),
    SALOMON("paysSalomon","SB"),
    SALVADOR("paysSalvador","SV"),
    SAMOA_OCCIDENTALES("paysSamoaOccidentales","WS"),
    SAO_TOME_ET_PRINCIPE("paysSaoTomeEtPrincipe","ST"),
    SENEGAL("paysSenegal","SN"),
    SERBIE("paysSerbie","RS"),
    SEYCHELLES("paysSeychelles","SC"),
    SIERRA_LEONE("paysSierraLeone","SL"),
    SINGAPOUR("paysSingapour","SG"),
    SLOVAQUIE("paysSlovaquie","SK"),
    SLOVENIE("paysSlovenie","SI"),
    SOMALIE("paysSomalie","SO"),
    SOUDAN("paysSoudan","SD"),
    SRI_LANKA("paysSriLanka","LK"),
    SUEDE("paysSuede","SE"),
    SURINAME("paysSuriname","SR"),
    SUISSE("paysSuisse","CH"),
    SWAZILAND("paysSwaziland","SZ"),
    SYRIE("paysSyrie",""),
    TADJIKISTAN("paysTadjikistan","TJ"),
    TANZANIE("paysTanzanie","TZ"),
    TCHAD("paysTchad","TD"),
    THAILANDE("paysThailande","TH"),
    TOGO("paysTogo","TG"),
    TONGA("paysTonga","TO"),
    TRINITE_ET_TOBAGO("paysTriniteEtTobago","TT"),
    TUNISIE("paysTunisie","TN"),
    TURKMENISTAN("paysTurkmenistan","TM"),
    TURQUIE("paysTurquie","TR"),
    TUVALU("paysTuvalu","TV"),
    UKRAINE("paysUkraine","UA"),
    URUGUAY("paysUruguay","UY"),
    VANUATU("paysVanuatu","VU"),
    VENEZUELA("paysVenezuela","VE"),
    VIETNAM("paysVietNam","VN"),
    YEMEN("paysYemen","YE"),
    ZAMBIE("paysZambie","ZM"),
    ZIMBABWE("paysZimbabwe","ZW");

	/**
	 * Key string for the country's name, set at construction and exposed unchanged by its getter.
	 */
	private  String clefRessourceTextPourNom;
    /**
     * getPaysFrom compares this field with an exact, case-sensitive equals, so "FR" matches FRANCE
     * while "fr" does not. Codes here are uppercase, unlike the lowercase codes in Langue.
     */
    private  String codePays;
	
	public String getClefRessourceTextPourNom() {
		return clefRessourceTextPourNom;
	}

    public String getCodePays() {
        return codePays;
    }

    /**
     * Enum constructors are implicitly private, so the constants above are the only instances.
     * Both fields are set once here and never reassigned in this class.
     */
    PaysEnum(final String clefRessourceTextPourNom, final String codePays){
		this.clefRessourceTextPourNom = clefRessourceTextPourNom;
        this.codePays = codePays;
	}
	
	/**
	 * Linear scan that makes at most one comparison per constant and returns the first constant
	 * whose code equals the argument, otherwise ETATS_UNIS. Example: "DE" stops at ALLEMAGNE on
	 * the fifth test, while "XX" checks every constant and ends at the fallback. A null argument
	 * does not throw, because equals is called on the stored code, not on the argument.
	 */
	public static PaysEnum getPaysFrom(final String codePays){
		
		// values() returns a new array copy on each call, so every lookup allocates one array as
		// long as the enum.
		for(PaysEnum pe : PaysEnum.values()){
			if(pe.getCodePays().equals(codePays)){
				return pe;
			}
		}
		// Reached only when no code matched. There is no null return and no exception, so callers
		// cannot tell an unknown code apart from a genuine "US".
		return ETATS_UNIS;
	}
}
