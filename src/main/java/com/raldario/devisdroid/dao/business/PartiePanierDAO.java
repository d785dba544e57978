/*
 * Contract for deleting one PartiePanier record.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.PartiePanier;

public interface PartiePanierDAO {

	public void deletePartie(PartiePanier partiePanier);
}
