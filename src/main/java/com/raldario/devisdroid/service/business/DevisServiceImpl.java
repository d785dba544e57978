/*
 * Quote service that keeps each quote's PDF in step with its database record. Updates regenerate
 * the PDF through PdfService and then save the quote it returns through DevisDAO. Deletions remove
 * the PDF before the record, and most other methods forward straight to the DAO.
 * deleteAllBrouillons walks every quote and deletes the drafts together with their PDFs.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;
import android.graphics.Color;

import com.raldario.devisdroid.dao.business.DevisDAO;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.service.pdf.PdfService;
import com.raldario.devisdroid.service.pdf.PdfServiceImpl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DevisServiceImpl implements DevisService
{

	private static final Logger	LOGGER	= LoggerFactory.getLogger(DevisServiceImpl.class);

	private DevisDAO devisDAO ;

	private PdfService pdfService;

	/**
	 * Leaves both collaborators unset; only getColorSuivantStatut works on such an instance, since
	 * every other method uses the DAO or the PDF service.
	 */
	public DevisServiceImpl()
	{
	}

	public DevisServiceImpl(Context context)
	{
		this.devisDAO = new DevisDAOImpl(context);
		this.pdfService = new PdfServiceImpl(context);
	}

	@Override
	public Devis create(Devis devis) {
		return this.devisDAO.create(devis);
	}

	@Override
	public Devis creerOuUpdateAvec(List<Partie> parties, Devis newDevis) {
		return (Devis) this.devisDAO.creerOuUpdateAvec(parties, newDevis);
	}

	@Override
	public Devis updateAvec(List<Partie> parties, Devis devis) {
		//Mettre à jour le PDF
		devis = (Devis) pdfService.updatePdf(devis);
		return (Devis) this.devisDAO.updateAvec(parties, devis);
	}

	@Override
	public Devis update(Devis devis) {
		//Mettre à jour le PDF
		devis = (Devis) pdfService.updatePdf(devis);
		return (Devis) this.devisDAO.update(devis);
	}

	@Override
	public Devis updateSuivantTVA(Boolean avecTVA, Devis devis) {
		// Si l'utilisateur a choisi d'afficher le devis avec la TVA
		if (avecTVA) {
			LOGGER.debug("Avec TVA");
			devis.setIsAvecTVA(true);
		} else {
			LOGGER.debug("Sans TVA");
			devis.setIsAvecTVA(false);

		}
		// Goes through this.update rather than the DAO so that the PDF is regenerated with the new
		// VAT setting before saving.
		return this.update(devis);
	}

	@Override
	public void delete(Devis devis) {
		//Supprimer aussi le pdf
		devis = (Devis) pdfService.deletePdf(devis);
		this.devisDAO.delete(devis);
	}

	@Override
	public List<Devis> getJusteLesDevisPour(Long idClientConcerne) {
		return this.devisDAO.getJusteLesDevisPour(idClientConcerne);
	}

	@Override
	public void deleteAllBrouillons() {
		LOGGER.debug("Début de deleteAllBrouillons ");
		// Loads every quote and tests each with StatutDevisHelper; only quotes it reports as
		// drafts are deleted, each after its PDF.
		List<Devis> devis = this.devisDAO.getAll();
		if (devis != null)
		{
			LOGGER.debug("Avant nettoyage, la base contient "+ devis.size() + " elements");
			for (Devis devi : devis) {
				if (StatutDevisHelper.isDeTypeBrouillon(devi))
				{
					LOGGER.info("Suprression du devis avec pour id : " + devi.getId());
					devi = (Devis) pdfService.deletePdf(devi);
					this.devisDAO.delete(devi);
				}
			}
		}
		// Reloads the list only to log how many quotes remain; a null result is logged as an empty
		// base.
		devis = this.devisDAO.getAll();
		if (devis != null)
		{
			LOGGER.debug("Apres nettoyage, la base contient "+ devis.size() + " elements");
		}
		else
			LOGGER.debug("Apres nettoyage, la base ne contient aucun elements");

		LOGGER.debug("Fin de deleteAllBrouillons ");
	}

	@Override
	public Devis deleteAllParties(Devis devis) {
		return (Devis) this.devisDAO.deleteAllParties(devis);
	}

	@Override
	public List<Devis> getAll() {
		return this.devisDAO.getAll() ;
	}

	@Override
	public List<Devis> getAllDevis() {
		return this.devisDAO.getAllDevis();
	}

	@Override
	public List<Devis> getDevisNonFactures() {
		return this.devisDAO.getDevisNonFactures();
	}

	@Override
	public int getNbrTotalDeDevisNonFactures() {
		return this.devisDAO.getNbrTotalDeDevisNonFactures();
	}

	@Override
	public int getNombreDeDocumentCrees() {
		return this.devisDAO.getNombreDeDocumentsCrees();
	}

	@Override
	public int getColorSuivantStatut(StatutDevis statutDevis) {
		// The comparisons start from the enum constants, so a null status falls through to
		// TRANSPARENT instead of throwing; for example FACTURE gives Color.MAGENTA.
		if (StatutDevis.DEVIS.equals(statutDevis))
			return Color.BLUE;
		else if (StatutDevis.FACTURE.equals(statutDevis))
			return Color.MAGENTA;
		else if (StatutDevis.FACTURE_ENCAISSEE.equals(statutDevis))
		{
			// parseColor reads the "#RRGGBB" string as an opaque ARGB int.
			return Color.parseColor("#259621");
		}
		else
			return Color.TRANSPARENT;
	}

	@Override
	public int getNbrDevisNonFacturesExpirantDansExactement(int nombreDeMois, int nombreDeJours) {
		return this.devisDAO.getNbrDevisNonFacturesExpirantDansExactement(nombreDeMois, nombreDeJours);
	}

	@Override
	public Long getIdDevisNonFactureExpirantDansExactement(int nombreDeMois, int nombreDeJours) {
		return this.devisDAO.getIdDevisNonFactureExpirantDansExactement(nombreDeMois, nombreDeJours);
	}
}
