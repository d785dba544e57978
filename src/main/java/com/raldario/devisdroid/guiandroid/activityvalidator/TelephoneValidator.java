/*
 * Validates phone strings. A non-empty value is valid when NumericValidator accepts it as numeric
 * while ignoring spaces. The two public methods differ only in whether a null or empty value
 * counts as valid, which they choose through the private TelephoneVide flag.
 */
package com.raldario.devisdroid.guiandroid.activityvalidator;

import com.raldario.devisdroid.service.helper.NumericValidator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelephoneValidator {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(TelephoneValidator.class);

	// Le télephone vide est accepté
	public static boolean isNumeroTelephoneVideOuValide(String telephone) {

		return isValid(telephone, TelephoneVide.ACCEPTE);
	}

	public static boolean isNumeroTelephoneValide(String telephone) {

		return isValid(telephone, TelephoneVide.EXCLU);
	}

	private static boolean isValid(String telephone, TelephoneVide valide) {
		if (telephone != null && !telephone.isEmpty()) {
			// Les espaces ne sont pas pris en compte
			if(NumericValidator.isAuFormatNumericEnNeconsiderantPasLesEspaces(telephone)){
				
				LOGGER.debug("Le téléphone est bien valide");
				return true;
			}else{
				
				LOGGER.debug("Le téléphone est invalide");
				return false;
			}
		}else{
			LOGGER.debug("Le telephone est vide");
			// Null and "" both land here. Only the ACCEPTE mode turns an empty number into true.
			if(TelephoneVide.ACCEPTE.equals(valide)){
				return true;
			}else{
				return false;
			}
		}

		
	}

	private enum TelephoneVide {
		ACCEPTE,
		EXCLU
	}

}
