/*
 * Persists one product line of a nomenclature in the element_nomenclature table through ORMLite,
 * with a foreign link to the FamilleElement that holds it. The two Produit constructors copy the
 * translation key, name, description, type, duration, image file name and VAT rate. They then fill
 * only the price fields that match the product's type: sale and cost price for per-unit or
 * per-night types, quantite and prixForfaitaire for the square-metre flat type, and unit price and
 * unit cost price for any other type. Fields outside the chosen branch stay null, and the setters
 * let each field be changed after creation.
 */
package com.raldario.devisdroid.domain.nomenclatures;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * Un élement représente un produit dans une nomenclature donnée.
 */

@DatabaseTable(tableName = "element_nomenclature")
public class ElementNomenclature extends ParentElementEtFamille {

    /**
     * Empty constructor that ORMLite uses to build an instance before filling it with the columns
     * of a row it reads.
     */
    public ElementNomenclature(){

    }

    /**
     * Builds a line from a product, with a starting quantity for the types that take one. For
     * example, an A_L_UNITE product with quantiteParDefaut 3 gets quantite 3, plus sale and cost
     * prices from getPrix and getPrixDeRevient.
     */
    public ElementNomenclature(Produit produit, Integer quantiteParDefaut){

        this.clefTrad = produit.getProduitTrad().getCleTrad();
        this.nom = produit.getNom();
        this.description = produit.getDescription();

        if (produit != null){
            // Because equals is called on the constant, a product whose type is null matches
            // neither test and falls into the last branch, which sets prixUnitaire and
            // prixDeRevientUnitaire.
            if (Type.A_L_UNITE.equals(produit.getType()) || Type.A_LA_NUIT.equals(produit.getType())){
                // Si à l'unité ou à la nuit : quantité et prix
                if (quantiteParDefaut != null){
                    // A null default quantity leaves quantite null rather than zero, so readers of
                    // getQuantite get null in that case.
                    this.quantite = new BigDecimal(quantiteParDefaut);
                }
                this.prixDeVente = new BigDecimal(produit.getPrix());
                this.prixDeRevient = new BigDecimal(produit.getPrixDeRevient());
            } else if (Type.FORFAIT_METRE_CARRE.equals(produit.getType())){
                // Si au mètre carré : superficie et prix forfaitaire
                this.quantite = new BigDecimal(produit.getPrix());
                // In this branch the quantity comes from getPrix and the flat price from
                // getPrixDeRevient, and quantiteParDefaut is not used.
                this.prixForfaitaire = new BigDecimal(produit.getPrixDeRevient());
            } else {
                // Autres types : prix unitaire et quantité
                if (quantiteParDefaut != null){
                    this.quantite = new BigDecimal(quantiteParDefaut);
                }
                // Unit prices go into the separate prixUnitaire and prixDeRevientUnitaire columns,
                // so prixDeVente and prixDeRevient stay null for these types.
                this.prixUnitaire = new BigDecimal(produit.getPrix());
                this.prixDeRevientUnitaire = new BigDecimal(produit.getPrixDeRevient());
            }
            // The stored type is the only record of which price branch was taken, since the unused
            // price fields are simply left null.
            this.type = produit.getType();
            // Duration is optional: a product without one leaves duree null.
            if (produit.getDuree() != null) {
                this.duree = new BigDecimal(produit.getDuree());
            }
            // Only the image's file name is kept, so the element's column holds a plain string
            // rather than the image itself.
            if (produit.getImage()!=null) {
                nomFichierImage = produit.getImage().getNomFichier();
            }
        }
        // The VAT rate is copied for every product type, outside the type branches.
        this.tauxDeTVA = new BigDecimal(produit.getTauxDeTVA());
    }

    /**
     * Same mapping without a default quantity: quantite stays null except in the
     * FORFAIT_METRE_CARRE branch, which still sets it from getPrix.
     */
    public ElementNomenclature(Produit produit){

        this.clefTrad = produit.getProduitTrad().getCleTrad();
        this.nom = produit.getNom();
        this.description = produit.getDescription();

        if (produit != null){
            if (Type.A_L_UNITE.equals(produit.getType()) || Type.A_LA_NUIT.equals(produit.getType())){

                this.prixDeVente = new BigDecimal(produit.getPrix());
                this.prixDeRevient = new BigDecimal(produit.getPrixDeRevient());
            } else if (Type.FORFAIT_METRE_CARRE.equals(produit.getType())){
                // Si au mètre carré : superficie et prix forfaitaire
                this.quantite = new BigDecimal(produit.getPrix());
                this.prixForfaitaire = new BigDecimal(produit.getPrixDeRevient());
            } else {

                this.prixUnitaire = new BigDecimal(produit.getPrix());
                this.prixDeRevientUnitaire = new BigDecimal(produit.getPrixDeRevient());
            }
            this.type = produit.getType();
            if (produit.getDuree() != null) {
                this.duree = new BigDecimal(produit.getDuree());
            }
            if (produit.getImage()!=null) {
                nomFichierImage = produit.getImage().getNomFichier();
            }
        }
        this.tauxDeTVA = new BigDecimal(produit.getTauxDeTVA());
    }

    /**
     * Clé de traduction :
     * Cette clé est celle du produit de base.
     */
    @DatabaseField(columnName = "clefTrad")
    private String clefTrad;

