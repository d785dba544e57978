/*
 * Sets up the shared search bar of a list screen: a constructor looks up the views by id, sets
 * their texts and icons from resource keys, and fills the auto-complete field with the client
 * labels returned by the subclass's getNomPrenomEntrepriseVilleEtPaysDesClients. One constructor
 * builds the full bar on an Activity, with the creation button, its copy beside the search field
 * and the show-all button. The other binds only the auto-complete field inside a PopUpClient
 * dialog. Once a label is picked, getIdClientFrom maps it back to a client id by searching a list
 * of label and id pairs.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.creationrecherche;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.raldario.devisdroid.dao.business.AutoCompleteRechercheClientResult;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpClient;
import com.raldario.devisdroid.service.business.ClientService;
import com.raldario.devisdroid.service.business.ClientServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ComposantRecherche {

    private final static Logger LOGGER = LoggerFactory.getLogger(ComposantRecherche.class);

    /**
     * Both constructors set this before the abstract label query runs, because the subclass
     * overrides read it to fetch the suggestions.
     */
    protected ClientService service;
    private Button buttonCreation;
    private TextView labelButtonCreation;
    /**
     * Protected so that subclasses can read or clear the typed text.
     */
    protected ClearableAutoCompleteTextView autoComplete;
    private Button buttonToutAfficher;
    private TextView labelButtonToutAfficher;
    private Button buttonCreationCoteBarreDeRecherche;

    private TextView labelButtonCreationCoteBarreDeRecherche;

    /**
     * getNomPrenomEntrepriseVilleEtPaysDesClients is called from this superclass constructor, so
     * an override runs before any subclass field is assigned and may rely only on service. The
     * activity must also implement TextWatcher, because init casts it to one.
     */
    public ComposantRecherche(String clefHint, String clefLibelleToutAfficher, String clefLibelleCreation, String clefIconeToutAfficher, String clefIconeCreation, Activity activity) {
        service = new ClientServiceImpl(activity);
        init(clefHint, clefLibelleCreation, clefIconeCreation, getNomPrenomEntrepriseVilleEtPaysDesClients(), activity);
        this.buttonToutAfficher = (Button) activity.findViewById(R.id.buttonToutAfficher);
        this.buttonToutAfficher.setText(ResourcesHelper.getTextPrClef(clefLibelleToutAfficher,activity.getApplicationContext()));
        this.labelButtonToutAfficher = (TextView) activity.findViewById(R.id.labelButtonToutAfficher);
        this.labelButtonToutAfficher.setText(ResourcesHelper.getTextPrClef(clefLibelleToutAfficher,activity.getApplicationContext()));
        buttonToutAfficher.setBackground(ResourcesHelper.getDrawablePrFichier(clefIconeToutAfficher,activity.getApplicationContext()));
    }

    /**
     * No findViewById result is checked for null, so each id looked up here has to exist in the
     * activity's current layout, or the following setText or setBackground throws a
     * NullPointerException.
     */
    private void init(String clefHint, String clefLibelleCreation, String clefIconeCreation, String[] nomPrenomEntrepriseVilleEtPaysDesClients, Activity activity) {
        this.buttonCreation = (Button) activity.findViewById(R.id.buttonCreation);
        this.buttonCreationCoteBarreDeRecherche = (Button) activity.findViewById(R.id.buttonCreationCoteBarreDeRecherche);

        this.buttonCreation.setText(ResourcesHelper.getTextPrClef(clefLibelleCreation, activity.getApplicationContext()));
        this.buttonCreationCoteBarreDeRecherche.setText(ResourcesHelper.getTextPrClef(clefLibelleCreation, activity.getApplicationContext()));

        this.labelButtonCreation = (TextView) activity.findViewById(R.id.labelButtonCreation);
        this.labelButtonCreationCoteBarreDeRecherche = (TextView) activity.findViewById(R.id.labelButtonCreationCoteBarreDeRecherche);
        this.labelButtonCreation.setText(ResourcesHelper.getTextPrClef(clefLibelleCreation, activity.getApplicationContext()));
        this.labelButtonCreationCoteBarreDeRecherche.setText(ResourcesHelper.getTextPrClef(clefLibelleCreation, activity.getApplicationContext()));
        Drawable backgroundCreation = ResourcesHelper.getDrawablePrFichier(clefIconeCreation, activity.getApplicationContext());
        this.buttonCreation.setBackground(backgroundCreation);
        this.buttonCreationCoteBarreDeRecherche.setBackground(backgroundCreation);

        // The copy of the creation button beside the search field starts hidden; the subclasses'
        // cacheBoutonsDuBasEtAfficheCeluiSurCote methods later pass these same ids to
        // VisibiliteHelper.rendVisible.
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.linearLayBoutonCreationCoteBarreDeRecherche, activity);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.buttonCreationCoteBarreDeRecherche, activity);
        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.labelButtonCreationCoteBarreDeRecherche, activity);

        this.autoComplete = (ClearableAutoCompleteTextView) activity.findViewById(R.id.autoCompleteTVPourRecherche);

        this.autoComplete.setHint(ResourcesHelper.getTextPrClef(clefHint, activity));
        // The cast throws ClassCastException if the activity is not a TextWatcher; once
        // registered, the activity is notified of every edit of the field.
        this.autoComplete.addTextChangedListener((TextWatcher) activity);

        this.autoComplete.setAdapter(new ArrayAdapter<>(activity, R.layout.composant_recherche_et_creation_dropdown, nomPrenomEntrepriseVilleEtPaysDesClients));

    }

    /**
     * Popup variant: only the auto-complete field is bound, inside the dialog, so the button and
     * label fields stay null and their getters return null.
     */
    public ComposantRecherche(String clefHint, PopUpClient popUpClient){
        service = new ClientServiceImpl(popUpClient);
        String [] nomPrenomEntrepriseVilleEtPaysDesClients = getNomPrenomEntrepriseVilleEtPaysDesClients();

        this.autoComplete = (ClearableAutoCompleteTextView) popUpClient.getDialog().findViewById(R.id.autoCompleteTVPourRecherche);
        this.autoComplete.setHint(ResourcesHelper.getTextPrClef(clefHint, popUpClient.getContext()));
        this.autoComplete.setLayoutParams(new TableRow.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        this.autoComplete.addTextChangedListener(popUpClient);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(popUpClient.getContext(), R.layout.composant_recherche_et_creation_dropdown, nomPrenomEntrepriseVilleEtPaysDesClients);

        this.autoComplete.setAdapter(adapter);
    }

    public Button getButtonCreation() {
        return buttonCreation;
    }

    public Button getButtonCreationCoteBarreDeRecherche() {
        return buttonCreationCoteBarreDeRecherche;
    }

    public Button getButtonToutAfficher() {
        return buttonToutAfficher;
    }

    public ClearableAutoCompleteTextView getAutoComplete() {
        return autoComplete;
    }

    public abstract String[] getNomPrenomEntrepriseVilleEtPaysDesClients();

    /**
     * Scans the pairs in order and returns the id of the first one whose label equals the text
     * exactly (String.equals, case-sensitive); later duplicates are never reached. Example: pairs
     * (3,"B"), (7,"A"), (9,"A") with text "A" skip the first, return 7 at the second and stop. A
     * null text, a null list or no match gives null, which callers treat as no client found.
     */
    public Long getIdClientFrom(String textSelectionne, List<AutoCompleteRechercheClientResult> nomPrenomEntrepriseVillePaysEtIds) {
        Long idClientSelectionne = null;
        if (textSelectionne != null && nomPrenomEntrepriseVillePaysEtIds != null) {
            for (AutoCompleteRechercheClientResult clientResult : nomPrenomEntrepriseVillePaysEtIds) {
                // Null entries are skipped instead of ending the search.
                if (clientResult != null && clientResult.getNomPrenomEntrepriseVillePays().equals(textSelectionne)) {
                    LOGGER.info("Le client selectionne correspond a l id "+clientResult.getId());
                    idClientSelectionne = clientResult.getId();
                    break;
                }
            }
        } else {
            LOGGER.info("le textSelectionne ou la liste  des noms,prenoms, entreprises, villes, pays et ids est nulle");
        }

        return idClientSelectionne;
    }
}
