/*
 * Runs the quote-search screen: the search bar suggests only clients that have quotes, and results
 * go to a ComposantListeDevisEtFactures. gereRechercheDevis turns the typed label into a client id
 * through getIdClientFrom and shows that client's quotes, and gereAffichageTousDevis shows every
 * quote. reinitialise clears the field and the list. Showing results and resetting switch the same
 * two button groups in opposite directions: the creation button beside the search bar on one side,
 * and the rows of buttons at the bottom on the other.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche;

import android.app.Activity;
import android.content.res.Configuration;

import com.raldario.devisdroid.dao.business.AutoCompleteRechercheClientResult;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.DevisService;
import com.raldario.devisdroid.service.business.DevisServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComposantRechercheClientsAvecDevis extends ComposantRecherche {

    private final static Logger LOGGER = LoggerFactory.getLogger(ComposantRechercheClientsAvecDevis.class);
    /**
     * Assigned only after the superclass constructor returns, so it is still null while that
     * constructor calls getNomPrenomEntrepriseVilleEtPaysDesClients.
     */
    private Activity activity;
    private ComposantListeDevisEtFactures liste;

    public ComposantRechercheClientsAvecDevis(String clefHint, String clefLibelleToutAfficher, String clefLibelleCreation, String clefIconeToutAfficher, String clefIconeCreation, Activity activity) {
        super(clefHint,clefLibelleToutAfficher,clefLibelleCreation,clefIconeToutAfficher,clefIconeCreation,activity);
        this.activity = activity;
        this.liste = new ComposantListeDevisEtFactures("AucunClientAvecUnDevisTrouvePourCetOrthographe",activity);

    }

    @Override
    public String[] getNomPrenomEntrepriseVilleEtPaysDesClients() {
        return service.getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecDevis();
    }

    /**
     * Clears the text, empties the quote list, hides the results, indication, header and count,
     * and closes the keyboard. It then hides the side creation button and shows the bottom rows
     * again. The load-and-find row is shown only in portrait, matching
     * cacheBoutonsDuBasEtAfficheCeluiSurCote, which removes it only in portrait.
     */
    public void reinitialise() {
        this.autoComplete.setText("");
        this.liste.videListeDesDevis();
        this.liste.rendInVisibleEtSupprimeEspaceScrollListViewDocuments();
        this.liste.rendInVisibleEtSupprimeEspaceIndication();
        VisibiliteHelper.forceLaFernetureDuClavier(this.autoComplete, this.activity);
        this.liste.rendInVisibleEtSupprimeEspaceEnteteresultats();
        this.liste.rendInVisibleEtSupprimeEspaceNmbrResultats();

        VisibiliteHelper.rendInvisible(R.id.linearLayBoutonCreationCoteBarreDeRecherche, this.activity);
        VisibiliteHelper.rendInvisible(R.id.buttonCreationCoteBarreDeRecherche, this.activity);
        VisibiliteHelper.rendInvisible(R.id.labelButtonCreationCoteBarreDeRecherche, this.activity);

        VisibiliteHelper.rendVisible(R.id.TableRowBoutonsCreationEtTTAfficher, this.activity);
        VisibiliteHelper.rendVisible(R.id.linearLayBoutonChargerClients, this.activity);
        VisibiliteHelper.rendVisible(R.id.linearLayBoutonTrouverClients, this.activity);
        if(this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendVisible(R.id.TableRowBoutonsChargerEtTrouverClients,this.activity);
        }

    }

    /**
     * Hides the result list and the indication message but leaves the header and the count as they
     * are.
     */
    public void libereEspacePourAffichage() {
        this.liste.rendInVisibleEtSupprimeEspaceScrollListViewDocuments();
        this.liste.rendInVisibleEtSupprimeEspaceIndication();
    }

    /**
     * The buttons are switched first. Every quote is then loaded through a new DevisServiceImpl
     * and listed under the TousLesDevis header.
     */
    public void gereAffichageTousDevis(Activity activity) {
        cacheBoutonsDuBasEtAfficheCeluiSurCote(activity);

        List<Devis> devis = (new DevisServiceImpl(activity)).getAllDevis();
        afficheTousLesDevisEtLEntete(devis, "TousLesDevis");
    }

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
     * The label and id pairs are fetched again on each call, so the match uses current data and
     * not the suggestions built at construction. An unknown label and a client whose quote list is
     * null or empty end the same way: the list is hidden, the AucunDevisTrouvePourCeClient message
     * is shown, and the buttons are left unchanged.
     */
    public void gereRechercheDevis(Activity activity) {
        final DevisService devisService = new DevisServiceImpl(activity);
        List<AutoCompleteRechercheClientResult> idsEtNomPrenomEntrepriseVillePays = new ClientServiceImpl(activity).getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecDevis();

        Long idClientSelectionne = getIdClientFrom(this.autoComplete.getText().toString(), idsEtNomPrenomEntrepriseVillePays);
        LOGGER.info("idClientSelectionne : " + idClientSelectionne);
        if (idClientSelectionne != null) {
            List<Devis> allDevisForClient = devisService.getJusteLesDevisPour(idClientSelectionne);

            if (isClientPossedeDesDevis(allDevisForClient)) {
                cacheBoutonsDuBasEtAfficheCeluiSurCote(activity);
                afficheTousLesDevisEtLEntete(allDevisForClient, "DevisDuClient");
            } else {
                this.liste.rendInVisibleEtSupprimeEspaceScrollListViewDocuments();
                this.liste.rendVisibleMessageIndication("AucunDevisTrouvePourCeClient");
            }
        } else {
            this.liste.rendInVisibleEtSupprimeEspaceScrollListViewDocuments();
            this.liste.rendVisibleMessageIndication("AucunDevisTrouvePourCeClient");
        }
    }

    /**
     * The count and header are set before the rows are built, and the keyboard is closed last
     * using the stored activity. The list must not be null, because size() is called on it first.
     */
    private void afficheTousLesDevisEtLEntete(List<Devis> devis, String entete) {
        this.liste.setNmbrResultats(devis.size(),"Resultats");
        this.liste.setEnteteResultat(entete);
        this.liste.rendVisibleEnteteresultats();
        this.liste.construitListeDesDevis(devis);
        this.liste.rendVisibleScrollListViewDocuments();
        this.liste.rendInVisibleEtSupprimeEspaceIndication();
        VisibiliteHelper.forceLaFernetureDuClavier(this.autoComplete, this.activity);
    }

    private boolean isClientPossedeDesDevis(List<Devis> allDevisForClient) {
        return allDevisForClient != null && !allDevisForClient.isEmpty();
    }

}
