package com.raldario.devisdroid.guiandroid.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.raldario.devisdroid.dao.repertoire.TelephoneDAO;
import com.raldario.devisdroid.dao.repertoire.TelephoneDAOImpl;
import com.raldario.devisdroid.domain.business.Client;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Service pour la recuperation Asynchrone des contacts du repertoire sous forme de Clients
 *
 * Etend Asynctask pour realiser le travail en arriere-plan
 *
 *
 */
public class GetContactsDuRepertoireServiceAsyncTask extends AsyncTask <Object ,Object, List<Client>> {


    /* Logger slf4J */
    private static final Logger LOGGER = LoggerFactory.getLogger(GetContactsDuRepertoireServiceAsyncTask.class);

    // Composants
    private TelephoneDAO telephoneDAO;


    /** Recuperation des contacts du repertoire en Background
     *
     * @param params First -> Activité courante par laquelle se fait appel d'execution de la tache Async
     *
     * @return Les contacts du repertoire sous forme de clients
     *
     *
     */

    @Override
    public List<Client> doInBackground(final Object... params) {

        LOGGER.debug("Recuperation asynchrome des contacts du repertoire du telephone sous forme de clients");

        // params[0] must be the current Activity. Calling execute with no argument throws
        // ArrayIndexOutOfBoundsException, and another type throws ClassCastException.
        Activity activiteCourante  = (Activity) params[0];
        // A new DAO is created on each run. The slow contacts read that follows runs on the
        // background thread, not the UI thread.
        telephoneDAO = new TelephoneDAOImpl();

        // Appelle methode lente  à executeré sur Background
        return telephoneDAO.getTousLesContactsDuRepertoireSousFormeDeClient(activiteCourante);


    }

}
