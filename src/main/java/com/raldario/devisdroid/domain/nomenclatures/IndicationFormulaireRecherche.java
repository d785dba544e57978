/*
 * Fixed set of search-form kinds, each carrying the string key that its constructor stores and
 * getClefLabel returns.
 */
package com.raldario.devisdroid.domain.nomenclatures;

public enum IndicationFormulaireRecherche {
    RECHERCHE_DEVIS("IndicationRechercheDevis"),
    RECHERCHE_FACTURE("IndicationRechercheFacture"),
    RECHERCHE_CLIENT("IndicationRechercheClient");

	private  String clefLabel;
	
	public String getClefLabel() {
		return clefLabel;
	}

	 IndicationFormulaireRecherche(final String clefLabel){
		this.clefLabel = clefLabel;
	}
}
