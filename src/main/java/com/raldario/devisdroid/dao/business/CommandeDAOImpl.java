/*
 * Stores Commande rows and their Partie rows through ORMLite DAOs, and answers date-range queries
 * on them. The constructor takes the DAOs from a DataBaseHelper, and every Commande read or write
 * below goes through commandeDao. Yearly and monthly methods turn their arguments into first and
 * last days with DateHelper. They then delegate to getCommandesEncaisseesEntre, which filters on
 * dateEncaissement, or getCommandesFactureesEntre, which filters on dateFacturation; the count
 * methods take the size of the resulting list. The save-with-parties methods write the Commande
 * first, then its parties, then reload the Commande by id. Apart from the constructor, a
 * SQLException is logged and turned into null, an empty list, zero or a silent no-op rather than
 * rethrown.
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
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.StatutDevis;
import com.raldario.devisdroid.domain.helper.DateHelper;
import com.raldario.devisdroid.domain.helper.StatutCommandeHelper;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service Implementation d'acces pour persistance ( save et delete), les requetes d'interrogation obtenir des objets, evaluation (getter calcules)
 * et recouvrement de donnees ( getter simples d'attributs );
 * de la  class {@link com.raldario.devisdroid.domain.business.Commande}
 *
 */

public class CommandeDAOImpl implements CommandeDAO {

	
	private static final Logger LOGGER = LoggerFactory.getLogger(CommandeDAOImpl.class);
	
	 /**
	  * Checked ORMLite DAO keyed by the Long id, used for every Commande query, insert, update and
	  * delete in this class.
	  */
	 private Dao<Commande, Long> commandeDao;
	 
	 private RuntimeExceptionDao<Commande, Long> daoCommande;
	
	 /**
	  * Used to update, create and delete Partie rows; partie writes are separate statements from
	  * the Commande writes, with no transaction shown around them.
	  */
	 private Dao<Partie, Long> partieDao;
	 
	 private Context context;
	
	/**
	 * On SQLException the error is logged and an IllegalStateException is thrown, so no instance
	 * is built with null DAO fields.
	 */
	public CommandeDAOImpl(Context context){
		try{
			 // A new DataBaseManager is built for each instance, and the helper it returns
			 // supplies all three DAOs.
			 DataBaseManager dbm = new DataBaseManager();
			 DataBaseHelper helper = dbm.getHelper(context);
			 this.commandeDao = helper.getCommandeDao();
			 this.partieDao = helper.getPartieDao(); 
			 this.daoCommande = helper.getCommandeDataDao();
			 this.context = context;
		 }   
		 catch( SQLException e){
			 LOGGER.error(" Pb initialisation CommandeDAOImpl \n erreur : " + e );
			 throw new IllegalStateException(" Pb initialisation CommandeDAOImpl", e);
		 }
	}

	/**
	 * Obtenir les commandes *encaissees*, c'est a dire payees entierement pour une annee
	 * @param annee l'annee concernee
	 * @return List<Commande> une liste de commandes
	 */
	@Override
	public List<Commande> getCommandesEncaisseesPourLAnnee(int annee) {
		
		LOGGER.debug("Debut de getCommandesEncaisseesPourLAnnee ");
		
		// Both bounds go into an inclusive BETWEEN on dateEncaissement, so whether a time on the
		// last day matches depends on the time part of the date DateHelper returns.
		Date debut = DateHelper.getPremierJourDeLannee(annee);
		Date fin = DateHelper.getDernierJourDeLannee(annee);
		// The delegate starts from an empty list and keeps it on SQLException, so the size() call
		// below never sees null.
		List<Commande> commandesAnnee = getCommandesEncaisseesEntre(debut, fin);
		
		LOGGER.debug("Nombre de commandes encaissees  pour l'année " + annee + " :" + commandesAnnee.size());
		LOGGER.debug("Fin de getCommandesEncaisseesPourLAnnee ");
		
		return commandesAnnee;
	}
	
