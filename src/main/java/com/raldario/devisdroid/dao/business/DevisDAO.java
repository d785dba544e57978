/*
 * Declares the persistence and query contract for Devis. It covers lookups by id or prospect id
 * and date-range listings. It also covers create, update and delete, saving or updating a Devis
 * together with a list of Partie, removing its parties, and yearly or monthly counts; no behaviour
 * is defined here.
 */
package com.raldario.devisdroid.dao.business;

import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Partie;

import java.util.Date;
import java.util.List;

public interface DevisDAO {

	public abstract List<Devis> getDevisNonFacturesExpirantDansExactement(int nbrUniteDeTemps, int uniteDeTemps);

	public abstract int getNbrDevisNonFacturesExpirantDansExactement(int nbrUniteDeTemps, int uniteDeTemps);

	public abstract List<Devis> getDevisNonFactures();

	public abstract int getNbrTotalDeDevisNonFactures();

	public abstract List<Devis> getDevisOuFacturesEntre(Date debut, Date fin);

	public abstract List<Devis> getAllDevis();

	public abstract Devis getDevis(Long id);

	public abstract List<Devis> getJusteLesDevisPour(Long idProspect);

	public abstract Devis create(Devis devis);

	public abstract Devis updateAvec(List<Partie> parties, Devis devis);
	
	public abstract Devis creerOuUpdateAvec(List<Partie> parties, Devis devis);

	public abstract Devis update(Devis devis);

	public abstract void delete(Devis devis);

	public abstract Devis deleteAllParties(Devis devis);

	public abstract List<Devis> getAll();

	public abstract int getNombreDeDocumentsCrees();

	public abstract int getNbrDevisEnvoyesParMailPourLAnnee(int annee);

	public abstract int getNbrDevisEnvoyesParMailPourLeMois(int mois, int annee);

	/**
	 * Returns a boxed Long, so an implementation can return null where no id applies.
	 */
	public abstract Long getIdDevisNonFactureExpirantDansExactement(int i, int year);

}
