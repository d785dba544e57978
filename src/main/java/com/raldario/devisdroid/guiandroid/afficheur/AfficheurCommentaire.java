package com.raldario.devisdroid.guiandroid.afficheur;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.guiandroid.helper.FormulaireHelper;
import com.raldario.hotelinvoice.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AfficheurCommentaire extends Activity {

	private static final Logger LOGGER = LoggerFactory.getLogger(AfficheurCommentaire.class);
			

	//l'activité de level superieur
	private Activity activity;
	
	

	public AfficheurCommentaire(Activity activity) {
		this.activity = activity;
	}


	/**
	 * The dialog layout must contain edtCommentaires. With a null document the field keeps
	 * whatever text it already holds.
	 */
	public static void afficheCommentaireDansPopUpDe(DocParent docParent, Dialog dialog) {

		//Affichage des commentaires
		EditText edtCommentaires = (EditText) dialog.findViewById(R.id.edtCommentaires);

		//Dans le cas de la premiere edition dans un devis il sera null et on ne pourra 
		//pollier le devis
		if (docParent != null){

			edtCommentaires.setText(docParent.getCommentaire());

		}else{
			LOGGER.debug("Au moment de l'edition, le document est null");
		}
	}

	/**
	 * Same as the document variant: a null basket leaves the field as it is.
	 */
	public static void afficheCommentaireDansPopUpDe(Panier panier, Dialog dialog) {

		//Affichage des commentaires
		EditText edtCommentaires = (EditText) dialog.findViewById(R.id.edtCommentaires);

		//Dans le cas de la premiere edition dans un devis il sera null et on ne pourra 
		//pollier le devis
		if (panier != null){

			edtCommentaires.setText(panier.getCommentaire());

		}else{
			LOGGER.debug("Au moment de l'edition, le panier est null");
		}
	}

	/**
	 * Never returns null. The field's text replaces any comment the document already had.
	 */
	public static DocParent updateAvecFormulaireDeLaPopUp(DocParent docParent, Dialog dialog) {

		//Si le document est null alors on cree un nouveau document
		if (docParent == null){
			if (docParent instanceof Commande){
				docParent = new Commande();
			}else{
				docParent = new Devis();
			}
		}

		//Lecture des commentaires
		EditText edtCommentaires = (EditText) dialog.findViewById(R.id.edtCommentaires);

		docParent.setCommentaire(FormulaireHelper.getStringValue(edtCommentaires));

		return docParent;
	}
	
	/**
	 * Never returns null: a missing basket is created, then its comment is replaced by the field's
	 * text.
	 */
	public static Panier updatePanierAvecFormulaireDeLaPopUp(Panier panier, Dialog dialog) {

		//Si le panier est null alors on cree un nouveau panier
		if (panier == null){	
			panier = new Panier();
		}

		//Lecture des commentaires
		EditText edtCommentaires = (EditText) dialog.findViewById(R.id.edtCommentaires);

		panier.setCommentaire(FormulaireHelper.getStringValue(edtCommentaires));

		return panier;
	}
}
