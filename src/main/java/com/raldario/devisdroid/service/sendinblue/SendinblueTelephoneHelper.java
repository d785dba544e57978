/*
 * Checks for, and strips, the "+" or "00" international prefix that Sendinblue expects on phone
 * numbers.
 */
package com.raldario.devisdroid.service.sendinblue;

import com.raldario.devisdroid.service.helper.StringHelper;

public class SendinblueTelephoneHelper {

	public static boolean isValid(String sms) {
		return StringHelper.is_Non_Null_Et_Non_Vide(sms) && (sms.startsWith("+") || sms.startsWith("00")) ;
	}
	
	
	public static String removeSendinbluePrefix(String numeroTel ) {
		if (StringHelper.is_Non_Null_Et_Non_Vide(numeroTel) ) {
			if (numeroTel.startsWith("+")) {
				// replaceAll removes every "+" in the number, not just the first one, and a "00"
				// left after that is also cut: "+0033..." becomes "0033..." and then "33...".
				numeroTel = numeroTel.replaceAll("\\+", "");
			}
			if (numeroTel.startsWith("00")) {
				numeroTel = numeroTel.substring(2);
			}
		}
		return numeroTel ;
	}
	
}
