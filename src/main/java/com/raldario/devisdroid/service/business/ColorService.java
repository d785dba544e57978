/*
 * Declares the mapping from a document status to a display colour int.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.domain.business.StatutDevis;

public interface ColorService {

    int getColorSuivantStatut(StatutDevis statutDevis);

}
