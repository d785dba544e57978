package com.raldario.devisdroid.dao.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GmailEtTelephoneHelper {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(GmailEtTelephoneHelper.class);
	
	/**
	 * Permet d'obtenir le numéro de téléphone
	 * @return
	 */
	public static   String getNumeroDeTelephone(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string when the line number is not available
		// on the device.
		String numero = telephonyManager.getLine1Number();
		return numero;
	}
	
	
	/**
	 * Permet d'obtenir le compte gmail associé
	 * @return String
	 */
	public static String getCompteGmail(Context context) {
		String compte = null;
		AccountManager manager = AccountManager.get(context);
		Account account = getAccount(manager);
		if (account == null) {
			LOGGER.debug("Compte gmail null");
		} else {
			compte = account.name;
			LOGGER.debug("Compte gmail : "+compte);
		}
		return compte;
	}
	
	
	private static Account getAccount(AccountManager manager) {
		// Only the first Google account is used when there are several. Null is returned when
		// there are none.
		Account[] accounts = manager.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			account = null;
		}
		return account;
	}
	
	
	/**
	 * Récupère le username à partir de l'adresse gmail de l'utilisateur. On définit cet username comme correspond à ce qui se trouve avant l'arobase.
	 * @return
	 */
		public static String getUsernameFromAdresseGmail(Context context) {
			String username = null;
			String compteGmail = GmailEtTelephoneHelper.getCompteGmail(context);
			//Le username est ce qui se trouve avant l'arobase dans l'adresse mail de l'utilisateur
			if (compteGmail != null && !compteGmail.isEmpty()) {
				String[] elements = compteGmail.split("@");
				if (elements.length > 1) {
					username = elements[0];
				}			
			}
			LOGGER.debug("Pour Compte gmail : "+compteGmail+" le username trouv\u00c3\u00a9 est :"+username);
			return username;
		}

}
