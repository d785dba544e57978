/*
 * Reads and writes Utilisateur rows through ORMLite and derives contact details from the main
 * user, the row with id 9999. The commercial mail, language and bank-detail lookups all start from
 * getUtilisateurPrincipal and return null when that user or the nested object is missing. The
 * stored Context is used only to ask GmailEtTelephoneHelper for the phone's account as a fallback
 * mail. Database errors are logged and turned into null or zero instead of exceptions.
 */
package com.raldario.devisdroid.dao.business;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.raldario.devisdroid.dao.helper.GmailEtTelephoneHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseHelper;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.business.DocParent;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UtilisateurDAOImpl implements UtilisateurDAO {
	private static final Logger LOGGER = LoggerFactory.getLogger(UtilisateurDAOImpl.class);
	private Dao<Utilisateur, Long> daoOrmlite;
	private Context context;

	/**
	 * Leaves both the DAO and the Context null, so any method that reaches them throws
	 * NullPointerException.
	 */
	public UtilisateurDAOImpl() {
		super();
	}

	/**
	 * If the DAO lookup fails, construction fails with an IllegalStateException.
	 */
	public UtilisateurDAOImpl(Context context) {
		try {
			DataBaseHelper dateBaseHelper = new DataBaseManager().getHelper(context);
			daoOrmlite = dateBaseHelper.getUtilisateurDao();
			this.context = context;
		} catch (SQLException e) {
			LOGGER.error(" Pb initialisation UtilisateurDAOImpl \n erreur : " + e);
			throw new IllegalStateException("Pb initialisation UtilisateurDAOImpl", e);
		}
	}

	/**
	 * createIfNotExists inserts only when no row has this object's id, and otherwise returns the
	 * stored row. null is returned when the SQL fails.
	 */
	@Override
	public Utilisateur create(Utilisateur utilisateur) {
		try {
			return daoOrmlite.createIfNotExists(utilisateur);
		} catch (SQLException e) {
			LOGGER.error(" Pb create Utilisateur \n erreur : " + e);
			return null;
		}
	}

	/**
	 * A failed update returns null rather than the argument, so callers can detect it.
	 */
	@Override
	public Utilisateur update(Utilisateur utilisateur) {
		try {
			daoOrmlite.update(utilisateur);
		} catch (SQLException e) {
			LOGGER.error(" Pb update Utilisateur \n erreur : " + e);
			return null;
		}
		return utilisateur;
	}

	/**
	 * Returns ORMLite's count of deleted rows, which is 0 both when nothing matched and when the
	 * delete threw.
	 */
	@Override
	public int delete(Utilisateur utilisateur) {
		int retour = 0;
		try {
			retour = daoOrmlite.delete(utilisateur);
		} catch (SQLException e) {
			LOGGER.error(" Pb delete Utilisateur \n erreur : " + e);
		}
		return retour;
	}

	/**
	 * Returns null, not an empty list, when the query throws, and the failure is logged only at
	 * debug level.
	 */
	@Override
	public List<Utilisateur> getAll() {
		List<Utilisateur> listeUtilisateurs = null;
		try {
			listeUtilisateurs = daoOrmlite.queryForAll();
		} catch (SQLException exception) {
			LOGGER.debug("DÃ©but de getAll Utilisateur\n erreur : " + exception);
		}
		return listeUtilisateurs;
	}

	@Override
	public Utilisateur getUtilisateurPrincipal() {
		Utilisateur utilisateurPrincipal = null;
		try {
			// The main user is the row with the fixed id 9999. null is returned when that row is
			// absent or the query fails.
			utilisateurPrincipal = daoOrmlite.queryForId(Long.valueOf(9999));
		} catch (SQLException exception) {
			LOGGER.debug("DÃ©but de getUtilisateurPrincipal\n erreur : " + exception);
		}
		return utilisateurPrincipal;
	}

	/**
	 * Walks from the document to its user to the user's address, and returns null at the first
	 * missing link.
	 */
	@Override
	public PaysEnum getPaysUtilisateurAssocieAu(DocParent document) {
		PaysEnum paysEnum = null;
		if (document != null && document.getUtilisateur() != null && document.getUtilisateur().getAdresse() != null) {
			paysEnum = document.getUtilisateur().getAdresse().getPays();
		} else {
			LOGGER.debug("Le document, l' utilisateur ou son adress associÃ©e est null, impossible de recupÃ©rer son pays");
		}
		return paysEnum;
	}

	@Override
	public String getMailCommercialAssocie() {
		String mailCommercialAssocie = null;
		ContactRaldario contactRaldario;
		Utilisateur utilisateurPrincipal = getUtilisateurPrincipal();
		if (utilisateurPrincipal != null) {
			contactRaldario = utilisateurPrincipal.getContactRaldario();
			if (contactRaldario != null) {
				mailCommercialAssocie = contactRaldario.getMail();
			}
		}
		return mailCommercialAssocie;
	}

	/**
	 * Needs the Context set by the one-argument constructor.
	 */
	@Override
	public String getMailGmail() {
		return GmailEtTelephoneHelper.getCompteGmail(context);

	}

	/**
	 * Prefers the main user's autreMail, and falls back to getMailGmail when that mail is null or
	 * empty. Example: with no main user stored, mailUtilisateur stays null, isNotEmpty is false,
	 * and the helper's account is returned.
	 */
	@Override
	public String getMailSiRenseigne_ou_compteGmailSinon() {
		String mailUtilisateur = null;
		Utilisateur utilisateurPrincipal = getUtilisateurPrincipal();
		if (utilisateurPrincipal != null) {
			mailUtilisateur = utilisateurPrincipal.getAutreMail();
		}
		if (!isNotEmpty(mailUtilisateur)) {
			mailUtilisateur = getMailGmail();
		}
		return mailUtilisateur;
	}

	@Override
	public Langue getLangueCommercialAssocie() {
		Langue langueCommercialAssocie = null;
		ContactRaldario contactRaldario;
		Utilisateur utilisateurPrincipal = getUtilisateurPrincipal();
		if (utilisateurPrincipal != null) {
			contactRaldario = utilisateurPrincipal.getContactRaldario();
			if (contactRaldario != null) {
				langueCommercialAssocie = contactRaldario.getLangue();
			}
		}
		return langueCommercialAssocie;
	}

	/**
	 * The details count as filled in when at least one of the six fields is non-empty. A missing
	 * main user or missing CoordonneesBancaire gives false. Example: only iban set gives true,
	 * even with the other five fields null.
	 */
	@Override
	public boolean isCoordonneesBancairesRenseignees() {
		boolean rempli = false;
		CoordonneesBancaire coordonneesBancaire = getCoordonneesBancaire();
		if (coordonneesBancaire == null) {
			LOGGER.debug("Coordonnees bancaires non renseignees");
			return rempli;
		}
		String codeBanque = coordonneesBancaire.getCodeBanque();
		String codeGuichet = coordonneesBancaire.getCodeGuichet();
		String numeroDeCompte = coordonneesBancaire.getNumeroDeCompte();
		String clefRib = coordonneesBancaire.getClefRib();
		String iban = coordonneesBancaire.getIban();
		String bic = coordonneesBancaire.getBic();
		if (isNotEmpty(codeBanque) || isNotEmpty(codeGuichet) || isNotEmpty(numeroDeCompte) || isNotEmpty(clefRib)
				|| isNotEmpty(iban) || isNotEmpty(bic)) {
			rempli = true;
		}
		LOGGER.debug("Coordonnees bancaires renseignees :" + rempli);
		return rempli;
	}

	@Override
	public CoordonneesBancaire getCoordonneesBancaire() {
		CoordonneesBancaire coordonneesBancaire = null;
		Utilisateur utilisateurPrincipal = getUtilisateurPrincipal();
		if (utilisateurPrincipal != null) {
			coordonneesBancaire = utilisateurPrincipal.getCoordonneesBancaire();
		}
		return coordonneesBancaire;
	}

	/**
	 * A string is non-empty when it is non-null with length above zero, so whitespace-only text
	 * passes.
	 */
	private boolean isNotEmpty(String champ) {
		boolean result = champ != null && !champ.isEmpty();
		return result;
	}
}
