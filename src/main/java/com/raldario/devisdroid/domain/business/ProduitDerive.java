/*
 * Maps one row of produit_derive through ORMLite: the resource keys for a derived product's name
 * and description, its image file name and its sale price. The ProduitDeriveEnum constructor
 * copies the three strings out of the enum entry and takes the price separately. The row therefore
 * keeps plain text rather than an enum reference, and the price can differ from row to row for the
 * same entry. The setters and the no-argument constructor let ORMLite load rows.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raldario.devisdroid.domain.externe.ProduitDeriveEnum;

import java.math.BigDecimal;

@DatabaseTable(tableName = "produit_derive")
public class ProduitDerive {

    public ProduitDerive() {
    }

    /**
     * A null pde throws NullPointerException on the first getter call, before any field is set.
     */
    public ProduitDerive(ProduitDeriveEnum pde, BigDecimal prixDeVente) {
        this.clefPourNom = pde.getClefPourNom();
        this.clefPourDescription = pde.getClefPourDescription();
        this.nomFichierImage = pde.getNomFichierImage();
        this.prixDeVente = prixDeVente;
    }

    /**
     * Generated on insert; null before the row is created.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private String clefPourNom;

    @DatabaseField
    private String clefPourDescription;

    @DatabaseField
    private String nomFichierImage;

    /**
     * BigDecimal keeps prices in exact decimal digits; null if never set.
     */
    @DatabaseField
    private BigDecimal prixDeVente;

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the clefPourNom
     */
    public String getClefPourNom() {
        return clefPourNom;
    }

    /**
     * @param clefPourNom
     *            the clefPourNom to set
     */
    public void setClefPourNom(String clefPourNom) {
        this.clefPourNom = clefPourNom;
    }

    /**
     * @return the clefPourDescription
     */
    public String getClefPourDescription() {
        return clefPourDescription;
    }

    /**
     * @param clefPourDescription
     *            the clefPourDescription to set
     */
    public void setClefPourDescription(String clefPourDescription) {
        this.clefPourDescription = clefPourDescription;
    }

    /**
     * @return the prixDeVente
     */
    public BigDecimal getPrixDeVente() {
        return prixDeVente;
    }

    /**
     * @param prixDeVente
     *            the prixDeVente to set
     */
    public void setPrixDeVente(BigDecimal prixDeVente) {
        this.prixDeVente = prixDeVente;
    }

    public String getNomFichierImage() {
        return nomFichierImage;
    }

    public void setNomFichierImage(String nomFichierImage) {
        this.nomFichierImage = nomFichierImage;
    }

    /**
     * Leaves out id, and quotes the two keys but not the price or the image name.
     */
    @Override
    public String toString() {
        return "ProduitDerive" +
                "{, " +
                "clefPourNom='" + clefPourNom + '\'' +
                ", clefPourDescription='" + clefPourDescription + '\'' +
                ", prixDeVente=" + prixDeVente +
                ", nomFichierImage=" + nomFichierImage +
                "}";
    }
}
