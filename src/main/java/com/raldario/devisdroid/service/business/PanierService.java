/*
 * Declares how a panier is saved with its parts, updated with or without them, and loaded by id.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.domain.business.PartiePanier;

import java.util.List;

public interface PanierService {

  //Panier
  Panier creerOuUpdatePanierAvec(List<PartiePanier> parties, Panier panier);
  Panier updatePanierAvec(List<PartiePanier> parties, Panier panier);
  Panier update(Panier panier);
  Panier getPanier(Long id);

}
