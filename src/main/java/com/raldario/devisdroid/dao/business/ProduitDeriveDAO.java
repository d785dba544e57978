/*
 * Contract for reading every ProduitDerive record.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.ProduitDerive;

import java.util.List;

public interface ProduitDeriveDAO {

    List<ProduitDerive> getAll();
}
