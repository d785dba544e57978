package com.raldario.devisdroid.service.action;

import android.content.Context;

/**
 * Service concernant les limites de la version d'essai : nombre de documents
 */
public interface LimiteService {
	
	/**
	 * Vérifie si l'utilisateur utilise la version d'essai pour la première fois .<br/>
	 * Pour cela il ne faut pas dépasser la limite des essais et le compte Gmail courant
	 * ne doit pas être déjà présent dans le fichier de stockage des comptes
	 */
	boolean isVersionEssaiPourLaPremiereFois();

	/**
	 * Vérifie si l'utilisateur a acheté une offre Google Play toujours active OU si l'utilisateur utilise
	 * la période d'essai :
	 * <ul>
	 * <li>Si la limite d'essai n'est pas dépassée, on renvoie true</li>
	 * <li>Si la limite d'essai est dépassée, on regarde si l'utilisateur a un abonnement Google Play
	 * toujours actif</li>
	 * </ul>
	 * <br/>
	 * Cette méthode est à appeler dans les opérations modifiant une donnée (ajout, modification ou suppression)
	 */
	public boolean isAbonnementValideOuVersionEssai();
	
	
	/**
	 * Vérifie si la limite supportée par la version d'essai est atteinte
	 * <ul>
	 * <li> On compare le nombre total de documents créés au nombre de documents d'essai
	 * </ul>
	 * @return true si le nombre de documents créés est supérieur ou égal au nombre de documents d'essai
	 */
	boolean isLimiteDessaiAtteinte(Context context);
	
	/**
	 * Vérifie si la limite supportée par la version d'essai est dépassée
	 * <ul>
	 * <li> On compare le nombre total de documents créés au nombre de documents d'essai
	 * </ul>
	 * @return true si le nombre de documents créés est strictement supérieur au nombre de documents d'essai
	 */
	boolean isLimiteDessaiDepassee(Context context);
	
	/**
	 * Indique si l'utilisation de l'application est en période d'essai. 
	 * 
	 * @param context
	 * @return true si la limite d'essai n'est pas dépassée et qu'aucun abonnement Google Play n'est actif
	 */
	public boolean isPeriodeEssai(Context context);
	

}
