/*
 * Small string utilities that other helpers call.
 */
package com.raldario.devisdroid.service.helper;

import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger(StringHelper.class);

	
	/**
	 * A string made only of whitespace counts as empty, because it is trimmed before the check.
	 */
	public static boolean is_Non_Null_Et_Non_Vide(String nom) {
		boolean res = true;
		if (nom == null) {
			res = false;
		} else if (nom.trim().isEmpty()) {
			res = false;
		}
		return res;
	}
	
	
	
	public static boolean isNullOuVide(String nom) {
		return !is_Non_Null_Et_Non_Vide(nom);
	}
	
	

	/**
	 * Méthode for transform un array list en String
	 * @param messages
	 * @return
	 */
	public static String asString(ArrayList<String> messages) {
		// Arrays.toString joins the items as "[a, b]". A null or empty list gives
		// Constantes.CHAINE_VIDE.
		String res = Constantes.CHAINE_VIDE;
		if (messages != null && !messages.isEmpty() ) {
			res = Arrays.toString(messages.toArray());
		}
		return res;
	}
	
}
