/*
 * Binds a summary list of order lines to a ListView and lets the user change or remove lines while
 * the invoice is not cashed. A tap opens an edit popup showing the line's image, name and
 * quantity. Per-unit and per-night items use a number picker; other items use a decimal text
 * field. Saving a zero quantity removes the line. A long press asks for confirmation, then removes
 * the line. After either change the same sequence runs: the parties list is changed, the activity
 * refreshes its list and totals, the order is saved with the whole list through the order service,
 * then the popup closes.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifcommande;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.guiandroid.activity.RecapitulatifCommande;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifdevis.ListeRecapitulativeDevisAdapter;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.service.business.CommandeService;
import com.raldario.devisdroid.service.business.CommandeServiceImpl;
import com.raldario.devisdroid.service.business.PartieService;
import com.raldario.devisdroid.service.business.PartieServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe de la liste Recapitulative
 */
public class ListeRecapitulativeCommande {

    private static final Logger LOGGER = LoggerFactory.getLogger(ListeRecapitulativeCommande.class);

    /**
     * The list handed in by the activity; quantity edits and removals are made on this very list
     * object, and it is what gets saved with the order.
     */
    private List<Partie> partiesMisAJour;
    private ListeRecapitulativeDevisAdapter adapter;
    private RecapitulatifCommande contextRecapitulatifCommande;
    /**
     * Both services are built in the constructor with the activity as their context.
     */
    private PartieService partieService;
    private CommandeService commandeService;