	/**
	 * Obtenir les commandes *encaissees*, c'est a dire payees entierement pour un mois d'une annee
	 * @param mois le mois concerne
	 * @param annee	 l'annee concernee
	 * @return List<Commande> une liste de commandes
	 */
	 @Override
	 public  List<Commande> getCommandesEncaisseesPourLeMois(int mois, int annee){
		
		 LOGGER.debug("Début de getCommandesEncaisseesPourLeMois ");
		 
		 Date debut = DateHelper.getPremierJourDuMois(mois, annee);
		 Date fin = DateHelper.getDernierJourDuMois(mois, annee);
		 
		 List<Commande> commandesMois = getCommandesEncaisseesEntre(debut, fin);
		 LOGGER.debug("Nombre de commandes encaissées pour le mois de " 
						+ DateHelper.getMonthForInt(mois,Locale.FRENCH)  + "de l'année " 
							+ annee + " :" + commandesMois.size());
		 LOGGER.debug("Fin  de getCommandesEncaisseesPourLeMois ");
		 return commandesMois;
	 }

	
	 /**
		 * Obtenir le nombre de commandes enacissees  par an
		 * @param annee l'annee concernee
		 * @return Int le nombre de commandes 
		 */
	 @Override
	 public int getNbrCommandesEncaisseesPourLAnnee(int annee){
		
		 LOGGER.debug("Début de getNbrCommandesEncaisseesPourLAnnee");
		 
		 // Counts by loading every matching Commande for the year and taking the list size, so the
		 // cost grows with the number of rows rather than using a COUNT query.
		 List<Commande> commandesAnnee = getCommandesEncaisseesPourLAnnee(annee);
		 int nbr = commandesAnnee.size();
			
		 LOGGER.debug("nbr commandes Encaissees Pour L Annee : " + annee +  " = " + nbr );
			
		 return nbr;
		
	 }
	 
	 /**
		 * Obtenir le nombre de commandes enacissees  dans un mois
		 * @param mois le mois concerne
		 * @param annee l'annee concernee
		 * @return Int le nombre de commandes 
		 */
	 @Override
	 public int getNbrCommandesEncaisseesPourLeMois(int mois, int annee){
		
		 LOGGER.debug("Début de getNbrCommandesEncaisseesPourLeMois");
		 
		 List<Commande> commandesMois = getCommandesEncaisseesPourLeMois(mois, annee);
		 int nbr = commandesMois.size();
		 
		 LOGGER.debug("Nombre de commandes encaissees pour le mois de " 
					+ DateHelper.getMonthForInt(mois,Locale.FRENCH)  + "de l'année " 
						+ annee + " = " + nbr);
			
		 return nbr;
	}
	
	
	@Override
	public List<Commande> getAll(){
		// Stays null when queryForAll throws, so callers must check for null and not only for an
		// empty list.
		List<Commande> commandes = null;
		
		try{
			commandes = commandeDao.queryForAll();
		}
		catch(SQLException e){
			LOGGER.error(" Pb get all Commande \n erreur : " + e );
		}
		
		return commandes;
	}

	@Override
	public Commande getCommande(Long idCommande) {
		Commande commande = null;
		
		try{
			// ORMLite returns null when no row has this id, and a SQLException also leaves null,
			// so a null result does not tell the two cases apart.
			commande = commandeDao.queryForId(idCommande);
		}
		catch(SQLException e){
			LOGGER.error(" Pb getCommande idCommande " + idCommande + "\n erreur : " + e );
		}
		return commande;
	}

