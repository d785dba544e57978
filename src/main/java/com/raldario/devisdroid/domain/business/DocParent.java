/*
 * Holds the fields and accessors shared by persisted documents, mapped to columns by ORMLite
 * annotations: numbering, owning user, parts, amounts, currency, payment terms, statuses and photo
 * paths. Scalar values pass through plain getters and setters, and nothing here computes them. The
 * four list fields are stored as serialized column values and are changed through overloaded add
 * and remove methods, each of which does nothing while its list is null, so a list must be set
 * before those methods have any effect. Parts come from an ORMLite foreign collection that stays
 * null until ORMLite assigns it, and getListPartiesAPartirDe copies it into an ordinary list.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract and without a table annotation, so it is only persisted through a concrete subclass.
 */
public abstract class DocParent {

    private static final Logger LOGGER = LoggerFactory.getLogger(DocParent.class);

    /**
     * ORMLite generates this value when the row is created and writes it back into the field.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Long id;
    @DatabaseField
    private Long numero;
    /**
     * canBeNull=false means a document cannot be saved without a user; foreignAutoCreate makes
     * ORMLite create the Utilisateur row on save when it has no id yet, and foreignAutoRefresh
     * reloads the user's fields whenever the document is read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, canBeNull = false)
    private Utilisateur utilisateur;

    /**
     * Assigned by ORMLite when the document is loaded through its DAO; on an object built with new
     * it stays null, so getPartiesAsList returns null and add(Partie) does nothing until a
     * collection is set.
     */
    @ForeignCollectionField()
    private ForeignCollection<Partie> parties;

    @DatabaseField
    private String commentaire;
    /**
     * A wrapper type, so it can hold null as well as true or false; callers that unbox it must
     * handle null.
     */
    @DatabaseField
    private Boolean isAvecTVA;
    /**
     * The amounts below are stored exactly as set; this class never derives or cross-checks total,
     * HT, TVA, TTC, cost or profit.
     */
    @DatabaseField
    private BigDecimal total;
    @DatabaseField
    private BigDecimal totalHT;
    @DatabaseField
    private BigDecimal pourcentageRemiseCommerciale;
    @DatabaseField
    private BigDecimal totalTVA;
    @DatabaseField
    private BigDecimal totalTTC;
    @DatabaseField
    private BigDecimal prixDeRevientTotal;
    @DatabaseField
    private BigDecimal benefice;
    /**
     * ORMLite's default enum mapping writes the constant name, so renaming a TypeDevises constant
     * affects rows already saved.
     */
    @DatabaseField(columnName = "devise")
    private TypeDevises devise;
    /**
     * Stored with Java serialization as one column value, which is why the field type is the
     * serializable ArrayList and not List; the element type must be serializable too.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<StatutDevis> listStatutsDevis;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<ModePaiement> listModesPaiement;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<DelaiEtRepartitionPaiement> listDelaisEtRepartitionsDePaiement;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> cheminsPhotos;
    @DatabaseField
    private String nomFichierPdf;

    public DocParent() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public Utilisateur getUtilisateur() {
        return utilisateur;
    }

    public void setUtilisateur(Utilisateur utilisateur) {
        this.utilisateur = utilisateur;
    }

    public ForeignCollection<Partie> getParties() {
        return parties;
    }

    /**
     * May return null; see getListPartiesAPartirDe for when.
     */
    public List<Partie> getPartiesAsList() {
        return getListPartiesAPartirDe(parties);
    }

    public void setParties(ForeignCollection<Partie> parties) {
        this.parties = parties;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }

    public Boolean getIsAvecTVA() {
        return isAvecTVA;
    }

