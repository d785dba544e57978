/*
 * Turns the quantity of a partie into display text. Measured types, the flat per-square-metre one
 * included, format the element's own BigDecimal quantity through BigDecimalHelper. Any other type
 * shows the partie's count as a whole number. A null partie or element gives an empty string.
 */
package com.raldario.devisdroid.service.calcul;

import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.Type;
import com.raldario.devisdroid.service.helper.BigDecimalHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuantiteServiceImpl implements QuantiteService {

    private static final Logger LOGGER = LoggerFactory.getLogger(QuantiteServiceImpl.class);

    @Override
    public String getQuantiteSelonType(Partie partie) {
        // Stays empty when a measured type has no quantity, so the caller gets "" rather than
        // null.
        String quantite = "";


        if (partie != null && partie.getElementNomenclature() != null) {
            ElementNomenclature element = partie.getElementNomenclature();

            Type type = element.getType();
            // Unlike the price rule in PrixServiceImpl, FORFAIT_METRE_CARRE counts as measured
            // here, so its quantity comes from the element and not from the partie.
            if (Type.AU_METRE_CARRE.equals(type)
                    || Type.FORFAIT_METRE_CARRE.equals(type)
                    || Type.AU_LITRE.equals(type)
                    || Type.AU_METRE.equals(type)
                    || Type.AU_METRE_CUBE.equals(type)
                    || Type.A_L_HEURE.equals(type)
                    || Type.AU_KILOGRAMME.equals(type)) {


                if (element.getQuantite() != null) {
                    quantite = BigDecimalHelper.getAsString(element.getQuantite());

                } else {
                    LOGGER.error("La nomenclature ou la quantite sont nulles");
                }
            } else {
                if (partie != null) {
                    // If the count holds a fraction, intValue truncates it, so 2.7 would show as
                    // "2".
                    quantite = Integer.toString(partie.getNombre().intValue());
                }
            }
        }else{
            LOGGER.debug("La partie ou l'element est nul, calcul de la quantite impossible");
            return "";
        }

        return quantite;
    }
}