	@Override
	public Commande create(Commande commande) {
		try{
			// createIfNotExists inserts only when no row with the same id exists; otherwise it
			// returns the stored row, not the argument. On SQLException the result is null.
			commande = commandeDao.createIfNotExists(commande);
		}
		catch( SQLException e){
			LOGGER.error(" Pb create Commande  \n erreur : " + e);
			commande = null;
		}
		
		return commande;
	}
	
	
	@Override
	public Commande updateAvec(List<Partie> parties, Commande commande) {
		
		// Without an id nothing is written and the argument comes back unchanged, so this method
		// never inserts a Commande.
		if( commande.getId() != null){
			LOGGER.info("update commande: ");
			
			try {

				// The numero is copied from the id before the update, so the stored row carries
				// numero equal to its id, for example id 12 gives numero 12.
				commande.setNumero(commande.getId());
				
				// persistence de la commande 
				commandeDao.update(commande);
				
				
				// persistence des parties
				for(Partie p : parties){
					// Each partie is updated by its own id; a partie with no matching row is not
					// created here, unlike in creerOuUpdateAvec.
					partieDao.update(p);
				}
				
				// The Commande is reloaded so the returned object reflects what the database now
				// holds, including the parties just written.
				Commande commandePersistee = commandeDao.queryForId(commande.getId());
				commandeDao.update(commandePersistee);
				
				// This logging calls getUtilisateur().getNom() and, for each partie,
				// getElementNomenclature(); a null there raises NullPointerException, which the
				// SQLException handler below does not catch.
				LOGGER.info("Commande MAJavec pour id :" + commandePersistee.getId() +  "\n" 
						+ "pour Utilisateur:" + commandePersistee.getUtilisateur().getNom() + "\n"
						+ "pour total :" + commandePersistee.getTotal()  + "\n"
						+ "Prix de revient total :"  +  commandePersistee.getPrixDeRevientTotal()+ "\n"); 
				
				LOGGER.info("Parties du commande MAJ:");
				
				for(Partie p : commandePersistee.getPartiesAsList() ){
					LOGGER.info("Partie persistée:" + p.getElementNomenclature().getNom() + "\n" + 
							"Id:" + p.getId() + "\n" + 
							"Prix de vente:" + p.getElementNomenclature().getPrixDeVente() + "\n" + 
							"Prix de revient:" + p.getElementNomenclature().getPrixDeRevient() + "\n" + 
							"Duree:" + getAsString(p.getElementNomenclature().getDuree()) + "\n" + 
							"id nomenclature:" + p.getElementNomenclature().getId() + "\n" + 
							"Nombre :" + p.getNombre() + "\n");	
				}
				
				return commandePersistee;
				
			} 
			catch (SQLException e) {
				LOGGER.error(" Pb updateAvec List parties Commande  \n erreur : " + e);
				// On SQLException the unreloaded argument is returned, not null, and any writes
				// done before the failure stay in the database.
				return commande;
			}
		}
		else{
			LOGGER.debug("L'id du commande est null, impossible de faire l'update");
			return commande;
		}
	}
	
	
	@Override
	public Commande creerOuUpdateAvec(List<Partie> parties, Commande commande) {
		
		LOGGER.debug("Debut de la methode creerOuUpdateAvec() ");
		// parties must not be null, since its size is read before any branch is taken.
		LOGGER.debug("Nombre de parties de la commande : " + parties.size());
		
		// A non-null id selects the update path; a null id selects the insert path further down.
		if( commande.getId() != null){
			LOGGER.info("update commande: ");
			
			try {

				commande.setNumero(commande.getId());
				
				// persistence de la commande 
				commandeDao.update(commande);
				
				// persistence des parties : mise a jour des parties existantes, creation des nouvelles
				for( Partie p : parties){
					// A partie is updated only when it has an id and that row exists. Any other
					// partie gets a fresh row built from its element and nombre. For example, A
					// with id 5 stored and B with a null id: A is updated and a new row is created
					// for B, while B itself keeps a null id.
					if( p.getId() != null && partieDao.idExists(p.getId())){
						partieDao.update(p);
						
					}
					else{
						// Building a new Partie ties the row to this commande whatever commande
						// the input partie referenced.
						Partie partie = new Partie(commande, p.getElementNomenclature(), p.getNombre());
						partieDao.create(partie);
					}
				}
				
				Commande commandePersistee = commandeDao.queryForId(commande.getId());
				commandeDao.update(commandePersistee);
				
				// The null check only guards the logging; the method still returns
				// commandePersistee, which can be null if the row is gone.
				if( commandePersistee != null){
					LOGGER.info("Commande MAJavec pour id :" + commandePersistee.getId() +  "\n" 
							+ "pour Utilisateur:" + commandePersistee.getUtilisateur().getNom() + "\n"
							+ "pour total :" + commandePersistee.getTotal()  + "\n"
							+ "Prix de revient total :"  + getAsString( commandePersistee.getPrixDeRevientTotal()) + "\n"); 
					
					LOGGER.info("Parties du commande MAJ:");
					
					for(Partie p : commandePersistee.getPartiesAsList() ){
						LOGGER.info("Partie persistée:" + p.getElementNomenclature().getNom() + "\n" + 
								"Id:" + p.getId() + "\n" + 
								"Prix de vente:" + p.getElementNomenclature().getPrixDeVente() + "\n" + 
								"Prix de revient:" + p.getElementNomenclature().getPrixDeRevient() + "\n" + 
								"Duree:" + getAsString(p.getElementNomenclature().getDuree()) + "\n" + 
								"id nomenclature:" + p.getElementNomenclature().getId() + "\n" + 
								"Nombre :" + p.getNombre() + "\n");	
					}
					
				}
			
				
				return commandePersistee;
				
			} 
			catch (SQLException e) {
				LOGGER.error(" Pb creerOuUpdateAvec List parties Commande  \n erreur : " + e);
				// The update path returns null on SQLException; writes done before the failure are
				// kept.
				return null;
			}
		}
		else{
			LOGGER.info("create commande: ");
			
			LOGGER.info("Avant creation : Parties de la commande créées:");
			
			// affiche avant creation 
			affiche(parties);
			
			
			try{
				
				// persistence de la commande 
				commandeDao.create(commande);
				
				// persistence des parties
				for(Partie p : parties){
					// Unlike affiche, this loop dereferences p directly, so a null entry in
					// parties throws NullPointerException after the Commande row was already
					// inserted.
					Partie partie = new Partie(commande, p.getElementNomenclature(), p.getNombre());
					partieDao.create(partie);
				}
				
				Commande commandePersistee = commandeDao.queryForId(commande.getId());
				
				// affecte le num de commande
				commandePersistee.setNumero(commande.getId());
				commandeDao.update(commandePersistee);
				
				LOGGER.info("Commande creeavec pour id :" + commandePersistee.getId() +  "\n" 
							+ "pour Utilisateur:" + commandePersistee.getUtilisateur().getNom() + "\n"
							+ "pour total :" + commandePersistee.getTotal()  + "\n"
							+ "Prix de revient total :"  +  commandePersistee.getPrixDeRevientTotal() + "\n"); 
				
				LOGGER.info("Après création : Parties de la commande créées:");
				
				// Iterates getParties() where the update paths use getPartiesAsList().
				for(Partie p : commandePersistee.getParties() ){
					LOGGER.info("Partie persistée:" + p.getElementNomenclature().getNom() + "\n" + 
							"Id:" + p.getId() + "\n" + 
							"Prix de vente:" + p.getElementNomenclature().getPrixDeVente() + "\n" + 
							"Prix de revient:" + p.getElementNomenclature().getPrixDeRevient() + "\n" + 
							"Duree:" + getAsString(p.getElementNomenclature().getDuree()) + "\n" + 
							"id nomenclature:" + p.getElementNomenclature().getId() + "\n" + 
							"Nombre :" + p.getNombre() + "\n");	
				}
				
				return commandePersistee;
			}
			catch( SQLException e){
				LOGGER.error(" Pb creerOuUpdateAvec List parties Commande  \n erreur : " + e);
				// Returns null on SQLException, even though the Commande and some parties may
				// already have been inserted.
				return null;
			}
			
		}
	}
	
	
	/**
	 * Only used for logging before an insert; each partie and its nomenclature are null-checked,
	 * so nothing here can fail on null entries.
	 */
	private void affiche(List<Partie> parties){
		for(Partie p : parties ){
			
			if(p != null ){
				
				ElementNomenclature nomenclature = p.getElementNomenclature();
				if( nomenclature != null){
					LOGGER.info("Avant :" + nomenclature.getNom() + "\n" + 
							"Id:" + p.getId() + "\n" + 
							"Prix de vente:" + nomenclature.getPrixDeVente() + "\n" + 
							"Prix de revient:" + nomenclature.getPrixDeRevient() + "\n" + 
							"Duree:" + getAsString(nomenclature.getDuree()) + "\n" + 
							"id nomenclature:" + nomenclature.getId() + "\n" + 
							"Nombre :" + p.getNombre() + "\n");	
						
				}
				else{
					LOGGER.warn("La nomenclature de la partie de la commande est null, impossible d'afficher ses infos ");
				}
			}
			else{
				LOGGER.warn("Une des partie de la commande est null, impossible d'afficher ses infos ");
			}	
		}
		
	}
	
	

