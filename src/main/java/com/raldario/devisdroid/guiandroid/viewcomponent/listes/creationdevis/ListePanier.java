/*
 * Shows the quote lines (Partie) of a page in a ListView through ListePanierDevisAdapter, and lets
 * the user change or remove them. A tap opens a quantity popup: A_L_UNITE and A_LA_NUIT elements
 * get a NumberPicker bound to the Partie's nombre, and other types get an EditText bound to the
 * element's BigDecimal quantity. Saving a zero removes the line. A long press asks for
 * confirmation and then removes the line. Both paths change the shared list, delete through
 * PartieService, then refresh the list and recompute the page's totals.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.creationdevis;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.guiandroid.activity.CreationCommande;
import com.raldario.devisdroid.guiandroid.activity.CreationDevis;
import com.raldario.devisdroid.guiandroid.activity.CreationFacture;
import com.raldario.devisdroid.guiandroid.activity.FormulaireElementEtFamilleAware;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.guiandroid.viewcomponent.visibiliteenum.DescriptionElement;
import com.raldario.devisdroid.guiandroid.viewcomponent.visibiliteenum.Quantite;
import com.raldario.devisdroid.service.business.PartieService;
import com.raldario.devisdroid.service.business.PartieServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListePanier {

    private ListePanierDevisAdapter adapter;
    private FormulaireElementEtFamilleAware pageCourante;
    /**
     * The same list object the adapter displays, so removals and edits made here show in the rows
     * after metAJourAffichage.
     */
    private List<Partie> partiesMisAJour;
    private PartieService partieService;
    private static final Logger LOGGER = LoggerFactory.getLogger(ListePanier.class);

    /**
     * The caller reads the edited lines back from here, with deleted entries already gone.
     */
    public List<Partie> getPartiesMisAJour() {
        return partiesMisAJour;
    }

    public ListePanier(final FormulaireElementEtFamilleAware activity, final List<Partie> parties, ListView listView, int ligneListeLayoutId) {
        partiesMisAJour = parties;
        pageCourante = activity;
        partieService = new PartieServiceImpl(pageCourante);
        // INVISIBLE keeps the row description empty, and AVEC_UNITE_VISIBLE makes the adapter
        // append the unit, e.g. "2.5m2" for square metres.
        adapter = new ListePanierDevisAdapter(activity, parties, ligneListeLayoutId, DescriptionElement.INVISIBLE, Quantite.AVEC_UNITE_VISIBLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final DevisDroidPopUp dialog = new DevisDroidPopUp(activity, PopUp.EDITION_QUANTITE_PARTIE,
                        "PourModifierLesAutresInformationsDuProduit", "PasserEnModeEditionPuisCliquerSurLelement");
                dialog.affichePopUpEnCachantClavier();
                // The position is the index in the same list the adapter shows, so it matches the
                // tapped row.
                final Partie partie = parties.get(position);
                if (partie != null) {
                    afficheImageDeLaPartieDs(R.id.ivImageProduit, dialog, partie, activity);
                    TextView tv = (TextView) dialog.findViewById(R.id.tvNomProduit);
                    tv.setText(partie.getElementNomenclature().getNom());
                    // Per-unit and per-night items are counted in whole numbers, so a picker
                    // replaces the free-text field, and the hidden view gives up its space.
                    if (isAlUniteOuALaNuit(partie.getElementNomenclature())) {
                        VisibiliteHelper.rendVisible(R.id.numberPickerProduit, dialog);
                        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtQuantite, dialog);
                        afficheNombreDelementsDs(R.id.numberPickerProduit, dialog, partie.getNombre());
                    } else {
                        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.numberPickerProduit, dialog);
                        VisibiliteHelper.rendVisible(R.id.edtQuantite, dialog);
                        EditText edt = (EditText) dialog.findViewById(R.id.edtQuantite);
                        // Measured items keep their quantity on the ElementNomenclature, not on
                        // the Partie.
                        edt.setText(BigDecimalHelper.getAsString(partie.getElementNomenclature().getQuantite()));
                    }
                } else {
                    LOGGER.debug("La partie du devis est null. Modification de quantité impossible");
                }
                final Button btEnregistrer = (Button) dialog.findViewById(R.id.btEnregistrer);
                btEnregistrer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Une quantite a zero supprime la ligne
                        if (isAlUniteOuALaNuit(partie.getElementNomenclature())) {
                            NumberPicker edt = (NumberPicker) dialog.findViewById(R.id.numberPickerProduit);
                            // The type is checked again at save time, so the value is read from
                            // the view that was actually shown.
                            if (edt.getValue() == 0) {
                                supprimeLigneALaPosition(position);
                            } else {
                                partiesMisAJour.get(position).setNombre(edt.getValue());
                            }
                        } else {
                            EditText edt = (EditText) dialog.findViewById(R.id.edtQuantite);
                            // compareTo ignores BigDecimal scale, so "0" and "0.00" both count as
                            // zero and remove the line, where equals would not.
                            if (BigDecimalHelper.getBigDecimalValue(edt).compareTo(BigDecimal.ZERO) == 0) {
                                supprimeLigneALaPosition(position);
                            } else {
                                // The parsed field value is written into the element of the line
                                // at that position.
                                partiesMisAJour.get(position).getElementNomenclature().setQuantite(BigDecimalHelper.getBigDecimalValue(edt));
                            }
                        }
                        // The refresh must come after the list change so the rows and totals show
                        // the new state before the popup closes.
                        updateAffichagePage();
                        dialog.dismiss();
                    }
                });
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The confirmation text comes from the resource key with " ?" appended.
                String message = ResourcesHelper.getTextPrClef("ConfirmationSuppressionLigne", pageCourante)+" ?";
                final PopUpDeConfirmation popUp = new PopUpDeConfirmation(pageCourante, PopUp.CONFIRMATION_SUPPRESSION_LIGNE, message);
                popUp.affichePopUpEnCachantClavier();
                popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        supprimeLigneALaPosition(position);
                        updateAffichagePage();
                        popUp.dismiss();
                    }
                });
                // Returning true consumes the long press, so the tap listener does not also open
                // the quantity popup.
                return true;
            }
        });
    }

    /**
     * When there is no element or no image file name, the popup keeps the image its layout
     * defines.
     */
    private void afficheImageDeLaPartieDs(int idImage, DevisDroidPopUp dialog, Partie partie, Activity activity) {
        if (partie.getElementNomenclature() != null && partie.getElementNomenclature().getNomFichierImage() != null) {
            ImageView img = (ImageView) dialog.findViewById(idImage);
            LOGGER.debug("img element non null, chargement du logo");
            img.setBackground(ResourcesHelper.getDrawableOuImgDefautPrFichier(partie.getElementNomenclature().getNomFichierImage(), activity));
        }
    }

    /**
     * Refreshes the page's list, then recomputes profit, work time and total on whichever document
     * the activity edits: devis, facture or commande. Any other activity type gets only the list
     * refresh.
     */
    private void updateAffichagePage() {
        pageCourante.getListePanier().metAJourAffichage();
        if (pageCourante instanceof CreationDevis) {
            pageCourante.updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(pageCourante.getParties(),
                    pageCourante.getDevis(), pageCourante);
        } else if (pageCourante instanceof CreationFacture) {
            pageCourante.updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(pageCourante.getParties(),
                    pageCourante.getFacture(), pageCourante);
        } else if (pageCourante instanceof CreationCommande) {
            pageCourante.updateDocumentEtAffichageBeneficeTpsDeTravailetTotalAPartirDes(pageCourante.getParties(),
                    pageCourante.getCommande(), pageCourante);
        }
    }

    /**
     * The minimum of 0 lets the user pick zero to delete the line, and counts are capped at 100.
     */
    private void afficheNombreDelementsDs(int idEditTExt, DevisDroidPopUp dialog, int nombre) {
        NumberPicker nbPicker = (NumberPicker) dialog.findViewById(idEditTExt);
        nbPicker.setMinValue(0);
        nbPicker.setMaxValue(100);
        nbPicker.setValue(nombre);
    }

    /**
     * Looks up the Partie by index, removes it from the shared list, then deletes it through the
     * service. The rows only redraw once metAJourAffichage runs.
     */
    private void supprimeLigneALaPosition(final int position) {
        Partie partie = partiesMisAJour.get(position);
        partiesMisAJour.remove(partie);
        partieService.deletePartie(partie);
    }

    private boolean isAlUniteOuALaNuit(ElementNomenclature elementNomenclature) {
        return Type.A_L_UNITE.equals(elementNomenclature.getType()) || Type.A_LA_NUIT.equals(elementNomenclature.getType());
    }

    /**
     * notifyDataSetChanged makes the ListView call getView again against the current list
     * contents.
     */
    public void metAJourAffichage() {
        adapter.notifyDataSetChanged();
    }


}
