/*
 * Nine header constants from DATE to PDF, each bound at construction to one label key string that
 * getClefLabel returns.
 */
package com.raldario.devisdroid.guiandroid.activity;

public enum HeaderListeDevis {

	DATE("HeaderDateDevis"), CLIENT("HeaderClientDevis"), DUREE(
			"HeaderDureeTotal"), TVA("HeaderTotalTVA"), TOTAL(
			"HeaderTotal"), BENEFICE("HeaderBenefice"), DEVISE("HeaderDevise"), STATUT(
			"HeaderStatut"), PDF("HeaderPdf");

	private String clefLabel;

	public String getClefLabel() {
		return clefLabel;
	}

	private HeaderListeDevis(String clefLabel) {
		this.clefLabel = clefLabel;
	}

}
