/*
 * Builds and drives a nomenclature editing screen: a column of buttons for the principal families
 * sits above a grid of the selected family's children, which are sub-families or elements. The
 * constructor fills the column from the family service, wires the two creation buttons and the
 * edit-mode toggle, and loads the grid for the family id already selected. Family buttons, popups
 * and the toggle all share three things: idFamilleSelectionee, gridArray and customGridAdapter.
 * Selecting a family rebuilds the grid and its adapter, while creating a child appends to
 * gridArray and notifies the adapter. The host activity holds the current mode and the element and
 * family types, and each handler reads them when it runs.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.elementsetfamilles;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.ParentElementEtFamille;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.domain.nomenclatures.TypeFamille;
import com.raldario.devisdroid.guiandroid.activity.FormulaireElementEtFamilleAware;
import com.raldario.devisdroid.guiandroid.activity.Mode;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurElement;
import com.raldario.devisdroid.guiandroid.afficheur.AfficheurFamilleElements;
import com.raldario.devisdroid.guiandroid.helper.EnumTypeHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ModeVisibiliteHelper;
import com.raldario.devisdroid.guiandroid.helper.MsgToastHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteFormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.guiandroid.viewcomponent.gridview.ElementsGridViewAdapter;
import com.raldario.devisdroid.guiandroid.viewcomponent.gridview.ExpandableHeightGridView;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUp;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpAvecImage;
import com.raldario.devisdroid.guiandroid.viewcomponent.popup.PopUpDeConfirmation;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerFactory;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerTypeElementsListener;
import com.raldario.devisdroid.guiandroid.viewcomponent.spinner.SpinnerTypeFamillesListener;
import com.raldario.devisdroid.service.nomenclatures.ElementNomenclatureService;
import com.raldario.devisdroid.service.nomenclatures.ElementNomenclatureServiceImpl;
import com.raldario.devisdroid.service.nomenclatures.FamilleElementService;
import com.raldario.devisdroid.service.nomenclatures.FamilleElementServiceImpl;
import com.raldario.hotelinvoice.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Form-reading and validation helpers (retrouveChampsFormulaire...,
 * definit...CommeChampObligatoire, isFormulaire...Valide), nomFamille and idFamilleSelectionee are
 * not declared here, so they come from the FormulaireElementEtFamilleAware superclass; mode and
 * type state are read from the wrapped activity instead.
 */
public class ComposantEditionElementsEtFamilles extends FormulaireElementEtFamilleAware {

	private static final Logger LOGGER = LoggerFactory.getLogger(ComposantEditionElementsEtFamilles.class);

