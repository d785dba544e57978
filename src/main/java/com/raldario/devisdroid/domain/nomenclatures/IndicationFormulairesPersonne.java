/*
 * Fixed list of person-form fields. Each field pairs with a string key that is passed to its
 * constructor and read back through getClefLabel. Ordinal order follows the declaration order
 * below.
 */
package com.raldario.devisdroid.domain.nomenclatures;

public enum IndicationFormulairesPersonne {

    ENTREPRISE("IndicationNomEntreprise"),
    SIRET("IndicationSiretEntreprise"),
    NOM("IndicationNom"),
    PRENOM("IndicationPrenom"),
    ADRESSE("IndicationAdresse"),
    CODE_POSTAL("IndicationCodePostal"),
    VILLE("IndicationVille"),
    TELEPHONE("IndicationNumeroTelephone"),
    MAIL("IndicationMail"),
    COMPTE_SKYPE("IndicationCompteSkype"),
    SITE_INTERNET("IndicationSiteInternet");
	
	private String clefLabel;
	
	public String getClefLabel() {
		return clefLabel;
	}

	 IndicationFormulairesPersonne(final String clefLabel){
		this.clefLabel = clefLabel;
	}
}
