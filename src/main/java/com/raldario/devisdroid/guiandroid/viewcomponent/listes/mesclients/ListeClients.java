/*
 * Shows the screen's client list and opens a client's details when a row is tapped. The
 * constructor binds a ListeClientsAdapter over the given clients to the activity's client list
 * view. It then installs a click listener that navigates to the client info page, passing the
 * tapped client's id.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListeClients {

    private static final Logger LOGGER = LoggerFactory.getLogger(ListeClients.class) ;

    private ListeClientsAdapter adapter ;

    public ListeClients(final Activity activity, final List<Client> listeClients) {
        ListView mListView= (ListView) activity.findViewById(R.id.listViewClients);

        adapter = new ListeClientsAdapter(activity, listeClients, R.layout.ligne_liste_clients) ;
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LOGGER.debug("Les elements de la liste sont clicables, on affiche  les infos du client");
                // The adapter is built over this same list, so the tapped position picks the
                // client that was drawn on that row.
                final Client client = listeClients.get(position);
                ActivityNavigationHelper.passeClientIdEnParametreEtRedirigeVersPage(Page.INFOS_CLIENT, activity, client.getId());
            }
        });
    }


}