	@Override
	public Commande update(Commande commande){
		try{
			// ORMLite's update returns the number of rows changed and that count is not read, so
			// an id with no row still returns the argument as if it had succeeded.
			commandeDao.update(commande);
		}
		catch(SQLException e) {
			LOGGER.error("PB updating the commande: ",e );			
			return null;
		}
		
		return commande;

	}

	@Override
	public void delete(Commande commande) {
		try{
			// A failure is only logged, so the caller has no way to know the row was not deleted.
			commandeDao.delete(commande);
		}
		catch(SQLException e){
			LOGGER.error(" Pb delete commande \n erreur : " + e);
		}
		
	}

	@Override
	public Commande deleteAllParties(Commande commande) {
		
		LOGGER.debug("Debut de la methode deleteAllParties() ");
		LOGGER.debug("Nombre de parties de la commande initialement: " + commande.getPartiesAsList().size());
		
		// Each partie is deleted on its own; a SQLException on one is logged and the loop goes on
		// with the next, so some rows may remain.
		for(Partie p : commande.getPartiesAsList()){
			try {
				
				partieDao.delete(p);
				
			} catch (SQLException e) {
				LOGGER.error("PB deleting the partie of the commande: ", e);
			}
		}
		
		LOGGER.debug("Fin  de la methode deleteAllParties() ");
		
		// The same instance is returned without a reload, so its in-memory collection is not
		// refreshed from the database here.
		return commande;

	}
	

