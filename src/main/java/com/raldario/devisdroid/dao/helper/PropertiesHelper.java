/*
 * Resolves a configuration value by key: a JVM system property with that name wins, otherwise the
 * key is read from common.properties on the classpath. Nothing is cached, so each call reopens and
 * reparses the file; null means the key or file is absent or loading failed.
 */
package com.raldario.devisdroid.dao.helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesHelper {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesHelper.class);

	/**
	 * Retourne la valeur associée dans le fichier properties d'indication 
	 * @param clef
	 * @return
	 */
	public static String get(String clef) {
		// Une propriété système du même nom l'emporte (ex. -DurlApiSendinBlueV3Contacts=... pour les tests).
		if (System.getProperty(clef) != null) return System.getProperty(clef);
		String nomFichierProperties = "common.properties";
		Properties prop = new Properties();
	    InputStream is = null;
	    String result = null;
		try {
		    is = PropertiesHelper.class.getClassLoader().getResourceAsStream(nomFichierProperties);
	        // A missing resource returns null at once; the finally block still runs but has no
	        // stream to close.
	        if (is == null) {
	            LOGGER.debug("Sorry, unable to find " + nomFichierProperties);
	            return null;
	        }
	        prop.load(is);
	        result = prop.getProperty(clef);
	    } catch (IOException e){
	    	// A read error is only logged, so result stays null.
	    	LOGGER.debug("Pb pour charger le fichier "+nomFichierProperties+" "+e);
	    } finally {
	    	if (is != null) {
		        try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    }
		return result;
	}
}
