/*
 * Passes panier operations to a PanierDAO built from one context. Only updatePanierAvec also
 * refreshes the panier's PDF before saving.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.business.PanierDAO;
import com.raldario.devisdroid.dao.business.PanierDAOImpl;
import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;

import java.util.List;

public class PanierServiceImpl implements PanierService {

  private PanierDAO dao;
  private PdfService service;

  public PanierServiceImpl(Context context) {
    this.dao = new PanierDAOImpl(context);
    this.service = new PdfServiceImpl(context);
  }

  @Override
  public Panier creerOuUpdatePanierAvec(List<PartiePanier> parties, Panier panier) {
    // Saves the panier with its parts without refreshing the PDF, unlike updatePanierAvec.
    return dao.creerOuUpdatePanierAvec(parties, panier);
  }

  @Override
  public Panier update(Panier panier) {
    return dao.update(panier);
  }

  @Override
  public Panier getPanier(Long id) {
    return dao.getPanier(id);
  }

  @Override
  public Panier updatePanierAvec(List<PartiePanier> parties, Panier panier) {
    // The panier returned by updatePdf, not the argument, is what the DAO saves with the given
    // parts.
    panier = service.updatePdf(panier);
    return dao.updatePanierAvec(parties, panier);
  }
}
