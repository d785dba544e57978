package com.raldario.devisdroid.guiandroid.async;

import android.content.Context;
import android.os.AsyncTask;

import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Service pour la recup Asynchrone des noms des Fichiers Drawables de l'Application Courante
 *
 * Etend Asynctask pour realiser le travail en arriere-plan
 *
 *
 */
public class GetNomsDesFichiersDrawablesDeApplicationCouranteServiceAsyncTask extends AsyncTask <Object ,Object, List<String>> {


    /* Logger slf4J */
    private static final Logger LOGGER = LoggerFactory.getLogger(GetNomsDesFichiersDrawablesDeApplicationCouranteServiceAsyncTask.class);


    /** Service pour la   recuperation des noms de fichiers Drawables de l'application couranteen Background
     *
     * @param params First -> context
     *
     *
     */

    @Override
    public List<String> doInBackground(final Object... params) {

        // params[0] must be a Context. The generated R.drawable class is passed with it, and the
        // lookup runs off the UI thread.
        return ResourcesHelper.getNomsDesFichiersDrawablesPourAppliCourante(R.drawable.class, (Context) params[0]);

    }


}
