/*
 * Finds the Abonnement whose id equals the given string exactly, scanning in declaration order,
 * and returns null when none matches, including for a null argument.
 */
package com.raldario.devisdroid.domain.helper;

import com.raldario.devisdroid.domain.externe.Abonnement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper static de {@link Abonnement}
 */

public class FonctionnaliteHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(FonctionnaliteHelper.class);

    public static Abonnement getFromId(String idFonctionnalite) {
        for (Abonnement fct : Abonnement.values()) {
            // Whole-string match: id_abo_ini_bump finds ABO_INI_BUMP, never the comma-joined
            // constant.
            if (fct.getIdGooglePlay().equals(idFonctionnalite)) {
                return fct;
            }
        }
        return null;
    }


}
