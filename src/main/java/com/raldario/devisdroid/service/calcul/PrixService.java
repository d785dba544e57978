package com.raldario.devisdroid.service.calcul;

import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;

import java.math.BigDecimal;

/**
 * Calcul le prix unitaire a facturer
 *
 */
public interface PrixService {

    /**
     * ON retourne le prix de l'element selon son type
     */
    BigDecimal gePrixUnitaireSelonType(ElementNomenclature element);
}
