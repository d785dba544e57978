package com.raldario.devisdroid.service.affichage;

import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;

/**
 * Service concernant certains textes alimentés par les données : quantité, type et prix de vente / prix de revient
 */
public interface LabelService {

	/**
	 * Renvoi un prix de revient préfixé suivant le type : unité, metre carré, etc.
	 * @return le texte du prix de revient, vide pour un forfait
	 */
	public String getTextPrixDeRevient(String prefixe, ElementNomenclature elementNomenclature ,TypeDevises typeDevises) ;
	
	/**
	 * Renvoi un prix suivant le type de l'élement, avec la durée si demandée. <br/>
	 * 
	 * @param elementNomenclature l'élément dont on veut le prix
	 * @param typeDevises la devise de l'utilisateur
	 * @param separateur le séparateur placé après le prix (ou après la quantité pour un forfait)
	 * @param suffixeDuree le texte placé après la durée
	 * @param prop le texte placé avant la quantité pour un forfait
	 * @param dureeRequise si true, la durée de l'élément est ajoutée
	 * @return le texte concernant le prix et la durée suivant le type de l'élément
	 */
	public String getTextPrixEtDuree(ElementNomenclature elementNomenclature, TypeDevises typeDevises, String separateur, String suffixeDuree, String prop, boolean dureeRequise);
	
}
