/*
 * Two family kinds, each holding a text-resource key, plus a lookup from constant name.
 */
package com.raldario.devisdroid.domain.nomenclatures;

public enum TypeFamille {

	CONTENAIR_ELEMENTS("TypeFamilleContenaireElements"),
	CONTENAIR_FAMILLES("TypeFamilleContenaireFamilles");

	private String clefRessourceTextPourNom;

	public String getClefRessourceTextPourNom() {
		return clefRessourceTextPourNom;
	}

	TypeFamille(String clefRessourceTextPourNom) {
		this.clefRessourceTextPourNom = clefRessourceTextPourNom;
	}

	/**
	 * Matches nom exactly against the constant names and returns null, not an exception, for any
	 * other input, null included, so callers must check the result.
	 */
	public static TypeFamille getTypeFamilleFromName(String nom){
		if (CONTENAIR_ELEMENTS.name().equals(nom)){
			return CONTENAIR_ELEMENTS;
		}
		if (CONTENAIR_FAMILLES.name().equals(nom)){
			return CONTENAIR_FAMILLES;
		}
		return null;
	}
}
