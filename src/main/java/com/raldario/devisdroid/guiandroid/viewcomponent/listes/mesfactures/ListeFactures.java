package com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesfactures;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.guiandroid.activity.InAppBillingResponsive;
import com.raldario.devisdroid.guiandroid.activity.Page;
import com.raldario.devisdroid.guiandroid.helper.ActivityNavigationHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.mesclients.ListeDevisEtFacturesClientAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Liste de Factures permet d'avoir sur la page de l'activity la liste de factures à afficher.
 * Charge les factures et va rediriger vers la page du recapitulatif de la facture choisie.
 */
public class ListeFactures extends InAppBillingResponsive {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ListeFactures.class);
    private ListeDevisEtFacturesClientAdapter adapter;

    /**
     * Construction de la liste de Facture depuis une liste de Facture.
     * @param contextFactures le context pour lequel afficher la liste.
     * @param listeFactures les factures a afficher.
     * @param listeViewDesFactures le composant qui va afficher la liste dans la vue.
     * @param ligneListeLayoutId id de la ligne de liste pour construire l'adapter.
     */
    public ListeFactures(final Activity contextFactures, final List<Facture> listeFactures,
            final ListView listeViewDesFactures, final int ligneListeLayoutId) {
        // The click listeners read this field rather than the parameter. The adapter is built on
        // the same list, so a row position points to the same invoice in both.
        this.listeFactures = listeFactures;
        adapter = new ListeDevisEtFacturesClientAdapter(contextFactures, listeFactures, ligneListeLayoutId);
        listeViewDesFactures.setAdapter(adapter);
        listeViewDesFactures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Must be set before the lookup below, which indexes the list through this field.
                positionFacture = position;
                LOGGER.debug("Gestion Eedition de la Facture");
                Long idFacture = ((Facture) ListeFactures.this.listeFactures.get(positionFacture)).getId();
                LOGGER.debug("Id facture passé en parametre: " + idFacture);
                // Opens the invoice summary page and passes it the tapped invoice id.
                ActivityNavigationHelper.passeDocumentIdEnParametreEtRedirigeVersPage(Page.RECAPITULATIF_FACTURE,
                        contextFactures, idFacture);
            }
        });
        listeViewDesFactures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
                    final long id) {
                positionDevisOuFactures = position;
                gereSuppressionDansListeDuDevisALaPosition(position, ListeFactures.this.listeFactures, adapter,
                        contextFactures);
                // Returning true marks the long press as handled, so the item click listener does
                // not also open the summary page.
                return true;
            }
        });
    }
}
