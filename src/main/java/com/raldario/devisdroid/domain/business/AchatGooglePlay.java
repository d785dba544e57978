/*
 * Stores one Google Play purchase as a row of the table achat_google_play through ORMLite. The row
 * holds what the app knows of the entitlement (which Abonnement, whether it is already bought,
 * until when it is valid), a copy of the store's purchase data and product details, and a link to
 * the owning Utilisateur. Every getter and setter only reads or writes its own field. The database
 * assigns the id on insert and fills the other columns when a row is read.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raldario.devisdroid.domain.externe.Abonnement;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Achat Google Play enregistré par l'application, une ligne par abonnement ou fonctionnalité
 * achetée, recopiée depuis l'achat (Purchase) et le détail du produit rapportés par le store.
 */
@DatabaseTable(tableName = "achat_google_play")
public class AchatGooglePlay {

    /**
     * Null on a new object until ORMLite inserts the row and writes the generated key back into
     * this field.
     */
    @DatabaseField(generatedId = true)
    private Long id;
    /**
     * Stored in the column fonctionnalite rather than abonnement, so raw queries and where-clauses
     * must use that column name. By default ORMLite saves an enum field as the name of its
     * constant.
     */
    @DatabaseField(columnName = "fonctionnalite")
    private Abonnement abonnement;
    /**
     * Boolean object: null after the no-argument constructor, never null after the two-argument
     * one, which boxes its primitive argument.
     */
    @DatabaseField
    private Boolean isDejaAchete;
    /**
     * The setter keeps the caller's Date instance, so later changes to that Date object also
     * change this field.
     */
    @DatabaseField
    private Date dateValidite;
    @DatabaseField
    private String skuId;
    /**
     * Price kept as display text, next to its numeric form in prixSansDevise and the currency code
     * in codeIsoDevise, for example 4.99 with EUR. This class does not keep the three values
     * consistent with one another.
     */
    @DatabaseField
    private String prix;
    @DatabaseField
    private BigDecimal prixSansDevise;
    @DatabaseField
    private String codeIsoDevise;
    @DatabaseField
    private String type;
    @DatabaseField
    private String titre;
    @DatabaseField
    private String description;
    @DatabaseField
    private Boolean acknowledged;
    @DatabaseField
    private Boolean autoRenewing;
    @DatabaseField
    private String accountId;
    @DatabaseField
    private String profileId;
    @DatabaseField
    private String developerPayload;
    @DatabaseField
    private String orderId;
    /**
     * The raw purchase payload, kept as text along with signature. This class does not check or
     * parse either of them.
     */
    @DatabaseField
    private String originalJson;
    @DatabaseField
    private String packageName;
    @DatabaseField
    private String purchaseToken;
    @DatabaseField
    private String signature;
    /**
     * Integer and Long objects, so an entry built without store data holds null here rather than
     * 0.
     */
    @DatabaseField
    private Integer purchaseState;
    @DatabaseField
    private Long purchaseTime;
    /**
     * Pendant de la collection achatGooglePlays de l'utilisateur.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Utilisateur utilisateur;

    /**
     * ORMLite uses this no-argument constructor to build an object before filling it from a row.
     * Every field stays null until then.
     */
    public AchatGooglePlay() {
    }

    /**
     * Builds an entry known only by its Abonnement and bought flag. Store fields, validity date
     * and user stay null until they are set.
     */
    public AchatGooglePlay(Abonnement abonnement, boolean isDejaAchete) {
        this.abonnement = abonnement;
        this.isDejaAchete = isDejaAchete;
    }

    /**
     * Null until the object has been created in the database.
     */
    public Long getId() {
        return id;
    }

    public Abonnement getAbonnement() {
        return abonnement;
    }

    public void setAbonnement(Abonnement abonnement) {
        this.abonnement = abonnement;
    }

    public Boolean getIsDejaAchete() {
        return isDejaAchete;
    }

    public void setIsDejaAchete(Boolean isDejaAchete) {
        this.isDejaAchete = isDejaAchete;
    }

    public Date getDateValidite() {
        return dateValidite;
    }

    public void setDateValidite(Date dateValidite) {
        this.dateValidite = dateValidite;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getPrix() {
        return prix;
    }

    public void setPrix(String prix) {
        this.prix = prix;
    }

    public BigDecimal getPrixSansDevise() {
        return prixSansDevise;
    }

    public void setPrixSansDevise(BigDecimal prixSansDevise) {
        this.prixSansDevise = prixSansDevise;
    }

    public String getCodeIsoDevise() {
        return codeIsoDevise;
    }

    public void setCodeIsoDevise(String codeIsoDevise) {
        this.codeIsoDevise = codeIsoDevise;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(Boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public Boolean getAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(Boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Integer getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(Integer purchaseState) {
        this.purchaseState = purchaseState;
    }

    public Long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(Long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    @Override
    public String toString() {
        // Gives id, entitlement, price, validity date, order state and flags. purchaseToken,
        // signature, originalJson, accountId, profileId, developerPayload, titre, description,
        // type and the user are left out of the text.
        return "AchatGooglePlay{id=" + id + ", abonnement=" + abonnement + ", isDejaAchete=" + isDejaAchete
                + ", skuId=" + skuId + ", prix=" + prix + ", dateValidite=" + dateValidite
                + ", purchaseState=" + purchaseState + ", purchaseTime=" + purchaseTime
                + ", orderId=" + orderId + ", acknowledged=" + acknowledged + ", autoRenewing=" + autoRenewing + "}";
    }
}
