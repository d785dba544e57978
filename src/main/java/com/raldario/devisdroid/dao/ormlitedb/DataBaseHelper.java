/*
 * Opens the app's SQLite file through ORMLite, creates the sixteen entity tables when the file is
 * first created, fills in the default rows and serves a DAO pair for each entity. Each entity has
 * two accessors, both built lazily on first call and cached in a field. The first returns a
 * checked Dao that throws SQLException. The second returns a RuntimeExceptionDao that turns
 * failures into unchecked exceptions. onCreate must create every table before it asks for DAOs or
 * calls the loading helpers, because those write straight into the new tables. close() shuts the
 * connection and clears the cached checked DAOs, so the next getter rebuilds them.
 */
package com.raldario.devisdroid.dao.ormlitedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.raldario.devisdroid.dao.business.AppDAO;
import com.raldario.devisdroid.dao.business.AppDAOImpl;
import com.raldario.devisdroid.dao.business.ClientDAO;
import com.raldario.devisdroid.dao.business.ClientDAOImpl;
import com.raldario.devisdroid.dao.helper.LocaleHelper;
import com.raldario.devisdroid.dao.helper.VersionAppHelper;
import com.raldario.devisdroid.domain.business.AchatGooglePlay;
import com.raldario.devisdroid.domain.business.Adresse;
import com.raldario.devisdroid.domain.business.App;
import com.raldario.devisdroid.domain.business.Client;
import com.raldario.devisdroid.domain.business.Commande;
import com.raldario.devisdroid.domain.business.ContactRaldario;
import com.raldario.devisdroid.domain.business.Devis;
import com.raldario.devisdroid.domain.business.Facture;
import com.raldario.devisdroid.domain.business.Panier;
import com.raldario.devisdroid.domain.business.Partie;
import com.raldario.devisdroid.domain.business.PartiePanier;
import com.raldario.devisdroid.domain.business.ProduitDerive;
import com.raldario.devisdroid.domain.business.Utilisateur;
import com.raldario.devisdroid.domain.externe.ProduitDeriveEnum;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;
import com.raldario.devisdroid.domain.nomenclatures.FamilleElement;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;
import com.raldario.devisdroid.domain.parametres.Parametres;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends the ORMLite Android open helper, so Android calls onCreate only when the database file
 * does not exist yet, and calls onUpgrade only when DATABASE_VERSION is higher than the stored
 * version.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
	
// name of the database file
	private static final String DATABASE_NAME = "ormLiteDevisDroid.db";
// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 1;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DataBaseHelper.class);
	
	/**
	 * Checked DAO caches: each stays null until its getter first calls getDao, and close() sets it
	 * back to null.
	 */
	private Dao<Utilisateur, Long> utilisateurDao = null;
	private Dao<Client, Long>clientDao = null;
	private Dao<Adresse, Long>adresseDao = null;
	private Dao<Devis, Long>devisDao = null;
	private Dao<Facture, Long>factureDao = null;
	private Dao<Commande, Long>commandeDao = null;
	private Dao<Partie, Long>partieDao = null;
	private Dao<ElementNomenclature, Long>elementNomenclatureDao = null;
	private Dao<FamilleElement, Long>familleElementDao = null;
	private Dao<ContactRaldario, Long>contactRaldarioDao = null;
	private Dao<Parametres, Long>parametresDao = null;
	private Dao<ProduitDerive, Long>produitDeriveDao = null;
	private Dao<Panier, Long>panierDao = null;
	private Dao<PartiePanier, Long>partiePanierDao = null;
	private Dao<CoordonneesBancaire, Long>coordonneesBancaireDao = null;
	private Dao<AchatGooglePlay, Long> achatDao = null;
	
	
	/**
	 * Unchecked DAO caches, filled by the get...DataDao methods; onCreate fills five of them
	 * (user, family, parameters, derived product, purchase) while loading the default data.
	 */
	private RuntimeExceptionDao<Utilisateur, Long> utilisateurRuntimeDao = null;
	private RuntimeExceptionDao<Client, Long> clientRuntimeDao = null;
	private RuntimeExceptionDao<Adresse, Long> adresseRuntimeDao = null;
	private RuntimeExceptionDao<Devis, Long> devisRuntimeDao = null;
	private RuntimeExceptionDao<Facture, Long> factureRuntimeDao = null;
	private RuntimeExceptionDao<Commande, Long> commandeRuntimeDao = null;
	private RuntimeExceptionDao<Partie, Long> partieRuntimeDao = null;
	private RuntimeExceptionDao<ElementNomenclature, Long> elementNomenclatureRuntimeDao = null;
	private RuntimeExceptionDao<FamilleElement, Long> familleElementRuntimeDao = null;
	private RuntimeExceptionDao<ContactRaldario, Long> contactRaldarioRuntimeDao = null;
	private RuntimeExceptionDao<Parametres, Long> parametresRuntimeDao = null;
	private RuntimeExceptionDao<ProduitDerive, Long> produitDeriveRuntimeDao = null;
	private RuntimeExceptionDao<Panier, Long> panierRuntimeDao = null;
	private RuntimeExceptionDao<PartiePanier, Long> partiePanierRuntimeDao = null;
	private RuntimeExceptionDao<CoordonneesBancaire, Long> coordonneesBancaireRuntimeDao = null;
	private RuntimeExceptionDao<AchatGooglePlay, Long> achatRuntimeDao = null;
	
	
	/**
	 * Kept so onCreate can pass it to the loading helpers and to ClientDAOImpl, and can read the
	 * current locale.
	 */
	private Context context = null;
	
	/**
	 * Built in the constructor; onCreate reads the current App from it to get the task duration
	 * used when loading the parameters.
	 */
	private AppDAO appDAO = null;
	
	/**
	 * Assigned only inside onCreate, and only when VersionAppHelper reports a test version.
	 */
	private ClientDAO clientDAO = null;
	

	/**
	 * The null argument selects SQLite's default cursor factory; the name and version constants
	 * decide which file is opened and whether onCreate or onUpgrade runs.
	 */
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		this.appDAO = new AppDAOImpl(context);
	}

	/**
	 * This is called when the database is first created. Creates the tables and loads the default data.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {
		// Tables are created before any DAO is used or any row is written. If one creation fails,
		// the error is logged and rethrown unchecked. Android runs onCreate inside a transaction,
		// so the rethrow rolls back the tables already created, and the next open runs onCreate
		// again.
		try {
			LOGGER.info("{}: onCreate", DataBaseHelper.class.getName());
			TableUtils.createTable(connectionSource, Utilisateur.class);
			TableUtils.createTable(connectionSource, Client.class);
			TableUtils.createTable(connectionSource, Adresse.class);
			TableUtils.createTable(connectionSource, Devis.class);
			TableUtils.createTable(connectionSource, Facture.class);
			TableUtils.createTable(connectionSource, Commande.class);
			TableUtils.createTable(connectionSource, Partie.class);
			TableUtils.createTable(connectionSource, ElementNomenclature.class);
			TableUtils.createTable(connectionSource, FamilleElement.class);
			TableUtils.createTable(connectionSource, ContactRaldario.class);
			TableUtils.createTable(connectionSource, Parametres.class);
			TableUtils.createTable(connectionSource, ProduitDerive.class);
			TableUtils.createTable(connectionSource, Panier.class);
			TableUtils.createTable(connectionSource, PartiePanier.class);
			TableUtils.createTable(connectionSource, CoordonneesBancaire.class);
			TableUtils.createTable(connectionSource, AchatGooglePlay.class);
   		} catch (SQLException e) {
   			LOGGER.error("{}: Can't create database", DataBaseHelper.class.getName(), e);
   			throw new RuntimeException(e);
   		}
        
		// These getters run after the tables exist and store their DAOs in the unchecked cache
		// fields, so later callers reuse the same instances.
		RuntimeExceptionDao<Utilisateur, Long> utilisateurDao = getUtilisateurDataDao();
		RuntimeExceptionDao<FamilleElement, Long> familleElementDao = getFamilleElementDataDao();
		
		RuntimeExceptionDao<Parametres, Long> parametresDao = this.getParametresDataDao();
		RuntimeExceptionDao<ProduitDerive, Long> produitDeriveDao = this.getProduitDeriveDataDao();
		// Called only to fill achatRuntimeDao; its return value is not needed here.
		this.getAchatDataDao();
		
		// The App's getDureeTaches value is passed into chargeParametres on the next lines, so the
		// default parameters depend on the current application record.
		App app = appDAO.getApplicationCourante();
		
		// enregistrement des données obligatoires par défaut
        DataBaseChargementDonneesHelper.chargeUtilisateurAvecContactRaldario(utilisateurDao, context);
        // Rows are loaded in this order: first the user with its contact, then the parameters,
        // then the full list of derived products.
        DataBaseChargementDonneesHelper.chargeParametres(parametresDao, app.getDureeTaches(), context);
        DataBaseChargementDonneesHelper.chargeTousLesProduitsDerives(produitDeriveDao, context);
        // In a test version one extra derived product entry is loaded after the full list.
        if (VersionAppHelper.isVersionTest()) DataBaseChargementDonneesHelper.charge(ProduitDeriveEnum.SUPPRESSION_REF_COMMERCIALE, produitDeriveDao, context);
        
        // Element families and elements are loaded in the language taken from the context's
        // current locale at creation time; a later change of device language does not reload them.
        ChargementElementsHelper.chargeElementsEtFamilles(familleElementDao, LocaleHelper.getLangueCouranteFromLocale(context));
        
        // Test clients are written through ClientDAOImpl only after all tables exist and the
        // mandatory data is in place.
        if (VersionAppHelper.isVersionTest()) {
        	// chargement de clients données pour phase de test
        	clientDAO = new ClientDAOImpl(context);
        	clientDAO.chargeClientDurandElsa();
        	clientDAO.chargeClientDupondIsabelle();
        	clientDAO.chargeClientMooreLisa();
        }
        
        LOGGER.info("{}: created new entries in onCreate", DataBaseHelper.class.getName());
        
        
	}

	/**
	 * This is called when your application is upgraded and it has a higher version number.
	 * The existing database is kept as is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		
		// Only logs a message: no table is altered, created or dropped, so existing rows and the
		// existing schema stay as they are whatever oldVersion and newVersion are.
		LOGGER.info("Upgrade vers une version sup\u00c3\u00a9rieure, la base de donn\u00c3\u00a9es est conserv\u00c3\u00a9e intacte");
		
	}

	/**
	 * Lazy checked accessor: the first call asks the base helper's getDao for the DAO and caches
	 * it, and later calls return the cached instance until close() clears it. Each getXxxDao
	 * method below follows the same pattern for its entity.
	 */
	public Dao<Utilisateur, Long> getUtilisateurDao() throws SQLException {
		if (utilisateurDao == null) {
			utilisateurDao = getDao(Utilisateur.class);
		}
		return utilisateurDao;
	}
	
	
	/**
	 * Lazy unchecked accessor: same caching as the checked one but through getRuntimeExceptionDao,
	 * so callers need no try/catch. Each getXxxDataDao method below follows this pattern, and
	 * close() does not clear these fields.
	 */
	public RuntimeExceptionDao<Utilisateur, Long> getUtilisateurDataDao() {
		if (utilisateurRuntimeDao == null) {
			utilisateurRuntimeDao = getRuntimeExceptionDao(Utilisateur.class);
		}
		return utilisateurRuntimeDao;
	}
	
	public Dao<Client, Long> getClientDao() throws SQLException {
		if (clientDao == null) {
			clientDao = getDao(Client.class);
		}
		return clientDao;
	}
	
	public RuntimeExceptionDao<Client, Long> getClientsDataDao() {
		if (clientRuntimeDao == null) {
			clientRuntimeDao = getRuntimeExceptionDao(Client.class);
		}
		return clientRuntimeDao;
	}
	
	public Dao<Adresse, Long> getAdresseDao() throws SQLException {
		if (adresseDao == null) {
			adresseDao = getDao(Adresse.class);
		}
		return adresseDao;
	}
	
	public RuntimeExceptionDao<Adresse, Long> getAdresseDataDao() {
		if (adresseRuntimeDao == null) {
			adresseRuntimeDao = getRuntimeExceptionDao(Adresse.class);
		}
		return adresseRuntimeDao;
	}
	
	public Dao<Devis, Long> getDevisDao() throws SQLException {
		if (devisDao == null) {
			devisDao = getDao(Devis.class);
		}
		return devisDao;
	}
	
	public RuntimeExceptionDao<Devis, Long> getDevisDataDao() {
		if (devisRuntimeDao == null) {
			devisRuntimeDao = getRuntimeExceptionDao(Devis.class);
		}
		return devisRuntimeDao;
	}

	public Dao<Facture, Long> getFactureDao() throws SQLException {
		if (factureDao == null) {
			factureDao = getDao(Facture.class);
		}
		return factureDao;
	}
	
	public RuntimeExceptionDao<Facture, Long> getFactureDataDao() {
		if (factureRuntimeDao == null) {
			factureRuntimeDao = getRuntimeExceptionDao(Facture.class);
		}
		return factureRuntimeDao;
	}
	
	public Dao<Commande, Long> getCommandeDao() throws SQLException {
		if (commandeDao == null) {
			commandeDao = getDao(Commande.class);
		}
		return commandeDao;
	}
	
	public RuntimeExceptionDao<Commande, Long> getCommandeDataDao() {
		if (commandeRuntimeDao == null) {
			commandeRuntimeDao = getRuntimeExceptionDao(Commande.class);
		}
		return commandeRuntimeDao;
	}
	
	public Dao<Partie, Long> getPartieDao() throws SQLException {
		if (partieDao == null) {
			partieDao = getDao(Partie.class);
		}
		return partieDao;
	}
	
	public RuntimeExceptionDao<Partie, Long> getPartieDataDao() {
		if (partieRuntimeDao == null) {
			partieRuntimeDao = getRuntimeExceptionDao(Partie.class);
		}
		return partieRuntimeDao;
	}
	
	public Dao<ElementNomenclature, Long> getElementNomenclatureDao() throws SQLException {
		if (elementNomenclatureDao == null) {
			elementNomenclatureDao = getDao(ElementNomenclature.class);
		}
		return elementNomenclatureDao;
	}
	
	public RuntimeExceptionDao<ElementNomenclature, Long> getElementNomenclatureDataDao() {
		if (elementNomenclatureRuntimeDao == null) {
			elementNomenclatureRuntimeDao = getRuntimeExceptionDao(ElementNomenclature.class);
		}
		return elementNomenclatureRuntimeDao;
	}
	
	public Dao<FamilleElement, Long> getFamilleElementDao() throws SQLException {
		if (familleElementDao == null) {
			familleElementDao = getDao(FamilleElement.class);
		}
		return familleElementDao;
	}

	public RuntimeExceptionDao<FamilleElement, Long> getFamilleElementDataDao() {
		if (familleElementRuntimeDao == null) {
			familleElementRuntimeDao = getRuntimeExceptionDao(FamilleElement.class);
		}
		return familleElementRuntimeDao;
	}
	
	
	public Dao<ContactRaldario, Long> getContactRaldarioDao() throws SQLException {
		if (contactRaldarioDao == null) {
			contactRaldarioDao = getDao(ContactRaldario.class);
		}
		return contactRaldarioDao;
	}
	
	public RuntimeExceptionDao<ContactRaldario, Long> getcontactRaldarioDataDao() {
		if (contactRaldarioRuntimeDao == null) {
			contactRaldarioRuntimeDao = getRuntimeExceptionDao(ContactRaldario.class);
		}
		return contactRaldarioRuntimeDao;
	}
	
	public Dao<Parametres, Long> getParametresDao() throws SQLException {
		if (parametresDao == null) {
			parametresDao = getDao(Parametres.class);
		}
		return parametresDao;
	}
	
	public RuntimeExceptionDao<Parametres, Long> getParametresDataDao() {
		if (parametresRuntimeDao == null) {
			parametresRuntimeDao = getRuntimeExceptionDao(Parametres.class);
		}
		return parametresRuntimeDao;
	}
	
	public Dao<ProduitDerive, Long> getProduitDeriveDao() throws SQLException {
		if (produitDeriveDao == null) {
			produitDeriveDao = getDao(ProduitDerive.class);
		}
		return produitDeriveDao;
	}
	
	public RuntimeExceptionDao<ProduitDerive, Long> getProduitDeriveDataDao() {
		if (produitDeriveRuntimeDao == null) {
			produitDeriveRuntimeDao = getRuntimeExceptionDao(ProduitDerive.class);
		}
		return produitDeriveRuntimeDao;
	}
	
	public Dao<Panier, Long> getPanierDao() throws SQLException {
		if (panierDao == null) {
			panierDao = getDao(Panier.class);
		}
		return panierDao;
	}
	
	public RuntimeExceptionDao<Panier, Long> getPanierDataDao() {
		if (panierRuntimeDao == null) {
			panierRuntimeDao = getRuntimeExceptionDao(Panier.class);
		}
		return panierRuntimeDao;
	}
	
	public Dao<PartiePanier, Long> getPartiePanierDao() throws SQLException {
		if (partiePanierDao == null) {
			partiePanierDao = getDao(PartiePanier.class);
		}
		return partiePanierDao;
	}
	
	public RuntimeExceptionDao<PartiePanier, Long> getPartiePanierDataDao() {
		if (partiePanierRuntimeDao == null) {
			partiePanierRuntimeDao = getRuntimeExceptionDao(PartiePanier.class);
		}
		return partiePanierRuntimeDao;
	}
	
	public Dao<CoordonneesBancaire, Long> getCoordonneesBancaireDao() throws SQLException {
		if (coordonneesBancaireDao == null) {
			coordonneesBancaireDao = getDao(CoordonneesBancaire.class);
		}
		return coordonneesBancaireDao;
	}
	
	public RuntimeExceptionDao<CoordonneesBancaire, Long> getCoordonneesBancaireDataDao() {
		if (coordonneesBancaireRuntimeDao == null) {
			coordonneesBancaireRuntimeDao = getRuntimeExceptionDao(CoordonneesBancaire.class);
		}
		return coordonneesBancaireRuntimeDao;
	}
	
	/**
	 * Checked DAO for purchase records, cached the same way as the others.
	 */
	public Dao<AchatGooglePlay, Long> getAchatDao() throws SQLException {
		if (achatDao == null) {
			achatDao = getDao(AchatGooglePlay.class);
		}
		return achatDao;
	}
	
	/**
	 * onCreate calls this accessor too, so after a first creation the field is already set when
	 * other code asks for it.
	 */
	public RuntimeExceptionDao<AchatGooglePlay, Long> getAchatDataDao() {
		if (achatRuntimeDao == null) {
			achatRuntimeDao = getRuntimeExceptionDao(AchatGooglePlay.class);
		}
		return achatRuntimeDao;
	}
	
	/**
	 * super.close() runs first and closes the connection source. The checked DAO fields are then
	 * nulled, so the next getXxxDao call builds a fresh DAO through getDao.
	 */
	@Override
	public void close() {
		super.close();
		clientDao = null;
		adresseDao = null;
		utilisateurDao = null;
		devisDao = null;
		factureDao = null;
		commandeDao = null;
		partieDao = null;
		elementNomenclatureDao = null;
		familleElementDao = null;
		contactRaldarioDao = null;
		parametresDao = null;
		produitDeriveDao = null;
		panierDao = null;
		partiePanierDao = null;
		coordonneesBancaireDao = null;
		achatDao = null;
		
		// les DAO runtime ne sont pas réinitialisés
	}
	
	
}
