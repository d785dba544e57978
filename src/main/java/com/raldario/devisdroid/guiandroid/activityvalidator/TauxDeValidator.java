/*
 * Checks whether a BigDecimal rate lies between 0 and 100, either strictly or with both bounds
 * allowed. Each public check first rejects null, then combines two private helpers that compare
 * the rate with BigDecimal.valueOf of an int bound. Because compareTo ignores scale, 100.00 and
 * 100 are treated alike.
 */
package com.raldario.devisdroid.guiandroid.activityvalidator;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TauxDeValidator {


	private static final Logger LOGGER = LoggerFactory.getLogger(TauxDeValidator.class);
	
	/************************************************* Exclue les valeurs bords********************************************/

	//Sans les bords
	public static boolean isComprisEntre0Et100(BigDecimal tauxATester) {
		// Null is handled here so that the helpers below never call compareTo on null.
		if (tauxATester == null){
			LOGGER.debug("Le taux est null");
			return false;
		}else if(! TauxDeValidator.isPluPetitQue(100, tauxATester) || !TauxDeValidator.isPlusGrandQue(0, tauxATester)){
			LOGGER.debug("Le taux est bien compris entre 0 et 100");
			return false;
		}else{
			// Reached only when 0 < rate < 100. For example, 0.01 and 99.99 give true, while 0,
			// 100 and -3 give false.
			return true;
		}
		
	}
	
	/************************************************* Avec les valeurs bords********************************************/
	
	//TODO regarder si on peut faire un truc plus poussé : nbre de chiffres max = 3, et 2 aprés la  virgule max
	//Avec les bords
	public static boolean isComprisEntre0Et100LimitesInclues(BigDecimal tauxATester) {

		if (tauxATester == null){

			LOGGER.debug("Le taux est null");
			return false;
		}else if(! TauxDeValidator.isPluPetitOuEgalA(100, tauxATester) || !TauxDeValidator.isPlusGrandOuEgal(0, tauxATester)){
			LOGGER.debug("Le taux est bien compris entre 0 et 100");
			return false;
		}else{
			// Both bounds are accepted here. 0 and 100 give true; 100.01 and -0.5 give false.
			return true;
		}
		
	}
	
	
	private static boolean isPluPetitQue(int valeur, BigDecimal tauxATester) {
		// True only when compareTo returns -1, meaning the rate is strictly below the bound.
		return (tauxATester.compareTo(BigDecimal.valueOf(valeur)) == -1);
	}
	
	private static boolean isPluPetitOuEgalA(int valeur, BigDecimal tauxATester) {
		// Less-than or equal. With bound 100, the value 100.00 compares as 0 and passes.
		return (tauxATester.compareTo(BigDecimal.valueOf(valeur)) == -1 || tauxATester.compareTo(BigDecimal.valueOf(valeur)) == 0);
	}
	
	private static boolean isPlusGrandQue(int valeur, BigDecimal tauxATester) {
		return (tauxATester.compareTo(BigDecimal.valueOf(valeur)) == 1);
	}
	
	private static boolean isPlusGrandOuEgal(int valeur, BigDecimal tauxATester) {
		// Greater-than or equal. With bound 0, the value 0.00 passes, so a zero rate is valid in
		// the inclusive check.
		return (tauxATester.compareTo(BigDecimal.valueOf(valeur)) == 1 || tauxATester.compareTo(BigDecimal.valueOf(valeur)) == 0);
	}
}
