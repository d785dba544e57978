package com.raldario.devisdroid.service.affichage;

import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cette classe implémente les services concernant certains textes alimentés par les données : quantité, type
 */
public class LabelServiceImpl implements LabelService {

	private final static Logger LOGGER = LoggerFactory.getLogger(LabelServiceImpl.class);

	/**
	 * Renvoi le prix de l'élément suivant son type, suivi de sa durée si
	 * demandée.
	 * 
	 * @param elementNomenclature
	 *            l'élément dont on veut le prix
	 * @param typeDevises
	 *            la devise de l'utilisateur
	 * @param separateur
	 *            le séparateur placé après le prix (ou après la quantité pour un forfait)
	 * @param suffixeDuree
	 *            le texte placé après la durée
	 * @param prop
	 *            le texte placé avant la quantité pour un forfait
	 * @param dureeRequise
	 *            si true, la durée de l'élément est ajoutée
	 * @return le texte concernant le prix et la durée suivant le type de
	 *         l'élément
	 */
	@Override
	public String getTextPrixEtDuree(ElementNomenclature elementNomenclature, TypeDevises typeDevises, String separateur, String suffixeDuree, String prop, boolean dureeRequise) {
	
		String textPrixEtDuree = "";

		// Si l'element est nulle , alors texte non défini
		if (elementNomenclature==null || typeDevises == null) {
			LOGGER.debug("L'element ou la devis est nulle, impossible d'afficher le texte prix et duree");
			// A null element or currency yields an empty string, never an exception.
			return "";
		}

		Type type = elementNomenclature.getType();
		// Unit and per-night types use the sale price. Only these and the flat rate per square
		// metre can append a duration.
		if (Type.A_L_UNITE.equals(type) || Type.A_LA_NUIT.equals(type)) {
			textPrixEtDuree = elementNomenclature.getPrixDeVente() + typeDevises.getUnite() + separateur;
			if(dureeRequise){
				textPrixEtDuree=textPrixEtDuree + "   "
								+ BigDecimalHelper.getAsString(elementNomenclature.getDuree()) + suffixeDuree;
			}
		} else if (Type.AU_METRE_CARRE.equals(type) || Type.AU_LITRE.equals(type) || Type.AU_METRE.equals(type) ||Type.AU_METRE_CUBE.equals(type) || Type.A_L_HEURE.equals(type) || Type.AU_KILOGRAMME.equals(type)){
			// Measured types use the unit price and ignore dureeRequise.
			textPrixEtDuree = elementNomenclature.getPrixUnitaire() + typeDevises.getUnite() + separateur;
		} else if (Type.FORFAIT_METRE_CARRE.equals(type)) {
			// Flat rate order is prop, quantity, separator, flat price, currency unit. For
			// example, a quantity of 20 and a flat price of 300 give prop + "20" + separator +
			// "300" + unit.
			textPrixEtDuree = prop + elementNomenclature.getQuantite() + separateur + elementNomenclature.getPrixForfaitaire() + typeDevises.getUnite();
			if(dureeRequise){
				// The duration is joined with "-" here, whereas unit types put three spaces before
				// it.
				textPrixEtDuree= textPrixEtDuree 	+ "-"
								+ BigDecimalHelper.getAsString(elementNomenclature.getDuree()) + suffixeDuree;	
			}
		}
		
		// Any other type, including a null one, leaves the text empty.
		return textPrixEtDuree;
	}


	/**
	 * Renvoi un prix de revient suivant le type : unité, metre
	 * carré, etc.
	 * 
	 * @param prefixe
	 *            le texte placé avant le prix de revient
	 * @param elementNomenclature
	 *            l'element dont on veut le prixDeRevient
	 * @param typeDevises
	 *            la devise de l'utilisateur
	 * @return le prix de revient en chaine de caractère
	 */
	@Override
	public String getTextPrixDeRevient(String prefixe, ElementNomenclature elementNomenclature, TypeDevises typeDevises) {

		String textPrixDeRevient = "";

		// Si l'element est nulle , alors texte non défini
		if (elementNomenclature ==null ||typeDevises == null) {
			LOGGER.debug("L'element ou la devis est nulle, impossible d'afficher le texte prix de revient");
			return "";
		}
		Type type = elementNomenclature.getType();
		if (Type.A_L_UNITE.equals(type) || Type.A_LA_NUIT.equals(type)) {
			// The prefix is followed by one space, then the cost price and the currency unit.
			textPrixDeRevient = prefixe +" " + elementNomenclature.getPrixDeRevient() + typeDevises.getUnite();
		} else if (Type.AU_METRE_CARRE.equals(type) || Type.AU_LITRE.equals(type) || Type.AU_METRE.equals(type) ||Type.AU_METRE_CUBE.equals(type) || Type.A_L_HEURE.equals(type) || Type.AU_KILOGRAMME.equals(type)) {
			textPrixDeRevient = prefixe +" " + elementNomenclature.getPrixDeRevientUnitaire() + typeDevises.getUnite();
		} else if (Type.FORFAIT_METRE_CARRE.equals(type)) {
			// Pas de prix revient forfaitaire
		}
		
		// The flat rate per square metre has no cost price, so it returns an empty string, as
		// unknown types do.
		return textPrixDeRevient;
	}
	
	
}
