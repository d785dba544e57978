package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DevisFactureParent;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.guiandroid.activity.InAppBillingResponsive;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Liste parent des devis ou factures d'un client.
 */
public class ListeDevisEtFacturesClient extends InAppBillingResponsive {

    private static final Logger LOGGER = LoggerFactory.getLogger(ListeDevisEtFacturesClient.class) ;

    private ListeDevisEtFacturesClientAdapter adapter ;


    public ListeDevisEtFacturesClient(final Activity activity, final List<DevisFactureParent> listeDevisOuFactures, ListView listView, int ligneListeLayoutId) {
        super();

        // listeDevisOuFactures and positionDevisOuFactures are inherited fields. The list stored
        // here is also the adapter's backing list, so a clicked position maps to the displayed
        // item.
        this.listeDevisOuFactures = listeDevisOuFactures ;
        this.adapter = new ListeDevisEtFacturesClientAdapter(activity, listeDevisOuFactures, ligneListeLayoutId);
        listView.setAdapter(adapter);

        // Gestion du click sur la liste qui prend en charge l'edition du devis ou de la facture
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId)
            {
                // The tapped position is kept in the inherited field before the document is read
                // at that same position.
                positionDevisOuFactures = position ;
                LOGGER.debug("Gestion Edition du devis/factures du client");
                DevisFactureParent devisOuFacture = ListeDevisEtFacturesClient.this.listeDevisOuFactures.get(positionDevisOuFactures);
                // On passe l'id du document en parametre de l'activity suivante
                Long documentId = devisOuFacture.getId();
                LOGGER.debug("Id du document passé en paramètre: " + documentId);

                // Only Devis and Facture are routed. A tap on any other DevisFactureParent subtype
                // does nothing.
                if(devisOuFacture instanceof Devis) {
                    ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.RECAPITULATIF_DEVIS, activity, documentId);
                } else if(devisOuFacture instanceof Facture) {
                    ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.RECAPITULATIF_FACTURE, activity, documentId);
                }
            }
        });

        // Gestion du long click sur la liste qui prend en charge la suppression du devis ou de la facture
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                positionDevisOuFactures = position ;
                // Appel de la fonction perso parent pour gérer la suppression
                gereSuppressionDansListeDuDevisALaPosition(position, ListeDevisEtFacturesClient.this.listeDevisOuFactures, adapter, activity);

                // Returning true consumes the long press, so the regular item click does not also
                // fire for it.
                return true;
            }
        });
    }
}
