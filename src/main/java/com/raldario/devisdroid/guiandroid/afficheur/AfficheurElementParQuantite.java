/*
 * Fills the read-only product part of a quantity-entry dialog from an ElementNomenclature: scaled
 * image, name, description, unit price with its unit, and a quantity label chosen by the element's
 * type. For A_L_HEURE the quantity row is hidden, leaving the estimated-duration field, which
 * AfficheurElement's quantity updater then reads as the quantity. The private unit helper builds
 * the price suffix from the currency type and the element's type.
 */
package com.raldario.devisdroid.guiandroid.afficheur;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.devisdroid.guiandroid.helper.VisibiliteHelper;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AfficheurElementParQuantite {

	private static final Logger LOGGER = LoggerFactory.getLogger(AfficheurElementParQuantite.class);

	
	/**
	 * 
	 * @param elementNomen
	 * @param typeDevise
	 * @param dialogue
	 */
	public static void afficheElementParQuantiteDansPopUp(ElementNomenclature elementNomen, TypeDevises typeDevise,
																												Dialog dialogue){
		
		ImageView imageProduit = (ImageView) dialogue.findViewById(R.id.ivImageProduit);
		TextView tvNomProduit = (TextView) dialogue.findViewById(R.id.tvNomProduit);
		TextView tvPrixProduit = (TextView) dialogue.findViewById(R.id.tvPrixProduit);
		TextView tvDescriptionProduit = (TextView) dialogue.findViewById(R.id.tvDescriptionProduit);
		TextView tvQuantity = (TextView) dialogue.findViewById(R.id.tvQuantity);
		
		
		if(elementNomen!=null){
			//remplit l'image
			BitmapImageHelper.redimensionneEtAfficheImage(elementNomen.getNomFichierImage(),
																	imageProduit,70, 70, dialogue.getContext());
			tvNomProduit.setText(elementNomen.getNom());
			// The shown price is the unit price text followed by the getUnite suffix; a currency
			// unit X and a type unit Y give the price followed by "X/Y".
			tvPrixProduit.setText(BigDecimalHelper.getAsString(elementNomen.getPrixUnitaire()) 
													+ getUnite(elementNomen, typeDevise));
			tvDescriptionProduit.setText(elementNomen.getDescription());
			
			String clefTextQuantite = elementNomen.getType().getClefRessourceTextPourLabelQuantite();
			// Each type supplies its own resource key, so the quantity label's wording follows the
			// element's type.
			tvQuantity.setText(ResourcesHelper.getTextPrClef(clefTextQuantite, dialogue.getContext()));
			//Cas particulier a   l'heure
			if(Type.A_L_HEURE.equals(elementNomen.getType())){
				//on masque le champ quantity qui servira pour la duree
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.tvQuantity, dialogue);
				// The field and its asterisk are removed along with the label, so the whole
				// quantity row disappears and the duration field takes its role.
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.edtQuantite, dialogue);
				VisibiliteHelper.rendInvisibleEtSupprimeEspace(R.id.ivAsteriskRedQuantite, dialogue);
			}
	
		}else{
			LOGGER.debug("Au moment de l'edition, l'element est null");
		}
	}
	
	/**
	 * On retourne l'unité a   utiliser
	 * @param element
	 * @param typeDevise
	 * @return
	 */
	private static String getUnite(ElementNomenclature element, TypeDevises typeDevise) {
		String unite = "";
		
		// A null currency type or null unit leaves the prefix empty, so the suffix becomes just
		// "/" plus the element type's unit; the element's type must not be null.
		if(typeDevise!=null && typeDevise.getUnite()!=null){
			unite = ""+typeDevise.getUnite();
		}
		//on ajoute l'unité de l'élément au prix
		unite +=  "/"+element.getType().getUnite();
		
		return unite;
	}
}
