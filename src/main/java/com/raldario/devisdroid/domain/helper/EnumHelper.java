/*
 * Builds a list of the name resource key of every Type constant, one entry per constant in
 * declaration order, with duplicates kept.
 */
package com.raldario.devisdroid.domain.helper;

import com.raldario.devisdroid.domain.nomenclatures.Type;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnumHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(EnumHelper.class);

    
    
    /**
     * retourne toutes les cles des ressources pour chaque elem de l'enum Type. 
     * @return
     */
    public static List<String> getClefsRessourcesPourEnumType(){
        // A new list is built on each call, so a caller may modify it without affecting later
        // calls.
        List<String> clesRessources = new ArrayList<>();
        for (Type typeIntervention : Type.values()) {
            clesRessources.add(typeIntervention.getClefRessourceTextPourNom());
        }
        return clesRessources;

    }
}
