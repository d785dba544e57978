/*
 * Draws client rows with a checkbox and tracks which clients are ticked. Each row is built by the
 * parent adapter. The checkbox is ticked when the row's client is in the selection list, and a
 * listener adds or removes that client as the user toggles it. Callers read or replace the
 * selection through the getter and setter.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter d'une liste cochable de client
 */
public class ListeClientsCochableAdapter extends ParentListeClientsAdapter {

    private static final Logger LOGGER = LoggerFactory.getLogger(ListeClientsCochableAdapter.class) ;


    /**
     * Holds only the checkbox of the row drawn last; each row's listener captures its own client
     * instead of reading this field.
     */
    private CheckBox cbACharger;

    private List<Client> contactsACharger;


    public ListeClientsCochableAdapter(Activity context, List<Client> listClients, int ligneListeLayoutId) {
        super(context, listClients, ligneListeLayoutId);

        // The selection list starts as a copy of the list the adapter displays, so adding or
        // removing here leaves getCount and getItem untouched. A row is drawn checked when its
        // client is in this list.
        this.contactsACharger = new ArrayList<Client>(listClients) ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ==============================================================
        super.getView(position, convertView, parent) ;
        // ==============================================================
        final Client client = getItem(position) ;
        if(client != null) {
            cbACharger = (CheckBox) rowView.findViewById(R.id.cbACharger);
            // Membership relies on List.contains, so it depends on how Client defines equality.
            boolean isChecked = contactsACharger.contains(client) ;
            // The state is set before any listener is attached to this freshly inflated row, so
            // restoring a tick never triggers an add or remove.
            cbACharger.setChecked(isChecked);

            cbACharger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        contactsACharger.add(client);
                    } else {
                        contactsACharger.remove(client);
                    }
                }
            });
        }
        else {
            LOGGER.debug("Le client est null");
        }

        return rowView;
    }

    public List<Client> getContactsACharger() {
        return contactsACharger;
    }

    /**
     * Replacing the list affects rows only when they are next drawn; checkboxes already on screen
     * keep their state until then.
     */
    public void setContactsACharger(List<Client> contactsACharger) {
        this.contactsACharger = contactsACharger;
    }

}
