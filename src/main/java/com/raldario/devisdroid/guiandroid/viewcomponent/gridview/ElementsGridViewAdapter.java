/*
 * Binds a grid of ParentElementEtFamille items, which are element families or nomenclature
 * elements, to cells holding an image button, a name, a price-and-duration text and a cost-price
 * text. What a tap does depends on the host page's mode at tap time. In edit mode, a tap opens an
 * edit pop-up whose save writes through the element or family service and redraws the cell, and a
 * long press asks to confirm a deletion. Outside edit mode, a tap on a family shows its contents
 * through ComposantEditionElementsEtFamilles, and a tap on an element on a CreationDevis,
 * CreationFacture or CreationCommande page adds it to the page's parts. Some element types first
 * go through a quantity-and-duration pop-up, and the document totals and basket are then
 * refreshed. The context given to the constructor must be both an Activity and a
 * FormulaireElementEtFamilleAware, because the code casts it to each.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.gridview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.helper.PartieHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.ParentElementEtFamille;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.guiandroid.activity.CreationCommande;
import com.raldario.devisdroid.guiandroid.activity.CreationDevis;
import com.raldario.devisdroid.guiandroid.activity.CreationFacture;
import com.raldario.devisdroid.guiandroid.activity.FormulaireElementEtFamilleAware;
import com.raldario.devisdroid.guiandroid.activity.PrixDesElements;
import com.raldario.devisdroid.guiandroid.activityvalidator.FormulaireValidator;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurElement;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurElementParQuantite;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurFamilleElements;
import com.raldario.devisdroid.guiandroid.helper.AnimationHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ModeVisibiliteHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteFormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.elementsetfamilles.ComposantEditionElementsEtFamilles;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.DevisDroidPopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpAvecImage;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.service.affichage.LabelService;
import com.raldario.devisdroid.service.affichage.LabelServiceImpl;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.nomenclatures.ElementNomenclatureService;
import com.raldario.devisdroid.service.nomenclatures.ElementNomenclatureServiceImpl;
import com.raldario.devisdroid.service.nomenclatures.FamilleElementService;
import com.raldario.devisdroid.service.nomenclatures.FamilleElementServiceImpl;
import com.raldario.devisdroid.service.parametres.ParamsService;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An item is handled by whether it is a FamilleElement or an ElementNomenclature; any other
 * subtype gets only its name and background image and no tap behaviour.
 */