	/**
	 * The given activity serves both as the host for findViewById and as the Context for services
	 * and resources, and typeDevise is handed to every grid adapter built here. The views looked
	 * up below must already exist in the activity's layout, so this must run after its content
	 * view is set.
	 */
	public ComposantEditionElementsEtFamilles(FormulaireElementEtFamilleAware act, int rowGridLayoutId, TypeDevises typeDevise) {
		super();
		this.devise = typeDevise;
		this.activity = act;
		this.context = act;
		this.rowGridLayoutId = rowGridLayoutId;

		elementService = new ElementNomenclatureServiceImpl(this.context);
		familleElementService = new FamilleElementServiceImpl(this.context);
		spinnerFactory = new SpinnerFactory(act);

		// Only principal families get a button in the column; sub-families appear in the grid
		// instead.
		List<FamilleElement> famillesPrincipales = familleElementService.getFamillesPrincipales();

		linearLayoutbouttonsFamilles = (LinearLayout) act.findViewById(R.id.linearLayoutbouttonsFamilles);

		// afficheDesBoutonsDesFamillesExistantes
		Button button = null;
		ElementNomenclature elementNomenclature = null;
		// The loop index becomes the button's view id, so buttons are numbered 0, 1, 2... in
		// service order; metAJourCouleurBoutonActif compares against these ids to find the active
		// button.
		for (int i = 0; i < famillesPrincipales.size(); i++) {

			FamilleElement familleSelectionee = famillesPrincipales.get(i);
			LOGGER.debug("famille selectionnee :" + familleSelectionee.getId());
			List<? extends ParentElementEtFamille> elements = familleSelectionee.getSousElementsList();

			LOGGER.info("taille de la liste des sous Elements: " + elements.size());
			// Only logs the names of the family's sub-elements, casting each entry to
			// ElementNomenclature to read its name.
			for (ParentElementEtFamille e : elements) {
				elementNomenclature = (ElementNomenclature) e;
				LOGGER.info("Element   :" + elementNomenclature.getNom());
			}

			// Size and top margin come from the same two dimension resources the creation popup
			// uses, so buttons added later match these.
			button = creeBoutonFamille(i, familleSelectionee, ResourcesHelper.getDimension(R.dimen.HauteurLargeurBoutonFamille, this.context),
					ResourcesHelper.getDimension(R.dimen.MargeEntreLesBoutonsFamille, this.context), this.context);

			linearLayoutbouttonsFamilles.addView(button);
		}

		// Creates a new principal family, whichever family is currently selected.
		View btnAjoutFamille = activity.findViewById(R.id.buttonNouvelleFamilleElements);
		btnAjoutFamille.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final PopUpAvecImage dialog = new PopUpAvecImage(context, PopUp.CREATION_FAMILLE, "Creer");

				FormulaireHelper.setIndicationChampNomFamilleSuivantAppliCourante(dialog);

				// on affiche le popUp
				dialog.affichePopUpEnCachantClavier();
				// The read-only type label and value are hidden, leaving the spinner as the way to
				// pick the type.
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLabelTypeFamille, dialog);
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvTypeFamille, dialog);

				Button buttonUpdate = (Button) dialog.findViewById(R.id.buttonUpdateOrSavePopPup);

				buttonUpdate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Fields are re-read from the dialog on each press, so nomFamille reflects
						// the current text; the name is the only required field here.
						retrouveChampsFormulaireFamille(dialog);
						definitCommeChampObligatoireFamille(nomFamille);

						if (isFormulaireFamilleValide(context)) {
							// Read before create, so the number of existing principal families
							// becomes the new button id: with three families (ids 0 to 2) the new
							// button gets id 3, continuing the constructor's numbering.
							int indiceButton = familleElementService.getFamillesPrincipales().size();
							// A null first argument builds a new family from the popup fields,
							// with the family type taken from the activity.
							FamilleElement nouvelleFamilleElements = AfficheurFamilleElements.updateFamilleElementAvecFormulaireDeLaPopUp(null, dialog, activity.getTypeFamille());
							nouvelleFamilleElements.setIsPrincipal(true);
							FamilleElement fe = familleElementService.create(nouvelleFamilleElements);

							int tailleDuCOte = ResourcesHelper.getDimension(R.dimen.HauteurLargeurBoutonFamille, context);
							int margeEnHaut = ResourcesHelper.getDimension(R.dimen.MargeEntreLesBoutonsFamille, context);

							Button b = creeBoutonFamille(indiceButton, nouvelleFamilleElements, tailleDuCOte, margeEnHaut, context);
							linearLayoutbouttonsFamilles.addView(b);

							dialog.dismiss();
							MsgToastHelper.afficheRapidementTextPrClef("NouvelleFamilleCree", context);
							// The new family becomes selected: its button is highlighted and the
							// grid reloads with that family's children.
							selectionneMetAJourBoutonActifEtAfficheElementsDe(fe,b, context);
						}

					}
				});
				// The spinner's listener is given the dialog and the activity, whose
				// getTypeFamille the save handler reads back.
				spinnerFactory.createForDialog(dialog, R.id.spinnerTypeFamille,
						EnumTypeHelper.getValeursEnumTypeFamille(context), new SpinnerTypeFamillesListener(dialog, activity));
			}
		});

		// What this one button does depends on the selected family's type: a family container
		// opens a sub-family popup, an element container opens an element popup, and any other
		// type does nothing.
		View btnAjoutFamilleOuElement = activity.findViewById(R.id.buttonFamilleOuElementNouveau);
		btnAjoutFamilleOuElement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				final PopUpAvecImage dialog;

				LOGGER.debug("Clic sur le bouton buttonFamilleOuElementNouveau avec pour idSelectionnee " + idFamilleSelectionee);
				// The family is fetched from the service on each click; if the service returns
				// null, the click only logs a warning.
				FamilleElement familleParenteSelectionee = familleElementService.getFamilleById(idFamilleSelectionee);
				if (familleParenteSelectionee == null) {
					LOGGER.warn("Famille active nulle");
					return;
				}
				LOGGER.debug("Type de parent : " + familleParenteSelectionee.getTypeFamille());
				if (TypeFamille.CONTENAIR_FAMILLES.equals(familleParenteSelectionee.getTypeFamille())) {
					LOGGER.debug("Parent de type contenair de familles");
					dialog = new PopUpAvecImage(context, PopUp.CREATION_FAMILLE, "Creer");

					FormulaireHelper.setIndicationChampNomFamilleSuivantAppliCourante(dialog);

					// on affiche le popUp
					dialog.affichePopUpEnCachantClavier();
					VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLabelTypeFamille, dialog);
					VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvTypeFamille, dialog);

					Button buttonUpdate = (Button) dialog.findViewById(R.id.buttonUpdateOrSavePopPup);

					buttonUpdate.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							retrouveChampsFormulaireFamille(dialog);
							definitCommeChampObligatoireFamille(nomFamille);

							if (isFormulaireFamilleValide(context)) {

								FamilleElement nouvelleFamilleElements = AfficheurFamilleElements
										.updateFamilleElementAvecFormulaireDeLaPopUp(null, dialog, activity.getTypeFamille());
								// The parent is looked up again by id at save time; the new family
								// is linked to it and marked non-principal, so it gets no button
								// in the column.
								FamilleElement familleParentActive = familleElementService.getFamilleById(idFamilleSelectionee);
								nouvelleFamilleElements.setFamilleElement(familleParentActive);
								nouvelleFamilleElements.setIsPrincipal(false);
								FamilleElement fe = familleElementService.create(nouvelleFamilleElements);
								// The created child is added to the parent's list, which is then
								// persisted, and to gridArray, so the grid shows it without a
								// reload. If the parent is missing, the child has already been
								// created and the dialog still closes.
								if (familleParentActive != null) {
									familleParentActive.getSousFamillesList().add(fe);
									familleElementService.update(familleParentActive);
									gridArray.add(fe);

									// Je notifie le gridAdapter.
									customGridAdapter.notifyDataSetChanged();
								} else {
									LOGGER.warn("Famille active nulle");
								}
								dialog.dismiss();
								MsgToastHelper.afficheRapidementTextPrClef("NouvelleFamilleCree", context);
							}

						}
					});
					spinnerFactory.createForDialog(dialog, R.id.spinnerTypeFamille,
							EnumTypeHelper.getValeursEnumTypeFamille(context), new SpinnerTypeFamillesListener(dialog, activity));

				} else if (TypeFamille.CONTENAIR_ELEMENTS.equals(familleParenteSelectionee.getTypeFamille())) {
					LOGGER.debug("Parent de type contenair d'elements");

					dialog = new PopUpAvecImage(context, PopUp.CREATION_ELEMENT, "Creer");

					FormulaireHelper.setIndicationChampNomNelEltSuivantAppliCourante(dialog);
					FormulaireHelper.setIndicationChampDescriptionNelEltSuivantAppliCourante(dialog);

					// on affiche le popUp
					dialog.affichePopUpEnCachantClavier();

					// The spinner is kept so that the handlers below can read its selection at the
					// moment they run.
					Spinner spinnerTypeDelement = spinnerFactory.createForDialog(dialog, R.id.spinnerTypeElement,
							EnumTypeHelper.getValeursEnumType(ComposantEditionElementsEtFamilles.this.context), new SpinnerTypeElementsListener(
									dialog, activity));
					VisibiliteHelper.rendVisible(R.id.tvLabelTypeElementPourCreation, dialog);

					VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLabelTypeElement, dialog);
					VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvTypeElement, dialog);

					// The type is read from the spinner's initial selection when the popup opens,
					// and again by the next-step handler below when it is pressed.
					final Type typeSelectionne = EnumTypeHelper.getTypeFromValeureAffichee(String.valueOf(spinnerTypeDelement.getSelectedItem()),
							dialog.getContext());

					// affiche 1ere partie du formulaire (nom+description)
					VisibiliteFormulaireHelper.affichePartieConcernantLeNom(dialog);
					VisibiliteFormulaireHelper.affichePartieConcernantLePrix(dialog, typeSelectionne);

					// The name and price parts act as two steps: the next arrow lays out the price
					// part for the type selected now and hides the name part, and the previous
					// arrow reverses that.
					dialog.findViewById(R.id.ivSuivantNom).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							VisibiliteFormulaireHelper.affichePartieConcernantLePrix(dialog, EnumTypeHelper.getTypeFromValeureAffichee(
									String.valueOf(spinnerTypeDelement.getSelectedItem()), dialog.getContext()));
							VisibiliteFormulaireHelper.cachePartieConcernantLeNom(dialog);
						}
					});

					dialog.findViewById(R.id.ivPrecedentPrixBoutons).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							VisibiliteFormulaireHelper.cachePartieConcernantLePrix(dialog);
							VisibiliteFormulaireHelper.affichePartieConcernantLeNom(dialog);
						}
					});

					// Pre-fills the VAT rate and duration fields with default values before any
					// save.
					AfficheurElement.afficheDansPopUpTauxDeTVAEtDureeParDefaut(dialog);

					Button buttonUpdate = (Button) dialog.findViewById(R.id.buttonUpdateOrSavePopPup);

					buttonUpdate.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							// All fields are re-read, and the required-field list is then rebuilt
							// from scratch, so requirements set by an earlier press with another
							// type do not carry over.
							retrouveChampsFormulaire(dialog);

							reinitialiseListeChampsObligatoires();

							definitNomCommeChampObligatoire();
							definitTauxDeTVACommeChampObligatoire();
							// Required fields depend on the element type held by the activity.
							// Per-unit and per-night types need hours, price and cost price; the
							// square-metre flat rate needs hours, quantity and flat price; every
							// other type needs unit price and unit cost price. Name and VAT rate
							// are required for all types.
							if (Type.A_L_UNITE.equals(activity.getTypeElement())
									|| Type.A_LA_NUIT.equals(activity.getTypeElement())) {
								definitHeuresCommeChampObligatoire();
								definitPrixCommeChampObligatoire();
								definitPrixDeRevientCommeChampObligatoire();
							} else if (Type.FORFAIT_METRE_CARRE.equals(activity.getTypeElement())) {
								definitHeuresCommeChampObligatoire();
								definitQuantiteCommeChampObligatoire();
								definitPrixForfaitaireCommeChampObligatoire();
							} else {
								definitPrixUnitaireCommeChampObligatoire();
								definitPrixDeRevientUnitaireCommeChampObligatoire();
							}

							// Validation is passed the same type that was used to choose the
							// required fields.
							if (isFormulaireValide(activity.getTypeElement(), context)) {

								LOGGER.debug("Formulaire valide");

								// A null first argument builds a new element from the popup fields
								// for the current type.
								ElementNomenclature nouvelElement = AfficheurElement.updateElementAvecFormulaireDeLaPopUp(null, dialog, activity.getTypeElement());
								FamilleElement familleParentActive = familleElementService.getFamilleById(idFamilleSelectionee);
								nouvelElement.setFamilleElement(familleParentActive);

								// As with sub-families, the element is created before the parent
								// check, then appended to the parent's element list, persisted
								// through the parent, and added to the grid.
								ElementNomenclature e = elementService.create(nouvelElement);

								if (familleParentActive != null) {
									familleParentActive.getSousElementsList().add(e);
									familleElementService.update(familleParentActive);
									gridArray.add(e);

									// Je notifie le gridAdapter.
									customGridAdapter.notifyDataSetChanged();
								} else {
									LOGGER.warn("Famille active nulle");
								}
								dialog.dismiss();
								MsgToastHelper.afficheRapidementTextPrClef("NouvelElementCree", context);
							}
						}
					});
				}

			}
		});

		// The initial grid uses whatever family id is already selected; a null list from the
		// service is replaced by an empty one, so the adapter always receives a list.
		List<ParentElementEtFamille> listeElementDeLaFamillePrinciaple = familleElementService.rechargeElementsDeLaFamille(idFamilleSelectionee);
		if (listeElementDeLaFamillePrinciaple == null) {
			listeElementDeLaFamillePrinciaple = new ArrayList<ParentElementEtFamille>();
		}
		// gridArray is a separate list from the one the service returned, so the popups' additions
		// change only what this grid shows.
		gridArray = new ArrayList<ParentElementEtFamille>();

		for (ParentElementEtFamille element : listeElementDeLaFamillePrinciaple) {
			gridArray.add(element);
		}
		gridView = (ExpandableHeightGridView) activity.findViewById(R.id.expandableHeightGridView);
		gridView.setExpanded(true);

		customGridAdapter = new ElementsGridViewAdapter(activity, rowGridLayoutId, gridArray, this, devise);
		gridView.setAdapter(customGridAdapter);

		// The mode-dependent display is refreshed through the activity, then the adapter redraws
		// so the cells follow the same mode; the toggle listener repeats this pair on each change.
		activity.updateAffichageComposantsSuivantModeCourant();
		customGridAdapter.notifyDataSetChanged();

		// This only installs the toggle listener; the mode changes when the toggle is later
		// checked or unchecked.
		determineModeCourantEtMetAJourAffichageAPartirDe(R.id.toggleButtonEditMode);
	}

	/**
	 * Builds one family button: the family's text, its image on top in a tailleDuCOte square, an
	 * active or normal background depending on whether it is the selected family, bold text and a
	 * top margin. In edit mode a click opens the family edit popup, otherwise a click selects the
	 * family; in edit mode a long press asks to delete it. indiceButton becomes the view id used
	 * to mark the active button.
	 */
	private Button creeBoutonFamille(int indiceButton, final FamilleElement familleSelectionee, final int tailleDuCOte, final int margeEnHaut,
			final Context context) {
		Button button;
		button = new Button(context);
		// The displayer is kept so that the edit handler can reuse it to refresh the button text
		// after a save.
		final AfficheurFamilleElements afficheurFamilleElements = new AfficheurFamilleElements(); 
		afficheurFamilleElements.afficheDansBoutonInfosDe(familleSelectionee, button);

		// set identifiant
		button.setId(indiceButton);

		LOGGER.debug("Cherche image famille , nom de fichier  :" + familleSelectionee.getNomFichierImage());

		Drawable imageFamily = ResourcesHelper.getDrawablePrFamillePrFichier(familleSelectionee.getNomFichierImage(), context);

		// setCompoundDrawables draws a drawable only within the bounds set on it, so the image
		// gets a square of tailleDuCOte pixels first.
		imageFamily.setBounds(0, 0, tailleDuCOte, tailleDuCOte);

		Drawable imageDeFond = null;
		if (isIdFamilleSelectionnee(familleSelectionee.getId())) {
			imageDeFond = ResourcesHelper.getDrawablePrFamillePrFichier("bouton_famille_active", context);
		} else {
			imageDeFond = ResourcesHelper.getDrawablePrFamillePrFichier("bouton_famille", context);
		}

		button.setCompoundDrawables(null, imageFamily, null, null);// mettre image en haut
		button.setBackground(imageDeFond);
		button.setTypeface(null, Typeface.BOLD);
		int texteSize = ResourcesHelper.getDimension(R.dimen.TailleTextBoutonFamille, context);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, texteSize);

		// Definir les paramètres de mise en page du bouton
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// Definir les marges pour espacer les boutons
		params.setMargins(0, margeEnHaut, 0, 0);

		// Appliquer les paramètres de mise en page au bouton
		button.setLayoutParams(params);

		// Définir un OnClickListener pour gérer les clics sur le bouton
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The mode is read from the activity at click time, so the same button either
				// edits or selects depending on the toggle.
				if (ModeVisibiliteHelper.isEnModeEdition(activity.getModeCourant())) {
					final PopUpAvecImage dialog = new PopUpAvecImage(context, PopUp.EDITION_FAMILLE, "enregistrer");

					FormulaireHelper.setIndicationChampNomFamilleSuivantAppliCourante(dialog);
					// on affiche le popUp
					dialog.affichePopUpEnCachantClavier();

					// The creation-only type label and spinner are hidden in the edit popup.
					VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvLabelTypeFamillePourCreation, dialog);
					VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.spinnerTypeFamille, dialog);

					Button buttonUpdateOrSaveFamille = (Button) dialog.findViewById(R.id.buttonUpdateOrSavePopPup);
					
					// Fills the popup with the family's current values before the save listener
					// reads them back.
					AfficheurFamilleElements.afficheDansPopUpInfosDe(familleSelectionee, dialog);

					buttonUpdateOrSaveFamille.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							retrouveChampsFormulaireFamille(dialog);
							definitCommeChampObligatoireFamille(nomFamille);

							if (isFormulaireFamilleValide(context)) {
								// Passing the existing family updates it from the popup fields;
								// the button's text, image, background and font are then set again
								// the same way as at creation, so a new name or image shows at
								// once.
								FamilleElement familleModifiee = AfficheurFamilleElements.updateFamilleElementAvecFormulaireDeLaPopUp(familleSelectionee, dialog, activity.getTypeFamille());
								familleElementService.update(familleModifiee);
								afficheurFamilleElements.afficheDansBoutonInfosDe(familleSelectionee, button);
								
								Drawable imageFamily = ResourcesHelper.getDrawablePrFamillePrFichier(familleSelectionee.getNomFichierImage(),
										dialog.getContext());
								int tailleDuCOte = ResourcesHelper.getDimension(R.dimen.HauteurLargeurBoutonFamille, context);
								imageFamily.setBounds(0, 0, tailleDuCOte, tailleDuCOte);

								Drawable imageDeFond = null;
								// The background still follows the selection, so editing the
								// active family keeps it highlighted.
								if (isIdFamilleSelectionnee(familleSelectionee.getId())) {
									imageDeFond = ResourcesHelper.getDrawablePrFamillePrFichier("bouton_famille_active", context);
								} else {
									imageDeFond = ResourcesHelper.getDrawablePrFamillePrFichier("bouton_famille", context);
								}
								button.setCompoundDrawables(null, imageFamily, null, null); // mettre
								// image
								// en
								// haut
								button.setBackground(imageDeFond);
								button.setTypeface(null, Typeface.BOLD);
								int texteSize = ResourcesHelper.getDimension(R.dimen.TailleTextBoutonFamille, context);
								button.setTextSize(TypedValue.COMPLEX_UNIT_SP, texteSize);

								dialog.dismiss();

								MsgToastHelper.afficheRapidementTextPrClef("FamilleElementsModifiee", context);
							}
						}
					});
				} else {
					// Outside edit mode, a click highlights this button and reloads the grid with
					// this family's children.
					selectionneMetAJourBoutonActifEtAfficheElementsDe(familleSelectionee, button, context);
				}

			}
		});

		// Définir un OnLongClickListener pour gérer les clics longs sur le
		// bouton
		button.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (ModeVisibiliteHelper.isEnModeEdition(activity.getModeCourant())) {
					// The last principal family cannot be deleted; a toast says so instead of
					// opening the confirmation.
					if (!familleElementService.isLaDerniereFamillePrincipale(familleSelectionee)) {
						// Logique à exécuter lors du déclic long sur le bouton
						String message = ResourcesHelper.getTextPrClef("ConfirmationSuppressionFamilleElements", context) + "\n\n "
								+ ResourcesHelper.getTextPrClef("VoulezVousVraimentSupprimerLaFamille", context) + " " + familleSelectionee.getNom()
								+ "?";
						final PopUpDeConfirmation popUp = new PopUpDeConfirmation(context, PopUp.CONFIRMATION_SUPPRESSION_FAMILLE, message);
						popUp.affichePopUpEnCachantClavier();

						Button bouttonConfirmer = popUp.getBouttonConfirmer();
						bouttonConfirmer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The family and all its descendants are deleted, then the page is
								// recreated, so the button column and grid are rebuilt from the
								// service rather than patched.
								familleElementService.deleteFamilleEtTousSesDescendants(familleSelectionee);
								popUp.dismiss();
								MsgToastHelper.afficheRapidementTextPrClef("FamilleElementsSupprimee", context);
								activity.reCreerPage();
							}
						});
					} else {
						MsgToastHelper.afficheRapidementTextPrClef("VousNePouvezSupprimerLaDerniereFamille", context);
					}
				}

				// In edition mode the long press is consumed, so the click listener above does not
				// run on release; otherwise it stays unconsumed.
				return ModeVisibiliteHelper.isEnModeEdition(activity.getModeCourant());
			}
		});

		return button;
	}

	/**
	 * True only when both ids are non-null and equal, so with no selection no family matches.
	 */
	public boolean isIdFamilleSelectionnee(Long id) {
		if (id != null && idFamilleSelectionee != null) {
			return idFamilleSelectionee.equals(id);
		} else {
			return false;
		}
	}

	/**
	 * Highlighting uses the button's view id while selection uses the family id, so callers must
	 * pass a button and a family that match.
	 */
	public void selectionneMetAJourBoutonActifEtAfficheElementsDe(FamilleElement familleSelectionee, 
			Button button, Context context) {
		metAJourCouleurBoutonActif(button.getId(), context);
		selectionneEtAfficheElementsDe(familleSelectionee);
	}

	/**
	 * The shared selected id is set first because the creation button and the toggle's title later
	 * look it up; gridArray and the adapter are then replaced rather than the old list being
	 * modified.
	 */
	public void selectionneEtAfficheElementsDe(final FamilleElement familleSelectionee) {

		setIdFamilleSelectionee(familleSelectionee.getId());

		LOGGER.debug("famille selectionnee :" + familleSelectionee.getId());
		List<ParentElementEtFamille> listeElementDeLaFamille = familleElementService.rechargeElementsDeLaFamille(familleSelectionee.getId());

		// Remplacement du GridArray de l'activité

		gridArray = new ArrayList<ParentElementEtFamille>();

		for (ParentElementEtFamille element : listeElementDeLaFamille) {
			gridArray.add(element);
		}
		// A new adapter is built over the new list and set on the grid; the field now points to
		// it, so later popup additions notify this adapter.
		customGridAdapter = new ElementsGridViewAdapter(activity, rowGridLayoutId, gridArray, this, devise);
		customGridAdapter.notifyDataSetChanged();
		gridView.setAdapter(customGridAdapter);
	}

	/**
	 * Met a jour l'image de fond des boutons familles pour indiquer
	 * lequel est le bouton actif
	 * 
	 * @param idBoutonActif
	 */
	private void metAJourCouleurBoutonActif(int idBoutonActif, Context context) {
		// Every child of the column is cast to Button, so the column must hold only family
		// buttons. Example: with ids 0, 1 and 2 and idBoutonActif 1, button 1 gets the active
		// background and buttons 0 and 2 the normal one.
		int nombreDeBoutonFamilles = linearLayoutbouttonsFamilles.getChildCount();

		for (int i = 0; i < nombreDeBoutonFamilles; i++) {
			Button b = (Button) linearLayoutbouttonsFamilles.getChildAt(i);

			Drawable imageDeFond = null;
			if (idBoutonActif == b.getId()) {
				imageDeFond = ResourcesHelper.getDrawablePrFamillePrFichier("bouton_famille_active", context);
			} else {
				imageDeFond = ResourcesHelper.getDrawablePrFamillePrFichier("bouton_famille", context);
			}
			b.setBackground(imageDeFond);
		}
	}

	/**
	 * Stores the family id that the creation button, button highlighting and the toggle's title
	 * all read.
	 */
	@Override
	public void setIdFamilleSelectionee(Long id) {
		idFamilleSelectionee = id;
	}

	/**
	 * Checking the toggle switches to edition mode and retitles the creation button after the
	 * selected family's type; unchecking it returns to read-only. In both cases the activity
	 * refreshes its mode-dependent views and the grid redraws.
	 */
	public void determineModeCourantEtMetAJourAffichageAPartirDe(int idTogleBtn) {
		ToggleButton editButton = (ToggleButton) activity.findViewById(idTogleBtn);
		editButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					activity.setModeCourant(Mode.EDITION);
					LOGGER.debug("Juste apres le switch du toggle, idFamilleSelectionee :" + idFamilleSelectionee);
					Button b = (Button) activity.findViewById(R.id.buttonFamilleOuElementNouveau);
					LOGGER.debug("text sette sur le bouton" + getTextButtonFamilleOuElementNouveauSelonParentDe(idFamilleSelectionee));
					b.setText(getTextButtonFamilleOuElementNouveauSelonParentDe(idFamilleSelectionee));

				} else {
					activity.setModeCourant(Mode.LECTURE_SEULE);
				}
				activity.updateAffichageComposantsSuivantModeCourant();
				customGridAdapter.notifyDataSetChanged();

			}
		});
	}

	/**
	 * With no selected id the title is the NouvelElement text; otherwise it follows the parent
	 * family found for that id, and the parent id text is used only in the log.
	 */
	private String getTextButtonFamilleOuElementNouveauSelonParentDe(Long idParent) {
		String titreDuBouton;
		if (idParent != null) {
			FamilleElement familleParente = familleElementService.getFamilleById(idParent);
			String idParentTxt = "parent_non_trouve";
			if (familleParente != null) {
				idParentTxt = familleParente.getId().toString();
			}
			LOGGER.debug("idSelectionnee " + idParent + "id parent :" + idParentTxt);
			titreDuBouton = getTitreSelon(familleParente);
		} else {
			titreDuBouton = ResourcesHelper.getTextPrClef("NouvelElement", context);
		}
		return titreDuBouton;
	}

	/**
	 * Starts from the NouvelElement text, and only a family container switches it to
	 * NouvelleSousFamille; an element container, any other type or a null parent keep
	 * NouvelElement.
	 */
	private String getTitreSelon(FamilleElement familleParente) {
		LOGGER.debug("dans la methode getTitreSelon()");
		String titreDuBouton = ResourcesHelper.getTextPrClef("NouvelElement", context);
		if (familleParente != null) {
			if (TypeFamille.CONTENAIR_FAMILLES.equals(familleParente.getTypeFamille())) {
				titreDuBouton = ResourcesHelper.getTextPrClef("NouvelleSousFamille", context);
				LOGGER.debug("parent de type contenair de familles ");
			} else if (TypeFamille.CONTENAIR_ELEMENTS.equals(familleParente.getTypeFamille())) {
				LOGGER.debug("parent de type contenair d'éléments");
			}
		} else {
			LOGGER.debug("parent null");

		}
		LOGGER.debug("Titre bouton : " + titreDuBouton);
		return titreDuBouton;
	}

	/**
	 * Empty here; the constructor and the toggle refresh the display through the activity's
	 * version of this method.
	 */
	@Override
	public void updateAffichageComposantsSuivantModeCourant() {

	}

	/**
	 * Column holding the principal family buttons; its children are read back when the active
	 * button is highlighted.
	 */
	private LinearLayout linearLayoutbouttonsFamilles;
	protected FamilleElementService familleElementService;
	/**
	 * Rows shown in the grid: replaced on each selection and appended to on each creation, always
	 * together with customGridAdapter.
	 */
	protected ArrayList<ParentElementEtFamille> gridArray;
	/**
	 * Replaced together with gridArray on each selection; the creation handlers notify whichever
	 * adapter is current.
	 */
	protected ElementsGridViewAdapter customGridAdapter;
	protected ExpandableHeightGridView gridView;

	/**
	 * Host activity holding the current mode and the element and family types that the save
	 * handlers read.
	 */
	private FormulaireElementEtFamilleAware activity;
	private SpinnerFactory spinnerFactory;
	private ElementNomenclatureService elementService;
	private TypeDevises devise;
	private Context context;
	/**
	 * Row layout id passed to each grid adapter built here.
	 */
	int rowGridLayoutId;

}
