/*
 * Picks the unit price to bill for a nomenclature element according to its Type. The six
 * per-measure and hourly types use the element's unit price, FORFAIT_METRE_CARRE uses the flat
 * price, and every other type uses the sale price. A null element gives zero, with a debug log.
 */
package com.raldario.devisdroid.service.calcul;

import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrixServiceImpl implements PrixService {


    private static final Logger LOGGER = LoggerFactory.getLogger(PrixServiceImpl.class);

    @Override
    public BigDecimal gePrixUnitaireSelonType(ElementNomenclature element) {
        if (element != null) {
            // Zero is kept for a per-unit type whose unit price is null, so that case returns zero
            // rather than null.
            BigDecimal prix = BigDecimal.ZERO;

            if (Type.AU_METRE_CARRE.equals(element.getType())
                    || Type.AU_LITRE.equals(element.getType())
                    || Type.AU_METRE.equals(element.getType())
                    || Type.AU_METRE_CUBE.equals(element.getType())
                    || Type.A_L_HEURE.equals(element.getType())
                    || Type.AU_KILOGRAMME.equals(element.getType())) {
                if (element.getPrixUnitaire() != null) {
                    prix = element.getPrixUnitaire();
                }
            } else if (Type.FORFAIT_METRE_CARRE.equals(element.getType())) {
                prix = element.getPrixForfaitaire();
            } else {
                // Every type not matched above lands here, a null type included, because a
                // constant's equals against null is false.
                prix = element.getPrixDeVente();
            }

            return prix;
        } else {
            LOGGER.debug("L'element est null, impossible de calculer son Prix unitaire ");
            return BigDecimal.ZERO;
        }
    }


}
