/*
 * Six header constants, each fixed at construction to a label key string that getClefLabel returns
 * unchanged.
 */
package com.raldario.devisdroid.guiandroid.activity;

public enum HeaderListeClients {
	ENTREPRISE("HeaderEntreprise"), NOM_PRENOM("HeaderNomPrenom"), ADRESSE(
			"HeaderAdresse"), TELEPHONE("HeaderTelephone"), MAIL("HeaderMail"), LANGUE(
			"HeaderLangue");

	private String clefLabel;

	public String getClefLabel() {
		return clefLabel;
	}

	private HeaderListeClients(String clefLabel) {
		this.clefLabel = clefLabel;
	}

}
