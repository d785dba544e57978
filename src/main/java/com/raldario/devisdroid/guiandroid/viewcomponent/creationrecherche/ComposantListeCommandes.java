/*
 * Drives the results area for Commande objects in an Activity: indication text, heading, count
 * label and a list with its header. The list is built by constructing ListeCommandes with the
 * commands, the ListView found by id and the command row layout. Several ids, including the
 * ListView, indication text and count label, are the same ones ComposantListeDevisEtFactures
 * drives, so on one screen the two components act on the same views.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.mescommandes.ListeCommandes;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComposantListeCommandes {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposantListeCommandes.class);

    private Activity activity;


    /**
     * Writes the indication text immediately, so the layout holding
     * tvIndicationDevisOuFactureTrouvee must be set on activity first.
     */
    public ComposantListeCommandes(String clefIndicationResultat, Activity activity) {
        this.activity = activity;
        TextView tvIndication = (TextView) activity.findViewById(R.id.tvIndicationDevisOuFactureTrouvee);
        tvIndication.setText(ResourcesHelper.getTextPrClef(clefIndicationResultat, activity.getApplicationContext()));
    }

    public void construitListeDesCommandes(List<Commande> commandes){
        ListView listView = (ListView) activity.findViewById(R.id.listViewDevisEtFacturesClients);
        // The ListeCommandes instance is dropped; its effect comes from construction with the list
        // view and row layout it is given.
        new ListeCommandes(activity, commandes, listView, R.layout.ligne_liste_commandes);
    }

    public void rendVisibleScrollListViewDocuments() {
        VisibiliteHelper.rendVisible(R.id.header_ligne_liste_devis_ou_devisetfacturesclient, activity);
        VisibiliteHelper.rendVisible(R.id.scrollListViewDocuments, activity);
    }
    public void rendInVisibleEtSupprimeEspaceScrollListViewDocuments() {
        // Hides the header and the scroll container as a pair, the inverse of the method above.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.header_ligne_liste_devis_ou_devisetfacturesclient, activity);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.scrollListViewDocuments, activity);
    }

    public void rendInVisibleEtSupprimeEspaceIndicationElementTrouve() {
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvIndicationDevisOuFactureTrouvee, activity);
    }

    public void rendVisibleEnteteresultats() {
        VisibiliteHelper.rendVisible(R.id.tvLabelAffichageDesDevisEDesFacturesDuClient, activity);
    }
    public void setEnteteResultat(String clef)  {
        TextView labelResultats = (TextView) activity.findViewById(R.id.tvLabelAffichageDesDevisEDesFacturesDuClient);
        labelResultats.setText(ResourcesHelper.getTextPrClef(clef, activity.getApplicationContext()));
    }
    public void setNmbrResultats(int nmbrResultats, String clefLabelResultats){
        TextView tvNbreResultats = (TextView) activity.findViewById(R.id.tvNbrResulats);
        // Example: 5 with a label resolving to documents gives (5 documents), after which the
        // label is made visible.
        tvNbreResultats.setText("("+nmbrResultats+" "+ResourcesHelper.getTextPrClef(clefLabelResultats, activity.getApplicationContext())+")");
        VisibiliteHelper.rendVisible(R.id.tvNbrResulats, activity);
    }



}
