package com.raldario.devisdroid.guiandroid.afficheur;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.TypeFamille;
import com.raldario.devisdroid.guiandroid.helper.BitmapImageHelper;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.devisdroid.guiandroid.helper.ResourcesHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manipule les pop-up contenant les informations sur une famille d element
 */
public class AfficheurFamilleElements {

	private static final Logger LOGGER = LoggerFactory.getLogger(AfficheurFamilleElements.class);

	/**
	 * Affiche les informations de la famille d element dans la pop-up
	 * @param familleElement
	 * @param popup
	 */
	public static void afficheDansPopUpInfosDe(FamilleElement familleElement, Dialog popup){
		
		TextView tvTypeFamille = (TextView) popup.findViewById(R.id.tvTypeFamille);
		EditText edtNomFamille = (EditText) popup.findViewById(R.id.edtNomFamille);
		ImageView imageElement = (ImageView) popup.findViewById(R.id.ivElementOuFamille);
		
		// A null family is only logged, and the fields keep their current content.
		if(familleElement!=null){
			tvTypeFamille.setText(ResourcesHelper.getTextPrClef(familleElement.getTypeFamille().getClefRessourceTextPourNom(), popup.getContext()));
			edtNomFamille.setText(familleElement.getNom());
			// The image is replaced only when a file name exists, scaled to 50x50. The file name is
			// also set as the tag that the update method reads back.
			if(familleElement.getNomFichierImage()!=null){
				LOGGER.debug("famille.getNomFichierImage()"+familleElement.getNomFichierImage());
				
				imageElement.setImageBitmap(BitmapImageHelper.redimensionneImage(familleElement.getNomFichierImage(), 50, 50, popup.getContext()));
				imageElement.setTag(familleElement.getNomFichierImage());
			}
		}else{
			LOGGER.debug("Au moment de l'edition, la famille est nulle");
		}
	}

	/**
	 * Affiche le nom de la famille d element dans le bouton
	 * @param familleElement
	 * @param bouton
	 */
	public void afficheDansBoutonInfosDe(FamilleElement familleElement, Button bouton){
		// A null family leaves the button text unchanged.
		if(familleElement!=null){
			bouton.setText(familleElement.getNom());
		}else{
			LOGGER.debug(" la famille est nulle");
		}
	}
	
	/**
	 * on met la famille a   jour avec les donnees du formulaire de la popup
	 * @param familleElement
	 * @param popup
	 * @param type
	 * @return
	 */
	public static FamilleElement updateFamilleElementAvecFormulaireDeLaPopUp(FamilleElement familleElement, Dialog popup, TypeFamille type){
		// A null family is replaced by a new instance, so callers must use the returned object.
		if(familleElement==null){
			familleElement = new FamilleElement();
		}
		EditText edtNomFamille = (EditText) popup.findViewById(R.id.edtNomFamille);
		familleElement.setNom(FormulaireHelper.getStringValue(edtNomFamille));
		familleElement.setTypeFamille(type);
		ImageView imgFamille = (ImageView) popup.findViewById(R.id.ivElementOuFamille);
		// Unlike the element update, no default image is used. A present view with no tag sets the
		// name to null, while a missing view keeps the existing name. The tag must be a String.
		if(imgFamille!=null){
			familleElement.setNomFichierImage((String) imgFamille.getTag());
		}
		return familleElement;
	}
	
}
