package com.raldario.devisdroid.dao.helper;

import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.Client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfosClientHelper {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(InfosClientHelper.class);

	/**
	 * Construit un String à afficher qui contient le nom client, son prénom, le nom de l'entreprise (si non null )
	 * et son adresse (ville et pays)
	 * @param client
	 * @return String
	 */
	public static String construitInfosClient(Client client) {
		// client must not be null. Example result: "Nom Prenom - Entreprise - Ville Pays".
		String infos = "";
		//On construit le nom et/ou le prénom du client
		if (client.getNom() != null) {
			infos = infos + client.getNom();
		}
		if (client.getPrenom() != null) {
			// With a null nom but a prenom, the text starts with a space.
			infos = infos + " " + client.getPrenom();
		}
		//S'il y a un nom ou un prénom et une entreprise, on ajoute le séparateur
		if (client.getNom() != null || client.getPrenom() != null) {
			if (client.getNomEntreprise() != null) {
				infos = infos + " - ";
			}
		}
		
		//On ajoute le nom de l'entreprise s'il existe
		if (client.getNomEntreprise() != null) {
			infos = infos + client.getNomEntreprise();
		}
		
		//On ajoute l'adresse du client s'il existe
		Adresse adresse = client.getAdresse();
		if (adresse != null)
	    {
	       // A null ville or pays is printed as the text "null".
	       infos = infos + " - " + adresse.getVille() 
	    		   			+ " "+ adresse.getPays();
	    }
		return infos;
	}
}
