/*
 * Maps one row of partie_panier through ORMLite: a count of one ProduitDerive, optionally tied to
 * a Panier by a nullable foreign key. The three-argument constructor links the Panier at once, and
 * the two-argument one leaves it null until setPanier is called. Both foreign fields auto-refresh,
 * so a row that is read carries loaded ProduitDerive and Panier objects.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "partie_panier")
public class PartiePanier {

    /**
     * Needed by ORMLite to instantiate the rows it reads.
     */
    public PartiePanier() {
    }

    public PartiePanier(Panier panier, ProduitDerive produitDerive, Integer nombre) {
        this.panier = panier;
        this.produitDerive = produitDerive;
        this.nombre = nombre;
    }

    public PartiePanier(ProduitDerive produitDerive, Integer nombre) {
        this.produitDerive = produitDerive;
        this.nombre = nombre;
    }

    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * Required column: creating a row with a null produitDerive fails.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private ProduitDerive produitDerive;

    // En tout
    @DatabaseField
    private Integer nombre;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Panier panier;

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the produit dérivé
     */
    public ProduitDerive getProduitDerive() {
        return produitDerive;
    }

    /**
     * @param produitDerive
     *            the produitDérivé to set
     */
    public void setProduitDerive(ProduitDerive produitDerive) {
        this.produitDerive = produitDerive;
    }

    /**
     * @return the nombre
     */
    public Integer getNombre() {
        return nombre;
    }

    /**
     * @param nombre
     *            the nombre to set
     */
    public void setNombre(Integer nombre) {
        this.nombre = nombre;
    }

    /**
     * @return the panier
     */
    public Panier getDevis() {
        // Gives the linked Panier; null when the object was built with the two-argument
        // constructor and setPanier was never called.
        return panier;
    }

    /**
     * @param panier the panier to set
     */
    public void setPanier(Panier panier) {
        this.panier = panier;
    }

    /**
     * Unlike Partie, includes the owning Panier, so the Panier's own toString runs as well.
     */
    @Override
    public String toString() {
        return "PartiePanier" +
                "{, " +
                "produitDerive=" + produitDerive +
                ", nombre=" + nombre +
                ", panier=" + panier +
                "}";
    }
}
