/*
 * Declares the quote operations the rest of the app uses. These cover creating and updating
 * quotes, with parts or a VAT choice, and deleting one quote, all drafts or all parts. They also
 * list and count quotes, map a status to a display color, and find non-invoiced quotes that expire
 * after an exact number of months and days.
 */
package com.raldario.devisdroid.service.business;

import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;

import java.util.List;

public interface DevisService {

	public abstract Devis creerOuUpdateAvec(List<Partie> parties, Devis newDevis);

	public abstract Devis updateAvec(List<Partie> parties, Devis devis);

	public abstract Devis updateSuivantTVA(Boolean avecTVA, Devis devis);

	public abstract Devis update(Devis devis);

	public abstract void delete(Devis devis);

	public abstract List<Devis> getJusteLesDevisPour(Long idNonFacture);

	public abstract void deleteAllBrouillons();

	public abstract Devis deleteAllParties(Devis devis);

	public abstract List<Devis> getAll();

	public abstract List<Devis> getAllDevis();

	public abstract List<Devis> getDevisNonFactures();

	public abstract int getNbrTotalDeDevisNonFactures();

	public abstract int getNombreDeDocumentCrees();

	/**
	 * The returned int is a packed color value, as the implementation takes from
	 * android.graphics.Color.
	 */
	public abstract int getColorSuivantStatut(StatutDevis statutDevis);

	public abstract Devis create(Devis devis);

	public abstract int getNbrDevisNonFacturesExpirantDansExactement(int nombreDeMois, int nombreDeJours);

	public abstract Long getIdDevisNonFactureExpirantDansExactement(int nombreDeMois, int nombreDeJours);

}
