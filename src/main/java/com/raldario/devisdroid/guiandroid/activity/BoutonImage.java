/*
 * Maps each main-menu image button to its Android view id from R.id, which getId returns for
 * looking up the view.
 */
package com.raldario.devisdroid.guiandroid.activity;

import com.raldario.hotelinvoice.R;

public enum BoutonImage {

	DEVIS( R.id.buttonDevis),

	FACTURES( R.id.buttonFactures),

	CLIENTS( R.id.buttonClients) ,

	PRIX( R.id.buttonPrixDesElements) ,

	MES_COORDONNEES( R.id.buttonMesCoordonees) ,

	COMPTABILITE( R.id.buttonCompta)  ,

	SERVICES_ET_PRODUITS_DERIVES( R.id.buttonProduitsDerives) ,

	SAUVEGARDE_ET_RESTAURATION( R.id.buttonSauvegardeEtRestauration) ,
	
	PARAMETRES( R.id.buttonParametres)	;
	
	private int id;

	public int getId() {
		return id;
	}
	
	BoutonImage(int id){
		this.id=id;
	}
}
