/*
 * Checks user-entered strings with Double.parseDouble; both methods return false for null or
 * unparsable input instead of throwing.
 */
package com.raldario.devisdroid.service.helper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NumericValidator {

	private static final Logger LOGGER = LoggerFactory.getLogger(NumericValidator.class);


	public static boolean isAuFormatNumericEnNeconsiderantPasLesEspaces(String nombreEnString) {
		if (nombreEnString == null) {
			LOGGER.debug("La champ est null "); 
			return false;
		} 
		
		try {
			
	         // All whitespace is removed first, so "1 000.5" passes. parseDouble also accepts
	         // forms such as "NaN", "Infinity" or "1e3".
	         Double.parseDouble(nombreEnString.trim().replaceAll("\\s+", ""));
	        
	         LOGGER.debug("Le champ est bien au format numéric"); 
	     } catch (NumberFormatException e) {
	         LOGGER.debug("La champ n'est pas au format numéric"); 
	         return false;
	     }
		
		return true;
	}
	
	
	public static boolean isValeurePositiveOuEgaleAZero(String nombreEnString) {
		boolean res = false;
		if (nombreEnString == null ) {
			LOGGER.debug("La champ est null "); 
			return false;
		} 
		
		double chiffre;
		try {
			
	        // No whitespace is removed here, so "1 000" fails. NaN fails the comparison below,
	        // while "-0" passes.
	        chiffre = Double.parseDouble(nombreEnString);
	        
	         LOGGER.debug("Le champ est bien au format numéric"); 
	     } catch (NumberFormatException e) {
	         LOGGER.debug("La champ n'est pas au format numéric"); 
	         return false;
	     }
		
		if (chiffre >= 0) {
			res= true;
		}
		
		return res;
	}
}
