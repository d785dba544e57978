/*
 * Implements nomenclature element persistence on top of an ORMLite Dao obtained from the database
 * helper. Every method catches SQLException, logs it and carries on, so failures show only in the
 * log: lookups then return null, and update or create return the argument unchanged. getBy
 * resolves a product to its element by matching the product's translation key against the clefTrad
 * column.
 */
package com.raldario.devisdroid.dao.nomenclatures;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Produit;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElementNomenclatureDAOImpl implements ElementNomenclatureDAO {
    private static final Logger LOGGER = LoggerFactory.getLogger(ElementNomenclatureDAOImpl.class);

    private Dao<ElementNomenclature,Long> daoOrmlite;

    /**
     * Assigns no Dao; only the Context constructor sets daoOrmlite, which every data method reads.
     */
    public ElementNomenclatureDAOImpl(){

    }

    public ElementNomenclatureDAOImpl (Context context){
        try {
            // If the helper throws, the error is logged and rethrown as an IllegalStateException.
            daoOrmlite =  new DataBaseManager().getHelper(context).getElementNomenclatureDao();
        } catch (SQLException e) {
            LOGGER.error(" Pb initialisation ElementNomenclatureDAOImpl"+""+" \n erreur : " + e);
            throw new IllegalStateException("Pb initialisation ElementNomenclatureDAOImpl", e);
        }
    }

    @Override
    public ElementNomenclature getElementNomenclature(Long idFamille) {
        ElementNomenclature famille = null;
        try {
            // queryForId returns null when no row has this id, so a null result means either not
            // found or a logged error.
            famille = daoOrmlite.queryForId(idFamille);

        } catch (SQLException e) {
            LOGGER.error(" Pb getElementNomenclature id "+idFamille+"\n erreur : " + e);

        }
        return famille;
    }

    @Override
    public ElementNomenclature update(ElementNomenclature elementNomenclature) {
        try {
            // The same instance is returned whether or not the update succeeded, so callers cannot
            // detect a failure from the result.
            daoOrmlite.update(elementNomenclature);
        } catch (SQLException e) {
            LOGGER.error(" Pb update ElementNomenclature"+""+" \n erreur : " + e);
        }
        return elementNomenclature;

    }

    @Override
    public void delete(ElementNomenclature elementNomenclature) {
        try {
            daoOrmlite.delete(elementNomenclature);

        } catch (SQLException e) {
            LOGGER.error(" Pb delete ElementNomenclature"+""+" \n erreur : " + e);

        }

    }

    @Override
    public ElementNomenclature create(ElementNomenclature elementNomenclature) {
        try {
            // If the id field is generated, ORMLite writes the new id into this same object; on
            // failure the object comes back as given.
            daoOrmlite.create(elementNomenclature);
        } catch (SQLException e) {
            LOGGER.error(" Pb create ElementNomenclature "+ ""+"\n erreur : " + e);
        }
        return elementNomenclature;
    }

    @Override
    public ElementNomenclature getBy(Produit produit) {
        ElementNomenclature resultat = null;
        // A null product short-circuits to null before any query is built.
        if(produit == null){
            LOGGER.debug("Le produit fourni en parametre est null");
            return resultat;
        }
        LOGGER.debug("Recherche  de la nomenclature" +
                        " pour le produit " );
        LOGGER.debug("avec pour cleTrad :"+produit.getProduitTrad().getCleTrad());
        QueryBuilder<ElementNomenclature, Long> queryBuilder = daoOrmlite.queryBuilder();

        List<ElementNomenclature> elementNomenclatures = null;
        try {
            // Exact equality between the clefTrad column and the translation key of the product's
            // ProduitTrad.
            queryBuilder.where().eq("clefTrad",produit.getProduitTrad().getCleTrad());
            PreparedQuery<ElementNomenclature> preparedQuery = null;
            preparedQuery = queryBuilder.prepare();
            elementNomenclatures = daoOrmlite.query(preparedQuery);
            if (elementNomenclatures == null || elementNomenclatures.isEmpty()) {
                LOGGER.error("La liste des nomenclatures renvoyÃ©e est null ou vide pour le produit avec pour descritpion: " + produit.getDescription());

            } else {
                // When several rows share the key, only the first one the query returns is used;
                // an empty result leaves resultat null.
                resultat = elementNomenclatures.get(0);
                LOGGER.debug("Au moins une nomenclature a Ã©tÃ© trouvÃ©e");
            }
        } catch (SQLException e) {
            LOGGER.error("impossible d'accÃ©der \u00c3\u00a0 la nomenclature pour le produit avec pour descritpion" + produit.getDescription() + "Erreur :" + e.getStackTrace());

        }
        return resultat;
    }




}
