/*
 * Persists Panier rows and their PartiePanier lines through two ORMLite DAOs that the constructor
 * takes from the DataBaseHelper. creerOuUpdatePanierAvec picks update or create depending on
 * whether the Panier already has an id. It writes the Panier before its lines, re-reads the Panier
 * from the database, saves that copy again, and logs its totals and lines. updatePanierAvec
 * follows only the update path and never inserts lines, while update and getPanier wrap a single
 * row. Each method logs an SQLException and swallows it, so callers get null or the argument back
 * instead of an exception.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.domain.helper.DateFormatHelper;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PanierDAOImpl implements PanierDAO {

	/**
	 * Checked-exception DAO for Panier rows, used by every method in this class.
	 */
	private Dao<Panier, Long> panierDao;
	private RuntimeExceptionDao<Panier, Long> daoPanier;

	/**
	 * DAO for the PartiePanier lines, written alongside their Panier in the two save methods.
	 */
	private Dao<PartiePanier, Long> partiePanierDao;

	private static final Logger LOGGER = LoggerFactory.getLogger(PanierDAOImpl.class);

	/**
	 * On SQLException the error is logged and rethrown as an IllegalStateException.
	 */
	public PanierDAOImpl(Context context) {
		try {
			// A new DataBaseManager is created here, and one helper instance supplies all three
			// DAOs.
			DataBaseHelper dateBaseHelper = new DataBaseManager().getHelper(context);
			panierDao = dateBaseHelper.getPanierDao();
			partiePanierDao = dateBaseHelper.getPartiePanierDao();
			daoPanier = dateBaseHelper.getPanierDataDao();
		} catch (SQLException e) {
			LOGGER.error(" Pb initialisation PanierDAOImpl \n erreur : " + e);
			throw new IllegalStateException("Pb initialisation PanierDAOImpl", e);
		}
	}

	/**
	 * Writes the row matching the Panier's id. On SQLException the error is only logged and the
	 * same object is returned, so a caller cannot tell success from failure.
	 */
	@Override
	public Panier update(Panier panier) {
		try {
			panierDao.update(panier);
		} catch (SQLException e) {
			LOGGER.error(" Pb update Panier \n erreur : " + e);
		}
		return panier;
	}

	/**
	 * Returns null when the query throws. ORMLite's queryForId also returns null when no row has
	 * this id.
	 */
	@Override
	public Panier getPanier(Long id) {
		Panier panier = null;
		try {
			panier = panierDao.queryForId(id);
		} catch (SQLException e) {
			LOGGER.error(" Pb getPanier idPanier " + id + "\n erreur : " + e);
		}
		return panier;
	}

	@Override
    public Panier creerOuUpdatePanierAvec(List<PartiePanier> partiesDuPanier, Panier panier) {
        LOGGER.debug("Debut de la methode creerOuUpdatePanierAvec() ");
        LOGGER.debug("Nombre de parties du panier : " + partiesDuPanier.size());
        if (panier.getId() != null) { // si le champ id est renseigne au depart => update
            LOGGER.info("update panier: ");
            try {
                // Copies the id into numero before writing, so the stored row keeps numero equal
                // to id.
                panier.setNumero(panier.getId());
                panierDao.update(panier);
                for (PartiePanier partiePanier : partiesDuPanier) {
                    // si l'id de la partie n'est pas null et existe en base => update
                    if (partiePanier.getId() != null && partiePanierDao.idExists(partiePanier.getId())) {
                        partiePanierDao.update(partiePanier);
                    } else {
                        PartiePanier partiePanierAPersister = new PartiePanier(panier,
                                partiePanier.getProduitDerive(), partiePanier.getNombre());
                        partiePanierDao.create(partiePanierAPersister);
                    }
                }
                // The re-read object, not the argument, is written back, logged and returned. The
                // log that follows calls getUtilisateur().getNom() and each line's
                // getProduitDerive(), so a stored Panier without a user, or a line without a
                // product, throws NullPointerException, which the SQLException handler does not
                // catch.
                Panier panierPersiste = panierDao.queryForId(panier.getId());
                panierDao.update(panierPersiste);

                // recup des infos et verif persist

                LOGGER.info("Panier MAJavec pour id :" + panierPersiste.getId() + "\npour Utilisateur:"
                	+panierPersiste.getUtilisateur().getNom()+"\npour Date:"+DateFormatHelper.dateToStringFormatAvecSlash(panierPersiste.getDate())
                	+"\npour commentaire :"+panierPersiste.getCommentaire()+"\npour  totalHT :"+panierPersiste.getTotalHT()+"\npour  totalTVA :"
                	+panierPersiste.getTotalTVA()+"\npour totalTTC :"+panierPersiste.getTotalTTC()+"\npour devise :"+panierPersiste.getDevise()
                	+"\n");

                LOGGER.info("Parties du panier MAJ:");
                final Iterator<PartiePanier> iterator = panierPersiste.getPartiesPanierAsList().iterator();
                while (iterator.hasNext()) {
                    PartiePanier partiePersistée = iterator.next();
                    LOGGER.info("Partie persistÃ©e:" + partiePersistée.getProduitDerive().getClefPourNom() 
                    		+ "\nId:" + partiePersistée.getId() 
                    		+ "\nclefPourDescription:" + partiePersistée.getProduitDerive().getClefPourDescription() 
                    		+ "\nPrix de vente:" + partiePersistée.getProduitDerive().getPrixDeVente() 
                    		+ "\nnomFichierImage:" + partiePersistée.getProduitDerive().getNomFichierImage() 
                    		+ "\nid nomenclature:" + partiePersistée.getProduitDerive().getId() 
                    		+ "\nNombre :" + partiePersistée.getNombre() +"\n");
                }
                return panierPersiste;
            } catch (SQLException e) {
                // After the error is logged, control falls through to the final return null.
                LOGGER.error(" Pb creerOuUpdatePanierAvec partiesDuPanier \n erreur : " + e);
            }
        } else {
            LOGGER.info("create panier: ");
            LOGGER.info("Avant creation : Parties du panier crÃ©Ã©:");
            // Lines are logged before insertion, so each one must already carry a ProduitDerive.
            for (PartiePanier partiePanier : partiesDuPanier) {
                LOGGER.info("Avant :" + partiePanier.getProduitDerive().getClefPourNom() 
                		+ "\nId:" + partiePanier.getId() 
                		+ "\nclefPourDescription:" + partiePanier.getProduitDerive().getClefPourDescription() 
                		+ "\nPrix de vente:" + partiePanier.getProduitDerive().getPrixDeVente() 
                		+ "\nnomFichierImage:" + partiePanier.getProduitDerive().getNomFichierImage() 
                		+ "\nid nomenclature:" + partiePanier.getProduitDerive().getId() 
                		+ "\nNombre :" + partiePanier.getNombre() +"\n");
            }
            try {
                // The Panier is inserted first: the lines built next hold this Panier, and the
                // lookup below finds it by the id this create leaves on it.
                panierDao.create(panier);
                for (PartiePanier partiePanier : partiesDuPanier) {
                    // Each incoming line is copied into a new PartiePanier bound to the created
                    // Panier, ignoring any id it carried.
                    PartiePanier partiePanierAPersister = new PartiePanier(panier, partiePanier.getProduitDerive(),
                            partiePanier.getNombre());
                    partiePanierDao.create(partiePanierAPersister);
                }
                Panier panierPersiste = panierDao.queryForId(panier.getId());
                // numero can be set only after the insert has produced the id, which is why a
                // second update of the stored row is needed.
                panierPersiste.setNumero(panier.getId());
                panierDao.update(panierPersiste);

                // recup des infos et verif persist
                LOGGER.info("Panier creeavec pour id :" + panierPersiste.getId() + "\npour Utilisateur:"
                		+panierPersiste.getUtilisateur().getNom()+"\npour Date:"+DateFormatHelper.dateToStringFormatAvecSlash(panierPersiste.getDate())
                		+"\npour commentaire :"+panierPersiste.getCommentaire()+"\npour  totalHT :"+panierPersiste.getTotalHT()+"\npour  totalTVA :"
                		+panierPersiste.getTotalTVA()+"\npour totalTTC :"+panierPersiste.getTotalTTC()+"\npour devise :"+panierPersiste.getDevise()
                		+"\n");
                LOGGER.info("Apres creation : Parties du panier crÃ©Ã©:");
                final Iterator<PartiePanier> iterator = panierPersiste.getPartiesPanier().iterator();
                while (iterator.hasNext()) {
                    PartiePanier partiePersistée = iterator.next();
                    LOGGER.info("Partie persistÃ©e:" + partiePersistée.getProduitDerive().getClefPourNom() 
                    	+ "\nId:" + partiePersistée.getId()
                    	+ "\nclefPourDescription:" +partiePersistée.getProduitDerive().getClefPourDescription() 
                    	+ "\nPrix de vente:" + partiePersistée.getProduitDerive().getPrixDeVente() 
                    	+ "\nnomFichierImage:" +partiePersistée.getProduitDerive().getNomFichierImage() 
                    	+ "\nid nomenclature:" +partiePersistée.getProduitDerive().getId() 
                    	+ "\nNombre :" + partiePersistée.getNombre()+"\n");
                }
                return panierPersiste;
            } catch (SQLException e) {
                // Falls through to return null after logging.
                LOGGER.error(" Pb creerOuUpdatePanierAvec partiesDuPanier , partie create\n erreur : " + e);
            }

        }
        return null;
    }

	/**
	 * Update-only variant: every line goes through update, so a line with no matching row is not
	 * inserted. Nothing is written when the Panier id is null. Returns the re-read Panier on
	 * success, or the caller's argument when the id is null or an SQLException occurs.
	 */
	@Override
	public Panier updatePanierAvec(List<PartiePanier> partiesDuPanier, Panier panier) {
		if (panier.getId() != null) { // si le champ id est renseigne au depart => update
			LOGGER.info("update panier: ");
			try {
				panier.setNumero(panier.getId());
				panierDao.update(panier);
				for (PartiePanier partiePanier : partiesDuPanier) {
							partiePanierDao.update(partiePanier);
				}
				Panier panierPersiste = panierDao.queryForId(panier.getId());
				panierDao.update(panierPersiste);
				
				// recup des infos et verif persist

				LOGGER.info("Panier MAJavec pour id :" + panierPersiste.getId() + "\npour Utilisateur:"
                	+panierPersiste.getUtilisateur().getNom()+"\npour Date:"+DateFormatHelper.dateToStringFormatAvecSlash(panierPersiste.getDate())
                	+"\npour commentaire :"+panierPersiste.getCommentaire()+"\npour  totalHT :"+panierPersiste.getTotalHT()+"\npour  totalTVA :"
                	+panierPersiste.getTotalTVA()+"\npour totalTTC :"+panierPersiste.getTotalTTC()+"\npour devise :"+panierPersiste.getDevise()
                	+"\n");
				LOGGER.info("Parties du devis MAJ:");
				final Iterator<PartiePanier> iterator = panierPersiste.getPartiesPanierAsList().iterator();
				while (iterator.hasNext()) {
					PartiePanier partiePersistée = iterator.next();
					LOGGER.info("Partie persistÃ©e:" + partiePersistée.getProduitDerive().getClefPourNom() 
                    		+ "\nId:" + partiePersistée.getId() 
                    		+ "\nclefPourDescription:" + partiePersistée.getProduitDerive().getClefPourDescription() 
                    		+ "\nPrix de vente:" + partiePersistée.getProduitDerive().getPrixDeVente() 
                    		+ "\nnomFichierImage:" + partiePersistée.getProduitDerive().getNomFichierImage() 
                    		+ "\nid nomenclature:" + partiePersistée.getProduitDerive().getId() 
                    		+ "\nNombre :" + partiePersistée.getNombre() +"\n");
				}
				return panierPersiste;
			} catch (SQLException e) {
				LOGGER.error(" Pb updatePanierAvec partiesDuPanier\n erreur : " + e);
			}
		} else {
			LOGGER.debug("L'id du panier est null, impossible de faire l'update");
		}
		// Reached when the id is null or after a logged SQLException.
		return panier;
	}

}
