/*
 * Moves data between an ElementNomenclature and the widgets of its edit dialog, in both
 * directions. The display method writes the element into the dialog and picks which price fields
 * to fill from the element's Type. The update methods read the widgets back into the element, and
 * create a new element when none is passed. The image file name travels through the ImageView tag:
 * the display method sets it and the main update method reads it, falling back to an application
 * default. A separate method fills a default VAT rate and a duration of 1 when there is no element
 * to show.
 */
package com.raldario.devisdroid.guiandroid.afficheur;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.dao.helper.ResourcesTraductionsHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.parametres.Parametres;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.devisdroid.service.parametres.ParamsServiceImpl;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AfficheurElement {


		private static final Logger LOGGER = LoggerFactory.getLogger(AfficheurElement.class);

		
		/**
		 * 
		 * @param elementNomen
		 * @param dialogue
		 */
		public static void afficheDsPopUpInfosDe(ElementNomenclature elementNomen, Dialog dialogue){
			
			// Views for every price layout are fetched at once, but each is used only in the
			// branch for the element's type, so a layout may lack the views its type never
			// touches.
			TextView tvTypeElement = (TextView) dialogue.findViewById(R.id.tvTypeElement);
			EditText edtNomElement = (EditText) dialogue.findViewById(R.id.edtNomElement);
			EditText edtDescriptionElement = (EditText) dialogue.findViewById(R.id.edtDescriptionElement);
			EditText edtHeures = (EditText) dialogue.findViewById(R.id.edtHeures);
			EditText edtTxDeTVA = (EditText) dialogue.findViewById(R.id.edtTxDeTVA);
			EditText edtPrixDeRevient = (EditText) dialogue.findViewById(R.id.edtPrixDeRevient);
			EditText edtPrixElement = (EditText) dialogue.findViewById(R.id.edtPrixElement);
			
			//couple au metre carre, au litre, forfait au m2, a filtrer
			ImageView ivImageElement = (ImageView) dialogue.findViewById(R.id.ivElementOuFamille);
			EditText edtQuantite =  (EditText) dialogue.findViewById(R.id.edtQuantite);
			EditText edtPrixUnitaire =  (EditText) dialogue.findViewById(R.id.edtPrixUnitaire);
			EditText edtPrixDeRevientUnitaire =  (EditText) dialogue.findViewById(R.id.edtPrixDeRevientUnitaire);
			//cas forfait au metreCarre
			EditText edtPrixForfaitaire =  (EditText) dialogue.findViewById(R.id.edtPrixForfaitaire);
			
			
			if(elementNomen!=null){
				// The element's type must be set, because it supplies the resource key for this
				// label and drives every branch below.
				tvTypeElement.setText(ResourcesHelper.getTextPrClef(elementNomen.getType().getClefRessourceTextPourNom(), dialogue.getContext()));
				edtNomElement.setText(elementNomen.getNom());
				edtDescriptionElement.setText(elementNomen.getDescription());
				edtHeures.setText(""+BigDecimalHelper.getAsString(elementNomen.getDuree()));
				// The image is replaced only when the element names a file, scaled to 50x50;
				// otherwise the layout's image stays. The file name is also set as the tag that the
				// update method reads back.
				if(elementNomen.getNomFichierImage()!=null){
					ivImageElement.setImageBitmap(BitmapImageHelper.redimensionneImage(elementNomen.getNomFichierImage(), 50, 50, dialogue.getContext()));
					ivImageElement.setTag(elementNomen.getNomFichierImage());
				}
				edtTxDeTVA.setText(""+((ElementNomenclature)elementNomen).getTauxDeTVA());
				
				//couple au metre, a filtrer
				if (Type.AU_METRE_CARRE.equals(elementNomen.getType()) || Type.AU_LITRE.equals(elementNomen.getType())
						|| Type.AU_METRE.equals(elementNomen.getType()) || Type.AU_METRE_CUBE.equals(elementNomen.getType()) 
						|| Type.A_L_HEURE.equals(elementNomen.getType()) || Type.AU_KILOGRAMME.equals(elementNomen.getType())) {
					// These six measured types share the quantity, unit price and unit cost
					// fields, and the update method reads back the same three fields for the same
					// six types.
					edtQuantite.setText(BigDecimalHelper.getAsString(elementNomen.getQuantite()));
					edtPrixUnitaire.setText(BigDecimalHelper.getAsString(elementNomen.getPrixUnitaire()));
					edtPrixDeRevientUnitaire.setText(BigDecimalHelper.getAsString(elementNomen.getPrixDeRevientUnitaire()));
				}    
				//cas forfait au metreCarre
				else if (Type.FORFAIT_METRE_CARRE.equals(elementNomen.getType())) {
					// The flat-rate-per-square-metre type fills only quantity and the flat price,
					// so its unit price and cost fields stay empty.
					edtQuantite.setText(BigDecimalHelper.getAsString(elementNomen.getQuantite()));
					edtPrixForfaitaire.setText(BigDecimalHelper.getAsString(elementNomen.getPrixForfaitaire()));
				}else{
					// Every other type lands here and shows a single sale price and cost price,
					// but the update method reads these two fields back only for A_L_UNITE and
					// A_LA_NUIT.
					edtPrixElement.setText(BigDecimalHelper.getAsString(elementNomen.getPrixDeVente()));
					edtPrixDeRevient.setText(BigDecimalHelper.getAsString(elementNomen.getPrixDeRevient()));
				}
			}else{
				// With no element nothing is written, so the dialog keeps the values from its
				// layout.
				LOGGER.debug("Au moment de l'edition, l'element est null");
			}
		}
		
		/**
		 * On met le taux de tva et la duree par defaut ajoutés depuis l'ecran des parametres
		 * @param dialogue
		 */
		public static void afficheDansPopUpTauxDeTVAEtDureeParDefaut(Dialog dialogue){
			// A new service is built from the dialog's context on each call to read the stored
			// parameters.
			ParamsServiceImpl paramsService = new ParamsServiceImpl(dialogue.getContext());
			Parametres params = paramsService.getParametres();
			EditText nouvelElementEdtTxDeTVA = (EditText) dialogue.findViewById(R.id.edtTxDeTVA);
			EditText edtHeuresDureeElement = (EditText) dialogue.findViewById(R.id.edtHeures);
			nouvelElementEdtTxDeTVA.setText(""+params.getTauxDeTVAParDefaut());
			// Only the VAT rate comes from the parameters, and the duration always starts at 1.
			edtHeuresDureeElement.setText("1");
		}
		
		/**
		 * on met a jour avec les infos du formulaire de la popup
		 * @param elementNomen
		 * @param dialogue
		 * @param type
		 * @return
		 */
		public static ElementNomenclature updateElementAvecFormulaireDeLaPopUp(ElementNomenclature elementNomen, Dialog dialogue, Type type){
			LOGGER.debug("On met a jour l'élément avec les données du formulaire ");
			// A null element yields a new one; otherwise the passed instance is changed in place
			// and returned, so the caller's object is updated too.
			if(elementNomen==null){
				elementNomen = new ElementNomenclature();
			}
			EditText edtNomElement = (EditText) dialogue.findViewById(R.id.edtNomElement);
			EditText edtDescriptionElement = (EditText) dialogue.findViewById(R.id.edtDescriptionElement);
			EditText edtHeures = (EditText) dialogue.findViewById(R.id.edtHeures);
			EditText edtTxDeTVA = (EditText) dialogue.findViewById(R.id.edtTxDeTVA);
			
			// The type comes from the argument rather than from the element, so it can change the
			// element's type, and with it which price fields are read below.
			elementNomen.setType(type);
			elementNomen.setNom(FormulaireHelper.getStringValue(edtNomElement));
			elementNomen.setDescription(FormulaireHelper.getStringValue(edtDescriptionElement));
			elementNomen.setDuree(BigDecimalHelper.getBigDecimalValue(edtHeures));
			elementNomen.setTauxDeTVA(BigDecimalHelper.getBigDecimalValue(edtTxDeTVA));
			
			//unitaire
			if(Type.A_L_UNITE.equals(type) || Type.A_LA_NUIT.equals(type)){
				// Per-unit and per-night types read sale and cost price, and a type outside all
				// three groups keeps its earlier price values untouched.
				EditText edtPrixElement = (EditText) dialogue.findViewById(R.id.edtPrixElement);
				EditText edtPrixDeRevient = (EditText) dialogue.findViewById(R.id.edtPrixDeRevient);
				elementNomen.setPrixDeVente(BigDecimalHelper.getBigDecimalValue(edtPrixElement));
				elementNomen.setPrixDeRevient(BigDecimalHelper.getBigDecimalValue(edtPrixDeRevient));
			}
			//couple au metre, au litre, au metre carre, au metre cube
			else if(Type.AU_METRE_CARRE.equals(type) || Type.AU_LITRE.equals(type) || Type.AU_METRE.equals(type)
					|| Type.AU_METRE_CUBE.equals(type) 
					|| Type.A_L_HEURE.equals(type) || Type.AU_KILOGRAMME.equals(type)){
				
				// These are the same six measured types as in the display method, so an edit round
				// trip reads the same three fields it showed.
				EditText edtQuantite =  (EditText) dialogue.findViewById(R.id.edtQuantite);
				EditText edtPrixUnitaire =  (EditText) dialogue.findViewById(R.id.edtPrixUnitaire);
				EditText edtPrixDeRevientUnitaire =  (EditText) dialogue.findViewById(R.id.edtPrixDeRevientUnitaire);
				
				elementNomen.setQuantite(BigDecimalHelper.getBigDecimalValue(edtQuantite));
				elementNomen.setPrixUnitaire(BigDecimalHelper.getBigDecimalValue(edtPrixUnitaire));
				elementNomen.setPrixDeRevientUnitaire(BigDecimalHelper.getBigDecimalValue(edtPrixDeRevientUnitaire));
			}
			//forfait au metreCarre
			else if(Type.FORFAIT_METRE_CARRE.equals(type)){
				EditText edtQuantite =  (EditText) dialogue.findViewById(R.id.edtQuantite);
				EditText edtPrixForfaitaire =  (EditText) dialogue.findViewById(R.id.edtPrixForfaitaire);
				
				elementNomen.setQuantite(BigDecimalHelper.getBigDecimalValue(edtQuantite));
				elementNomen.setPrixForfaitaire(BigDecimalHelper.getBigDecimalValue(edtPrixForfaitaire));
			}
				
			ImageView imgElement = (ImageView) dialogue.findViewById(R.id.ivElementOuFamille);
			// When the display method found an image it left the file name in the tag; with no tag
			// the element gets the application's default image name, replacing any earlier one.
			if(imgElement!=null && imgElement.getTag()!=null){
				elementNomen.setNomFichierImage((String) imgElement.getTag());
			}else{
				LOGGER.debug("Aucune image selectionnée dans le formulaire on met une image par défaut");
				elementNomen.setNomFichierImage(ResourcesTraductionsHelper.getNomFichierImgParDefautPourApplicationCourante(dialogue.getContext()));
			}
			return elementNomen;
		}
		
		
		

	  /**
	   * @param elementNomenclature
	   * @param popup
	   * @return
	   */
	  public static ElementNomenclature updateElementAvecFormulaireDeLaPopUpQuantite(ElementNomenclature elementNomenclature, Dialog popup){
	  	if(elementNomenclature==null){
	  		elementNomenclature = new ElementNomenclature();
	  	}
	  	EditText edtQuantite = (EditText) popup.findViewById(R.id.edtQuantite);
	  	//Cas particulier a   l'heure
	  	EditText edtDureeEstimee =  (EditText) popup.findViewById(R.id.edtDureeEstimee);
	  	// For A_L_HEURE the quantity popup hides the quantity field, so the estimated duration
	  	// becomes the quantity; for example, 3 entered as duration gives quantity 3 and duration
	  	// 3.
	  	if(Type.A_L_HEURE.equals(elementNomenclature.getType())){
	  		elementNomenclature.setQuantite(BigDecimalHelper.getBigDecimalValue(edtDureeEstimee));
	  	}else{
	  		elementNomenclature.setQuantite(BigDecimalHelper.getBigDecimalValue(edtQuantite));
	  	}
	  	// Duration is taken from the estimated-duration field for every type, not only hourly
	  	// ones.
	  	elementNomenclature.setDuree(BigDecimalHelper.getBigDecimalValue(edtDureeEstimee));
	   
	  	return elementNomenclature;
	  }
	}
