/*
 * Binds an invoice's list of parts to a ListView through ListeRecapitulativeDevisAdapter and lets
 * the user edit or delete lines while the invoice is not flagged as cashed. A tap opens an edit
 * popup. Per-unit and per-night items get a number picker, and other items get a decimal field.
 * Saving zero deletes the line, and any other value is written into the part. A long tap asks for
 * confirmation, then deletes the line. Each change alters the list that this class shares with the
 * adapter, refreshes the list and totals through the host activity, then saves the list with the
 * invoice through FactureService.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.listes.recapitulatifdevis;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.guiandroid.activity.RecapitulatifFacture;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.service.business.FactureService;
import com.raldario.devisdroid.service.business.FactureServiceImpl;
import com.raldario.devisdroid.service.business.PartieService;
import com.raldario.devisdroid.service.business.PartieServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListeRecapitulativeFacture {

    private static final Logger LOGGER = LoggerFactory.getLogger(ListeRecapitulativeFacture.class);

    /**
     * Host activity; it supplies the current invoice, its parts and the totals refresh, and it is
     * the context given to both services.
     */
    private RecapitulatifFacture contextRecapitulatifFacture;
    private PartieService partieService;
    private FactureService factureService;

    /**
     * The row adapter built for quotes is used unchanged here, since it depends only on parts and
     * the tax flag.
     */
    private ListeRecapitulativeDevisAdapter adapter;
    /**
     * Same list instance that the adapter displays, so an entry removed or edited here is what the
     * adapter shows after notifyDataSetChanged.
     */
    private List<Partie> partiesMisAJour;

    /**
     * isFactureEncaissee is captured by both listeners when the object is built and cannot change
     * later; nvIsDevisAvecTVA only decides whether the adapter shows tax columns.
     */
    public ListeRecapitulativeFacture(RecapitulatifFacture nvContextRecapitulatifFacture, List<Partie> nvFDevisPartie, ListView maListeRecapitulative, int idLigneListeElementPartie, boolean isFactureEncaissee, boolean nvIsDevisAvecTVA) {
        LOGGER.debug("Construction de la ListeRecapitulativePourRecapitulatifDevis");

        partiesMisAJour = nvFDevisPartie;
        this.contextRecapitulatifFacture = nvContextRecapitulatifFacture;

        partieService = new PartieServiceImpl(contextRecapitulatifFacture);
        factureService = new FactureServiceImpl(contextRecapitulatifFacture);

        adapter = new ListeRecapitulativeDevisAdapter(nvContextRecapitulatifFacture, nvFDevisPartie, idLigneListeElementPartie, nvIsDevisAvecTVA);
        maListeRecapitulative.setAdapter(adapter);
        maListeRecapitulative.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                LOGGER.debug("isFactureEncaissee dans Liste :" + isFactureEncaissee);
                // A cashed invoice cannot have quantities edited by click. The long-click deletion
                // below checks this flag too.
                if (!isFactureEncaissee) {
                    final DevisDroidPopUp dialog = new DevisDroidPopUp(nvContextRecapitulatifFacture, PopUp.EDITION_QUANTITE_PARTIE,  "PourModifierLesAutresInformationsDuProduit", "RevenezSurLaPageDeCreation", "PasserEnModeEditionPuisCliquerSurLelement");
               		dialog.affichePopUpEnCachantClavier();

                    // The part is looked up by position when the tap happens; the save handler
                    // below reuses this position to write back into partiesMisAJour.
                    final Partie partie = nvFDevisPartie.get(position);
                    if (partie != null) {
                        afficheImageDeLaPartieDs(R.id.ivImageProduit, dialog, partie, nvContextRecapitulatifFacture);
                        ((TextView) dialog.findViewById(R.id.tvNomProduit)).setText(partie.getElementNomenclature().getNom());

                        // Per-unit and per-night items hold a whole count in Partie.nombre, while
                        // other types keep a decimal quantity on the nomenclature element, so only
                        // the matching control is shown and the other is collapsed.
                        if (isAlUniteOuALaNuit(partie.getElementNomenclature())) {
                            VisibiliteHelper.rendVisible(R.id.numberPickerProduit, dialog);
                            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtQuantite, dialog);
                            afficheNombreDelementsDs(R.id.numberPickerProduit, dialog, partie.getNombre());
                        } else {
                            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.numberPickerProduit, dialog);
                            VisibiliteHelper.rendVisible(R.id.edtQuantite, dialog);
                            ((EditText) dialog.findViewById(R.id.edtQuantite)).setText(BigDecimalHelper.getAsString(partie.getElementNomenclature().getQuantite()));
                        }

                    } else {
                        LOGGER.debug("La partie du devis est null. Modification de quantité impossible");
                    }

                    ((Button) dialog.findViewById(R.id.btEnregistrer)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The type is tested again at save time to pick which control to read,
                            // matching the choice made when the popup was filled.
                            if (isAlUniteOuALaNuit(partie.getElementNomenclature())) {
                                NumberPicker nombreEdt = ((NumberPicker) dialog.findViewById(R.id.numberPickerProduit));
                                // For example, a part with nombre 2 opens with the picker on 2;
                                // choosing 0 deletes the line, while any value from 1 to 100
                                // replaces nombre.
                                if (nombreEdt.getValue() == 0) {
                                  supprimeLigneALaPosition(position);
                                } else {
                                    partiesMisAJour.get(position).setNombre(nombreEdt.getValue());
                                }
                            } else {
                                EditText quantiteEdt = ((EditText) dialog.findViewById(R.id.edtQuantite));
                                // compareTo ignores scale, so any zero such as 0.00 removes
                                // the line.
                                if (BigDecimalHelper.getBigDecimalValue(quantiteEdt).compareTo(BigDecimal.ZERO) == 0) {
                                    supprimeLigneALaPosition(position);
                                } else {
                                    partiesMisAJour.get(position).getElementNomenclature().setQuantite(BigDecimalHelper.getBigDecimalValue(quantiteEdt));
                                }
                            }
                            // The list and totals are refreshed first, then the invoice is saved
                            // together with the current list, and only then is the popup closed.
                            updateAffichagePage(contextRecapitulatifFacture);
                            factureService.updateAvec(partiesMisAJour, contextRecapitulatifFacture.getFacture());
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        maListeRecapitulative.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning true consumes the long tap, so on a cashed invoice no popup opens and
                // the tap handler is not triggered either.
                if (isFactureEncaissee) {
                    return true;
                }

                // The message is the localized text for the key followed by " ?".
                String message = ResourcesHelper.getTextPrClef("ConfirmationSuppressionLigne", nvContextRecapitulatifFacture) + " ?";
                final PopUpDeConfirmation popUp = new PopUpDeConfirmation(nvContextRecapitulatifFacture, PopUp.CONFIRMATION_SUPPRESSION_LIGNE, message);
                popUp.affichePopUpEnCachantClavier();

                popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The line is deleted only once the confirm button is pressed, and the
                        // same refresh-then-save sequence as the edit popup follows.
                        supprimeLigneALaPosition(position);

                        updateAffichagePage(contextRecapitulatifFacture);
                        factureService.updateAvec(partiesMisAJour, contextRecapitulatifFacture.getFacture());
                        popUp.dismiss();
                    }
                });

                return true;
            }


        });
    }

    /**
     * Removes the entry from the in-memory list, then deletes it through PartieService.
     * List.remove(Object) drops the first element equal to the one found at position, so when two
     * parts are equal the earlier one is removed from the list.
     */
    private void supprimeLigneALaPosition(int position) {
        Partie partieASupprimer = partiesMisAJour.get(position);
        partiesMisAJour.remove(partieASupprimer);
        partieService.deletePartie(partieASupprimer);
    }

    /**
     * Tells the adapter to redraw, then asks the activity to recompute the invoice and its
     * displayed totals from its parts; the context argument is only passed through.
     */
    private void updateAffichagePage(Activity context) {
        contextRecapitulatifFacture.getListeRecapitulative().metAJourAffichage();
        final Facture deviActuel = contextRecapitulatifFacture.getFacture();
        contextRecapitulatifFacture.updateDocumentEtAffichageTotauxAPartirDes(contextRecapitulatifFacture.getParties(), deviActuel, context);
    }

    /**
     * Sets the popup image only when the part has an element with an image file name; otherwise
     * the image view keeps its layout default.
     */
    private void afficheImageDeLaPartieDs(int imgId, DevisDroidPopUp dialog, Partie partie, Activity context) {
        if ((partie.getElementNomenclature() != null && partie.getElementNomenclature().getNomFichierImage() != null)) {
            ImageView imageView = ((ImageView) dialog.findViewById(imgId));
            LOGGER.debug("img element non null, chargement du logo");

            imageView.setBackground(ResourcesHelper.getDrawableOuImgDefautPrFichier(partie.getElementNomenclature().getNomFichierImage(), context));
        }
    }

    /**
     * Called after each change to the shared list so the ListView reads the count and rows again.
     */
    public void metAJourAffichage() {
        adapter.notifyDataSetChanged();
    }

    private void afficheNombreDelementsDs(int pickerId, DevisDroidPopUp dialog, int nombre) {

        // The picker is bounded to 0 through 100; 0 is the value that deletes the line on save.
        NumberPicker np = (NumberPicker) dialog.findViewById(pickerId);
        np.setMinValue(0);
        np.setMaxValue(100);
        np.setValue(nombre);
    }

    /**
     * True for A_L_UNITE or A_LA_NUIT; expects a non-null element because getType is called on it.
     */
    private boolean isAlUniteOuALaNuit(ElementNomenclature elementNomenclature) {
        return Type.A_L_UNITE.equals(elementNomenclature.getType()) || Type.A_LA_NUIT.equals(elementNomenclature.getType());
    }

}
