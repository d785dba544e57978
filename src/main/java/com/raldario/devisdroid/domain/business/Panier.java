/*
 * Shopping basket row in the table panier, holding a number, date, comment, totals before tax, tax
 * and with tax, a currency and the name of its PDF, linked to the owning Utilisateur. Its lines
 * are PartiePanier rows that point back to it, reached through a ForeignCollection that ORMLite
 * fills on read. getPartiesPanierAsList passes that collection to PanierHelper to get a List. The
 * totals are stored as given, and nothing here computes them from the lines.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.raldario.devisdroid.domain.helper.PanierHelper;
import com.raldario.devisdroid.domain.nomenclatures.TypeDevises;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Panier de produits dérivés commandés par l'utilisateur. Ce n'est pas un DocParent : ses lignes
 * sont des PartiePanier.
 */
@DatabaseTable(tableName = "panier")
public class Panier {

    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * Business number, separate from the generated id. This class never assigns it.
     */
    @DatabaseField
    private Long numero;

    /**
     * foreignAutoRefresh loads the whole Utilisateur every time a basket is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Utilisateur utilisateur;

    @DatabaseField
    private Date date;

    @DatabaseField
    private String commentaire;

    /**
     * The three totals are independent fields. This class does not check them against each other
     * or against the lines.
     */
    @DatabaseField
    private BigDecimal totalHT;

    @DatabaseField
    private BigDecimal totalTVA;

    @DatabaseField
    private BigDecimal totalTTC;

    @DatabaseField
    private TypeDevises devise;

    @DatabaseField
    private String nomFichierPdf;

    @ForeignCollectionField
    private ForeignCollection<PartiePanier> partiesPanier;

    public Panier() {
    }

    public Long getId() {
        return id;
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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }

    public BigDecimal getTotalHT() {
        return totalHT;
    }

    public void setTotalHT(BigDecimal totalHT) {
        this.totalHT = totalHT;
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

    /**
     * Returns the collection itself, not a copy, so adding or removing through it acts on the
     * PartiePanier rows.
     */
    public ForeignCollection<PartiePanier> getPartiesPanier() {
        return partiesPanier;
    }

    /**
     * Mêmes règles de null que PanierHelper.getListPartiesPanierAPartirDe.
     */
    public List<PartiePanier> getPartiesPanierAsList() {
        // Passes the field as it stands, so a Panier built with new hands null to the helper.
        return PanierHelper.getListPartiesPanierAPartirDe(partiesPanier);
    }
}
