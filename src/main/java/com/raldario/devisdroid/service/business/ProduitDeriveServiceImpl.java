/*
 * Exposes the derived products to the service layer: the constructor builds a DAO from the given
 * Android Context, and getAll returns whatever list that DAO gives back.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.business.ProduitDeriveDAO;
import com.raldario.devisdroid.dao.business.ProduitDeriveDAOImpl;
import com.raldario.devisdroid.domain.business.ProduitDerive;

import java.util.List;

public class ProduitDeriveServiceImpl implements ProduitDeriveService {

    private ProduitDeriveDAO dao;


    public ProduitDeriveServiceImpl(Context context) {
        this.dao = new ProduitDeriveDAOImpl(context);
    }


    @Override
    public List<ProduitDerive> getAll() {
        return dao.getAll();
    }
}
