package com.raldario.devisdroid.dao.helper;

import android.content.Context;

import com.raldario.devisdroid.domain.nomenclatures.Langue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivationHelper {
	
	private static final Logger logger = LoggerFactory.getLogger(ActivationHelper.class);

	
	/**
	 * Indique si la langue est activée
	 * @param langue
	 * @param context
	 * @return isActivee
	 */
    public static boolean isActivee(Langue langue , Context context) {
    	// A null langue gives false without reading resources; otherwise the answer comes from the
    	// string resource named by getCleIsDispo.
    	boolean isActivee = false;
    	if ((langue != null) && (isActivated(langue.getCleIsDispo(), context))) {
    		isActivee = true;
    	}
    	return isActivee;
    }
    
    
    /**
     * Récupère dans les ressources la valeur associée à la clef donnée et la traduit en boolean
     * @param clef
     * @param context
     * @return
     */
    public static boolean isActivated(String clef, Context context) {
        // Boolean.valueOf gives true only for "true" in any case; null or any other text gives
        // false.
        return Boolean.valueOf(ResourcesTraductionsHelper.getTextPrClef(clef,context));
    }    

}
