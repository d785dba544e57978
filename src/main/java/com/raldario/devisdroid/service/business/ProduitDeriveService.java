/*
 * Declares one query that returns every ProduitDerive as a list.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.domain.business.ProduitDerive;

import java.util.List;

public interface ProduitDeriveService {

  List<ProduitDerive> getAll();

}
