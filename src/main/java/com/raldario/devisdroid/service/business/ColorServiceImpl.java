/*
 * Maps a status to an Android colour int: blue for DEVIS, magenta for FACTURE and a fixed green
 * for FACTURE_ENCAISSEE.
 */
package com.raldario.devisdroid.service.business;

import android.graphics.Color;

import com.raldario.devisdroid.domain.business.StatutDevis;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColorServiceImpl implements ColorService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ColorServiceImpl.class);

    @Override
    public int getColorSuivantStatut(StatutDevis statutDevis) {
        // Calling equals on the constant lets a null status reach the last branch without
        // throwing.
        if (StatutDevis.DEVIS.equals(statutDevis)) {
            return Color.BLUE;
        } else if (StatutDevis.FACTURE.equals(statutDevis)) {
            return Color.MAGENTA;
        } else if (StatutDevis.FACTURE_ENCAISSEE.equals(statutDevis)) {
            return Color.parseColor("#259621");
        } else {
            // Any other status, null included, gives 0, which as an ARGB int is fully transparent.
            return 0;
        }
    }

}
