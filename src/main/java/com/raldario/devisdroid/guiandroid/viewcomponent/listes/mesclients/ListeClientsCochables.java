/*
 * Shows the client list with a checkbox on each row, for choosing clients rather than opening
 * them. The constructor binds a ListeClientsCochableAdapter to the activity's checkable list view.
 * Tapping a row only logs, since selection happens through each row's checkbox.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListeClientsCochables {

    private static final Logger LOGGER = LoggerFactory.getLogger(ListeClientsCochables.class) ;

    private ListeClientsCochableAdapter adapter ;
    private ListView listViewClientsCochable ;

    public ListeClientsCochables(final Activity activity, final List<Client> listeClients) {
        this.listViewClientsCochable = (ListView) activity.findViewById(R.id.listViewClientsCochable);
        this.adapter = new ListeClientsCochableAdapter(activity, listeClients, R.layout.ligne_liste_clients_cochables) ;
        listViewClientsCochable.setAdapter(adapter);
        listViewClientsCochable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LOGGER.debug("La liste n'est pas clickable, on affiche PAS les infos du client");
            }
        });
    }

    /**
     * Callers get the ticked clients through getAdapter().getContactsACharger().
     */
    public ListeClientsCochableAdapter getAdapter() {
        return this.adapter ;
    }
}