public class ElementsGridViewAdapter extends ArrayAdapter<ParentElementEtFamille> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ElementsGridViewAdapter.class);
    /**
     * Replaced on every getView call; the click listeners read this field when they run, so they
     * use whichever instance was created last.
     */
    private ParamsService paramsService;
    /**
     * Used both to inflate rows, where it is cast to Activity, and to look up resources, services
     * and toasts.
     */
    private Context context;
    /**
     * Layout inflated for each new cell; it must contain the four view ids read into RecordHolder.
     */
    int layoutResourceId;
    /**
     * Same list object handed to ArrayAdapter, so the positions passed to getView index straight
     * into it.
     */
    private ArrayList<ParentElementEtFamille> data = new ArrayList<>();
    private Type typeElement;
    /**
     * The same object as context, cast to the page interface; it supplies the current mode, form
     * validation, the parts list and the document being built.
     */
    private FormulaireElementEtFamilleAware pageCourante;
    /**
     * Used to show a family's contents after a tap outside edit mode, and to show the parent level
     * again after a deletion.
     */
    private ComposantEditionElementsEtFamilles composantEditionElementsEtFamilles;
    /**
     * Currency used for the cell labels; the quantity pop-up uses the currency of the page's own
     * document instead.
     */
    private TypeDevises devise;
    /**
     * Like paramsService, recreated on each getView call and read by the save listener when it
     * runs.
     */
    private LabelService labelService;

    /**
     * Fails with a ClassCastException at construction if the context does not implement
     * FormulaireElementEtFamilleAware.
     */
    public ElementsGridViewAdapter(Context context, int layoutResourceId, ArrayList<ParentElementEtFamille> data,
                                   ComposantEditionElementsEtFamilles composantEditionElementsEtFamilles,
                                   TypeDevises devise) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.pageCourante = (FormulaireElementEtFamilleAware) context;
        this.composantEditionElementsEtFamilles = composantEditionElementsEtFamilles;
        this.devise = devise;
    }

    public void setTypeElement(Type typeElement) {
        this.typeElement = typeElement;
    }

    /**
     * Reuses a recycled cell when one is given, fills it for the item at this position and
     * attaches fresh tap and long-press listeners. The listeners capture this item and this
     * holder, so a recycled cell always acts on the item it currently shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Element and family services are made per bind and captured by the listeners for update
        // and delete calls.
        final ElementNomenclatureService service = new ElementNomenclatureServiceImpl(context);
        final FamilleElementService familleElementService = new FamilleElementServiceImpl(context);
        labelService = new LabelServiceImpl();
        paramsService = new ParamsServiceImpl(context);
        View row = convertView;
        RecordHolder holder = null;
        final ParentElementEtFamille parentElement;

        // View-holder pattern: findViewById runs only when a cell is first inflated, and later
        // binds take the cached views from the row's tag.
        if (row == null) {
            // The cast to Activity gives access to the activity's inflater; attachToRoot is false
            // because the grid adds the row itself.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.btElement = (Button) row.findViewById(R.id.item_button);
            holder.tvNom = (TextView) row.findViewById(R.id.item_nomProduit);
            holder.tvPrixEtDuree = (TextView) row.findViewById(R.id.item_prixDeVenteEtDuree);
            holder.tvPrixDeRevient = (TextView) row.findViewById(R.id.item_prixDeRevient);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        parentElement = data.get(position);

        // A null entry leaves the views as they were and only attaches listeners, which log an
        // error when used.
        if (parentElement != null) {
            holder.btElement.setText(parentElement.getNom());
            holder.tvNom.setText(parentElement.getNom());
            Drawable drawable = ResourcesHelper.getDrawableOuImgDefautPrFichier(parentElement.getNomFichierImage(), context);
            holder.btElement.setBackground(drawable);
            // Only elements get price texts; families are shown by name and image alone here.
            if (parentElement instanceof ElementNomenclature) {
                ElementNomenclature elemNomenclature = (ElementNomenclature) parentElement;
                Type typeElem = elemNomenclature.getType();
                // Unit label is looked up with a key derived from the element's type, then
                // combined by LabelService with the hour and flat-rate labels and the setting that
                // says whether durations are shown.
                String labelUnite = ResourcesHelper.getTextPrClef(Type.getCleLabelParUnite(typeElem), context);
                String labelHeure = ResourcesHelper.getTextPrClef("labelHeure", context);
                String labelForfait = ResourcesHelper.getTextPrClef("labelForfait", context);
                boolean afficheDuree = paramsService.isDureeDesTachesAfficheeDansApplicationCourante();
                String textPrixEtDuree = labelService.getTextPrixEtDuree(elemNomenclature, devise, labelUnite, labelHeure, labelForfait, afficheDuree);
                holder.tvPrixEtDuree.setText(textPrixEtDuree);
                holder.tvPrixEtDuree.setGravity(Gravity.CENTER);
                String clePrixDeRevient = ResourcesHelper.getTextPrClef(Type.getClePrixRevient(typeElem), context);
                String textPrixDeRevient = labelService.getTextPrixDeRevient(clePrixDeRevient, elemNomenclature, devise);

                // Cost price is visible only in edit mode; the empty string in read mode matters
                // because a recycled cell could otherwise keep a previous cost price.
                if (ModeVisibiliteHelper.isEnModeEdition(pageCourante.getModeCourant())) {
                    holder.tvPrixDeRevient.setText(textPrixDeRevient);
                } else {
                    LOGGER.debug("Mode lecture seule, pas d'affichage du prix de revient");
                    holder.tvPrixDeRevient.setText("");
                }
            }
        }

        // Java requires captured locals to be effectively final, and holder is assigned in two
        // branches, so the listeners capture this copy.
        final RecordHolder finalHolder = holder;

        // The mode is checked when the tap happens, not when the cell is bound, so switching mode
        // takes effect without rebinding.
        holder.btElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ModeVisibiliteHelper.isEnModeEdition(pageCourante.getModeCourant())) {
                    if (parentElement != null) {
                        // Family edit: the pop-up is filled with the family's current values, and
                        // its save button validates, updates and restyles the cell.
                        if (parentElement instanceof FamilleElement) {
                            final FamilleElement famille = (FamilleElement) parentElement;
                            final AfficheurFamilleElements afficheurFamille = new AfficheurFamilleElements();
                            final PopUpAvecImage dialog = new PopUpAvecImage(context, PopUp.EDITION_FAMILLE, "enregistrer");
                            FormulaireHelper.setIndicationChampNomFamilleSuivantAppliCourante(dialog);
                            dialog.affichePopUpEnCachantClavier();
                            // The family-type label and selector are removed from the layout, so
                            // the edit form offers no type change.
                            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLabelTypeFamillePourCreation, dialog);
                            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerTypeFamille, dialog);
                            final Button button = (Button) dialog.findViewById(R.id.buttonUpdateOrSavePopPup);
                            AfficheurFamilleElements.afficheDansPopUpInfosDe(famille, dialog);

                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Form fields must be gathered and the name marked as required
                                    // before validation runs, since isFormulaireFamilleValide
                                    // checks the fields set up by these two calls.
                                    pageCourante.retrouveChampsFormulaireFamille(dialog);
                                    EditText nomFamilleChamp = (EditText) dialog.findViewById(R.id.edtNomFamille);
                                    pageCourante.definitCommeChampObligatoireFamille(nomFamilleChamp);
                                    if (pageCourante.isFormulaireFamilleValide(context)) {
                                        // The family rebuilt from the form, with the page's chosen
                                        // family type, is what gets persisted.
                                        FamilleElement familleAvecChampsFormulaire = AfficheurFamilleElements.updateFamilleElementAvecFormulaireDeLaPopUp(famille,
                                                dialog, pageCourante.getTypeFamille());
                                        familleElementService.update(familleAvecChampsFormulaire);
                                        afficheurFamille.afficheDansBoutonInfosDe(famille, finalHolder.btElement);
                                        // The cell is restyled as a family button: family image
                                        // squared to the HauteurLargeurBoutonFamille dimension,
                                        // bold text and the family text size.
                                        Drawable drawable = ResourcesHelper.getDrawablePrFamillePrFichier(famille.getNomFichierImage(), dialog.getContext());
                                        int tailleImageEnPixels = ResourcesHelper.getDimension(R.dimen.HauteurLargeurBoutonFamille, context);
                                        drawable.setBounds(0, 0, tailleImageEnPixels, tailleImageEnPixels);
                                        finalHolder.btElement.setBackground(drawable);
                                        finalHolder.btElement.setTypeface(null, Typeface.BOLD);
                                        finalHolder.btElement.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                                ResourcesHelper.getDimension(R.dimen.TailleTextBoutonFamille, context));
                                        // Reached only on valid input; an invalid form leaves the
                                        // pop-up open for correction.
                                        dialog.dismiss();
                                        MsgToastHelper.afficheRapidementTextPrClef("FamilleElementsModifiee", context);
                                    }
                                }
                            });
                        } else if (parentElement instanceof ElementNomenclature) {
                            // Element edit uses a two-step pop-up: a name part and a price part,
                            // switched with the next and previous arrows.
                            final ElementNomenclature elementNomenclature = (ElementNomenclature) parentElement;
                            final PopUpAvecImage dialog = new PopUpAvecImage(context, PopUp.EDITION_ELEMENT, "enregistrer");
                            FormulaireHelper.setIndicationChampNomNelEltSuivantAppliCourante(dialog);
                            FormulaireHelper.setIndicationChampDescriptionNelEltSuivantAppliCourante(dialog);
                            dialog.affichePopUpEnCachantClavier();
                            final Button button = (Button) dialog.findViewById(R.id.buttonUpdateOrSavePopPup);

                            //Rend invisible le spinner de choix du TypeElement, il peut pas etre changé :
                            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerTypeElement, dialog);
                            VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLabelTypeElementPourCreation, dialog);
                            VisibiliteHelper.rendVisible(R.id.tvLabelTypeElement, dialog);
                            VisibiliteHelper.rendVisible(R.id.tvTypeElement, dialog);

                            // This local shadows the typeElement field; the next-arrow listener
                            // captures it to show the price fields suited to this type.
                            final Type typeElement = elementNomenclature.getType();

                            TextView tvPrixUnitaire = (TextView) dialog.findViewById(R.id.tvPrixUnitaire);
                            TextView tvPrixDeRevientUnitaire = (TextView) dialog.findViewById(R.id.tvPrixDeRevientUnitaire);
                            // Price labels come from resource keys chosen by the element's type,
                            // so the wording matches how that type is priced.
                            tvPrixUnitaire.setText(ResourcesHelper.getTextPrClef(typeElement.getClefRessourceTextPourLabelPrixUnitaire(), context));
                            tvPrixDeRevientUnitaire.setText(ResourcesHelper.getTextPrClef(typeElement.getClefRessourceTextPourLabelPrixDeRevient(), context));
                            // The pop-up opens on the name step, with the price step hidden until
                            // the next arrow is pressed.
                            VisibiliteFormulaireHelper.affichePartieConcernantLeNom(dialog);
                            VisibiliteFormulaireHelper.cachePartieConcernantLePrix(dialog);
                            dialog.findViewById(R.id.ivSuivantNom).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VisibiliteFormulaireHelper.affichePartieConcernantLePrix(dialog, typeElement);
                                    VisibiliteFormulaireHelper.cachePartieConcernantLeNom(dialog);
                                }
                            });

                            dialog.findViewById(R.id.ivPrecedentPrixBoutons).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VisibiliteFormulaireHelper.cachePartieConcernantLePrix(dialog);
                                    VisibiliteFormulaireHelper.affichePartieConcernantLeNom(dialog);
                                }
                            });

                            // Fills both steps with the element's stored values before the user
                            // edits them.
                            AfficheurElement.afficheDsPopUpInfosDe(elementNomenclature, dialog);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Required fields are declared before validating: name,
                                    // description and VAT rate for every type, plus a set that
                                    // depends on the element's type.
                                    pageCourante.retrouveChampsFormulaire(dialog);
                                    pageCourante.definitNomCommeChampObligatoire();
                                    pageCourante.definitDescriptionCommeChampObligatoire();
                                    pageCourante.definitTauxDeTVACommeChampObligatoire();
                                    Type typeCourant = elementNomenclature.getType();

                                    // Per-unit and per-night elements need hours, price and cost
                                    // price; square-metre flat-rate elements need hours, quantity
                                    // and flat price; every other type needs unit price and unit
                                    // cost price.
                                    if (Type.A_L_UNITE.equals(typeCourant) || Type.A_LA_NUIT.equals(typeCourant)) {
                                        pageCourante.definitHeuresCommeChampObligatoire();
                                        pageCourante.definitPrixCommeChampObligatoire();
                                        pageCourante.definitPrixDeRevientCommeChampObligatoire();
                                    } else if (Type.FORFAIT_METRE_CARRE.equals(typeCourant)) {
                                        pageCourante.definitHeuresCommeChampObligatoire();
                                        pageCourante.definitQuantiteCommeChampObligatoire();
                                        pageCourante.definitPrixForfaitaireCommeChampObligatoire();
                                    } else {
                                        pageCourante.definitPrixUnitaireCommeChampObligatoire();
                                        pageCourante.definitPrixDeRevientUnitaireCommeChampObligatoire();
                                    }

                                    // The type is passed so validation covers the same
                                    // type-specific fields marked required above.
                                    if (pageCourante.isFormulaireValide(typeCourant, context)) {
                                        ElementNomenclature elementAvecChampsFormulaire = AfficheurElement.updateElementAvecFormulaireDeLaPopUp(elementNomenclature,
                                                dialog, typeCourant);
                                        // Logs the values about to be persisted, with the duration
                                        // formatted by BigDecimalHelper.
                                        LOGGER.info("Element passé a l'update :");
                                        LOGGER.info("id :" + elementAvecChampsFormulaire.getId());
                                        LOGGER.info("nom :" + elementAvecChampsFormulaire.getNom());
                                        LOGGER.info("prix de revient :" + elementAvecChampsFormulaire.getPrixDeRevient());
                                        LOGGER.info("Prix  :" + elementAvecChampsFormulaire.getPrixDeVente());
                                        LOGGER.info("Duree :" + BigDecimalHelper.getAsString(elementAvecChampsFormulaire.getDuree()));
                                        // Persists first, then redraws this cell from the updated
                                        // element instead of rebinding the whole grid.
                                        service.update(elementAvecChampsFormulaire);
                                        finalHolder.btElement.setText(elementAvecChampsFormulaire.getNom());
                                        finalHolder.tvNom.setText(elementAvecChampsFormulaire.getNom());
                                        Drawable drawable = ResourcesHelper.getDrawableOuImgDefautPrFichier(elementAvecChampsFormulaire.getNomFichierImage(),
                                                dialog.getContext());

                                        finalHolder.btElement.setBackground(drawable);

                                        // Labels are rebuilt the same way getView builds them; the
                                        // cost price is set without a mode check because this
                                        // branch runs only in edit mode.
                                        Type typeElem = ((ElementNomenclature) parentElement).getType();
                                        String labelUnite = ResourcesHelper.getTextPrClef(Type.getCleLabelParUnite(typeElem), context);
                                        String labelHeure = ResourcesHelper.getTextPrClef("labelHeure", context);
                                        String labelForfait = ResourcesHelper.getTextPrClef("labelForfait", context);

                                        boolean afficheDuree = paramsService.isDureeDesTachesAfficheeDansApplicationCourante();
                                        String textPrixEtDuree = labelService.getTextPrixEtDuree(elementAvecChampsFormulaire, devise,
                                                labelUnite, labelHeure, labelForfait, afficheDuree);
                                        finalHolder.tvPrixEtDuree.setText(textPrixEtDuree);
                                        finalHolder.tvPrixEtDuree.setGravity(Gravity.CENTER);

                                        String clePrixDeRevient = ResourcesHelper.getTextPrClef(Type.getClePrixRevient(typeElem), context);
                                        String textPrixDeRevient = labelService.getTextPrixDeRevient(clePrixDeRevient, elementAvecChampsFormulaire, devise);
                                        finalHolder.tvPrixDeRevient.setText(textPrixDeRevient);

                                        // Closed only after a successful save, followed by a
                                        // confirmation toast.
                                        dialog.dismiss();
                                        MsgToastHelper.afficheRapidementTextPrClef("ElementModifie", context);
                                    }
                                }
                            });
                        }
                    } else {
                        LOGGER.error("L'element est null");
                    }
                } else {
                    // Outside edit mode, taps browse and add items rather than edit them.
                    if (parentElement != null) {
                        if (parentElement instanceof FamilleElement) {
                            FamilleElement familleElement = (FamilleElement) parentElement;
                            // Tapping a family moves the grid into that family.
                            composantEditionElementsEtFamilles.selectionneEtAfficheElementsDe(familleElement);
                        } else {
                            // Elements can be added only on the quote, invoice and order creation
                            // pages; other pages are handled below or ignored.
                            if (parentElement instanceof ElementNomenclature &&
                                    (pageCourante instanceof CreationDevis || pageCourante instanceof CreationFacture ||
                                            pageCourante instanceof CreationCommande)) {
                                final ElementNomenclature elementNomenclature = (ElementNomenclature) parentElement;
                                // Elements sold per square metre, litre, metre, cubic metre, hour
                                // or kilogram need a quantity or duration, so they go through the
                                // pop-up below; any other type is added to the parts at once.
                                if (!Type.AU_METRE_CARRE.equals(elementNomenclature.getType()) && !Type.AU_LITRE.equals(elementNomenclature.getType())
                                        && !Type.AU_METRE.equals(elementNomenclature.getType())
                                        && !Type.AU_METRE_CUBE.equals(elementNomenclature.getType())
                                        && !Type.A_L_HEURE.equals(elementNomenclature.getType())
                                        && !Type.AU_KILOGRAMME.equals(elementNomenclature.getType())) {
                                    // The helper's returned list replaces the page's parts; the
                                    // recalculation below then reads it back through getParties.
                                    List<Partie> parties =
                                            PartieHelper.creePartiesAvecElementSiExistePasOuIncrementeSonNombreDans(pageCourante.getParties(),
                                                    elementNomenclature);
                                    pageCourante.setParties(parties);
                                    // Benefit, working time and totals are recalculated against
                                    // whichever document matches the page type: quote, invoice or
                                    // order.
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
                                    // The basket view is refreshed after the parts and document
                                    // are updated.
                                    pageCourante.getListePanier().metAJourAffichage();
                                } else {
                                    // Quantity-and-duration pop-up, with the estimated duration
                                    // pre-filled with 1.
                                    final DevisDroidPopUp dialog = new DevisDroidPopUp(context, PopUp.EDITION_QUANTITE_ET_DUREE);
                                    dialog.affichePopUpEnCachantClavier();
                                    final EditText edtDuree = (EditText) dialog.findViewById(R.id.edtDureeEstimee);
                                    edtDuree.setText("1");

                                    // The laser measuring button is kept only for length, area and
                                    // volume types; for litre, hour and kilogram it is removed
                                    // from the layout.
                                    if (Type.AU_METRE_CARRE.equals(elementNomenclature.getType()) || Type.AU_METRE.equals(elementNomenclature.getType())
                                            || Type.AU_METRE_CUBE.equals(elementNomenclature.getType())) {
                                        Button btMetresAvecLaser = (Button) dialog.findViewById(R.id.btMetresAvecLaser);
                                        btMetresAvecLaser.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LOGGER.debug("Code du laser ici");
                                            }
                                        });
                                    } else {
                                        VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.btMetresAvecLaser, dialog);
                                    }

                                    // The pop-up is filled using the currency of the page's
                                    // current document; if that document is null, no values are
                                    // filled in.
                                    if (pageCourante instanceof CreationDevis && pageCourante.getDevis() != null) {
                                        TypeDevises deviseCourante = pageCourante.getDevis().getDevise();
                                        AfficheurElementParQuantite.afficheElementParQuantiteDansPopUp(elementNomenclature, deviseCourante, dialog);
                                    } else if (pageCourante instanceof CreationFacture && pageCourante.getFacture() != null) {
                                        TypeDevises deviseCourante = pageCourante.getFacture().getDevise();
                                        AfficheurElementParQuantite.afficheElementParQuantiteDansPopUp(elementNomenclature, deviseCourante, dialog);
                                    } else if (pageCourante instanceof CreationCommande && pageCourante.getCommande() != null) {
                                        TypeDevises deviseCourante = pageCourante.getCommande().getDevise();
                                        AfficheurElementParQuantite.afficheElementParQuantiteDansPopUp(elementNomenclature, deviseCourante, dialog);
                                    }

                                    final Button btEnregistrer = (Button) dialog.findViewById(R.id.btEnregistrer);
                                    // Button text comes from the same resource key used for the
                                    // edit pop-ups.
                                    btEnregistrer.setText(ResourcesHelper.getTextPrClef("enregistrer", context));
                                    btEnregistrer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // On valid input the element is updated from the
                                            // quantity and duration fields and persisted, then
                                            // added to the parts exactly as in the direct path
                                            // above.
                                            if (isFormulaireValide(context, dialog, elementNomenclature.getType())) {
                                                ElementNomenclature elementMisAJour = AfficheurElement.updateElementAvecFormulaireDeLaPopUpQuantite(elementNomenclature, dialog);
                                                service.update(elementMisAJour);
                                                dialog.dismiss();
                                                List<Partie> parties = PartieHelper.creePartiesAvecElementSiExistePasOuIncrementeSonNombreDans(pageCourante.getParties(),
                                                        elementNomenclature);
                                                pageCourante.setParties(parties);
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
                                                pageCourante.getListePanier().metAJourAffichage();
                                            }
                                        }
                                    });
                                }
                            } else if (parentElement instanceof ElementNomenclature && pageCourante instanceof PrixDesElements) {
                                MsgToastHelper.afficheRapidementTextPrClef("PourModifierUnElementPasserEnModeEdition", context);
                                //On anime l'affichage du bouton de mode édition pour indiquer qu'il doit etre coché
                                ToggleButton btModeEdition = (ToggleButton) pageCourante.findViewById(R.id.toggleButtonEditMode);
                                AnimationHelper.faitScintiller(btModeEdition);
                                AnimationHelper.stopAnimationApres(3000, btModeEdition);
                            }
                        }
                    } else {
                        LOGGER.error("L'element est null");
                    }
                }
            }
        });

        // Long press offers deletion in edit mode only, after a confirmation pop-up; nothing is
        // deleted until its confirm button is pressed.
        holder.btElement.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ModeVisibiliteHelper.isEnModeEdition(pageCourante.getModeCourant())) {
                    if (parentElement != null) {
                        if (parentElement instanceof ElementNomenclature) {
                            final ElementNomenclature elementNomenclature = (ElementNomenclature) parentElement;
                            // Prompt is the confirmation text, a space, the element name and a
                            // question mark.
                            String message = ResourcesHelper.getTextPrClef("ConfirmationSuppressionElement", pageCourante)
                                    + " " + elementNomenclature.getNom() + "?";
                            final PopUpDeConfirmation popUp =
                                    new PopUpDeConfirmation(context, PopUp.CONFIRMATION_SUPPRESSION_ELEMENT, message);
                            popUp.affichePopUpEnCachantClavier();
                            popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The parent family is read before deletion so the grid can
                                    // show that family's remaining contents afterwards.
                                    FamilleElement parentDuElement = elementNomenclature.getFamilleElement();
                                    service.delete(elementNomenclature);
                                    popUp.dismiss();
                                    MsgToastHelper.afficheRapidementTextPrClef("ElementSupprime", context);
                                    composantEditionElementsEtFamilles.selectionneEtAfficheElementsDe(parentDuElement);
                                }
                            });
                        } else if (parentElement instanceof FamilleElement) {
                            final FamilleElement familleElement = (FamilleElement) parentElement;
                            // Family prompt joins two resource texts with a blank line, then the
                            // family name and a question mark.
                            String message = ResourcesHelper.getTextPrClef("ConfirmationSuppressionFamilleElements", pageCourante)
                                    + "\n\n " + ResourcesHelper.getTextPrClef("VoulezVousVraimentSupprimerLaFamille", pageCourante) +
                                    " " + familleElement.getNom() + "?";
                            final PopUpDeConfirmation popUp =
                                    new PopUpDeConfirmation(context, PopUp.CONFIRMATION_SUPPRESSION_FAMILLE, message);
                            popUp.affichePopUpEnCachantClavier();
                            popUp.getBouttonConfirmer().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The family's own parent is read first; after the family and
                                    // all its descendants are deleted, the grid returns to that
                                    // parent level.
                                    FamilleElement parentDeLaFamille = familleElement.getFamilleElement();
                                    familleElementService.deleteFamilleEtTousSesDescendants(familleElement);
                                    popUp.dismiss();
                                    MsgToastHelper.afficheRapidementTextPrClef("FamilleElementsSupprimee", context);
                                    composantEditionElementsEtFamilles.selectionneEtAfficheElementsDe(parentDeLaFamille);
                                }
                            });
                        }
                    } else {
                        LOGGER.error("L'élément est null, impossible de le supprimer");
                    }
                }
                // The long press is consumed in edit mode only; otherwise it is left unconsumed.
                return ModeVisibiliteHelper.isEnModeEdition(pageCourante.getModeCourant());
            }
        });

        // Returns the same row object whether it was inflated here or recycled.
        return row;
    }

    /**
     * Validates the quantity pop-up. For A_L_HEURE only the duration is checked; for other types
     * both quantity and duration must be filled in, then each is checked for a valid value.
     */
    private boolean isFormulaireValide(Context context, Dialog dialog, Type type) {
        final EditText edtQuantite = (EditText) dialog.findViewById(R.id.edtQuantite);
        final EditText edtDuree = (EditText) dialog.findViewById(R.id.edtDureeEstimee);

        // Fields that must not be empty; quantity is left out for hourly elements, which are
        // priced by duration alone.
        List<EditText> listeDeChampsNonVides = new ArrayList<EditText>();
        if(!Type.A_L_HEURE.equals(type)) {
            listeDeChampsNonVides.add(edtQuantite);
        }
        listeDeChampsNonVides.add(edtDuree);

        // The && chain stops at the first failing check, so the value checks run only after the
        // emptiness check passes.
        if(Type.A_L_HEURE.equals(type)) {
            return FormulaireValidator.isBienRemplis(listeDeChampsNonVides, context) &&
                    FormulaireValidator.isDureeEstimeeValide(edtDuree, context);
        } else {
            return FormulaireValidator.isBienRemplis(listeDeChampsNonVides, context) &&
                    FormulaireValidator.isQuantiteValide(edtQuantite, context) &&
                    FormulaireValidator.isDureeEstimeeValide(edtDuree, context);
        }
    }

    /**
     * Holds the four views found once per inflated cell; stored as the row's tag and read back
     * when the cell is recycled.
     */
    static class RecordHolder {
        Button btElement;
        TextView tvNom;
        TextView tvPrixEtDuree;
        TextView tvPrixDeRevient;
    }
}
