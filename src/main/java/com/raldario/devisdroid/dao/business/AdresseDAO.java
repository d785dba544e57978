/*
 * Declares the single update operation for stored Adresse records.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.Adresse;

public interface AdresseDAO {
    Adresse update(Adresse adresse);
}
