package com.raldario.devisdroid.service.action;

/**
 * Représente les services impliquant une action client
 */
public enum BillingAction {

	/**
	 * Interrogation des offres possibles
	 */
	INTERROGATION_SIMPLE,

	/**
	 * Interrogation des offres possibles,
	 * puis poursuite si achat
	 */
	INTERROGATION_ET_ACHAT, 
	/**
	 * Nettoyage de l'historique des achats de l'utilisateur, pour les tests
	 */
	NETTOYAGE_HISTORIQUE_POUR_TESTS

}
