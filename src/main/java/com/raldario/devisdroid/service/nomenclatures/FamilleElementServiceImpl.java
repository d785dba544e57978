/*
 * Service for element families that passes lookups, creation, update and cascading deletion
 * straight to a FamilleElementDAO built from the Context. rechargeElementsDeLaFamille goes
 * further: it loads a family by id and merges its child elements and child families into one list
 * of the shared ParentElementEtFamille type. isLaDerniereFamillePrincipale answers from the count
 * of top-level families.
 */
package com.raldario.devisdroid.service.nomenclatures;

import android.content.Context;

import com.raldario.devisdroid.dao.nomenclatures.FamilleElementDAO;
import com.raldario.devisdroid.dao.nomenclatures.FamilleElementDAOImpl;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.nomenclatures.ParentElementEtFamille;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FamilleElementServiceImpl implements FamilleElementService {

    private FamilleElementDAO familleElementDAO;

    private static final Logger LOGGER = LoggerFactory.getLogger(FamilleElementServiceImpl.class);


    public FamilleElementServiceImpl(Context context) {
        this.familleElementDAO = new FamilleElementDAOImpl(context);
    }

    @Override
    public List<FamilleElement> getAll() {
        return familleElementDAO.getAll();
    }

    @Override
    public List<FamilleElement> getFamillesPrincipales() {
        return familleElementDAO.getFamillesPrincipales();
    }

    @Override
    public FamilleElement getFamilleById(Long id) {
        return familleElementDAO.getFamilleById(id);
    }

    @Override
    public List<FamilleElement> getFamillesByNom(String nom) {
        return familleElementDAO.getFamillesByNom(nom);
    }

    @Override
    public FamilleElement update(FamilleElement element) {
        return familleElementDAO.update(element);
    }

    @Override
    public FamilleElement create(FamilleElement element) {
        return familleElementDAO.create(element);
    }

    @Override
    public void deleteFamilleEtTousSesDescendants(FamilleElement element) {
        // Removal of the descendants is left to the DAO; this method adds no checks of its own.
        familleElementDAO.deleteFamilleEtTousSesDescendants(element);
    }

    @Override
    public List<ParentElementEtFamille> rechargeElementsDeLaFamille(Long idFamille) {
        LOGGER.debug("Debut de rechargeElementsDeLaFamille(Long id)");
        // Goes through getFamilleById, so an unknown id leads to a null family and the method
        // returns null instead of an empty list.
        FamilleElement familleElement = this.getFamilleById(idFamille);
        if (familleElement != null) {
            // A new list is built so the result can hold both child types without changing the
            // family's own lists.
            List<ParentElementEtFamille> listeSousElements = new ArrayList<>();
            List<ElementNomenclature> sousElements = familleElement.getSousElementsList();
            List<FamilleElement> sousFamilles = familleElement.getSousFamillesList();

            LOGGER.debug("Chargement des sous elements de la nouvelle Famille ayant pour id :" + idFamille);
            // Child elements are added first and child families after them. For example, 2
            // elements and 1 family give a list of 3 with the family last.
            for (ParentElementEtFamille parentElementEtFille : sousElements) {
                listeSousElements.add(parentElementEtFille);
            }
            for (ParentElementEtFamille parentElementEtFille : sousFamilles) {
                listeSousElements.add(parentElementEtFille);
            }
            return listeSousElements;
        } else {
            LOGGER.warn("La famille sélectionnée est nulle, impossible de charger ses éléments ");
            return null;
        }
    }

    @Override
    public boolean isLaDerniereFamillePrincipale(FamilleElement familleElement)
    {
        // Depends only on how many top-level families exist: true when exactly one is returned,
        // false for 0 or for 2 and more.
        return getFamillesPrincipales().size() == 1;
    }

}
