package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Partie;

import java.util.Date;
import java.util.List;

/**
 * Persistence contract for Facture, shaped like the Devis DAO. Write methods take the Partie list
 * separately from the Facture. Each getNbr method is paired with a list query of the same
 * criteria.
 */
public interface FactureDAO {

	List<Facture> getAll();


	Facture create(Facture facture);


	Facture updateAvec(List<Partie> parties, Facture facture);


	Facture creerOuUpdateAvec(List<Partie> parties, Facture facture);


	Facture update(Facture facture);


	void delete(Facture facture);


	// suppr les parties en DB
	Facture deleteAllParties(Facture facture);


	// toutes les factures  crées entre 2 dates
	List<Facture> getFacturesCreesEntre(Date debut, Date fin);


	/**
	 * Selects by collection date, while getFacturesCreesEntre selects by creation date.
	 */
	List<Facture> getFacturesEncaisseesEntre(Date debut, Date fin);


	List<Facture> getFacturesEncaisseesPourLeMois(int annee, int mois);


	int getNbrFacturesEncaisseesPourLeMois(int annee, int mois);


	List<Facture> getFacturesEncaisseesPourLAnnee(int annee);


	int getNbrFacturesEncaisseesPourLAnnee(int annee);


	int getNbrFactureEnvoyesParMailPourLAnnee(int annee);


	int getNbrFacturesEnvoyesParMailPourLeMois(int annee, int mois);


	List<Facture> getAllFactures();


	List<Facture> getAllFacturesEncaisseesOuPasPour(Long clientId);


	List<Facture> getJusteLesFacturesPour(Long clientId);


	Facture getFacture(Long factureId);


	// factures non encaissées
	List<Facture> getFacturesNonEncaissees();


	int getNbrTotalFacturesNonEncaissees();


	//retourne le nombre de factures non encaissées émises il y a nombre "unite"
	int getNbrFacturesNonEncaisseesEmisesIlyAExactement(int nombre, int unite);


	//retourne l'id d'une facture non encaissée émise il y a nombre "unite"
	Long getIdFactureNonEncaisseesEmisesIlyAExactement(int nombre, int unite);

	// le nombre de documents créés depuis la création de l'outil/base
	int getNombreDeDocumentsCrees();


	// retourne les factures non encaissées émises il y a nombre "unite"
	List<Facture> geFacturesNonEncaisseesEmisesIlyAExactement(int nombre, int unite);

}
