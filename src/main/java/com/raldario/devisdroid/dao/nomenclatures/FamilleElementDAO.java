/*
 * Declares persistence for element families: listing all or only principal families, lookup by id
 * or exact name, create, update, and a delete that also removes a family's descendants.
 */
package com.raldario.devisdroid.dao.nomenclatures;

import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;

import java.util.List;

public interface FamilleElementDAO {
    List<FamilleElement> getAll();
    List<FamilleElement> getFamillesPrincipales();
    FamilleElement getFamilleById(Long idFamille);
    List<FamilleElement> getFamillesByNom(String nom);
    FamilleElement update(FamilleElement familleElement);
    FamilleElement create(FamilleElement familleElement);
    void deleteFamilleEtTousSesDescendants(FamilleElement familleElement);


}
