/*
 * Resolves the display name of a country through its resource key and ResourcesHelper. The address
 * variant uses the address's own country when one is set, and otherwise asks LocaleHelper for a
 * default country derived from the context.
 */
package com.raldario.devisdroid.guiandroid.pays;

import android.content.Context;

import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaysHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(PaysHelper.class);

    public static String getPaysOuPaysParDefaut(final Adresse adresse, Context ctx){
        String textAffiche;
        // Only a null country takes the fallback branch; adresse itself is dereferenced, so it
        // must not be null.
        if (adresse.getPays() != null) {
            textAffiche = ResourcesHelper.getTextPrClef(adresse.getPays().getClefRessourceTextPourNom(), ctx);
        } else {
            PaysEnum paysParDefaut = LocaleHelper.getPaysPardefaut(ctx);

            LOGGER.debug("paysParDefaut :" +  paysParDefaut.name());
            textAffiche = ResourcesHelper.getTextPrClef(paysParDefaut.getClefRessourceTextPourNom(), ctx);
            LOGGER.debug( "textAffiche :"+textAffiche);
        }
        return textAffiche;
    }




    public static   String getValeur(final PaysEnum p, Context ctx){
        LOGGER.debug("Recuperation de la valeur String du pays :  " + p );

        // p is dereferenced here, so a null p fails only after the log line above has run.
        return ResourcesHelper.getTextPrClef(p.getClefRessourceTextPourNom(), ctx);

    }






}
