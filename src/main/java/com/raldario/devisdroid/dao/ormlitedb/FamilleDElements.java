package com.raldario.devisdroid.dao.ormlitedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.Produit;

/**
 * Pairs a saved family with its element collection, so that each element added is linked to this
 * family and inserted at once.
 */
public class FamilleDElements {

	private ForeignCollection<ElementNomenclature> sousFamille;
	private FamilleElement familleParent;
	
	/**
	 * Représente une collection ORMLite d'éléments de nomenclature accompagnée de la 
	 * famille qui va les contenir
	 * @param sousFamille : la collection ORMLite d'éléments de nomenclature 
	 * @param familleParent : la famille d'éléments qui va contenir cette collection
	 */
	public FamilleDElements(ForeignCollection<ElementNomenclature> sousFamille, FamilleElement familleParent) {
		super();
		this.sousFamille = sousFamille;
		this.familleParent = familleParent;
	}
	
	/**
	 * @return the sousFamille
	 */
	public ForeignCollection<ElementNomenclature> getSousFamille() {
		return sousFamille;
	}

	/**
	 * @return the familleParent
	 */
	public FamilleElement getFamilleParent() {
		return familleParent;
	}

	public void add(Produit produit, Langue langue) {
		ElementNomenclature elementNomenclature = ElementEtFamilleHelper.create(produit, langue);
		
		// The parent link must be set before add, because add writes the row with its foreign key
		// to the family.
		elementNomenclature.setFamilleElement(this.familleParent);
		
		sousFamille.add(elementNomenclature);
	}
	
}
