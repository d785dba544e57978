/*
 * Builds the default catalogue of eight families and thirty-two products for one language. Each
 * family is opened through ElementEtFamilleHelper with the family DAO, and the returned
 * FamilleDElements then receives its products one by one, all with the same Langue. The families
 * are set up in a fixed sequence, each fully filled before the next one is opened.
 */
package com.raldario.devisdroid.dao.ormlitedb;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.raldario.devisdroid.domain.nomenclatures.Famille;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.Produit;

public class ChargementElementsHelper {

	/**
	 * The same langue goes to the helper and to every add call, so the whole catalogue is built in
	 * that single language.
	 */
	public static void chargeElementsEtFamilles(final RuntimeExceptionDao<FamilleElement, Long> dao, final Langue langue) {

		// Six products; taxe_de_sejour and lit_bebe_supplementaire sit in this family alongside
		// the room types.
		FamilleDElements chambres = ElementEtFamilleHelper.creeFamilleAvecPourEnfantsDesElements(Famille.chambres, langue, dao);
		chambres.add(Produit.chambre_simple, langue);
		chambres.add(Produit.chambre_double, langue);
		chambres.add(Produit.chambre_triple, langue);
		chambres.add(Produit.chambre_double_avec_2_lits_simples, langue);
		chambres.add(Produit.taxe_de_sejour, langue);
		chambres.add(Produit.lit_bebe_supplementaire, langue);

		// suites and each later family follow the same pattern: create the family for this langue,
		// then add its products in the listed order.
		FamilleDElements suites =  ElementEtFamilleHelper.creeFamilleAvecPourEnfantsDesElements(Famille.suites, langue, dao);
		suites.add(Produit.suite_simple, langue);
		suites.add(Produit.suite_superieure, langue);

		FamilleDElements petits_dejeuners =  ElementEtFamilleHelper.creeFamilleAvecPourEnfantsDesElements(Famille.petits_dejeuners, langue, dao);
		petits_dejeuners.add(Produit.petit_dejeuner_simple, langue);
		petits_dejeuners.add(Produit.petit_dejeuner_complet, langue);
		petits_dejeuners.add(Produit.petit_dejeuner_buffet, langue);

		FamilleDElements restaurant =  ElementEtFamilleHelper.creeFamilleAvecPourEnfantsDesElements(Famille.restaurant, langue, dao);
		restaurant.add(Produit.demi_pension, langue);
		restaurant.add(Produit.a_la_carte, langue);
		restaurant.add(Produit.service_en_chambre, langue);

		FamilleDElements consommations = ElementEtFamilleHelper.creeFamilleAvecPourEnfantsDesElements(Famille.consommations,langue,  dao);
		consommations.add(Produit.cafe, langue);
		consommations.add(Produit.the, langue);
		consommations.add(Produit.bouteille_eau, langue);
		consommations.add(Produit.jus_fruit_et_sodas, langue);
		consommations.add(Produit.alcools, langue);

		// The largest family, with eight products from acces_piscine to courtDeTennis.
		FamilleDElements activites_sportives =  ElementEtFamilleHelper.creeFamilleAvecPourEnfantsDesElements(Famille.activites_sportives_et_detente, langue, dao);
		activites_sportives.add(Produit.acces_piscine, langue);
		activites_sportives.add(Produit.acces_spa_hammam, langue);
		activites_sportives.add(Produit.massage_corps, langue);
		activites_sportives.add(Produit.reflexologie_plantaire, langue);
		activites_sportives.add(Produit.soins_du_visage, langue);
		activites_sportives.add(Produit.acces_salle_de_sport, langue);
		activites_sportives.add(Produit.acces_salle_de_danse, langue);
		activites_sportives.add(Produit.courtDeTennis, langue);

		FamilleDElements reunions_evenements =  ElementEtFamilleHelper.creeFamilleAvecPourEnfantsDesElements(Famille.reunions_et_evenements, langue, dao);
		reunions_evenements.add(Produit.mariages_evenements_prives, langue);
		reunions_evenements.add(Produit.salle_de_conference, langue);

		// services is the eighth and last family; after its three products the method returns with
		// no further writes.
		FamilleDElements services =  ElementEtFamilleHelper.creeFamilleAvecPourEnfantsDesElements(Famille.services, langue, dao);
		services.add(Produit.parking_prive, langue);
		services.add(Produit.conciergerie, langue);
		services.add(Produit.pressing, langue);
	}

}
