/*
 * Three installation kinds, each with a name string; terminee's name is "finalise", so name() and
 * getNom differ for it.
 */
package com.raldario.devisdroid.domain.externe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum TypeInstallation {
    facebook("facebook"),
    express("express"),
    terminee("finalise");


    private static final Logger LOGGER = LoggerFactory.getLogger(TypeInstallation.class);

    private String nom;


    public String getNom() {
        return nom;
    }


    TypeInstallation(String nom) {
        this.nom = nom;
    }

}
