package com.raldario.devisdroid.service.calcul;

import com.raldario.devisdroid.domain.business.Partie;

/**
 * Calcul les quantite
 *
 */
public interface QuantiteService {


    /**
     * ON retourne la quantite de l'element de la partie selon son type
     */
    String getQuantiteSelonType(Partie partie);
}
