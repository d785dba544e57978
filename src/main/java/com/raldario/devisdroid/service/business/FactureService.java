/*
 * Declares the facture operations: creation from scratch or from a devis, saving with parties,
 * updates including the VAT switch, queries on unpaid or per-client factures, deletions and
 * counts.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;

import java.util.List;

public interface FactureService {

  //Creation facture
  Facture create();
  /**
   * Builds a facture from a devis, taking over its client, totals, statuses and parties.
   */
  Facture createAPartirDe(Devis devis);

  //Creer ou update
  Facture creerOuUpdateAvec(List<Partie> parties, Facture facture);

  //Update factures
  Facture updateAvec(List<Partie> parties, Facture facture);
  Facture update(Facture facture);
  Facture updateSuivantTVA(Boolean isAvecTVA, Facture facture);

  //Query
  List<Facture> getAllFacturesEncaisseesOuPasPour(Long idClient);
  List<Facture> getFacturesNonEncaissees();
  int getNbrTotalFacturesNonEncaissees();
  List<Facture> getAllFactures();
  int getNombreDeDocumentCrees();

  //Delete
  void delete(Facture facture);
  void deleteAllFacturesSansClients();
  Facture deleteAllParties(Facture factureCourante);

  //Query
  int getNbrFacturesNonEncaisseesEmisesIlyAExactement(int mois, int annees);
  /**
   * Same months and years arguments as the count above, but returns a single facture id.
   */
  Long getIdFactureNonEncaisseesEmisesIlyAExactement(int mois, int annees);
}
