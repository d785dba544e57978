package com.raldario.devisdroid.service.nomenclatures;

import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;

/**
 * Contract for reading, creating, updating and deleting single nomenclature elements.
 */
public interface ElementNomenclatureService {

	/**
	 * Récupère l'objet avec son identifiant passé en paramètre.
	 * @param id
	 * @return ElementNomenclature
	 */
	public abstract ElementNomenclature getElementNomenclature(Long id);

    /**
     * Lookup by id. The implementation reads through the DAO it already holds.
     */
    public abstract ElementNomenclature getElementNomenclatureOrmlite(Long id);


    /**
     * Met à jour l'élement de nomenclature dans la base de données.
     * @param element
     * @return element
     */
    public abstract ElementNomenclature update(ElementNomenclature element);

    /**
     * Supprime l'élement de nomenclature de la base de données.
     * @param element
     */
    public abstract void delete(ElementNomenclature element);

    /**
     * Cree une ligne dans la base de données correspondant à l'objet en paramêtre.
     * @param element
     */
    public abstract ElementNomenclature create(ElementNomenclature element);


}
