/*
 * Maps one row of the utilisateur table through ORMLite: a person's identity, status, contact,
 * company and legal details, with links to an Adresse, a ContactRaldario, bank details and that
 * person's Google Play purchases. The id is not generated, so callers must set it before the row
 * is created. The three single links use foreignAutoCreate and foreignAutoRefresh: saving a user
 * with a new linked object inserts that object first, and reading the user loads the links back.
 * Purchases arrive through an ORMLite foreign collection filled when the user is read, which
 * getAchatsGooglePlayAsList copies into a plain list.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.raldario.devisdroid.domain.nomenclatures.Langue;
import com.raldario.devisdroid.domain.nomenclatures.Sexe;
import com.raldario.devisdroid.domain.nomenclatures.StatutParticulier;
import com.raldario.devisdroid.domain.nomenclatures.StatutPro;
import com.raldario.devisdroid.domain.parametres.CoordonneesBancaire;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DatabaseTable(tableName = "utilisateur")
public class Utilisateur {

	private static final Logger LOGGER = LoggerFactory.getLogger(Utilisateur.class);

	/**
	 * Public and not generated: a create with an id already in the table fails on the primary key.
	 */
	@DatabaseField(id = true)
	public Long id;

	/**
	 * Like the other Boolean columns except isEnregistre, this one accepts null, so a user saved
	 * without it reads back null.
	 */
	@DatabaseField
	private Boolean isProfessionnel;

	@DatabaseField
	private Boolean isCommercial;

	@DatabaseField
	private StatutPro statutPro;

	@DatabaseField
	private StatutParticulier statutParticulier;

	@DatabaseField
	private String nomEntreprise;

	@DatabaseField
	private String nom;

	@DatabaseField
	private String prenom;

	/**
	 * When the Adresse has no id yet, saving this user inserts it first, then stores its id in
	 * this column.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Adresse adresse;

	@DatabaseField
	private String telephone;

	@DatabaseField
	private String compte_facebook_id;

	/**
	 * Stored as a blob; getLogo and setLogo hand over the same array, so edits made by the caller
	 * reach this object.
	 */
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] logo;

	@DatabaseField
	private Langue langue;

	@DatabaseField
	private Sexe sexe;

	@DatabaseField
	private String mailCompteGmail;

	@DatabaseField
	private String autreMail;

	@DatabaseField
	private String siteInternet;

	@DatabaseField
	private Date date_naissance;

	@DatabaseField
	private Boolean isUtilisateurPrincipal;// La personne utilisatrice de
											// l'application

	@DatabaseField
	private String siret;

	@DatabaseField
	private BigDecimal capital;

	@DatabaseField
	private String code_tva;

	/**
	 * Like adresse, a new ContactRaldario or CoordonneesBancaire is inserted before this user is
	 * saved and reloaded when the user is read.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private ContactRaldario contactRaldario;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private CoordonneesBancaire coordonneesBancaire;

	// All AchatGooglePlay's for this Utilisateur
	@ForeignCollectionField
	private ForeignCollection<AchatGooglePlay> achatGooglePlays;

	// True si l'utilisateur est enregistré
	@DatabaseField(canBeNull = false, defaultValue = "false")
	private Boolean isEnregistre;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getIsProfessionnel() {
		return isProfessionnel;
	}

	public void setIsProfessionnel(Boolean isProfessionnel) {
		this.isProfessionnel = isProfessionnel;
	}

	/**
	 * Returns the boxed value, null when unset, so using it directly in a condition can throw
	 * NullPointerException on unboxing.
	 */
	public Boolean isCommercial() {
		return isCommercial;
	}

	public void setIsCommercial(Boolean isCommercial) {
		this.isCommercial = isCommercial;
	}

	public StatutPro getStatutPro() {
		return statutPro;
	}

	public void setStatutPro(StatutPro statutPro) {
		this.statutPro = statutPro;
	}

	public StatutParticulier getStatutParticulier() {
		return statutParticulier;
	}

	public void setStatutParticulier(StatutParticulier statutParticulier) {
		this.statutParticulier = statutParticulier;
	}

	public String getNomEntreprise() {
		return nomEntreprise;
	}

	public void setNomEntreprise(String nomEntreprise) {
		this.nomEntreprise = nomEntreprise;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCompte_facebook_id() {
		return compte_facebook_id;
	}

	public void setCompte_facebook_id(String compte_facebook_id) {
		this.compte_facebook_id = compte_facebook_id;
	}

	public Langue getLangue() {
		return langue;
	}

	public void setLangue(Langue langue) {
		this.langue = langue;
	}

	public Sexe getSexe() {
		return sexe;
	}

	public void setSexe(Sexe sexe) {
		this.sexe = sexe;
	}

	public String getMailCompteGmail() {
		return mailCompteGmail;
	}

	public void setMailCompteGmail(String mailCompteGmail) {
		this.mailCompteGmail = mailCompteGmail;
	}

	public String getAutreMail() {
		return autreMail;
	}

	public void setAutreMail(String autreMail) {
		this.autreMail = autreMail;
	}

	public String getSiteInternet() {
		return siteInternet;
	}

	public void setSiteInternet(String siteInternet) {
		this.siteInternet = siteInternet;
	}

	public Date getDate_naissance() {
		return date_naissance;
	}

	public void setDate_naissance(Date date_naissance) {
		this.date_naissance = date_naissance;
	}

	public Adresse getAdresse() {
		return adresse;
	}

	public void setAdresse(Adresse adresse) {
		this.adresse = adresse;
	}

	/**
	 * @return the logo
	 */
	public byte[] getLogo() {
		return logo;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(byte[] logo) {
		this.logo = logo;
	}

	/**
	 * @return the isUtilisateurPrincipal
	 */
	public Boolean getIsUtilisateurPrincipal() {
		return isUtilisateurPrincipal;
	}

	/**
	 * @param isUtilisateurPrincipal
	 *            the isUtilisateurPrincipal to set
	 */
	public void setIsUtilisateurPrincipal(Boolean isUtilisateurPrincipal) {
		this.isUtilisateurPrincipal = isUtilisateurPrincipal;
	}

	public BigDecimal getCapital() {
		return capital;
	}

	public void setCapital(BigDecimal capital) {
		this.capital = capital;
	}

	public String getCode_tva() {
		return code_tva;
	}

	public void setCode_tva(String code_tva) {
		this.code_tva = code_tva;
	}

	public String getSiret() {
		return siret;
	}

	public void setSiret(String siret) {
		this.siret = siret;
	}

	public ContactRaldario getContactRaldario() {
		return contactRaldario;
	}

	public void setContactRaldario(ContactRaldario contactRaldario) {
		this.contactRaldario = contactRaldario;
	}

	public CoordonneesBancaire getCoordonneesBancaire() {
		return coordonneesBancaire;
	}

	public void setCoordonneesBancaire(CoordonneesBancaire coordonneesBancaire) {
		this.coordonneesBancaire = coordonneesBancaire;
	}

	/**
	 * Gives the live ORMLite collection; null on an object built in code and neither set nor read
	 * from the database.
	 */
	public ForeignCollection<AchatGooglePlay> getAchatsGooglePlay() {
		return achatGooglePlays;
	}

	/**
	 * A snapshot as an ArrayList, or null under the rules of getListAchatsGooglePlayAPartirDe.
	 */
	public List<AchatGooglePlay> getAchatsGooglePlayAsList() {
		return getListAchatsGooglePlayAPartirDe(achatGooglePlays);
	}

	public void setAchatsGooglePlay(ForeignCollection<AchatGooglePlay> achatGooglePlays) {
		this.achatGooglePlays = achatGooglePlays;
	}

	/**
	 * ORMLite's ForeignCollection.add also inserts the purchase in the database; the call throws
	 * NullPointerException while achatGooglePlays is null.
	 */
	public void addAchatGooglePlay(AchatGooglePlay achatGooglePlay) {
		achatGooglePlays.add(achatGooglePlay);
	}

	/**
	 * Copies a foreign collection into a new ArrayList in iteration order. A null collection gives
	 * null, and so does a null element met anywhere: the copy stops and nothing partial is
	 * returned. Example: three purchases give a three-item list, and an empty collection gives an
	 * empty list, not null.
	 */
	public static List<AchatGooglePlay> getListAchatsGooglePlayAPartirDe(
			ForeignCollection<AchatGooglePlay> foreignCollectionAchatsGooglePlay) {
		if (foreignCollectionAchatsGooglePlay != null) {
			List<AchatGooglePlay> listeAchatsGooglePlay = new ArrayList<AchatGooglePlay>();
			// Iterating an ORMLite foreign collection may read from the database as it goes.
			for (AchatGooglePlay achatGooglePlay : foreignCollectionAchatsGooglePlay) {
				if (achatGooglePlay != null) {
					listeAchatsGooglePlay.add(achatGooglePlay);
				} else {
					return null;
				}
			}
			return listeAchatsGooglePlay;
		} else {
			return null;
		}
	}

	/**
	 * @return the isEnregistre
	 */
	public Boolean isEnregistre() {
		// A new object holds null until set; rows read back from the table are never null here,
		// since the column refuses null and defaults to false.
		return isEnregistre;
	}

	/**
	 * @param isEnregistre
	 *            the isEnregistre to set
	 */
	public void setEnregistre(Boolean isEnregistre) {
		this.isEnregistre = isEnregistre;
	}

	/**
	 * Leaves out id, logo, date_naissance and contactRaldario. It includes the bank details, phone
	 * and mail addresses.
	 */
	@Override
	public String toString() {
		// Calls toString on adresse, coordonneesBancaire and the purchase collection, so the
		// output depends on those classes.
		return "Utilisateur" + "{, " + "isProfessionnel='" + isProfessionnel + '\'' + ", statutPro='" + statutPro
				+ '\'' + ", statutParticulier='" + statutParticulier + '\'' + ", nomEntreprise='" + nomEntreprise + '\''
				+ ", nom='" + nom + '\'' + ", prenom='" + prenom + '\'' + ", adresse=" + adresse + ", telephone='"
				+ telephone + '\'' + ", compte_facebook_id='" + compte_facebook_id + '\'' + ", langue='" + langue + '\''
				+ ", sexe='" + sexe + '\'' + ", mailCompteGmail='" + mailCompteGmail + '\'' + ", autreMail='" + autreMail
				+ '\'' + ", siteInternet='" + siteInternet + '\'' + ", isUtilisateurPrincipal=" + isUtilisateurPrincipal
				+ ", siret='" + siret + '\'' + ", capital='" + capital + '\'' + ", codeTVA='" + code_tva + '\''
				+ ", coordonneesBancaire='" + coordonneesBancaire + '\'' + ", achatGooglePlays='" + achatGooglePlays
				+ '\'' + ", isEnregistre='" + isEnregistre + '\'' + "}";
	}
}
