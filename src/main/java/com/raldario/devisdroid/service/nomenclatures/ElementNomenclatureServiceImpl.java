/*
 * Service for nomenclature elements that forwards each operation to an ElementNomenclatureDAO held
 * in one field. Which DAO it holds depends on the constructor used, with or without a Context.
 */
package com.raldario.devisdroid.service.nomenclatures;

import android.content.Context;

import com.raldario.devisdroid.dao.nomenclatures.ElementNomenclatureDAO;
import com.raldario.devisdroid.dao.nomenclatures.ElementNomenclatureDAOImpl;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;

public class ElementNomenclatureServiceImpl implements ElementNomenclatureService {



    private ElementNomenclatureDAO elementNomenclatureDAO;

    public ElementNomenclatureServiceImpl()
    {
        this.elementNomenclatureDAO = new ElementNomenclatureDAOImpl();
    }

    public ElementNomenclatureServiceImpl(Context context)
    {
        this.elementNomenclatureDAO = new ElementNomenclatureDAOImpl(context);
    }

    @Override
    public ElementNomenclature getElementNomenclature(Long id) {
        // Replaces the field with a DAO built without a context before the lookup. The replacement
        // stays in place, so later update, delete and create calls on this object also go through
        // it.
        this.elementNomenclatureDAO = new ElementNomenclatureDAOImpl();
        return this.elementNomenclatureDAO.getElementNomenclature(id);
    }

    @Override
    public ElementNomenclature getElementNomenclatureOrmlite(Long id) {
        // Uses whichever DAO is currently in the field, without rebuilding it.
        return elementNomenclatureDAO.getElementNomenclature(id);
    }

    @Override
    public ElementNomenclature update(ElementNomenclature element) {
        return elementNomenclatureDAO.update(element);
    }

    @Override
    public void delete(ElementNomenclature element) {
            this.elementNomenclatureDAO.delete(element);
    }

    @Override
    public ElementNomenclature create(ElementNomenclature element) {
        return elementNomenclatureDAO.create(element);
    }
}