	/**
	 * Used in log lines so a null BigDecimal prints as an empty string with a warning instead of
	 * the text null.
	 */
	public static String getAsString(BigDecimal nombre) {
		if( nombre != null )
			return nombre.toString();
		else {
			LOGGER.warn("la valeur entrée pour affichage comme un string est nulle");
			return "";
		}
	}

	/**
	 * Retourne le nombre de documents crees (le plus grand id de commande)
	 */
	@Override
	public int getNombreDeDocumentsCrees() {
		int nbr = 0;
		
		try{
		
			QueryBuilder<Commande, Long> qb = commandeDao.queryBuilder();
			// Selects the raw MAX(id), so the result is the highest id, not a row count. For
			// example, ids 1, 2 and 7 give 7.
			qb.selectRaw("MAX(id)");
	
			GenericRawResults<String[]>  result =
				commandeDao.queryRaw(qb.prepareStatementString());
			
			String[] res = result.getFirstResult();
			
			// On an empty table MAX(id) is SQL NULL, so res[0] is null and the method returns 0.
			if(res != null && res[0] != null ){
				try{
					// A value that is not an int, such as one above Integer.MAX_VALUE, raises
					// NumberFormatException and leaves nbr at 0.
					nbr = Integer.parseInt(res[0]); 	
				}
				catch(NumberFormatException ne){
					LOGGER.debug("Le Resultat de query MAX(id) ne contient pas  un entier parsable " + ne);
				}
			}
			else{
				LOGGER.debug("Tableau Resultat de query MAX(id) null ou  avec premier element null ");
			}
		
		}
		catch(SQLException e){
			LOGGER.debug("Pb pour obtenir le Nombre de documents créés : " + e);
		}
			
		LOGGER.debug("Nombre de documents créés : " + nbr);
		
		return nbr;
	}

	
	
