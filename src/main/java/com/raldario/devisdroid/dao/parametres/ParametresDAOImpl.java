/*
 * Reads and writes application settings kept in a Parametres table through an ORMLite Dao,
 * treating the first row from queryForAll as the settings. Every read method goes through
 * getParametres, so each call queries the table afresh and nothing is cached between calls.
 * Missing settings give null, false or a marker string rather than an exception, except in
 * setAbonnementActif, which needs a stored row. Unlike the bank-details DAO, update logs a
 * SQLException and returns its argument instead of throwing.
 */
package com.raldario.devisdroid.dao.parametres;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.raldario.devisdroid.dao.ormlitedb.DataBaseManager;
import com.raldario.devisdroid.domain.externe.Abonnement;
import com.raldario.devisdroid.domain.nomenclatures.DureeTaches;
import com.raldario.devisdroid.domain.nomenclatures.FormatImpression;
import com.raldario.devisdroid.domain.parametres.Parametres;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParametresDAOImpl implements ParametresDAO {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ParametresDAOImpl.class);

	private Dao<Parametres, Long> daoOrmlite;

	/**
	 * If the helper throws, the error is logged and rethrown as an IllegalStateException.
	 */
	public ParametresDAOImpl(Context context) {
		try {
			this.daoOrmlite = new DataBaseManager().getHelper(context)
					.getParametresDao();
		} catch (SQLException e) {
			LOGGER.error(" Pb initialisation ParametresDAOImpl \n" + "erreur : "
					+ e);
			throw new IllegalStateException("Pb initialisation ParametresDAOImpl", e);
		}
	}

	public Parametres getParametres() {
		Parametres parametres = null;

		try {
			List<Parametres> parametresListe = daoOrmlite.queryForAll();
			// An empty table leaves parametres null; null is also returned on SQLException.
			if (!parametresListe.isEmpty()) {
				parametres = parametresListe.get(0);
			}
		} catch (SQLException e) {
			LOGGER.error(" Pb getParametres \n" + "erreur : " + e);
		}
		return parametres;
	}

	@Override
	public String getFormatImpression() {
		// There are three outcomes: the enum name, such as "A7_TICKET_DE_CAISSE"; "indefini" when
		// the row has no format; or "indefini--getParametres()null" when no row exists.
		// getParametres runs twice on this path, so the table is queried twice.
		String valeurCodeFormatImpression = "indefini";

		if (getParametres()!=null) {

			FormatImpression formatImpression = getParametres()
					.getFormatImpression();
			if (formatImpression != null) {
				valeurCodeFormatImpression = formatImpression.name();
			}
		}else
		{
			valeurCodeFormatImpression = "indefini--getParametres()null";

		}
		return valeurCodeFormatImpression;
	}

	public Parametres update(Parametres parametres) {
		try {
			// A failed write is only logged, so the caller gets its object back and cannot tell
			// whether the row was saved.
			daoOrmlite.update(parametres);
		} catch (SQLException e) {
			LOGGER.error(" Pb update Parametres \n" + "erreur : " + e);
		}
		return parametres;
	}

	@Override
	public boolean isFormatImpressionCourantTicketDeCaisse() {
		Parametres parametres = getParametres();
		// True for both ticket formats, with or without image.
		// isFormatImpressionCourantTicketDeCaisseSansImage below matches only the second one.
		return parametres != null
                && parametres.getFormatImpression() != null
                && (FormatImpression.A7_TICKET_DE_CAISSE.equals(parametres.getFormatImpression())
                || FormatImpression.A7_TICKET_DE_CAISSE_SANS_IMAGE.equals(parametres.getFormatImpression()));
	}

	@Override
	public boolean isFormatImpressionCourantTicketDeCaisseSansImage() {

		Parametres parametres = getParametres();
		return (parametres != null
                && parametres.getFormatImpression() != null
                && FormatImpression.A7_TICKET_DE_CAISSE_SANS_IMAGE.equals(parametres.getFormatImpression()));
	}

	@Override
	public boolean isDureeDesTachesAfficheeDansApplicationCourante() {
		Parametres parametres = getParametres();
		// Calling equals on the constant means a null duration gives false instead of throwing.
		return parametres != null
                && DureeTaches.AFFICHEE.equals(parametres.getDureeTachesAffichee());

    }

	@Override
	public Abonnement getAbonnementActif() {
		Parametres parametre = getParametres();
		return parametre != null ? parametre.getAbonnementActif() :null;
	}

    @Override
    public void setAbonnementActif(Abonnement abonnementActif) {
        // Loads the current row, changes only its subscription and writes the whole row back. With
        // no stored row, getParametres gives null and the next line throws a NullPointerException.
        Parametres parametre = getParametres();
        parametre.setAbonnementActif(abonnementActif);
        update(parametre);
    }

	@Override
	public boolean isAbonnementNonGereSurGooglePlaySouscrit(Abonnement abonnementSouscrit) {
		return false;
	}
}
