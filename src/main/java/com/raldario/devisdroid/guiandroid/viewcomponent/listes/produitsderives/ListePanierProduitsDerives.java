/*
 * Shows basket parts in a list view and lets the user change or remove them through pop-ups. The
 * constructor gives the same list to the adapter and keeps it as partiesDuPanierMisAJour, so an
 * entry changed or removed there is what the rows show once metAJourAffichage calls
 * notifyDataSetChanged. A tap opens a quantity picker whose save button sets the count or, at
 * zero, deletes the part; a long press asks for confirmation and then deletes it. After either
 * change the activity refreshes its recap list and recomputes the basket and total from its own
 * parts and basket.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.produitsderives;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.guiandroid.activity.ProduitsDerives;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.service.business.PartiePanierService;
import com.raldario.devisdroid.service.business.PartiePanierServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe qui va afficher une liste de parties du panier.
 * Cet affichage montre les produits dérivés du panier.
 */
public class ListePanierProduitsDerives {

    private static final Logger LOGGER = LoggerFactory.getLogger(ListePanierProduitsDerives.class);

    private ProduitsDerives contextProduitsDerives;

    private ListePanierProduitsDerivesAdapter adapter;

    /**
     * The same list object handed to the adapter, so changes made through this field are the ones
     * the rows display.
     */
    private List<PartiePanier> partiesDuPanierMisAJour;

    /**
     * Built from the activity in the constructor and used here only to delete parts that are
     * removed from the list.
     */
    private PartiePanierService partiePanierService;

    /**
     * Les parties du panier sont rassemble dans une liste, on leur applique un adapter sur une vue pour l'activity produit dérive.
     * @param contextProduitsDerives activity de saisie des produits dérivés
     * @param partiesDuPanier les parties du panier que l'on veut afficher
     * @param listViewConcernee la liste ou on veut positionner les produits dérivés
     * @param ligneListeLayoutId layout de la ligne de la liste
     */
    public ListePanierProduitsDerives(final ProduitsDerives contextProduitsDerives,
            final List<PartiePanier> partiesDuPanier, final ListView listViewConcernee, final int ligneListeLayoutId) {
        super();
        this.partiesDuPanierMisAJour = partiesDuPanier;
        this.contextProduitsDerives = contextProduitsDerives;
        partiePanierService = new PartiePanierServiceImpl(contextProduitsDerives);
        adapter = new ListePanierProduitsDerivesAdapter(contextProduitsDerives, partiesDuPanier, ligneListeLayoutId);
        listViewConcernee.setAdapter(adapter);
        // The clicked position is captured by the inner save handler, which reads the list at that
        // index only when the save button is pressed.
        listViewConcernee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final DevisDroidPopUp dialogSaisieNumber = new DevisDroidPopUp(contextProduitsDerives,
                        PopUp.EDITION_QUANTITE_PARTIE);
                dialogSaisieNumber.affichePopUpEnCachantClavier();
                final NumberPicker quantite = (NumberPicker) dialogSaisieNumber.findViewById(R.id.numberPickerProduit);
                // The pop-up layout holds both a number picker and a text field for the quantity;
                // this use shows the picker and hides the field along with its space.
                VisibiliteHelper.rendVisible(R.id.numberPickerProduit, dialogSaisieNumber);
                VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtQuantite, dialogSaisieNumber);
                PartiePanier partiePanier = partiesDuPanier.get(position);
                if (partiePanier != null) {
                    ImageView imageDuProduit = (ImageView) dialogSaisieNumber.findViewById(R.id.ivImageProduit);
                    if (partiePanier.getProduitDerive().getNomFichierImage() != null) {
                        imageDuProduit.setBackground(ResourcesHelper.getDrawablePrFichier(
                                partiePanier.getProduitDerive().getNomFichierImage(), contextProduitsDerives));
                    }
                    TextView labelNomDuProduit = (TextView) dialogSaisieNumber.findViewById(R.id.tvNomProduit);
                    labelNomDuProduit.setText(ResourcesHelper.getTextPrClef(
                            partiePanier.getProduitDerive().getClefPourNom(), contextProduitsDerives));

                    // The range is 0 to 100, where 0 means removal in the save handler; the picker
                    // starts at the part's current count.
                    quantite.setMinValue(0);
                    quantite.setMaxValue(100);
                    quantite.setValue(partiePanier.getNombre());
                } else {
                    LOGGER.debug("La partie du panier est nulle. Modification de quantité impossible");
                }

                Button enregistrer = (Button) dialogSaisieNumber.findViewById(R.id.btEnregistrer);
                enregistrer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // A zero value removes the part: a part with count 3 set to 0 is taken out
                        // of the shared list and deleted through the service, while a value of 5
                        // only sets the part's count to 5.
                        if (quantite.getValue() == 0) {
                            // The entry is read at the captured position first, then removed by
                            // object from the list.
                            PartiePanier partieASupprimer = partiesDuPanierMisAJour.get(position);
                            partiesDuPanierMisAJour.remove(partieASupprimer);
                            partiePanierService.deletePartie(partieASupprimer);
                        } else {
                            partiesDuPanierMisAJour.get(position).setNombre(quantite.getValue());
                        }
                        // mise a jour de la liste recapitulative
                        contextProduitsDerives.getListeRecapitulative().metAJourAffichage();
                        // mise a jour de l'etat du panier
                        contextProduitsDerives.updatePanierEtAffichageTotalAPartirDes(
                                contextProduitsDerives.getPartiesDuPanier(), contextProduitsDerives.getPanier());

                        // The pop-up closes only after the recap list and the basket totals have
                        // been refreshed.
                        dialogSaisieNumber.dismiss();
                    }
                });
            }

        });
        listViewConcernee.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
                    final long id) {
                // On demande confirmation
                String messageConfirmation = ResourcesHelper.getTextPrClef("ConfirmationSuppressionLigne",
                        contextProduitsDerives) + " ?";
                // The message is the text found for the resource key, followed by " ?".
                final PopUpDeConfirmation popUp = new PopUpDeConfirmation(contextProduitsDerives,
                        PopUp.CONFIRMATION_SUPPRESSION_LIGNE, messageConfirmation);
                popUp.affichePopUpEnCachantClavier();

                // Nothing is removed unless the confirm button of this pop-up is pressed.
                popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Same removal steps as the zero-quantity case of the tap handler: shared
                        // list first, then the service, then the recap and total refresh.
                        PartiePanier partieASupprime = partiesDuPanierMisAJour.get(position);
                        partiesDuPanierMisAJour.remove(partieASupprime);
                        partiePanierService.deletePartie(partieASupprime);
                        contextProduitsDerives.getListeRecapitulative().metAJourAffichage();

                        contextProduitsDerives.updatePanierEtAffichageTotalAPartirDes(
                                contextProduitsDerives.getPartiesDuPanier(), contextProduitsDerives.getPanier());
                        popUp.dismiss();
                    }
                });
                // Returning true consumes the long press so it is not also handled as a normal
                // click.
                return true;
            }
        });
    }

    /**
     * Methode pour actualiser la liste.
     */
    public void metAJourAffichage() {
        // Needed after any change to the shared list, because the adapter reads its size and items
        // straight from it.
        adapter.notifyDataSetChanged();
    }

    /**
     * @return the partiesDuPanierMisAJour
     */
    public List<PartiePanier> getPartiesDuPanierMisAJour() {
        // Returns the live list held by the adapter, not a copy, so changes made by a caller reach
        // the displayed rows after a refresh.
        return partiesDuPanierMisAJour;
    }
}
