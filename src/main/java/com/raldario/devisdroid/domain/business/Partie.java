/*
 * Maps one row of the partie table through ORMLite: a count (nombre) of one ElementNomenclature,
 * tied by nullable foreign keys to a Devis, a Facture or a Commande. Each owner constructor sets
 * just that owner and leaves the other two owner columns null, while the two-argument form leaves
 * all three null until setDevis or setCommande runs. Because the foreign fields auto-refresh,
 * reading a row also loads its element and owner objects.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raldario.devisdroid.domain.nomenclatures.ElementNomenclature;

@DatabaseTable(tableName = "partie")
public class Partie {

	/**
	 * ORMLite builds the rows it reads from the table through this no-argument constructor, so it
	 * has to stay.
	 */
	public Partie() {
	}

	public Partie(Devis devis, ElementNomenclature elementNomenclature, Integer nombre) {
		this.devis = devis;
		this.elementNomenclature = elementNomenclature;
		this.nombre = nombre;
	}

	public Partie(Facture facture, ElementNomenclature elementNomenclature, Integer nombre) {
		this.facture = facture;
		this.elementNomenclature = elementNomenclature;
		this.nombre = nombre;
	}

	public Partie(Commande commande, ElementNomenclature elementNomenclature, Integer nombre) {
		this.commande = commande;
		this.elementNomenclature = elementNomenclature;
		this.nombre = nombre;
	}

	public Partie(ElementNomenclature elementNomenclature, Integer nombre) {
		this.elementNomenclature = elementNomenclature;
		this.nombre = nombre;
	}

	/**
	 * Filled by the database on insert; null on any object not yet created.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Commande commande;
	
	/**
	 * The column refuses null, so creating a part without an element fails.
	 */
	@DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
	private ElementNomenclature elementNomenclature;
	
	// En tout
	@DatabaseField
	private Integer nombre;
	
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Devis devis;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Facture facture;
	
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
	 * @return the elementNomenclature
	 */
	public ElementNomenclature getElementNomenclature() {
		return elementNomenclature;
	}

	/**
	 * @param elementNomenclature
	 *            the elementNomenclature to set
	 */
	public void setElementNomenclature(ElementNomenclature elementNomenclature) {
		this.elementNomenclature = elementNomenclature;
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
	 * @return the devis
	 */
	public Devis getDevis() {
		return devis;
	}

	/**
	 * @param devis the devis to set
	 */
	public void setDevis(Devis devis) {
		this.devis = devis;
	}

	/**
	 * @return the commande
	 */
	public Commande getCommande() {
		return commande;
	}

	/**
	 * @param commande the commande to set
	 */
	public void setCommande(Commande commande) {
		this.commande = commande;
	}

	/**
	 * Leaves out id and all three owners, so printing a part does not print its Devis, Facture or
	 * Commande.
	 */
	@Override
	public String toString() {
		return "Partie" +
				"{, " +
				"elementNomenclature=" + elementNomenclature +
				", nombre=" + nombre +
				"}";
	}
}
