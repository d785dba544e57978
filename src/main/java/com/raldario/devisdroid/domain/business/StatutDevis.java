/*
 * Lists the states a Devis can have, each paired with a fixed text resource key that
 * getClefRessourceTextPourNom returns for showing the state's name.
 */
package com.raldario.devisdroid.domain.business;

public enum StatutDevis {
	BROUILLON("StatutBrouillon"), DEVIS("StatutDevis"), IMPRIME("StatutImprime"), ENVOYE_PAR_MAIL("StatutEnvoyeParMail"), FACTURE("StatutFacture"), 
	FACTURE_ENCAISSEE("StatutFactureEncaissee"), COMANDE_ENCAISSEE("CommandeEncaissee");
	
	private String clefRessourceTextPourNom;
	
	/**
	 * @return the clefRessourceTextPourNom
	 */
	public String getClefRessourceTextPourNom() {
		return clefRessourceTextPourNom;
	}
	
	/**
	 * @param clefRessourceTextPourNom the clefRessourceTextPourNom to set
	 */
	private StatutDevis(String clefRessourceTextPourNom) {
		this.clefRessourceTextPourNom = clefRessourceTextPourNom;
	}
}
