/*
 * Resolves the current App from the translated resource text under the key nomApplication, and
 * exposes that App's isFormatTicketDeCaisseActive flag.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.business.App;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

public class AppDAOImpl implements AppDAO {

    private Context context;

    public AppDAOImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isFormatTicketDeCaisseActiveDansApplicationCourante() {
        App applicationCourante = getApplicationCourante();
        // Yields false when getApplicationCourante returns null.
        return applicationCourante != null ? applicationCourante.isFormatTicketDeCaisseActive() : false;
    }


    @Override
    public App getApplicationCourante() {
        return App.getApplicationSuivant(getNomApplicationCourante());
    }

    /**
     * Récupere le nom de l'application courante
     * @return
     */
    @Override
    public String getNomApplicationCourante() {
        // The language is fixed to Langue.ANGLAIS here; the returned text is the key that
        // getApplicationCourante hands to App.getApplicationSuivant.
        return ResourcesTraductionsHelper.getTextPrClef("nomApplication", context, Langue.ANGLAIS);
    }


}
