/*
 * Drives the client search results area of an Activity: an indication text, a result heading, a
 * count label, and a scrollable list with its header. Every call looks its views up again by id
 * through the stored Activity, so the Activity's layout must contain those ids or the lookups
 * return null. The list itself is produced by constructing ListeClients with the clients to show.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche;

import android.app.Activity;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients.ListeClients;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComposantListeClients {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposantListeClients.class);

    private Activity activity;

    /**
     * Sets the indication text at once from the resource key, so the layout must already be set on
     * activity before this component is created.
     */
    public ComposantListeClients(String clefIndicationResultat, Activity activity) {
        this.activity = activity;
        TextView tvIndication = (TextView) activity.findViewById(R.id.tvIndicationClientTrouve);
        tvIndication.setText(ResourcesHelper.getTextPrClef(clefIndicationResultat, activity.getApplicationContext()));
    }



    public void construitListeDesClients(List<Client> listeClients){
        // The ListeClients instance is not kept; whatever it shows comes from constructing it.
        new ListeClients(activity, listeClients);
    };

    public void videListeDesClients(){
        // Emptying reuses the same path with an empty list rather than clearing the existing one.
        new ListeClients(activity, new ArrayList<Client>());
    }


    public void rendInVisibleEtSupprimeEspaceEnteteresultats() {
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLabelAffichageDesClients, activity);
    }

    public void setEnteteResultat(String clef)  {
        TextView labelResultats = (TextView) activity.findViewById(R.id.tvLabelAffichageDesClients);
        labelResultats.setText(ResourcesHelper.getTextPrClef(clef, activity.getApplicationContext()));
    }
    public void setNmbrResultats(int nmbrResultats, String clefLabelResultats){
        TextView tvNbreResultats = (TextView) activity.findViewById(R.id.tvNbrResulatsClients);
        // Wraps the count and the resolved label in parentheses: 3 with a label resolving to
        // clients gives (3 clients), and the label is then made visible.
        tvNbreResultats.setText("("+nmbrResultats+" "+ResourcesHelper.getTextPrClef(clefLabelResultats, activity.getApplicationContext())+")");
        VisibiliteHelper.rendVisible(R.id.tvNbrResulatsClients, activity);
    }

    public void rendVisibleEnteteresultats() {
        VisibiliteHelper.rendVisible(R.id.tvLabelAffichageDesClients, activity);
    }

    public void rendVisibleScrollListView() {
        VisibiliteHelper.rendVisible(R.id.header_liste_clients, activity);
        VisibiliteHelper.rendVisible(R.id.scrollListView, activity);
    }

    public void rendInVisibleEtSupprimeEspaceScrollListView() {
        // Header and scroll view are hidden together, mirroring rendVisibleScrollListView, so the
        // two change visibility as a pair.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.header_liste_clients, activity);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.scrollListView, activity);
    }

    public void rendInVisibleEtSupprimeEspaceIndicationElementTrouve() {
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvIndicationClientTrouve, activity);
    }


    public void rendInVisibleEtSupprimeEspaceNmbrResultats() {
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvNbrResulatsClients, activity);
    }
}
