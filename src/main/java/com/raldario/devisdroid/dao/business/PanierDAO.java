/*
 * Declares how a Panier is stored together with its PartiePanier lines: fetch by id, plain update,
 * update with lines, and create-or-update with lines.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.domain.business.PartiePanier;

import java.util.List;

public interface PanierDAO {


    Panier creerOuUpdatePanierAvec(List<PartiePanier> parties, Panier panier);

    Panier getPanier(Long idPanier);

    Panier update(Panier panier);

    Panier updatePanierAvec(List<PartiePanier> listeDeLaVentile, Panier panierSelectionne);
}