    /**
     * Constructeur
     *
     * @param activity                     Le contexte de l'activity
     * @param parties                      Les Parties Récapitulative Devis composant la liste
     * @param listViewARemplir             la List View à remplir
     * @param ligneListeLayoutId           le fichier de layout definissant la ligne de liste
     * @param isFactureEncaissee           true si la facture est encaissée, false sinon
     */
    public ListeRecapitulativeCommande(final RecapitulatifCommande activity, final List<Partie> parties, final ListView listViewARemplir,
                                       final int ligneListeLayoutId, final boolean isFactureEncaissee, boolean isDevisAvecTVA) {
        LOGGER.debug("Construction de la ListeRecapitulativePourRecapitulatifDevis");
        this.partiesMisAJour = parties;
        this.contextRecapitulatifCommande = activity;
        partieService = new PartieServiceImpl(contextRecapitulatifCommande);
        commandeService = new CommandeServiceImpl(contextRecapitulatifCommande);

        adapter = new ListeRecapitulativeDevisAdapter(activity, parties, ligneListeLayoutId, isDevisAvecTVA);
        listViewARemplir.setAdapter(adapter);
        listViewARemplir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View verComposantsDl, final int position, long id) {

                LOGGER.debug("isFactureEncaissee dans Liste :" + isFactureEncaissee);
                // When the invoice is cashed a tap is ignored, so no popup opens and nothing can
                // change.
                if (!isFactureEncaissee) {
                    //Si la facture n'est pas encaissée
                    final DevisDroidPopUp dialog = new DevisDroidPopUp(activity, PopUp.EDITION_QUANTITE_PARTIE, "PourModifierLesAutresInformationsDuProduit", "RevenezSurLaPageDeCreation",
                            "PasserEnModeEditionPuisCliquerSurLelement");

                    // The popup is shown first and then filled; every view below is looked up
                    // through the dialog, not the activity.
                    dialog.affichePopUpEnCachantClavier();

                    //Ajout des données
                    final Partie partie = parties.get(position);
                    if (partie != null) {
                        //Affiche l'image
                        afficheImageDeLaPartieDs(R.id.ivImageProduit, dialog, partie, activity);

                        //Affiche le nom
                        final TextView tvNomElement = (TextView) dialog.findViewById(R.id.tvNomProduit);
                        tvNomElement.setText(partie.getElementNomenclature().getNom());

                        //Affiche la quantité en number picker ou edit text suivant le type
                        if (isAlUniteOuALaNuit(partie.getElementNomenclature())) {
                            VisibiliteHelper.rendVisible(R.id.numberPickerProduit, dialog);
                            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtQuantite, dialog);
                            // Prefills the picker with the line's count, on a 0 to 100 range set
                            // by the helper below.
                            afficheNombreDelementsDs(R.id.numberPickerProduit, dialog, partie.getNombre());
                        } else {
                            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.numberPickerProduit, dialog);
                            VisibiliteHelper.rendVisible(R.id.edtQuantite, dialog);
                            EditText edtQuantite = (EditText) dialog.findViewById(R.id.edtQuantite);
                            // The decimal field shows the element's quantity, not the line's
                            // count.
                            edtQuantite.setText(BigDecimalHelper.getAsString(partie.getElementNomenclature().getQuantite()));
                        }
                    } else {
                        LOGGER.debug("La partie du devis est null. Modification de quantité impossible");
                    }
                    //Bindage du click du bouton dans le pop pour enregistrer la modification de DevisDroid
                    final Button btEnregistrer = (Button) dialog.findViewById(R.id.btEnregistrer);
                    btEnregistrer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Modification de la quantité du métré de la partie
                            if (isAlUniteOuALaNuit(partie.getElementNomenclature())) {
                                NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.numberPickerProduit);
                                // Zero means removal: for example, a line of 3 nights set to 0 is
                                // taken out of the list and deleted through the line service
                                // instead of being kept with a count of 0.
                                if (numberPicker.getValue() == 0) {
                                    supprimeLigneALaPosition(position);
                                } else {
                                    partiesMisAJour.get(position).setNombre(numberPicker.getValue());
                                }
                            } else {
                                EditText edtQuantite = (EditText) dialog.findViewById(R.id.edtQuantite);
                                // compareTo ignores scale, so "0", "0.0" and "0.00" all count as
                                // zero here, where equals would reject the last two.
                                if (BigDecimalHelper.getBigDecimalValue(edtQuantite).compareTo(BigDecimal.ZERO) == 0) {
                                    supprimeLigneALaPosition(position);
                                } else {
                                    // The decimal quantity is stored on the element nomenclature
                                    // of the line, not on the line's count.
                                    partiesMisAJour.get(position).getElementNomenclature().setQuantite(BigDecimalHelper.getBigDecimalValue(edtQuantite));
                                }
                            }
                            // Display and totals are refreshed from the already changed list
                            // before the order is saved.
                            updateAffichagePage(contextRecapitulatifCommande);
                            // The whole list is saved with the activity's current order, not only
                            // the edited line.
                            commandeService.updateAvec(partiesMisAJour, contextRecapitulatifCommande.getCommande());
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        //Longclick pour effacer une ligne
        listViewARemplir.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Long press asks for confirmation before deleting a line. Like a tap, it does
                // nothing when the invoice is cashed.
                if (isFactureEncaissee) {
                    // Returning true marks the long press as consumed.
                    return true;
                }
                // The question is the localized text for the confirmation key followed by " ?".
                String texteDemandeConfirmationSuppressionLigne = ResourcesHelper.getTextPrClef("ConfirmationSuppressionLigne", contextRecapitulatifCommande) + " ?";
                final PopUpDeConfirmation popup = new PopUpDeConfirmation(contextRecapitulatifCommande, PopUp.CONFIRMATION_SUPPRESSION_LIGNE, texteDemandeConfirmationSuppressionLigne);
                popup.affichePopUpEnCachantClavier();
                // Only the confirm button gets a listener here; closing the popup any other way
                // leaves the list as it was.
                Button btValiderLaSuppression = popup.getBouttonConfirmer();
                btValiderLaSuppression.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same remove, refresh, save, close sequence as a zero quantity in the
                        // edit popup.
                        supprimeLigneALaPosition(position);
                        updateAffichagePage(contextRecapitulatifCommande);
                        commandeService.updateAvec(partiesMisAJour, contextRecapitulatifCommande.getCommande());
                        popup.dismiss();
                    }
                });
                return true;
            }
        });
    }


    /**
     * Supprime la ligne à la position passée en argument
     *
     * @param position L'index de la ligne à supprimer dans la liste des parties
     */
    private void supprimeLigneALaPosition(int position) {
        // The line is looked up by index and then removed as an object, which removes the first
        // element equal to it; its stored record is deleted only after the in-memory removal.
        final Partie partieASupprimer = partiesMisAJour.get(position);
        partiesMisAJour.remove(partieASupprimer);
        partieService.deletePartie(partieASupprimer);
    }


    /**
     * Met à jour l'affichage des totaux
     *
     * @param contextRecapitulatifCommande Le contexte de l'activité
     */
    private void updateAffichagePage(Activity contextRecapitulatifCommande) {
        // Redraws the activity's summary list, then has the activity recompute and show the totals
        // from its parties and order; the parameter shadows the field and is only passed on as the
        // context.
        this.contextRecapitulatifCommande.getListeRecapitulative().metAJourAffichage();
        Commande commande= this.contextRecapitulatifCommande.getCommande();
        commande = (Commande)this.contextRecapitulatifCommande.updateDocumentEtAffichageTotauxAPartirDes(this.contextRecapitulatifCommande.getParties(),commande, contextRecapitulatifCommande);
    }

    private void afficheImageDeLaPartieDs(int idImageView, DevisDroidPopUp dialog, Partie partie, Activity context) {
        //Si le nom de l'image n'est pas null
        if (partie.getElementNomenclature() != null && partie.getElementNomenclature().getNomFichierImage() != null) {
            // The image is set as background only when the element and its file name are both
            // present; otherwise the layout's default image stays.
            final ImageView imgElement = (ImageView) dialog.findViewById(idImageView);
            LOGGER.debug("img element non null, chargement du logo");
            imgElement.setBackground(ResourcesHelper.getDrawableOuImgDefautPrFichier(partie.getElementNomenclature().getNomFichierImage(), context));
        }
    }

    /**
     * Permet la mise à jour de la liste
     */
    public void metAJourAffichage() {
        // Tells the ListView its data changed so it redraws after lines were edited or removed.
        adapter.notifyDataSetChanged();
    }

    private void afficheNombreDelementsDs(int idNumberPicker, DevisDroidPopUp dialog, int nombreElements) {
        final NumberPicker numberPickerProduit = (NumberPicker) dialog.findViewById(idNumberPicker);
        // The range starts at 0 so the user can pick zero to ask for removal.
        numberPickerProduit.setMinValue(0);
        numberPickerProduit.setMaxValue(100);
        numberPickerProduit.setValue(nombreElements);
    }

    private boolean isAlUniteOuALaNuit(ElementNomenclature elementNomenclature) {
        // The constants are compared first, so an element with a null type counts as neither
        // per-unit nor per-night.
        return Type.A_L_UNITE.equals(elementNomenclature.getType()) || Type.A_LA_NUIT.equals(elementNomenclature.getType());
    }
}