    /**
     * Description de l'élement.
     */
    @DatabaseField
    private String description;

    /**
     * Prix de vente de l'élement.
     */
    @DatabaseField
    private BigDecimal prixDeVente;

    /**
     * Prix de revient de l'élement.
     */
    @DatabaseField
    private BigDecimal prixDeRevient;

    /**
     * Durée de l'élement, si l'élément est une prestation.
     */
    @DatabaseField
    private BigDecimal duree;

    /**
     * Quantité utilisée pour chaque élément.
     */
    @DatabaseField
    private BigDecimal quantite;

    /**
     * Prix unitaire de l'élément.
     * Ce champ est seulement utile pour les éléments avec type n'étant pas
     * A_L_UNITE, A_LA_NUIT ni FORFAIT_METRE_CARRE.
     */
    @DatabaseField
    private BigDecimal prixUnitaire;

    /**
     * Prix de revient unitaire de l'élément.
     * Ce champ est seulement utile pour les éléments avec type n'étant pas
     * A_L_UNITE, A_LA_NUIT ni FORFAIT_METRE_CARRE.
     */
    @DatabaseField
    private BigDecimal prixDeRevientUnitaire;

    /**
     * Prix forfaitaire de l'élément.
     * Ce champ est seulement utile pour les éléments avec type égal à
     * FORFAIT_METRE_CARRE.
     */
    @DatabaseField
    private BigDecimal prixForfaitaire;

    /**
     * Type de l'élément.
     */
    @DatabaseField
    private Type type;

    /**
     * Taux de TVA en %
     */
    @DatabaseField
    private BigDecimal tauxDeTVA;

    /**
     * Famille à laquelle appartient l'élement de la nomenclature.
     */
    @DatabaseField(columnName = "familleElement", foreign = true, foreignAutoRefresh = true)
    private FamilleElement familleElement;

    public String getClefTrad() {
        return clefTrad;
    }

    public void setClefTrad(String clefTrad) {
        this.clefTrad = clefTrad;
    }

    /**
     * nom and nomFichierImage are not declared here; these overrides read and write the fields
     * inherited from ParentElementEtFamille.
     */
    @Override
    public String getNom() {
        return nom;
    }

    @Override
    public void setNom(String nom) {
        this.nom = nom;
    }

    @Override
    public String getNomFichierImage() {
        return nomFichierImage;
    }

    @Override
    public void setNomFichierImage(String nomFichierImage) {
        this.nomFichierImage = nomFichierImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getPrixDeVente() {
        return prixDeVente;
    }

    public void setPrixDeVente(BigDecimal prixDeVente) {
        this.prixDeVente = prixDeVente;
    }

    public BigDecimal getPrixDeRevient() {
        return prixDeRevient;
    }

    public void setPrixDeRevient(BigDecimal prixDeRevient) {
        this.prixDeRevient = prixDeRevient;
    }

    public BigDecimal getDuree() {
        return duree;
    }

    public void setDuree(BigDecimal duree) {
        this.duree = duree;
    }

    /**
     * Setting familleElement writes the foreign key that ORMLite uses to place this element in
     * that family's sousElementsList. With foreignAutoRefresh, the family's columns are loaded
     * whenever the element is read.
     */
    @Override
    public FamilleElement getFamilleElement() {
        return familleElement;
    }

    @Override
    public void setFamilleElement(FamilleElement familleElement) {
        this.familleElement = familleElement;
    }

    public BigDecimal getQuantite() {
        return quantite;
    }

    public void setQuantite(BigDecimal quantite) {
        this.quantite = quantite;
    }

    public BigDecimal getPrixUnitaire() {
        return prixUnitaire;
    }

    public void setPrixUnitaire(BigDecimal prixUnitaire) {
        this.prixUnitaire = prixUnitaire;
    }

    public BigDecimal getPrixDeRevientUnitaire() {
        return prixDeRevientUnitaire;
    }

    public void setPrixDeRevientUnitaire(BigDecimal prixDeRevientUnitaire) {
        this.prixDeRevientUnitaire = prixDeRevientUnitaire;
    }

    public BigDecimal getPrixForfaitaire() {
        return prixForfaitaire;
    }

    public void setPrixForfaitaire(BigDecimal prixForfaitaire) {
        this.prixForfaitaire = prixForfaitaire;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public BigDecimal getTauxDeTVA() {
        return tauxDeTVA;
    }

    public void setTauxDeTVA(BigDecimal tauxDeTVA) {
        this.tauxDeTVA = tauxDeTVA;
    }

    /**
     * Leaves out clefTrad and familleElement, so the output shows only the element's own name,
     * prices, quantities, type, image and VAT values.
     */
    @Override
    public String toString() {
        return "ElementNomenclature{" +
                ", nom='" + nom + '\'' +
                ", description='" + description + '\'' +
                ", prixDeVente=" + prixDeVente +
                ", prixDeRevient=" + prixDeRevient +
                ", duree=" + duree +
                ", quantite=" + quantite +
                ", prixUnitaire=" + prixUnitaire +
                ", prixDeRevientUnitaire=" + prixDeRevientUnitaire +
                ", prixForfaitaire=" + prixForfaitaire +
                ", type=" + type +
                ", nomFichierImage='" + nomFichierImage + '\'' +
                ", tauxDeTVA='" + tauxDeTVA + '\'' +
                '}';
    }
}
