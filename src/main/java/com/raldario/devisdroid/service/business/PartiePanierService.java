/*
 * Declares the single operation that deletes one panier part.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.domain.business.PartiePanier;

public interface PartiePanierService {

  void deletePartie(PartiePanier partiePanier);

}
