/*
 * Drives the quote and invoice results area of an Activity: an indication message, a heading, a
 * count label, and one ListView filled with Devis, Facture or mixed DevisFactureParent rows. Every
 * list method looks up the same ListView and passes the same row layout, so the three list kinds
 * share one display area. Emptying builds the same list type over a new empty list. Views are
 * found by id on each call through the stored Activity.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients.ListeDevisEtFacturesClient;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesdevis.ListeDevis;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesfactures.ListeFactures;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComposantListeDevisEtFactures {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposantListeDevisEtFactures.class);

    private Activity activity;

    /**
     * Unlike the other constructor, no view is read or written here, so this one can be used
     * before the indication text is known; rendVisibleMessageIndication can set it later.
     */
    public ComposantListeDevisEtFactures(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the indication text at once, so the layout must already be set on activity.
     */
    public ComposantListeDevisEtFactures(String clefIndicationResultat, Activity activity) {
        this.activity = activity;
        TextView tvIndication = (TextView) activity.findViewById(R.id.tvIndicationDevisOuFactureTrouvee);
        tvIndication.setText(ResourcesHelper.getTextPrClef(clefIndicationResultat, activity.getApplicationContext()));
    }

    public void construitListeDesDevis(List<Devis> devis){
        ListView listView = (ListView) activity.findViewById(R.id.listViewDevisEtFacturesClients);
        // The list wrapper is not kept; its effect comes from construction with this ListView and
        // row layout.
        new ListeDevis(activity, devis, listView, R.layout.ligne_liste_devisetfacturesclient);
    }


    public void construitListeDesDevisEtFactures(List<DevisFactureParent> devisEtFactures){
        ListView listView = (ListView) activity.findViewById(R.id.listViewDevisEtFacturesClients);
        // Mixed list of quotes and invoices, using the same ListView and row layout as the
        // single-type lists.
        new ListeDevisEtFacturesClient(activity, devisEtFactures, listView, R.layout.ligne_liste_devisetfacturesclient);
    }

    public void construitListeDesFactures(List<Facture> factures){
        ListView listView = (ListView) activity.findViewById(R.id.listViewDevisEtFacturesClients);
        new ListeFactures(activity, factures, listView, R.layout.ligne_liste_devisetfacturesclient);
    }


    public void videListeDesDevis(){
        ListView listView = (ListView) activity.findViewById(R.id.listViewDevisEtFacturesClients);
        // Emptying constructs a new ListeDevis over an empty list instead of clearing the current
        // one; the two sibling methods below do the same for their types.
        new ListeDevis(activity, new ArrayList<Devis>(), listView, R.layout.ligne_liste_devisetfacturesclient);
    }

    public void videListeDesDevisEtFactures(){
        ListView listView = (ListView) activity.findViewById(R.id.listViewDevisEtFacturesClients);
        new ListeDevisEtFacturesClient(activity, new ArrayList<DevisFactureParent>(), listView, R.layout.ligne_liste_devisetfacturesclient);
    }

    public void videListeDesFactures(){
        ListView listView = (ListView) activity.findViewById(R.id.listViewDevisEtFacturesClients);
        new ListeFactures(activity, new ArrayList<Facture>(), listView, R.layout.ligne_liste_devisetfacturesclient);
    }


    public void rendVisibleScrollListViewDocuments() {
        VisibiliteHelper.rendVisible(R.id.header_ligne_liste_devis_ou_devisetfacturesclient, activity);
        VisibiliteHelper.rendVisible(R.id.scrollListViewDocuments, activity);
    }
    /**
     * Sets the text before making the view visible, and uses the view-based VisibiliteHelper
     * overload since the TextView is already at hand.
     */
    public void rendVisibleMessageIndication(String clefMessageNoDevisOrfactureFound){
        TextView textViewIndication = (TextView) activity.findViewById(R.id.tvIndicationDevisOuFactureTrouvee);
        textViewIndication.setText(ResourcesHelper.getTextPrClef(clefMessageNoDevisOrfactureFound, activity.getApplicationContext()));
        VisibiliteHelper.rendVisible(textViewIndication);
    };
    public void rendInVisibleEtSupprimeEspaceScrollListViewDocuments() {
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.header_ligne_liste_devis_ou_devisetfacturesclient, activity);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.scrollListViewDocuments, activity);
    }

    public void rendInVisibleEtSupprimeEspaceIndication() {
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvIndicationDevisOuFactureTrouvee, activity);
    }

    public void rendVisibleEnteteresultats() {
        VisibiliteHelper.rendVisible(R.id.tvLabelAffichageDesDevisEDesFacturesDuClient, activity);
    }

    public void rendInVisibleEtSupprimeEspaceEnteteresultats() {
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLabelAffichageDesDevisEDesFacturesDuClient, activity);
    }

    public void setEnteteResultat(String clef)  {
        TextView labelResultats = (TextView) activity.findViewById(R.id.tvLabelAffichageDesDevisEDesFacturesDuClient);
        labelResultats.setText(ResourcesHelper.getTextPrClef(clef, activity.getApplicationContext()));
    }
    public void setNmbrResultats(int nmbrResultats, String clefLabelResultats){
        TextView tvNbreResultats = (TextView) activity.findViewById(R.id.tvNbrResulats);
        // Example: 0 with a label resolving to factures gives (0 factures), and the label is shown
        // even for a zero count.
        tvNbreResultats.setText("("+nmbrResultats+" "+ResourcesHelper.getTextPrClef(clefLabelResultats, activity.getApplicationContext())+")");
        VisibiliteHelper.rendVisible(R.id.tvNbrResulats, activity);
    }

    public void rendInVisibleEtSupprimeEspaceNmbrResultats() {
        // Counterpart to setNmbrResultats, which is the only method here that makes the count
        // visible again.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvNbrResulats, activity);
    }
}
