/*
 * Reads and writes Facture rows and their Partie rows through ORMLite DAOs that the constructor
 * fetches once from the database helper. Year, month and custom-range lookups all become `between`
 * queries on dateEncaissement or dateFacturation, and each count method returns the size of the
 * matching list. The create and update paths write the facture first, then its parties, then
 * reload the facture by id, so the object returned carries the persisted state. Most SQLExceptions
 * are logged and swallowed, so callers get an empty list, null or the unchanged input instead of
 * an exception.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.Facture;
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
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FactureDAOImpl implements FactureDAO {

    private static final Logger LOGGER = LoggerFactory.getLogger(FactureDAOImpl.class);

    private RuntimeExceptionDao<Facture, Long> daoFacture = null;
    /**
     * Checked-exception DAO that every Facture query and write in this class goes through.
     */
    private Dao<Facture, Long> factureDao = null;

    /**
     * Used to update, create and delete the Partie rows attached to a facture.
     */
    private Dao<Partie, Long> partieDao = null;

    private Context context;

    /**
     * If the helper throws SQLException, the error is logged and rethrown as an
     * IllegalStateException.
     */
    public FactureDAOImpl(Context context) {
        try {
            // All three DAOs come from this one helper, so a failure on any of them aborts
            // construction and leaves no half-built instance.
            DataBaseHelper databaseHelper = new DataBaseManager().getHelper(context);
            this.factureDao = databaseHelper.getFactureDao();
            this.partieDao = databaseHelper.getPartieDao();
            this.daoFacture = databaseHelper.getFactureDataDao();
            this.context = context;
        } catch (SQLException e) {
            LOGGER.error(" Pb initialisation FactureDAOImpl \n erreur : " + e);
            throw new IllegalStateException("Pb initialisation FactureDAOImpl", e);
        }
    }

    @Override
    public List<Facture> getFacturesEncaisseesPourLAnnee(int anneeEncaissement) {
        LOGGER.debug("Debut de getFacturesEncaisseesPourLAnnee ");
        // Despite the local names, these are the first and last day of the year as DateHelper
        // computes them; the range is handed to an SQL BETWEEN, which includes both ends.
        Date lundi = DateHelper.getPremierJourDeLannee(anneeEncaissement);
        Date vendredi = DateHelper.getDernierJourDeLannee(anneeEncaissement);
        List<Facture> facturesEncaissees = getFacturesEncaisseesEntre(lundi, vendredi);
        LOGGER.debug("Nombre de factures encaissees  pour l'annÃ©e " + anneeEncaissement + " :" + facturesEncaissees.size());
        LOGGER.debug("Fin  de getFacturesEncaisseesPourLAnnee ");
        return facturesEncaissees;
    }


    @Override
    public List<Facture> getFacturesEncaisseesPourLeMois(int moisEncaissement, int anneeEncaissement) {
        LOGGER.debug("DÃ©but de getFacturesEncaisseesPourLeMois ");
        // Despite the local names, these are the first and last day of the month from DateHelper,
        // used as an inclusive BETWEEN window on dateEncaissement.
        Date premierLundiDuMois = DateHelper.getPremierJourDuMois(moisEncaissement, anneeEncaissement);
        Date dernierVendrediDuMois = DateHelper.getDernierJourDuMois(moisEncaissement, anneeEncaissement);
        List<Facture> facturesEncaisseesPourLeMois = getFacturesEncaisseesEntre(premierLundiDuMois, dernierVendrediDuMois);
        LOGGER.debug("Nombre de factures encaissees pour le mois de " + DateHelper.getMonthForInt(moisEncaissement, Locale.FRENCH) + "de l'annÃ©e " + anneeEncaissement + " :" + facturesEncaisseesPourLeMois.size());
        LOGGER.debug("Fin  de getFacturesEncaisseesPourLeMois ");

        return facturesEncaisseesPourLeMois;
    }


    @Override
    public int getNbrFacturesEncaisseesPourLAnnee(int anneeEncaissement) {
        LOGGER.debug("DÃ©but de getNbrFacturesEncaisseesPourLAnnee");

        // The count is the size of the full loaded list, so each call reads every matching row
        // into memory.
        List<Facture> facturesEncaissees = getFacturesEncaisseesPourLAnnee(anneeEncaissement);

        int nbrFacturesEncaissees = facturesEncaissees.size();
        LOGGER.debug("nbr Factures Encaissees Pour L Annee : " + anneeEncaissement + " = " + nbrFacturesEncaissees);

        return nbrFacturesEncaissees;
    }

    @Override

    public int getNbrFacturesEncaisseesPourLeMois(int moisEncaissement, int anneeEncaissement) {
        LOGGER.debug("DÃ©but de getNbrFacturesEncaisseesPourLeMois");

        // Reuses the monthly list query and returns its size, so the monthly list and this count
        // always agree.
        List<Facture> facturesEncaisseesPourLeMois = getFacturesEncaisseesPourLeMois(moisEncaissement, anneeEncaissement);
        int nbrFacturesEncaisseesPourLeMois = facturesEncaisseesPourLeMois.size();
        LOGGER.debug("Nombre de factures encaissees pour le mois de " + DateHelper.getMonthForInt(moisEncaissement, Locale.FRENCH) + "de l'annÃ©e " + anneeEncaissement + " = " + nbrFacturesEncaisseesPourLeMois);
        return nbrFacturesEncaisseesPourLeMois;
    }


    @Override
    public List<Facture> getAll() {
        try {
            // Unlike the other list methods here, this one returns null rather than an empty list
            // when the query fails, so getAll and getAllFactures callers must check for null.
            return factureDao.queryForAll();
        } catch (SQLException e) {

            LOGGER.error(" Pb get all Factures \n erreur : " + e);
        }
        return null;
    }

    @Override
    public List<Facture> getAllFacturesEncaisseesOuPasPour(Long idClientSelectionne) {
        LOGGER.debug("DÃ©but de getAllFacturesEncaisseesOuPasPour ");
        QueryBuilder<Facture, Long> builder = factureDao.queryBuilder();
        // Starting from empty lists means a failed query still leaves the size log and the
        // filtering loop with something valid to iterate.
        List<Facture> documentsClient = new ArrayList();
        List<Facture> documentsClientFiltres = new ArrayList();
        try {
            // Matches the client column against the given id and keeps every document type; the
            // status filter below narrows the result.
            builder.where().eq("client", idClientSelectionne);
            PreparedQuery<Facture> preparedQuery = builder.prepare();
            documentsClient = factureDao.query(preparedQuery);
        } catch (SQLException e) {

            LOGGER.error(" Pb getAllFacturesEncaisseesOuPasPour idClientSelectionne : " + idClientSelectionne + "\n erreur : " + e);
        }
        LOGGER.debug("Nombre de documents pour le client avec l'id :" + idClientSelectionne + "est de " + documentsClient.size());
        for (Facture doc : documentsClient) {
            // Only documents that the status helper classifies as paid or unpaid invoices are
            // kept. A client with three documents, one of which has any other status, yields a
            // list of two.
            if (StatutDevisHelper.isDeTypeFactureNonEncaissee(doc) || (StatutDevisHelper.isDeTypeFactureEncaissee(doc)))
                documentsClientFiltres.add(doc);
        }
        LOGGER.debug("Nombre de factures encaissÃ©es ou pas pour  le client avec l'id :" + idClientSelectionne + "est de " + documentsClientFiltres.size());
        LOGGER.debug("Fin  de getAllFacturesEncaisseesOuPasPour ");
        return documentsClientFiltres;
    }


    @Override
    public List<Facture> getFacturesNonEncaissees() {
        QueryBuilder<Facture, Long> builder = factureDao.queryBuilder();
        List<Facture> FacturesNonEncaisseesTotales = new ArrayList();
        try {
            // Here "not cashed" means only that dateEncaissement is null; no status check is made,
            // unlike the filter in getAllFacturesEncaisseesOuPasPour.
            builder.where().isNull("dateEncaissement");
            PreparedQuery<Facture> preparedQuery = builder.prepare();
            FacturesNonEncaisseesTotales = factureDao.query(preparedQuery);
        } catch (SQLException e) {
            LOGGER.error(" Pb pour rÃ©cupÃ©rer le nombre total de factures non encaissÃ©es \n" + e);
        }
        return FacturesNonEncaisseesTotales;
    }


    @Override
    public int getNbrTotalFacturesNonEncaissees() {

        // Loads every uncashed facture just to count them; if the query fails, the count is 0.
        int nbrFacturesNonEncaisseesTotal = getFacturesNonEncaissees().size();


        return nbrFacturesNonEncaisseesTotal;
    }


    @Override
    public List<Facture> getJusteLesFacturesPour(Long idClientSelectionne) {
        LOGGER.debug("DÃ©but de getJusteLesFacturesPour ");
        QueryBuilder<Facture, Long> builder = factureDao.queryBuilder();
        List<Facture> documentsClient = new ArrayList();
        try {
            // Same client query as getAllFacturesEncaisseesOuPasPour, but every document is
            // returned without the status filter.
            builder.where().eq("client", idClientSelectionne);
            PreparedQuery<Facture> preparedQuery = builder.prepare();
            documentsClient = factureDao.query(preparedQuery);
        } catch (SQLException e) {

            LOGGER.error(" Pb getJusteLesFacturesPour idClientSelectionne " + idClientSelectionne + "\n erreur : " + e);
        }
        LOGGER.debug("Nombre de documents du client avec l'id :" + idClientSelectionne + "est de " + documentsClient.size());
        LOGGER.debug("Fin de getJusteLesFacturesPour ");
        return documentsClient;
    }


    @Override
    public Facture getFacture(Long idFactureSelectionne) {
        Facture facture = null;
        try {
            // queryForId yields null when no row has this id; a SQLException also leaves the
            // result null, so the two cases look the same to the caller.
            facture = factureDao.queryForId(idFactureSelectionne);

        } catch (SQLException e) {

            LOGGER.error(" Pb getFacture idFacture " + idFactureSelectionne + "\n erreur : " + e);

        }
        return facture;
    }

    @Override
    public Facture create(Facture facture) {
        try {
            // ORMLite creates the row only when no row with this id exists yet. The return value
            // is null on SQLException.
            return factureDao.createIfNotExists(facture);
        } catch (SQLException e) {
            LOGGER.error(" Pb create Facture \n erreur : " + e);
        }
        return null;
    }

    @Override
    public Facture updateAvec(List<Partie> parties, Facture facture) {

        // Only a facture that already has an id is written; otherwise nothing reaches the database
        // and the input comes back unchanged.
        if (facture.getId() != null) {

            LOGGER.info("update facture: ");
            try {
                // The numero is copied from the id before the update so both are persisted
                // together; id 42 gives numero 42.
                facture.setNumero(facture.getId());
                factureDao.update(facture);


                // Parties are only updated here, never created, so a partie with no row is not
                // inserted; creerOuUpdateAvec handles that case.
                for (Partie partie : parties) {
                    partieDao.update(partie);
                }
                // The facture is reloaded so that the returned object reflects what the database
                // now holds, including its parties.
                Facture newfacture = factureDao.queryForId(facture.getId());
                // If the row is gone, the caller receives its own input object instead of null.
                if (newfacture == null) {
                    LOGGER.error(" Pb updateAvec : aucune facture pour l'id " + facture.getId());
                    return facture;
                }
                factureDao.update(newfacture);
                // A facture with no utilisateur would throw a NullPointerException here, and the
                // SQLException handler does not catch it.
                LOGGER.info("Facture MAJavec pour id :" + newfacture.getId() + "\n" + "pour Utilisateur:" + newfacture.getUtilisateur().getNom() + "\n" + "pour Client:" + newfacture.getClient() + "\n"
                        + "pour total :" + newfacture.getTotal() + "\n" + "pour duree total :" + getAsString(newfacture.getDureeTotal()) + "\n"
                        + "Prix de revient total :" + newfacture.getPrixDeRevientTotal() + "\n");

                LOGGER.info("Parties du facture MAJ:");

                for (Partie partie : newfacture.getPartiesAsList()) {

                    LOGGER.info("Partie persistÃ©e:" + partie.getElementNomenclature().getNom()
                            + "\n" + "Id:" + partie.getId()
                            + "\n" + "Prix de vente:" + partie.getElementNomenclature().getPrixDeVente()
                            + "\n" + "Prix de revient:" + partie.getElementNomenclature().getPrixDeRevient()
                            + "\n" + "Duree:" + getAsString(partie.getElementNomenclature().getDuree())
                            + "\n" + "id nomenclature:" + partie.getElementNomenclature().getId()
                            + "\n" + "Nombre :" + partie.getNombre()
                            + "\n");
                }
                return newfacture;
            } catch (SQLException e) {
                // After a failure the method falls through and returns the input, whose numero may
                // already have been changed in memory.
                LOGGER.error(" Pb updateAvec \n erreur : " + e);
            }
        } else {
            LOGGER.debug("L'id du facture est null, impossible de faire l'update");
        }
        return facture;
    }


    @Override
    public Facture creerOuUpdateAvec(List<Partie> parties, Facture facture) {

        LOGGER.debug("Debut de la methode creerOuUpdateAvec() ");
        LOGGER.debug("Nombre de parties du facture : " + parties.size());
        // An id decides between the update branch and the create branch; the create branch relies
        // on the database to generate the id.
        if (facture.getId() != null) {

            LOGGER.info("update facture: ");
            try {

                facture.setNumero(facture.getId());
                factureDao.update(facture);
                // Je m'occupe des parties de la facture.
                for (Partie partie : parties) {
                    // An existing partie is updated in place. Any other partie is copied into a
                    // new Partie bound to this facture and inserted, and the caller's object keeps
                    // its null id. With parties [id 5 present in the table, id null], row 5 is
                    // updated and one new row is created.
                    if (partie.getId() != null && partieDao.idExists(partie.getId())) {
                        partieDao.update(partie);
                    } else {
                        Partie newPartie = new Partie(facture, partie.getElementNomenclature(), partie.getNombre());
                        partieDao.create(newPartie);
                    }
                }
                Facture newFacture = factureDao.queryForId(facture.getId());
                factureDao.update(newFacture);

                // Logging happens only when the reload found a row, but newFacture is returned
                // either way.
                if (newFacture != null) {
                    LOGGER.info("Facture MAJavec pour id :" + newFacture.getId() + "\n" + "pour Utilisateur:" + newFacture.getUtilisateur().getNom() + "\n" + "pour Client:" + newFacture.getClient() + "\n"
                            + "pour total :" + newFacture.getTotal() + "\n" + "pour duree total :" + getAsString(newFacture.getDureeTotal()) + "\n"
                            + "Prix de revient total :" + getAsString(newFacture.getPrixDeRevientTotal()) + "\n");

                    LOGGER.info("Parties du facture MAJ:");

                    for (Partie partie : newFacture.getPartiesAsList()) {

                        LOGGER.info("Partie persistÃ©e:" + partie.getElementNomenclature().getNom()
                                + "\n" + "Id:" + partie.getId()
                                + "\n" + "Prix de vente:" + partie.getElementNomenclature().getPrixDeVente()
                                + "\n" + "Prix de revient:" + partie.getElementNomenclature().getPrixDeRevient()
                                + "\n" + "Duree:" + getAsString(partie.getElementNomenclature().getDuree())
                                + "\n" + "id nomenclature:" + partie.getElementNomenclature().getId()
                                + "\n" + "Nombre :" + partie.getNombre()
                                + "\n");
                    }
                }
                return newFacture;
            } catch (SQLException e) {
                // This branch prints the stack trace instead of logging it and returns null,
                // whereas the create branch logs the error.
                e.printStackTrace();
            }
            return null;
        } else {
            LOGGER.info("create facture: ");
            LOGGER.info("Avant creation : Parties du facture crÃ©Ã©:");
            // The incoming parties are logged before any write, and null entries are tolerated at
            // this step.
            affiche(parties);
            try {
                // La facture passée en paramètre contenant les parties est d'abord persistée.
                factureDao.create(facture);
                for (Partie partie : parties) {
                    // Each new Partie must point at the facture, which is why the facture row was
                    // inserted first and its generated id already set on the object.
                    Partie newPartie = new Partie(facture, partie.getElementNomenclature(), partie.getNombre());
                    partieDao.create(newPartie);
                }
                Facture newfacture = factureDao.queryForId(facture.getId());
                // The numero becomes the generated id, for example 15 for id 15; a null reload
                // would throw a NullPointerException here that the SQLException handler does not
                // catch.
                newfacture.setNumero(facture.getId());

                // La facture persistée qui va contenir les parties persistées du facture.
                factureDao.update(newfacture);
                LOGGER.info("Facture creeavec pour id :" + newfacture.getId() + "\n" + "pour Utilisateur:" + newfacture.getUtilisateur().getNom() + "\n" + "pour Client:" + newfacture.getClient() + "\n"
                        + "pour total :" + newfacture.getTotal() + "\n" + "pour duree total :" + getAsString(newfacture.getDureeTotal()) + "\n"
                        + "Prix de revient total :" + newfacture.getPrixDeRevientTotal() + "\n");
                LOGGER.info("Apres creation : Parties du facture crÃ©Ã©:");
                // This loop iterates getParties() directly, where the update branch uses
                // getPartiesAsList().
                for (Partie partie : newfacture.getParties()) {
                    LOGGER.info("Partie persistÃ©e:" + partie.getElementNomenclature().getNom()
                            + "\n" + "Id:" + partie.getId()
                            + "\n" + "Prix de vente:" + partie.getElementNomenclature().getPrixDeVente()
                            + "\n" + "Prix de revient:" + partie.getElementNomenclature().getPrixDeRevient()
                            + "\n" + "Duree:" + getAsString(partie.getElementNomenclature().getDuree())
                            + "\n" + "id nomenclature:" + partie.getElementNomenclature().getId()
                            + "\n" + "Nombre :" + partie.getNombre()
                            + "\n");
                }

                return newfacture;
            } catch (SQLException e) {
                LOGGER.error(" Pb creerOuUpdateAvec  \n erreur : " + e);
            }
        }
        // Reached only when the create branch hits a SQLException.
        return null;
    }


    /**
     * Logs each partie before creation. A null partie or a null nomenclature produces a warning
     * rather than an exception, so a bad entry never stops the log.
     */
    private void affiche(List<Partie> parties) {
        for (Partie partie : parties) {
            if (partie != null) {
                ElementNomenclature elementNomenclature = partie.getElementNomenclature();
                if (elementNomenclature != null)
                    LOGGER.info("Avant :" + elementNomenclature.getNom()
                            + "\n" + "Id:" + partie.getId()
                            + "\n" + "Prix de vente:" + elementNomenclature.getPrixDeVente()
                            + "\n" + "Prix de revient:" + elementNomenclature.getPrixDeRevient()
                            + "\n" + "Duree:" + getAsString(elementNomenclature.getDuree())
                            + "\n" + "id nomenclature:" + elementNomenclature.getId()
                            + "\n" + "Nombre :" + partie.getNombre()
                            + "\n");
                else
                    LOGGER.warn("La nomenclature de la partie de la facture est null, impossible d'afficher ses infos ");
            } else
                LOGGER.warn("Une des partie de la facture est null, impossible d'afficher ses infos ");
        }

    }

    @Override
    public Facture update(Facture facture) {


        try {
            // The input is returned whether or not the update succeeded, so a failure is visible
            // only in the log.
            factureDao.update(facture);
        } catch (SQLException e) {
            LOGGER.error(" Pb update Facture \n erreur : " + e);
        }
        return facture;
    }

    @Override
    public void delete(Facture facture) {


        try {
            // Only the facture row is deleted here; this method issues no Partie deletes, which
            // deleteAllParties does separately.
            factureDao.delete(facture);
        } catch (SQLException e) {
            LOGGER.error(" Pb delete Facture \n erreur : " + e);
        }

    }

    @Override
    public Facture deleteAllParties(Facture facture) {
        LOGGER.debug("Debut de la methode deleteAllParties() ");
        LOGGER.debug("Nombre de parties du facture initialement: " + facture.getPartiesAsList().size());
        // Each partie is deleted on its own, and a failure is logged before moving on to the next.
        // The in-memory collection of the returned facture is not cleared by this code.
        for (Partie partie : facture.getPartiesAsList()) {
            try {

                partieDao.delete(partie);
            } catch (SQLException e) {
                LOGGER.error(" Pb deleteAllParties  Facture \n erreur : " + e);
            }
        }
        LOGGER.debug("Fin  de la methode deleteAllParties() ");
        return facture;
    }


    @Override
    public List<Facture> getAllFactures() {
        LOGGER.debug("DÃ©but de getAllFactures");
        return this.getAll();
    }


    /**
     * Turns a null amount into an empty string plus a warning, so the log lines above never print
     * "null" for totals or durations.
     */
    public static String getAsString(BigDecimal bigDecimal) {

        if (bigDecimal != null)
            return bigDecimal.toString() + "";
        LOGGER.warn("la valeur entrÃ©e pour affichage comme un string est nulle");
        return "";
    }


    @Override
    public int getNombreDeDocumentsCrees() {

        // Exemple un Facture créé avec l'id 15 donnera: getPremierElement(): 15
        String orderQuery = "MAX(id)";
        // The result is the highest id, not a row count: with ids 1, 2 and 7 it returns 7, and
        // deleting rows does not lower it unless the maximum row is deleted.
        int lastId = 0;
        try {
            QueryBuilder<Facture, Long> builder = factureDao.queryBuilder();

            // Construit la requête SELECT MAX(id) sur la table des factures
            builder.selectRaw(orderQuery);
            String[] getPremierElement = factureDao.queryRaw(builder.prepareStatementString()).getFirstResult();
            // An empty table makes MAX(id) come back as SQL NULL, which lands here and leaves the
            // result at 0.
            if (getPremierElement != null && getPremierElement[0] != null)
                try {
                    // An id above the int range cannot be parsed and falls back to 0.
                    lastId = Integer.parseInt(getPremierElement[0]);
                } catch (NumberFormatException e) {
                    LOGGER.debug("Le Resultat de query " + orderQuery + " ne contient pas  un entier parsable " + e);
                    lastId = 0;
                }
            else LOGGER.debug("Tableau Resultat de query " + orderQuery + " null ou  avec premier element null ");
        } catch (SQLException e) {
            LOGGER.debug("Pb pour obtenir le Nombre de documents crÃ©Ã©s : " + e);
        }

        LOGGER.debug("Nombre de documents crÃ©Ã©s : " + lastId);
        return lastId;
    }


    @Override
    public int getNbrFactureEnvoyesParMailPourLAnnee(int annee) {

        LOGGER.debug("DÃ©but de getNbrFacturesEnvoyesParMailPourLAnnee");
        Date debut = DateHelper.getPremierJourDeLannee(annee);
        Date fin = DateHelper.getDernierJourDeLannee(annee);

        // Counts for mailed invoices use dateFacturation for their window, unlike the cash-in
        // counts, which use dateEncaissement.
        return getNbrFacturesEnvoyesParMailCreesEntre(debut, fin);
    }

    @Override
    public int getNbrFacturesEnvoyesParMailPourLeMois(int mois, int annee) {

        LOGGER.debug("DÃ©but de getNbrFacturesEnvoyeesParMailPourLeMois");

        Date debut = DateHelper.getPremierJourDuMois(mois, annee);
        Date fin = DateHelper.getDernierJourDuMois(mois, annee);
        return getNbrFacturesEnvoyesParMailCreesEntre(debut, fin);
    }

    private int getNbrFacturesEnvoyesParMailCreesEntre(Date debut, Date fin) {
        List<Facture> facturesCreesEntre = getFacturesCreesEntre(debut, fin);
        List<Facture> facturesEnvoyesParMail = new ArrayList<>();
        for (Facture facture : facturesCreesEntre) {
            // A facture counts only when the status helper reports that it holds ENVOYE_PAR_MAIL;
            // invoices dated in the window without that status are skipped.
            if (StatutDevisHelper.possedeStatut(StatutDevis.ENVOYE_PAR_MAIL, facture)) {

                facturesEnvoyesParMail.add(facture);
            }
        }

        return facturesEnvoyesParMail.size();
    }


    @Override
    public List<Facture> getFacturesCreesEntre(Date debut, Date fin) {
        QueryBuilder<Facture, Long> builder = factureDao.queryBuilder();
        List<Facture> factures = new ArrayList<>();
        try {
            // Filters on invoice date with an inclusive BETWEEN; if the query fails, the list
            // stays empty.
            builder.where().between("dateFacturation", debut, fin);
            PreparedQuery<Facture> preparedQuery = builder.prepare();
            factures = factureDao.query(preparedQuery);
        } catch (SQLException e) {
            LOGGER.error(" Pb pour rÃ©cupÃ©rer Factures getFacturesCreesEntre  debut : " + debut + " et fin : " + fin + "\n erreur : " + e);
        }
        return factures;
    }


    @Override
    public List<Facture> getFacturesEncaisseesEntre(Date debut, Date fin) {
        QueryBuilder<Facture, Long> builder = factureDao.queryBuilder();
        List<Facture> facturesEncaissees = new ArrayList();
        try {
            // Factures whose dateEncaissement is null never match, so only cashed invoices inside
            // the window are returned.
            builder.where().between("dateEncaissement", debut, fin);
            PreparedQuery<Facture> preparedQuery = builder.prepare();
            facturesEncaissees = factureDao.query(preparedQuery);
        } catch (SQLException e) {
            LOGGER.error(" Pb pour rÃ©cupÃ©rer Factures getFacturesEncaisseesEntre  debut : " + debut + " et fin : " + fin + "\n erreur : " + e);
        }
        return facturesEncaissees;
    }

    @Override
    public int getNbrFacturesNonEncaisseesEmisesIlyAExactement(int nombre, int facturesEmisesIlyAuneUnite) {
        List<Facture> facturesNonEncaisseesIlYAExactement = geFacturesNonEncaisseesEmisesIlyAExactement(nombre, facturesEmisesIlyAuneUnite);
        // A null list is treated as no match and gives 0.
        return facturesNonEncaisseesIlYAExactement != null ? facturesNonEncaisseesIlYAExactement.size() : 0;
    }

    @Override
    public Long getIdFactureNonEncaisseesEmisesIlyAExactement(int nombre, int facturesEmisesIlyAuneUnite) {

        List<Facture> facturesNonEncaisseesIlYAExactement = geFacturesNonEncaisseesEmisesIlyAExactement(nombre, facturesEmisesIlyAuneUnite);
        // Returns only the first row's id. The query has no ORDER BY, so with several matches the
        // database's row order decides which id is returned, and null is returned when there are
        // none.
        return (facturesNonEncaisseesIlYAExactement != null && !facturesNonEncaisseesIlYAExactement.isEmpty() && facturesNonEncaisseesIlYAExactement.get(0) != null) ? facturesNonEncaisseesIlYAExactement.get(0).getId() : null;
    }

    @Override
    public List<Facture> geFacturesNonEncaisseesEmisesIlyAExactement(int nombre, int facturesEmisesIlyAuneUnite) {
        QueryBuilder<Facture, Long> builder = factureDao.queryBuilder();
        List<Facture> facturesNonEncaisseesIlYAExactement = new ArrayList();
        try {
            // Invoices issued on the day "nombre" units ago, whatever the time, with no cash-in date.
            Date jour = DateHelper.getDateDuJourPlus(-nombre, facturesEmisesIlyAuneUnite);
            // Day start and day end bound the match, so any time on that day qualifies, and the
            // isNull condition drops invoices that have been cashed.
            builder.where().between("dateFacturation", DateHelper.getDebutDuJour(jour), DateHelper.getFinDuJour(jour)).and().isNull("dateEncaissement");
            PreparedQuery<Facture> preparedQuery = builder.prepare();
            facturesNonEncaisseesIlYAExactement = factureDao.query(preparedQuery);
        } catch (SQLException e) {
            LOGGER.error(" Pb pour rÃ©cupÃ©rer le nombre de factures non encaissÃ©es Ã©mises il y a exactement" + nombre + " " + DateHelper.getUniteAsText(facturesEmisesIlyAuneUnite) + "\n" + e);
        }

        return facturesNonEncaisseesIlYAExactement;
    }
}
