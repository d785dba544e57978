/*
 * Declares the single operation that deletes one document part.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.domain.business.Partie;

public interface PartieService {

  void deletePartie(Partie partie);

}
