/*
 * Runs the invoice-search screen: suggestions come only from clients that have invoices, and
 * results are shown in a ComposantListeDevisEtFactures. gereRechercheFacture maps the typed label
 * to a client id with getIdClientFrom and lists that client's invoices from
 * getAllFacturesEncaisseesOuPasPour. gereAffichageToutesFactures lists every invoice, and
 * reinitialise clears the search. Showing results makes the creation button beside the search bar
 * visible and hides the bottom buttons, and reinitialise shows the bottom creation row again.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche;

import android.app.Activity;
import android.content.res.Configuration;

import com.raldario.devisdroid.dao.business.AutoCompleteRechercheClientResult;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComposantRechercheClientsAvecFactures extends ComposantRecherche {

    private final static Logger LOGGER = LoggerFactory.getLogger(ComposantRechercheClientsAvecFactures.class);

    /**
     * Set after super(...) returns, so it is null during the superclass constructor's call to
     * getNomPrenomEntrepriseVilleEtPaysDesClients, which therefore uses only service.
     */
    private Activity activity;
    private ComposantListeDevisEtFactures liste;

    public ComposantRechercheClientsAvecFactures(String clefHint, String clefLibelleToutAfficher, String clefLibelleCreation, String clefIconeToutAfficher, String clefIconeCreation, Activity activity) {
        super(clefHint,clefLibelleToutAfficher,clefLibelleCreation,clefIconeToutAfficher,clefIconeCreation,activity);
        this.activity = activity;
        this.liste = new ComposantListeDevisEtFactures("AucunClientAvecUneFactureTrouvePourCetOrthographe",activity);

    }

    @Override
    public String[] getNomPrenomEntrepriseVilleEtPaysDesClients() {
        return service.getNomPrenomEntrepriseVilleEtPaysUniquementDesClientsAvecFacture();
    }

    /**
     * Clears the field, empties the invoice list, hides the indication, header and count, and
     * closes the keyboard; the scroll list itself is not changed here. It then hides the side
     * creation button and shows the bottom creation row, plus the load-and-find row in portrait
     * only.
     */
    public void reinitialise() {
        this.autoComplete.setText("");
        this.liste.videListeDesFactures();
        this.liste.rendInVisibleEtSupprimeEspaceIndication();
        VisibiliteHelper.forceLaFernetureDuClavier(this.autoComplete, this.activity);
        this.liste.rendInVisibleEtSupprimeEspaceEnteteresultats();
        this.liste.rendInVisibleEtSupprimeEspaceNmbrResultats();

        VisibiliteHelper.rendInvisible(R.id.linearLayBoutonCreationCoteBarreDeRecherche, this.activity);
        VisibiliteHelper.rendInvisible(R.id.buttonCreationCoteBarreDeRecherche, this.activity);
        VisibiliteHelper.rendInvisible(R.id.labelButtonCreationCoteBarreDeRecherche, this.activity);

        VisibiliteHelper.rendVisible(R.id.TableRowBoutonsCreationEtTTAfficher, this.activity);
        if(this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VisibiliteHelper.rendVisible(R.id.TableRowBoutonsChargerEtTrouverClients, this.activity);
        }
    }

    /**
     * Clears the list and message area without resetting the search text or the header.
     */
    public void libereEspacePourAffichage() {
        this.liste.rendInVisibleEtSupprimeEspaceScrollListViewDocuments();
        this.liste.rendInVisibleEtSupprimeEspaceIndication();
    }

    /**
     * The buttons are switched before loading, so they change even when there are no invoices; the
     * count is then set from a size of 0.
     */
    public void gereAffichageToutesFactures(Activity activity) {

        cacheBoutonsDuBasEtAfficheCeluiSurCote(activity);
        List<Facture> factures = (new FactureServiceImpl(activity)).getAllFactures();
        afficheToutesLesFacturesEtLEntete(factures,"ToutesLesFactures");

    }

    /**
     * The id is looked up afresh on each call. If no pair matches the field text, or the client's
     * invoice list is null or empty, the list is hidden and the AucuneFactureTrouveePourCeClient
     * message is shown, with the button layout unchanged.
     */
    public void gereRechercheFacture(Activity activity) {
        final FactureService factureService = new FactureServiceImpl(activity);
        List<AutoCompleteRechercheClientResult> idsEtNomPrenomEntrepriseVillePays = new ClientServiceImpl(activity).getNomPrenomEntrepriseVillePaysEtIdsUniquementDesClientsAvecFacture();

        Long idClientSelectionne = getIdClientFrom(this.autoComplete.getText().toString(), idsEtNomPrenomEntrepriseVillePays);
        LOGGER.debug("idClientSelectionne : " + idClientSelectionne);
        if (idClientSelectionne != null) {
            List<Facture> allFacturesForClient = factureService.getAllFacturesEncaisseesOuPasPour(idClientSelectionne);

            if (isClientPossedeDesFactures(allFacturesForClient)) {
                cacheBoutonsDuBasEtAfficheCeluiSurCote(activity);
                afficheToutesLesFacturesEtLEntete(allFacturesForClient,"FacturesDuClient");
            } else {
                this.liste.rendInVisibleEtSupprimeEspaceScrollListViewDocuments();
                this.liste.rendVisibleMessageIndication("AucuneFactureTrouveePourCeClient");
            }
        } else {
            this.liste.rendInVisibleEtSupprimeEspaceScrollListViewDocuments();
            this.liste.rendVisibleMessageIndication("AucuneFactureTrouveePourCeClient");
        }

    }

    /**
     * The side creation button becomes visible, and the bottom load and find blocks and the
     * creation/show-all row are hidden; the load-and-find row is removed only in portrait.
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
     * Sets the count and header, builds the invoice rows, shows the scroll list, hides the
     * indication and closes the keyboard; a null list would fail at size().
     */
    private void afficheToutesLesFacturesEtLEntete(List<Facture> factures, String entete) {
        this.liste.setNmbrResultats(factures.size(),"Resultats");
        this.liste.setEnteteResultat(entete);
        this.liste.rendVisibleEnteteresultats();
        this.liste.construitListeDesFactures(factures);
        this.liste.rendVisibleScrollListViewDocuments();
        this.liste.rendInVisibleEtSupprimeEspaceIndication();
        VisibiliteHelper.forceLaFernetureDuClavier(this.autoComplete, this.activity);
    }

    /**
     * Both null and empty lists count as having no invoices.
     */
    private boolean isClientPossedeDesFactures(List<Facture> allDevisForClient) {
        return allDevisForClient != null && !allDevisForClient.isEmpty();
    }

}
