/*
 * Deletes a document part by passing it to a PartieDAO created from the Android context given at
 * construction, with no other work.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.business.PartieDAO;
import com.raldario.devisdroid.dao.business.PartieDAOImpl;
import com.raldario.devisdroid.domain.business.Partie;

public class PartieServiceImpl implements PartieService {

  private PartieDAO partieDAO;

  public PartieServiceImpl(Context context) {
    partieDAO = new PartieDAOImpl(context);
  }

  @Override
  public void deletePartie(Partie partie) {
    partieDAO.deletePartie(partie);
  }
}
