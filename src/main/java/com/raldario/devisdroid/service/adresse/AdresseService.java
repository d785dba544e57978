package com.raldario.devisdroid.service.adresse;

/**
 * Service donnant l'adresse de Raldario issue des ressources de l'application
 */
public interface AdresseService {
	
	/**
	 * Renvoi le nom de la société et son adresse en plusieurs lignes
	 */
	public String getAdresseRaldario();
	
	/**
	 * Renvoi l'adresse complète de Raldario (adresse + pays + email + téléphone) en plusieurs lignes 
	 */
	public String getAdresseCompleteRaldario();
	
	/**
	 * Renvoi l'adresse de Raldario (adresse + code postal + ville + pays) en une ligne 
	 */
	public String getAdresseCompleteRaldarioSurUneLigne();
	
	/**
	 * Renvoi les infos de contact de Raldario (téléphone + email du contact + site web)
	 */
	public String getContactInfos();
	
	

}