	@Override
	public int getNbrCommandesEnvoyeesParMailPourLAnnee(int annee){
		LOGGER.debug("Début de getNbrCommandesEnvoyeesParMailPourLAnnee");
		
		 Date premierJourDeLannee = DateHelper.getPremierJourDeLannee(annee) ;
		 Date dernierJourDeLannee = DateHelper.getDernierJourDeLannee(annee) ;
		 
		 // Counts by dateFacturation within the year, not by any sending date.
		 return getNbrCommandesEnvoyeesParMailCreesEntre(premierJourDeLannee, dernierJourDeLannee);
	}

	@Override
	public int getNbrCommandesEnvoyeesParMailPourLeMois(int mois, int annee){
		LOGGER.debug("Début de getNbrCommandesEnvoyeesParMailPourLeMois");
		
		Date premierJourDuMois = DateHelper.getPremierJourDuMois(mois, annee);
		
		Date dernierJourDuMois = DateHelper.getDernierJourDuMois(mois, annee);
		
		return getNbrCommandesEnvoyeesParMailCreesEntre(premierJourDuMois, dernierJourDuMois);
	}

	
	/**
	 * Loads the Commandes invoiced between the two dates, then counts those whose status
	 * StatutCommandeHelper reports as ENVOYE_PAR_MAIL.
	 */
	private int getNbrCommandesEnvoyeesParMailCreesEntre(Date debut, Date fin){
		
		List<Commande> commandesEnvoyeesParMail = new ArrayList<Commande>(); 
		
		List<Commande> commandes = getCommandesFactureesEntre(debut, fin);
		
		for(Commande c : commandes){
			if( StatutCommandeHelper.isDeType(StatutDevis.ENVOYE_PAR_MAIL, c)	){
				commandesEnvoyeesParMail.add(c);
			}
		}

		return commandesEnvoyeesParMail.size();
	}

	@Override
	public List<Commande> getCommandesFactureesEntre( Date debut, Date fin) {
		
		QueryBuilder<Commande, Long> queryBuilder = commandeDao.queryBuilder();
		
		List<Commande> commandes = new ArrayList<Commande>();
		
		try{
			// BETWEEN is inclusive at both ends, matches nothing when debut is after fin, and
			// never matches a null dateFacturation. The column name must exist, or the query
			// throws and the empty list is returned.
			queryBuilder.where().between("dateFacturation", debut, fin);
			PreparedQuery<Commande> preparedQuery = queryBuilder.prepare();
			commandes = commandeDao.query(preparedQuery);		
		}
		catch(SQLException e){
			LOGGER.error(" Pb pour récupérer Commandes getCommandesFactureesEntre  debut : "
							+ debut +  " et fin : " + fin + "\n erreur : " + e );
		}
		
		return commandes;
	}
	
	
	@Override
	public List<Commande> getCommandesEncaisseesEntre( Date debut, Date fin) {
		
		QueryBuilder<Commande, Long> queryBuilder = commandeDao.queryBuilder();
		
		List<Commande> commandes = new ArrayList<Commande>();
		
		try{
			// Same rules as the invoiced query, applied to dateEncaissement: inclusive bounds, no
			// match on null, and an empty list on SQLException.
			queryBuilder.where().between("dateEncaissement", debut, fin);
			PreparedQuery<Commande> preparedQuery = queryBuilder.prepare();
			commandes = commandeDao.query(preparedQuery);		
		}
		catch(SQLException e){
			LOGGER.error(" Pb  getCommandesEncaisseesEntre  debut : "
							+ debut +  " et fin : " + fin + "\n erreur : " + e );
		}
		
		return commandes;
	}

}
