/*
 * Runs the order screen, where the search bar finds nothing: its suggestions are always an empty
 * array. The only result path is gereAffichageToutesCommandes, which switches the buttons and
 * lists every order in a ComposantListeCommandes. libereEspacePourAffichage hides that list and
 * its found-element indication.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche;

import android.app.Activity;
import android.content.res.Configuration;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComposantRechercheCommandes extends ComposantRecherche{

    private final static Logger LOGGER = LoggerFactory.getLogger(ComposantRechercheCommandes.class);
    /**
     * Assigned after super(...) returns, so it is null while the superclass constructor sets up
     * the bar.
     */
    private Activity activity;
    private ComposantListeCommandes liste;

    public ComposantRechercheCommandes(String clefHint, String clefLibelleToutAfficher, String clefLibelleCreation, String clefIconeToutAfficher, String clefIconeCreation, Activity activity) {
        super(clefHint,clefLibelleToutAfficher,clefLibelleCreation,clefIconeToutAfficher,clefIconeCreation,activity);
        this.activity = activity;
        this.liste = new ComposantListeCommandes("AucuneCommandeTrouvePourCetteOrthographe",activity);
    }

    @Override
    public String[] getNomPrenomEntrepriseVilleEtPaysDesClients() {
        LOGGER.debug("La barre de recherche ne sert par pour les commandes");
        return new String[0];
    }

    public void libereEspacePourAffichage() {
        this.liste.rendInVisibleEtSupprimeEspaceScrollListViewDocuments();
        this.liste.rendInVisibleEtSupprimeEspaceIndicationElementTrouve();
    }

    /**
     * Switches the buttons, then loads all orders through a new CommandeServiceImpl and lists them
     * under the ToutesLesCommandes header.
     */
    public void gereAffichageToutesCommandes(Activity activity) {

        cacheBoutonsDuBasEtAfficheCeluiSurCote(activity);
        List<Commande> commandes = (new CommandeServiceImpl(activity)).getAll();
        afficheToutesLesCommandesEtLEntete(commandes,"ToutesLesCommandes");

    }

    /**
     * Portrait orientation also removes the load-and-find row, as on the quote and invoice
     * screens.
     */
    private void cacheBoutonsDuBasEtAfficheCeluiSurCote(Activity activity) {
        VisibiliteHelper.rendVisible(R.id.linearLayBoutonCreationCoteBarreDeRecherche, activity);
        VisibiliteHelper.rendVisible(R.id.buttonCreationCoteBarreDeRecherche, activity);
        VisibiliteHelper.rendVisible(R.id.labelButtonCreationCoteBarreDeRecherche, activity);

        VisibiliteHelper.rendInvisible(R.id.linearLayBoutonChargerClients,activity);
        VisibiliteHelper.rendInvisible(R.id.linearLayBoutonTrouverClients, activity);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.TableRowBoutonsCreationEtTTAfficher, activity);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.TableRowBoutonsChargerEtTrouverClients, activity);
        }

    }

    /**
     * Sets the count and header first, then the rows; the list is then shown, the found-element
     * indication hidden and the keyboard closed. commandes must not be null.
     */
    private void afficheToutesLesCommandesEtLEntete(List<Commande> commandes, String entete) {
        this.liste.setNmbrResultats(commandes.size(),"Resultats");
        this.liste.setEnteteResultat(entete);
        this.liste.rendVisibleEnteteresultats();
        this.liste.construitListeDesCommandes(commandes);
        this.liste.rendVisibleScrollListViewDocuments();
        this.liste.rendInVisibleEtSupprimeEspaceIndicationElementTrouve();
        VisibiliteHelper.forceLaFernetureDuClavier(this.autoComplete, this.activity);
    }

}
