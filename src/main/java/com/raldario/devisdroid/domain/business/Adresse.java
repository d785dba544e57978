/*
 * Postal address row in the table adresse, mapped by ORMLite, with street text, postal code, city
 * and a country taken from PaysEnum.
 */
package com.raldario.devisdroid.domain.business;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.raldario.devisdroid.domain.nomenclatures.PaysEnum;

/**
 * Adresse postale d'un utilisateur ou d'un client.
 */
@DatabaseTable(tableName = "adresse")
public class Adresse {

    /**
     * Null until the row is inserted. A Client saved while its Adresse has no id yet inserts that
     * address through foreignAutoCreate.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private String adresse;

    /**
     * Kept as text, so leading zeros in a postal code are preserved.
     */
    @DatabaseField
    private String codePostal;

    @DatabaseField
    private String ville;

    /**
     * Saved by default as the name of the enum constant. Null when no country has been chosen.
     */
    @DatabaseField
    private PaysEnum pays;

    public Adresse() {
    }

    public Long getId() {
        return id;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public PaysEnum getPays() {
        return pays;
    }

    public void setPays(PaysEnum pays) {
        this.pays = pays;
    }
}
