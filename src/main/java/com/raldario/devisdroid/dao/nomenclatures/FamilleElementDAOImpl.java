/*
 * Manages element families through two ORMLite Dao objects taken from one database helper: one for
 * families, one for the nomenclature elements they can contain. Reads and writes catch
 * SQLException, log it and return null or the unchanged argument. getFamillesPrincipales filters
 * the result of getAll, and the recursive delete walks a family's tree, removing elements or
 * sub-families according to its type before removing the family itself.
 */
package com.raldario.devisdroid.dao.nomenclatures;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.TypeFamille;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FamilleElementDAOImpl implements FamilleElementDAO {
	private static final Logger LOGGER = LoggerFactory.getLogger(FamilleElementDAOImpl.class);

	private Dao<FamilleElement,Long> daoOrmliteFamille;
	private Dao<ElementNomenclature,Long> daoOrmliteElement;

	public FamilleElementDAOImpl (Context context){
		try {
			DataBaseHelper databaseHelper = new DataBaseManager().getHelper(context);
			daoOrmliteFamille =  databaseHelper.getFamilleElementDao();
			// The element Dao is used only by deleteFamilleEtTousSesDescendants, to remove the
			// elements a family holds.
			daoOrmliteElement = databaseHelper.getElementNomenclatureDao();
		} catch (SQLException e) {
			LOGGER.error(" Pb initialisation FamilleElementDAOImpl"+""+" \n erreur : " + e);
			throw new IllegalStateException("Pb initialisation FamilleElementDAOImpl", e);
		}
	}

	@Override
	public List<FamilleElement> getAll() {
		List<FamilleElement> familles = null;
		try {
			// Returns null, not an empty list, when the query fails.
			familles = daoOrmliteFamille.queryForAll();
		} catch (SQLException e) {
			LOGGER.error(" Pb get all FamilleElement"+""+" \n erreur : " + e);
		}
		return familles;
	}

	@Override
	public List<FamilleElement> getFamillesPrincipales() {
		List<FamilleElement> toutesLesFamilles = getAll();
		List<FamilleElement> famillesPrincipales = new ArrayList<FamilleElement>();
		for (FamilleElement familleElement : toutesLesFamilles) {
			// Null entries are skipped before the principal flag is read; only principal families
			// are kept (a family with no flag, like the empty parent an import creates, is not one).
			if(familleElement != null && Boolean.TRUE.equals(familleElement.getIsPrincipal())){
				famillesPrincipales.add(familleElement);
			}
			else {
				LOGGER.debug("famille null");
			}
		}
		return famillesPrincipales;
	}

	@Override
	public FamilleElement getFamilleById(Long idFamille) {
		FamilleElement famille = null;
		try {
			famille = daoOrmliteFamille.queryForId(idFamille);

		} catch (SQLException e) {
			LOGGER.error(" Pb FamilleElement getFamilleById id "+idFamille+"\n erreur : " + e);

		}
		return famille;
	}

	@Override
	public List<FamilleElement> getFamillesByNom(String nom) {
		List<FamilleElement> result = null;
		try {
			// Exact match on the nom column; an empty list means no family has that name, while
			// null means the query failed and was logged.
			result = daoOrmliteFamille.queryBuilder().where().eq("nom", nom).query();

		} catch (SQLException e) {
			LOGGER.error(" Pb FamilleElement getFamillesByNom nom "+nom+"\n erreur : " + e);

		}
		return result;
	}

	@Override
	public FamilleElement update(FamilleElement familleElement) {
		try {
			daoOrmliteFamille.update(familleElement);
		} catch (SQLException e) {
			LOGGER.error(" Pb update FamilleElement"+""+"\n erreur : " + e);
		}
		return familleElement;

	}

	@Override
	public FamilleElement create(FamilleElement familleElement) {
		try {
			daoOrmliteFamille.create(familleElement);
		} catch (SQLException e) {
			LOGGER.error(" Pb create FamilleElement"+""+"\n erreur : " + e);
		}
		return familleElement;
	}

	@Override
	public void deleteFamilleEtTousSesDescendants(FamilleElement familleElement) {
		LOGGER.debug("Debut de deleteFamilleEtTousSesDescendants (FamilleElement famille)");
		// A family without an id has no row to delete, so nothing is removed and only a debug line
		// is logged.
		if(familleElement ==null || familleElement.getId() == null){
			LOGGER.debug("Suppression impossible, la famille ou son id est null");
		}
		else {
			try {
				LOGGER.debug("Suppression des sous familles et des sous Ã©lÃ©ments de la famille pour l'id de maniere recursive"+familleElement.getId());
				// Children are removed before the parent. Example: family A of type
				// CONTENAIR_FAMILLES holding B and C, each CONTENAIR_ELEMENTS, is removed as B's
				// elements, B, C's elements, C, then A. Any other type deletes only the family
				// row.
				if(TypeFamille.CONTENAIR_ELEMENTS.equals(familleElement.getTypeFamille())) {
					for (ElementNomenclature elementNomenclature : familleElement.getSousElementsList()) {
						LOGGER.debug("Suppression de l'element :" + elementNomenclature.getId());
						// A failure here jumps to the catch below, so the remaining elements and
						// the family itself are left in place.
						daoOrmliteElement.delete(elementNomenclature);
					}
				}
				else if(TypeFamille.CONTENAIR_FAMILLES.equals(familleElement.getTypeFamille())){
					for (FamilleElement sousFamille : familleElement.getSousFamillesList()) {
						LOGGER.debug("Suppression de la famille :"+sousFamille.getId());
						// Each recursive call has its own try, so a failure inside one sub-family
						// is logged there and this loop still moves on to its siblings and deletes
						// this family.
						deleteFamilleEtTousSesDescendants(sousFamille);
					}
				}
				LOGGER.debug("Suppression de la famille pour l'id:"+ familleElement.getId());
				daoOrmliteFamille.delete(familleElement);
				LOGGER.debug("Fin suppression de la famille ");

			} catch (SQLException e) {
				LOGGER.error(" Pb deleteFamilleEtTousSesDescendants"+""+"\n erreur : " + e);
			}
		}

		LOGGER.debug("Fin de deleteFamilleEtTousSesDescendants (FamilleElement famille)");
	}



}
