package com.raldario.devisdroid.dao.ormlitedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.raldario.devisdroid.domain.nomenclatures.Famille;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.Langue;

/**
 * Pairs a saved family with its sub-family collection. Each add variant creates a child family,
 * links it to this parent, inserts it, and can give it its own child collection.
 */
public class FamilleDeFamilles {

	private ForeignCollection<FamilleElement> sousFamille;
	private FamilleElement familleParent;
	
// 	FamilleElement -- FamilleElement
	/**
	 * Constructeur accompagné d'ajout/création de familles de familles d'éléments
	 * @param sousFamille : la famille des sous-familles
	 * @param familleParent : la famille parent
	 */
	public FamilleDeFamilles(ForeignCollection<FamilleElement> sousFamille, FamilleElement familleParent) {
		super();
		this.sousFamille = sousFamille;
		this.familleParent = familleParent;
	}
	
	/**
	 * @return the sousFamille
	 */
	public ForeignCollection<FamilleElement> getSousFamille() {
		return sousFamille;
	}

	/**
	 * @return the familleParent
	 */
	public FamilleElement getFamilleParent() {
		return familleParent;
	}

	/**
	 * Ajoute la sous-famille à la collection de la famille parent et la retourne
	 * @param famille : la famille de produits
	 * @param langue : la langue choisie
	 * @return la famille d'éléments ajoutée lors du process à la famille d'éléments parent
	 */
	public FamilleElement add(Famille famille, Langue langue) {
		FamilleElement familleElement = ElementEtFamilleHelper.create(famille, langue);

		// lien vers la famille parent, utilisé par ORMLite pour savoir dans quelle famille l'élément est stocké
		familleElement.setFamilleElement(this.familleParent);
				
		sousFamille.add(familleElement);
		
		return familleElement;
	}
	
	
	// 	FamilleElement -- FamilleElement -- Element
	/**
	 * Ajoute la sous-famille à la famille parent et la crée dans la base
	 * @param famille : la famille de produits
	 * @param langue : la langue choisie
	 * @param familleElementDao un dao ormlite de familles d'éléments chargé pour le process
	 * @return la sous-famille ajoutée accompagnée de la collection de ses éléments
	 */
	public FamilleDElements add(Famille famille, Langue langue, 
			RuntimeExceptionDao<FamilleElement, Long> familleElementDao) {
		
		FamilleElement familleElement = ElementEtFamilleHelper.create(famille, langue);

		// lien vers la famille parent, utilisé par ORMLite pour savoir dans quelle famille l'élément est stocké
		familleElement.setFamilleElement(this.familleParent);
				
		// The row already exists after this insert, so the helper's createOrUpdate below updates
		// it with its element collection rather than creating a second row.
		sousFamille.add(familleElement);
		
		return ElementEtFamilleHelper.creeSousFamilleAvecPourEnfantsDesElementsEtPourFamilleParent(familleElement, familleElementDao);
	}
	
	
	// 	FamilleElement -- FamilleElement -- FamilleElement
	/**
	 * Ajoute la sous-famille à la famille parent et la crée dans la base
	 * @param famille : la famille de produits
	 * @param langue : la langue choisie
	 * @param familleElementDao un dao ormlite de familles d'éléments chargé pour le process
	 * @return la sous-famille ajoutée accompagnée de la collection de ses sous-familles
	 */
	public FamilleDeFamilles addFamille(Famille famille, Langue langue, 
			RuntimeExceptionDao<FamilleElement, Long> familleElementDao) {
		
		FamilleElement familleElement = ElementEtFamilleHelper.create(famille, langue);

		// The parent link must be set before the insert below, or the sub-family would be stored
		// without its parent.
		familleElement.setFamilleElement(this.familleParent);
				
		sousFamille.add(familleElement);
		
		// As above, this createOrUpdate acts on the row just inserted, attaching the sub-family
		// collection.
		return ElementEtFamilleHelper.createSousFamilleAvecPourEnfantsDesFamillesEtPourFamilleParent(
			familleElement, 
			familleElementDao);
	}
	
}
