/*
 * Draws client rows for the plain client list, adding the client's language to the common row
 * built by the parent adapter. The parent fills the shared row first; this class then sets the
 * language label from the client's language resource key.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter d'une liste de client
 */
public class ListeClientsAdapter extends ParentListeClientsAdapter {

    private static final Logger LOGGER = LoggerFactory.getLogger(ListeClientsAdapter.class) ;

    public ListeClientsAdapter(Activity context, List<Client> listClients, int ligneListeLayoutId) {
        super(context, listClients, ligneListeLayoutId) ;
    }

    /**
     * The parent call must come first, because it inflates the new row into the shared rowView
     * field that the lookups below read. Its return value can be ignored because the same field is
     * returned at the end.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ==============================================================
        super.getView(position, convertView, parent) ;
        // ==============================================================
        Client client = getItem(position) ;
        if (client != null) {
            TextView textViewLangue = (TextView)rowView.findViewById(R.id.tvLangue);
            Langue langue = client.getLangue();
            // A client with no language keeps the label text from the layout.
            if(langue != null) {
                textViewLangue.setText(ResourcesHelper.getTextPrClef(langue.getClefRessourceTextPourNom(), activity));
            }
        }
        else {
            LOGGER.debug("Le client est null");
        }

        return rowView;
    }

}