    public void setIsAvecTVA(Boolean isAvecTVA) {
        this.isAvecTVA = isAvecTVA;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getTotalHT() {
        return totalHT;
    }

    public void setTotalHT(BigDecimal totalHT) {
        this.totalHT = totalHT;
    }

    public BigDecimal getPourcentageRemiseCommerciale() {
        return pourcentageRemiseCommerciale;
    }

    public void setPourcentageRemiseCommerciale(BigDecimal pourcentageRemiseCommerciale) {
        this.pourcentageRemiseCommerciale = pourcentageRemiseCommerciale;
    }

    public BigDecimal getTotalTVA() {
        return totalTVA;
    }

    public void setTotalTVA(BigDecimal totalTVA) {
        this.totalTVA = totalTVA;
    }

    public BigDecimal getTotalTTC() {
        return totalTTC;
    }

    public void setTotalTTC(BigDecimal totalTTC) {
        this.totalTTC = totalTTC;
    }

    public BigDecimal getPrixDeRevientTotal() {
        return prixDeRevientTotal;
    }

    public void setPrixDeRevientTotal(BigDecimal prixDeRevientTotal) {
        this.prixDeRevientTotal = prixDeRevientTotal;
    }

    public BigDecimal getBenefice() {
        return benefice;

    }

    public void setBenefice(BigDecimal benefice) {
        this.benefice = benefice;
    }

    public TypeDevises getDevise() {
        return devise;
    }

    public void setDevise(TypeDevises devise) {
        this.devise = devise;
    }


    public String getNomFichierPdf() {
        return nomFichierPdf;
    }

    public void setNomFichierPdf(String nomFichierPdf) {
        this.nomFichierPdf = nomFichierPdf;
    }

    public ArrayList<ModePaiement> getListModesPaiement() {
        return listModesPaiement;
    }

    public void setListModesPaiement(ArrayList<ModePaiement> listModesPaiement) {
        this.listModesPaiement = listModesPaiement;
    }

    /**
     * Appends only when the list exists and holds no equal element, so repeated calls keep one
     * copy; a bare null argument to add does not compile, because several overloads accept it.
     */
    public void add(ModePaiement unModePaiement) {
        if (listModesPaiement!=null && !listModesPaiement.contains(unModePaiement)) {
            listModesPaiement.add(unModePaiement);
        }
    }

    /**
     * Removes the first equal element; as add never inserts duplicates, that is the only copy
     * unless the setter supplied a list with repeats.
     */
    public void remove(ModePaiement unModePaiement) {
        if (listModesPaiement!=null && listModesPaiement.contains(unModePaiement)) {
            listModesPaiement.remove(unModePaiement);
        }
    }

    public ArrayList<DelaiEtRepartitionPaiement> getListDelaisEtRepartitionsDePaiement() {
        return listDelaisEtRepartitionsDePaiement;
    }

    public void setListDelaisEtRepartitionsDePaiement(ArrayList<DelaiEtRepartitionPaiement> listDelaisEtRepartitionsDePaiement) {
        this.listDelaisEtRepartitionsDePaiement = listDelaisEtRepartitionsDePaiement;
    }

    /**
     * Same rule as add(ModePaiement): a null list or an element already present per equals leaves
     * the list unchanged.
     */
    public void add(DelaiEtRepartitionPaiement unDelaiEtRepartitionPaiement) {
        if (listDelaisEtRepartitionsDePaiement!=null && !listDelaisEtRepartitionsDePaiement.contains(unDelaiEtRepartitionPaiement)) {
            listDelaisEtRepartitionsDePaiement.add(unDelaiEtRepartitionPaiement);
        }
    }

    public void remove(DelaiEtRepartitionPaiement unDelaiEtRepartitionPaiement) {
        if (listDelaisEtRepartitionsDePaiement!=null && listDelaisEtRepartitionsDePaiement.contains(unDelaiEtRepartitionPaiement)) {
            listDelaisEtRepartitionsDePaiement.remove(unDelaiEtRepartitionPaiement);
        }
    }

    public void setCheminsPhotos(ArrayList<String> cheminsPhotos) {
        this.cheminsPhotos = cheminsPhotos;
    }

    /**
     * Paths are kept unique by string equality, so the same path written differently counts as a
     * new entry.
     */
    public void add(String cheminPhoto) {
        if (cheminsPhotos!=null && !cheminsPhotos.contains(cheminPhoto)) {
            cheminsPhotos.add(cheminPhoto);
        }
    }

    public void remove(String cheminPhoto) {
        if (cheminsPhotos!=null && cheminsPhotos.contains(cheminPhoto)) {
            cheminsPhotos.remove(cheminPhoto);
        }
    }

    public ArrayList<String> getCheminsPhotos() {
        return cheminsPhotos;
    }

    /**
     * Unlike the list helpers there is no duplicate check; on an ORMLite foreign collection, add
     * also inserts the Partie into its table.
     */
    public void add(Partie unePartie) {
        if (parties!=null) {
            parties.add(unePartie);
        }
    }

    /**
     * Returns null when parties is null, an empty list when it is empty, and otherwise the
     * elements in iteration order; a single null element makes the whole result null rather than a
     * partial list. Example: [p1, p2] gives [p1, p2], while [p1, null, p2] logs and gives null.
     */
    public static List<Partie> getListPartiesAPartirDe(ForeignCollection<Partie> parties) {
        List<Partie> listParties=null;
        if (parties!=null) {
            listParties=new ArrayList<>();
            // With the annotation's default lazy setting, iterating the foreign collection reads
            // its rows from the database.
            for (Partie partie : parties) {
                if (partie!=null) {
                    listParties.add(partie);
                } else {
                    LOGGER.debug("une des parties du devis est null, elle n'est pas pris en compte");
                    return null;
                }
            }
        } else {
            LOGGER.debug("La liste des parties du devis est null");
        }
        return listParties;
    }

    public ArrayList<StatutDevis> getListStatutsDevis() {
        return listStatutsDevis;
    }

    public void setListStatutsDevis(ArrayList<StatutDevis> listStatutsDevis) {
        this.listStatutsDevis = listStatutsDevis;
    }

    /**
     * Same rule as the other add methods: a null list or a status already present leaves the list
     * unchanged.
     */
    public void add(StatutDevis unStatutDevis) {
        if (listStatutsDevis!=null && !listStatutsDevis.contains(unStatutDevis)) {
            listStatutsDevis.add(unStatutDevis);
        }
    }

}
