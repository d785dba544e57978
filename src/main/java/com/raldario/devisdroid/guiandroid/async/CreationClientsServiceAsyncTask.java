package com.raldario.devisdroid.guiandroid.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Service pour Creation Asynchrone de Clients
 *
 * Etend Asynctask pour realiser le travail en arriere-plan
 *
 *
 */
public class CreationClientsServiceAsyncTask  extends AsyncTask <Object ,Integer, Integer> {


    /* Logger slf4J */
    private static final Logger LOGGER = LoggerFactory.getLogger(CreationClientsServiceAsyncTask.class);

    // Composants
    private ClientService clientService;

    /** Service pour la creation de Clients en Background
     *
     * @param params First -> Liste des clients à créer
     *               Seconde -> Activité courante
     * @return Le nombre de clients crées
     *
     *
     */

    @Override
    public Integer doInBackground(final Object... params) {

     LOGGER.debug("Creation asynchrome de clients");

     // params[0] must be a List of Client and params[1] an Activity; other types throw
     // ClassCastException.
     List<Client> clients = (List<Client>) params[0];
     Activity activity = (Activity) params[1];
     // A new service is built on each run, using the activity as its context.
     clientService = new ClientServiceImpl(activity);
     int nombreClientsCrees = 0;


     // Null entries are skipped and not counted, so the result can be lower than the list size.
     for (final Client clientAExporter : clients ) {
         // Notifie le nombre de clients crees/total a creer
         publishProgress(new Integer[]{nombreClientsCrees * 100 / clients.size()});
         if (clientAExporter != null){
             // A null professional flag is set to false before create.
             if (clientAExporter.isClientProfessionnel() == null){
                 clientAExporter.setIsClientProfessionnel(false);
             }


             clientService.create(clientAExporter);
             nombreClientsCrees++;
             LOGGER.info("Client cree : " + clientAExporter.getNom() +" "+clientAExporter.getPrenom());
         }
     }
        LOGGER.debug("Nombre de clients créés :" + nombreClientsCrees);
        return nombreClientsCrees;
        }
    }
