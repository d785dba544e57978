/*
 * Stores and queries quotes (Devis) and their line items (Partie) through ORMLite DAOs, taken from
 * a database helper when the object is built. Most methods catch SQLException, log it, and then
 * return null, an empty list, zero or the argument unchanged, so callers get no exception. The
 * create and update paths write the Devis first and then the Partie rows that point at it. They
 * then reread the Devis by id and write it again, with its numero set equal to its id. Several
 * list methods load rows and then filter them in memory with StatutDevisHelper, by document type
 * or by status; date-range counts get their bounds from DateHelper.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.helper.StatutDevisHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DevisDAOImpl implements DevisDAO {

	// ********************************************************* //
	//										FIELDS				 							 //
	// ******************************************************* //

	private static final Logger LOGGER = LoggerFactory.getLogger(DevisDAOImpl.class);


	private Context context;

	private RuntimeExceptionDao<Devis, Long> daoDevis;

	/**
	 * Checked DAO keyed by the Long id; every Devis query and write in this class goes through it.
	 */
	private Dao<Devis, Long> devisDao;
	/**
	 * Writes the line items; a new Partie is linked to its Devis through the Partie(devis,
	 * element, nombre) constructor.
	 */
	private Dao<Partie, Long> partieDao;


	// ********************************************************* //
	//									CONSTRUCTOR				 							 //
	// ******************************************************* //


	public DevisDAOImpl(Context context) {

		super();

		DataBaseHelper helper;

		// If the helper throws, the error is logged and rethrown as an IllegalStateException.
		try {

			// All three DAOs come from one helper, and the context is stored only after every
			// lookup succeeds; if one lookup fails, the constructor throws and no instance is
			// produced.
			DataBaseManager mngr = new DataBaseManager();
			helper = mngr.getHelper(context);
			this.devisDao = helper.getDevisDao();
			this.partieDao = helper.getPartieDao();
			this.daoDevis = helper.getDevisDataDao();
			this.context = context;

		} catch (SQLException e) {

			LOGGER.error(" Pb initialisation DevisDAOImpl " + "\n erreur : " + e);
			throw new IllegalStateException("Pb initialisation DevisDAOImpl", e);
		}

	}



	// ********************************************************* //
	//										METHODS				 							 //
	// ******************************************************* //


	@Override
	public List<Devis> getAll() {

		List<Devis> result = null;

		try {

			// Returns null, not an empty list, when the query fails; getAllDevis depends on this
			// and checks for null.
			result = devisDao.queryForAll();

		} catch (SQLException e) {

			LOGGER.error(" Pb get all Devis " + "\n erreur : " + e);
			result = null;
		}

		return result;
	}


	@Override
	public List<Devis> getJusteLesDevisPour(Long clientId) {

		LOGGER.debug("Début de getJusteLesDevisPour ");

		QueryBuilder<Devis, Long> queryBuilder = devisDao.queryBuilder();

		// on recupere une liste de devis
		List<Devis> devisList = new ArrayList<Devis>();
		List<Devis> justeLesDevis = new ArrayList<Devis>();

		try {


			// Matches the "client" column against clientId; if the query fails, devisList stays
			// the empty list created above, so the method returns an empty result.
			queryBuilder.where().eq("client", clientId);
			PreparedQuery<Devis> preparedQuery = queryBuilder.prepare();
			devisList = devisDao.query(preparedQuery);

		} catch (SQLException e) {

			LOGGER.error(" Pb get Devis  pour clientId : " + clientId + "\n erreur : " + e);
		}


		LOGGER.debug("Nombre de documents du client avec l'id :" + clientId + "est de " + devisList.size());


		// Keeps only the documents that StatutDevisHelper classes as quotes; for example, 3
		// documents for the client of which 2 are quotes gives a returned list of 2, and the two
		// debug logs show 3 and 2.
		for (Devis d : devisList) {


			if (StatutDevisHelper.isDeTypeDevis(d)) {
				justeLesDevis.add(d);
			}

		}

		LOGGER.debug("Nombre de devis  pour le client avec l'id :" + clientId + "est de " + justeLesDevis.size());
		LOGGER.debug("Fin de getJusteLesDevisPour ");

		return justeLesDevis;

	}


	@Override
	public Devis getDevis(Long idDevis) {

		Devis result = null;

		try {

			// A missing id and a failed query both give null here, so a caller cannot tell the two
			// cases apart.
			result = devisDao.queryForId(idDevis);

		} catch (SQLException e) {

			LOGGER.error(" Pb get Devis pour idDevis : " + idDevis + "\n erreur : " + e);
			result = null;
		}

		return result;
	}


	// renvoie le devis crée; null si un pb est survenu
	@Override
	public Devis create(Devis devis) {

		Devis devisCree = null;

		// ORMLite's createIfNotExists returns the stored row when one already exists with the
		// object's id; otherwise it inserts the object and returns it.
		try {

			// cree uniquement si le devis n'existe pas
			devisCree = devisDao.createIfNotExists(devis);


		} catch (SQLException e) {

			LOGGER.error(" Pb create Devis \n erreur : " + e);
			devisCree = null;
		}


		return devisCree;
	}


	// renvoie le devis mis à jour; le devis passé en paramètre si un pb est survenu ou si son id est null
	@Override
	public Devis updateAvec(List<Partie> parties, Devis devis) {

		Devis devisMaj = devis;

		// With a null id there is nothing to update, so the argument is returned as is.
		if (devis.getId() != null) {

			LOGGER.info("update devis: ");

			try {

				// The numero always mirrors the id, for example id 42 gives numero 42.
				devis.setNumero(devis.getId());
				devisDao.update(devis);

				// Each given Partie is only updated, never created; the update branch of
				// creerOuUpdateAvec inserts the ones that are not stored yet.
				for (Partie p : parties) {

					partieDao.update(p);
				}


				// recupere le devis apres MAJ
				devisMaj = devisDao.queryForId(devis.getId());

				devisDao.update(devisMaj);


				LOGGER.info("Devis MAJavec pour id :" + devisMaj.getId()
						+ "\npour Utilisateur:" + devisMaj.getUtilisateur().getNom()
						+ "\npour Client:" + devisMaj.getClient()
						+ "\npour total :" + devisMaj.getTotal()
						+ "\npour duree total :" + getAsString(devisMaj.getDureeTotal())
						+ "\nPrix de revient total :" + devisMaj.getPrixDeRevientTotal() + "\n");

				LOGGER.info("Parties du devis MAJ:");
				for (Partie p : devisMaj.getPartiesAsList()) {

					LOGGER.info("Partie persistée:" + p.getElementNomenclature().getNom()
							+ "\nId:" + p.getId()
							+ "\nPrix de vente:" + p.getElementNomenclature().getPrixDeVente()
							+ "\nPrix de revient:" + p.getElementNomenclature().getPrixDeRevient()
							+ "\nDuree:" + getAsString(p.getElementNomenclature().getDuree())
							+ "\nid nomenclature:" + p.getElementNomenclature().getId()
							+ "\nNombre :" + p.getNombre() + "\n");
				}

			} catch (SQLException e) {

				LOGGER.error(" Pb update Devis \n erreur : " + e);
				devisMaj = devis;   ///////////// ATTENTION : renvoie le devis même si MAJ a échoué
			}

		} else {

			LOGGER.debug("L'id du devis est null, impossible de faire l'update");
		}


		return devisMaj;
	}


	// renvoie le devis crée; null si un pb est survenu
	@Override
	public Devis creerOuUpdateAvec(List<Partie> parties, Devis devis) {

		LOGGER.debug("Debut de la methode creerOuUpdateAvec() ");
		// The parties list must not be null, because size() is called before any check.
		LOGGER.debug("Nombre de parties du devis : " + parties.size());

		Devis devisMaj = null;


		// create
		if (devis.getId() == null) {

			LOGGER.info("create devis: ");
			LOGGER.info("Avant creation : Parties du devis créé:");
			affiche(parties);

			try {

				// cree le devis sans les parties
				devisDao.create(devis);


				// Relies on create having filled the devis id. The incoming Partie objects are not
				// stored themselves; new copies that carry their element and count, linked to the
				// saved devis, are inserted instead.
				for (Partie p : parties) {

					Partie partieToPersist = new Partie(devis, p.getElementNomenclature(), p.getNombre());
					// ajoute la partie dans db
					partieDao.create(partieToPersist);
				}

				// recupere le devis apres creation
				Devis devisCree = devisDao.queryForId(devis.getId());

				// The numero can only be set after the insert, because that is when the id becomes
				// known; the second write stores it.
				devisCree.setNumero(devis.getId());

				// MAJ le numero de devis
				devisDao.update(devisCree);


				devisMaj = devisCree;

				LOGGER.info("Devis creeavec pour id :" + devisCree.getId()
						+ "\npour Utilisateur:" + devisCree.getUtilisateur().getNom()
						+ "\npour Client:" + devisCree.getClient()
						+ "\npour total :" + devisCree.getTotal()
						+ "\npour duree total :" + getAsString(devisCree.getDureeTotal())
						+ "\nPrix de revient total :" + devisCree.getPrixDeRevientTotal() + "\n");

				LOGGER.info("Apres creation : Parties du devis créé:");
				for (Partie p : devisCree.getParties()) {

					LOGGER.info("Partie persistée:" + p.getElementNomenclature().getNom()
							+ "\nId:" + p.getId()
							+ "\nPrix de vente:" + p.getElementNomenclature().getPrixDeVente()
							+ "\nPrix de revient:" + p.getElementNomenclature().getPrixDeRevient()
							+ "\nDuree:" + getAsString(p.getElementNomenclature().getDuree())
							+ "\nid nomenclature:" + p.getElementNomenclature().getId()
							+ "\nNombre :" + p.getNombre() + "\n");
				}

			} catch (SQLException e) {

				LOGGER.error(" Pb create Devis \n erreur : " + e);
				// Returns null on any SQL failure in this branch, even when the devis or some of
				// its parties were already written.
				devisMaj = null;
			}

		} else {

			// update

			LOGGER.info("update devis: ");

			try {

				// Same numero = id rule as the create branch, applied before the first write
				// because the id already exists.
				devis.setNumero(devis.getId());
				devisDao.update(devis);

				// A partie with no id, or with an id no longer in the table, is inserted as a new
				// copy linked to devis; any other partie is updated in place. For example, ids
				// null, 7 (present) and 9 (gone) give two inserts and one update.
				for (Partie p : parties) {

					// cree la partie si elle n'est pas enregistrée en db, sinon la MAJ
					if ((p.getId() == null) || (!partieDao.idExists(p.getId()))) {

						Partie partieToPersist = new Partie(devis, p.getElementNomenclature(), p.getNombre());
						partieDao.create(partieToPersist);

					} else {

						partieDao.update(p);
					}

				}


				// recupere le devis apres MAJ
				Devis devisEnregistre = devisDao.queryForId(devis.getId());

				devisDao.update(devisEnregistre);


				// If the reread finds no row, devisMaj stays null and the method returns null.
				if (devisEnregistre != null) {

					devisMaj = devisEnregistre;

					LOGGER.info("Devis MAJavec pour id :" + devisEnregistre.getId()
							+ "\npour Utilisateur:" + devisEnregistre.getUtilisateur().getNom()
							+ "\npour Client:" + devisEnregistre.getClient()
							+ "\npour total :" + devisEnregistre.getTotal()
							+ "\npour duree total :" + getAsString(devisEnregistre.getDureeTotal())
							+ "\nPrix de revient total :" + getAsString(devisEnregistre.getPrixDeRevientTotal()) + "\n");

					LOGGER.info("Parties du devis MAJ:");
					for (Partie p : devisEnregistre.getPartiesAsList()) {

						LOGGER.info("Partie persistée:" + p.getElementNomenclature().getNom()
								+ "\nId:" + p.getId()
								+ "\nPrix de vente:" + p.getElementNomenclature().getPrixDeVente()
								+ "\nPrix de revient:" + p.getElementNomenclature().getPrixDeRevient()
								+ "\nDuree:" + getAsString(p.getElementNomenclature().getDuree())
								+ "\nid nomenclature:" + p.getElementNomenclature().getId()
								+ "\nNombre :" + p.getNombre() + "\n");
					}

				}

			} catch (SQLException e) {

				LOGGER.error(" Pb creerOuUpdateAvec : " + "\n erreur : " + e);
				devisMaj = null;

			}


		}


		return devisMaj;
	}


	/**
	 * Logs the parties before they are created; a null partie or a null nomenclature gives a
	 * warning instead of an exception.
	 */
	private void affiche(List<Partie> parties) {

		for (Partie p : parties) {

			if (p != null) {

				ElementNomenclature nomenclature = p.getElementNomenclature();

				if (nomenclature != null) {

					LOGGER.info("Avant :" + nomenclature.getNom()
							+ "\nId:" + p.getId()
							+ "\nPrix de vente:" + nomenclature.getPrixDeVente()
							+ "\nPrix de revient:" + nomenclature.getPrixDeRevient()
							+ "\nDuree:" + getAsString(nomenclature.getDuree())
							+ "\nid nomenclature:" + nomenclature.getId()
							+ "\nNombre :" + p.getNombre() + "\n");

				} else {

					LOGGER.warn("La nomenclature de la partie du devis est null, impossible d'afficher ses infos ");
				}

			} else {

				LOGGER.warn("Une des partie du devis est null, impossible d'afficher ses infos ");
			}
		}

	}


	// renvoie le devis passé en paramètre, même si un pb est survenu
	@Override
	public Devis update(Devis devis) {

		// Returns the argument whether or not the write succeeded; a failure shows only in the
		// log.
		Devis devisUpdate = devis;

		try {

			devisDao.update(devis);

		} catch (SQLException e) {

			LOGGER.error(" Pb update Devis \n erreur : " + e);
		}

		return devisUpdate;
	}


	@Override
	public void delete(Devis devis) {

		try {

			// A failed delete is only logged; the caller gets no signal.
			devisDao.delete(devis);

		} catch (SQLException e) {

			LOGGER.error(" Pb delete Devis \n erreur : " + e);

		}
	}


	// renvoie le devis passé en paramètre, même si un pb est survenu
	// suppr les parties en DB
	@Override
	public Devis deleteAllParties(Devis devis) {

		LOGGER.debug("Debut de la methode deleteAllParties() ");
		LOGGER.debug("Nombre de parties du devis initialement: " + devis.getPartiesAsList().size());

		// Deletes the rows one at a time; a failure on one partie is logged and the loop goes on
		// with the next, so the deletion can be partial.
		Devis devisUpdate = devis;

		// supprime les parties  en DB
		for (Partie p : devis.getPartiesAsList()) {

			try {


				partieDao.delete(p);

			} catch (SQLException e) {

				LOGGER.error(" Pb deleteAllParties Devis \n erreur : " + e);
			}
		}


		LOGGER.debug("Fin  de la methode deleteAllParties() ");

		return devisUpdate;
	}


	@Override
	public List<Devis> getAllDevis() {

		LOGGER.debug("Début de getAllDevis");

		// on recupere une liste de devis
		List<Devis> devisList = getAll();

		// Treats a failed getAll as no rows, so this method returns a list and never null.
		if (devisList == null) {
			devisList = new ArrayList<Devis>();
		}

		List<Devis> listeDevis = new ArrayList<Devis>();

		// Uses the same quote-type filter as getJusteLesDevisPour, but over every client.
		for (Devis devis : devisList) {

			if (StatutDevisHelper.isDeTypeDevis(devis)) {
				listeDevis.add(devis);
			}
		}

		return listeDevis;
	}


	// devis dont la date de facturation est nulle
	@Override
	public List<Devis> getDevisNonFactures() {

		QueryBuilder<Devis, Long> queryBuilder = devisDao.queryBuilder();

		List<Devis> devisList = new ArrayList<Devis>();

		try {

			// A null dateFacturation means the document is not invoiced; on a query failure the
			// empty list is returned.
			queryBuilder.where().isNull("dateFacturation");

			PreparedQuery<Devis> preparedQuery = queryBuilder.prepare();

			devisList = devisDao.query(preparedQuery);


		} catch (SQLException e) {

			LOGGER.error(" Pb pour récupérer le nombre de devis non facturés \n" + e);

		}


		return devisList;
	}


	@Override
	public int getNbrTotalDeDevisNonFactures() {

		// Counts by loading every matching row and taking the list size.
		return getDevisNonFactures().size();
	}


	/**
	 * Null gives an empty string plus a warning, so the log messages above show a blank and not
	 * "null"; for example, 12.50 gives "12.50".
	 */
	public static String getAsString(BigDecimal decimal) {

		String decimalAsString = "";

		if (decimal != null) {

			decimalAsString = decimal.toString();

		} else {

			LOGGER.warn("la valeur entrée pour affichage comme un string est nulle");
		}

		return decimalAsString;
	}


	@Override
	public int getNombreDeDocumentsCrees() {

		int nombreDeDocumentsCrees = 0;

		try {

			// Reads the highest id, not a row count. Ids 1, 2 and 5 give 5 even after rows are
			// deleted, and an empty table gives a NULL MAX, so the result stays 0.
			QueryBuilder<Devis, Long> qb = devisDao.queryBuilder();

			// MAX(id) : obtient l'id le plus elevé
			qb.selectRaw("MAX(id)");

			GenericRawResults<String[]> rawResults = devisDao.queryRaw(qb.prepareStatementString());

			// le resultat d'un queryRaw est un tableau de string contenant du numerique
			String[] resultats = rawResults.getFirstResult();

			if (resultats == null || resultats[0] == null) {

				LOGGER.debug("Tableau Resultat de query MAX(id) null ou  avec premier element null ");

			} else {

				try {

					// A value outside the int range, or one that is not a plain integer, throws
					// NumberFormatException and leaves the result at 0.
					nombreDeDocumentsCrees = Integer.parseInt(resultats[0]);

				} catch (NumberFormatException e) {

					LOGGER.debug("Le Resultat de query MAX(id) ne contient pas  un entier parsable " + e);
				}

			}

		} catch (SQLException e) {

			LOGGER.debug("Pb pour obtenir le Nombre de documents créés : " + e);
		}

		LOGGER.debug("Nombre de documents créés : " + nombreDeDocumentsCrees);

		return nombreDeDocumentsCrees;
	}


	// nombre de devis envoyés par mail créés dans l'année
	@Override
	public int getNbrDevisEnvoyesParMailPourLAnnee(int annee) {

		LOGGER.debug("Début de getNbrDevisEnvoyesParMailPourLAnnee");

		// The year's first and last day from DateHelper are the bounds of the date range.
		return getNbrDevisEnvoyesParMailCreesEntre(DateHelper.getPremierJourDeLannee(annee), DateHelper.getDernierJourDeLannee(annee));
	}


	@Override
	public int getNbrDevisEnvoyesParMailPourLeMois(int annee, int mois) {

		LOGGER.debug("Début de getNbrDevisEnvoyesParMailPourLAnnee");

		return getNbrDevisEnvoyesParMailCreesEntre(DateHelper.getPremierJourDuMois(annee, mois), DateHelper.getDernierJourDuMois(annee, mois));
	}


	/**
	 * Counts the documents in the date range, of any type, whose status includes ENVOYE_PAR_MAIL
	 * according to StatutDevisHelper.
	 */
	private int getNbrDevisEnvoyesParMailCreesEntre(Date dateDebut, Date dateFin) {

		List<Devis> devisOuFactureCreesEntre = getDevisOuFacturesEntre(dateDebut, dateFin);
		List<Devis> devisEnvoyesParMailCreesEntre = new ArrayList<>();

		for (Devis d : devisOuFactureCreesEntre) {

			if (StatutDevisHelper.possedeStatut(StatutDevis.ENVOYE_PAR_MAIL, d)) {

				devisEnvoyesParMailCreesEntre.add(d);
			}
		}

		return devisEnvoyesParMailCreesEntre.size();
	}


	// liste des devis et des factures créés entre une date de debut et de fin
	@Override
	public List<Devis> getDevisOuFacturesEntre(Date debut, Date fin) {

		QueryBuilder<Devis, Long> queryBuilder = devisDao.queryBuilder();

		// on recupere une liste de devis
		List<Devis> devisList = new ArrayList<Devis>();

		try {

			// SQL BETWEEN includes both ends, so documents dated exactly at debut or at fin are
			// returned.
			queryBuilder.where().between("date", debut, fin);

			PreparedQuery<Devis> preparedQuery = queryBuilder.prepare();

			devisList = devisDao.query(preparedQuery);

		} catch (SQLException e) {

			LOGGER.error(" Pb pour récupérer DevisOuFacturesEntre  debut : " + debut + " et fin : " + fin + "\n erreur : " + e);

		}

		return devisList;
	}


	// devis non facturés dont la date de validité tombe exactement dans "nombre" "unite"
	@Override
	public List<Devis> getDevisNonFacturesExpirantDansExactement(int nombre, int unite) {

		QueryBuilder<Devis, Long> queryBuilder = devisDao.queryBuilder();

		// on recupere une liste de devis
		List<Devis> devisList = new ArrayList<Devis>();

		try {

			// Compares by day: any dateValidite on that day matches, whatever its time.
			Date jour = DateHelper.getDateDuJourPlus(nombre, unite);
			// The second condition also drops any devis that already has a dateFacturation, so
			// only uninvoiced ones count.
			queryBuilder.where().between("dateValidite", DateHelper.getDebutDuJour(jour), DateHelper.getFinDuJour(jour)).and().isNull("dateFacturation");

			PreparedQuery<Devis> preparedQuery = queryBuilder.prepare();

			devisList = devisDao.query(preparedQuery);


		} catch (SQLException e) {

			LOGGER.error(" Pb pour récupérer le nombre de devis non facturés expirant dans " + nombre + " " + DateHelper.getUniteAsText(unite) + "\n" + e);
		}

		return devisList;
	}


	@Override
	public int getNbrDevisNonFacturesExpirantDansExactement(int nombre, int unite) {

		int nbr = 0;

		List<Devis> devisList = getDevisNonFacturesExpirantDansExactement(nombre, unite);

		if (devisList != null) {

			nbr = devisList.size();
		}

		return nbr;
	}


	@Override
	public Long getIdDevisNonFactureExpirantDansExactement(int nombre, int unite) {

		Long id = null;

		List<Devis> devisList = getDevisNonFacturesExpirantDansExactement(nombre, unite);

		// No orderBy is set, so the "first" devis is whichever one the database returns first
		// among those that match.
		if (devisList != null && !devisList.isEmpty()) {

			// par defaut, le premier devis de la liste est retenu  et s'il est null, on retourne null
			if (devisList.get(0) != null) {

				id = devisList.get(0).getId();
			}
		}

		return id;
	}


}
