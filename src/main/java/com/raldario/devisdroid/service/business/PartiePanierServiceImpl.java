/*
 * Deletes a panier part by handing it to a PartiePanierDAO built from the given Android context.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.business.PartiePanierDAO;
import com.raldario.devisdroid.dao.business.PartiePanierDAOImpl;
import com.raldario.devisdroid.domain.business.PartiePanier;

public class PartiePanierServiceImpl implements PartiePanierService {

  private PartiePanierDAO partiePanierDAO;

  public PartiePanierServiceImpl(Context context) {
    this.partiePanierDAO = new PartiePanierDAOImpl(context);
  }


  @Override
  public void deletePartie(PartiePanier panier) {
    // The parameter named panier is the part itself, passed to the DAO unchanged.
    partiePanierDAO.deletePartie(panier);
  }
}
