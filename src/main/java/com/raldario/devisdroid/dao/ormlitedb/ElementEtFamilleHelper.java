package com.raldario.devisdroid.dao.ormlitedb;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Famille;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.Produit;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static factories that turn reference products and families into nomenclature entities in the
 * chosen language. They also persist each family together with an empty ORMLite foreign collection
 * for its children.
 */
public class ElementEtFamilleHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger(ElementEtFamilleHelper.class);
	
	/**
	 * Création d'un élément de nomenclature
	 * @param produit : le produit référence, ses informations seront dans l'élément
	 * @param langue : la langue de création choisie
	 * @return l'élément créé à partir du produit dans la langue indiquée
	 */
	public static ElementNomenclature create(Produit produit, Langue langue) {
		// produit must be non-null, because its name and description are read before any check.
		ElementNomenclature elementNomenclature = new ElementNomenclature(produit);
		elementNomenclature.setNom(produit.getNom(langue));
		elementNomenclature.setDescription(produit.getDescription(langue));
		// The duration is copied only when the product has one. Otherwise it is left unset on the
		// element.
		if (produit != null && produit.getDuree() != null) {
			elementNomenclature.setDuree(new BigDecimal(produit.getDuree()));
		}
		return elementNomenclature;
	}

	/**
	 * Création d'une famille d'éléments de nomenclature
	 * @param famille : la famille de référence
	 * @param langue : la langue de création choisie
	 * @return la famille d'éléments créée à partir de la famille de produits
	 */
	public static FamilleElement create(Famille famille, Langue langue) {
		FamilleElement familleElement = new FamilleElement(famille);
		familleElement.setNom(famille.getNom(langue));
		return familleElement;
	}
	
	/**
	 * Création d'une famille d'éléments de nomenclature sous forme d'un objet contenant la famille d'éléments créée et 
	 * la collection ORMLite des éléments de cette famille
	 * @param famille : la famille de référence de produits
	 * @param langue : la langue de création choisie
	 * @param familleElementDao : le dao ORMLite des familles d'éléments, pour obtenir la collection des 
	 * 	éléments
	 * @return la famille d'éléments, la collection des éléments qui va appartenir à cette famille
	 */
	public static FamilleDElements creeFamilleAvecPourEnfantsDesElements(
			Famille famille, Langue langue,
			RuntimeExceptionDao<FamilleElement, Long> familleElementDao) {
		
		FamilleElement familleElement = create(famille, langue);
		return creeSousFamilleAvecPourEnfantsDesElementsEtPourFamilleParent(familleElement, familleElementDao);
	}
	
	/**
	 * Création d'une famille de familles d'éléments de nomenclature sous forme d'un objet contenant la famille de familles 
	 * créée et la collection ORMLite de familles qui lui appartiennent
	 * @param famille : la famille de référence de produits
	 * @param langue : la langue de création choisie
	 * @param familleElementDao : le dao ORMLite des familles d'éléments, pour obtenir la collection des 
	 * 	sous-familles
	 * @return la famille de familles, la collection des familles qui va appartenir à cette famille
	 */
	public static FamilleDeFamilles createFamilleAvecPourEnfantsDesFamilles(
			Famille famille, Langue langue,
			RuntimeExceptionDao<FamilleElement, Long> familleElementDao) {
		
		FamilleElement familleElement = create(famille, langue);
		return createSousFamilleAvecPourEnfantsDesFamillesEtPourFamilleParent(familleElement, familleElementDao);
	}
	
	/**
	 * Retourne un objet contenant une famille d'éléments (passé en paramètre) et un ensemble d'éléments de cette famille
	 * @param familleElement : famille d'éléments de nomenclatures
	 * @param familleElementDao : dao ORMLite des familles d'éléments, fournit la collection d'éléments de la famille
	 * @return l'objet FamilleDElements
	 */
	public static FamilleDElements creeSousFamilleAvecPourEnfantsDesElementsEtPourFamilleParent(
			FamilleElement familleElement, 
			RuntimeExceptionDao<FamilleElement, Long> familleElementDao) {
		
		// The name must match the foreign collection field in FamilleElement. ORMLite resolves the
		// field by this name at runtime and fails if no such field exists.
		ForeignCollection<ElementNomenclature> elementsNomenclature = 
				familleElementDao.getEmptyForeignCollection("sousElementsList");
		
		familleElement.setSousElementsList(elementsNomenclature);
		
		// The family is saved before it is returned. Children added later reference it through its
		// id, and adding to an ORMLite foreign collection inserts the child row straight away.
		familleElementDao.createOrUpdate(familleElement);
		
		// Callers add the children through this wrapper, which also sets their parent link.
		return new FamilleDElements(elementsNomenclature, familleElement);
	}
	
	/**
	 * Retourne un objet contenant une famille de familles d'éléments (passé en paramètre) et un ensemble de
	 * familles d'éléments de nomenclature
	 * @param familleElement : famille de familles d'éléments de nomenclatures
	 * @param familleElementDao : dao ORMLite des familles d'éléments, fournit la collection de sous-familles
	 * @return l'objet FamilleDeFamilles
	 */
	public static FamilleDeFamilles createSousFamilleAvecPourEnfantsDesFamillesEtPourFamilleParent(
			FamilleElement familleElement, 
			RuntimeExceptionDao<FamilleElement, Long> familleElementDao) {
		
		// The name must match the sub-family collection field in FamilleElement, for the same
		// by-name lookup as above.
		ForeignCollection<FamilleElement> familles = 
				familleElementDao.getEmptyForeignCollection("sousFamillesList");
		
		familleElement.setSousFamillesList(familles);
		
		familleElementDao.createOrUpdate(familleElement);
		
		return new FamilleDeFamilles(familles, familleElement);
	}

}
