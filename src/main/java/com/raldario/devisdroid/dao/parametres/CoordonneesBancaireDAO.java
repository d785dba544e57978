/*
 * Declares the single write operation for stored bank details; update hands back the entity it was
 * given.
 */
package com.raldario.devisdroid.dao.parametres;

import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;

public interface CoordonneesBancaireDAO {
    CoordonneesBancaire update(CoordonneesBancaire coordonneesBancaires);
}
