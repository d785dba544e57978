/*
 * Declares the persistence contract for nomenclature elements: fetch by id, update, delete,
 * create, and find the element that corresponds to a given product.
 */
package com.raldario.devisdroid.dao.nomenclatures;

import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Produit;

public interface ElementNomenclatureDAO {
    ElementNomenclature getElementNomenclature(Long idFamille);
    ElementNomenclature update(ElementNomenclature familleElement);
    void delete(ElementNomenclature familleElement);
    ElementNomenclature create(ElementNomenclature produit);
    ElementNomenclature getBy(Produit produit);


}
