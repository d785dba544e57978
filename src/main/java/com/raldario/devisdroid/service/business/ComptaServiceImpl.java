/*
 * Computes accounting figures for the current calendar month and year: revenue and profit summed
 * from cashed invoices or cashed orders, plus counts of quotes and orders sent by mail and of
 * cashed documents. Each public method asks DateHelper for the current month and/or year and
 * passes them to one of three DAOs. It logs the size or count at debug level. It then either
 * returns the DAO count as is or folds the returned list through one of two private summing
 * helpers. The only shared state is the three DAO references, set once in the constructor.
 */
package com.raldario.devisdroid.service.business;

import android.content.Context;

import com.raldario.devisdroid.dao.business.CommandeDAO;
import com.raldario.devisdroid.dao.business.CommandeDAOImpl;
import com.raldario.devisdroid.dao.business.DevisDAO;
import com.raldario.devisdroid.dao.business.DevisDAOImpl;
import com.raldario.devisdroid.dao.business.FactureDAO;
import com.raldario.devisdroid.dao.business.FactureDAOImpl;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.helper.DateHelper;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComptaServiceImpl implements ComptaService {

	private static final Logger LOGGER = LoggerFactory.getLogger(ComptaServiceImpl.class);

	private DevisDAO devisDAO;

	private FactureDAO factureDAO;

	private CommandeDAO commandeDAO ;

	/**
	 * All three DAOs receive the same Context, and the fields are never reassigned, so every query
	 * below goes through these instances.
	 */
	public ComptaServiceImpl(Context ctx) {
		super();
		this.devisDAO = new DevisDAOImpl(ctx);
		this.factureDAO = new FactureDAOImpl(ctx);
		this.commandeDAO = new CommandeDAOImpl(ctx);
	}

	@Override
	public BigDecimal getChiffreDAffaireMensuel() {
		// Monthly invoice revenue: the DAO selects cashed invoices for the current month and year,
		// and the amounts are summed here from the returned list.
		List facturesEncaissees = factureDAO.getFacturesEncaisseesPourLeMois(DateHelper.getMoisCourant(),
				DateHelper.getAnneeCourante());
		// An empty list logs 0 here and gives a total of zero below.
		LOGGER.debug("Nombre de facturesEncaissees pour le mois de " + DateHelper.getMoisCourant() + "de l'année " + DateHelper.getAnneeCourante()
				+ " :" + facturesEncaissees.size());
		return this.getTotalChiffreDaffaires(facturesEncaissees);
	}

	@Override
	public BigDecimal getChiffreDAffaireMensuelCommandeTicketsDeCaisse()
	{
		// Same flow as the monthly invoice total, but it reads cashed orders from the order DAO;
		// both kinds go through the same helper because they are handled as DocParent.
		List commandesEncaissees = commandeDAO.getCommandesEncaisseesPourLeMois(DateHelper.getMoisCourant(),
				DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de commandes pour le mois de " + DateHelper.getMoisCourant() + "de l'année " + DateHelper.getAnneeCourante()
				+ " :" + commandesEncaissees.size());
		return this.getTotalChiffreDaffaires(commandesEncaissees);
	}

	@Override
	public BigDecimal getChiffreDAffaireAnnuel() {
		// Only the current year is passed, so the selection covers the whole calendar year as the
		// DAO defines it.
		List facturesEncaissees = factureDAO.getFacturesEncaisseesPourLAnnee(DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de facturesEncaissees pour l'année " + DateHelper.getAnneeCourante() + " : "
				+ facturesEncaissees.size());
		return this.getTotalChiffreDaffaires(facturesEncaissees);
	}

	@Override
	public BigDecimal getChiffreDAffaireAnnuelCommandeTicketsDeCaisse()
	{
		List commandes = commandeDAO.getCommandesEncaisseesPourLAnnee(DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de commandes pour l'année " + DateHelper.getAnneeCourante() + " : "
				+ commandes.size());
		return this.getTotalChiffreDaffaires(commandes);	}

	/**
	 * Starts from zero and adds each document's getTotal(). Null entries and documents with a null
	 * total are skipped instead of failing, so an empty list or all-null totals give 0. Example:
	 * totals 10.50, null and 4.25 give 14.75, with scale 2 because BigDecimal.add keeps the larger
	 * scale of its operands. Callers pass raw Lists, so every element must really be a DocParent,
	 * or the loop throws ClassCastException.
	 */
	private BigDecimal getTotalChiffreDaffaires(List<? extends DocParent> docs) {
		// Additionner tous les totaux des documents
		BigDecimal totalChiffreDAffaire = new BigDecimal(0);
		for (DocParent doc : docs) {
			if (doc != null && doc.getTotal() != null) {
				// BigDecimal is immutable, so the result of add must be reassigned; otherwise the
				// total would stay at zero.
				totalChiffreDAffaire = totalChiffreDAffaire.add(doc.getTotal());
			}
		}
		return totalChiffreDAffaire;
	}

	@Override
	public BigDecimal getBeneficeMensuel() {
		// Uses the same invoice selection as the monthly revenue; only the summed field differs.
		List facturesEncaissees =  factureDAO.getFacturesEncaisseesPourLeMois(DateHelper.getMoisCourant(),
				DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de facturesEncaissees pour le mois de " + DateHelper.getMoisCourant() + "de l'année " + DateHelper.getAnneeCourante()
				+ " :" + facturesEncaissees.size());
		return this.getTotalBenefice(facturesEncaissees);
	}
	
	@Override
	public BigDecimal getBeneficeMensuelCommandeTicketsDeCaisse()
	{
		// The order-based profit reads the same monthly cashed-order selection as
		// getChiffreDAffaireMensuelCommandeTicketsDeCaisse.
		List commandesEncaissees =  commandeDAO.getCommandesEncaisseesPourLeMois(DateHelper.getMoisCourant(),
				DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de commandes Encaissees pour le mois de " + DateHelper.getMoisCourant() + "de l'année " + DateHelper.getAnneeCourante()
				+ " :" + commandesEncaissees.size());
		return this.getTotalBenefice(commandesEncaissees);

	}

	@Override
	public BigDecimal getBeneficeAnnuel() {
		List facturesEncaissees = factureDAO.getFacturesEncaisseesPourLAnnee(DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de facturesEncaissees pour l'année " + DateHelper.getAnneeCourante() + " : "
				+ facturesEncaissees.size());
		return this.getTotalBenefice(facturesEncaissees);
	}

	@Override
	public BigDecimal getBeneficeAnnuelCommandeTicketsDeCaisse()
	{
		List commandesEncaissees = commandeDAO.getCommandesEncaisseesPourLAnnee(DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de commandes Encaissees pour l'année " + DateHelper.getAnneeCourante() + " :"
				+ commandesEncaissees.size());
		return this.getTotalBenefice(commandesEncaissees);
	}

	/**
	 * Mirrors getTotalChiffreDaffaires but sums getBenefice(). A document with a null profit adds
	 * nothing, so profits 3, null and 2 give 5. Negative profits are added as they are, so the
	 * total can fall below zero.
	 */
	private BigDecimal getTotalBenefice(List<? extends DocParent> docs) {
		// Additionner tous les bénéfices des documents
		BigDecimal totalBenefice = new BigDecimal(0);
		for (DocParent doc : docs) {
			if (doc != null && doc.getBenefice() != null) {
				totalBenefice = totalBenefice.add(doc.getBenefice());
			}
		}
		return totalBenefice;
	}


	@Override
	public int getNombreDevisEnvoyesParMailCeMoisCi() {
		// Counting is done entirely by the DAO, and no list is loaded here; the int it returns is
		// logged and passed back unchanged.
		int nombreDeDevisEnvoyesDansLeMois = devisDAO.getNbrDevisEnvoyesParMailPourLeMois(DateHelper.getMoisCourant(),
				DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de Devis envoyés pour le mois de " + DateHelper.getMoisCourant() + "de l'année " + DateHelper.getAnneeCourante()
				+ " : " + nombreDeDevisEnvoyesDansLeMois);
		return nombreDeDevisEnvoyesDansLeMois;
	}

	@Override
	public int getNombreCommandesEnvoyeesParMailCeMoisCi() {
		int nombreDeCommandesEnvoyeesDansLeMois = commandeDAO.getNbrCommandesEnvoyeesParMailPourLeMois(DateHelper.getMoisCourant(),
				DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de Commandes envoyées pour le mois de " + DateHelper.getMoisCourant() + "de l'année " + DateHelper.getAnneeCourante()
				+ " : " + nombreDeCommandesEnvoyeesDansLeMois);
		return nombreDeCommandesEnvoyeesDansLeMois;
	}

	@Override
	public int getNombreDevisEnvoyesParMailCetteAnnee() {
		// Only the current year is passed, so the count covers the calendar year as the DAO
		// selects it.
		int nombreDeDevisEnvoyesDansLaSaison = devisDAO.getNbrDevisEnvoyesParMailPourLAnnee(DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de Devis envoyés pour l'année " + DateHelper.getAnneeCourante() + " : "
				+ nombreDeDevisEnvoyesDansLaSaison);
		return nombreDeDevisEnvoyesDansLaSaison;
	}

	@Override
	public int getNombreCommandesEnvoyeesParMailCetteAnnee() {
		int nombreDeCommandesEnvoyeesDansLaSaison = commandeDAO.getNbrCommandesEnvoyeesParMailPourLAnnee(DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de Commandes envoyées pour l'année " + DateHelper.getAnneeCourante() + " : "
				+ nombreDeCommandesEnvoyeesDansLaSaison);
		return nombreDeCommandesEnvoyeesDansLaSaison;
	}

	@Override
	public int getNombreFacturesEncaisseesCeMoisCi() {
		// Counted by a dedicated DAO method rather than by taking the size of the list that the
		// revenue methods load.
		int nombreDeFactures = factureDAO.getNbrFacturesEncaisseesPourLeMois(DateHelper.getMoisCourant(),
				DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de factures pour le mois de " + DateHelper.getMoisCourant() + "de l'année " + DateHelper.getAnneeCourante()
				+ " : " + nombreDeFactures);
		return nombreDeFactures;
	}

	@Override
	public int getNombreCommandesEncaisseesCeMoisCi() {
		int nombreDeCommandes = commandeDAO.getNbrCommandesEncaisseesPourLeMois(DateHelper.getMoisCourant(),
				DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de commandes pour le mois de " + DateHelper.getMoisCourant() + "de l'année " + DateHelper.getAnneeCourante()
				+ " : " + nombreDeCommandes);
		return nombreDeCommandes;
	}

	@Override
	public int getNombreFacturesEncaisseesCetteAnnee() {
		int nombreDeFactures = factureDAO.getNbrFacturesEncaisseesPourLAnnee(DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de factures encaissées pour l'année " + DateHelper.getAnneeCourante() + " : "
				+ nombreDeFactures);
		return nombreDeFactures;
	}

	@Override
	public int getNombreCommandesEncaisseesCetteAnnee() {
		// Same pattern as the invoice count for the year, but it asks the order DAO for cashed
		// orders.
		int nombreDeCommandes = commandeDAO.getNbrCommandesEncaisseesPourLAnnee(DateHelper.getAnneeCourante());
		LOGGER.debug("Nombre de commandes encaissées pour l'année " + DateHelper.getAnneeCourante() + " : "
				+ nombreDeCommandes);
		return nombreDeCommandes;
	}
}
